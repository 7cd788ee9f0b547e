/*
 * Installs the crash handler on the Robolectric application, raises an uncaught exception through
 * it and checks three effects: the process is killed, an alarm opens the error screen, and that
 * screen's button restarts the app from the splash. ShadowProcess is given the pid of a sleeping
 * child process, so android.os.Process.myPid answers that pid and the kill ends the child rather
 * than the test JVM. The field and the @After method keep the handler and the child from leaking
 * into later tests.
 */
package com.core.carp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.by.discount.ui.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.TimeUnit;

/**
 * A5: com.core.carp.CrashHandler installed as an Application would, then an uncaught exception. It
 * ends the process with "kill -9 pid"; here the pid is a stand-in child process.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashJobTest {

    /**
     * Captured when JUnit creates the test instance, before the test installs the crash handler,
     * so restore can put the earlier handler back.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    private Process appProcess;

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
        if (appProcess != null) {
            // Ends the child even when the test fails before the handler has killed it.
            appProcess.destroyForcibly();
        }
    }

    @Test
    public void crashSchedulesTheErrorScreenWhichRestartsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CrashHandler.install(app);
        // The child sleeps 30 seconds, long enough to still be running when the handler kills it.
        appProcess = new ProcessBuilder("sleep", "30").start();
        ShadowProcess.setPid((int) appProcess.pid());
        assertEquals(appProcess.pid(), android.os.Process.myPid());

        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(appProcess.waitFor(10, TimeUnit.SECONDS));
        // A process ended by signal 9 reports exit value 137 (128 plus the signal number), which
        // tells a kill apart from a normal exit after the sleep.
        assertEquals(128 + 9, appProcess.exitValue());

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent errorScreen = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ErrorActivity.class.getName(), errorScreen.getComponent().getClassName());

        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, errorScreen).setup().get();
        // Two wrapping layouts sit inside the content view; the inner one holds the stack trace
        // text first and the restart button second.
        ViewGroup screen = (ViewGroup) ((ViewGroup) ((ViewGroup) error.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        String trace = ((TextView) screen.getChildAt(0)).getText().toString();
        assertTrue(trace, trace.startsWith("java.lang.IllegalStateException: boom"));
        Button restart = (Button) screen.getChildAt(1);
        assertEquals("重启" + app.getString(R.string.app_name), restart.getText().toString());
        restart.performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());
        assertTrue(error.isFinishing());
    }
}
