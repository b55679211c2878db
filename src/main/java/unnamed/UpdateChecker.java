/*
 * Downloads a JSON array from the server's auto_update.json path and returns the object whose
 * "platform" field matches the checker's AppPlatform. The HTTP call is built and run with the nq5,
 * vt4 and tl5 types. The response is closed on both the success and the failure path before any
 * entry is picked.
 */
package unnamed;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alrinex.fileexplorer.ui.tv.TvMainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class UpdateChecker {
    public final TvMainActivity activity;
    public final AppPlatform platform;
    public Map entries;

    public UpdateChecker(TvMainActivity activity, AppPlatform platform) {
        this.activity = activity;
        this.platform = platform;
    }

    /**
     * Returns an empty map when the body is null, when nothing matches, or when the platform is
     * neither Android nor AndroidTV. Network and parse failures are thrown to the caller.
     */
    public static Map findPlatformEntry(UpdateChecker checker) throws IOException {
        AppPlatform platform = checker.platform;
        Map entry = new HashMap();
        ArrayList platforms = new ArrayList();
        // The URL is the base address DeviceUtils.getBaseUrl gives (the server_base_url setting), followed by a fixed
        // path.
        String url = DeviceUtils.getBaseUrl(checker.activity).concat("/exampleapp/publishing/auto_update.json");
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        OkHttpClient client = clientBuilder.build();
        Response response = client.newCall(request).execute();

        // On failure the response is closed before the error is rethrown, and any close error is
        // attached as suppressed, the same way try-with-resources behaves.
        try {
            ResponseBody body = response.body();
            if(body != null) {
                // Jackson reads JSON objects in the array as maps, so a non-object element would
                // make the (Map) casts below throw.
                platforms = (ArrayList)(new ObjectMapper()).readValue(body.string(), ArrayList.class);
            }
        } catch (Throwable error) {
            try {
                response.close();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }

            throw error;
        }

        response.close();

        // The last entry matching the platform wins
        if(platform.equals(AppPlatform.AndroidTV)) {
            Iterator iterator = platforms.iterator();

            while(iterator.hasNext()) {
                Map candidate = (Map)iterator.next();
                if("AndroidTV".equals(candidate.get("platform"))) {
                    entry = candidate;
                }
            }

            return entry;
        } else if(platform.equals(AppPlatform.Android)) {
            Iterator iterator = platforms.iterator();

            while(iterator.hasNext()) {
                Map candidate = (Map)iterator.next();
                // The literal is the receiver of equals, so a missing or null "platform" never
                // matches. With entries {platform: Android, v: 1} and {platform: Android, v: 2},
                // the v: 2 map is returned.
                if("Android".equals(candidate.get("platform"))) {
                    entry = candidate;
                }
            }

            return entry;
        } else {
            return entry;
        }
    }
}
