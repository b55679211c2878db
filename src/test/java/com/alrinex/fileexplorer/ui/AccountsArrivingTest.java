package com.alrinex.fileexplorer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.Start;
import com.dropbox.core.android.AuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.DropboxAuth;
import unnamed.ProtocolType;
import unnamed.ServerDetailsDialog;

/** A Dropbox sign-in that comes back to the app becomes a saved connection. */
@RunWith(RobolectricTestRunner.class)
public class AccountsArrivingTest {

    @Test
    public void aDropboxSignInIsSavedAsAConnectionOnce() throws Exception {
        Start.startProviders();
        // What Dropbox's sign-in screen leaves for the app: the token comes as ACCESS_SECRET.
        AuthActivity.result = new Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", "token-1")
                .putExtra("UID", "42").putExtra("REFRESH_TOKEN", "refresh-1");
        DropboxAuth.authPending = true;
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        int dropbox = 0;
        ServerInfo saved = null;
        for (ServerInfo server : (List<ServerInfo>) new ServerDetailsDialog(controller.get()).getAll()) {
            if (server.protocolType == ProtocolType.ProtocolTypeDropbox) {
                dropbox++;
                saved = server;
            }
        }
        assertEquals(1, dropbox);
        assertEquals("token-1", saved.getProperty("DROPBOX_ACCESS_TOKEN_KEY"));
        assertEquals("refresh-1", saved.getProperty("DROPBOX_REFRESH_TOKEN_KEY"));
        assertFalse(DropboxAuth.authPending);
        controller.pause().stop().destroy();
        AuthActivity.result = null;
    }
}
