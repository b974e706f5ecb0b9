package com.startapp.android.publish.download;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Приоритетный пул потоков. Задачи, обладающие большим приоритетом будут выполнены раньше, чем задачи
 * с более низким. В свою очередь, задачи, обладающие одинаковыми приоритетами, упорядочиваются
 * по возрастанию порядкового номера.
 */

@SuppressWarnings({"unchecked", "rawtypes"})
public class PriorityThreadPool extends ThreadPoolExecutor {

    public PriorityThreadPool() {
        // Three fixed threads. The queue is unbounded, so no more threads are ever created.
        super(3, 3, 0L, TimeUnit.MILLISECONDS,
              new PriorityBlockingQueue<Runnable>(),
              new PoolSupport.PriorityThreadFactory());
    }

    /**
     * Отправляет задачу на исполнение. Приоритет и последовательность исполнения определяются внутри
     */

    public Future<?> submit(Runnable task) {
        // Tasks must be PriorityTask. The wrapper is Comparable, which lets PriorityBlockingQueue
        // order them.
        PriorityFuture future = new PriorityFuture((PriorityTask)task);
        execute(future);
        return future;
    }

    /**
     * {@link FutureTask}, умеющий сравнивать себя с другими такими же по
     * приоритетам и возрастанию порядкового номера
     */

    private static final class PriorityFuture extends FutureTask<DownloadTask>
            implements Comparable {

        private final PriorityTask task;

        public PriorityFuture(PriorityTask task) {
            super(task, null);
            this.task = task;
        }

        public final int compareTo(Object obj) {
            return compareByPriority((PriorityFuture)obj);
        }

        /**
         * A higher ordinal goes first. For example, NORMAL (1) against HIGH (2) gives 2-1 = 1, so
         * NORMAL sorts after. With equal priority, the lower sequence goes first.
         */
        public final int compareByPriority(PriorityFuture another) {
            PoolSupport.Priority mypriority = task.getPriority();
            PoolSupport.Priority hispriority = another.task.getPriority();

            return (mypriority == hispriority) ?
                    // если одинаковые, см. последовательность
                    task.getSequence() - another.task.getSequence() :
                    // иначе, см. приоритет
                    hispriority.ordinal() - mypriority.ordinal();
        }

    }

}
