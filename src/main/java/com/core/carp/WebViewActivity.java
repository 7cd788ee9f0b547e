/*
 * Shows a web page in an X5WebView and turns special links clicked in that page into native
 * screens, login prompts and share actions. onCreate reads the intent extras, configures the view
 * and asks for storage permission, then calls loadActivityInfo. When a picId is known,
 * loadActivityInfo fetches activity data that replaces the url, title and share settings; it then
 * calls initWebViewClient, which installs the link interceptor and loads the url.
 * shouldOverrideUrlLoading routes each "iosaction::Share:" mark to a transfer flow, login, asset
 * list or share popup. Share buttons call ShareHelper, and shareListener reports the result to the
 * server and reloads the page. bankStatus, the pending share marks and the remembered money and
 * mark are shared across these paths and are refreshed in onResume and onActivityResult.
 */
package com.core.carp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.by.discount.ui.MainActivity;
import com.by.discount.util.CookieUtils;
import com.core.carp.address.MyGiftActivity;
import com.core.carp.asset.AssetsListActivity;
import com.core.carp.asset.AssetsWeekActivity;
import com.core.carp.asset.MyTotalAssetsActivity;
import com.core.carp.bank_card.BindCardActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.experience_gold.ExperienceGoldActivity;
import com.core.carp.login.LoginNewActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.pocket.BankToLQActivity;
import com.core.carp.session.ActivityStack;
import com.core.carp.session.AppConfig2;
import com.core.carp.session.LoginChecker;
import com.core.carp.trade.DayDayUpZRActivity;
import com.core.carp.trade.turn_in.TurnInCustomActivity;
import com.core.carp.ui.OpenAccountDialog;
import com.core.carp.ui.cunguan.TurnInActivity;
import com.core.carp.ui.dialog.CallDialog;
import com.core.carp.ui.dialog.WeChatDialogFragment;
import com.core.carp.utils.AppLog;
import com.lorrimex.stocks.util.WebJsBridge;
import com.core.carp.utils.PopupHelper;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.core.carp.utils.UrlParser;
import com.core.carp.utils.web.FilePathResolver;
import com.core.carp.utils.web.WebChromeFileChooser;
import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.http.HttpClient;
import com.lorrimex.stocks.share.ShareHelper;
import com.lorrimex.stocks.ui.web.X5WebView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.social.UMSocialService;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Collections;
import java.util.Map;

import model.Index;

import modelV4.OneActivityInfo;

import org.json.JSONObject;

/**
 * Activity that both renders the web page and handles each native action the page asks for. View
 * clicks from the title bar and the share popup all come to onClick.
 */
public class WebViewActivity extends Base2Activity implements View.OnClickListener{

	/**
	 * web页面（自身的）
	 */
	private X5WebView webView;
	/**
	 * 标题
	 */
	private String pageTitle;
	/**
	 * 地址（要跳转到的url）
	 */
	private String url;
	/**
	 * 是否来自易道
	 */
	private boolean isFromYidao;
	/**
	 * Shown and updated by the chrome client bound in onCreate.
	 */
	private ProgressBar progressBar;
	/**
	 * Filled from the intent title and updated by the chrome client as pages load.
	 */
	private TextView titleView;
	private Button unusedButton;
	/**
	 * Title-bar text relabelled in onCreate; a tap finishes the activity from onClick.
	 */
	private TextView closeButton;
	/**
	 * Visible only when shareMark is "1" to "4"; a tap opens the share popup for a logged-in user.
	 */
	private ImageView shareButton;

	/**
	 * Chrome client that also serves file-upload requests; permission and activity results are
	 * forwarded to it through FilePathResolver.
	 */
	private WebChromeFileChooser chromeHandler;

	private UMSocialService socialService = null;
	/**
	 * Built from shareImageUrl after activity info loads.
	 */
	UMImage shareImage;
	/**
	 * Share title, link, description and image URL all come from the activity-info response and
	 * feed every ShareHelper call.
	 */
	private String wxTitle;
	private String shareDesc;
	private String shareLink;
	private String shareImageUrl;
	
	/**
	 * 用户id
	 */
	private String userId;
	
	/**
	 * 活动id
	 */
	private String picId;
	
	/**
	 * 是否是存管
	 */
	private boolean isCunguan;
	
	/**
	 * 存管开通状态
	 */
	private int cunOpenStatus;
	
	private int type = 0;
	/**
	 * 绑卡状态
	 */
	private int bankStatus;
	
	/**
	 * 交易密码状态
	 */
	private int dealPwdStatus;
	
	private PopupWindow  sharePopup;
	/**
	 * 是否popup打开
	 */
	private boolean popupShowing;
	/**
	 * Login request code used by several transfer branches; on RESULT_OK onActivityResult re-runs
	 * openTurnInWithCard with moneyValue, lastShareMark and an empty card id.
	 */
	private final int cardRequestCode=1201;
	/**
	 * Login request code for the 111128 branch; onActivityResult has no branch for it beyond
	 * reading the status and pwd extras.
	 */
	private final int bankRequestCode=1210;
	private final int REQUEST_SHARE_OTHER = 1866;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; those two calls must stay paired or
	 * the receiver leaks.
	 */
	private CloseReceiver closeReceiver;
	
	private JSONObject jsonParams;
	
	/**
	 * 分享标记，为1~4时显示分享按钮
	 */
	private String shareMark;
	/**
	 * 是否从“我的红包”点击进来的
	 */
	private boolean isFromMyGift;

	/**
	 * 是否从邀请好友进入
	 */
	private boolean isFromInviteFriend;

	/**
	 * 活动的event_key
	 */
	private String eventKey;
	
	/**
	 * is_card参数
	 */
	private String isCardFlag;
	
	/**
	 * 定义一个请求码
	 */
	private final static int REQUEST_ONE=1;

	private final static int REQUEST_TWO=2;

	private final static int REQUEST_THREE=3;

	private final static int REQUEST_FOUR=4;

	private final static int REQUEST_FIVE=5;

	private final static int REQUEST_EXTRA_ONE=1001;

	private final static int REQUEST_EXTRA_TWO=1002;

	private final static int REQUEST_EXTRA_THREE=1003;


	/**
	 * Used for login from an "lyaction" type 5 link and for the gift transfer screen; when either
	 * returns, onActivityResult calls HttpClient.request with the url and reloads the page.
	 */
	private final static int REQUEST_SHARE_LOGIN = 1023;
	
	/**
	 * 分享渠道，用于分享回调
	 */
	private int shareChannel;
	
	UMImage shareCircleImage;
	


	/**
	 * App-wide image loader, used to fetch bitmaps for the image-style share paths.
	 */
	private ImageLoader imageLoader = LorriMexApp.imageLoader;

	/**
	 * Wraps the caller's bundle under the "params" extra; getParamsUrl reads its "url" entry when
	 * no "path" extra was given.
	 */
	public static void launch(Context context, Bundle bundle){
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("params", bundle);
		context.startActivity(intent);
	}
	
	/**
	 * 获取传过来的url
	 */
	private String getParamsUrl(){
		// Fallback source of the page url when the "path" extra is empty; returns null when no
		// "params" bundle exists.
		Intent intent = getIntent();
		Bundle params = intent.getBundleExtra("params");
		if(params == null)
			return null;
		// The bundle must hold a "url" entry, since toString on a missing value throws
		// NullPointerException.
		return params.get("url").toString();
	}
	
	/**
	 *定义一个获取SD卡授权的请求码
	 */
	private int permissionRequestCode=3004;

	/**
	 * 是否已获得存储权限
	 */
	private boolean storagePermitted = true;

