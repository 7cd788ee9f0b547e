/*
 * Drives the security settings screen reached from the More page. It covers logging out, turning
 * on the gesture lock, the fingerprint switch with and without an enrolled finger, picking and
 * uploading an avatar, the camera permission flow, the risk-test link and unbinding WeChat. open
 * logs in and follows the More page's click, so SecurityActivity gets the app's own intent.
 * openAsNewUser registers a fresh number first, so the tests do not share backend state.
 * Robolectric shadows supply the dialogs, toasts, fingerprint hardware and activity results, and
 * the main looper is idled by hand where the screen posts work.
 */
package com.core.carp.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.UnbindWeChatActivity;
import com.core.carp.WebViewActivity;
import com.core.carp.login.LoginHelper;
import com.core.carp.security.lockpanttern.pattern.CreateGesturePasswordActivity;
import com.core.carp.utils.PreferenceUtils;
import com.lorrimex.stocks.util.CommonUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** C8: the security settings screen (opened from the "More" page) and the WeChat unbinding it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void permissions() {
        Accounts.grantPermissions();
    }

    /** Logs in and opens the security settings from the "More" page. */
    private static Activity open(String tel, String password) {
        AppTestSupport.login(tel, password);
        Activity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        personal.findViewById(R.id.layout_personinf).performClick();
        Intent intent = AppTestSupport.nextStarted(personal);
        assertEquals(SecurityActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SecurityActivity.class, intent).setup().get();
    }

    private static Activity openAsNewUser(String tel) {
        // Every new user gets login password login123, which the gesture-lock test types into its
        // dialog.
        AppTestSupport.register(tel, "login123");
        return open(tel, "login123");
    }

    @Test
    public void logoutEndsTheLogin() {
        final Activity security = openAsNewUser("13900007181");
        assertEquals("139****7181", ((TextView) security.findViewById(R.id.tv_phone)).getText().toString());
        security.findViewById(R.id.logout_submit).performClick();
        // The logout confirm dialog is the latest one shown; its button with the cancel id carries
        // the quit label, so that is the one pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button quit = dialog.findViewById(R.id.dialog_button_cancel);
        assertEquals("退出", quit.getText().toString());
        quit.performClick();
        // Closing waits on the logout request, after which the app no longer counts as logged in.
        AppTestSupport.waitFor(security::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(CommonUtils.isLoggedIn());
    }

    @Test
    public void gestureLockAsksForTheLoginPasswordThenForAPattern() {
        final Activity security = openAsNewUser("13900007182");
        security.findViewById(R.id.img_lock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The password dialog's parts have no ids, so they are reached by position: the first
        // child of the content root, then its second child as the password field and the second
        // child of its third child as the confirm button.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        EditText password = (EditText) root.getChildAt(1);
        View confirm = ((ViewGroup) root.getChildAt(2)).getChildAt(1);
        assertEquals("确定", ((Button) confirm).getText().toString());
        password.setText("wrong123");
        confirm.performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the lock off.
        assertFalse(new LoginHelper(security).isLockEnabled());

        // The views found above are used again after the second tap, so the screen shows the same
        // dialog again.
        security.findViewById(R.id.img_lock).performClick();
        password.setText("login123");
        confirm.performClick();
        Intent next = AppTestSupport.nextStarted(security);
        assertEquals(CreateGesturePasswordActivity.class.getName(), next.getComponent().getClassName());
        // The right password turns the lock on and starts pattern creation, after which the
        // change-gesture row shows.
        assertTrue(new LoginHelper(security).isLockEnabled());
        assertTrue(security.findViewById(R.id.layout_sec_changegestures).isShown());

        Activity create = Robolectric.buildActivity(CreateGesturePasswordActivity.class, next).setup().get();
        // The pattern screen is found by position too: its third child holds the points and its
        // fifth is the done control.
        ViewGroup screen = (ViewGroup) ((ViewGroup) create.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup points = (ViewGroup) screen.getChildAt(2);
        View done = screen.getChildAt(4);
        // The pattern is entered twice, the second round confirming the first; each round touches
        // points 0, 4, 8 and 5 in that order before pressing done.
        for (int round = 0; round < 2; round++) {
            for (int point : new int[]{0, 4, 8, 5}) {
                points.getChildAt(point).performClick();
            }
            done.performClick();
        }
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());
        assertTrue(new LoginHelper(security).isLockSet());
    }

    @Test
    public void fingerprintSwitchTurnsOnAfterAMatchingFinger() {
        Context app = RuntimeEnvironment.getApplication();
        // The package manager must report the fingerprint feature, and the shadow manager must
        // report hardware and one enrolled finger; these are set before the screen is built so
        // that it sees fingerprint support.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        String tel = "13900007183";
        Activity security = openAsNewUser(tel);
        // With a finger enrolled, the switch row is shown.
        assertTrue(security.findViewById(R.id.point_lock).isShown());
        security.findViewById(R.id.point_lock).performClick();
        // Idling lets the screen start authentication before the shadow reports a matching finger.
        shadowOf(Looper.getMainLooper()).idle();
        fingerprints.authenticationSucceeds();
        // The 600 ms idle runs the screen's delayed handling of the success, which stores the flag
        // under "finger" plus the phone number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(PreferenceUtils.getBoolean(security, "finger" + tel));
    }

    @Test
    public void fingerprintDialogWithoutAnEnrolledFingerCanBeCancelled() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        // With no finger enrolled, the tap shows a dialog asking the user to set one up instead of
        // authenticating.
        fingerprints.setDefaultFingerprints(0);
        String tel = "13900007186";
        Activity security = openAsNewUser(tel);
        security.findViewById(R.id.point_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString().startsWith("您还未设置指纹密码"));
        dialog.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancelling leaves the fingerprint flag unset for this user.
        assertFalse(PreferenceUtils.getBoolean(security, "finger" + tel));
    }

    @Test
    public void avatarPickedAndCroppedIsUploaded() throws IOException {
        Activity security = openAsNewUser("13900007184");
        security.findViewById(R.id.layout_sec_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.openPhones).performClick();
        // The album button starts a pick for a result; feeding a media URI back as its result
        // makes the screen start the crop next.
        IntentForResult pick = shadowOf(security).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(security).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        IntentForResult crop = shadowOf(security).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // the crop app writes its output file and returns the small bitmap
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // The test writes the file the crop would write, temp.jpg in external storage, and also
        // returns the same bitmap as the data extra, so the screen has both.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp.jpg"))) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(security).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("头像上传成功！", ShadowToast.getTextOfLatestToast());
        String headImg = PreferenceUtils.getUserString(security, "head_img");
        // The stored avatar address is a path under the backend's upload folder.
        assertTrue(headImg.startsWith(AppTestSupport.backend().url() + "upload/"));
    }

    @Test
    public void cameraStartsOnceItsPermissionIsGranted() {
        Activity security = openAsNewUser("13900007189");
        // The camera permission is taken away after opening, so only the camera path meets a
        // denied permission; storage is set to mounted and earlier started activities are cleared,
        // so the next one started is the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(security).clearNextStartedActivities();
        security.findViewById(R.id.layout_sec_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.openCamera).performClick();
        // only the permission is asked for; the camera waits for the answer
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(security).getNextStartedActivityForResult().intent.getAction());
        // Nothing else was started, so the camera did not open before the answer came.
        assertEquals(null, shadowOf(security).getNextStartedActivityForResult());
        PermissionsRequest ask = shadowOf(security).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // The permission is granted on the shadow first and then the result is delivered by hand,
        // with the request code the screen used, as a user's answer would be.
        security.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(security).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void riskTestOpensTheRiskActivityPage() {
        Activity security = openAsNewUser("13900007185");
        security.findViewById(R.id.layout_fengxian).performClick();
        Intent page = AppTestSupport.nextStarted(security);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // picId 301 is the extra the risk-test row sends.
        assertEquals("301", page.getStringExtra("picId"));
    }

    @Test
    public void unbindWeChatFromSecuritySettings() {
        // a user of the stand-in's data who is bound to WeChat
        String tel = "13800000109";
        Activity security = open(tel, "wx1234567");
        // The WeChat nickname shown comes from this user's account data on the backend.
        assertEquals("微信小李", ((TextView) security.findViewById(R.id.tv_weixin)).getText().toString());
        assertTrue(security.findViewById(R.id.layout_weixin).isShown());
        security.findViewById(R.id.layout_weixin).performClick();
        Intent intent = AppTestSupport.nextStarted(security);
        final Activity unbind = Robolectric.buildActivity(UnbindWeChatActivity.class, intent).setup().get();
        final Button button = unbind.findViewById(R.id.btn_unbinding_wechat);
        button.performClick();
        // The button is disabled once the unbind succeeds, which is what the test waits on.
        AppTestSupport.waitFor(() -> !button.isEnabled());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Both the app's stored status and a fresh login answer from the backend now report
        // wx_status 0.
        assertEquals("0", PreferenceUtils.getUserString(unbind, "wx_status"));
        assertEquals("0", AppTestSupport.post("User/loginIn", null, "tel", tel, "password", "wx1234567").optJSONObject("data").optString("wx_status"));
    }
}
