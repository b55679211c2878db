/*
 * Builds its media session and ExoPlayer in onCreate, registers the playlist receiver, adopts
 * PlaybackHolder.currentItem and then starts the first track, so the session and player already
 * exist when playIndex first runs. Every track change goes through playIndex, which looks up the
 * track's Uri on a worker thread and hands it to the player on the main thread. The player's
 * listener then drives everything else: it advances at a track's end, republishes metadata and
 * state, and refreshes the notification. The shared PlaybackHolder flags are set on creation and
 * cleared in onDestroy.
 */
package com.alrinex.fileexplorer.filereaders.music;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;

import com.alrinex.apps.fileexplorerfree.R;

import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import unnamed.CacheMetaFactory;
import unnamed.FolderItem;
import unnamed.PlaybackHolder;
import unnamed.PlaylistItemClickListener;
import unnamed.ProtocolType;
import unnamed.ServerSession;
import unnamed.ServiceManager;
import unnamed.TaskDispatcher;

/**
 * The music playback service. While it runs, PlaybackHolder.serviceActive is set, so the
 * players stop it before they start. It plays the playlist handed over in
 * PlaybackHolder.currentItem from its first track with ExoPlayer, through a media session that the
 * music player and the media buttons control: play, pause, previous, next, seek, a track by its
 * media id (the entry's timestamp), and the repeat (all, one) and shuffle modes. Local tracks play
 * from their path; others through the streaming link of their server's provider. The title,
 * artist and cover come from the track's tags. While a track plays the service runs in the
 * foreground with a media notification whose play/pause, next and close actions go to
 * RemoteControlReceiver, which hands them back here as INTENT_EXTRA_ACTION. The playlist dialog's
 * broadcast jumps to the row that was picked.
 */
public class MusicService extends MediaBrowserServiceCompat {
    /**
     * One id serves startForeground, notify and cancel, so each update replaces the same
     * notification.
     */
    public static final int NOTIFICATION_ID = 1002;
    /**
     * These strings are the actions of the broadcasts that action() builds, and the values
     * compared in onStartCommand.
     */
    public static final String ACTION_PLAY_PAUSE = "com.alrinex.fileexplorer.ACTION_PLAY_PAUSE";
    public static final String ACTION_NEXT = "com.alrinex.fileexplorer.ACTION_NEXT";
    public static final String ACTION_PREVIOUS = "com.alrinex.fileexplorer.ACTION_PREVIOUS";
    public static final String ACTION_CLOSE = "com.alrinex.fileexplorer.ACTION_CLOSE";
    /**
     * The channel is created again on every showNotification; recreating an existing channel id
     * does not add a second channel.
     */
    private static final String CHANNEL_ID = "music";

    public MediaSessionCompat session;
    public ExoPlayer player;
    public FolderItem playlist;
    /**
     * -1 means no track has been chosen yet; onPlay and publishMetadata test for it.
     */
    public int index = -1;
    /**
     * With repeat-all the index wraps from the last track back to the first.
     */
    public int repeatMode = PlaybackStateCompat.REPEAT_MODE_ALL;
    /**
     * When set, shuffle overrides the repeat mode in both nextIndex and onSkipToPrevious.
     */
    public boolean shuffle;
    /** The tags of the track that plays, read from its file by ExoPlayer's extractors. */
    public MediaMetadata tags = MediaMetadata.EMPTY;
    /** What the session publishes about the track that plays. */
    public MediaMetadataCompat metadata;
    private final Random random = new Random();

    private final BroadcastReceiver playlistReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for another playlist are ignored, and a missing index (-1) is dropped by
            // playIndex's range check.
            if (Objects.equals(intent.getStringExtra("INTENT_EXTRA_PLAYLIST_ID"), playlist.playlistId)) {
                playIndex(intent.getIntExtra("INTENT_EXTRA_INDEX", -1));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the players see a running service from the moment it is created.
        PlaybackHolder.serviceActive = true;
        session = new MediaSessionCompat(this, "MusicService");
        session.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                // Nothing has been picked yet, so play starts the first track instead of resuming.
                if (index < 0) {
                    playIndex(0);
                } else {
                    player.play();
                }
            }

            @Override
            public void onPause() {
                player.pause();
            }

            @Override
            public void onStop() {
                stopSelf();
            }

            @Override
            public void onSkipToNext() {
                playIndex(nextIndex(true));
            }

            @Override
            public void onSkipToPrevious() {
                int count = playlist.items.size();
                // Without shuffle the index wraps backwards: at index 0 of 5 tracks, (0 - 1 + 5) %
                // 5 gives 4.
                playIndex(shuffle ? random.nextInt(count) : (index - 1 + count) % count);
            }

            @Override
            public void onSeekTo(long position) {
                // Negative positions are clamped to the start of the track.
                player.seekTo(Math.max(0, position));
            }

