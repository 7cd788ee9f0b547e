/*
 * Shows the safety-guarantee web page in a WebView owned by a lazily created shared fragment. The
 * root view is built once, cached, and detached from any earlier parent before it is returned
 * again. When the fragment is destroyed, the WebView is removed and destroyed, and the shared
 * reference is cleared if it still points here.
 */
package com.core.carp.homepage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.core.carp.R;
import com.core.carp.base.BaseFragment;
import com.core.carp.utils.PreferenceUtils;

public class SafeGuaranteeWebFragment extends BaseFragment{

	private View rootView;
	public WebView webView;

	private static  SafeGuaranteeWebFragment instance;
	/**
	 * Guarded by the class lock, which onDestroy also takes before clearing the reference.
	 */
	public static synchronized SafeGuaranteeWebFragment getInstance() {
		if (instance == null){
			instance = new  SafeGuaranteeWebFragment();
		}
		return instance;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// First creation, or the first after onDestroy, runs the four init steps in order; later
		// calls reuse the cached view.
		if (rootView == null) {
			tag="Frg_AnQuanBZ";
			rootView = inflater.inflate(R.layout.frg_web, null);

			initData();
			initView(rootView);
			initListener();
			afterInit();
		}
		// Detaching first avoids the exception Android raises when a view that already has a
		// parent is added again.
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The parent cast assumes the WebView is still inside its layout at this point.
		if (webView != null) {
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
		rootView = null;
		synchronized (SafeGuaranteeWebFragment.class) {
			// Clearing only when it matches keeps a newer instance created by getInstance from
			// being dropped.
			if (instance == this) {
				instance = null;
			}
		}
	}

	@Override
	protected void initData() {
		
	}
	
	/**
	 * 初始化view
	 *
	 * @param view
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView(View view) {

	 webView = (WebView)view.findViewById(R.id.my_web);
	 // Loads the address stored under "about_safe", resolved through the depository-flag helper.
	 String str = PreferenceUtils.getWebUrlWithCunFlag(getActivity(), "about_safe");
	 webView.loadUrl(str);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setAppCacheEnabled(true);
    webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64; Trident/7.0; rv:11.0) like android Gecko/ExampleFinanceApp");
    // -1 is WebSettings.LOAD_DEFAULT.
    webView.getSettings().setCacheMode(-1);
    // With a client set, followed links stay in this WebView; the overrides add nothing beyond the
    // superclass.
    webView.setWebViewClient(new WebViewClient() {
    	
    	@Override
    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
    		super.onPageStarted(view, url, favicon);
    	
    	}
    	
    	@SuppressLint("NewApi")
    	@Override
    	public void onPageFinished(WebView view, String url) {
    		super.onPageFinished(view, url);
    	
    	}
    });
		
		
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void afterInit() {
		
	}

}
