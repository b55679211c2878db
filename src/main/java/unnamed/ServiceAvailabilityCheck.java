/*
 * Checks whether a service is usable by running a probe against the runtime handle from
 * ServiceLocator. A probe that returns counts as available. ServiceUnavailableException is logged
 * with the check's name and gives false, and other exceptions propagate.
 */
package unnamed;

public final class ServiceAvailabilityCheck extends ServiceCheck {

    public ServiceAvailabilityCheck(String clazz, String library) {
        super(clazz, library);
    }

    @Override
    public final boolean isAvailable() {
        try {
            ServiceRuntime instance = ServiceLocator.getRuntime();
            ProbeArgs arg = new ProbeArgs(16);
            probe(instance.handle, arg, new ProbeCallback(4));
            return true;
        } catch (ServiceUnavailableException error) {
            String message = name + " is not available due to " + ErrorText.describe(error);
            logger.log(message);
        }
        return false;
    }

}
