/*
 * Groups a RequestSpec, its RequestOptions and its RequestListener in three final fields, set in
 * first, second, third order.
 */
package unnamed;

public final class RequestBundle {
    public final RequestSpec first;
    public final RequestOptions second;
    public final RequestListener third;

    public RequestBundle(RequestSpec first, RequestOptions second, RequestListener third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
