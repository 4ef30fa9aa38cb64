/*
 * Runs connection attempts on its own thread, which the constructor starts and which then waits
 * for a Callable task. submit sets the task and wakes the thread, interrupting it if a task was
 * already set. run calls the task repeatedly until it returns true. Any exception other than an
 * interrupt logs and ends the thread, and cancel stops the loop.
 */
package com.selrobex.sdk.message.client;

import com.selrobex.sdk.message.utils.EventLock;

import java.util.concurrent.Callable;

/**
 * 用于检测是否可以连接的线程
 */
public class ConnectThread extends Thread {

    /** 执行的runnable */
    private volatile Callable<Boolean> task;

    /** 保持运行 */
    private volatile boolean running = true;

    private final EventLock eventLock;

    /**
     * 构造函数，设置线程名字，并且启动run()函数
     */
    public ConnectThread(EventLock eventLock) {
        this.eventLock = eventLock;
        setName("tm-client-start-t");
        // The thread starts as soon as it is constructed and blocks in wait until submit supplies
        // a task.
        start();
    }

    /**
     * synchronized 同步方法---多线程中执行顺序
     * 如果task不空则中断，并且将运行的runnable赋值给task
     * 然后notify()函数唤醒--等待中的线程进入就绪状态
     * 当有多个时通过线程调度器挑选一个唤醒
     * @param task {@link Callable}
     */
    public synchronized void submit(Callable<Boolean> task) {
        if (this.task != null) {
            this.interrupt();
        }
        this.task = task;
        this.notify();
    }

    /**
     * 用于执行线程
     * while-循环检测task进行频繁切换然后执行call()方法
     */
    @Override
    public void run() {
        while (running) {
            try {
                synchronized (this) {
                    while (task == null) {
                        wait();
                    }
                }

                // A false result loops back and calls the same task again at once, with no delay.
                final boolean result = task.call();
                if (result) {
                    return;
                }
            } catch (final InterruptedException e) {
                // 被中断后重新检查运行状态
            } catch (final Exception e) {
                YRMarketConfig.instance.getLogger().e(e, "run connect task error");
                return;
            }
        }
    }

    /**
     * 用于关闭run方法
     */
    public synchronized void cancel() {
        // The interrupt wakes a thread blocked in wait so it sees running as false.
        running = false;
        this.interrupt();
    }
}