            @Override
            public void onPlayFromMediaId(String mediaId, Bundle extras) {
                for (int i = 0; i < playlist.items.size(); i++) {
                    // Media ids are the entries' timestamps in decimal, as publishMetadata sets
                    // them; the first match plays, and an unknown id does nothing.
                    if (String.valueOf(((ServerSession) playlist.items.get(i)).timestamp).equals(mediaId)) {
                        playIndex(i);
                        return;
                    }
                }
            }

            @Override
            public void onSetRepeatMode(int mode) {
                // Picking a repeat mode turns shuffle off, and the session reports both modes.
                repeatMode = mode;
                shuffle = false;
                session.setRepeatMode(mode);
                session.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_NONE);
            }

            @Override
            public void onSetShuffleMode(int mode) {
                // Any mode other than NONE turns shuffle on; repeatMode keeps its value for when
                // shuffle is turned off.
                shuffle = mode != PlaybackStateCompat.SHUFFLE_MODE_NONE;
                session.setShuffleMode(mode);
            }
        });
        session.setActive(true);
        // The published token lets MediaBrowser clients connect to this session.
        setSessionToken(session.getSessionToken());

        player = new ExoPlayer.Builder(this).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED) {
                    // A natural end passes skip=false, so repeat-one replays the same index.
                    playIndex(nextIndex(false));
                } else if (state == Player.STATE_READY) {
                    // Once ready, the duration is known, so the metadata is published again with
                    // it.
                    publishMetadata();
                    publishState();
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // MusicToastView polls this flag to decide whether to stay visible.
                PlaybackHolder.isPlaying = isPlaying;
                publishState();
                showNotification();
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                // The tags are merged from the metadata of every track format in every group.
                MediaMetadata.Builder builder = new MediaMetadata.Builder();
                for (Tracks.Group group : tracks.getGroups()) {
                    for (int i = 0; i < group.length; i++) {
                        androidx.media3.common.Metadata entries = group.getTrackFormat(i).metadata;
                        if (entries != null) {
                            builder.populateFromMetadata(entries);
                        }
                    }
                }
                tags = builder.build();
                publishMetadata();
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // An error is reported at position 0 with speed 0.
                session.setPlaybackState(stateBuilder().setState(PlaybackStateCompat.STATE_ERROR, 0, 0f).build());
            }
        });
        // Not exported, so only broadcasts from this app reach the receiver.
        ContextCompat.registerReceiver(this, playlistReceiver,
                new IntentFilter(PlaylistItemClickListener.ACTION_MUSIC_PLAYER_UPDATED), ContextCompat.RECEIVER_NOT_EXPORTED);

        playlist = PlaybackHolder.currentItem;
        if (playlist == null) {
            // An empty playlist keeps playlist non-null, so later code can read playlist.items
            // without a null check.
            playlist = new FolderItem();
        }
        // Entries saved or built without an id get their place in the list as one.
        for (int i = 0; i < playlist.items.size(); i++) {
            ServerSession entry = (ServerSession) playlist.items.get(i);
            if (entry.timestamp == 0) {
                // For example, the third entry with no timestamp gets id 3.
                entry.timestamp = i + 1;
            }
        }
        if (!playlist.items.isEmpty()) {
            // Playback starts on its own as soon as the service is created with tracks.
            playIndex(0);
        }
    }

    /** The notification's actions and the older media-button path arrive here. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is handled and does nothing.
        String action = intent == null ? null : intent.getStringExtra("INTENT_EXTRA_ACTION");
        if (ACTION_PLAY_PAUSE.equals(action)) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                // Play goes through the transport controls so that onPlay's "nothing chosen yet"
                // case applies.
                session.getController().getTransportControls().play();
            }
        } else if (ACTION_NEXT.equals(action)) {
            playIndex(nextIndex(true));
        } else if (ACTION_PREVIOUS.equals(action)) {
            // Previous is routed to the session callback, which handles wrapping and shuffle.
            session.getController().getTransportControls().skipToPrevious();
        }
        // After being killed the service is not recreated.
        return START_NOT_STICKY;
    }

    /** The track after this one: the same with repeat-one at its end, a random one when shuffling. */
    public int nextIndex(boolean skip) {
        // Example with 4 tracks and no shuffle: index 3 gives (3 + 1) % 4 = 0.
        int count = playlist.items.size();
        if (shuffle) {
            return random.nextInt(count);
        }
        // A skip ignores repeat-one; only the natural end of a track repeats it.
        if (!skip && repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
            return index;
        }
        return (index + 1) % count;
    }

    public void playIndex(int position) {
        // Out-of-range positions, -1 included, are ignored and leave the current track unchanged.
        if (position < 0 || position >= playlist.items.size()) {
            return;
        }
        index = position;
        ServerSession entry = (ServerSession) playlist.items.get(position);
        // The tags are cleared so that the previous track's title and cover are not published for
        // the new one.
        tags = MediaMetadata.EMPTY;
        session.setPlaybackState(stateBuilder().setState(PlaybackStateCompat.STATE_BUFFERING, 0, 0f).build());
        // The source may need a network round trip for the streaming link, so it is resolved off
        // the main thread.
        TaskDispatcher.execute(() -> {
            Uri source = source(entry);
            TaskDispatcher.post(() -> {
                // The player is null after onDestroy, and the index differs when another track was
                // picked in the meantime; in both cases the late result is dropped, so only the
                // most recent pick plays.
                if (player == null || index != position) {
                    return;
                }
                player.setMediaItem(MediaItem.fromUri(source));
                player.prepare();
                player.play();
            });
        });
    }

    /** Where a track is read from: its path for local storage, else its server's streaming link. */
    public Uri source(ServerSession entry) {
        ServerInfo server = entry.serverInfo;
        // An entry without a server is treated as a local file.
        if (server == null || server.protocolType == ProtocolType.ProtocolTypeLocal
                || server.protocolType == ProtocolType.ProtocolTypeMediaStore) {
            return Uri.fromFile(new File(entry.metadata.getPath()));
        }
        ServiceManager.getInstance().startPlayback(this, entry.metadata, server);
        unnamed.Result link = CacheMetaFactory.getFileProvider(this, server, null).getStreamUrl(entry.metadata);
        // When no link is returned, the path is tried as a local file.
        return link.success ? Uri.parse((String) link.value) : Uri.fromFile(new File(entry.metadata.getPath()));
    }

    public void publishMetadata() {
        // Nothing is published before the first track is chosen.
        if (index < 0) {
            return;
        }
        ServerSession entry = (ServerSession) playlist.items.get(index);
        // The title falls back to the file name and the artist may be null; getDuration is
        // negative while the duration is unknown, so it is clamped to 0.
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(entry.timestamp))
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE,
                        tags.title != null ? tags.title.toString() : entry.metadata.getName())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, tags.artist != null ? tags.artist.toString() : null)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, Math.max(0, player.getDuration()));
        if (tags.artworkData != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(tags.artworkData, 0, tags.artworkData.length);
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap);
        }
        metadata = builder.build();
        // MusicToastView shows this title.
        PlaybackHolder.nowPlaying = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        session.setMetadata(metadata);
        showNotification();
    }

    private PlaybackStateCompat.Builder stateBuilder() {
        // Controllers only offer the actions that are listed here.
        return new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID);
    }

    public void publishState() {
        // Any state that is neither playing nor buffering, idle and ended included, is reported as
        // paused.
        int state = player.isPlaying() ? PlaybackStateCompat.STATE_PLAYING
                : player.getPlaybackState() == Player.STATE_BUFFERING ? PlaybackStateCompat.STATE_BUFFERING
                : PlaybackStateCompat.STATE_PAUSED;
        // The elapsed-realtime stamp and speed 1 let controllers extrapolate the position while
        // playing.
        session.setPlaybackState(stateBuilder()
                .setState(state, player.getCurrentPosition(), state == PlaybackStateCompat.STATE_PLAYING ? 1f : 0f,
                        SystemClock.elapsedRealtime())
                .build());
    }

    /** The media notification: the track, and play/pause, next and close; in the foreground while it plays. */
    public void showNotification() {
        // No notification is shown until a track's metadata exists.
        if (metadata == null) {
            return;
        }
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.toolbox_music),
                NotificationManager.IMPORTANCE_LOW));
        Intent open = new Intent(this, MusicPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                .setContentText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
                .setLargeIcon(metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART))
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(player.isPlaying() ? R.drawable.ic_player_pause : R.drawable.ic_player_play,
                        getString(R.string.music_play), action(ACTION_PLAY_PAUSE))
                .addAction(R.drawable.ic_player_next, getString(R.string.music_next), action(ACTION_NEXT))
                .addAction(R.drawable.ic_close, getString(R.string.music_close), action(ACTION_CLOSE))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(session.getSessionToken()).setShowActionsInCompactView(0, 1, 2));
        // When playback stops, the service leaves the foreground but keeps the notification
        // (DETACH), which is re-posted with the play icon.
        if (player.isPlaying()) {
            // Started, so that it keeps playing when the player screen unbinds.
            startService(new Intent(this, MusicService.class));
            startForeground(NOTIFICATION_ID, builder.build());
        } else {
            stopForeground(STOP_FOREGROUND_DETACH);
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    private PendingIntent action(String action) {
        Intent intent = new Intent(action).setClass(this, RemoteControlReceiver.class);
        // Each action's hash is used as its own request code, so the three PendingIntents stay
        // apart.
        return PendingIntent.getBroadcast(this, action.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same root.
        return new BrowserRoot("root", null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Browsing lists nothing; clients control playback through the session.
        result.sendResult(new ArrayList<>());
    }

    @Override
    public void onDestroy() {
        // The shared flags are cleared so the players and the mini bar see that playback has
        // ended.
        PlaybackHolder.serviceActive = false;
        PlaybackHolder.isPlaying = false;
        if (playlist != null) {
            playlist.playing = false;
        }
        unregisterReceiver(playlistReceiver);
        stopForeground(STOP_FOREGROUND_REMOVE);
        getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
        player.release();
        // Nulling the player makes any pending task posted by playIndex return without touching
        // it.
        player = null;
        session.release();
        super.onDestroy();
    }
}
