/*
 * Java side of a JNI bridge for remote file storage: a Kit instance holds a Config and exposes
 * native methods for listing, transfer, rename, copy, delete, search, streaming playlists and
 * timestamps, while static natives cover NetBIOS discovery, token exchange, QR codes, key
 * conversion and motion photos. The only Java logic is the charset conversion helpers and the
 * local IP lookup. convertToUTF8 and convertFromUTF8 both stream text through a 4096-char buffer,
 * decoding with one charset and re-encoding with another. Reads by handle go through openFile,
 * then readData, then closeFile, all on the same FileHandle type.
 */
package com.alrinex.ndklibs;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import unnamed.FileUtils;

public class Kit {

    public static final int LIVEPHOTO_SUCC = 0;

    /**
     * Never null after construction, because the constructor replaces a null argument with a
     * default Config.
     */
    private Config config;

    /**
     * A null argument yields a fresh default Config, so getConfig never returns null.
     */
    public Kit(Config config) {
        if(config == null){
            this.config = new Config();
        }else{
            this.config = config;
        }
    }

    public Config getConfig() {
        return this.config;
    }

    public static native Object[] scanNativeImpl(String remoteRoot);

    public native FileMeta[] contentsOfDirectory(String uri) throws Exception;

    public native String getHomePath() throws Exception;

    public native boolean login();

    public native boolean downloadData(String uri, long offset, long lengthToRead, DownloadDataHandler callback, ProgressHandler progressHandler) throws Exception;

    /**
     * Takes a FileHandle of the kind openFile returns and closeFile accepts, so handle-based reads
     * sit between those two calls.
     */
    public native boolean readData(FileHandle handle, long offset, long lengthToRead, DownloadDataHandler callback) throws Exception;

    public native byte[] readDataRange(String uri, long offset, long lengthToRead, long sessionId);

    public native void closeFile(FileHandle handle);

    public native boolean createFolder(String path) throws Exception;

    public native String createFolder2(String parentUri, String diskPath) throws Exception;

    public native String uploadFile2(String diskPath, String parentUri, long toUploadSize, ProgressHandler progressHandler) throws Exception;

    public native String loadStreamPlaylistForPcloud(String uri) throws Exception;

    public native String loadStreamPlaylistForBaidu(String uri, boolean isVideo) throws Exception;

    public native String loadStreamPlaylistForPan115(String uri) throws Exception;

    public native String loadVideoPlaybackForPan115(String pickCode, String filePath) throws Exception;

    public native String loadStreamPlaylistForAliyun(String uri, boolean rewriteM3U8) throws Exception;

    public native String loadVideoSubtitlesForPan115(String pickCode) throws Exception;

    // Returns the cached server list.
    public native static Server[] getNetbiosCache();

    /**
     * Static and without a return value; getNetbiosCache returns a Server array and
     * clearNetbiosCache takes no arguments.
     */
    public native static void discoverAndCacheByNetbios();

    public native static String lookupHostnameByNetbios(String theIPAddr);

    public native static void clearNetbiosCache();

    public native static Server[] discoverByMasterBrowser();

    public native FileHandle openFile(String filePath);

    public native boolean deleteFile(String uri) throws Exception;

    public native boolean deleteFile2(String uri, String dispName) throws Exception;

    public native boolean moveItemById(String nodeId, String oldParentId, String brandNewParentId);

    public native boolean renamePath(String uri, String newName) throws Exception;

    public native NativeServerCopyResult serverCopyItemById(String nodeId, String targetUri, String modelId, boolean replaceExisted);

    public native boolean copyFile(String diskPath, String toUri, boolean replaceExisted, ProgressHandler progressHandler) throws Exception;

    public native boolean deleteFolder(String diskPath) throws Exception;

    public native boolean deleteFolder2(String uri, String dispName) throws Exception;

    public native boolean downloadToLocal(String diskPath, String fileUri, long expectedFileSize, ProgressHandler progressHandler);

    public native boolean uploadFromLocal(String diskPath, String fileUri, ProgressHandler progressHandler);

    public native boolean updateTimestamp(String fileUri, double newMtime, double newCtime) throws Exception;

    public native boolean downloadThumbnail(String fileUri, String diskPath);

    public native boolean uploadFile(String localUri, String fileUri, long toUploadSize, ProgressHandler progressHandler) throws Exception;

    public native boolean supportSmb2orLater();

    public native FileMeta[] searchForBaidu(String uri, String wdKey) throws Exception;

    public native FileMeta[] searchForPan115(String wdKey) throws Exception;

    public native FileMeta[] searchForPcloud(String wdKey) throws Exception;

    public native FileMeta[] searchForMega(String wdKey) throws Exception;

    public native FileMeta[] searchForAliyun(String wdKey) throws Exception;

    /**
     * Throws an exception carrying the given message.
     * @param message The exception text.
     * @throws Exception Always.
     */
    public void throwErrorMessage(String message) throws Exception {
        throw new Exception(message);
    }

    public native static boolean convertToPPK(String diskPath, String diskPublicPath, String diskPrivatePath);

    public static native void writeQrcodePng(String strData, String saveTo);

