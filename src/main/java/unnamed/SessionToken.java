/*
 * Identifies a media session by wrapping a SessionTokenData built from its type, service name,
 * component, extras and platform token. Equality, hashing and text all come from that data.
 * Loading the class registers the media3.session module name and sets the two keys.
 */
package unnamed;

import android.media.session.MediaSession;
import android.os.Bundle;

/** Identifies a session. */
public final class SessionToken
{
	public static final String keyFirst;

	public static final String keySecond;

	public final SessionTokenData impl;

	public SessionToken(int type, String serviceName, SessionDescriptor componentName, Bundle extras,
	                    MediaSession.Token token
	) {
		impl = new SessionTokenData(type, serviceName, componentName, extras, token);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof SessionToken))
		{
			return false;
		}
		final SessionToken other = (SessionToken) obj;
		return impl.equals(other.impl);
	}

	@Override
	public int hashCode()
	{
		return impl.hashCode();
	}

	@Override
	public String toString() {
		return impl.toString();
	}

	static {
		ModuleRegistry.register("media3.session");
		final String tag = MediaUtil.TAG;
		// Base 36 gives the strings "0" and "1".
		keyFirst = Integer.toString(0, 36);
		keySecond = Integer.toString(1, 36);
	}
}
