/*
 * Downloads a JSON array from the server's auto_update.json path and returns the object whose
 * "platform" field matches the checker's AppPlatform. The HTTP call is built and run with the nq5,
 * vt4 and tl5 types. The response is closed on both the success and the failure path before any
 * entry is picked.
 */
package unnamed;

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
        // The URL is the base address ServerUrls gives for this activity, followed by a fixed
        // path.
        String url = ServerUrls.getBaseUrl(checker.activity).concat("/exampleapp/publishing/auto_update.json");
        nq5 requestBuilder = new nq5();
        requestBuilder.e(url);
        oq5 request = requestBuilder.a();
        ut4 clientBuilder = new ut4();
        vt4 client = new vt4(clientBuilder);
        qs5 response = new tl5(client, request).e();

        // On failure the response is closed before the error is rethrown, and any close error is
        // attached as suppressed, the same way try-with-resources behaves.
        try {
            ss5 body = response.n;
            if(body != null) {
                // Jackson reads JSON objects in the array as maps, so a non-object element would
                // make the (Map) casts below throw.
                platforms = (ArrayList)(new ObjectMapper()).readValue(body.I(), ArrayList.class);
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
