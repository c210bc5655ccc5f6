/*
 * Thread that puts a time limit on a running process by destroying it once a delay has passed.
 */
package npth.core.internal;

/**
 * 睡眠指定时间后销毁给定的进程
 */
public class ProcessKillerThread extends Thread {

    public Process process;


    public long delayMillis;

    public ProcessKillerThread(Process process, long delayMillis) {
        this.process = process;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        try {
            // If the thread is interrupted, the sleep ends early and the process is destroyed
            // right away.
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (process != null) {
            process.destroy();
        }
    }
}
