/*
 * Chooses the proxies to try for a connection address and reports whether routes remain. The proxy
 * list is fixed at construction, and the index and pending route list track progress through it.
 */
package unnamed;

import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class ProxyRouteSelector {
    public final ConnectionAddress address;
    public final RouteStore routeStore;
    public List proxies;
    public int nextProxyIndex;
    public List addresses;
    public final ArrayList pendingRoutes;

    public ProxyRouteSelector(ConnectionAddress connectionAddress, RouteStore routeStore, EventSink eventSink) {
        List list;
        this.proxies = EmptyListHolder.EMPTY;
        this.addresses = EmptyListHolder.EMPTY;
        this.pendingRoutes = new ArrayList();
        this.address = connectionAddress;
        this.routeStore = routeStore;
        UrlInfo url = connectionAddress.url;
        Proxy proxy = connectionAddress.proxy;
        // An explicit proxy on the address wins. A URI without a host, or a selector that returns
        // null or nothing, falls back to a direct NO_PROXY route, so the list is never empty.
        if (proxy != null) {
            list = Sorting.listOf(proxy);
        } else {
            URI uri = url.toUri();
            if (uri.getHost() == null) {
                list = CollectionUtil.immutableListOf(new Proxy[]{Proxy.NO_PROXY});
            } else {
                List<Proxy> select = this.address.proxySelector.select(uri);
                list = (select == null || select.isEmpty()) ? CollectionUtil.immutableListOf(new Proxy[]{Proxy.NO_PROXY}) : CollectionUtil.immutableCopyOf(select);
            }
        }
        this.proxies = list;
        this.nextProxyIndex = 0;
    }

    public final boolean hasNext() {
        // True while untried proxies remain or routes are still queued.
        return this.nextProxyIndex < this.proxies.size() || !this.pendingRoutes.isEmpty();
    }
}
