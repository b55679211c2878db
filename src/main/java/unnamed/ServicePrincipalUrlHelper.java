/*
 * Appends the request builder's URL plus one extra segment, then the query string, to the caller's
 * buffer and returns the buffer's full text.
 */
package unnamed;

import com.microsoft.graph.requests.ServicePrincipalRequestBuilder;

public abstract class ServicePrincipalUrlHelper {
	public static String appendUrlSegment(ServicePrincipalRequestBuilder requestBuilder, String urlSegment, StringBuilder urlBuilder, String queryParameters) {
		urlBuilder.append (requestBuilder.getRequestUrlWithAdditionalSegment (urlSegment));
		urlBuilder.append (queryParameters);
		return urlBuilder.toString ();
	}
}
