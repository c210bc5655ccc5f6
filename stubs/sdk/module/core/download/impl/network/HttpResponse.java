package sdk.module.core.download.impl.network;

/** Stand-in for the download library's HTTP response head (not served). */
public interface HttpResponse {
    String getHeader(String name);

    int getStatusCode();

    void disconnect();
}
