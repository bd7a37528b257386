/*
 * Tells a listener about buffering only if no stop arrives within delayInMilliseconds of a start,
 * and reports playing again once a reported buffering ends. The delay runs as a task on an
 * executor. stopBuffering and reset cancel that task with an interrupt. The task's flag update and
 * callback hold the same object lock as those two methods.
 */
package com.lorvivio.ffmpegsample;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BufferingDetector {

    int delayInMilliseconds = 1000;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    Future future = null;

    private boolean buffering = false;

    public void startBuffering(final OnVideoViewPlayingStateListener listener) {
        // While a task is pending or has already fired, further starts do nothing until
        // stopBuffering or reset clears future.
        if (future == null) {
            future = mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(delayInMilliseconds);
                    } catch (InterruptedException e) {
                        // A cancel during the sleep lands here, so no buffering is reported.
                        return ;
                    }

                    // stopBuffering cancels under the same lock, so either it sees the flag set or
                    // this sees the cancel.
                    synchronized (BufferingDetector.this) {
                        if (Thread.currentThread().isInterrupted()) {
                            return;
                        }
                        buffering = true;
                        listener.onVideoViewBuffering();
                    }
                }
            });
        }
    }

    /**
     * Cancels the same way as stopBuffering but sends no playing callback, even if buffering was
     * reported.
     */
    public synchronized void reset() {
        if (future != null) {
            future.cancel(true);
            if (buffering){
                buffering = false;
            }
            future = null;
        }
    }


    /**
     * Calls onVideoViewPlaying only if the task has already reported buffering, so a quick start
     * followed by a stop produces no callbacks at all.
     */
    public synchronized void stopBuffering(final OnVideoViewPlayingStateListener listener) {
        if (future != null) {
            future.cancel(true);
            if (buffering){
                buffering = false;
                listener.onVideoViewPlaying();
            }
            future = null;
        }
    }
}
