/*
 * Builds and sets up, each with an empty intent, every activity that the com.core.carp package
 * declares. The test fails with a list of the activities whose error chain shows a missing class,
 * resource or view, or a wrong type; any other error is ignored.
 */
package com.core.carp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.InflateException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every activity the manifest registers opens without failing for want of a class, layout, view or resource. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredActivitiesTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    private static boolean wantsAClassOrResource(Throwable t) {
        for (Throwable c = t; c != null; c = c.getCause()) {
            // && binds tighter than ||, so the Required view prefix is checked only for
            // IllegalStateException, while the other types count whatever their message.
            // String.valueOf turns a null message into text, so startsWith cannot throw.
            if (c instanceof ClassNotFoundException || c instanceof NoClassDefFoundError
                    || c instanceof Resources.NotFoundException || c instanceof InflateException
                    || c instanceof ClassCastException || c instanceof IllegalStateException
                    && String.valueOf(c.getMessage()).startsWith("Required view")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachRegisteredActivityOpens() throws Exception {
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.core.carp", PackageManager.GET_ACTIVITIES).activities;
        // A lower count would mean the list was not read, and the loop would pass having tested
        // almost nothing.
        assertTrue(activities.length > 100);
        StringBuilder failures = new StringBuilder();
        for (ActivityInfo info : activities) {
            try {
                // Failures from Class.forName and asSubclass land in the same catch, as
                // ClassNotFoundException or ClassCastException, and so are reported.
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), new Intent()).setup();
            } catch (Throwable t) {
                // screens that need their callers' extras may fail otherwise; that is their job tests' business
                if (wantsAClassOrResource(t)) {
                    failures.append(info.name).append(": ").append(t).append('\n');
                }
            }
        }
        // Comparing with an empty string puts every collected failure into one assertion message.
        assertEquals("", failures.toString());
    }
}
