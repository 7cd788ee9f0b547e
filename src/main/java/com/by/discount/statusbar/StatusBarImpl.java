/*
 * Contract for switching status-bar icon colour: the method returns whether it applied the change,
 * so StatusBarHelper can try the next implementation.
 */
package com.by.discount.statusbar;

import android.app.Activity;

public interface StatusBarImpl {
    boolean setDarkIcon(Activity activity, boolean darkIcon);
}
