/*
 * Holds one ServiceProxy reference, fixed when the holder is built.
 */
package unnamed;

public final class ServiceHolder {
    public final ServiceProxy service;

    public ServiceHolder(ServiceProxy service) {
        this.service = service;
    }
}
