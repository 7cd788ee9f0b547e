/*
 * Works with a Tencent SDK WebView that shows article HTML. It wraps a fragment in a full page
 * with a fixed viewport and body style, and can tag the last paragraph. It adds image click
 * handlers that call window.jsAndroid.onShowImage, and it tears the view down.
 */
package com.lorrimex.stocks.util;

import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;

public class WebViewUtils {

    public static void injectImageClick(WebView webView) {
        // Defines img() in the page, which collects every image src. It gives each img an onclick
        // that passes its own src and all srcs joined by commas to onShowImage. The second loadUrl
        // runs img(), so only img elements present at that moment get handlers.
        webView.loadUrl("javascript:function img(){" +
                "        var imgUrls = [],            " +
                "href=document.getElementsByTagName(\"img\");" +
                "        for(var i = 0; i < href.length; i++){" +
                "            imgUrls.push(href[i].src);" +
                "        }" +
                "        for(var i=0;i<href.length;i++){" +
                "        var a=document.getElementsByTagName(\"img\")[i];" +
                "        a.onclick=function(){" +
                "        window.jsAndroid.onShowImage(this.src,imgUrls.toString())" +
                "        };" +
                "    }" +
                "}");

        webView.loadUrl("javascript:img()");
    }

    public static String markLastParagraph(String html, boolean hasTopic){

        if (hasTopic){
            // Rewrites the last "<p" into "<p id=\"lastp\" ". For example, "<p>a</p><p>b</p>" ends
            // with "<p id=\"lastp\" >b</p>". Without a match, or when hasTopic is false, the HTML
            // is returned as is.
            int index = html.lastIndexOf("<p");
            if (index >= 0) {
                int length = html.length();
                html = html.substring(0, index) + "<p id=\"lastp\" " + html.substring(index + 2, length);
            }
        }
        return html;


    }


    public static String wrapHtml(String htmlString){
        // The fragment goes inside body. Padding of 12 px with border-box keeps the 100% width
        // from overflowing, and the 62.5% font scales the base text size down.
        return "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\"/>\n" +
                "    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n" +
                "    <title></title>\n" +
                "\n" +
                "    <style type=\"text/css\">\n" +
                "        html {\n" +
                "            width: 100%\n" +
                "        }\n" +
                "\n" +
                "        body {\n" +
                "            width: 100%;\n" +
                "            margin: 0px;\n" +
                "            padding: 12px;\n" +
                "            box-sizing:border-box;" +
                "            font: 62.5% arial, sans-serif;\n" +
                "        }\n" +
                "\n" +
                "    </style>\n" +
                "\n" +
                "<body>\n" +
                htmlString +
                "</body>\n" +
                "</head>\n" +
                "</html>";
    }


    public static void destroyWebView(WebView webView) {
        // The parent must be a non-null ViewGroup, so the WebView has to still be attached when
        // this runs. Removing it first detaches it from the layout before destroy.
        webView.removeAllViews();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.setTag(null);
        webView.clearHistory();
        webView.destroy();
    }



}
