/*
 * Declares the fragment-scoped Dagger component. It takes its bindings from FragmentModule and
 * from whatever AppComponent exposes. It hands out the host Activity and fills injected fields on
 * five fragment types.
 */
package com.by.discount.di.component;

import android.app.Activity;

import com.by.discount.di.module.FragmentModule;
import com.by.discount.di.scope.FragmentScope;
import com.by.discount.ui.CreditFragment;
import com.by.discount.ui.HomeFragment;
import com.by.discount.ui.LoanFragment;
import com.by.discount.ui.MineFragment;
import com.core.carp.FinancialFragment;

import dagger.Component;

@FragmentScope
@Component(modules = FragmentModule.class, dependencies = AppComponent.class)
public interface FragmentComponent {
    /**
     * Returns the Activity bound in FragmentModule, which is fragment-scoped, so one component
     * instance keeps handing back the same object.
     */
    Activity getActivity();

    void injectHomeFragment(HomeFragment homeFragment);

    void injectFinancialFragment(FinancialFragment financialFragment);

    void injectLoanFragment(LoanFragment loanFragment);

    void injectCreditFragment(CreditFragment creditFragment);

    void injectMineFragment(MineFragment mineFragment);
}
