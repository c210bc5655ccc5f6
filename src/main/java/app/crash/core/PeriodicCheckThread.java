/*
 * Loops forever on its own thread, sleeping a random 0 to 4999 ms before each call to the checker;
 * any throwable ends the thread.
 */
package app.crash.core;

import android.os.SystemClock;

import java.util.Random;

public class PeriodicCheckThread extends Thread {
    public final Checker checker;

    public PeriodicCheckThread(Checker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        super.run();

        try {
            Random rand = new Random();
            // 每次随机等待 0~5 秒后检查一次
            while (true) {
                long next = rand.nextLong();
                SystemClock.sleep(Math.abs(next) % 5000);
                checker.check();
            }
        } catch (Throwable t) {

        }
    }
}
