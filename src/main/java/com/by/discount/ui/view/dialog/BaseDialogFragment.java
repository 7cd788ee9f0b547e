/*
 * Base DialogFragment for the dialogs in this package. onCreate sets a no-title Holo light style,
 * and onCreateDialog builds the Dialog from that theme. The dialog is not cancelable by default,
 * handles the back key through this class, and registers with RxBus until its view is destroyed.
 * onStart sizes the window to wrap its content. show replaces any fragment with the same tag.
 * dismiss always goes through the state-loss variant, so a late dismiss does not throw after the
 * activity has saved its state.
 */
package com.by.discount.ui.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.by.discount.component.RxBus;

import io.reactivex.disposables.Disposable;

public class BaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener, RxBus.EventListener {

    protected float widthRatio = 0.88f;
    /**
     * This defaults to false, so neither a cancel nor a touch outside closes the dialog. A
     * subclass must change it before onCreateDialog runs for the change to take effect.
     */
    protected boolean cancelable = false;
    private Disposable subscription;
    protected OnDialogActionListener listener;

    public void setListener(OnDialogActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme());
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnKeyListener(this);
        // The registration is kept in subscription so onDestroyView can unregister it; until then
        // this fragment receives bus events through onEvent.
        subscription = RxBus.getInstance().register(this);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE. It must be set in onCreate, before
        // onCreateDialog reads getTheme().
        setStyle(1, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height; the window size
            // is set in onStart because that is when the dialog window exists and is about to be
            // shown.
            dialog.getWindow().setLayout(-2, -2);
        }
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) {
            RxBus.getInstance().unregister(subscription);
        }
        super.onDestroyView();
    }

    public void showWithTimestamp(FragmentManager fm) {
        // The current time in milliseconds serves as the tag, so an earlier dialog is replaced
        // only if it was shown under the same millisecond.
        show(fm, String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Any exception from removing the earlier fragment or from super.show is caught and
        // printed; the caller gets no error, and the dialog may simply not appear.
        try {
            // remove prev same dialog
            Fragment prev = manager.findFragmentByTag(tag);
            if (prev != null) {
                manager.beginTransaction().remove(prev).commitAllowingStateLoss();
            }
            super.show(manager, tag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onEvent(int type, Object event) {

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is always consumed here and goes to dismissAllowingStateLoss() instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }
}
