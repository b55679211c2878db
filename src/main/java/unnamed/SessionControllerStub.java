/*
 * Binder interface to a media session controller. It reads playback state, rating type and repeat
 * mode, and adds or removes a callback. Any call may throw RemoteException if the remote side
 * fails.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;
import android.support.v4.media.session.PlaybackStateCompat;

public interface SessionControllerStub extends IInterface
{
	PlaybackStateCompat getPlaybackState() throws RemoteException;
	void registerCallback(ControllerCallback callback) throws RemoteException;
	int getRatingType() throws RemoteException;
	void unregisterCallback(ControllerCallback callback) throws RemoteException;
	int getRepeatMode() throws RemoteException;
}
