/*
 * Runs the account settings screen, filling its rows from PreferenceUtils in initData and
 * afterInit and refreshing them each time it resumes. Changing the avatar follows one chain: the
 * photo dialog, then a gallery pick or camera capture, then the system crop request (code 5), then
 * the cropped bitmap is saved and shown, and temp.jpg is uploaded with the returned URL stored
 * under "head_img". Gesture lock changes first ask for the login password through PasswordDialog
 * and User/loginIn; the fromLockSwitch and isChangeGesture flags set by the tapped row decide
 * whether the lock is turned off or turned on and recreated. In these paths the fingerprint switch
 * and the gesture lock exclude each other: turning one on turns the other off.
 */
package com.core.carp.security;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.UnbindWeChatActivity;
import com.core.carp.WebViewActivity;
import com.core.carp.address.MyAddressActivity;
import com.core.carp.bank_card.BindCardActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.login.LoginHelper;
import com.core.carp.net.HttpObserver;
import com.core.carp.personal.MyBankActivity;
import com.core.carp.security.lockpanttern.pattern.CreateGesturePasswordActivity;
import com.core.carp.session.LoginChecker;
import com.core.carp.ui.LockDialog;
import com.core.carp.ui.OpenAccountDialog;
import com.core.carp.ui.RoundImageView;
import com.core.carp.ui.dialog.FingerprintDialog;
import com.core.carp.ui.dialog.password.PasswordDialog;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.BankInfoUtil;
import com.core.carp.utils.EventTracker;
import com.core.carp.utils.FileUtil;
import com.core.carp.utils.ImageLoader;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.http.HttpClient;
import com.lorrimex.stocks.http.ResponseCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import modelV4.ActivityId;
import modelV4.LoginSussessinfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全设置
 */
public class SecurityActivity extends Base2Activity implements OnClickListener, PasswordDialog.PasswordDialogListener, FingerprintDialog.AuthListener {

    /**
     * lockSwitch and homeMoveSwitch show their state through the background resource, while
     * fingerSwitch uses the image resource; updates must use the same setter or the old drawable
     * stays visible.
     */
    private ImageView lockSwitch, fingerSwitch, homeMoveSwitch;
    private LinearLayout changeTradeLayout,changeGestureLayout;
    private LinearLayout headLayout, addressLayout;
    /**
     * 登录账号
     */
    private String uid;
    /**
     * The stored phone number. It is sent as the mobile for password re-verification and forms the
     * fingerprint preference key, "finger" followed by this string.
     */
    private String tel;
    private TextView phoneText;
    /**
     * 存管状态
     */
    private int cunOpen;
    /**
     * These buttons come from the photo dialog layout and are rebound each time showPhotoDialog
     * inflates a new copy.
     */
    private Button cancelButton,openPhonesButton,openCameraButton;
    /**
     * A new dialog is built on every avatar tap; the cancel, gallery and camera clicks in onClick
     * dismiss the latest one.
     */
    private Dialog photoDialog;
    private TextView cgStatusText;
    private TextView bankText;
    private TextView inviteCodeText;
    private LinearLayout weixinLayout;
    private LinearLayout cgAccountLayout;
    /**
     * A value of 1 hides the trade password row, leaves the card tail text unset, and sends
     * non-custody bank taps to BindCardActivity; any other value shows the tail and opens
     * MyBankActivity.
     */
    private int bankStatus;
    private TextView tradePswText;
    /**
     * Chooses the trade password label and whether the row opens ChangeTrdActivity or
     * SetTrapPassword. It is re-read in every onResume.
     */
    private boolean hasDealPasswd;
    /**
     * 用户头像
     */
    private RoundImageView headPic;
    /**
     * 用户邀请码
     */
    private String inviteCode;
    private String headImgUrl;
    /**
     * Set only when the crop result (code 5) arrives, to external storage temp.jpg. That is the
     * same file cropImage passes as EXTRA_OUTPUT, so the upload reads what the crop wrote.
     */
    private File tempPhotoFile;
    /**
     * A timestamped jpg in the external storage root, chosen by takePhoto just before the capture
     * intent starts.
     */
    private String photoPath;
    /**
     * Codes 3 and 5 are also handled in onActivityResult as literals; code 5 is the crop request
     * sent by cropImage.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CAPTURE_IMAGE = 3023;
    /**
     * The camera writes to this URI, and the capture result crops it only when the result is
     * RESULT_OK and the URI is non-null.
     */
    private Uri photoUri;
    private String userAddrUrl;
    private String extraText;
    private PasswordDialog passwordDialog;
    /**
     * True when the password check started from the lock switch and false when it started from the
     * change-gesture row; the branch in loginAndVerify's success handler reads it.
     */
    private boolean fromLockSwitch = false;
    LoginHelper loginHelper = new LoginHelper(this);
    /**
     * Holds the path that saveCroppedBitmap last wrote the compressed bitmap to.
     */
    private String croppedPath;
    /**
     * Set by the change-gesture row and sent as the "isChange" extra when
     * CreateGesturePasswordActivity is opened.
     */
    private boolean isChangeGesture;
    private TextView weixinText;
    private String wxName;

