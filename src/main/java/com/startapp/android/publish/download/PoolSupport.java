/*
 * Support types for PriorityThreadPool: a thread factory whose threads lower their own priority to
 * background before running their task, and a three-level Priority enum whose ordinals the pool
 * compares.
 */
package com.startapp.android.publish.download;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Содержит различные классы и механизмы, используемые в {@link PriorityThreadPool}
 */
final class PoolSupport {
    /**
     * Общий {@link StringBuilder}. Не потокобезопасен!
     */
    static final StringBuilder buffer = new StringBuilder();

    static class PriorityThreadFactory implements ThreadFactory {
        public Thread newThread(Runnable r) {
            return new PriorityThread(r);
        }
    }

    private static class PriorityThread extends Thread {
        public PriorityThread(Runnable r) {
            super(r);
        }

        public void run() {
            // Set inside run because Process.setThreadPriority applies to the calling thread,
            // which is the new thread only once it has started.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

    /**
     * Класс приоритетов
     */
    public enum Priority { LOW, NORMAL, HIGH; }
}
