/*
 * Builds the activity-scoped graph. It holds one Activity from ActivityModule and, for each listed
 * activity, a presenter provider that feeds a BaseActivity field injector. Every presenter is
 * built with the DataRepository read from the parent AppComponent. Only the Activity provider is
 * wrapped in DoubleCheck; the presenter providers are not. All providers are wired once in the
 * constructor, so inject can be called as soon as build returns.
 */
package com.by.discount.di.component;

import android.app.Activity;

import com.by.discount.base.BaseActivity;
import com.by.discount.base.BaseActivity_MembersInjector;
import com.by.discount.model.DataRepository;
import com.by.discount.presenter.MainPresenter;
import com.by.discount.presenter.MainPresenter_Factory;
import com.by.discount.presenter.impl.CategoryPresenter;
import com.by.discount.presenter.impl.CategoryPresenter_Factory;
import com.by.discount.presenter.impl.MaterialPresenter;
import com.by.discount.presenter.impl.MaterialPresenter_Factory;
import com.by.discount.presenter.impl.NoticePresenter;
import com.by.discount.presenter.impl.NoticePresenter_Factory;
import com.by.discount.presenter.impl.ProductPresenter;
import com.by.discount.presenter.impl.ProductPresenter_Factory;
import com.by.discount.presenter.impl.SearchPresenter;
import com.by.discount.presenter.impl.SearchPresenter_Factory;
import com.by.discount.presenter.main.HomePresenter;
import com.by.discount.presenter.main.HomePresenterFactory;
import com.by.discount.presenter.main.LoginPresenter;
import com.by.discount.presenter.main.LoginPresenterFactory;
import com.by.discount.presenter.main.UserCenterPresenter;
import com.by.discount.presenter.main.UserCenterPresenterFactory;
import com.by.discount.presenter.mine.CatCollectionPresenter;
import com.by.discount.presenter.mine.CatCollectionPresenterFactory;
import com.by.discount.di.module.ActivityModule;
import com.by.discount.di.module.ActivityProvideFactory;
import com.by.discount.ui.MainActivity;
import com.by.discount.ui.SplashActivity;
import com.by.discount.ui.home.MessageActivity;
import com.by.discount.ui.home.ProductCatActivity;
import com.by.discount.ui.home.ProductDetailActivity;
import com.by.discount.ui.home.ProductListActivity;
import com.by.discount.ui.home.ProductSearchActivity;
import com.by.discount.ui.login.LoginLiyuActivity;
import com.by.discount.ui.mine.MyFavorActivity;
import com.by.discount.ui.web.WebActivity;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Wrapped in DoubleCheck, so every getActivity call on one component returns the same Activity.
   */
  private Provider<Activity> activityProvider;

  /**
   * Asks the parent AppComponent for the repository on every get and rejects null.
   */
  private Provider<DataRepository> dataManagerProvider;

  /**
   * Supplies a LoginPresenter; SplashActivity is the activity that receives it.
   */
  private Provider<LoginPresenter> splashPresenterProvider;

  /**
   * Sets the presenter field declared in BaseActivity; the activity-level injector below only
   * forwards to it.
   */
  private MembersInjector<BaseActivity<LoginPresenter>> splashBaseInjector;

  private MembersInjector<SplashActivity> splashInjector;

  private Provider<HomePresenter> mainPresenterProvider;

  private MembersInjector<BaseActivity<HomePresenter>> mainBaseInjector;

  private MembersInjector<MainActivity> mainInjector;

  private Provider<MaterialPresenter> productListPresenterProvider;

  private MembersInjector<BaseActivity<MaterialPresenter>> productListBaseInjector;

  private MembersInjector<ProductListActivity> productListInjector;

  private Provider<CategoryPresenter> productCatPresenterProvider;

  private MembersInjector<BaseActivity<CategoryPresenter>> productCatBaseInjector;

  private MembersInjector<ProductCatActivity> productCatInjector;

  private Provider<ProductPresenter> productDetailPresenterProvider;

  private MembersInjector<BaseActivity<ProductPresenter>> productDetailBaseInjector;

  private MembersInjector<ProductDetailActivity> productDetailInjector;

  private Provider<NoticePresenter> messagePresenterProvider;

  private MembersInjector<BaseActivity<NoticePresenter>> messageBaseInjector;

  private MembersInjector<MessageActivity> messageInjector;

  /**
   * Supplies a UserCenterPresenter; WebActivity is the activity that receives it.
   */
  private Provider<UserCenterPresenter> webPresenterProvider;

  private MembersInjector<BaseActivity<UserCenterPresenter>> webBaseInjector;

  private MembersInjector<WebActivity> webInjector;

  private Provider<SearchPresenter> productSearchPresenterProvider;

  private MembersInjector<BaseActivity<SearchPresenter>> productSearchBaseInjector;

  private MembersInjector<ProductSearchActivity> productSearchInjector;

  private Provider<CatCollectionPresenter> myFavorPresenterProvider;

  private MembersInjector<BaseActivity<CatCollectionPresenter>> myFavorBaseInjector;

  private MembersInjector<MyFavorActivity> myFavorInjector;

  /**
   * Supplies a MainPresenter; LoginLiyuActivity is the activity that receives it.
   */
  private Provider<MainPresenter> loginPresenterProvider;

  private MembersInjector<BaseActivity<MainPresenter>> loginBaseInjector;

  private MembersInjector<LoginLiyuActivity> loginInjector;

  /**
   * Instances come only through Builder.build, which has already checked that both modules are
   * present.
   */
  private DaggerActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // ActivityModule supplies the Activity, and DoubleCheck memoizes it for the life of this
    // component.
    this.activityProvider =
        DoubleCheck.provider(ActivityProvideFactory.create(builder.activityModule));

    // The anonymous factory keeps the parent component and defers to it on each get, so
    // AppComponent, not this activity scope, decides how long the repository lives.
    this.dataManagerProvider =
        new Factory<DataRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public DataRepository get() {
            return getDataManager();
          }

          private DataRepository getDataManager() {
            DataRepository dataManager = appComponent.getDataManager();
            if (dataManager == null) {
              // Fails here with a clear message instead of passing a null repository on to a
              // presenter.
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return dataManager;
          }
        };

    // The presenter factory gets a no-op members injector, since presenters need only the
    // repository provider and no field injection afterwards.
    this.splashPresenterProvider =
        LoginPresenterFactory.create(MembersInjectors.noOp(), dataManagerProvider);

    // When an activity is injected, this takes a presenter from its provider and sets it on the
    // BaseActivity field.
    this.splashBaseInjector =
        BaseActivity_MembersInjector.create(
            MembersInjectors.noOp(), splashPresenterProvider);

    // Activity injection forwards entirely to the BaseActivity injector, so only fields declared
    // in BaseActivity are set.
    this.splashInjector = MembersInjectors.delegatingTo(splashBaseInjector);

    // Same provider, base injector and forwarding chain, here giving MainActivity a HomePresenter.
    this.mainPresenterProvider =
        HomePresenterFactory.create(MembersInjectors.noOp(), dataManagerProvider);

    this.mainBaseInjector =
        BaseActivity_MembersInjector.create(
            MembersInjectors.noOp(), mainPresenterProvider);

    this.mainInjector = MembersInjectors.delegatingTo(mainBaseInjector);

    // ProductListActivity gets a MaterialPresenter.
    this.productListPresenterProvider =
        MaterialPresenter_Factory.create(MembersInjectors.noOp(), dataManagerProvider);

    this.productListBaseInjector =
        BaseActivity_MembersInjector.create(
            MembersInjectors.noOp(), productListPresenterProvider);

    this.productListInjector = MembersInjectors.delegatingTo(productListBaseInjector);

    // ProductCatActivity gets a CategoryPresenter.
    this.productCatPresenterProvider =
        CategoryPresenter_Factory.create(MembersInjectors.noOp(), dataManagerProvider);

    this.productCatBaseInjector =
        BaseActivity_MembersInjector.create(
            MembersInjectors.noOp(), productCatPresenterProvider);

    this.productCatInjector = MembersInjectors.delegatingTo(productCatBaseInjector);

    // ProductDetailActivity gets a ProductPresenter.
    this.productDetailPresenterProvider =
        ProductPresenter_Factory.create(MembersInjectors.noOp(), dataManagerProvider);

    this.productDetailBaseInjector =
        BaseActivity_MembersInjector.create(
            MembersInjectors.noOp(), productDetailPresenterProvider);

    this.productDetailInjector = MembersInjectors.delegatingTo(productDetailBaseInjector);

    // MessageActivity gets a NoticePresenter.
    this.messagePresenterProvider =
        NoticePresenter_Factory.create(MembersInjectors.noOp(), dataManagerProvider);

    this.messageBaseInjector =
        BaseActivity_MembersInjector.create(
            MembersInjectors.noOp(), messagePresenterProvider);

    this.messageInjector = MembersInjectors.delegatingTo(messageBaseInjector);

    // WebActivity gets a UserCenterPresenter.
    this.webPresenterProvider =
        UserCenterPresenterFactory.create(MembersInjectors.noOp(), dataManagerProvider);

    this.webBaseInjector =
        BaseActivity_MembersInjector.create(MembersInjectors.noOp(), webPresenterProvider);

    this.webInjector = MembersInjectors.delegatingTo(webBaseInjector);

    // ProductSearchActivity gets a SearchPresenter.
    this.productSearchPresenterProvider =
        SearchPresenter_Factory.create(MembersInjectors.noOp(), dataManagerProvider);

    this.productSearchBaseInjector =
        BaseActivity_MembersInjector.create(
            MembersInjectors.noOp(), productSearchPresenterProvider);

    this.productSearchInjector = MembersInjectors.delegatingTo(productSearchBaseInjector);

    // MyFavorActivity gets a CatCollectionPresenter.
    this.myFavorPresenterProvider =
        CatCollectionPresenterFactory.create(MembersInjectors.noOp(), dataManagerProvider);

    this.myFavorBaseInjector =
        BaseActivity_MembersInjector.create(
            MembersInjectors.noOp(), myFavorPresenterProvider);

    this.myFavorInjector = MembersInjectors.delegatingTo(myFavorBaseInjector);

    // LoginLiyuActivity gets a MainPresenter.
    this.loginPresenterProvider =
        MainPresenter_Factory.create(MembersInjectors.noOp(), dataManagerProvider);

    this.loginBaseInjector =
        BaseActivity_MembersInjector.create(
            MembersInjectors.noOp(), loginPresenterProvider);

    this.loginInjector = MembersInjectors.delegatingTo(loginBaseInjector);
  }

  @Override
  public Activity getActivity() {
    return activityProvider.get();
  }

  @Override
  public void inject(SplashActivity activity) {
    // Must run before the activity touches its presenter, since the field is only set here;
    // calling it again sets a presenter obtained afresh from the unscoped provider.
    splashInjector.injectMembers(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    mainInjector.injectMembers(activity);
  }

  @Override
  public void inject(ProductListActivity activity) {
    productListInjector.injectMembers(activity);
  }

  @Override
  public void inject(ProductCatActivity activity) {
    productCatInjector.injectMembers(activity);
  }

  @Override
  public void inject(ProductDetailActivity activity) {
    productDetailInjector.injectMembers(activity);
  }

  @Override
  public void inject(MessageActivity activity) {
    messageInjector.injectMembers(activity);
  }

  @Override
  public void inject(WebActivity activity) {
    webInjector.injectMembers(activity);
  }

  @Override
  public void inject(ProductSearchActivity activity) {
    productSearchInjector.injectMembers(activity);
  }

  @Override
  public void inject(MyFavorActivity activity) {
    myFavorInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginLiyuActivity activity) {
    loginInjector.injectMembers(activity);
  }

  /**
   * Both setters reject null at once, and build rejects a missing module, so a component can never
   * be created half wired.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both modules are required; nothing is filled in with a default.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerActivityComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
