package unnamed;

/**
 * Anything that reports its length as an int.
 */
public interface Sized
{
	int length();
}
