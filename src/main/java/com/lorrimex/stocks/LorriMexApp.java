/*
 * Application entry point that wires up app-wide services. At construction it sets social sharing
 * keys, and a static block registers pull-to-refresh header and footer styles. onCreate then
 * builds the dependency graph, sets up logging and the crash handler, registers with WeChat,
 * starts the X5 environment and the local database, and initialises sharing and several
 * third-party SDKs. The instance and the component live in static fields, so other code reaches
 * them through getInstance and getComponent once onCreate has run.
 */
package com.lorrimex.stocks;

import android.app.Application;
import android.content.Context;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;

import com.by.discount.di.component.AppComponent;
import com.by.discount.di.component.DaggerAppComponent;
import com.by.discount.di.module.AppModule;
import com.by.discount.di.module.NetworkModule;
import com.by.discount.di.module.OtherModule;
import com.core.carp.utils.FileUtil;
import com.d.runtime.RuntimeEnv;
import com.fuiou.pay.FyPay;
import com.lorrimex.stocks.common.ApiConfig;
import com.lorrimex.stocks.db.DbHelper;
import com.lorrimex.stocks.util.AppStorage;
import com.lorrimex.stocks.util.DeviceUtils;
import com.lorrimex.stocks.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.AndroidLogAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class LorriMexApp  extends Application {

    private static LorriMexApp instance;

    public String channel;

    public static ImageLoader imageLoader;

    public boolean isInitialized;

    public LorriMexApp() {
        // Runs during construction, before onCreate, so the sharing keys are set before
        // UMShareAPI.get is called.
        PlatformConfig.setWeixin(ApiConfig.WECHAT_APP_ID, ApiConfig.WECHAT_APP_SECRET); //微信
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET",
                "https://sns.whalecloud.com/sina2/callback");  //新浪
    }

    @RequiresApi(
            api = 8
    )
    private void initServices() {

        AppStorage.init();
        Logger.setMinLevel(Logger.ERROR);
        com.orhanobut.logger.Logger.addLogAdapter(new AndroidLogAdapter());

        // CrashHandler keeps whatever default handler exists at this point and chains nothing
        // installed after it.
        CrashHandler.install(this);

        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(instance, null);
        // createWXAPI above reads the static instance, so this method must run after onCreate
        // assigns it.
        api.registerApp(ApiConfig.WECHAT_APP_ID);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because getComponent and initServices read the static instance. Moved
        // below them, AppModule, OtherModule and createWXAPI would receive null.
        instance = this;
        //初始化Dagger Component
        getComponent();
        //初始化
        initServices();
        //初始化X5
        initX5();
        //初始化 Realm
        DbHelper.initRealm(getApplicationContext(), "myrealm.realm", DeviceUtils.getVersionCode(getApplicationContext()));

        Config.DEBUG = false;
        UMShareAPI.get(this);
        initThirdParty();

    }

    private void initX5(){
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Logger.debug("app", "onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        // Initialisation reports back through the callback. Only the view result is logged, and
        // the core-finished callback does nothing.
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    private void initThirdParty() {

        FMAgent.openLog();
        // A failed FMAgent init is printed and skipped, so payment and image loader setup still
        // run.
        try {
            FMAgent.init(this, "production");
        } catch (FMException e) {
            e.printStackTrace();
        }

        FyPay.init(this);
        // Kept in a static field so callers can reach the loader directly. init must happen before
        // any image is loaded.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        FileUtil.clearAppDir();
    }


    private void checkStoragePermission() {
        if (RuntimeEnv.isInstantApp(this)) {
            return;
        }
        RuntimeEnv.getInstance(this);

    }

    public static LorriMexApp getInstance() {
        return instance;
    }

    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // when the services start.
        MultiDex.install(this);
    }

    public static AppComponent component;

    /**
     * Builds the component lazily and caches it in the static field, so later calls return the
     * same object. Because it passes the static instance to its modules, the first call must come
     * after onCreate assigns it.
     */
    public AppComponent getComponent() {
        if (component == null)
            component = DaggerAppComponent
                    .builder()
                    .appModule(new AppModule(instance))
                    .httpModule(new NetworkModule())
                    .otherModule(new OtherModule(instance))
                    .build();
        return component;
    }

    public void inject() {
        // Syncs the cookie manager provided by the component, building the component first if it
        // does not exist yet.
        getComponent().getCookieManager().sync();
    }

    /**
     * 杀掉进程，退出程序
     */
    public void killApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 全局设置默认的 RefreshHeader
     */
    static {
        // The creators run when a refresh layout is built, not when this block runs. The header
        // creator calls getInstance, so no refresh layout may be created before onCreate sets the
        // instance.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.main_gray_bg, R.color.text_color_grey_refresh);
            return new ClassicsHeader(context).setAccentColor(getInstance().getResources().getColor(R.color.stock_red_color)); //指定为经典Header
        });

        //设置 Footer 为 经典样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.main_gray_bg, R.color.text_color_grey_refresh);
            //指定为经典Footer
            return new ClassicsFooter(context).setDrawableSize(20);
        });
    }


}