	/**
	 * Setup order matters: extras and views first, then settings, receiver and chrome client, and
	 * finally loadActivityInfo, which is the only path that installs the WebViewClient and loads
	 * the page.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_web_view_carp);
		tag = "WebViewActivity";
		// Refreshed again in onResume, so a login in another screen is picked up on return.
		userId=PreferenceUtils.getUserString(this, "uid");

		// Only the write permission is checked, but read and write are both requested; until the
		// answer arrives storagePermitted stays false and loadActivityInfo returns early.
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			storagePermitted = false;
			ActivityCompat.requestPermissions(WebViewActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
		} else {
			storagePermitted = true;
		}

		Intent intent = getIntent();
		pageTitle = intent.getStringExtra("title");
		isFromYidao = intent.getBooleanExtra("isFromYidao", false);
		isFromMyGift = intent.getBooleanExtra("isFromMyGift", false);
		// The "path" extra wins; the "params" bundle url is used only when "path" is null or
		// empty.
		url = intent.getStringExtra("path");
		if(TextUtils.isEmpty(url)){
			url = getParamsUrl();
		}
		isFromInviteFriend = intent.getBooleanExtra("yaoqingfriend", false);
		isCardFlag = intent.getStringExtra("is_card");
		// Defaults to true, so CloseReceiver finishes this screen on the close broadcast unless
		// the caller passed false.
		isFromMenu = intent.getBooleanExtra("isFromMenu", true);
		titleView = (TextView) findViewById(R.id.title_center_text);

		findViewById(R.id.layout_back).setOnClickListener(this);
		shareMark = intent.getStringExtra("mark");
		closeButton = (TextView) findViewById(R.id.tv_title_child);
		closeButton.setTextColor(getResources().getColor(R.color.orange));
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setText("关闭");
		closeButton.setOnClickListener(this);
		shareButton = (ImageView) findViewById(R.id.iv_share);
		shareButton.setOnClickListener(this);
		picId=intent.getStringExtra("picId");

		// With no usable picId extra, the activity id is taken from the url's "activity_id" query
		// parameter.
		if(TextUtils.isEmpty(picId)||("0".equals(picId))){
			picId=(String)UrlParser.parse(url).get("activity_id");
		}
		eventKey=intent.getStringExtra("event_key");
		shareStyle=intent.getStringExtra("share_type");
		
		// Defaulting to "0" keeps the equals calls below free of null and hides the share button.
		if(shareMark == null)
			shareMark = "0";

		//显示分享图标
		if(shareMark.equals("1")||shareMark.equals("2")||shareMark.equals("3")||shareMark.equals("4")){
			shareButton.setVisibility(View.VISIBLE);
			// 延时100毫秒更新一次
			Handler handler = new Handler();
			// Posted 100 ms later on the main looper; applyPendingMark acts only when a pending
			// share or gift mark is non-empty at that moment.
			handler.postDelayed(new Runnable() {
				public void run() {
					applyPendingMark(false);
				}
			}, 100);
		}else{
			shareButton.setVisibility(View.GONE);
		}
		webView = (X5WebView) findViewById(R.id.my_web);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// Remote debugging of web contents is switched off on KitKat and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			X5WebView.setWebContentsDebuggingEnabled(false);
		}
		
		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64; Trident/7.0; rv:11.0) like android Gecko/exampleApp");
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDisplayZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);   
		// Despite its name, this holds the display width in pixels; the scale tiers below follow
		// it, e.g. 720 px is above 650 and gives 190, and 480 px is above 450 and gives 140.
		int mDensity = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		if (mDensity > 650)
			webView.setInitialScale(190);
		else if (mDensity > 520)
			webView.setInitialScale(160);
		else if (mDensity > 450)
			webView.setInitialScale(140);
		else if (mDensity > 300)
			webView.setInitialScale(120);
		else
			webView.setInitialScale(100);
		// Called last, this replaces the SINGLE_COLUMN layout set earlier, so NARROW_COLUMNS is
		// what takes effect.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Exposed to page scripts as window.android; onPageFinished calls
		// window.android.showSource through this bridge.
		webView.addJavascriptInterface(new WebJsBridge(), "android");
		// Downloads are handed to other apps rather than fetched here.
		webView.setDownloadListener(new DownloadStartListener());

		// Listens for the "com.core.carp.editaddressclose" action sent elsewhere in the app.
		closeReceiver = new CloseReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.core.carp.editaddressclose");
		registerReceiver(closeReceiver, intentFilter);
		
		// Binding the title and progress bar before the client is set lets the first load update
		// them.
		chromeHandler = new WebChromeFileChooser(this);
		chromeHandler.bindViews(titleView, progressBar);
		webView.setWebChromeClient(chromeHandler);

        // When storage permission is still pending this returns at once, and
        // onRequestPermissionsResult calls it again.
        loadActivityInfo();
	}



	/**
	 * Both the storage request from onCreate and the camera request for uploads arrive here, told
	 * apart by request code.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == permissionRequestCode) {
			try {
				// Results follow the request order, read then write. Example: read granted and
				// write denied sets storagePermitted true, then shows the toast and finishes the
				// top activity for the write entry. An empty result array from a dismissed dialog
				// throws inside the try and shows the failure toast.
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					storagePermitted = true;
				} else {
					ToastUtils.show(this, "权限被禁止，会导致很多app功能无法正常使用");
					ActivityStack.getInstance().finishTop();
				}
				if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					storagePermitted = true;
				} else {
					ToastUtils.show(this, "权限被禁止，会导致很多app功能无法正常使用");
					ActivityStack.getInstance().finishTop();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				ToastUtils.show(this, "授权操作失败!");
			} finally {
                // Runs on every outcome; if storagePermitted is still false, loadActivityInfo
                // returns without loading.
                loadActivityInfo();
			}
		}
		// Camera permission for a page file upload: when granted, capture starts; when denied, the
		// pending chooser callback is cancelled so the page is not left waiting.
		if (requestCode == FilePathResolver.REQUEST_CODE) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					FilePathResolver.startCameraCapture(this);
			} else {
				ToastUtils.show(this, "权限被禁止，无法上传照片，请重试");
				chromeHandler.cancelCallback();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Clears the mark saved when a logged-out user tapped a 111113 link, so it doesn't outlive
		// this screen.
		PreferenceUtils.saveString(getBaseContext(),"activity_mark","");
	}

	/**
	 * 重写返回键的实现
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back handling order: splash-ad entry goes to MainActivity, then the "yidao" entry opens
		// AnnouncementActivity, then a red-bag page closes, and otherwise web history is popped.
		// Only the history case consumes the key; in the other cases super.onKeyDown still runs
		// after finishTop.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			/**
			 * 判断：是否是从开屏页面跳转过来
			 */
			boolean adBoolean=getIntent().getBooleanExtra("isFromStartAd", false);
			if(adBoolean){
				Intent it=new Intent(this,MainActivity.class);
				startActivity(it);
				Intent it2=new Intent();
				it2.setAction("com.core.carp.yidao");
				// Broadcasts the "com.core.carp.yidao" action after starting MainActivity from a
				// splash-ad entry.
				sendBroadcast(it2);
				ActivityStack.getInstance().finishTop();
			}else{
				if (isFromYidao) {
					startActivity(new Intent(this, AnnouncementActivity.class));
					ActivityStack.getInstance().finishTop();
				}else if("1".equals(isRedBag)){
					ActivityStack.getInstance().finishTop();
				}else{
					if (webView.canGoBack()) {
						webView.goBack();
						return true;
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 设置WebViewClient，拦截页面中的自定义链接，然后加载页面
	 */
	private void initWebViewClient(){
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedError(WebView view,
                                        int errorCode, String description, String failingUrl) {
				// Replaces the failed page with a blank one before dismissing the loading
				// indicator.
				view.loadUrl("about:blank");
				AppLog.logVerbose("cccccccc", "加载失败");
				super.onReceivedError(view,errorCode,description, failingUrl);
				dismissLoading();
			}

			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler sslerrHandler, SslError s) {
				super.onReceivedSslError(webView, sslerrHandler, s);
				// Cancelling the handler stops a page with a certificate error from loading.
				sslerrHandler.cancel();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				boolean b = popupShowing;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissLoading();
				// After each load the page's HTML is passed to the bridge's showSource method.
				view.loadUrl("javascript:window.android.showSource('<head>'+" +
						"document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every intercepted navigation first clears both pending marks, so only the mark
				// of this click can open a share popup. Checks run in order: service link, "tel:",
				// "lyaction:", then "iosaction::Share:".
				AppLog.logVerbose("拦截id", url);
				boolean canReplace = false;
				pendingShareMark="";
				pendingGiftMark="";
				//打开微信公众号弹窗
				if (url!=null&&url.contains("iosaction::service:" + "1112&")){
					String weixinnumber=url.replace("iosaction::service:" + "1112&", "");
					openWeixinDialog(weixinnumber);
					canReplace=true;
					return canReplace;
				}
				// The dialog shows the number without "tel:" and dashes, e.g. "tel:12-34" shows
				// "1234", while the dial intent keeps the dashes.
				if (url.contains("tel:")) {
					CallDialog dialog = new CallDialog(WebViewActivity.this, "呼叫客服", url.replace("tel:", "")
							.replaceAll("-", ""));
					dialog.phoneButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url.replace("tel:", ""))));
							dialog.dismiss();
						}
					});
					dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
					canReplace=true;
				} else if (url.startsWith("lyaction:")) {
					// Example: "lyaction:type=5&a=1" gives {type=5, a=1}. The case value 53 is the
					// hash of "5", and the equals check guards against other strings with the same
					// hash; any other type returns false.
					String param = url.substring("lyaction:".length());
					String actid;
					Map<String, String> map = parseParams(param);
					actid = map.get("type");
					switch (actid.hashCode()) {
						case 53:
							if (actid.equals("5")) {
								//验证是否登录
								loginForResult(1023);
								canReplace = true;
							}
							break;
						default:
							canReplace = false;
							break;
					}

				} else {
					String mark=null;
					// The mark is everything after the share prefix, e.g.
					// "iosaction::Share:111112&Money:100" gives "111112&Money:100"; any other URL
					// falls to the final else and is left to the WebView.
					if (url!=null&&url.contains("iosaction::Share:")) {
						mark=url.replace("iosaction::Share:", "");
					}
					if(mark != null){
						//验证是否登录
						boolean isLogged=LoginChecker.isLoggedIn(WebViewActivity.this);
						// A logged-out user is sent to login with code 1023 whatever the mark, and
						// the navigation is blocked. A mark with 111113 is first saved under
						// "activity_mark" and later cleared in finish.
						if (!isLogged) {
							if (mark.contains("111113")){
								PreferenceUtils.saveString(getBaseContext(),"activity_mark",mark);
							}
							loginForResult(1023);
							return true;
						} else {
							// Branches are tried in order and most use contains, so a mark is
							// handled by the first code it contains; codes tested with equals must
							// match the whole mark.
							if(mark.equals("111111")){
							}else if(mark.contains("111112")){
								String money="";
								String cardID="";
								//记住最后一个点击事件
								lastShareMark=mark;
								webView.stopLoading();
								if (isLogged) {
									// Marks are "&"-separated "Key:value" pieces; each loop takes
									// the first piece containing the key and strips the prefix.
									// Example: "111112&CardID:7&Money:100" gives cardID "7" and
									// money "100", and a missing key leaves "".
									String[] urlstrs=mark.split("&");
									for(int i=0;i<urlstrs.length;i++){
										if(urlstrs[i].contains("CardID")){
											cardID=urlstrs[i].replace("CardID:", "");
											break;
										}
									}
									for(int i=0;i<urlstrs.length;i++){
										if(urlstrs[i].contains("Money")){
											money=urlstrs[i].replace("Money:", "");
											break;
										}
									}
									// Kept for the replay in onActivityResult together with
									// lastShareMark.
									moneyValue=money;
									openTurnInWithCard(money,mark,cardID);
									canReplace=false;
								} else {
									loginForResult(1201);
								}
							}else if(mark.contains("111130")){
								//记住最后一个点击事件
								lastShareMark=mark;
								webView.stopLoading();
								if (isLogged) {
									String[] urlstrs=mark.split("&");
									String money="";
									for(int i=0;i<urlstrs.length;i++){
										if(urlstrs[i].contains("Money")){
											money=urlstrs[i].replace("Money:", "");
											break;
										}
									}
									moneyValue=money;
									openTurnIn17(money, mark);
									canReplace=false;
								} else {
									loginForResult(1201);
								}
							}else if(mark.contains("111113")){
								webView.stopLoading();
								if (!isLogged) {
									loginFromMenu();
								}
							}else if(mark.equals("111114")){
								openExperienceGold(mark);
							}else if(mark.equals("111115")){
								openSecurityCard(mark);
							}else if(mark.contains("111116")){
								//发红包
								webView.stopLoading();
								// Example: "111116&Giftid:9&Money:50" gives giftid "9" and money
								// "50" for openGiftTurnIn.
								String[] urlstrs=mark.split("&");
								String giftid="";
								for(int i=0;i<urlstrs.length;i++){
									if(urlstrs[i].contains("Giftid")){
										giftid=urlstrs[i].replace("Giftid:", "");
										break;
									}
								}
								String money="";
								for(int i=0;i<urlstrs.length;i++){
									if(urlstrs[i].contains("Money")){
										money=urlstrs[i].replace("Money:", "");
										break;
									}
								}
								if (isLogged) {
									openGiftTurnIn(money, mark,giftid);
									canReplace=false;
								} else {
									loginForResult(100);
								}
							}else if(mark.contains("111127")){
								webView.stopLoading();
								String[] urlstrs=mark.split("&");
								String giftid="";
								for(int i=0;i<urlstrs.length;i++){
									if(urlstrs[i].contains("Giftid")){
										giftid=urlstrs[i].replace("DayGiftid:", "");
										break;
									}
								}
								String money="";
								for(int i=0;i<urlstrs.length;i++){
									if(urlstrs[i].contains("Money")){
										money=urlstrs[i].replace("Money:", "");
										break;
									}
								}
								if (isLogged) {
									// Only the parsed money and the whole mark are passed on.
									openDayTurnIn(money, mark);
									canReplace=false;
								} else {
									loginForResult(100);
								}
							}else if(mark.contains("111117")){
 								webView.stopLoading();
								if (isLogged) {
									//分享
									pendingShareMark=mark;
									applyPendingMark(false);
								} else {
									loginForResult(100);
								}
							}else if(mark.contains("111118")){
								webView.stopLoading();
								if (isLogged) {
									//分享
									pendingShareMark=mark;
									applyPendingMark(false);
								} else {
									loginForResult(100);
								}
							}else if(mark.contains("111119")){
								webView.stopLoading();
								if (isLogged) {
									String[] urlstrs=mark.split("&");
									for(int i=0;i<urlstrs.length;i++){
										if(urlstrs[i].contains("pic_id")){
											// The new picId makes loadActivityInfo fetch that
											// activity, install a fresh WebViewClient and load its
											// url.
											picId=urlstrs[i].replace("pic_id:", "");
											break;
										}
									}
									loadActivityInfo();
									canReplace=false;
								} else {
									loginForResult(100);
								}
							}else if(mark.equals("111120")){
								webView.stopLoading();
								if (isLogged) {
									Intent it2=new Intent();
									it2.setClass(WebViewActivity.this, MyGiftActivity.class);
									startActivity(it2);
								}else{
									loginForResult(100);
								}
							}else if(mark.equals("111121")){
								webView.stopLoading();
								Intent it2=new Intent();
								it2.setClass(WebViewActivity.this, MainActivity.class);
								// NEW_TASK with CLEAR_TOP brings an existing MainActivity forward
								// and asks it, via the extra, to show its financial section.
								it2.putExtra("jump_to_financial", true);
								it2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(it2);
							}else if(mark.equals("111122")){
								webView.stopLoading();
								if (isLogged) {
									Intent it2=new Intent();
									it2.setClass(WebViewActivity.this, MyCardActivity.class);
									startActivity(it2);
									// Leaves the card list in place of this page by finishing the
									// top activity after starting it.
									ActivityStack.getInstance().finishTop();
								}else{
									loginForResult(100);
								}
							}else if(mark.equals("111132")){
								webView.stopLoading();
								if (isLogged) {
									//加息券
									Intent it2=new Intent();
									it2.setClass(WebViewActivity.this, MyCardActivity.class);
									it2.putExtra("isjiaxi", true);
									startActivity(it2);
									ActivityStack.getInstance().finishTop();
								}else{
									loginForResult(100);
								}
							}else if(mark.contains("111123")){
								webView.stopLoading();
								if (isLogged) {
									String[] urlstrs=mark.split("&");
									String money="";
									for(int i=0;i<urlstrs.length;i++){
										if(urlstrs[i].contains("Money")){
											money=urlstrs[i].replace("Money:", "");
											break;
										}
									}
									openSevenDayTurnIn(money, mark);
									canReplace=false;
								} else {
									loginForResult(1201);
								}
							}else if(mark.contains("111124")){
								webView.stopLoading();
								if (isLogged) {
									//分享红包
									pendingGiftMark=mark;
									applyPendingMark(false);
								}else{
									loginForResult(100);
								}
							}else if(mark.contains("111126")){
								//记住最后一个点击事件
								lastDealMark=mark;
								webView.stopLoading();
								if (isLogged) {
									String[] urlstrs=mark.split("&");
									String money="";
									for(int i=0;i<urlstrs.length;i++){
										if(urlstrs[i].contains("Money")){
											money=urlstrs[i].replace("Money:", "");
											break;
										}
									}
									openHqTurnIn(money, mark);
									canReplace=false;
								} else {
									loginForResult(1201);
								}
							}else if(mark.contains("111128")){
								//记住最后一个点击事件
								lastDealMark=mark;
								webView.stopLoading();
								if (isLogged) {
									String[] urlstrs=mark.split("&");
									String money="";
									for(int i=0;i<urlstrs.length;i++){
										if(urlstrs[i].contains("Money")){
											money=urlstrs[i].replace("Money:", "");
											break;
										}
									}
									openLqTurnIn(money, mark);
									canReplace=false;
								} else {
									loginForResult(bankRequestCode);
								}
							}else if(mark.contains("111129")){
								//记住最后一个点击事件
								lastDealMark=mark;
								AppLog.logVerbose("qqqqqqqqq", ".."+lastDealMark);
								webView.stopLoading();
								if (isLogged) {
									String[] urlstrs=mark.split("&");
									String tradeNum="";
									for(int i=0;i<urlstrs.length;i++){
										// TradeNum picks the screen: 0, 2, 3 and 4 open
										// AssetsListActivity with account_type 11, 13, 15 and 49;
										// 1 opens AssetsWeekActivity with 12; any other value
										// opens nothing.
										if(urlstrs[i].contains("TradeNum")){
											tradeNum=urlstrs[i].replace("TradeNum:", "");
											break;
										}
									}
									//按TradeNum打开对应的资产列表
									Intent it=new Intent(WebViewActivity.this,AssetsListActivity.class);
									if("0".equals(tradeNum)){
										it.putExtra("account_type", 11);
										it.putExtra("action_type", 1);
										startActivity(it);
									}else if("1".equals(tradeNum)){
										Intent it1=new Intent(WebViewActivity.this,AssetsWeekActivity.class);
										it1.putExtra("account_type", 12);
										it1.putExtra("action_type", 1);
										startActivity(it1);
									}else if("2".equals(tradeNum)){
										it.putExtra("account_type", 13);
										it.putExtra("action_type", 1);
										startActivity(it);
									}else if("3".equals(tradeNum)){
										it.putExtra("account_type", 15);
										it.putExtra("action_type", 1);
										startActivity(it);
									}else if("4".equals(tradeNum)){
										it.putExtra("account_type", 49);
										it.putExtra("action_type", 1);
										startActivity(it);
									}
									canReplace=false;
								} else {
									loginForResult(0);
								}
							}else if(mark.equals("211111")){
								//我的总资产入口
								webView.stopLoading();
								if (isLogged) {
									Intent it2=new Intent();
									it2.setClass(WebViewActivity.this, MyTotalAssetsActivity.class);
									startActivity(it2);
									ActivityStack.getInstance().finishTop();
								}else{
									loginForResult(100);
								}
							}else if(mark.equals("")){
								canReplace=false;
							}else{
								canReplace=true;
							}
						}
					}else{
						canReplace=false;
					}
				}
				return canReplace;
			}
		});
		// Loading happens only after the client is set, so the first page's links are intercepted
		// too.
		loadUrlPage();
	}
	
	/**
	 * 根据picid加载详细活动信息
	 */
	private void loadActivityInfo(){
		// Returns without loading anything; the permission result callback calls this method
		// again.
		if(!storagePermitted)
			return;
		 // A picId of "0" counts as absent, the same rule onCreate uses.
		 if(!TextUtils.isEmpty(picId)&&!("0".equals(picId))){
			 HttpClient.request("Share/oneActivityInfo", new HttpObserver<OneActivityInfo>() {
				 @Override
				 public void onSuccess(OneActivityInfo oneActivityInfo) {
					 AppLog.logVerbose("单个活动接口",oneActivityInfo.toString());
					 pageTitle = oneActivityInfo.getTitle();
					 // Server values replace those taken from the intent, including url, so the
					 // page that loads is the one the server names.
					 url=oneActivityInfo.getUrl();
					 //shareMark是否可以分享
					 shareMark=oneActivityInfo.getShare_type();
					 picId=oneActivityInfo.getActivity_id();
					 isCardFlag=oneActivityInfo.getIs_card();
					 // eventKey is set to the activity id, not read from a separate field.
					 eventKey=oneActivityInfo.getActivity_id();
					 shareStyle = oneActivityInfo.getShare_show_type();
					 isRedBag=oneActivityInfo.getIs_red_bag();
					 shareLink = oneActivityInfo.getWx_url();
					 shareImageUrl=oneActivityInfo.getWx_share_img();
					 shareDesc=oneActivityInfo.getWx_desc();
					 wxTitle=oneActivityInfo.getWx_title();

					 shareImage = new UMImage(WebViewActivity.this, shareImageUrl);
					 //显示分享图标
					 if(shareMark == null)
						 shareMark = "0";
					 // Recomputes share-button visibility with the same 1 to 4 rule as onCreate,
					 // since shareMark may have changed.
					 if(shareMark.equals("1")||shareMark.equals("2")||shareMark.equals("3")||shareMark.equals("4")){
						 shareButton.setVisibility(View.VISIBLE);
					 }else{
						 shareButton.setVisibility(View.GONE);
					 }
					 // needAuthorize turns off only when the response's authorize value is "1".
					 if("1".equals(oneActivityInfo.getAuthorize()))
					 	needAuthorize = false;
				 }
				 @Override
				 public void onFinish() {
					 super.onFinish();
					 // The page loads from onFinish, so it never loads before the activity data is
					 // applied.
					 initWebViewClient();
					 handleNoBankCard();
				 }
			 }, Pair.create("activity_id", picId));
		}else{
			 // Without an activity id the intent url loads straight away.
			 initWebViewClient();
		 }
	}

	/**
	 * 转入（account 13，带卡号）
	 * @param money
	 * @param multi
	 */
	private void openTurnInWithCard(String money,String multi,String cardID){
		isCunguan=PreferenceUtils.getBoolean(this, "is_cunguan");
		if(isCunguan){
			cunOpenStatus=PreferenceUtils.getInt(this, "cun_open");
			if(cunOpenStatus==2){
				Intent intent=new Intent(this,TurnInActivity.class);
				intent.putExtra("account", 13);
				intent.putExtra("isFromHDWeb", true);
				intent.putExtra("event_key", eventKey);
				intent.putExtra("is_card", isCardFlag);
				intent.putExtra("cardID", cardID);
				intent.putExtra("money", money);
				intent.putExtra("pay_mark", multi);
				startActivity(intent);
			}else{
				new OpenAccountDialog(this).show();
			}
		}else{
			if(1 == bankStatus){
				Intent it3=new Intent(WebViewActivity.this,BindCardActivity.class);
				it3.putExtra("uid", userId);
				it3.putExtra("pay_mark", multi);
				it3.putExtra("isFromHDWeb", true);
				it3.putExtra("cardID", cardID);
				it3.putExtra("isFromMainHqTurnOut",false);
				it3.putExtra("isMonthDetailTrunIn",true);
				it3.putExtra("event_key", eventKey);
				it3.putExtra("money", money);
				it3.putExtra("is_card", isCardFlag);
				it3.putExtra("opencity", "nocity");
				startActivity(it3);
			}else if(bankStatus == 0){
				handleNoBankCard();
			}else{
				Intent it=new Intent(this,TurnInCustomActivity.class);
				it.putExtra("account_type", 13);
				it.putExtra("isFromHDWeb", true);
				it.putExtra("is_card", isCardFlag);
				it.putExtra("cardID", cardID);
				it.putExtra("money", money);
				it.putExtra("pay_mark", multi);
				startActivity(it);
			}
		}
	}

	/**
	 * 转入（account 17）
	 * @param money
	 * @param multi
	 */
	private void openTurnIn17(String money,String multi){
		isCunguan=PreferenceUtils.getBoolean(this, "is_cunguan");
		if(isCunguan){
			cunOpenStatus=PreferenceUtils.getInt(this, "cun_open");
			if(cunOpenStatus==2){
				Intent intent=new Intent(this,TurnInActivity.class);
				intent.putExtra("account", 17);
				intent.putExtra("isFromHDWeb", true);
				intent.putExtra("event_key", eventKey);
				intent.putExtra("is_card", isCardFlag);
				intent.putExtra("money", money);
				intent.putExtra("pay_mark", multi);
				startActivity(intent);
			}else{
				new OpenAccountDialog(this).show();
			}
		}else{
			if(1 == bankStatus){
				Intent it3=new Intent(WebViewActivity.this,BindCardActivity.class);
				it3.putExtra("uid", userId);
				it3.putExtra("pay_mark", multi);
				it3.putExtra("isFromHDWeb", true);
				it3.putExtra("isFromMainHqTurnOut",false);
				it3.putExtra("is3DayDetailTrunIn",true);
				it3.putExtra("event_key", eventKey);
				it3.putExtra("money", money);
				it3.putExtra("is_card", isCardFlag);
				it3.putExtra("opencity", "nocity");
				startActivity(it3);
			}else if(bankStatus == 0){
				handleNoBankCard();
			}else{
				Intent it=new Intent(this,TurnInCustomActivity.class);
				it.putExtra("account_type", 17);
				it.putExtra("isFromHDWeb", true);
				it.putExtra("is_card", isCardFlag);
				it.putExtra("money", money);
				it.putExtra("pay_mark", multi);
				startActivity(it);
			}
		}
	}

	/**
	 * 转入（account 16）
	 * @param money
	 * @param multi
	 */
	private void openDayTurnIn(String money,String multi){
		isCunguan=PreferenceUtils.getBoolean(this, "is_cunguan");
		if(isCunguan){
			cunOpenStatus=PreferenceUtils.getInt(this, "cun_open");
			if(cunOpenStatus==2){
				Intent intent=new Intent(this,TurnInActivity.class);
				intent.putExtra("account", 16);
				intent.putExtra("isFromHDWeb", true);
				intent.putExtra("money", money);
				intent.putExtra("event_key", eventKey);
				intent.putExtra("pay_mark", multi);
				intent.putExtra("is_card", isCardFlag);
				startActivity(intent);
				Intent it2=new Intent();
				// Broadcasts the refresh action once the transfer screen has been started.
				it2.setAction("com.core.carp.zrrefresh");
				sendBroadcast(it2);
			}else{
				new OpenAccountDialog(this).show();
			}
		}else{
			if(1 == bankStatus){
				Intent it3=new Intent(WebViewActivity.this,BindCardActivity.class);
				it3.putExtra("uid", userId);
				it3.putExtra("pay_mark", multi);
				it3.putExtra("event_key", eventKey);
				it3.putExtra("money", money);
				it3.putExtra("isFromHDWeb", true);
				it3.putExtra("isFromMainHqTurnOut",false);
				it3.putExtra("isMonthDetailTrunIn",false);
				it3.putExtra("isYearDetailTrunIn",false);
				it3.putExtra("isDayTrunIn",true);
				it3.putExtra("opencity", "nocity");
				it3.putExtra("is_card", isCardFlag);
				startActivity(it3);
			}else if(bankStatus == 0){
				handleNoBankCard();
			}else{
				Intent it=new Intent(this,DayDayUpZRActivity.class);
				it.putExtra("sourceFrom", "day");
				it.putExtra("isFromHDWeb", true);
				it.putExtra("money", money);
				it.putExtra("event_key", eventKey);
				it.putExtra("pay_mark", multi);
				it.putExtra("is_card", isCardFlag);
				startActivity(it);
				Intent it2=new Intent();
				it2.setAction("com.core.carp.zrrefresh");
				sendBroadcast(it2);
			}
		}
	}

	/**
	 * 发给好友红包流程（account 15）
	 * @param money
	 * @param multi
	 */
	private void openGiftTurnIn(String money,String multi,String giftid){
		isCunguan=PreferenceUtils.getBoolean(this, "is_cunguan");
		if(isCunguan){
			cunOpenStatus=PreferenceUtils.getInt(this, "cun_open");
			if(cunOpenStatus==2){
				Intent intent=new Intent(this,TurnInActivity.class);
				intent.putExtra("account", 15);
				intent.putExtra("isFromHDWeb", true);
				intent.putExtra("money", money);
				intent.putExtra("event_key", eventKey);
				intent.putExtra("pay_mark", multi);
				intent.putExtra("giftid", giftid);
				intent.putExtra("is_card", isCardFlag);
				startActivity(intent);
				Intent it2=new Intent();
				it2.setAction("com.core.carp.zrrefresh");
				sendBroadcast(it2);
			}else{
				new OpenAccountDialog(this).show();
			}
		}else{
			if(1 == bankStatus){
				Intent it3=new Intent(WebViewActivity.this,BindCardActivity.class);
				it3.putExtra("uid", userId);
				it3.putExtra("pay_mark", multi);
				it3.putExtra("giftid", giftid);
				it3.putExtra("event_key", eventKey);
				it3.putExtra("money", money);
				it3.putExtra("isFromHDWeb", true);
				it3.putExtra("isFromMainHqTurnOut",false);
				it3.putExtra("isMonthDetailTrunIn",true);
				it3.putExtra("isYearDetailTrunIn",true);
				it3.putExtra("opencity", "nocity");
				it3.putExtra("is_card", isCardFlag);
				it3.putExtra("giftid", giftid);
				startActivity(it3);
			}else if(bankStatus == 0){
				handleNoBankCard();
			}else{
				Intent it=new Intent(this,TurnInCustomActivity.class);
				it.putExtra("account_type", 15);
				it.putExtra("isFromHDWeb", true);
				it.putExtra("money", money);
				it.putExtra("pay_mark", multi);
				it.putExtra("giftid", giftid);
				it.putExtra("is_card", isCardFlag);
				// The REQUEST_SHARE_LOGIN code makes onActivityResult reload the page when this
				// screen returns.
				startActivityForResult(it,REQUEST_SHARE_LOGIN);
				Intent it2=new Intent();
				it2.setAction("com.core.carp.zrrefresh");
				sendBroadcast(it2);
			}
		}
	}

	/**
	 * 转入（account 11）
	 * @param money
	 * @param multi
	 */
	private void openHqTurnIn(String money,String multi){
		isCunguan=PreferenceUtils.getBoolean(this, "is_cunguan");
		if(isCunguan){
			cunOpenStatus=PreferenceUtils.getInt(this, "cun_open");
			if(cunOpenStatus==2){
				Intent intent=new Intent(this,TurnInActivity.class);
				intent.putExtra("account", 11);
				intent.putExtra("isFromHDWeb", true);
				intent.putExtra("event_key", eventKey);
				intent.putExtra("money", money);
				intent.putExtra("pay_mark", multi);
				startActivity(intent);
			}else{
				new OpenAccountDialog(this).show();
			}

		}else{
			if(1 == bankStatus){
				Intent it3=new Intent(WebViewActivity.this,BindCardActivity.class);
				it3.putExtra("uid", userId);
				it3.putExtra("pay_mark", multi);
				it3.putExtra("isFromHDWeb", true);
				it3.putExtra("isHqDetailTrunIn", true);
				it3.putExtra("isFromMainHqTurnOut",true);
				it3.putExtra("event_key", eventKey);
				it3.putExtra("money", money);
				it3.putExtra("opencity", "nocity");
				startActivity(it3);
			}else if(bankStatus == 0){
				handleNoBankCard();
			}else{
				Intent it=new Intent(this,TurnInCustomActivity.class);
				it.putExtra("account_type", 11);
				it.putExtra("isFromHDWeb", true);
				it.putExtra("money", money);
				it.putExtra("pay_mark", multi);
				startActivity(it);
			}
		}
	}

	/**
	 * 零钱计划
	 * @param money
	 * @param multi
	 */
	private void openLqTurnIn(String money,String multi){
		if(1 == bankStatus){
			Intent it3=new Intent(WebViewActivity.this,BindCardActivity.class);
			it3.putExtra("uid", userId);
			it3.putExtra("pay_mark", multi);
			it3.putExtra("isFromHDWeb", true);
			it3.putExtra("isFromMainLQTurnOut",true);
			it3.putExtra("event_key", eventKey);
			it3.putExtra("money", money);
			it3.putExtra("opencity", "nocity");
			startActivity(it3);
		}else if(bankStatus == 0){
			handleNoBankCard();
		}else{
			Intent it=new Intent(this,BankToLQActivity.class);
			it.putExtra("isFromHDWeb", true);
			it.putExtra("event_key", eventKey);
			it.putExtra("money", money);
			it.putExtra("pay_mark", multi);
			it.putExtra("uid", userId);
			startActivity(it);
		}
	}

	/**
	 * 转入（account 12）
	 * @param money
	 * @param multi
	 */
	private void openSevenDayTurnIn(String money,String multi){
		isCunguan=PreferenceUtils.getBoolean(this, "is_cunguan");
		if(isCunguan){
			cunOpenStatus=PreferenceUtils.getInt(this, "cun_open");
			if(cunOpenStatus==2){
				Intent intent=new Intent(this,TurnInActivity.class);
				intent.putExtra("account", 12);
				intent.putExtra("event_key", eventKey);
				intent.putExtra("pay_mark", multi);
				intent.putExtra("money", money);
				startActivity(intent);
			}else{
				new OpenAccountDialog(this).show();
			}
		}else{
			if(1 == bankStatus){
				Intent it3=new Intent(WebViewActivity.this,BindCardActivity.class);
				it3.putExtra("uid", userId);
				it3.putExtra("is7DayDetailTrunIn", true);
				it3.putExtra("isFromMainHqTurnOut",false);
				it3.putExtra("isMonthDetailTrunIn",true);
				it3.putExtra("money", money);
				it3.putExtra("event_key", eventKey);
				it3.putExtra("is_card", isCardFlag);
				it3.putExtra("pay_mark", multi);
				it3.putExtra("opencity", "nocity");
				startActivity(it3);
			}else if(bankStatus == 0){
				handleNoBankCard();
			}else{
				Intent it=new Intent(this,TurnInCustomActivity.class);
				it.putExtra("account_type", 12);
				it.putExtra("is_card", isCardFlag);
				it.putExtra("pay_mark", multi);
				it.putExtra("money", money);
				startActivity(it);
			}
		}
	}

	/**
	 * 安全保障
	 */
	private void openSecurityCard(String mark){
		webView.stopLoading();
		//验证是否登录
		boolean isLogged=LoginChecker.isLoggedIn(WebViewActivity.this);
		if (isLogged) {
			if (1 == bankStatus) {
				Intent it3 = new Intent(WebViewActivity.this, BindCardActivity.class);
				it3.putExtra("isFromMainHqTurnOut", false);
				it3.putExtra("isMonthDetailTrunIn", true);
				it3.putExtra("pay_mark", mark);
				it3.putExtra("opencity", "nocity");
				it3.putExtra("isFromSecurity", true);
				startActivity(it3);
				ActivityStack.getInstance().finishTop();
			} else if (bankStatus == 0) {
				handleNoBankCard();
			}
		} else {
			loginForResult(100);
		}
	}

	/**
	 * 体验金
	 */
	private void openExperienceGold(String mark){
		webView.stopLoading();
		//验证是否登录
		boolean isLogged=LoginChecker.isLoggedIn(WebViewActivity.this);
		if (isLogged) {
				Intent it2=new Intent();
				it2.putExtra("pay_mark", mark);
				it2.setClass(this, ExperienceGoldActivity.class);
				startActivity(it2);

		} else {
			loginForResult(100);
		}
	}
	
	private void loadUrlPage(){
		if (!StringUtil.isEmpty(url)) {
			// The session cookie is synced for the url before loading, so the page request carries
			// the login.
			CookieUtils.syncCarpSessionCookie(this, url);

			webView.loadUrl(url);
			AppLog.logVerbose("url", ".." + url);
		}
		
		// Cleared before calling onResume so this extra refresh happens only on the first load;
		// that onResume clears pending marks, dismisses the popup and rereads userId and
		// bankStatus.
		if(isFromInviteFriend){
			isFromInviteFriend=false;
			onResume();
		}
	}

	public void onTitleChanged(String title){

	}

	/**
	 * 根据待处理的分享标记弹出分享窗口
	 */
	private void applyPendingMark(boolean refresh) {
		if (!TextUtils.isEmpty(pendingShareMark)) {
			if (pendingShareMark.contains("111117")) {
				String style="";
				style=pendingShareMark.replace("111117", "");
				shareStyle="1";
				try{
					int stylevalue= Integer.valueOf(style);
					showSharePopup(shareButton, stylevalue);
				}catch(Exception e){
					e.printStackTrace();
				}

			} else if (pendingShareMark.contains("111118")) {
				String style="";
				style=pendingShareMark.replace("111118", "");
				shareStyle="2";
				try{
					int stylevalue = Integer.valueOf(style);
					showSharePopup(shareButton, stylevalue);
				}catch(Exception e){
					e.printStackTrace();
				}

			} 
		}
		//红包分享
		if (!TextUtils.isEmpty(pendingGiftMark)) {
			// Gift marks take the type from the first "&" piece containing "type", with that word
			// removed; e.g. "111124&type3" gives 3. A 111124 mark sets link style and 111125 sets
			// image style.
			if (pendingGiftMark.contains("111124")) {
				String style="";
				String[] urlstrs=pendingGiftMark.split("&");
				for(int i=0;i<urlstrs.length;i++){
					if(urlstrs[i].contains("type")){
						style=urlstrs[i].replace("type", "");
						break;
					}
				}
				shareStyle="1";
				try{
					int stylevalue = Integer.valueOf(style);
					showSharePopup(shareButton, stylevalue);
				}catch(Exception e){
					e.printStackTrace();
				}
			}else if(pendingGiftMark.contains("111125")){
				String style="";
				String[] urlstrs=pendingGiftMark.split("&");
				for(int i=0;i<urlstrs.length;i++){
					if(urlstrs[i].contains("type")){
						style=urlstrs[i].replace("type", "");
						break;
					}
				}
				shareStyle="2";
				try{
					int stylevalue = Integer.valueOf(style);
					showSharePopup(shareButton, stylevalue);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 分享样式
	 * 1.三级分享信息
	 * 2.图片分享信息
	 */
	private String shareStyle;
	
	/**
	 * 分享标题
	 */
	private String popupTitle;

	/**
	 * 分享显示
	 */
	public void showSharePopup(final View parent, int type) {
		popupShowing = true;
		sharePopup = null;
		if (null == sharePopup) {
			View view = getLayoutInflater().inflate(
					R.layout.pop_weekshare_setting, null);
			TextView share2weixinFriend = (TextView) view
					.findViewById(R.id.tv_weekshare_friend);
			TextView share2weixinFriendZon = (TextView) view
					.findViewById(R.id.tv_weekshare_friendzon);
			TextView share2QQZone=(TextView) view
					.findViewById(R.id.tv_share2QQZone);
			TextView share2QQ=(TextView) view
					.findViewById(R.id.tv_share2QQ);
			//分享短信
			TextView share2Sms=(TextView) view
					.findViewById(R.id.tv_share2Sms);
			TextView share2Temp=(TextView) view
					.findViewById(R.id.tv_temp);


			share2weixinFriend.setOnClickListener(this);
			share2weixinFriendZon.setOnClickListener(this);
			share2QQZone.setOnClickListener(this);
			share2QQ.setOnClickListener(this);
			share2Sms.setOnClickListener(this);

			// 分享样式
			// type 1：都为圈 2：都为好友 3：微信好友+圈 4：全部 其他：不分享
			switch (type) {
				case 1:
					share2weixinFriendZon.setVisibility(View.VISIBLE);
					share2weixinFriend.setVisibility(View.GONE);
					share2QQZone.setVisibility(View.GONE);
					share2QQ.setVisibility(View.GONE);
					share2Sms.setVisibility(View.GONE);
					share2Temp.setVisibility(View.GONE);
					break;
				case 2:
					share2weixinFriendZon.setVisibility(View.GONE);
					share2weixinFriend.setVisibility(View.VISIBLE);
					share2QQZone.setVisibility(View.GONE);
					share2QQ.setVisibility(View.GONE);
					share2Sms.setVisibility(View.GONE);
					share2Temp.setVisibility(View.GONE);
					break;
				case 3:
					share2weixinFriendZon.setVisibility(View.VISIBLE);
					share2weixinFriend.setVisibility(View.VISIBLE);
					share2QQZone.setVisibility(View.GONE);
					share2QQ.setVisibility(View.GONE);
					share2Sms.setVisibility(View.GONE);
					share2Temp.setVisibility(View.GONE);
					break;
				case 4:
					share2weixinFriendZon.setVisibility(View.VISIBLE);
					share2weixinFriend.setVisibility(View.VISIBLE);
					share2QQZone.setVisibility(View.VISIBLE);
					share2QQ.setVisibility(View.VISIBLE);
					share2Sms.setVisibility(View.VISIBLE);
					// INVISIBLE rather than GONE keeps the spacer's room in the full layout.
					share2Temp.setVisibility(View.INVISIBLE);
					break;
				default:
					share2weixinFriendZon.setVisibility(View.GONE);
					share2weixinFriend.setVisibility(View.GONE);
					share2QQZone.setVisibility(View.GONE);
					share2QQ.setVisibility(View.GONE);
					share2Sms.setVisibility(View.GONE);
					share2Temp.setVisibility(View.GONE);
					break;
			}

			TextView textShowTitle = (TextView) view
					.findViewById(R.id.tv_show);
			textShowTitle.setVisibility(View.GONE);
			TextView textTitle = (TextView) view
					.findViewById(R.id.tv_title);
			textTitle.setText(popupTitle);

			sharePopup = PopupHelper.createPopupWindow(this, view);
			// A tap on the popup's root view outside the buttons dismisses it.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (sharePopup.isShowing()) {
						sharePopup.dismiss();
						popupShowing = false;
					}
				}
			});

			// 设置弹出窗体的背景
			sharePopup.setBackgroundDrawable(new BitmapDrawable());
			// 设置弹出窗体可点击
			sharePopup.setFocusable(true);

			// 设置点击外部区域可关闭Popup
			sharePopup.setOutsideTouchable(true);
		}
		// Touches outside the popup dismiss it and reset popupShowing, keeping that flag in step
		// with what is on screen.
		sharePopup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
					sharePopup.dismiss();
					popupShowing = false;
					return true;
				}
				return false;
			}

		});
		sharePopup.update();
		// Anchored at the bottom of the window that holds parent.
		sharePopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * 回调分享结果
	 * @param shareType
	 */
	private void reportShareResult(int shareType){
		HttpClient.request("Share/shareReturn", new HttpObserver() {
			@Override
			public void onSuccess(Object obj) {
				AppLog.logVerbose("活动分享回调接口 ", obj.toString());
				ToastUtils.show(WebViewActivity.this,"分享成功!");
				url=webView.getUrl();
				loadUrlPage();
			}
		}, Pair.create("activity_id", picId), Pair.create("share_type", "" + shareType));
	}

	/**
	 * 调用分享接口：微信朋友圈
	 */
	private void shareWeixinWithImageUrl() {
		// Link share to WEIXIN_CIRCLE using the activity's share fields; the image URL is passed
		// as is.
		shareChannel = 1;
		ShareHelper.shareWebLink(this, SHARE_MEDIA.WEIXIN_CIRCLE, shareLink, wxTitle, shareImageUrl,
				shareDesc, shareListener);
	}
	
	/**
	 * 分享至微信圈：内容为图片
	 */
	private void shareWeixinCircleImage(){
		// RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, halving the bitmap's memory; the
		// image is also cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisk(true).cacheInMemory(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new SimpleBitmapDisplayer()).build();
		
		imageLoader.loadImage(shareImageUrl, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				ToastUtils.show(WebViewActivity.this,
						"网络异常，请重试");
			}
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1,
					Bitmap loadedImage) {
				// The channel is set only once the bitmap has loaded, so a failed load leaves the
				// last channel in place and shows a network toast.
				shareChannel = 1;
				ShareHelper.shareWebBitmap(WebViewActivity.this,
						SHARE_MEDIA.WEIXIN_CIRCLE, shareLink, wxTitle,
						loadedImage, shareDesc, shareListener);
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});
	}

	private void shareWeixinLink() {
		// Link share to WEIXIN; channel code 2.
		shareChannel = 2;
		ShareHelper.shareWebLink(this, SHARE_MEDIA.WEIXIN, shareLink, wxTitle, shareImageUrl,
                shareDesc, shareListener);
	}

	/**
	 * 网络图片分享到微信好友
	 */
	private void shareWeixinImage() {
		// Image share to WEIXIN from the raw shareImageUrl, loaded with the same options as the
		// circle image.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();

		imageLoader.loadImage(shareImageUrl, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						ToastUtils.show(WebViewActivity.this,
								"网络异常，请重试");
					}

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap loadedImage) {
						shareChannel = 2;
						ShareHelper.shareWebBitmap(WebViewActivity.this,
								SHARE_MEDIA.WEIXIN, shareLink, wxTitle,
								loadedImage, shareDesc, shareListener);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});

	}

	/**
	 * 分享给QQ：内容为链接
	 */
	private void shareQQLink() {
		shareChannel = 3;
		ShareHelper.shareWebLink(this, SHARE_MEDIA.QQ, shareLink, wxTitle, shareImageUrl, shareDesc, shareListener);
	}

	/**
	 * 分享给QQ：内容为图片
	 */
	private void shareQQImage() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();

		// The QQ and QZONE image paths prefix AppConfig2.siteUrl to shareImageUrl, unlike the
		// WEIXIN paths.
		imageLoader.loadImage(AppConfig2.siteUrl+shareImageUrl, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						ToastUtils.show(WebViewActivity.this,
								"网络异常，请重试");
					}

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap loadedImage) {
						shareChannel = 3;
						ShareHelper.shareWebBitmap(WebViewActivity.this,
								SHARE_MEDIA.QQ,shareLink, wxTitle,
								loadedImage, shareDesc, shareListener);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
	}

	/**
	 * 分享给QQ空间：内容为链接
	 */
	private void shareQzoneLink() {
		shareChannel = 3;
		ShareHelper.shareWebLink(this, SHARE_MEDIA.QZONE, shareLink, wxTitle, shareImageUrl, shareDesc, shareListener);
	}

	/**
	 * 分享给 QQ空间 ：内容为图片
	 */
	private void shareQzoneImage() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();

		// Same site-prefixed load as the QQ image path, sent to QZONE.
		imageLoader.loadImage(AppConfig2.siteUrl+shareImageUrl, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						ToastUtils.show(WebViewActivity.this,
								"网络异常，请重试");
					}

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
								   Bitmap loadedImage) {
						shareChannel = 3;
						ShareHelper.shareWebBitmap(WebViewActivity.this,
								SHARE_MEDIA.QZONE,shareLink, wxTitle,
								loadedImage, shareDesc, shareListener);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
	}

	/**
	 * 分享给短信：内容为链接
	 */
	private void shareSmsText(){
		shareChannel = 3;
		// The message body is the description followed directly by the link, with no title or
		// image.
		ShareHelper.shareWebLink(this, SHARE_MEDIA.SMS, null, null, "", shareDesc+shareLink, shareListener);
	}

	/**
	 * Each callback dismisses sharePopup, so shares must start while the popup exists; every share
	 * call here comes from its buttons.
	 */
	private UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA arg0) {
			sharePopup.dismiss();
			popupShowing = false;
			// The server report runs 100 ms after the popup is dismissed.
			new Handler().postDelayed(new Runnable(){    
				public void run() {    
					//执行分享统计任务
					reportShareResult(shareChannel);
				}    
			}, 100);
			
			
		}

		@Override
		public void onError(SHARE_MEDIA arg0, Throwable arg1) {
			Toast.makeText(self(), "失败" + arg1.getMessage(), Toast.LENGTH_LONG).show();
			sharePopup.dismiss();
			popupShowing = false;
		}

		@Override
		public void onCancel(SHARE_MEDIA arg0) {
			Toast.makeText(self(), "取消了", Toast.LENGTH_LONG).show();
			sharePopup.dismiss();
			popupShowing = false;
		}

		@Override
		public void onStart(SHARE_MEDIA arg0) {
		}
	};

	@Override
	public void onClick(View v) {
		// For each channel, shareStyle "2" picks the image variant; null, empty or any other value
		// picks the link variant.
		switch (v.getId()) {
		case R.id.tv_weekshare_friend:
			if(TextUtils.isEmpty(shareStyle)||!"2".equals(shareStyle)){
				shareWeixinLink();
			}else{
				shareWeixinImage();
			}
			break;
		case R.id.tv_weekshare_friendzon:	
			if(TextUtils.isEmpty(shareStyle)||!"2".equals(shareStyle)){
				shareWeixinWithImageUrl();
			}else{
				shareWeixinCircleImage();
			}
			break;
		case R.id.tv_share2QQZone:	//分享到QQ空间
			if(TextUtils.isEmpty(shareStyle)||!"2".equals(shareStyle)){
				shareQzoneLink();
			}else{
				shareQzoneImage();
			}
			break;
		case R.id.tv_share2QQ:   //分享到QQ
			if(TextUtils.isEmpty(shareStyle)||!"2".equals(shareStyle)){
				shareQQLink();
			}else{
				shareQQImage();
			}
			break;
		case R.id.tv_share2Sms:   //分享短信
			shareSmsText();
			break;
		// Same order as the back key, except that with no web history the screen is finished here
		// rather than by the system.
		case R.id.layout_back:
			boolean adBoolean=getIntent().getBooleanExtra("isFromStartAd", false);
			if(adBoolean){
				Intent it=new Intent(this,MainActivity.class);
				startActivity(it);
				Intent it2=new Intent();
				it2.setAction("com.core.carp.yidao");
				sendBroadcast(it2);
				ActivityStack.getInstance().finishTop();
			}else{
				if (isFromYidao) {
					startActivity(new Intent(this, AnnouncementActivity.class));
					ActivityStack.getInstance().finishTop();
				}else if("1".equals(isRedBag)){
					ActivityStack.getInstance().finishTop();
				}else{
					if (webView.canGoBack()) {
						webView.goBack();
					} else{
						ActivityStack.getInstance().finishTop();
					}
				}
			}
			break;
		case R.id.tv_title_child:
			ActivityStack.getInstance().finishTop();
			break;
		case R.id.iv_share:
			boolean isLogged=LoginChecker.isLoggedIn(this);
			if(isLogged){
				// shareMark must be numeric here; e.g. "3" opens popup type 3, and empty gives
				// type 0, which hides every channel.
				int styleshare=(!TextUtils.isEmpty(shareMark))?Integer.valueOf(shareMark):0;
				showSharePopup(v,styleshare);
			}else{
				loginForResult(100);
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * 收到关闭广播时结束当前页面
	 */
	private class CloseReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Either flag finishes the top activity; with both set finishTop is called twice.
			if(isFromMyGift)
				ActivityStack.getInstance().finishTop();
			if(isFromMenu)
				ActivityStack.getInstance().finishTop();
		}
		
	}

	/**
	 * 保存用户信息
	 *
	 */
	protected void saveIndexInfo(Index cunIndexResponse) {
		//保存交易信息，便于底层判断使用
		dealPwdStatus = cunIndexResponse.getPwd();
		// A pwd value of 1 is saved as "no deal password"; any other value counts as having one.
		if(dealPwdStatus == 1){
			PreferenceUtils.saveBoolean(this, "has_deal_passwd", false);
		}else{
			PreferenceUtils.saveBoolean(this, "has_deal_passwd", true);
		}
		//保存银行卡信息，便于底层判断使用
		String bankNo = cunIndexResponse.getBank_id();
		// With no bank id the status is saved; otherwise the card id is saved.
		if(bankNo == null){
			PreferenceUtils.saveInt(this, "bank_status", cunIndexResponse.getBank_status());
		}else{
			PreferenceUtils.saveString(this, "bank_card_id", bankNo);
		}
		bankStatus=cunIndexResponse.getBank_status();
		// A non-zero status is saved as well, so a stored status is never reset to 0 here.
		if(bankStatus != 0){
			PreferenceUtils.saveInt(this, "bank_status", bankStatus);
		}

	}

	/**
	 * 无银行卡时的处理（空实现）
	 */
	private void handleNoBankCard(){
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		dismissLoading();
		
		// Clearing the marks on return keeps a stale share mark from reopening the popup.
		pendingShareMark="";
		pendingGiftMark="";
		
		if(sharePopup!=null)
			sharePopup.dismiss();
		
		// bankStatus is reread from preferences here, so the next transfer click uses the state
		// saved by other screens.
		userId=PreferenceUtils.getUserString(this, "uid");
		bankStatus=PreferenceUtils.getInt(this, "bank_status");
		boolean authorize = needAuthorize;
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super so the receiver can't fire while the activity is torn down.
		unregisterReceiver(closeReceiver);
		super.onDestroy();
		dismissLoading();
	}
	


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning intent overwrites bankStatus and dealPwdStatus, with 0 when the extras are
		// absent. onResume runs right after this and rereads bankStatus from preferences.
		if(data != null){
			bankStatus=data.getIntExtra("status", 0);
			dealPwdStatus=data.getIntExtra("pwd", 0);
		}
		
		// After login or the gift transfer screen, the session is refreshed for the url and the
		// page is reloaded so it reflects the new state.
		if (requestCode== REQUEST_SHARE_LOGIN) {
			HttpClient.request(this, url);
			webView.reload();
		}
		
		if (requestCode==1000) {
			switch (resultCode) {
				case Activity.RESULT_OK: 
					ActivityStack.getInstance().finishTop();
					break;
				default:
					break;
			}
		}
		if (requestCode==cardRequestCode) {
			switch (resultCode) {
				case Activity.RESULT_OK:
					//再次执行请求操作
					openTurnInWithCard(moneyValue,lastShareMark,"");
					break;
				default:
					break;
			}
		}

		// Login with code 100 sets RESULT_OK for the caller of this screen.
		if(requestCode==100){
			setResult(Activity.RESULT_OK);
		}
		// Always forwarded so upload file-chooser results reach the chrome client's callback.
		FilePathResolver.handleActivityResult(requestCode, resultCode, data, chromeHandler, this);
	}

	/**
	 * 打开登录页面
	 */
	private void loginForResult(int type) {
		Intent it_login = new Intent(this, LoginNewActivity.class);
		it_login.putExtra("tologin", true);
		it_login.putExtra("activityId", picId);
		startActivityForResult(it_login,type);
	}

	private boolean isFromMenu;
	/**
	 * Money from the last card or 17 transfer click, used with lastShareMark when a login result
	 * replays it.
	 */
	private String moneyValue="";
	/**
	 * Set by the link handler for share and gift marks, read by applyPendingMark, and cleared on
	 * each new link and in onResume.
	 */
	private String pendingShareMark="";
	private String pendingGiftMark="";

	/**
	 * 打开登录页面
	 */
	private void loginFromMenu() {
		// Same as loginForResult with code 100, but also passes isFromMenu to the login screen.
		Intent it_login = new Intent(this, LoginNewActivity.class);
		it_login.putExtra("tologin", true);
		it_login.putExtra("isFromMenu", isFromMenu);
		it_login.putExtra("activityId", picId);
		startActivityForResult(it_login,100);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void openWeixinDialog(String num){
		try{
			// Expects "weixin=...&url=..." pieces in that order; with fewer than two pieces the
			// index throws, the exception is caught and no dialog is shown.
			String[] urlstrs=num.split("&");
			WeChatDialogFragment dialogFragment=new WeChatDialogFragment();
			Bundle bundle=new Bundle();
			bundle.putString("gongzhonghao", urlstrs[0].replace("weixin=",""));
			bundle.putString("url", urlstrs[1].replace("url=", ""));
			dialogFragment.setArguments(bundle);
			dialogFragment.show(getFragmentManager(), "openweixin");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 将 a=1&b=2 形式的参数解析为Map
	 */
	protected Map<String, String> parseParams(String params) {
		// Example: "a=1&b=2=3&c" maps a to "1" and b to "2"; text after a second "=" is dropped,
		// pieces without "=" are skipped, and a repeated key keeps its last value. Empty input
		// gives an empty map.
		String[] pairs = params.split("&");
		if (pairs != null && pairs.length != 0) {
			Map<String, String> map = new android.support.v4.util.ArrayMap<>();
			for (int i = 0; i < pairs.length; i++) {
				String[] keyValue = pairs[i].split("=");
				if (keyValue.length >= 2) {
					map.put(keyValue[0], keyValue[1]);
				}
			}
			return map;
		}
		return Collections.emptyMap();
	}

	/**
	 * Set false when activity info has authorize "1"; onResume reads it.
	 */
	private boolean needAuthorize = true;
	/**
	 * "1" makes back and the back button close the screen instead of walking web history.
	 */
	private String isRedBag = "";

	private String lastShareMark="";

	/**
	 * Written by the 111126, 111128 and 111129 branches.
	 */
	private String lastDealMark="";


	private class DownloadStartListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// The download URL is opened with ACTION_VIEW, so another app handles it; when none
			// can, the exception is swallowed and nothing happens.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No installed app can open this download.
			}
		}
	}
}
