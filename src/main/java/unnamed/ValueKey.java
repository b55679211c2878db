/*
 * Cache key equal to another only when both are ValueKey and their parts are equal, nulls
 * included. The hash is built from the same part, so equal keys hash equally.
 */
package unnamed;

import java.util.Objects;

public final class ValueKey implements CacheKey
{
	public final KeyPart key;

	public ValueKey(KeyPart key) {this.key =key;}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || obj.getClass() != ValueKey.class)
		{
			return false;
		}
		ValueKey other = (ValueKey) obj;
		return Objects.equals(key, other.key);
	}

	@Override
	public int hashCode() {
		return Objects.hash(key);
	}
}
