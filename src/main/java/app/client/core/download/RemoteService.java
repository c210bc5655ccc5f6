package app.client.core.download;

import OooO.OooOOOO.u5e73u7b49;

import OooO0Oo.OooO00o.OooO00o.OooO0O0.u6cd5u6cbb;

import okhttp3.ResponseBody;

/**
 * Two fixed endpoints that each return the raw response body.
 */
public interface RemoteService {

    @u5e73u7b49("https://data.example/207295.json")
    u6cd5u6cbb<ResponseBody> fetchPage1();

    @u5e73u7b49("https://data.example/207293.json")
    u6cd5u6cbb<ResponseBody> fetchPage2();
}
