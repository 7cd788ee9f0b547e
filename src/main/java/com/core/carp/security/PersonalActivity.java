/*
 * Shows the signed-in user's name, masked phone number, WeChat nickname, avatar and three balance
 * figures, and sends taps on its menu rows to other screens, or to the login screen when nobody is
 * signed in. Stored values are read from PreferenceUtils in initData and onResume, and afterInit
 * then writes them into the text views. loadMemberHome fetches the balances from the server on
 * every resume, after any activity result and on a refresh broadcast. A RefreshReceiver registered
 * in onCreate and unregistered in onDestroy re-runs the reads and both network loads when the
 * "personalActivity_refreshData" action arrives. loadBankInfo saves bank details into preferences
 * and, unless its page argument is "1", opens the bank screen.
 */
package com.core.carp.security;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.MyCardActivity;
import com.core.carp.R;
import com.core.carp.TransferActivity;
import com.core.carp.WebViewActivity;
import com.core.carp.address.MyGiftActivity;
import com.core.carp.asset.AssetsListActivity;
import com.core.carp.asset.MyTotalAssetsActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.login.LoginNewActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.personal.AboutcarpActivity;
import com.core.carp.personal.MyBankActivity;
import com.core.carp.pocket.PocketMoneyActivity;
import com.core.carp.session.LoginChecker;
import com.core.carp.ui.OpenAccountDialog;
import com.core.carp.ui.RoundImageView;
import com.core.carp.ui.dialog.CallDialog;
import com.core.carp.utils.ImageLoader;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.http.HttpClient;

import java.io.File;
import java.util.List;

import modelV4.ActivityId;
import modelV4.BankInfo;

import org.json.JSONObject;

/**
 * 我的个人中心
 */
public class PersonalActivity extends Base2Activity implements View.OnClickListener {
    /**
     * Read from the stored "uid" value in initData.
     */
    private String uid;
    private String tel;
    /**
     * Built in onResume from tel: the first three characters, then "****", then everything from
     * index 7 on, so "13812345678" becomes "138****5678" and a 7-character value "1234567" becomes
     * "123****".
     */
    private String maskedTel;
    private RoundImageView headPic;
    TextView bankText;
    TextView bankTailText;

