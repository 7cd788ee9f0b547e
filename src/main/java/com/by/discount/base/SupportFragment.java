package com.by.discount.base;

import android.support.v4.app.Fragment;

/**
 * Root of the tab fragments; MainActivity creates them through this no-arg constructor.
 */
public class SupportFragment extends Fragment {

    public SupportFragment() {
    }
}
