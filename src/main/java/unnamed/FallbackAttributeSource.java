/*
 * Layers two attribute holders: reads try the primary and fall back to the defaults, while writes
 * touch only the primary.
 */
package unnamed;

public final class FallbackAttributeSource implements AttributeHolder {
	public final AttributeHolder primary;
	public final AttributeHolder defaults;

	public FallbackAttributeSource(AttributeHolder primary, AttributeHolder defaults) {
		this.primary = primary;
		this.defaults = defaults;
	}

	@Override
	public final Object getAttribute(String attributeName) {
		Object value = this.primary.getAttribute(attributeName);
		// A null from the primary counts as absent, so storing null there cannot hide a default
		// value.
		return value == null ? this.defaults.getAttribute(attributeName) : value;
	}

	@Override
	public final void setAttribute(String attributeName, Object value) {
		this.primary.setAttribute(attributeName, value);
	}

	@Override
	public final String toString() {
		return "[local: " + this.primary + "defaults: " + this.defaults + "]";
	}
}
