package app.home.fragment;

/**
 * Runs onRandomCallTwo on roughly half of the invocations, chosen by the parity of the clock's
 * milliseconds.
 */
public final class RandomCallTwoTask implements Runnable {
    public final HomeFragment.RandomCallTwoHolder holder;

    public RandomCallTwoTask(HomeFragment.RandomCallTwoHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        HomeFragment.RandomCallTwoHolder timerTask = this.holder;
        // Only fires when the current millisecond count is even
        if (System.currentTimeMillis() % 2L == 0L) {
            timerTask.getOwner().loadPangleBanner();
        }
    }
}
