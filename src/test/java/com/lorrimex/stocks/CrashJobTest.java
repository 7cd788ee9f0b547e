/*
 * Checks that the default uncaught-exception handler set at app start is a CrashHandler that logs
 * the throwable under the tag crash and then kills the process whose pid android.os.Process.myPid
 * reports. Here that pid belongs to a child sleep process, so the kill ends the child and the
 * outcome is read from its exit value and from the log.
 */
package com.lorrimex.stocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A5: the handler the app installs at start. It ends the process with "kill -9 pid"; here the pid
 * is a stand-in child process, so the test JVM lives on.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashJobTest {

    private Process appProcess;

    @After
    public void endStandIn() {
        if (appProcess != null) {
            // Ends the child if the handler did not, e.g. when an assertion fails before the kill.
            appProcess.destroyForcibly();
        }
    }

    @Test
    public void uncaughtExceptionIsLoggedThenTheProcessKilled() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        appProcess = new ProcessBuilder("sleep", "30").start();
        // ShadowProcess makes myPid return the child's pid, which the next line confirms.
        ShadowProcess.setPid((int) appProcess.pid());
        assertEquals(appProcess.pid(), android.os.Process.myPid());

        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        assertTrue(appProcess.waitFor(10, TimeUnit.SECONDS));
        // A process ended by signal 9 reports exit value 128 + 9 = 137.
        assertEquals(128 + 9, appProcess.exitValue());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("crash");
        assertEquals("boom", logs.get(0).throwable.getMessage());
        // The throwable is the first crash log entry and the kill command the last.
        assertEquals("kill -9 " + appProcess.pid(), logs.get(logs.size() - 1).msg);
    }
}
