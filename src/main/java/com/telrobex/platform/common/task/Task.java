package com.telrobex.platform.common.task;

public class Task {

    protected Runnable what;
    protected PendingTasks container;
    protected int delay;
    protected String desc;

    /**
     * Finishes this task: it leaves the queue, and it starts the next one only when it is both the
     * head and the running task.
     */
    public void over() {
        what = null;
        if (container == null) {
            return;
        }
        if (container.queue.indexOf(this) == 0 && container.keyTaskExecuting == hashCode()) {
            container.remove(this);
            // next() is posted rather than called, so it runs in a later message on the executor's
            // Looper.
            container.executor.post(new Runnable() {
                @Override
                public void run() {
                    container.next();
                }
            });
        } else {
            // A task not yet running leaves the queue too, so that it does not stall the tasks
            // behind it.
            container.remove(this);
        }
    }

    public void setWhat(Runnable what) {
        this.what = what;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
