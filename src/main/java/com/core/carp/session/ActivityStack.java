package com.core.carp.session;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open carp activities, oldest first, so a page can close the top one or all of them. */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();
    private static final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public static List<Activity> getActivities() {
        return activities;
    }

    public void push(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** The most recently pushed activity, or null. */
    public Activity peek() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishTop() {
        Activity top = peek();
        if (top != null) {
            finishActivity(top);
        }
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
    }
}
