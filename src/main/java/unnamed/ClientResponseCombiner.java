/*
 * BiFunction adapter that casts its arguments to FetchResponse and Interceptor and passes them to
 * DefaultNetworkClient.d; arguments of other types raise ClassCastException.
 */
package unnamed;

import com.box.sdkgen.networking.defaultnetworkclient.DefaultNetworkClient;
import com.box.sdkgen.networking.fetchresponse.FetchResponse;
import com.box.sdkgen.networking.interceptors.Interceptor;

import java.util.function.BiFunction;

public final class ClientResponseCombiner implements BiFunction {

    @Override
    public final Object apply(Object obj, Object obj2) {
        return DefaultNetworkClient.d((FetchResponse) obj, (Interceptor) obj2);
    }
}