    private RefreshReceiver refreshReceiver;
    private TextView cardText;
    private TextView nameText;
    private TextView phoneText;
    private TextView wxNameText;
    private TextView cunMoneyText;   //存管金额
    private TextView walletMoneyText;   //零钱金额
    private TextView totalAssetText;
    TextView versionText;
    private String headImageUrl;
    private boolean isCunguan;
    /**
     * The "1" default only lasts until initData overwrites it with the stored "attorn" value.
     */
    private String attornFlag = "1";
    /**
     * Read from "bank_status" in initData; loadBankInfo's failure path writes 1 into that same key
     * when the server reports no bound card.
     */
    private int bankStatus;
    private String userId;
    private String addressKey;
    private String userAddrUrl;
    /**
     * initData replaces this default with the stored "service_tel" value, and the dialog's Call
     * button dials whatever this holds at click time.
     */
    private String serviceTel = "4001234567";
    /**
     * This is set to the newest instance in onCreate and cleared when that instance is destroyed.
     */
    public static Activity currentActivity;
    /**
     * Holds the single refresh action that RefreshReceiver listens for.
     */
    private IntentFilter intentFilter;
    /**
     * 我的存管
     */
    private LinearLayout cgAccountLayout;
    private String inviteTitle;
    private String inviteId;
    /**
     * 权限请求码
     */
    private int permissionRequestCode = 10010;
    /**
     * Set in onResume from the stored "name"; an empty value is replaced by R.string.un_name
     * before afterInit displays it.
     */
    private String userName;

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks up its views.
        setContentView(R.layout.activity_personal_new);
        tag = "PersonalActivity";
        currentActivity = this;
        // The Call button fires ACTION_CALL, which needs CALL_PHONE, so the permission is
        // requested up front; the answer only decides whether a warning toast is shown.
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, permissionRequestCode);
        }
        // initView must run before onResume, because onResume and afterInit write into the views
        // it looks up.
        initView();
        initData();
        // Registered last, because onReceive calls afterInit, which touches the views found above.
        registerRefreshReceiver();
    }

    private void registerRefreshReceiver() {
        intentFilter = new IntentFilter();
        refreshReceiver = new RefreshReceiver();
        intentFilter.addAction("personalActivity_refreshData");
        registerReceiver(refreshReceiver, intentFilter);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // Only a denied first result shows the toast; an empty result array, as from a
            // cancelled request, shows nothing.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast(PersonalActivity.this, "权限被禁止，客服呼叫功能将无法使用,请到设置权限管理打开权限");
            }
        }
    }

    @Override
    protected void initData() {
        // initData runs again from afterInit and from the receiver, so these fields always hold
        // the latest stored values.
        uid = PreferenceUtils.getUserString(this, "uid");
        bankStatus = PreferenceUtils.getInt(this, "bank_status");
        userId = PreferenceUtils.getUserString(this, "uid");
        tel = PreferenceUtils.getUserString(this, "tel");
        addressKey = PreferenceUtils.getUserString(this, "59477042");
        userAddrUrl = PreferenceUtils.getUserString(this, "user_addr_url");
        serviceTel = PreferenceUtils.getOtherString(this, "service_tel");
        attornFlag = PreferenceUtils.getUserString(this, "attorn");
        PreferenceUtils.getInt(this, "moneyStatus");

    }


    @Override
    protected void initView() {
        // Every row wired here reports to this activity's onClick, which switches on the view id.
        findViewById(R.id.img_person_phone).setOnClickListener(this);
        // Falls back to an empty string when no invite title is stored.
        inviteTitle = PreferenceUtils.getUserStringOrDefault(this, "invite_title", "");
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        wxNameText = (TextView) findViewById(R.id.tv_wx_name);
        cunMoneyText = (TextView) findViewById(R.id.tv_cg_money);
        walletMoneyText = (TextView) findViewById(R.id.tv_lq_money);
        totalAssetText = (TextView) findViewById(R.id.tv_total_asset);
        findViewById(R.id.layout_personinf).setOnClickListener(this);
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.layout_back);
        cgAccountLayout = (LinearLayout) findViewById(R.id.ly_my_cg_account);

        backLayout.setOnClickListener(this);
        cgAccountLayout.setOnClickListener(this);
        TextView titleCenterText = (TextView) findViewById(R.id.title_center_text);
        titleCenterText.setText("更多");
        headPic = (RoundImageView) findViewById(R.id.my_headpic);
        /** 天天加息转入转出 **/
        findViewById(R.id.ly_dayday_attron).setOnClickListener(this);
        /** 我的资产 **/
        findViewById(R.id.ly_my_asset).setOnClickListener(this);
        /** 我的零钱 **/
        findViewById(R.id.ly_my_LQ).setOnClickListener(this);
        /** 我的优惠券 **/
        findViewById(R.id.ly_my_privilege).setOnClickListener(this);
        /** 平台 **/
        findViewById(R.id.ly_liyu_shop).setOnClickListener(this);
        /** 邀请好友 **/
        findViewById(R.id.ly_friend).setOnClickListener(this);
        /** 关于 **/
        findViewById(R.id.ly_about_liyu).setOnClickListener(this);
        /**我的礼品**/
        findViewById(R.id.ly_my_gift).setOnClickListener(this);

    }

    @Override
    protected void afterInit() {
        // initData is refreshed first so the checks below use the current stored values.
        initData();
        String wxStatus = PreferenceUtils.getUserString(this, "wx_status");
        String wxName = PreferenceUtils.getUserString(this, "wx_name");
        if (LoginChecker.isLoggedIn(this)) {
            // The nickname shows only for a signed-in user whose wx_status is "1". Names longer
            // than three characters are cut, so "Alexander" shows as "Ale****".
            if (wxStatus.equals("1") == true) {
                if (wxName.length() > 3) {
                    wxNameText.setText("微信昵称：" + wxName.substring(0, 3) + "****");
                } else {
                    wxNameText.setText("微信昵称：" + wxName);
                }
                wxNameText.setVisibility(View.VISIBLE);
            } else {
                wxNameText.setVisibility(View.GONE);
            }
        }
        if (LoginChecker.isLoggedIn(this)) {
            // userName and maskedTel are assigned in onResume just before it calls this method;
            // when called from the receiver they keep their last onResume values.
            nameText.setText(userName);
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(maskedTel);
        } else {
            nameText.setText("登录 / 注册");
            phoneText.setVisibility(View.GONE);
            // When signed out, the nickname is hidden too, whatever the first block decided.
            wxNameText.setVisibility(View.GONE);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onClick(View v) {
        // Most rows check LoginChecker and open LoginNewActivity when nobody is signed in. The
        // shop and invite rows load a server-listed page instead, and the about row opens without
        // any check.
        switch (v.getId()) {
            case R.id.img_person_phone:
                final CallDialog callDialog = new CallDialog(this, "呼叫客服", "4001234567");
                callDialog.phoneButton.setText("呼叫");
                callDialog.cancelButton.setText("取消");
                callDialog.phoneButton.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        // The tel: URI is built from serviceTel, the value initData read from
                        // preferences.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serviceTel));
                        // startActivity is wrapped because ACTION_CALL throws a SecurityException
                        // when CALL_PHONE was denied, and it fails when no app handles the intent.
                        // The dialog is dismissed either way.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callDialog.dismiss();
                    }
                });
                callDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callDialog.dismiss();
                    }
                });
                callDialog.show();
                break;

            case R.id.layout_back:
                finish();
                break;
            case R.id.layout_personinf: //点击更多-个人信息
                if (LoginChecker.isLoggedIn(this)) {
                    Intent intent = new Intent(this, SecurityActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginNewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ly_dayday_attron:
                if (LoginChecker.isLoggedIn(this)) {
                    Intent intent = new Intent(this, TransferActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginNewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ly_my_asset: //点击更多-我的资产
                if (LoginChecker.isLoggedIn(this)) {
                    Intent intent = new Intent(this, MyTotalAssetsActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginNewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ly_my_cg_account: //点击更多-我的存管
                if (LoginChecker.isLoggedIn(this)) {
                    // Only a stored value of 2 opens the asset list with account_type 9 and
                    // action_type 1; any other value shows OpenAccountDialog.
                    int accountStatus = PreferenceUtils.getInt(this, "cun_open");
                    if (accountStatus == 2) {
                        Intent intent = new Intent(this, AssetsListActivity.class);
                        intent.putExtra("account_type", 9);
                        intent.putExtra("action_type", 1);
                        startActivity(intent);
                    } else {
                        new OpenAccountDialog(this).show();
                    }
                } else {
                    Intent intent = new Intent(this, LoginNewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ly_my_LQ: //点击更多-我的零钱
                if (LoginChecker.isLoggedIn(this)) {
                    // isCunguan is refreshed from "is_cunguan" in every onResume. When true, the
                    // asset list opens with account_type 49; otherwise PocketMoneyActivity opens.
                    if(isCunguan){
                        Intent intent = new Intent(this, AssetsListActivity.class);
                        intent.putExtra("account_type", 49);
                        intent.putExtra("action_type", 1);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(this, PocketMoneyActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, LoginNewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ly_my_privilege: //点击更多-我的优惠券
                if (LoginChecker.isLoggedIn(this)) {
                    Intent intent = new Intent(this, MyCardActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginNewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ly_liyu_shop:   //点击更多-商城
                // Position 2 selects the second entry of the server's activity list; the invite
                // row below uses the first.
                loadActivityPage(2);
                break;
            case R.id.ly_friend:    //点击更多-邀请好友
                loadActivityPage(1);
                break;
            case R.id.ly_about_liyu:    //点击更多-关于
                Intent inAboutCar = new Intent(this, AboutcarpActivity.class);
                startActivity(inAboutCar);
                break;
            case R.id.ly_my_gift:
                if (LoginChecker.isLoggedIn(this)) {
                    startActivity(new Intent(this, MyGiftActivity.class));
                }else{
                    startActivity(new Intent(this, LoginNewActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing "2" means a successful bank lookup opens MyBankActivity; the balances are
        // reloaded as well.
        loadBankInfo("2");
        loadMemberHome();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Balances are fetched on every return to this screen, so changes made on other screens
        // show up.
        loadMemberHome();
        // Toggles both the custodian row and its divider v_cg, so neither is left visible on its
        // own.
        isCunguan = PreferenceUtils.getBoolean(this, "is_cunguan");
        if (isCunguan) {
            cgAccountLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.v_cg).setVisibility(View.VISIBLE);
        } else {
            cgAccountLayout.setVisibility(View.GONE);
            findViewById(R.id.v_cg).setVisibility(View.GONE);
        }
        userName = PreferenceUtils.getUserString(this, "name");
        tel = PreferenceUtils.getUserString(this, "tel");
        inviteId = PreferenceUtils.getUserStringOrDefault(this, "invite_id", "");
        // 电话显示******
        maskedTel = tel;
        // The length check keeps substring(7) in range; values shorter than 7 characters are shown
        // unmasked.
        if (!StringUtil.isEmpty(maskedTel) && maskedTel.length() >= 7) {
            maskedTel = maskedTel.substring(0, 3) + "****" + maskedTel.substring(7, maskedTel.length());
        }
        headImageUrl = PreferenceUtils.getUserString(this, "head_img");
        if (LoginChecker.isLoggedIn(this)) {
            // For a signed-in user the avatar comes from the app image loader's disk cache file if
            // one exists for a non-empty URL. Otherwise ImageLoader fetches it from the URL, and
            // with no URL the default head image is used.
            File headImageFile = LorriMexApp.imageLoader.getDiskCache().get(headImageUrl);
            if (headImageFile.exists() && !TextUtils.isEmpty(headImageUrl)) {
                Bitmap bitmap = BitmapFactory.decodeFile(headImageFile.getAbsolutePath());
                headPic.setImageBitmap(bitmap);
            } else if (!StringUtil.isEmpty(headImageUrl)) {
                ImageLoader.displayImage(headImageUrl, headPic);
            } else {
                headPic.setImageResource(R.drawable.default_head);
            }
        } else {
            headPic.setImageResource(R.drawable.default_head);
        }

        // Only an exact empty string gets the fallback name.
        if ("".equals(userName)) {
            userName = getResources().getString(R.string.un_name);
        }
        // Called last so that it displays the userName and maskedTel assigned just above.
        afterInit();
    }

    /**
     * Handles the refresh broadcast from other screens by re-reading preferences, redrawing the
     * labels and reloading both balances and bank details.
     */
    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("personalActivity_refreshData")) {
                // The "NotChange" extra becomes loadBankInfo's page argument: "1" only saves the
                // bank details, while other values also open MyBankActivity.
                String notChange = intent.getStringExtra("NotChange");
                initData();
                afterInit();
                loadMemberHome();
                loadBankInfo(notChange);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // currentActivity is cleared only while it still points to this instance, so a newer
        // instance set in its own onCreate keeps its reference.
        if (currentActivity == this) {
            currentActivity = null;
        }
        // Unregisters the receiver that onCreate registered.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    public void loadBankInfo(final String page) {
        // The loading indicator is dismissed in onFinish, whether the request succeeds or fails.
        showLoading();
        HttpClient.get("Userbank/bankInfo", new HttpObserver<BankInfo>() {
            @Override
            public void onSuccess(BankInfo result) {
                saveBankInfo(result);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onFailure(int errCode, String message) {
                // Only this exact server message marks bank_status as 1; other failures change
                // nothing.
                if ("该用户未绑卡".equals(message)) {
                    PreferenceUtils.saveInt(getBaseContext(), "bank_status", 1);
                }
            }

            // Copies the response into preferences. The bank id is stored under both
            // "bank_card_id" and "bankinfo_id", and the check flag is saved as a string.
            private void saveBankInfo(BankInfo info) {
                PreferenceUtils.saveString(PersonalActivity.this, "pic_bank_card", info.getBank_logo());
                PreferenceUtils.saveString(PersonalActivity.this, "bank_card_id", info.getBank_id());
                PreferenceUtils.saveString(PersonalActivity.this, "bank_card_tail_num", info.getTailNo());
                PreferenceUtils.saveString(PersonalActivity.this, "bank_name", info.getBank_name());
                PreferenceUtils.saveString(PersonalActivity.this, "bank_tel", info.getBinding_tel());
                PreferenceUtils.saveString(PersonalActivity.this, "realName", info.getReal_name());
                PreferenceUtils.saveString(PersonalActivity.this, "id_card", info.getCard_id());
                PreferenceUtils.saveString(PersonalActivity.this, "bank_card_all_num", info.getBank_no());
                PreferenceUtils.saveString(PersonalActivity.this, "bankinfo_id", info.getBank_id());
                PreferenceUtils.saveString(PersonalActivity.this, "0", "" + info.getIs_check());
                // Any page value other than "1" opens the bank screen, flagged as coming from
                // security.
                if (!page.equals("1")) {
                    Intent intent = new Intent(PersonalActivity.this, MyBankActivity.class);
                    intent.putExtra("isFromSecurity", true);
                    startActivity(intent);
                } else if (bankStatus != 1) {
                    TextUtils.isEmpty(PreferenceUtils.getUserString(PersonalActivity.this, "bank_card_tail_num"));
                }
            }
        });
    }

    /**
     * 获取我的资金总览
     */
    private void loadMemberHome() {
        // Each of the three balance labels is filled with optString, so a field missing from the
        // response shows as empty text.
        showLoading();
        HttpClient.get("Account/MemberHome", new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                cunMoneyText.setText(data.optString("cun_money"));
                walletMoneyText.setText(data.optString("wallet_money"));
                totalAssetText.setText(data.optString("account_money"));
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    /**
     * Posts type=2 and parses the response's "list" into ActivityId items. position is 1-based, so
     * position 2 reads result.get(1). If the list has fewer entries than position, nothing opens,
     * and onFinish still hides the loading indicator.
     */
    private void loadActivityPage(final int position) {
        showLoading();
        HttpClient.post("Activity/get_act_ids", new HttpObserver<List<ActivityId>>("list") {
            @Override
            public void onSuccess(List<ActivityId> result) {
                if (result.size() >= position) {
                    Intent intent = new Intent();
                    intent.putExtra("title", result.get(position - 1).getTitle());
                    intent.putExtra("picId", result.get(position - 1).getAct_id());
                    intent.setClass(PersonalActivity.this, WebViewActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        }, android.support.v4.util.Pair.create("type", "2"));
    }
}
