/*
 * The built-in HTTP server (NanoHTTPD): serves the files under the home folder, a folder as a page
 * of links, and asks for the user and password by Basic authentication when a user is set.
 * httpServer holds the server that runs; startServer replaces it.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import fi.iki.elonen.NanoHTTPD;

public final class HttpServerService extends NanoHTTPD {
    /**
     * One server per process: startServer replaces whatever this holds.
     */
    public static HttpServerService httpServer;

    private final String username;
    private final String password;
    private final File home;

    /**
     * Private, so servers are only made and started through startServer.
     */
    private HttpServerService(int port, String username, String password, String homePath) {
        super(port);
        this.username = username;
        this.password = password;
        this.home = new File(homePath);
    }

    public static void startServer(Context context, int port, String username, String password, String homePath) throws IOException {
        // The old server is stopped first so that its port is free before the new one binds.
        if (httpServer != null) {
            httpServer.stop();
        }
        HttpServerService server = new HttpServerService(port, username, password, homePath);
        // Starts with the default read timeout and a daemon thread. If start throws, httpServer
        // still points at the stopped old server.
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        httpServer = server;
    }

    @Override
    public Response serve(IHTTPSession session) {
        // Authentication is checked only when a username is set; a null or empty one serves
        // without it.
        if (!FileUtils.isNullOrEmpty(username)) {
            // For example, user "a" and password "b" give "a:b", encoded as "YTpi", so the header
            // expected is "Basic YTpi".
            String credentials = Base64.encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            // The header must match the expected text exactly; a missing header yields 401 with a
            // Basic challenge.
            if (!("Basic " + credentials).equals(session.getHeaders().get("authorization"))) {
                Response response = newFixedLengthResponse(Response.Status.UNAUTHORIZED, MIME_PLAINTEXT, "Authentication required");
                response.addHeader("WWW-Authenticate", "Basic realm=\"File Explorer\"");
                return response;
            }
        }
        try {
            File file = new File(home, session.getUri());
            // The home folder itself passes, and any other path must pass FileUtils.isInside;
            // otherwise, as for "/../x", the answer is 403.
            if (!file.getCanonicalFile().equals(home.getCanonicalFile()) && !FileUtils.isInside(home, file)) {
                return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, "Forbidden");
            }
            if (file.isDirectory()) {
                StringBuilder page = new StringBuilder("<html><body><ul>");
                // A trailing slash keeps the links relative to this folder, so "/docs" lists
                // entries as "/docs/name".
                String base = session.getUri().endsWith("/") ? session.getUri() : session.getUri() + "/";
                File[] children = file.listFiles();
                // listFiles gives null when the folder cannot be read; that case shows an empty
                // list.
                for (File child : children == null ? new File[0] : children) {
                    String name = child.getName() + (child.isDirectory() ? "/" : "");
                    // Uri.encode escapes everything in the link except "/", and htmlEncode escapes
                    // the name shown as link text.
                    page.append("<li><a href=\"").append(Uri.encode(base + name, "/")).append("\">")
                            .append(android.text.TextUtils.htmlEncode(name)).append("</a></li>");
                }
                return newFixedLengthResponse(Response.Status.OK, MIME_HTML, page.append("</ul></body></html>").toString());
            }
            if (!file.isFile()) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
            }
            // The file's length is known up front, so it is sent as a fixed-length response.
            return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.getName()), new FileInputStream(file), file.length());
        } catch (IOException e) {
            // An IOException from resolving paths or opening the file becomes a 500 with its
            // message.
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
        }
    }
}
