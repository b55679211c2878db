/*
 * Replacement for sardine-android's OkHttpSardine, which no registry here serves: a WebDAV client
 * on OkHttp with the calls WebDavFileProvider makes. list sends PROPFIND (Depth 1) and parses the
 * multistatus answer; get, move and copy send GET, MOVE and COPY. Answers outside 2xx throw
 * HttpStatusException.
 */
package unnamed;

import com.thegrizzlylabs.sardineandroid.model.Response;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;

public class WebDavClient {
    private static final String PROPFIND_BODY = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<d:propfind xmlns:d=\"DAV:\"><d:allprop/></d:propfind>";

    /**
     * OkHttpSardine sets credentials through setCredentials; this client has no such call, so any
     * authentication has to come with the OkHttpClient in this public field.
     */
    public OkHttpClient httpClient;

    /** trusted: an https server whose certificate is accepted as it is. */
    public WebDavClient(boolean https, boolean trusted, boolean forceHttp11) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (forceHttp11) {
            builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        }
        if (https && trusted) {
            try {
                X509TrustManager trustAll = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                };
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(null, new TrustManager[]{trustAll}, null);
                builder.sslSocketFactory(ssl.getSocketFactory(), trustAll).hostnameVerifier((host, session) -> true);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        httpClient = builder.build();
    }

    public List<DavResource> list(String url) throws IOException {
        Request request = new Request.Builder().url(url).header("Depth", "1")
                .method("PROPFIND", RequestBody.create(PROPFIND_BODY, MediaType.get("application/xml; charset=utf-8")))
                .build();
        try (okhttp3.Response answer = execute(request)) {
            List<DavResource> resources = new ArrayList<>();
            for (Response response : parseMultistatus(answer.body().byteStream())) {
                try {
                    resources.add(new DavResource(response));
                } catch (java.net.URISyntaxException e) {
                    // An entry whose href is not a URI is left out.
                }
            }
            return resources;
        }
    }

    public InputStream get(String url, Map<String, String> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return execute(builder.build()).body().byteStream();
    }

    public void move(String from, String to) throws IOException {
        execute(new Request.Builder().url(from).header("Destination", to).header("Overwrite", "T")
                .method("MOVE", null).build()).close();
    }

    public void copy(String from, String to, boolean overwrite) throws IOException {
        execute(new Request.Builder().url(from).header("Destination", to).header("Overwrite", overwrite ? "T" : "F")
                .method("COPY", null).build()).close();
    }

    private okhttp3.Response execute(Request request) throws IOException {
        okhttp3.Response response = httpClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new HttpStatusException(response.code() + " " + response.message(), response.code());
        }
        return response;
    }

    /** The <response> entries of a multistatus document, with the properties of their 2xx propstat. */
    public static List<Response> parseMultistatus(InputStream in) throws IOException {
        List<Response> responses = new ArrayList<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            NodeList nodes = factory.newDocumentBuilder().parse(in).getElementsByTagNameNS("DAV:", "response");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);
                Response response = new Response();
                response.href = text(element, "href");
                response.status = text(element, "status");
                NodeList propstats = element.getElementsByTagNameNS("DAV:", "propstat");
                for (int j = 0; j < propstats.getLength(); j++) {
                    Element propstat = (Element) propstats.item(j);
                    String status = text(propstat, "status");
                    if (status != null && !status.contains(" 2")) {
                        continue;
                    }
                    NodeList props = propstat.getElementsByTagNameNS("DAV:", "prop");
                    for (int k = 0; k < props.getLength(); k++) {
                        for (Node prop = props.item(k).getFirstChild(); prop != null; prop = prop.getNextSibling()) {
                            if (prop instanceof Element) {
                                boolean collection = ((Element) prop).getElementsByTagNameNS("DAV:", "collection").getLength() > 0;
                                response.properties.put(prop.getLocalName(),
                                        collection ? "collection" : prop.getTextContent().trim());
                            }
                        }
                    }
                }
                responses.add(response);
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        return responses;
    }

    private static String text(Element element, String localName) {
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && "DAV:".equals(child.getNamespaceURI()) && localName.equals(child.getLocalName())) {
                return child.getTextContent().trim();
            }
        }
        return null;
    }
}
