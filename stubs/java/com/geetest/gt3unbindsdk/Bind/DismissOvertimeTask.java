// Stand-in for the Geetest GT3 "unbind" SDK (not served by any registry): only the members this app calls.
package com.geetest.gt3unbindsdk.Bind;

/**
 * Closes the dialog that showed the error, on the UI thread.
 */
class DismissOvertimeTask implements Runnable {
    private final DelayedOvertimeTask task;

    DismissOvertimeTask(DelayedOvertimeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.showTask.dialog.dismiss();
    }
}
