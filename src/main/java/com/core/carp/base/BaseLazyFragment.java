package com.core.carp.base;

/**
 * A fragment inside a ViewPager that loads its data only when it becomes visible to the user:
 * subclasses check visible in lazyLoad.
 */
public class BaseLazyFragment extends BaseFragment {

    /** True until a pager hides the page; a fragment outside a pager counts as visible. */
    protected boolean visible = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected void lazyLoad() {
    }
}
