/*
 * Runnable that fades the search page's linearSecond view to fully transparent over one second,
 * reaching the fragment through the observer it was built with.
 */
package app.home.fragment;

import app.binding.SearchPageBinding;

public final class FadeOutTask implements Runnable {
    public final HomeFragment.WeatherObserver holder;

    public FadeOutTask(HomeFragment.WeatherObserver holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        ((SearchPageBinding)this.holder.getOwner().binding).linearSecond.animate().alpha(0.0F).setDuration(1000L).start();
    }
}
