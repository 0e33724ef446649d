package com.velvovik.library.net;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Runs transfer tasks one at a time per queue. Queue 0 holds normal tasks and queue 1 sync tasks;
 * each has its own worker thread, started when work arrives and ended when the queue is empty.
 * Pausing holds back tasks that have not started yet; removing a running task interrupts its
 * thread so the task can stop.
 */
public class ThreadPoolManager {

    public static final int QUEUE_NORMAL = 0;
    public static final int QUEUE_SYNC = 1;

    private final TaskQueue[] mQueues = {new TaskQueue("transfer-normal"), new TaskQueue("transfer-sync")};

    private static class Task {
        final long id;
        final Runnable runnable;

        Task(long id, Runnable runnable) {
            this.id = id;
            this.runnable = runnable;
        }
    }

    private static class TaskQueue {
        private final String name;
        private final LinkedList<Task> pending = new LinkedList<Task>();
        private Task running;
        private Thread worker;
        private boolean paused;

        TaskQueue(String name) {
            this.name = name;
        }

        synchronized void add(long id, Runnable runnable) {
            pending.add(new Task(id, runnable));
            startWorkerIfNeeded();
        }

        synchronized void remove(long id) {
            Iterator<Task> it = pending.iterator();
            while (it.hasNext()) {
                if (it.next().id == id) {
                    it.remove();
                }
            }
            if (running != null && running.id == id && worker != null) {
                worker.interrupt();
            }
        }

        synchronized void setPaused(boolean pause) {
            paused = pause;
            if (!pause) {
                startWorkerIfNeeded();
            }
        }

        synchronized boolean isPaused() {
            return paused;
        }

        private void startWorkerIfNeeded() {
            if (worker == null && !paused && !pending.isEmpty()) {
                worker = new Thread(name) {
                    @Override
                    public void run() {
                        loop(this);
                    }
                };
                worker.start();
            }
        }

        private void loop(Thread self) {
            while (true) {
                Task task;
                synchronized (this) {
                    if (paused || pending.isEmpty()) {
                        running = null;
                        worker = null;
                        return;
                    }
                    task = pending.removeFirst();
                    running = task;
                }
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    com.velvovik.library.util.DebugFlag.logException("ThreadPoolManager", "task " + task.id + ": " + e);
                }
                synchronized (this) {
                    running = null;
                    // A removal interrupts the thread; the flag must not leak into the next task.
                    Thread.interrupted();
                }
            }
        }
    }

    private TaskQueue getQueue(int queue) {
        return mQueues[queue == QUEUE_SYNC ? QUEUE_SYNC : QUEUE_NORMAL];
    }

    /**
     * Queues a task under an id (the netinfo row id). queue 0 is the normal queue, 1 the sync
     * queue.
     */
    public void addExecuteTask(long id, Runnable runnable, int queue) {
        getQueue(queue).add(id, runnable);
    }

    public void removeTask(long id, int queue) {
        getQueue(queue).remove(id);
    }

    public void pauseAllTask() {
        mQueues[QUEUE_NORMAL].setPaused(true);
        mQueues[QUEUE_SYNC].setPaused(true);
    }

    public void resumeAllTask() {
        mQueues[QUEUE_NORMAL].setPaused(false);
        mQueues[QUEUE_SYNC].setPaused(false);
    }

    public void pauseSyncTask() {
        mQueues[QUEUE_SYNC].setPaused(true);
    }

    public void resumeSyncTask() {
        mQueues[QUEUE_SYNC].setPaused(false);
    }

    public boolean syncIsPause() {
        return mQueues[QUEUE_SYNC].isPaused();
    }

    public boolean isPause() {
        return mQueues[QUEUE_NORMAL].isPaused();
    }
}
