package com.core.carp;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * Robolectric reports pid 0, and the app's crash handlers run "kill -9 <pid>", which for 0 would
 * end the whole test run's process group. Unless a test sets a pid, no process has the one reported.
 */
@Implements(Process.class)
public class SandboxProcessShadow extends ShadowProcess {

    @Implementation
    protected static int myPid() {
        int pid = ShadowProcess.myPid();
        return pid == 0 ? Integer.MAX_VALUE : pid;
    }
}
