package app.home.fragment;

/**
 * Runs loadTencentBanner on roughly half of the invocations, chosen by the parity of the clock's
 * milliseconds.
 */
public final class TencentBannerReloadTask implements Runnable {
    public final HomeFragment.TencentBannerTimerTask holder;

    public TencentBannerReloadTask(HomeFragment.TencentBannerTimerTask holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Only fires when the current millisecond count is even
        if (System.currentTimeMillis() % 2L == 0L) {
            // The fragment is reached through the timer task on each run, not captured when this
            // task is built.
            holder.getOwner().loadTencentBanner();
        }

    }
}
