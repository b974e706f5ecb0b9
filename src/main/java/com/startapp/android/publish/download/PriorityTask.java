package com.startapp.android.publish.download;

/**
 * Задача для {@link PriorityThreadPool}: приоритет и порядковый номер.
 */
public interface PriorityTask extends Runnable {
    PoolSupport.Priority getPriority();

    int getSequence();
}
