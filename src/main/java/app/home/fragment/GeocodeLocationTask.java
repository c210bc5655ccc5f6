/*
 * Resolves a Location to province, city and district names on a background thread. It reconciles
 * them with the lists in the address.json asset, saves them to preferences and asks HomeFragment
 * to load weather for them. A null location, an empty lookup or any exception makes doInBackground
 * return null; onSuccess passes that to onFail, where the fragment loads its saved weather
 * instead.
 */
package app.home.fragment;

import android.annotation.SuppressLint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

import app.remote.client.util.SpUtils;

/**
 * 获取地名
 */
public class GeocodeLocationTask extends ThreadUtils.Task {

    public final HomeFragment home;
    public final Location location;

    @Override
    public Object doInBackground() {
        try {
            if (this.location != null) {
                // With maxResults 1 the list holds at most one Address. getFromLocation can block
                // or throw, and the catch turns either failure into a null result.
                List<Address> list = new Geocoder(this.home.context, Locale.getDefault())
                        .getFromLocation(this.location.getLatitude(), this.location.getLongitude(), 1);
                if (list.size() > 0) {
                    return list.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onSuccess(Object result) {
        Address address = (Address) result;
        if (address == null) {
            onFail(new Throwable("Address is null"));
        } else {
            // Admin area, sub-admin area and locality are used as province, city and district. Any
            // of them may be null, and a null name matches no entry below.
            String addressSF = address.getAdminArea();
            String addressCS = address.getSubAdminArea();
            String addressXQ = address.getLocality();

            try {
                String PROVINCE_NAME = "provinceName";
                String CITY_NAME = "cityName";

                // The asset must be an array of provinces, each with provinceName and a
                // mallCityList of objects carrying cityName. A JSONException skips reconciliation
                // and keeps the geocoder's names.
                JSONArray jsonArray = new JSONArray(ResourceUtils.readAssets2String("address.json"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.getJSONObject(i).getString(PROVINCE_NAME).equals(addressSF)) {
                        JSONArray array = jsonArray.getJSONObject(i).getJSONArray("mallCityList");

                        // If the sub-admin area is already a city of the matched province, the
                        // names are kept as returned.
                        boolean cityListed = false;
                        for (int j = 0; j < array.length(); j++) {
                            if (array.getJSONObject(j).getString(CITY_NAME).equals(addressCS)) {
                                cityListed = true;
                                break;
                            }
                        }
                        // The locality is listed as a city of the province: swap city and district
                        if (!cityListed) {
                            for (int j = 0; j < array.length(); j++) {
                                if (array.getJSONObject(j).getString(CITY_NAME).equals(addressXQ)) {
                                    LogUtils.e(123);
                                    String temp = addressCS;
                                    addressCS = addressXQ;
                                    addressXQ = temp;
                                    break;
                                }
                            }
                        }
                        // Only the first province whose name matches is examined.
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Saving happens after any swap, so the stored city and district are the reconciled
            // pair.
            SpUtils.putString("address_sf", addressSF);
            SpUtils.putString("address_cs", addressCS);
            SpUtils.putString("address_xq", addressXQ);

            LogUtils.i(
                    "位置信息获取成功", address.toString(), address.getCountryName(), address.getAddressLine(0),
                    addressSF + addressCS + addressXQ
            );
            this.home.loadWeather(addressSF, addressCS, addressXQ);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFail(Throwable t) {
        LogUtils.e("位置信息获取失败", t.toString());
        home.loadSavedWeather();
    }

    public GeocodeLocationTask(HomeFragment home, Location location) {
        this.home = home;
        this.location = location;
    }
}
