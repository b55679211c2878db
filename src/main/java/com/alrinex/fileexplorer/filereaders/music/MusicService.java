package com.alrinex.fileexplorer.filereaders.music;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.CacheMetaFactory;
import unnamed.FolderItem;
import unnamed.PlaybackHolder;
import unnamed.ProtocolType;
import unnamed.ServerSession;
import unnamed.ServiceManager;
import unnamed.TaskDispatcher;

/**
 * The music playback service. While it runs, PlaybackHolder.serviceActive is set, so the
 * players stop it before they start. It plays the playlist handed over in
 * PlaybackHolder.currentItem from its first track, through a media session that the music player
 * controls: play, pause, previous, next, seek, a track by its media id (the entry's timestamp),
 * and the repeat (all, one) and shuffle modes. Local tracks play from their path; others through
 * the streaming link of their server's provider.
 */
public class MusicService extends MediaBrowserServiceCompat {
    public MediaSessionCompat session;
    public MediaPlayer player;
    public FolderItem playlist;
    public int index = -1;
    public boolean prepared;
    public int repeatMode = PlaybackStateCompat.REPEAT_MODE_ALL;
    public boolean shuffle;
    private final Random random = new Random();

    @Override
    public void onCreate() {
        super.onCreate();
        PlaybackHolder.serviceActive = true;
        session = new MediaSessionCompat(this, "MusicService");
        session.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                if (prepared) {
                    player.start();
                    PlaybackHolder.isPlaying = true;
                    publishState(PlaybackStateCompat.STATE_PLAYING);
                } else if (index < 0) {
                    playIndex(0);
                }
            }

            @Override
            public void onPause() {
                if (prepared && player.isPlaying()) {
                    player.pause();
                }
                PlaybackHolder.isPlaying = false;
                publishState(PlaybackStateCompat.STATE_PAUSED);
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
                playIndex(shuffle ? random.nextInt(count) : (index - 1 + count) % count);
            }

            @Override
            public void onSeekTo(long position) {
                if (prepared) {
                    player.seekTo((int) Math.max(0, Math.min(position, player.getDuration())));
                    publishState(player.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED);
                }
            }

            @Override
            public void onPlayFromMediaId(String mediaId, Bundle extras) {
                for (int i = 0; i < playlist.items.size(); i++) {
                    if (String.valueOf(((ServerSession) playlist.items.get(i)).timestamp).equals(mediaId)) {
                        playIndex(i);
                        return;
                    }
                }
            }

            @Override
            public void onSetRepeatMode(int mode) {
                repeatMode = mode;
                shuffle = false;
                session.setRepeatMode(mode);
                session.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_NONE);
            }

            @Override
            public void onSetShuffleMode(int mode) {
                shuffle = mode != PlaybackStateCompat.SHUFFLE_MODE_NONE;
                session.setShuffleMode(mode);
            }
        });
        session.setActive(true);
        setSessionToken(session.getSessionToken());

        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            PlaybackHolder.isPlaying = true;
            publishMetadata();
            publishState(PlaybackStateCompat.STATE_PLAYING);
        });
        player.setOnCompletionListener(mp -> playIndex(nextIndex(false)));
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            publishState(PlaybackStateCompat.STATE_ERROR);
            return true;
        });

        playlist = PlaybackHolder.currentItem;
        if (playlist == null) {
            playlist = new FolderItem();
        }
        // Entries saved or built without an id get their place in the list as one.
        for (int i = 0; i < playlist.items.size(); i++) {
            ServerSession entry = (ServerSession) playlist.items.get(i);
            if (entry.timestamp == 0) {
                entry.timestamp = i + 1;
            }
        }
        if (!playlist.items.isEmpty()) {
            playIndex(0);
        }
    }

    /** The track after this one: the same with repeat-one at its end, a random one when shuffling. */
    public int nextIndex(boolean skip) {
        int count = playlist.items.size();
        if (shuffle) {
            return random.nextInt(count);
        }
        if (!skip && repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
            return index;
        }
        return (index + 1) % count;
    }

    public void playIndex(int position) {
        if (position < 0 || position >= playlist.items.size()) {
            return;
        }
        index = position;
        prepared = false;
        ServerSession entry = (ServerSession) playlist.items.get(position);
        publishState(PlaybackStateCompat.STATE_BUFFERING);
        TaskDispatcher.execute(() -> {
            String source = source(entry);
            TaskDispatcher.post(() -> {
                if (player == null || index != position) {
                    return;
                }
                try {
                    player.reset();
                    player.setDataSource(source);
                    player.prepareAsync();
                } catch (Exception e) {
                    publishState(PlaybackStateCompat.STATE_ERROR);
                }
            });
        });
    }

    /** Where a track is read from: its path for local storage, else its server's streaming link. */
    public String source(ServerSession entry) {
        ServerInfo server = entry.serverInfo;
        if (server == null || server.protocolType == ProtocolType.ProtocolTypeLocal
                || server.protocolType == ProtocolType.ProtocolTypeMediaStore) {
            return entry.metadata.getPath();
        }
        ServiceManager.getInstance().startPlayback(this, entry.metadata, server);
        unnamed.Result link = CacheMetaFactory.getFileProvider(this, server, null).getStreamUrl(entry.metadata);
        return link.success ? (String) link.value : entry.metadata.getPath();
    }

    public void publishMetadata() {
        ServerSession entry = (ServerSession) playlist.items.get(index);
        Metadata file = entry.metadata;
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(entry.timestamp))
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, file.getName())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, player.getDuration());
        if (entry.serverInfo == null || entry.serverInfo.protocolType == ProtocolType.ProtocolTypeLocal) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getPath());
                String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                if (title != null) {
                    builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);
                }
                builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST,
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
                byte[] art = retriever.getEmbeddedPicture();
                if (art != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(art, 0, art.length);
                    builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap);
                }
            } catch (Exception e) {
                // The file name stays the title.
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    // Nothing to free.
                }
            }
        }
        session.setMetadata(builder.build());
    }

    public void publishState(int state) {
        long position = prepared ? player.getCurrentPosition() : 0;
        session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID)
                .setState(state, position, state == PlaybackStateCompat.STATE_PLAYING ? 1f : 0f, SystemClock.elapsedRealtime())
                .build());
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot("root", null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        result.sendResult(new ArrayList<>());
    }

    @Override
    public void onDestroy() {
        PlaybackHolder.serviceActive = false;
        PlaybackHolder.isPlaying = false;
        if (playlist != null) {
            playlist.playing = false;
        }
        player.release();
        player = null;
        session.release();
        super.onDestroy();
    }
}
