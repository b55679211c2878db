/*
 * Single shared marker for the active state; its text form is Active.
 */
package unnamed;

public final class ActiveState implements StateMarker
{
	public static final ActiveState instance;

	@Override
	public String toString() {
		return "Active";
	}

	static {
		instance = new ActiveState();
	}
}
