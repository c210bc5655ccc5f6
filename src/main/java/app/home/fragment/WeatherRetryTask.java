package app.home.fragment;

/**
 * Deferred weather request for a province and city; it passes an empty string as the district.
 */
public final class WeatherRetryTask implements Runnable {
    public final HomeFragment.WeatherObserver holder;
    public final String province;
    public final String city;


    public WeatherRetryTask(HomeFragment.WeatherObserver holder, String province, String city) {
        this.holder = holder;
        this.province = province;
        this.city = city;
    }

    @Override
    public final void run() {
        // The owner is looked up at run time. The district is always empty.
        this.holder.getOwner().loadWeather(this.province, this.city,"");
    }
}
