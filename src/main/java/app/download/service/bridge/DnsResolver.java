/*
 * Implements OkHttp's Dns interface with a constructor that keeps none of its arguments and a
 * lookup that returns null for every host.
 */
package app.download.service.bridge;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class DnsResolver implements Dns {

    public DnsResolver(DnsConfig config, String host, String domainList) {}

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        return null;
    }
}
