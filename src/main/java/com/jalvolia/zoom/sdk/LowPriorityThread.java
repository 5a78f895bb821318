package com.jalvolia.zoom.sdk;

/** Runs a task on a thread with the lowest priority. */
final class LowPriorityThread extends Thread
{
    private Runnable task;

    LowPriorityThread(final Runnable task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        this.setPriority(Thread.MIN_PRIORITY);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
        this.task.run();
    }
}
