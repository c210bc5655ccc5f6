package app.home.fragment;

/**
 * Deferred search carrying its keyword and label; it passes an empty string as the third argument.
 */
public final class DelayedSearchTask implements Runnable {
    public final HomeFragment.SearchTaskHolder holder;
    public final String keyword;
    public final String label;


    public DelayedSearchTask(HomeFragment.SearchTaskHolder holder, String keyword, String label) {
        this.holder = holder;
        this.keyword = keyword;
        this.label = label;
    }

    @Override
    public final void run() {
        this.holder.getOwner().loadWeather(this.keyword, this.label,"");
    }
}
