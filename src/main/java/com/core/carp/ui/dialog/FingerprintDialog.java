/*
 * Shows a dialog-style fragment that listens for a fingerprint through FingerprintManagerCompat
 * and tells the host activity about a match, but only if the activity implements AuthListener.
 * onViewCreated binds the views and calls startAuthentication. When no fingerprint is enrolled,
 * that call only shows a hint and keeps the settings button visible, and returning from settings
 * runs it again. Each callback result first shows a checking message, then after 500 ms either
 * notifies the listener and dismisses, or asks for a retry. The Cancel button and onDetach both
 * cancel the shared CancellationSignal to stop listening.
 */
package com.core.carp.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.ToastUtils;

/**
 * 指纹对话框
 */
public class FingerprintDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Implemented by the host activity to learn of a match; onAttach registers it only when the
     * activity implements this interface.
     */
    public interface AuthListener {

        void onAuthSucceeded();
    }

    /**
     * Passed when launching settings and matched in onActivityResult to restart authentication.
     */
    private static final int settingsRequestCode = 2;

    /**
     * Kept as a public no-argument constructor because the framework recreates fragments through
     * it.
     */
    public FingerprintDialog() {
    }

    private FingerprintManagerCompat fingerprintManager;
    /**
     * Replaced on each enrolled startAuthentication call and null until then, so every use checks
     * for null first.
     */
    private CancellationSignal cancellationSignal;

    /**
     * Cleared in onDetach, so the delayed success callback cannot reach an activity that is gone.
     */
    private AuthListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // Built here because startAuthentication, first called from onViewCreated, needs it, and
        // onCreate runs before the view exists.
        fingerprintManager = FingerprintManagerCompat.from(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.finger_gialog, container, false);

    }


    private TextView messageView;
    private View settingsButton;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        messageView = (TextView) view.findViewById(R.id.txt_msg);
        View btn_cancle = view.findViewById(R.id.btn_cancel);
        btn_cancle.setOnClickListener(this);
        settingsButton = view.findViewById(R.id.btn_settings);
        settingsButton.setOnClickListener(this);

        // Called after the lookups because startAuthentication writes to messageView and
        // settingsButton.
        startAuthentication();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (cancellationSignal != null) {
                    cancellationSignal.cancel();
                }

                dismiss();
                break;
            case R.id.btn_settings:
                // Opens the general system settings screen so a fingerprint can be enrolled; the
                // result returns with settingsRequestCode.
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), settingsRequestCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case settingsRequestCode:
                // The result code is ignored and enrollment is checked again, so a newly added
                // fingerprint hides the button and starts listening.
                startAuthentication();
                break;
            default:
                break;
        }

    }

    private void startAuthentication() {


        if (fingerprintManager.hasEnrolledFingerprints()) {

            messageView.setText("请验证已有的指纹");
            settingsButton.setVisibility(View.GONE);
            // A fresh signal for each attempt, since a cancelled signal stays cancelled.
            cancellationSignal = new CancellationSignal();
            // No CryptoObject is passed, so a success only confirms an enrolled finger and is not
            // tied to a key; results go to authCallback.
            fingerprintManager.authenticate(null,0,cancellationSignal, authCallback, null);
        } else {
            String message;
            // On this path the settings button stays visible and nothing listens for a finger.
            message = "您还未设置指纹密码，请在\"设置\"->\"锁屏、密码、指纹\"->\"添加指纹\"";
            messageView.setText(message);
        }
    }

    /**
     * Returns true if the device supports fingerprint authentication.
     */
    public static boolean isFingerprintAvailable(Context context) {
        // Reports hardware presence only; enrollment is checked later in startAuthentication.
        return FingerprintManagerCompat.from(context).isHardwareDetected();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof AuthListener) {
            listener = (AuthListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Stops listening when the fragment leaves its activity; the isCanceled test avoids
        // cancelling twice.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
    }

    private void showMessage(CharSequence message) {
        Activity activity = getActivity();
        // A callback can arrive after detach, when there is no activity to show a toast in.
        if (activity == null) {
            return;
        }

        ToastUtils.show(activity, message);
    }

    private FingerprintManagerCompat.AuthenticationCallback authCallback = new FingerprintManagerCompat.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            // The error code and text are joined with no separator.
            AppLog.logError("finger", errorCode + "" + errString);
            // An error ends this attempt, so its text is shown as a toast and the dialog closes.
            showMessage(errString);
            dismiss();
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            // Help hints are only logged; the message view does not change.
            AppLog.logDebug("finger", helpCode + "" + helpString);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            AppLog.logInfo("finger", "onAuthenticationSucceeded");
            showResult(true);
        }

        @Override
        public void onAuthenticationFailed() {
            AppLog.logDebug("finger", "onAuthenticationFailed");
            // A non-matching finger does not end authentication, so the dialog stays open for
            // another try.
            showResult(false);
        }

        /**
         * 显示成功或失败
         * @param succeeded 是否成功
         */
        private void showResult(final boolean succeeded) {
            // Both outcomes first show this text; the real result replaces it 500 ms later, run on
            // the UI thread through the view's handler.
            messageView.setText("开始校验，请稍候。。。");
            messageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (succeeded) {
                        // Null when the host is not an AuthListener or the fragment has already
                        // detached.
                        if (listener != null) {
                            listener.onAuthSucceeded();
                        }
                        dismiss();

                    } else {
                        messageView.setText("校验失败，请重试");
                    }
                }
            }, 500);
        }
    };

}
