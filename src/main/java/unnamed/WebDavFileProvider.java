/*
 * Maps file-browser operations onto a WebDAV server by building request URLs from a base address
 * plus percent-encoded paths and sending them through one shared, authenticated client. The
 * constructor must run first: it derives serverUrl from the server properties and either reuses a
 * client from the static connectionCache or builds a new one with basic, digest and NTLM
 * authentication and stores it there. The operation methods read serverUrl and webDavClient, send
 * listing, PUT, MKCOL, DELETE, MOVE, COPY and GET requests, and wrap outcomes or exceptions in
 * Result objects instead of throwing. removeCachedClient evicts a cache entry so the next
 * constructor for that server builds a fresh client, and the long downloads stop early when the
 * inherited cancelled flag is set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.ndklibs.TagLib;
import com.alrinex.ndklibs.TagObject;
import com.alrinex.ndklibs.ThumbnailGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import com.burgstaller.okhttp.AuthenticationCacheInterceptor;
import com.burgstaller.okhttp.CachingAuthenticatorDecorator;
import com.burgstaller.okhttp.DispatchingAuthenticator;
import com.burgstaller.okhttp.basic.BasicAuthenticator;
import com.burgstaller.okhttp.digest.Credentials;
import com.burgstaller.okhttp.digest.DigestAuthenticator;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

public class WebDavFileProvider extends RemoteFileProvider {

    /**
     * Caches the WebDavClient object so that we stay connected
     * and don't have to keep re-authenticating with the server
     * on every request. The key is the server id joined with the user name.
     */
    public static final HashMap connectionCache = new HashMap(); //HashMap<String, WebDavClient>

    public String serverUrl;
    /**
     * Filled from TRUSTED_SERVER; it reaches the client only for https hosts, and getDetails uses
     * it to decide whether TLS errors are returned raw or wrapped.
     */
    public boolean trustedServer;
    /**
     * Stays null when SERVER_URL is missing, because the constructor returns before creating a
     * client.
     */
    public WebDavClient webDavClient;

    public WebDavFileProvider(Context context, ServerInfo serverInfo) {
        super();
        this.trustedServer = false;
        this.serverInfo = serverInfo;
        this.context = context;

        Map map = serverInfo.getProperties();
        String host = (String) map.get("SERVER_URL");
        // Without SERVER_URL both serverUrl and webDavClient are left null.
        if (host == null) return;

        //extract base url (scheme, host and port)
        String baseUrl = null;
        if (host.startsWith("http://")) {
            int ind = host.indexOf("/", 7);
            if (ind > 0) baseUrl = host.substring(0, ind);
        } else if (host.startsWith("https://")) {
            int ind = host.indexOf("/", 8);
            if (ind > 0) baseUrl = host.substring(0, ind);
        }

        this.serverUrl = baseUrl == null ? host : baseUrl;

        String val = (String) map.get("TRUSTED_SERVER");
        if (val != null) {
            // Accepts "true", "yes" or "1" in any case; any other value leaves the flag false.
            this.trustedServer = val.equalsIgnoreCase("true") || val.equalsIgnoreCase("yes") || val.equalsIgnoreCase("1");
        }

        //get user name
        String userName = (String) map.get("SMB_TEMP_LOGIN_NAME_KEY");
        // A temporary login name takes priority over the stored user name; the password below
        // follows the same rule.
        if (FileUtils.isNullOrEmpty(userName)) {
            userName = (String) map.get("SMB_USER_NAME_KEY");
        }

        //define connectionName (key in connectionCache)
        String connName = (serverInfo.id != null ? serverInfo.id : "").concat("_");
        if (serverInfo.id != userName) {
            connName = TextJoiner.join(connName, userName);
        }

        //if a client is already cached for this key use it
        if (connectionCache.containsKey(connName)) {
            webDavClient = (WebDavClient) connectionCache.get(connName);
            return;
        }

        String forceHttp11Val = (String) map.get("WEBDAV_FORCE_HTTP_1_1");
        boolean forceHttp11 = forceHttp11Val != null && (
                forceHttp11Val.equalsIgnoreCase("true") || forceHttp11Val.equalsIgnoreCase("yes") || forceHttp11Val.equalsIgnoreCase("1")
        );

        //create client
        WebDavClient client;
        // Only https clients receive the trust flag; plain http always passes false.
        if (host.startsWith("https://")) {
            client = new WebDavClient(true, trustedServer, forceHttp11);
        } else {
            client = new WebDavClient(false, false, forceHttp11);
        }

        String password = (String) map.get("SMB_TEMP_LOGIN_PASSWD_KEY");
        if (FileUtils.isNullOrEmpty(password)) {
            password = (String) map.get("SMB_PASSWORD_KEY");
        }
        // Null credentials become empty strings before the authenticator objects are built.
        if (userName == null) {
            userName = "";
        }
        if (password == null) {
            password = "";
        }

        //register basic, digest and NTLM authentication sharing one credential cache
        OkHttpClient.Builder builder = client.httpClient.newBuilder();
        // The same map is handed to both the caching authenticator and the interceptor below, so
        // both work on one shared set of stored credentials.
        ConcurrentHashMap authCache = new ConcurrentHashMap();
        BasicAuthenticator basicAuth = new BasicAuthenticator(new Credentials(userName, password));
        DigestAuthenticator digestAuth = new DigestAuthenticator(new Credentials(userName, password));
        NtlmAuth ntlmAuth = new NtlmAuth(userName, password);
        // A LinkedHashMap keeps the order basic, digest, NTLM, with each scheme name lower-cased
        // as the key the dispatcher receives.
        LinkedHashMap authenticators = new LinkedHashMap();
        authenticators.put("basic".toLowerCase(Locale.getDefault()), basicAuth);
        authenticators.put("digest".toLowerCase(Locale.getDefault()), digestAuth);
        authenticators.put("ntlm".toLowerCase(Locale.getDefault()), ntlmAuth);
        DispatchingAuthenticator.Builder dispatcherBuilder = new DispatchingAuthenticator.Builder();
        for (Object scheme : authenticators.keySet()) {
            dispatcherBuilder.with((String) scheme, (okhttp3.Authenticator) authenticators.get(scheme));
        }
        DispatchingAuthenticator dispatcher = dispatcherBuilder.build();
        builder.authenticator(new CachingAuthenticatorDecorator(dispatcher, authCache));
        builder.addInterceptor(new AuthenticationCacheInterceptor(authCache));
        // The rebuilt HttpClient replaces the original; without this the authenticator and
        // interceptor set on the builder would never be used.
        client.httpClient = builder.build();

        webDavClient = client;
        // The client is cached only after it is fully configured, so other providers never pick up
        // a half-built client.
        connectionCache.put(connName, client);
    }

    /**
     * Builds the key from the id, "_" and the user name by plain concatenation and removes that
     * entry; any exception, such as from a null serverInfo, is swallowed so callers need no error
     * handling.
     */
    public static void removeCachedClient(ServerInfo serverInfo) {
        try {
            Map map = serverInfo.getProperties();
            String userName = (String) map.get("SMB_TEMP_LOGIN_NAME_KEY");
            if (FileUtils.isNullOrEmpty(userName)) {
                userName = (String) map.get("SMB_USER_NAME_KEY");
            }

            String connName = (serverInfo.id != null ? serverInfo.id : "").concat("_");
            if (serverInfo.id != userName) {
                connName = connName + userName;
            }

            if (connectionCache.containsKey(connName)) {
                connectionCache.remove(connName);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Both strings get a trailing slash before comparing, so "/x/a/b" and "a/b/" match as
     * "/x/a/b/" ends with "a/b/"; matching is by characters, not path segments.
     */
    public static boolean pathEndsWith(String str, String suffix) {
        if (!str.endsWith("/")) {
            str = str.concat("/");
        }

        if (!suffix.endsWith("/")) {
            suffix = suffix.concat("/");
        }

        return str.endsWith(suffix);
    }


    @Override
    public final Result getDetails(Metadata metadata) {
        ArrayList folderMetaList = new ArrayList(); //ArrayList<Metadata>()
        // Allowing "/" keeps separators intact while other characters are escaped, e.g. "/My
        // Docs/" becomes "/My%20Docs/".
        String serverPath = serverUrl + Uri.encode(metadata.getPath(), "/");

        try {
            List _davResources = webDavClient.list(serverPath); //List<DavResource>
            Iterator ite = _davResources.iterator();

            while (ite.hasNext()) {
                DavResource davResource = (DavResource) ite.next();
                String pathFolder = metadata.getPath();
                URI uri = davResource.uri;
                ResourceProperties props = davResource.details;

                //if folder has the same path that current metadata, then skip it
                if (pathEndsWith(pathFolder, uri.getPath())) continue;

                Metadata metadata2 = new Metadata();
                metadata2.setName(davResource.getName());
                // The path is the decoded path component of the resource URI, not the full URL.
                metadata2.setPath(davResource.uri.getPath());

                if (davResource.isDirectory()) {
                    metadata2.isDirectory = true;
                } else {
                    metadata2.isDirectory = false;
                    // Size is recorded only for files; directories keep the Metadata default.
                    metadata2.size = props.contentLength;
                }

                Date lastModifiedDate = props.lastModified;
                if (lastModifiedDate != null) {
                    metadata2.lastModified = lastModifiedDate.getTime();
                }

                metadata2.protocolType = serverInfo.protocolType;
                metadata2.serverId = serverInfo.id;
                metadata2.parent = metadata;
                folderMetaList.add(metadata2);
            }
        } catch (SSLPeerUnverifiedException e) {
            if (trustedServer) {
                return new Result(e);
            }
            CodedException ex = new CodedException(e.getMessage(), 11000);
            return new Result(ex);
        } catch (SSLHandshakeException e) {
            if (trustedServer) {
                return new Result(e);
            }
            CodedException ex = new CodedException(e.getMessage(), 11000);
            return new Result(ex);
        } catch (HttpStatusException ex) {
            // A 401 becomes a localized permission-denied message with code 3; other HTTP status
            // errors are returned unchanged.
            if (ex.statusCode == 401) {
                Context ctx = context;
                CodedException ex2 = new CodedException(IconResolver.getString(ctx, R.string.serverfolder_permission_denied_message), 3);
                return new Result(ex2);
            }
            return new Result(ex);
        } catch (StreamResetException ex) {
            if (ex.errorCode == ErrorCode.HTTP_1_1_REQUIRED) {
                ServerInfo sInfo = serverInfo;
                String val = (String) sInfo.getProperties().get("WEBDAV_FORCE_HTTP_1_1");

                // The property is set before the recursive call, so a second HTTP_1_1_REQUIRED
                // error finds it non-null and returns the error; at most one retry happens. The
                // change is also saved through ServerDetailsDialog and the cached client evicted
                // so later providers are built with HTTP/1.1 forced.
                if (val == null) {
                    sInfo.setProperty("WEBDAV_FORCE_HTTP_1_1", "true");
                    new ServerDetailsDialog(context).update(sInfo);
                    removeCachedClient(sInfo);
                    return getDetails(metadata);
                }
            }

            return new Result(ex);
        } catch (IOException ex) {
            Log.e("[Alrinex]", ex.getMessage(), ex);
            return new Result(ex);
        }

        return new Result(folderMetaList);
    }

    @Override
    public final Result createFile(Metadata metadata, String newName) {
        StringBuilder builder = new StringBuilder();
        builder.append(serverUrl);
        builder.append(Uri.encode(metadata.getPath(), "/"));
        // Adds a separator only when the path lacks a trailing one, so "/a/" and "/a" both give
        // ".../a/newName".
        if (metadata.getPath().endsWith("/")) {
            builder.append(Uri.encode(newName, "/"));
        } else {
            builder.append("/");
            builder.append(Uri.encode(newName, "/"));
        }
        String newServerPath = builder.toString();

        Metadata metadata2 = metadata.clone();
        metadata2.setName(newName);
        // Unlike listed entries, this path is the full URL including serverUrl.
        metadata2.path = newServerPath;
        metadata2.isDirectory = false;
        metadata2.parent = metadata;

        try {
            //create an empty file with a PUT request
            RequestBody body = RequestBody.create(null, new byte[0]);
            // The header array is empty, so the request carries no extra headers.
            String[] headers = new ArrayList<String>(20).toArray(new String[0]);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(newServerPath);
            requestBuilder.method("PUT", body);
            requestBuilder.headers(Headers.of(headers));
            Request request = requestBuilder.build();
            // The response is passed to checkResponse; any IOException from sending or checking
            // becomes an error Result.
            CacheMetaFactory.checkResponse(webDavClient.httpClient.newCall(request).execute());
        } catch (IOException e) {
            return new Result(e);
        }

        return new Result(true, metadata2);
    }

    @Override
    public final Result createFolder2(Metadata parentMetadata, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(serverUrl).append(Uri.encode(parentMetadata.getPath(), "/"));
        if (!parentMetadata.getPath().endsWith("/")) {
            stringBuilder.append("/");
        }
        stringBuilder.append(Uri.encode(fileName, "/")).append("/");
        String folderServerPath = stringBuilder.toString();

        Metadata metadata2 = parentMetadata.clone();
        // The Metadata path is built from the unencoded parent path and name, unlike the encoded
        // request URL.
        String folderPath = parentMetadata.getPath() + fileName + "/";

        metadata2.parent = parentMetadata;
        metadata2.path = folderPath;
        metadata2.setName(fileName);

        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(folderServerPath);
            requestBuilder.method("MKCOL", null);
            Request request = requestBuilder.build();
            CacheMetaFactory.checkResponse(webDavClient.httpClient.newCall(request).execute());
        } catch (IOException e) {
            Log.e("[Alrinex]", e.getMessage(), e);
            // A failure still returns the prepared Metadata alongside the exception.
            return new Result(false, metadata2, e);
        }

        return new Result(true, metadata2);
    }

    @Override
    public final Result deleteFiles(List metadataList) {
        try {
            Iterator ite = metadataList.iterator();
            while (ite.hasNext()) {
                Metadata metadata = (Metadata) ite.next();
                String objServerPath = serverUrl + Uri.encode(metadata.getPath(), "/");
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(objServerPath);
                requestBuilder.method("DELETE", okhttp3.internal.Util.EMPTY_REQUEST);
                Request request = requestBuilder.build();
                CacheMetaFactory.checkResponse(webDavClient.httpClient.newCall(request).execute());
            }
        } catch (IOException e) {
            Log.e("[Alrinex]", e.getMessage(), e);
            return new Result(e);
        }

        return new Result(true);
    }

    @Override
    public final Result copyFile2(Metadata metadata, Metadata destMetadata, ProgressListener progressListener) {
        if (metadata.isDirectory) {
            return new Result(false);
        }

        String serverPath = serverUrl + Uri.encode(metadata.getPath(), "/");
        File destFile = new File(destMetadata.getPath());
        // An existing local file is removed first; if createNewFile still returns false, no
        // download happens.
        if (destFile.exists()) {
            destFile.delete();
        }

        long size = metadata.size;
        InputStream in = null;
        OutputStream os = null;
        // A 2 MiB buffer, so each read moves up to 2,097,152 bytes to the local file.
        byte[] buffer = new byte[2 * 1024 * 1024];
        int bytesRead = 0;

        try {
            if (destFile.createNewFile()) {
                in = webDavClient.get(serverPath, Collections.EMPTY_MAP);
                os = new FileOutputStream(destFile);
                long totalBytes = 0;
                double previousPercent = 0.0;

                while (-1 != (bytesRead = in.read(buffer))) {
                    os.write(buffer, 0, bytesRead);
                    totalBytes += bytesRead;
                    // Cancellation is checked after each chunk is written; the partial file is
                    // removed in the finally block.
                    if (cancelled) {
                        break;
                    } else {
                        if (progressListener != null && size > 0) {
                            // The long division truncates before widening: 350 of 1000 bytes gives
                            // 35.0, and a report fires only after the percentage has grown by at
                            // least one point since the last report; with size 0 or less no
                            // progress is reported.
                            double percent = 100L * totalBytes / size;
                            if (percent - previousPercent >= 1d) {
                                previousPercent = percent;
                                progressListener.onProgress(totalBytes, size);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // A failed download deletes the partial file so no truncated copy remains.
            if (destFile.exists()) {
                destFile.delete();
            }

            return new Result(e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
            }

            if (cancelled && destFile.exists()) {
                destFile.delete();
            }
        }

        try {
            if (destFile.exists() && !cancelled) {
                // Copies the server timestamp onto the finished local file; any failure here is
                // ignored and success is still returned.
                destFile.setLastModified(metadata.lastModified);
            }
        } catch (Exception e) {
        }

        return new Result(true);
    }

    @Override
    public Result getRoot() {
        Metadata metadata = new Metadata();
        metadata.setName(serverInfo.displayName);

        try {
            metadata.isDirectory = true;
            metadata.serverId = serverInfo.id;
            metadata.protocolType = serverInfo.protocolType;

            String url = (String) serverInfo.getProperties().get("SERVER_URL");
            // Without SERVER_URL the root is returned with name and type only, and no path.
            if (url == null) {
                return new Result(metadata);
            }

            // Encoding leaves the listed reserved characters intact so URI.create can still parse
            // the address while spaces and similar characters are escaped; a parse failure is
            // logged and the root is returned without a path.
            url = URI.create(Uri.encode(url, "[]:/&#?=@")).getPath();
            metadata.setPath(url);
        } catch (Exception e) {
            Log.e("[Alrinex]", e.getMessage(), e);
        }

        return new Result(metadata);
    }

    @Override
    public final InputStream openStream(Metadata metadata) {
        WebDavInputStream stream = new WebDavInputStream(context, metadata, serverInfo, closed);
        return stream;
    }

    @Override
    public final Result getThumbnail(Metadata metadata) {
        Result result = null;

        if (FileUtils.isImage(metadata.getName())) {
            String serverPath = serverUrl + Uri.encode(metadata.getPath(), "/");
            Metadata localMetadata = CacheMetaFactory.getThumbnailMetadata(context, metadata, serverInfo);

            // For JPEGs the file is streamed and its embedded thumbnail decoded; only when the
            // bytes decode to a bitmap are they written to the local thumbnail path.
            if (FileUtils.isJpeg(metadata.getName())) {
                InputStream inputStream = null;
                try {
                    inputStream = webDavClient.get(serverPath, Collections.EMPTY_MAP);

                    //use the thumbnail embedded in the JPEG if there is one
                    MediaTagInfo mediaTag = (MediaTagInfo) MediaReader.open(inputStream).getTag(MediaTagInfo.class);
                    if (mediaTag != null && mediaTag.hasArtwork()) {
                        byte[] thumbnailData = mediaTag.artworkData;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(thumbnailData, 0, thumbnailData.length);
                        if (bitmap != null) {
                            FileUtils2.writeBytes(thumbnailData, new File(localMetadata.getPath()));
                            result = new Result(bitmap);
                        }
                    }
                } catch (Exception e) {
                    Log.e("[Alrinex]", e.getMessage(), e);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                            inputStream = null;
                        } catch (IOException e) {
                        }
                    }
                }
            }

            // Without an embedded thumbnail, only images up to 50 MiB (52,428,800 bytes) fall back
            // to the inherited thumbnail method.
            if (result == null && metadata.size <= 50 * 1024 * 1024) {
                result = super.getThumbnail(metadata);
            }
        } else if (FileUtils.isAudio(metadata.getName())) {
            String serverPath = serverUrl + Uri.encode(metadata.getPath(), "/");
            Metadata localMetadata = CacheMetaFactory.getThumbnailMetadata(context, metadata, serverInfo);

            InputStream inputStream = null;
            ByteArrayOutputStream outputStream = null;
            int bytesRead = 0;
            // Audio tags are searched in the first bytes of the file, read in 100 KiB steps.
            byte[] buffer = new byte[100 * 1024];
            long totalBytes = 0;
            byte[] bytes = null;
            TagObject tagObj = null;

            try {
                inputStream = webDavClient.get(serverPath, Collections.EMPTY_MAP);
                outputStream = new ByteArrayOutputStream();
                //only the first 300 KB are read to look for the tags
                while (-1 != (bytesRead = inputStream.read(buffer))) {
                    outputStream.write(buffer, 0, bytesRead);
                    totalBytes += bytesRead;
                    // bytes is set only once 300 KiB have been read, so a file shorter than that,
                    // a cancelled read or a read error leaves it null and the method ends with an
                    // unsuccessful Result.
                    if (totalBytes >= 300 * 1024) {
                        bytes = outputStream.toByteArray();
                        break;
                    }
                    if (cancelled) {
                        break;
                    }
                }
            } catch (IOException e) {
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                        inputStream = null;
                    }
                    if (outputStream != null) {
                        outputStream.close();
                        outputStream = null;
                    }
                } catch (IOException e) {
                }
            }

            if (bytes != null) {
                tagObj = new TagLib().parseTags(bytes, metadata.getName());

                // Decodable artwork is cached at the thumbnail path; when no artwork exists an
                // empty file is created at that path and the Result is unsuccessful.
                if (tagObj.artworkData != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(tagObj.artworkData, 0, tagObj.artworkData.length);
                    if (bitmap != null) {
                        try {
                            File file = new File(localMetadata.getPath());
                            FileUtils2.writeBytes(tagObj.artworkData, file);
                        } catch (IOException e) {
                            Log.e("[Alrinex]", e.getMessage(), e);
                        }
                        result = new Result(true, bitmap);
                    }
                } else {
                    try {
                        File thumb = new File(localMetadata.getPath());
                        thumb.createNewFile();
                    } catch (IOException e) {
                        Log.e("[Alrinex]", e.getMessage(), e);
                    }
                    result = new Result(false);
                }
            }
        } else if (FileUtils.isVideo(metadata.getName())) {
            // For video the Result starts with a null value and becomes a success only when a
            // frame is extracted and decoded.
            result = new Result(null);
            try {
                Metadata localMetadata = CacheMetaFactory.getThumbnailMetadata(context, metadata, serverInfo);
                ThumbnailSession.begin(context, metadata, serverInfo);
                Result streamResult = getStreamUrl(metadata);

                if (streamResult.success) {
                    CharClass.prepareFile(localMetadata.getPath());
                    // ThumbnailGenerator writes a frame from the stream URL to the thumbnail path
                    // and returns a time in milliseconds that the decoder receives along with that
                    // path.
                    int timeInMs = ThumbnailGenerator.generate((String) streamResult.value, localMetadata.getPath());
                    Bitmap bitmap = null;
                    File tempThumb = new File(localMetadata.getPath());
                    if (tempThumb.exists()) {
                        try {
                            bitmap = new BitmapWriter(localMetadata.getPath(), timeInMs).decode();
                            if (bitmap != null) {
                                BitmapWriter.save(bitmap, localMetadata.getPath());
                                result = new Result(true, bitmap);
                            }
                        } catch (OutOfMemoryError e) {
                            //ignore
                        }
                    }
                    // When no bitmap could be produced, an empty file is left at the thumbnail
                    // path and the Result is unsuccessful.
                    if (bitmap == null) {
                        File thumbFile = new File(localMetadata.getPath());
                        thumbFile.createNewFile();
                        result = new Result(false);
                    }
                }
            } catch (Exception e) {
                Log.e("[Alrinex]", e.getMessage(), e);
            } finally {
                // end runs even after an exception, pairing every begin call.
                ThumbnailSession.end();
            }
        }

        if (result == null) {
            result = new Result(false);
        }

        return result;
    }

    @Override
    public final Result getLink(Metadata metadata) {
        try {
            int localServerPort = DeviceUtils.getHttpPort(context);
            StringBuffer url = new StringBuffer();
            url.append("http://127.0.0.1:").append(localServerPort).append("/");
            url.append(Uri.encode(metadata.getName()));
            return new Result(true, url.toString());
        } catch (Exception e) {
            return new Result(e);
        }
    }

    @Override
    public final Result moveFiles(ArrayList metadataList, Metadata destMetadata) {
        Iterator ite = metadataList.iterator();

        while (ite.hasNext()) {
            Metadata sourceMeta = (Metadata) ite.next();
            String oldServerPath = new StringBuilder(serverUrl).append(Uri.encode(sourceMeta.getPath(), "/")).toString();
            StringBuilder destPathBuilder = new StringBuilder(serverUrl);
            // A missing leading slash is added, so a destination "b" becomes serverUrl + "/b/"; an
            // empty destination adds only "/", which targets the server root.
            if (!destMetadata.getPath().startsWith("/")) {
                destPathBuilder.append("/");
            }
            if (!FileUtils.isNullOrEmpty(destMetadata.getPath())) {
                destPathBuilder.append(Uri.encode(destMetadata.getPath(), "/"));
                if (!destMetadata.getPath().endsWith("/")) {
                    destPathBuilder.append("/");
                }
            }
            destPathBuilder.append(Uri.encode(sourceMeta.getName(), "/"));
            // Directories get a trailing slash so the destination names a collection, e.g. folder
            // "c" into "/b" gives serverUrl + "/b/c/".
            if (sourceMeta.isDirectory) {
                destPathBuilder.append("/");
            }

            String newServerPath = destPathBuilder.toString();
            try {
                webDavClient.move(oldServerPath, newServerPath);
            } catch (IOException e) {
                Log.e("[Alrinex]", e.getMessage(), e);
                return new Result(e);
            }
        }

        return new Result(true);
    }

    @Override
    public final void setSize(Metadata metadata, long size, TransferTarget fileSyncSink) {
        String serverPath = null;
        InputStream inputStream = null;

        InputStream in = null;

        try {
            long startPos = size;

            HashMap headers = new HashMap();

            headers.put("Range", "bytes=" + startPos + "-");

            serverPath = serverUrl + Uri.encode(metadata.getPath(), "/");
            inputStream = webDavClient.get(serverPath, headers);
            in = inputStream;

            int chunkSize = 60 * 1024;
            byte[] chunk = new byte[chunkSize];

            boolean flag = true;
            while (flag) {
                int count = inputStream.read(chunk);
                // A full 61,440-byte read passes the shared buffer itself, so the sink must
                // consume it before the next read; shorter reads get a trimmed copy.
                byte[] data = count > 0 && count != chunkSize ? Arrays.copyOf(chunk, count) : chunk;

                // End of stream, a zero-length read or cancellation sends null to the sink and
                // returns; if the sink returns false the loop ends without that null, and an
                // exception is logged without it too.
                if (count > 0 && !cancelled) {
                    flag = fileSyncSink.write(data);
                } else {
                    fileSyncSink.write(null);
                    return;
                }
            }
        } catch (Exception e) {
            Log.e("[Alrinex]", e.getMessage(), e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                    in = null;
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final Result rename(Metadata sourceMetadata, String name) {
        String oldServerPath = serverUrl + Uri.encode(sourceMetadata.getPath(), "/");
        StringBuilder destPathBuilder = new StringBuilder(serverUrl);
        String targetPath = sourceMetadata.parent.getPath();
        // The destination is built like in moveFiles: leading slash ensured, parent path encoded
        // and slash-terminated, then the new name, plus a slash for directories.
        if (!targetPath.startsWith("/")) {
            destPathBuilder.append("/");
        }
        if (!FileUtils.isNullOrEmpty(targetPath)) {
            destPathBuilder.append(Uri.encode(targetPath, "/"));
            if (!targetPath.endsWith("/")) {
                destPathBuilder.append("/");
            }
        }

        destPathBuilder.append(Uri.encode(name, "/"));
        if (sourceMetadata.isDirectory) {
            destPathBuilder.append("/");
        }

        String newServerPath = destPathBuilder.toString();
        try {
            webDavClient.move(oldServerPath, newServerPath);
        } catch (IOException e) {
            Log.e("[Alrinex]", e.getMessage(), e);
            return new Result(e);
        }

        return new Result(true);
    }

    @Override
    public final Result serverSideCopy(Metadata sourceMetadata, Metadata destMetadata, boolean overwrite, TaskCallback callback) {
        if (sourceMetadata == null || destMetadata == null || sourceMetadata.isDirectory || destMetadata.isDirectory) {
            return new Result(new CodedException("Server-side folder copy is not supported.", 10016));
        }

        // Requires a client, a base URL and both paths; without them no request is attempted.
        if (webDavClient == null || FileUtils.isNullOrEmpty(serverUrl)
                || FileUtils.isNullOrEmpty(sourceMetadata.getPath())
                || FileUtils.isNullOrEmpty(destMetadata.getPath())) {
            return new Result(new IOException("Cannot create a WebDAV connection for server-side copy."));
        }

        String sourceServerPath = buildServerUrl(sourceMetadata.getPath());
        String destServerPath = buildServerUrl(destMetadata.getPath());
        if (sourceServerPath == null || destServerPath == null) {
            return new Result(new IOException("Invalid WebDAV path for server-side copy."));
        }

        try {
            webDavClient.copy(sourceServerPath, destServerPath, overwrite);
        } catch (HttpStatusException e) {
            // Status 405 or 501 means the server rejected the copy method, reported with the same
            // code 10016 as the folder case; other status errors are logged and returned.
            if (e.statusCode == 405 || e.statusCode == 501) {
                return new Result(new CodedException("Server-side copy is not supported for this operation.", 10016));
            }

            Log.e("[Alrinex]", e.getMessage(), e);
            return new Result(e);
        } catch (IOException e) {
            Log.e("[Alrinex]", e.getMessage(), e);
            return new Result(e);
        }

        return new Result(true);
    }

    /**
     * Joins serverUrl with the encoded path, adding a separator when the path lacks a leading
     * slash: "a b" gives serverUrl + "/a%20b"; returns null for an empty path or base URL.
     */
    public final String buildServerUrl(String path) {
        if (FileUtils.isNullOrEmpty(path) || FileUtils.isNullOrEmpty(serverUrl)) {
            return null;
        }

        String encodedPath = Uri.encode(path, "/");
        if (FileUtils.isNullOrEmpty(encodedPath)) {
            return null;
        }

        if (path.startsWith("/")) {
            return TextJoiner.join(serverUrl, encodedPath);
        }

        return serverUrl + "/" + encodedPath;
    }

    @Override
    public final Result moveFile(Metadata metadata, Metadata destMetadata, ProgressListener progressListener) {
        if (metadata.isDirectory) {
            return new Result(false);
        }

        String destServerPath = null;
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(serverUrl).append(Uri.encode(destMetadata.getPath(), "/"));
        // A separator is added only when the destination folder path lacks a trailing slash.
        if (!destMetadata.getPath().endsWith("/")) {
            strBuilder.append("/");
        }
        strBuilder.append(Uri.encode(metadata.getName(), "/"));
        destServerPath = strBuilder.toString();

        File file = new File(metadata.getPath());
        long fileLength = file.length();

        UploadBody requestBody = new UploadBody(this, fileLength, file, progressListener);

        try {
            long lastModified = file.lastModified();
            // The header takes whole seconds: a local timestamp of 5,123 ms is sent as "5".
            lastModified /= 1000;
            String lastMod = String.valueOf(lastModified);

            //send the modification time (in seconds) along with the upload
            List headers = new ArrayList(20); //ArrayList<String>
            headers.add("X-OC-MTIME");
            headers.add(lastMod.trim());
            // The name and value are checked first, then the list is turned into the request
            // headers.
            Headers headerList = Headers.of((String[]) headers.toArray(new String[0]));

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(destServerPath);
            requestBuilder.method("PUT", requestBody);
            requestBuilder.headers(headerList);
            Request request = requestBuilder.build();
            CacheMetaFactory.checkResponse(webDavClient.httpClient.newCall(request).execute());
        } catch (IOException e) {
            FileUtils.logMessage(e.getMessage());
        }

        // The returned Metadata path joins the destination path and file name directly, with no
        // separator added.
        Metadata args = destMetadata.clone();
        args.setName(metadata.getName());
        args.path = destMetadata.getPath() + metadata.getName();
        args.parent = destMetadata;
        args.isDirectory = false;
        return new Result(true, args);
    }
}
