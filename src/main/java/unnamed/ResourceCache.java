package unnamed;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Local copies of remote files handed to another app for editing: while any is registered, each
 * is checked every two seconds, and a copy that has changed goes to its callback (which uploads
 * it back to its server).
 */
public final class ResourceCache {
    public static ResourceCache instance;

    public HashMap<String, Entry> entries;
    public Timer pending;
    public boolean active;

    public static final class Entry {
        public ServerInfo server;
        public Metadata original;
        public CacheCallback callback;
        public long lastModified;
    }

    public synchronized void register(String path, ServerInfo server, Metadata original, CacheCallback callback) {
        Entry entry = new Entry();
        entry.server = server;
        entry.original = original;
        entry.callback = callback;
        entry.lastModified = new File(path).lastModified();
        entries.put(path, entry);
        if (!active) {
            active = true;
            pending = new Timer(true);
            pending.schedule(new TimerTask() {
                @Override
                public void run() {
                    check();
                }
            }, 2000L, 2000L);
        }
    }

    /** Hands every changed copy to its callback once per change. */
    public synchronized void check() {
        for (Iterator<Map.Entry<String, Entry>> it = entries.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Entry> e = it.next();
            File file = new File(e.getKey());
            if (!file.exists()) {
                it.remove();
                continue;
            }
            Entry entry = e.getValue();
            if (file.lastModified() != entry.lastModified) {
                entry.lastModified = file.lastModified();
                entry.callback.onChanged(e.getKey(), entry.server, entry.original);
            }
        }
    }
}