    // Pan 115
    public static native Pan115AuthDeviceCodeResult pan115AuthDeviceCode();

    public static native Pan115GetQrcodeStatusResult pan115GetQrcodeStatus(Pan115AuthDeviceCodeResult authDeviceCodeResult);

    public static native Pan115DeviceCodeToTokenResult pan115DeviceCodeToToken(String uID, String codeVerifier);

    public static native boolean pan115CheckTokenExpireAndRefresh(String credential, String refreshToken, long expireTime, Config config);

    public static native boolean pan115FetchTokenByCode(String code, String codeVerifier, Config config);

    // Pcloud
    public static native boolean pcloudFetchTokenByCode(String code, String apiHost, Config config);

    // Aliyun
    public static native boolean aliyunFetchTokenByCode(String code, Config config);

    public static native boolean aliyunCheckTokenExpireAndRefresh(String refreshToken, String accessToken, long expireTime, Config config);

    public static native String aliyunFetchDefaultDriveId(String accessToken, String refreshToken, long expireTime);

    public static native String aliyunFetchUserName(String accessToken);

    /**
     * Returns an int status; LIVEPHOTO_SUCC is the int constant this class declares with the value
     * 0.
     */
    public static native int mergeMotionPhoto(String motionPhotoFile, String videoPartFile, String savedPath);

    public static native int splitMotionPhoto(String filePath, String saveTo, String saveFrameTo);

    public static native boolean isMotionPhotoImage(String imagePath);

    public static native String testMain();

    /**
     * Decodes chars from the reader in 4096-char chunks and re-encodes them into dest. The reader
     * is not closed here, so the caller keeps ownership of it.
     */
    private static byte[] convertBytes(InputStreamReader inputStreamReader, Charset dest) throws IOException {
        char[] trunks = new char[4096];
        int readLen;
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, dest)) {
                // read returns -1 at end of input, and readLen limits each write to the chars
                // actually read, so 10000 chars arrive as 4096, 4096 and 1808.
                while ((readLen = inputStreamReader.read(trunks, 0, trunks.length)) != -1) {
                    outputStreamWriter.write(trunks, 0, readLen);
                }
            }
            // The writer is closed before this line, so its encoder has flushed every buffered
            // byte; reading the buffer earlier could lose the tail of the output.
            return outputStream.toByteArray();
        }
    }

    /**
     * First tries to re-encode to UTF-8. On any exception it rebuilds the reader, because the
     * first one may be partly consumed, and retries with US-ASCII output. A charset name that is
     * not supported fails both attempts in the InputStreamReader constructor, and that path
     * returns null.
     */
    public static byte[] convertToUTF8(byte[] input, String sourceCharset) {
        InputStreamReader inputStreamReader;
        try {
            inputStreamReader = new InputStreamReader(new ByteArrayInputStream(input), sourceCharset);
            return convertBytes(inputStreamReader, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Try again.
        }

        try {
            inputStreamReader = new InputStreamReader(new ByteArrayInputStream(input), sourceCharset);
            return convertBytes(inputStreamReader, StandardCharsets.US_ASCII);
        } catch (Exception e) {
            // Log the failure.
            Log.e("[Nimbus]", e.getMessage(), e);
        }
        // Reached only when both attempts threw, so callers must handle null, unlike
        // convertFromUTF8, which falls back to its input.
        return null;
    }

    public static byte[] convertFromUTF8(byte[] input, String convertTo) {
        // Only the exact string "UTF-8" skips the work and returns the same array; "utf-8" or
        // "UTF8" still goes through a full decode and encode.
        if("UTF-8".equals(convertTo)) return input;
        try {
            char[] trunks = new char[4096];
            int readLen;
            try (ByteArrayInputStream inputStream = new ByteArrayInputStream(input);
                 InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                 ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                 OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, convertTo)
            ) {
                while ((readLen = inputStreamReader.read(trunks, 0, trunks.length)) != -1) {
                    outputStreamWriter.write(trunks, 0, readLen);
                }
                // Closes the writer explicitly so the encoder flushes before toByteArray.
                // Try-with-resources closes it again afterwards, which has no further effect on a
                // Writer that is already closed.
                outputStreamWriter.close();
                byte[] converted = outputStream.toByteArray();
                outputStream.close();
                return converted;
            }
        } catch (Exception e) {
            // Log the failure.
            Log.e("[Nimbus]", e.getMessage(), e);
        }
        // On any failure, including a charset name that is not supported, the original UTF-8 bytes
        // come back unchanged rather than null.
        return input;
    }

    public static void testNative() {
    }

    /**
     * Returns the first address from FileUtils.getLocalIpAddresses. This calls size() on the
     * result, so it depends on that list being non-null.
     */
    public static String getLocalIPAddress() {
        final ArrayList<String> ipAddresses = FileUtils.getLocalIpAddresses();
        // An empty list or a null first entry falls back to the loopback address instead of
        // returning null.
        if(ipAddresses.size() > 0 && ipAddresses.get(0) != null) {
            return ipAddresses.get(0);
        }
        return "127.0.0.1";
    }
}