    /**
     * "0" means off and any other value means on. initData defaults it to "1", so the switch shows
     * on until the user turns it off.
     */
    private String homeMoveStatus;
    public static Activity currentActivity;
    /**
     * Mirrors the switch image so that a click knows which way to toggle without reading the
     * preference again.
     */
    private boolean homeMoveOn;
    /**
     * The three request codes are kept apart so that onRequestPermissionsResult can tell the
     * entry-time camera request (warning only) from the camera button's request (which starts the
     * capture once granted).
     */
    private final int storagePermissionCode = 1003;
    private final int cameraPermissionCode = 1004;
    private final int takePhotoPermissionCode = 1005;
    private int extraRequestCode = 1103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, and initView needs the inflated
        // layout, so this order must be kept.
        super.onCreate(savedInstanceState);
        tag = "SecurityActivity";
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_security);
        // Set to the newest instance here and cleared when that instance is destroyed.
        currentActivity = this;
        initView();
        // Camera permission is requested as soon as the screen opens; if it is denied, the result
        // handler only shows a warning.
        if(ContextCompat.checkSelfPermission(SecurityActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(SecurityActivity.this, new String[]{Manifest.permission.CAMERA}, cameraPermissionCode);
        }
        // Runs after initView because it draws into headPic.
        loadHeadImage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The storage request asks for read and write in that order, so index 0 is read and index
        // 1 is write. Each denied entry shows its own toast, so denying both shows two toasts.
        if(requestCode == storagePermissionCode) {
            if(grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show(this, "权限被禁止,上传头像将会失败,请到设置权限管理打开权限");
            }
            if(grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show(this, "权限被禁止,上传头像将会失败,请到设置权限管理打开权限");
            }
        }
        // This code comes from the request in onCreate, so a grant starts nothing and a denial
        // only warns.
        if(requestCode == cameraPermissionCode) {
            if(grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show(this, "权限被禁止，上传头像将会失败,请到设置权限管理打开权限");
            }
        }
        if(requestCode == takePhotoPermissionCode) {
            // The camera button asked for the permission, so the capture starts once it is granted.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                ToastUtils.show(this, "权限被禁止，上传头像将会失败,请到设置权限管理打开权限");
            }
        }
    }

    @Override
    protected void initData() {
        // Loads the cached user fields that afterInit and onResume render. The invite code is read
        // under the key used here and again in onResume.
        bankStatus = PreferenceUtils.getInt(this, "bank_status");
        uid = PreferenceUtils.getUserString(this, "uid");
        tel = PreferenceUtils.getUserString(this, "tel");
        inviteCode = PreferenceUtils.getUserString(this, "59477042");
        userAddrUrl = PreferenceUtils.getUserString(this, "user_addr_url");

        homeMoveStatus = PreferenceUtils.getHmoeMove(this, "home_move_status", "1");
        // onResume calls initData every time, and this guard keeps a single PasswordDialog with
        // its listener instead of creating a new one each time.
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(this);
            passwordDialog.setListener(this);
        }
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_center_text)).setText("设置");
        inviteCodeText = (TextView) findViewById(R.id.tv_inviteCode);
        findViewById(R.id.layout_back).setOnClickListener(this);
        findViewById(R.id.layout_sec_chagepsw).setOnClickListener(this);
        changeTradeLayout = (LinearLayout) findViewById(R.id.layout_sec_changetrade);
        changeTradeLayout.setOnClickListener(this);
        lockSwitch = (ImageView) findViewById(R.id.img_lock);
        cgStatusText = (TextView) findViewById(R.id.tv_cg);
        lockSwitch.setOnClickListener(this);
        fingerSwitch = (ImageView) findViewById(R.id.point_lock);
        fingerSwitch.setOnClickListener(this);
        // The fingerprint row is removed entirely on devices without fingerprint support, so its
        // switch can't be tapped there.
        if (!FingerprintDialog.isFingerprintAvailable(this)) {
            findViewById(R.id.point_layout).setVisibility(View.GONE);
        }
        homeMoveSwitch = (ImageView) findViewById(R.id.home_move);
        homeMoveSwitch.setOnClickListener(this);
        tradePswText = (TextView) findViewById(R.id.tv_changetrdpsw);
        weixinLayout = (LinearLayout) findViewById(R.id.layout_weixin);
        cgAccountLayout = (LinearLayout) findViewById(R.id.layout_cg_account);
        cgAccountLayout.setOnClickListener(this);
        findViewById(R.id.logout_submit).setOnClickListener(this);
        findViewById(R.id.layout_bank).setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        phoneText.setOnClickListener(this);
        headPic = (RoundImageView) findViewById(R.id.my_headpic);
        changeGestureLayout=(LinearLayout) findViewById(R.id.layout_sec_changegestures);
        changeGestureLayout.setOnClickListener(this);
        headLayout = (LinearLayout) findViewById(R.id.layout_sec_head);
        headLayout.setOnClickListener(this);
        addressLayout = (LinearLayout) findViewById(R.id.layout_shopping_address);
        addressLayout.setOnClickListener(this);
        findViewById(R.id.layout_fengxian).setOnClickListener(this);
        weixinText = (TextView) findViewById(R.id.tv_weixin);
        weixinText.setOnClickListener(this);
        bankText = (TextView) findViewById(R.id.tv_bank);
        wxName = PreferenceUtils.getUserString(this, "wx_name");
        // The WeChat name is shown only when one is stored; otherwise the layout's default text
        // stays.
        if(!TextUtils.isEmpty(wxName)) {
            weixinText.setText(wxName);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void afterInit() {
        // Custody users see the custody row. cun_open equal to 2 shows it as opened, and any other
        // value as not opened. For other users the row and its divider are hidden and cunOpen is
        // left as it was.
        if (PreferenceUtils.getBoolean(this, "is_cunguan")) {
            cgAccountLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.v_cg).setVisibility(View.VISIBLE);
            cunOpen = PreferenceUtils.getInt(this, "cun_open");
            if (cunOpen == 2) {
                cgStatusText.setText("已开通");
            } else {
                cgStatusText.setText("未开通");
            }
        } else {
            cgAccountLayout.setVisibility(View.GONE);
            findViewById(R.id.v_cg).setVisibility(View.GONE);
        }
        // The WeChat row is clickable only when wx_status is "1"; otherwise it is hidden.
        if ("1".equals(PreferenceUtils.getUserString(this, "wx_status"))) {
            weixinLayout.setOnClickListener(this);
        } else {
            weixinLayout.setVisibility(View.GONE);
        }
        phoneText.setText(BankInfoUtil.getInstance().maskPhone(tel));
        this.inviteCodeText.setText(inviteCode);
        if (bankStatus == 1) {
            changeTradeLayout.setVisibility(View.GONE);
        } else {
            changeTradeLayout.setVisibility(View.VISIBLE);
        }
        if (bankStatus != 1) {
            // The stored tail is inserted as is, so a tail of "6789" shows as 尾号(6789).
            String tailNum = PreferenceUtils.getUserString(this, "bank_card_tail_num");
            bankText.setText("尾号(" + tailNum + ")");
        }
    }

    /**
     * Uses the copy in the image loader's disk cache when it exists and the URL is non-empty.
     * Otherwise it loads from the network, or falls back to the default head when the URL is empty
     * or the user isn't logged in. It is called only from onCreate.
     */
    private void loadHeadImage() {
        headImgUrl = PreferenceUtils.getUserString(this, "head_img");
        if (LoginChecker.isLoggedIn(this)) {
            File f = LorriMexApp.imageLoader.getDiskCache().get(headImgUrl);
            if (f.exists() && !TextUtils.isEmpty(headImgUrl)) {
                Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath());
                headPic.setImageBitmap(bm);
            } else {
                //在文件夹中不存在，就进行网络请求
                if (!StringUtil.isEmpty(headImgUrl)) {
                    ImageLoader.display(headImgUrl, headPic);
                } else {
                    headPic.setImageResource(R.drawable.default_head);
                }
            }
        } else {
            headPic.setImageResource(R.drawable.default_head);
        }
    }

    public void onDialogDismissed() {
    }

    @Override
    protected void onResume() {
        headImgUrl = PreferenceUtils.getUserString(this, "head_img");
        initData();
        afterInit();
        tel = PreferenceUtils.getUserString(this,"tel");
        inviteCode = PreferenceUtils.getUserString(this,"59477042");
        bankStatus = PreferenceUtils.getInt(this, "bank_status");
        hasDealPasswd = PreferenceUtils.getBoolean(this, "has_deal_passwd");
        if (hasDealPasswd) {
            tradePswText.setText("修改交易密码");
        } else {
            tradePswText.setText("设置交易密码");
        }
        // The fingerprint flag is stored per phone number, so each account keeps its own setting
        // on the same device.
        if (PreferenceUtils.getBoolean(this, "finger" + tel)) {
            fingerSwitch.setImageResource(R.drawable.bt_switch_on);
        } else {
            fingerSwitch.setImageResource(R.drawable.bt_switch_off);
        }

        // The switch shows on, and the change-gesture row appears, only when the lock is enabled
        // and a pattern already exists.
        if (loginHelper.isLockEnabled() && loginHelper.hasPattern()) {
            lockSwitch.setBackgroundResource(R.drawable.bt_switch_on);
            changeGestureLayout.setVisibility(View.VISIBLE);
        } else {
            lockSwitch.setBackgroundResource(R.drawable.bt_switch_off);
            changeGestureLayout.setVisibility(View.GONE);
        }
        if ("0".equals(homeMoveStatus)) {
            homeMoveOn = false;
            homeMoveSwitch.setBackgroundResource(R.drawable.bt_switch_off);
        } else {
            homeMoveOn = true;
            homeMoveSwitch.setBackgroundResource(R.drawable.bt_switch_on);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.trackDuration(this, "set_up_page_stay_time", getElapsedTime(), new Pair[]{
                Pair.create("set_up_page_stay_time", "页面停留时间")
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentActivity == this) {
            currentActivity = null;
        }
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            // Tapping the phone number only records an event; no screen opens.
            case R.id.tv_phone:
                EventTracker.trackEvent(self(), "set_up_account", new Pair[]{
                        Pair.create("set_up_account", "海豚账户")
                });
                break;
            case R.id.layout_sec_chagepsw:
                EventTracker.trackEvent(this, "set_up_login_password", new Pair[]{
                        Pair.create("set_up_login_password", "修改登录密码")
                });
                intent = new Intent(this, Change_pswActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_sec_head:
                EventTracker.trackEvent(this, "set_up_head", new Pair[]{
                        Pair.create("set_up_head", "头像")
                });
                // The storage request does not hold back the dialog, which opens at once; a denial
                // only triggers the toasts in onRequestPermissionsResult.
                if(ContextCompat.checkSelfPermission(SecurityActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SecurityActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionCode);
                }
                showPhotoDialog();
                break;
            case R.id.layout_sec_changetrade:
                if (hasDealPasswd) {
                    EventTracker.trackEvent(this, "set_up_trade_password", new Pair[]{
                            Pair.create("set_up_trade_password", "修改交易密码")
                    });
                    intent = new Intent(this, ChangeTrdActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, SetTrapPassword.class);
                    intent.putExtra("isFromSecurityActivity", true);
                    startActivity(intent);
                }
                break;
            // Both turning the lock on and turning it off go through the password dialog; the new
            // state is applied in loginAndVerify's success handler.
            case R.id.img_lock:
            	EventTracker.trackEvent(this, "set_up_switch_gesture_password", new Pair[]{
                        Pair.create("set_up_switch_gesture_password", "手势密码")
                });
                fromLockSwitch = true;
                // 是否允许手势密码
                startGestureVerify();
                break;
            case R.id.layout_sec_changegestures:
                EventTracker.trackEvent(this, "set_up_change_gesture_password", new Pair[]{
                        Pair.create("set_up_change_gesture_password", "修改手势密码")
                });
                fromLockSwitch = false;
                isChangeGesture = true;
                startGestureVerify();
                break;
            case R.id.point_lock:
                // The result comes back through onAuthSucceeded, this activity's AuthListener
                // method, which flips the fingerprint setting.
                FingerprintDialog fingerprintDialog = new FingerprintDialog();
                fingerprintDialog.show(getFragmentManager(), "finger");
                break;

            case R.id.layout_fengxian:
                EventTracker.trackEvent(self(), "set_up_risk_test", new Pair[]{
                        Pair.create("set_up_risk_test", "风险评估")
                });
                // Fetches activity ids with type "1" and opens the web view with the first id; an
                // empty list opens nothing.
                HttpClient.post("Activity/get_act_ids", new HttpObserver<List<ActivityId>>("list") {

                    @Override
                    public void onSuccess(List<ActivityId> datumList) {
                        if (datumList.size() >0 ){
                            Intent intent = new Intent(SecurityActivity.this, WebViewActivity.class);
                            intent.putExtra("picId",datumList.get(0).getAct_id());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }

                },Pair.create("type","1"));
                break;

            case R.id.tv_weixin:
                EventTracker.trackEvent(self(), "set_up_wechat", new Pair[]{
                        Pair.create("set_up_wechat", "微信")
                });
                break;
            case R.id.layout_weixin:
                startActivity(new Intent(this,UnbindWeChatActivity.class));
                break;
            case R.id.layout_cg_account:
                // Uses the cunOpen value loaded in afterInit: 2 opens the custody account screen,
                // and anything else offers to open an account.
                if (cunOpen == 2) {
                    startActivity(new Intent(SecurityActivity.this, CGAccoubtActivity.class));
                } else {
                    new OpenAccountDialog(this).show();
                }
                break;
            case R.id.logout_submit:
                EventTracker.trackEvent(this, "set_up_sign_out", new Pair[]{
                        Pair.create("set_up_sign_out", "安全退出")
                });
                // The button roles are swapped: cancelButton, labelled 退出, logs out, and okButton,
                // labelled 取消, only closes the dialog.
                final LockDialog dialog = new LockDialog(this, "您是否要退出账户？");
                dialog.cancelButton.setText("退出");
                dialog.okButton.setText("取消");
                dialog.okButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout(dialog);
                    }
                });
                dialog.show();
                break;
            case R.id.layout_bank:
                EventTracker.trackEvent(self(), "set_up_bank_card", new Pair[]{
                        Pair.create("set_up_bank_card", "银行卡")
                });
                AppLog.logError("银行卡转台", ".." + bankStatus);
                // Custody users reach their card list only after opening the account. Other users
                // go to binding when bankStatus is 1 and to the card list otherwise.
                if (PreferenceUtils.getBoolean(this, "is_cunguan")) {
                    if (cunOpen == 2) {
                        intent = new Intent(this, MyBankActivity.class);
                        intent.putExtra("isFromSecurity",true);
                        startActivity(intent);
                    } else {
                        OpenAccountDialog dialog0 = new OpenAccountDialog(this);
                        dialog0.show();
                    }

                } else {
                    if (bankStatus == 1) {
                        intent = new Intent(this, BindCardActivity.class);
                        intent.putExtra("opencity", "nocity");
                        intent.putExtra("isFromSecurity",true);
                        startActivity(intent);
                    } else {
                        intent = new Intent(this, MyBankActivity.class);
                        intent.putExtra("isFromSecurity",true);
                        startActivity(intent);
                    }

                }


                break;



            case R.id.layout_shopping_address:
                EventTracker.trackEvent(this, "set_up_address", new Pair[]{
                        Pair.create("set_up_address", "收货地址")
                });
                intent = new Intent(SecurityActivity.this, MyAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.home_move:
                //首页图标处于翘摆状态：关闭--->开启
                //首页图标开启--->关闭
                EventTracker.trackEvent(this, "set_up_home_icon", new Pair[]{
                        Pair.create("set_up_home_icon", "首页图标")
                });
                // Flips the switch and saves "0" or "1", which initData reads back into
                // homeMoveStatus on the next resume.
                if (homeMoveOn) {
                    homeMoveOn = false;
                    homeMoveSwitch.setBackgroundResource(R.drawable.bt_switch_off);
                    PreferenceUtils.saveHmoeMove(this, "home_move_status", "0");
                } else {
                    homeMoveOn = true;
                    homeMoveSwitch.setBackgroundResource(R.drawable.bt_switch_on);
                    PreferenceUtils.saveHmoeMove(this, "home_move_status", "1");
                }

                break;
            case R.id.cancel:
                photoDialog.dismiss();
                break;
            case R.id.openPhones:
                photoDialog.dismiss();
                pickImageFromGallery();
                break;

            case R.id.openCamera:
                // Without camera permission the request uses takePhotoPermissionCode, so the
                // result handler starts the capture once it is granted. The dialog is dismissed in
                // either case.
                if(ContextCompat.checkSelfPermission(SecurityActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SecurityActivity.this, new String[]{Manifest.permission.CAMERA}, takePhotoPermissionCode);
                } else {
                    takePhoto();
                }
                photoDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录
     * @param dialog
     */
    private void logout(final LockDialog dialog) {
        // On success it clears user info, resets lock_or_not to false, closes the dialog and
        // finishes the screen. On failure only the loading indicator is hidden and the dialog
        // stays open.
        showLoading();
        HttpClient.post("User/logout", new HttpObserver(){
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                ToastUtils.show(SecurityActivity.this,"退出成功");
                PreferenceUtils.clearUserInfo(SecurityActivity.this);

                dialog.dismiss();
                PreferenceUtils.saveBoolean(SecurityActivity.this, "lock_or_not", false);
                finish();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }
    private void showPhotoDialog() {
        // Builds a full-width dialog each time. Setting y to the display height together with the
        // animation style makes it appear from the bottom, and a touch outside closes it.
        View updateLayout = getLayoutInflater().inflate(R.layout.photo_choose_dialog,null);
        cancelButton = (Button) updateLayout.findViewById(R.id.cancel);
        openPhonesButton = (Button) updateLayout.findViewById(R.id.openPhones);
        openCameraButton = (Button) updateLayout.findViewById(R.id.openCamera);

        cancelButton.setOnClickListener(this);
        openCameraButton.setOnClickListener(this);
        openPhonesButton.setOnClickListener(this);

        photoDialog = new Dialog(this, R.style.MyDialog);
        photoDialog.setContentView(updateLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = photoDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        photoDialog.onWindowAttributesChanged(wl);
        photoDialog.setCanceledOnTouchOutside(true);
        photoDialog.show();
    }
    private Intent pickImageFromGallery(){
        // The result comes back under REQUEST_PICK_IMAGE, and its data URI is passed on to
        // cropImage.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
        return intent;
    }

    private void takePhoto() {
        // Captures only when external storage is mounted, because the output file is placed in its
        // root as the current millis plus ".jpg".
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            photoPath = Environment.getExternalStorageDirectory() + "/"
                    + System.currentTimeMillis() + ".jpg";
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            photoUri = Uri.fromFile(new File(photoPath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
        } else {
            ToastUtils.show(this,"内存卡不存在!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Gallery results (REQUEST_PICK_IMAGE and code 3) and successful captures all lead to
        // cropImage. The crop result (code 5) sets tempPhotoFile before cropFromIntentResult needs
        // it. A result with no data, or with no URI, is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (data != null) {
                    if (data.getData() == null) {
                        return;
                    }
                    Uri pickedUri = data.getData();
                    cropImage(pickedUri);
                }
                break;
            case REQUEST_CAPTURE_IMAGE:
                if(resultCode==RESULT_OK && photoUri!=null){
                    cropImage(photoUri);
                }
                break;
            case 3:
                if (data != null) {
                    if (data.getData() == null) {
                        return;
                    }
                    Uri selectedUri = data.getData();
                    cropImage(selectedUri);
                }
                break;

            case 5:
                if (data != null) {
                    tempPhotoFile = new File(Environment.getExternalStorageDirectory()
                            + "/temp.jpg");
                    cropFromIntentResult(data);
                }
                break;
            default:
                break;
        }
    }

    private void cropFromIntentResult(Intent intent) {
        // Reads the bitmap the crop returned under "data", which cropImage requested with
        // return-data. It saves a copy, shows it at once, and uploads temp.jpg only if that file
        // exists and is non-empty.
        try {
            if (intent.getExtras() == null) {
                return;
            }

            Bitmap photo = (Bitmap) intent.getExtras().get("data");
            if (photo == null) {
                return;
            }

            saveCroppedBitmap(photo);//保存切图
            headPic.setImageBitmap(photo);//在画面上显示图片
            File file = new File(tempPhotoFile.getAbsolutePath());
            if (file.exists() && file.length() > 0) {
                AppLog.logError(tag + "fileexsits", "filepath=" + file.getPath());
                uploadHeadImage(tempPhotoFile);
            } else {
                ToastUtils.show(this, "图片获取失败，请重试");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    public void saveCroppedBitmap(Bitmap bitmap){
        // Creates /sdcard/myFolder when it is missing; the output path is then built from the name
        // "temp.jpg".
        File dfile = new File("/sdcard/myFolder");
        if (!dfile.exists())
            dfile.mkdir();

        String imgPath = "/sdcard/temp.jpg".trim();
        File f = new File(imgPath);
        String fileName = f.getName();


        // For "temp.jpg" the name is "temp" and the type is ".jpg", so the file becomes
        // FileUtil.appDir followed by temp_cropped.jpg.
        String name = fileName.substring(0, fileName.lastIndexOf("."));
        String type = fileName.substring(fileName.lastIndexOf("."));
        String newpath = FileUtil.appDir + name + "_cropped" + type;
        croppedPath = newpath;
        File result = new File(newpath);
        try {
            result.createNewFile();
            FileOutputStream fos = new FileOutputStream(result);
            // Written as JPEG at quality 50. An IOException is only printed, so croppedPath is set
            // even if the write fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void cropImage(Uri uri) {
        // Sends the system crop action for a square 1:1 crop with 150 by 150 output. The bitmap is
        // returned in the extras and also written to external temp.jpg, which cropFromIntentResult
        // later checks and uploads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), "temp.jpg")));
        startActivityForResult(intent, 5);
    }


    /**
     * 上传头像
     * @param file
     */
    private void uploadHeadImage(File file) throws FileNotFoundException {
        // On success the returned string is saved as the new head_img and read back into
        // headImgUrl; onFinish hides the loading indicator whatever the outcome.
        showLoading();
        HttpClient.upload("User/uploadHeadImg", file, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String resultString) {
                PreferenceUtils.saveString(SecurityActivity.this, "head_img", resultString);
                ToastUtils.show(SecurityActivity.this, "头像上传成功！");
                headImgUrl = PreferenceUtils.getUserString(SecurityActivity.this, "head_img");
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    private void startGestureVerify() {
        // The flow continues in onPasswordConfirm, which sends the typed password to
        // loginAndVerify.
        passwordDialog.showDialog();
    }

    protected void loginAndVerify(String mobile, String password) {
        // Logs in again with the stored phone number and the typed password to confirm the user
        // before any gesture lock change.
        HttpClient.post("User/loginIn", new HttpObserver<LoginSussessinfo>() {

            @Override
            public void onSuccess(LoginSussessinfo loginUserData) {
                HttpClient.refreshSession();
                passwordDialog.cancel();
                // Turning the lock off needs all three conditions: the lock is set and enabled,
                // and the request came from the switch. The lock is then disabled under tel. Every
                // other case enables the lock under uid and turns fingerprint off.
                if (loginHelper.isLockSet() && fromLockSwitch && loginHelper.isLockEnabled()) {
                    lockSwitch.setBackgroundResource(R.drawable.bt_switch_off);
                    changeGestureLayout.setVisibility(View.GONE);
                    loginHelper.disableLock(tel);
                } else {
                    lockSwitch.setBackgroundResource(R.drawable.bt_switch_on);
                    fingerSwitch.setImageResource(R.drawable.bt_switch_off);
                    PreferenceUtils.saveBoolean(self(), "finger" + tel, false);
                    changeGestureLayout.setVisibility(View.VISIBLE);
                    loginHelper.enableLock(uid);
                    // The creation screen opens when no pattern exists yet, or when the request
                    // came from the change-gesture row. So a switch tap with an existing pattern
                    // only re-enables the lock.
                    if (!loginHelper.hasPattern() || !fromLockSwitch) {
                        Intent intent2 = new Intent(SecurityActivity.this, CreateGesturePasswordActivity.class);
                        intent2.putExtra("isChange", isChangeGesture);
                        startActivity(intent2);
                    }

                }
            }

            @Override
            public void onFailure(int val, String responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    super.onFailure(val, jsonObject.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                passwordDialog.cancel();
            }
        }, Pair.create("tel", mobile),
                Pair.create("password",
                        password));
    }
    @Override
    public void onPasswordCancel() {
        passwordDialog.cancel();
    }

    @Override
    public void onPasswordConfirm() {
        String psw = passwordDialog.getPassword();
        if (!StringUtil.isEmpty(psw)) {
            loginAndVerify(tel, psw);
        } else {
            ToastUtils.show(this, "请输入登录密码!");
        }
    }


    @Override
    public void onAuthSucceeded() {
        boolean isFinger = PreferenceUtils.getBoolean(this, "finger" + tel);
        if (isFinger) {
            fingerSwitch.setImageResource(R.drawable.bt_switch_off);
        } else {
            fingerSwitch.setImageResource(R.drawable.bt_switch_on);
            lockSwitch.setBackgroundResource(R.drawable.bt_switch_off);
            changeGestureLayout.setVisibility(View.GONE);
            loginHelper.disableLock(tel);
        }
        PreferenceUtils.saveBoolean(this, "finger" + tel, !isFinger);
    }

}
