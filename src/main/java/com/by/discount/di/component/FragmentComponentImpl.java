/*
 * Implements FragmentComponent by building all of its providers once, at construction: a cached
 * Activity from FragmentModule, a DataRepository taken from AppComponent, and three presenter
 * providers (home, main, mine) that all use that repository. Each presenter provider feeds a
 * BaseFragment members injector, and each inject method hands its fragment to one of those
 * injectors, so FinancialFragment, LoanFragment and CreditFragment all receive a MainPresenter.
 * Instances come only from the Builder, which will not build until both the module and the parent
 * component are set.
 */
package com.by.discount.di.component;

import android.app.Activity;

import com.by.discount.base.BaseFragment;
import com.by.discount.base.BaseFragment_MembersInjector;
import com.by.discount.di.module.FragmentActivityFactory;
import com.by.discount.di.module.FragmentModule;
import com.by.discount.model.DataRepository;
import com.by.discount.presenter.MainPresenter;
import com.by.discount.presenter.MainPresenter_Factory;
import com.by.discount.presenter.impl.HomePresenter;
import com.by.discount.presenter.impl.HomePresenter_Factory;
import com.by.discount.presenter.mine.MinePresenter;
import com.by.discount.presenter.mine.MinePresenterFactory;
import com.by.discount.ui.CreditFragment;
import com.by.discount.ui.HomeFragment;
import com.by.discount.ui.LoanFragment;
import com.by.discount.ui.MineFragment;
import com.core.carp.FinancialFragment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class FragmentComponentImpl implements FragmentComponent {
  /**
   * Wrapped in DoubleCheck, so the fragment's Activity is fetched on first use and that same
   * instance is returned for the rest of this component's life.
   */
  private Provider<Activity> activityProvider;

  private Provider<DataRepository> modelProvider;

  private Provider<HomePresenter> homePresenterProvider;

  private MembersInjector<BaseFragment<HomePresenter>> homePresenterInjector;

  private MembersInjector<HomeFragment>
      homeFragmentInjector;

  private Provider<MainPresenter> financialPresenterProvider;

  private MembersInjector<BaseFragment<MainPresenter>> financialPresenterInjector;

  private MembersInjector<FinancialFragment>
      financialFragmentInjector;

  private MembersInjector<LoanFragment>
      loanFragmentInjector;

  private MembersInjector<CreditFragment>
      creditFragmentInjector;

  private Provider<MinePresenter> minePresenterProvider;

  private MembersInjector<BaseFragment<MinePresenter>> minePresenterInjector;

  private MembersInjector<MineFragment>
      mineFragmentInjector;

  /**
   * Only reachable through Builder.build(), which has already checked both inputs; the assert
   * itself runs only when the JVM has assertions enabled.
   */
  private FragmentComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Order matters here: each provider is built from fields assigned above it, so modelProvider
   * must exist before any presenter provider, and each presenter provider before the injector that
   * uses it.
   */
  private void initialize(final Builder builder) {

    this.activityProvider =
        DoubleCheck.provider(FragmentActivityFactory.create(builder.fragmentModule));

    // Not cached: every get() asks the parent component again, and a null answer becomes a
    // NullPointerException instead of being injected.
    this.modelProvider =
        new Factory<DataRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public DataRepository get() {
            DataRepository provided = appComponent.getDataManager();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // The no-op members injector means presenters get only their constructor dependency, the
    // repository, and no field injection.
    this.homePresenterProvider =
        HomePresenter_Factory.create(MembersInjectors.noOp(), modelProvider);

    this.homePresenterInjector =
        BaseFragment_MembersInjector.create(MembersInjectors.noOp(), homePresenterProvider);

    // delegatingTo just forwards to the BaseFragment injector, so only the presenter field
    // declared on BaseFragment is filled for HomeFragment.
    this.homeFragmentInjector =
        MembersInjectors.delegatingTo(homePresenterInjector);

    this.financialPresenterProvider =
        MainPresenter_Factory.create(MembersInjectors.noOp(), modelProvider);

    this.financialPresenterInjector =
        BaseFragment_MembersInjector.create(MembersInjectors.noOp(), financialPresenterProvider);

    this.financialFragmentInjector =
        MembersInjectors.delegatingTo(financialPresenterInjector);

    // LoanFragment and CreditFragment reuse the MainPresenter injector built for
    // FinancialFragment, so all three take the same kind of presenter from the same provider.
    this.loanFragmentInjector =
        MembersInjectors.delegatingTo(financialPresenterInjector);

    this.creditFragmentInjector =
        MembersInjectors.delegatingTo(financialPresenterInjector);

    this.minePresenterProvider =
        MinePresenterFactory.create(MembersInjectors.noOp(), modelProvider);

    this.minePresenterInjector =
        BaseFragment_MembersInjector.create(MembersInjectors.noOp(), minePresenterProvider);

    this.mineFragmentInjector =
        MembersInjectors.delegatingTo(minePresenterInjector);
  }

  @Override
  public Activity getActivity() {
    return activityProvider.get();
  }

  @Override
  public void injectHomeFragment(HomeFragment homeFragment) {
    homeFragmentInjector.injectMembers(homeFragment);
  }

  @Override
  public void injectFinancialFragment(FinancialFragment financialFragment) {
    financialFragmentInjector.injectMembers(financialFragment);
  }

  @Override
  public void injectLoanFragment(LoanFragment loanFragment) {
    loanFragmentInjector.injectMembers(loanFragment);
  }

  @Override
  public void injectCreditFragment(CreditFragment creditFragment) {
    creditFragmentInjector.injectMembers(creditFragment);
  }

  @Override
  public void injectMineFragment(MineFragment mineFragment) {
    mineFragmentInjector.injectMembers(mineFragment);
  }

  /**
   * Collects the two required inputs. The setters reject null at once and build() rejects a
   * missing one, so a half-configured component cannot be created.
   */
  public static final class Builder {
    private FragmentModule fragmentModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Checks the module before the parent component, so when both are missing the message names
     * fragmentModule.
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new FragmentComponentImpl(this);
    }

    /**
     * A second call replaces the earlier module; the setter returns this builder so calls can be
     * chained.
     */
    public Builder setFragmentModule(FragmentModule fragmentModule) {
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
