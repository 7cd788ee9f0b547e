/*
 * Lets the user unlink a bound account with one button. The button calls the User/wechatUnbund
 * endpoint, and on success it is disabled and the stored wx_status preference is set to "0". No
 * request parameters are passed in the call itself.
 */
package com.core.carp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

public class UnbindWeChatActivity extends Base2Activity implements View.OnClickListener{

    private String uid,tel;

    // 标题
    private TextView title;
    // 解绑
    private Button unbind_wechat_btu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbinding_wechat);
        // initView wires both the back and unbind clicks. afterInit and initListener do nothing
        // here.
        afterInit();
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // ---- 解绑
        findViewById(R.id.layout_back_two).setOnClickListener(this);
        title = (TextView) findViewById(R.id.title_center_two);
        title.setText("微信解绑");
        findViewById(R.id.tv_title_two).setVisibility(View.GONE);
        unbind_wechat_btu = (Button)findViewById(R.id.btn_unbinding_wechat);
        unbind_wechat_btu.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        uid = PreferenceUtils.getUserString(this,"uid");
        tel = PreferenceUtils.getUserString(this,"tel");
    }

    @Override
    protected void afterInit() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_back_two:
                finish();
                break;
            case R.id.btn_unbinding_wechat:
                unbindWeChat();
                break;
            default:
                break;
        }
    }

    private void unbindWeChat(){
        // The spinner is closed in onFinish. Only onSuccess disables the button, so unless it runs
        // the button stays active for another try.
        showLoading();
        HttpClient.request("User/wechatUnbund", new HttpObserver() {
            @Override
            public void onSuccess(Object result) {
                onUnbindSuccess("操作成功");
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    /**
     * 解绑成功
     * @param str_no
     */
    private void onUnbindSuccess(String str_no) {
        ToastUtils.show(this, str_no);
        // The swapped background and the disabled state block a second unbind tap on this screen.
        // wx_status "0" records the unbound state in preferences.
        unbind_wechat_btu.setBackgroundResource(R.drawable.btn_clickfalse);
        unbind_wechat_btu.setFocusable(false);
        unbind_wechat_btu.setEnabled(false);
        PreferenceUtils.saveString(this,"wx_status","0");//绑定的状态
    }

    private void showToast(String msg) {
        ToastUtils.show(this, msg);
    }
}
