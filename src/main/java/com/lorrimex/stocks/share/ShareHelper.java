/*
 * Shares a web page link to one chosen platform through the Umeng social SDK. The thumbnail is
 * given either as an image URL or as a Bitmap. Both methods first check that the platform's client
 * app is installed; if not, they show a centered toast and return. They then build a UMWeb with
 * title, thumbnail and description and send it through ShareAction with the caller's listener. The
 * context is cast to Activity for both the install check and the share, so it must be an Activity.
 */
package com.lorrimex.stocks.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lorrimex.stocks.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareHelper {


    public static void shareWebLink(Context context, SHARE_MEDIA media, String url, String title, String thumbUrl, String description, UMShareListener umShareListener) {
        if (!UMShareAPI.get(context).isInstall((Activity) context, media)) {
            ToastUtils.showCenterText("未安装相关客户端");
            return;
        }
        // A null or empty url ends the call silently, with no toast and no callback. Only this
        // method checks the url.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(context, thumbUrl));  //缩略图
        web.setDescription(description);//描述
        // The listener is attached before setPlatform and share, so it receives the outcome of
        // this share request.
        new ShareAction((Activity) context)
                .withMedia(web)
                .setCallback(umShareListener)//回调监听器
                .setPlatform(media)
                .share();
    }

    /**
     * Same flow as shareWebLink, except the thumbnail is built from a Bitmap and the url is passed
     * on without an emptiness check.
     */
    public static void shareWebBitmap(Context context, SHARE_MEDIA media, String url, String title, Bitmap thumbUrl, String description, UMShareListener umShareListener) {
        if (!UMShareAPI.get(context).isInstall((Activity) context, media)) {
            ToastUtils.showCenterText("未安装相关客户端");
            return;
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(context, thumbUrl));  //缩略图
        web.setDescription(description);//描述
        new ShareAction((Activity) context)
                .withMedia(web)
                .setCallback(umShareListener)//回调监听器
                .setPlatform(media)
                .share();
    }

}
