/*
 * Holds process-wide static state: a shared activity list and a selection limit of 9.
 */
package com.core.carp.messageBoard.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityCollector {

	public static List<Activity> activities = new ArrayList<>();
	
	public static int maxSelectCount = 9;
}
