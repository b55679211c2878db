/*
 * Performs one call against the Dropbox content host. It adds auth headers to the parameters,
 * sends the body to the route, and on success returns a StreamDownloader that pairs the decoded
 * Dropbox-API-Result header with the response body. Status 409 goes through the route's error
 * mapper, and other non-success codes go to a generic exception. Checked exceptions are rethrown
 * unchecked, so execute needs no throws clause.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ContentRpcRequest implements Task {

    public final AuthProvider client;
    /**
     * Passed to addAuthHeaders and then sent as the request's header list.
     */
    public final ArrayList params;
    public final String routeName;
    public final byte[] body;
    public final ErrorSerializer errorMapper;

    public ContentRpcRequest(AuthProvider client, ArrayList params, String routeName, byte[] body,
            ErrorSerializer errorMapper) {
        ApiResultSerializer resultSerializer = ApiResultSerializer.INSTANCE;
        this.client = client;
        this.params = params;
        this.routeName = routeName;
        this.body = body;
        this.errorMapper = errorMapper;
    }

    @Override
    public Object execute() {
        try {
            this.client.addAuthHeaders(this.params);
            RawHttpResponse response = RequestUtil.request(this.client.httpClient,
                    "content.dropboxapi.com", this.routeName, this.body, this.params);
            Map headers = response.headers;
            String requestId = RequestUtil.getHeaderValue(response, "X-Dropbox-Request-Id");
            String contentType = RequestUtil.getHeaderValue(response, "Content-Type");

            try {
                int statusCode = response.statusCode;
                // 200 and 206 count as success, 206 being partial content. For example, 409 is
                // handled by the error mapper and 500 by buildException.
                if (statusCode != 200 && statusCode != 206) {
                    if (statusCode == 409) {
                        throw ErrorMapper.map(this.errorMapper, response, null);
                    } else {
                        throw RequestUtil.buildException(response);
                    }
                } else {
                    // Only the first value under the lower-case key is used. An absent, empty or
                    // null header each fails with its own message that includes all headers.
                    List apiResultValues = (List) headers.get("dropbox-api-result");

                    if (apiResultValues == null) {
                        throw new BadResponseException(
                                "Missing Dropbox-API-Result header; " + headers);
                    }

                    if (apiResultValues.size() == 0) {
                        throw new BadResponseException("No Dropbox-API-Result header; " + headers);
                    }

                    String s = (String) apiResultValues.get(0);

                    if (s == null) {
                        throw new BadResponseException(
                                "Null Dropbox-API-Result header; " + headers);
                    }

                    // A parse failure here is caught as JsonProcessingException. That catch must
                    // come before the IOException catch, since it is a subclass of IOException.
                    Object o = ApiResultSerializer.INSTANCE.readValue(s);
                    return new StreamDownloader(o, response.body);
                }
            } catch (JsonProcessingException e2) {
                throw new BadResponseException("Bad JSON: " + e2.getMessage(), e2);
            } catch (IOException e2) {
                throw new DownloadException(e2);
            }
        } catch (Throwable thrown) {
            // Everything, including the exceptions built above, passes through sneakyThrow and
            // leaves unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked at runtime, so the original throwable is thrown as is. The
        // declared RuntimeException return is never produced; it only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
