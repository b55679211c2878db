/*
 * Test helper for Robolectric. route must run before any controller command: it uses reflection to
 * get MediaSessionCompat's implementation object, then its compat callback, then the framework
 * MediaSession.Callback inside that, and stores it in a static field. The two shadows forward
 * transport controls and media-button dispatch to that field. Because the field is static, only
 * the last session passed to route receives commands, and a command sent before any route throws
 * NullPointerException.
 */
package com.alrinex.fileexplorer;

import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric has no media session service, which on a device passes a controller's commands to
 * its session. These shadows do that for one session: transport controls and media-button events
 * reach the framework callback that MediaSessionCompat sets on the session named by route().
 */
public final class SessionRouting {
    public static MediaSession.Callback callback;

    public static void route(MediaSessionCompat session) throws Exception {
        // getDeclaredField reaches non-public fields; if a field name is absent, route throws
        // NoSuchFieldException.
        Field impl = MediaSessionCompat.class.getDeclaredField("mImpl");
        impl.setAccessible(true);
        Object sessionImpl = impl.get(session);
        Method getCallback = sessionImpl.getClass().getMethod("getCallback");
        // getMethod finds only public methods. Calling one reflectively still fails when the
        // declaring class is not accessible, which setAccessible avoids.
        getCallback.setAccessible(true);
        Field framework = MediaSessionCompat.Callback.class.getDeclaredField("mCallbackFwk");
        framework.setAccessible(true);
        callback = (MediaSession.Callback) framework.get(getCallback.invoke(sessionImpl));
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        /**
         * Each shadowed control passes its arguments unchanged to the matching framework callback
         * method.
         */
        @Implementation
        protected void play() {
            callback.onPlay();
        }

        @Implementation
        protected void pause() {
            callback.onPause();
        }

        @Implementation
        protected void skipToNext() {
            callback.onSkipToNext();
        }

        @Implementation
        protected void skipToPrevious() {
            callback.onSkipToPrevious();
        }

        @Implementation
        protected void seekTo(long position) {
            callback.onSeekTo(position);
        }

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            callback.onPlayFromMediaId(mediaId, extras);
        }

        @Implementation
        protected void sendCustomAction(String action, Bundle args) {
            callback.onCustomAction(action, args);
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent key) {
            // The key event is wrapped in an ACTION_MEDIA_BUTTON intent under EXTRA_KEY_EVENT,
            // which is the form onMediaButtonEvent takes. Its return value becomes the dispatch
            // result.
            return callback.onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key));
        }
    }
}
