package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;

/**
 * Sends the chosen local files to a nearby receiver over one socket: the file count, then for
 * each file its name, its length and its bytes. The fragment closes the socket before it
 * cancels, so a blocked write ends at once. A failed send is reported.
 */
public final class SocketTask extends Thread {
    public final Context context;
    public final InetAddress host;
    public final int port;
    public final List items;
    public volatile Socket socket;
    public volatile boolean cancelled;

    public SocketTask(Context context, InetAddress host, int port, List items) {
        this.context = context.getApplicationContext();
        this.host = host;
        this.port = port;
        this.items = items;
    }

    public void cancel(boolean interrupt) {
        cancelled = true;
        if (interrupt) {
            interrupt();
        }
    }

    @Override
    public void run() {
        boolean sent = false;
        try (Socket s = new Socket(host, port)) {
            socket = s;
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeInt(items.size());
            byte[] buffer = new byte[64 * 1024];
            for (Object item : items) {
                File file = new File(((Metadata) item).getPath());
                out.writeUTF(file.getName());
                out.writeLong(file.length());
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while (!cancelled && (n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            out.flush();
            sent = !cancelled;
        } catch (Exception e) {
            android.util.Log.e("[Explorer]", "Nearby send failed", e);
        }
        if (!sent && !cancelled) {
            TaskDispatcher.post(() -> Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show());
        }
    }
}
