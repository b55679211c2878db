/*
 * Bridges compat media session objects to the framework MediaSession held by a SessionImpl. Each
 * setter stores the compat value on the session, notifies registered remote controller callbacks
 * where needed, and passes a framework object to MediaSession. Framework counterparts of metadata
 * and playback state are built once and cached on the compat object, so later calls with the same
 * object reuse them. The setters cast impl to SessionImpl, so impl must hold one before they are
 * called. The static helpers prepare a Bundle so its contents can be read with this class's
 * loader.
 */
package unnamed;

import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

public final class MediaSessionImplApi21 {
    public static int sharedValue;
    public Object payload;
    public Object impl;
    public Object items;

    public MediaSessionImplApi21() {
        items = impl = Collections.EMPTY_LIST;
    }

    public MediaSessionImplApi21(int i) {
    }

    public static void ensureClassLoader(Bundle bundle) {
        if (bundle != null) {
            // Without this loader, unparcelling may not find the app's own Parcelable classes.
            bundle.setClassLoader(MediaSessionImplApi21.class.getClassLoader());
        }

    }

    public static android.os.Bundle ensureUnparceled(Bundle bundle) {
        if (bundle == null) {
            bundle = null;
        } else {
            ensureClassLoader(bundle);

            try {
                // Touching the bundle forces it to unparcel now, so a bad parcel surfaces here
                // rather than at a later read; the result is discarded.
                bundle.isEmpty();
            } catch (BadParcelableException e) {
                Log.e("MediaSessionCompat", "Could not unparcel the data.");
                // A bundle that cannot be read is treated like a missing one and returned as null.
                bundle = null;
            }
        }

        return bundle;
    }

    public void setMetadata(MediaMetadataCompat metadata) {
        SessionImpl session = (SessionImpl) this.impl;
        // metadata must be non-null, since its cached field is read directly.
        session.metadata = metadata;
        MediaSession mediaSession = session.mediaSession;
        // the framework metadata is built once from the parcelled form
        if (metadata.d == null) {
            // The compat object is written and then rewound to position 0, so the framework
            // creator reads it from the start; recycle returns the parcel afterwards.
            Parcel parcel = Parcel.obtain();
            metadata.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            metadata.d = MediaMetadata.CREATOR.createFromParcel(parcel);
            parcel.recycle();
        }
        mediaSession.setMetadata(metadata.d);
    }

    public void setPlaybackState(PlaybackStateCompat state) {
        SessionImpl session = (SessionImpl) this.impl;
        session.playbackState = state;
        // The loop runs from the last index returned by beginBroadcast down to 0, and
        // finishBroadcast pairs with it inside the same lock.
        synchronized (session.lock) {
            for (int i = session.callbacks.beginBroadcast() - 1; i >= 0; i--) {
                ControllerCallback callback = (ControllerCallback) session.callbacks.getBroadcastItem(i);
                try {
                    callback.onPlaybackStateChanged(state);
                } catch (RemoteException e) {
                    // the remote controller is gone; skip it
                }
            }
            session.callbacks.finishBroadcast();
        }
        MediaSession mediaSession = session.mediaSession;
        PlaybackState playbackState;
        // A null state is still broadcast to callbacks as null and reaches the framework session
        // as null.
        if (state == null) {
            playbackState = null;
        } else {
            // The framework state is built only on first use and stored back on the compat object.
            if (state.w == null) {
                PlaybackState.Builder builder = PlaybackStateApi21.createBuilder();
                PlaybackStateApi21.setState(builder, state.b, state.d, state.g, state.p);
                PlaybackStateApi21.setBufferedPosition(builder, state.e);
                PlaybackStateApi21.setActions(builder, state.i);
                PlaybackStateApi21.setErrorMessage(builder, state.n);
                for (PlaybackStateCompat.CustomAction action : (ArrayList<PlaybackStateCompat.CustomAction>) state.q) {
                    PlaybackState.CustomAction customAction = action.i;
                    // Each custom action reuses its cached framework action when it has one;
                    // otherwise one is built from its fields.
                    if (customAction == null) {
                        PlaybackState.CustomAction.Builder actionBuilder = PlaybackStateApi21.createCustomActionBuilder(action.b, action.d, action.e);
                        PlaybackStateApi21.setCustomActionExtras(actionBuilder, action.g);
                        customAction = PlaybackStateApi21.buildCustomAction(actionBuilder);
                    }
                    PlaybackStateApi21.addCustomAction(builder, customAction);
                }
                PlaybackStateApi21.setActiveQueueItemId(builder, state.r);
                // Extras go through the API 22 helper, while everything else uses the API 21
                // helpers.
                PlaybackStateApi22.setExtras(builder, state.t);
                state.w = PlaybackStateApi21.build(builder);
            }
            playbackState = state.w;
        }
        mediaSession.setPlaybackState(playbackState);
    }

    public void setRatingType(int ratingType) {
        SessionImpl session = (SessionImpl) this.impl;
        // Callbacks hear only real changes: setting the same rating type again stores and sends
        // nothing.
        if (session.ratingType != ratingType) {
            session.ratingType = ratingType;
            synchronized (session.lock) {
                for (int i = session.callbacks.beginBroadcast() - 1; i >= 0; i--) {
                    ControllerCallback callback = (ControllerCallback) session.callbacks.getBroadcastItem(i);
                    try {
                        callback.onRatingTypeChanged(ratingType);
                    } catch (RemoteException e) {
                        // the remote controller is gone; skip it
                    }
                }
                session.callbacks.finishBroadcast();
            }
        }
    }

    public void setSessionFlags(int sessionFlags) {
        SessionImpl session = (SessionImpl) this.impl;
        // Same rule as setRatingType: an unchanged flag value is neither stored nor broadcast.
        if (session.sessionFlags != sessionFlags) {
            session.sessionFlags = sessionFlags;
            synchronized (session.lock) {
                for (int i = session.callbacks.beginBroadcast() - 1; i >= 0; i--) {
                    ControllerCallback callback = (ControllerCallback) session.callbacks.getBroadcastItem(i);
                    try {
                        callback.onSessionFlagsChanged(sessionFlags);
                    } catch (RemoteException e) {
                        // the remote controller is gone; skip it
                    }
                }
                session.callbacks.finishBroadcast();
            }
        }
    }
}
