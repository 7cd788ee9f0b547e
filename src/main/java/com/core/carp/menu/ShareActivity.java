/*
 * Shows a sharing panel for a link passed in by the intent extras content, image_url, title and
 * share_url. Each platform button routes through onClick to a method that calls
 * ShareHelper.shareWebLink with its SHARE_MEDIA value and the shared shareListener, which shows a
 * toast on error or cancel. onCreate runs initData, then initView, then initListener, which needs
 * the views already found. The cancel button, or a touch that no child view consumes, closes the
 * screen.
 */
package com.core.carp.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.lorrimex.stocks.share.ShareHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareActivity extends Base2Activity implements View.OnClickListener{

    private String content,imageUrl,title,shareUrl;
    private TextView smsView;
    private TextView qqView;
    private TextView qqZoneView;
    private TextView wechatView;
    private TextView wechatCircleView;
    private TextView sinaView;
    private Button cancelButton;
    UMImage shareImage;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        tag = "ShareActivity";
        initData();
        initView();
        initListener();
    }

    @Override protected void initData() {
        Intent intent = getIntent();
        content = intent.getStringExtra("content");
        imageUrl = intent.getStringExtra("image_url");
        title = intent.getStringExtra("title");
        shareUrl = intent.getStringExtra("share_url");
        shareImage = new UMImage(this, imageUrl);
    }

    @Override protected void initView() {
        cancelButton = (Button) findViewById(R.id.btn_shareCancel);
        smsView = (TextView) findViewById(R.id.tv_share2Sms);
        qqView = (TextView) findViewById(R.id.tv_share2QQ);
        qqZoneView = (TextView) findViewById(R.id.tv_share2QQZone);
        wechatView = (TextView) findViewById(R.id.tv_share2Wx);
        wechatCircleView = (TextView) findViewById(R.id.tv_share2WxCircle);
        sinaView = (TextView) findViewById(R.id.tv_share2Xina);
    }

    @Override protected void initListener() {
        cancelButton.setOnClickListener(this);
        smsView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        qqZoneView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        wechatCircleView.setOnClickListener(this);
        sinaView.setOnClickListener(this);
    }

    @Override protected void afterInit() {

    }


    /**
     * Any touch event that reaches the activity, meaning one no child view consumed, finishes it
     * before the default handling runs.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }

    /**
     * SMS gets no link or title and an empty image argument; the url is appended straight to
     * content, so content "Hi " with share_url "u" sends the text "Hi u".
     */
    private void shareSms(){
        ShareHelper.shareWebLink(self(),SHARE_MEDIA.SMS,null,null,"",content+shareUrl, shareListener);
    }

    /**
     * The five app targets pass the same arguments and differ only in the SHARE_MEDIA value.
     */
    private void shareQq(){
        ShareHelper.shareWebLink(this,SHARE_MEDIA.QQ,shareUrl,title,imageUrl,content, shareListener);
    }

    private void shareQzone(){
        ShareHelper.shareWebLink(this,SHARE_MEDIA.QZONE,shareUrl,title,imageUrl,content, shareListener);
    }

    private void shareWechat(){
        ShareHelper.shareWebLink(this,SHARE_MEDIA.WEIXIN,shareUrl,title,imageUrl,content, shareListener);
    }

    private void shareWechatMoments(){
        ShareHelper.shareWebLink(this,SHARE_MEDIA.WEIXIN_CIRCLE,shareUrl,title,imageUrl,content, shareListener);
    }

    private void shareSina(){
        ShareHelper.shareWebLink(this,SHARE_MEDIA.SINA,shareUrl,title,imageUrl,content, shareListener);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Initialised with the instance, so it exists before any share method runs; the start and
     * result callbacks do nothing, error shows the throwable's message in a long toast, and cancel
     * shows a long toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareActivity.this,"失败"+t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this,"取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Every view registered in initListener has a case here; any other id does nothing.
     */
    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_shareCancel:
                finish();
                break;
            case R.id.tv_share2Sms:
                shareSms();
                break;
            case R.id.tv_share2QQ:
                shareQq();
                break;
            case R.id.tv_share2QQZone:
                shareQzone();
                break;
            case R.id.tv_share2Wx:
                shareWechat();
                break;
            case R.id.tv_share2WxCircle:
                shareWechatMoments();
                break;
            case R.id.tv_share2Xina:
                shareSina();
                break;
        }
    }
}
