package app.home.fragment;

/**
 * Runs onRandomCallOne on roughly half of the invocations, chosen by the parity of the clock's
 * milliseconds.
 */
public final class RandomCallOneTask implements Runnable {
    public final HomeFragment.RandomCallOneHolder holder;

    public RandomCallOneTask(HomeFragment.RandomCallOneHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        HomeFragment.RandomCallOneHolder timerTask = this.holder;
        // Only fires when the current millisecond count is even
        if (System.currentTimeMillis() % 2L == 0L) {
            timerTask.getOwner().loadTencentBanner();
        }

    }
}
