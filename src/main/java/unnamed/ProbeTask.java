/*
 * A NamedProbe that counts as available only when resolver.resolve(target) returns a non-null
 * value; a ResolveException counts as unavailable.
 */
package unnamed;

public abstract class ProbeTask extends NamedProbe {
    public ProbeTask(String name, String value) {
        super(name, value);
        ProbeLevel level = ProbeLevel.NONE;
    }

    @Override
    public boolean isAvailable() {
        boolean available = false;

        try {
            if(resolver.resolve(target) != null) {
                available = true;
            }
        } catch (ResolveException e) {
        }

        return available;
    }
}
