/*
 * Base for a small socket server. start binds a ServerSocket to the port on all interfaces and
 * runs ServerRunnable on a daemon listener thread, and subclasses answer each request through
 * serve. Open client sockets are tracked in a set guarded by this object's monitor. stop closes
 * the listening socket first, then every tracked socket, then waits for the listener thread.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;

public abstract class HttpServer {
    public final AsyncRunner asyncRunner;
    /**
     * Guarded by this object: removeSocket and the close loop in stop both take the lock.
     */
    public final HashSet openSockets = new HashSet();

    public Thread listenerThread;
    public ServerSocket serverSocket;
    public final int port;
    public final TempFileManager tempFileManager;

    public HttpServer(int i) {
        this.port = i;
        TempFileManager fileManager = new TempFileManager();
        this.tempFileManager = fileManager;
        this.asyncRunner = new AsyncRunner();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
        }
    }

    public static final void closeSocketQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException unused) {
            }
        }
    }

    public abstract Response2 serve(SessionRequest sessionRequest);

    /**
     * Port 0 lets the system pick a free port, and the daemon flag keeps the listener from holding
     * the process open.
     */
    public final void start() throws IOException {
        ServerSocket serverSocket = new ServerSocket();
        this.serverSocket = serverSocket;
        serverSocket.bind(new InetSocketAddress(this.port));
        Thread thread = new Thread(new ServerRunnable(this));
        this.listenerThread = thread;
        thread.setDaemon(true);
        this.listenerThread.setName("NanoHttpd Main Listener");
        this.listenerThread.start();
    }

    /**
     * Closing the server socket makes any accept blocked on it throw, so join can finish. Any
     * exception, including an interrupted join, is printed rather than thrown.
     */
    public final void stop() {
        try {
            ServerSocket serverSocket = this.serverSocket;
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                } catch (IOException unused) {
                }
            }
            synchronized (this) {
                for (Socket socket : (HashSet<Socket>) this.openSockets) {
                    closeSocketQuietly(socket);
                }
            }
            Thread thread = this.listenerThread;
            if (thread != null) {
                thread.join();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized void removeSocket(Socket socket) {
        this.openSockets.remove(socket);
    }
}
