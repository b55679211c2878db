/*
 * Adapts BoxNetworkClient.e to BinaryOperator by casting both untyped arguments to FetchResponse;
 * any other argument type raises ClassCastException.
 */
package unnamed;

import com.box.sdkgen.networking.boxnetworkclient.BoxNetworkClient;
import com.box.sdkgen.networking.fetchresponse.FetchResponse;

import java.util.function.BinaryOperator;

public final class SignatureCombiner implements BinaryOperator {
    @Override
    public final Object apply(Object fetchResponse, Object fetchResponse2) {
        return BoxNetworkClient.e((FetchResponse) fetchResponse, (FetchResponse) fetchResponse2);
    }
}
