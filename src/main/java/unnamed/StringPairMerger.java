/*
 * Merges two values by casting both to String and returning DefaultNetworkClient.a of them;
 * non-String inputs throw ClassCastException.
 */
package unnamed;

import com.box.sdkgen.networking.defaultnetworkclient.DefaultNetworkClient;

import java.util.function.BinaryOperator;

public final class StringPairMerger implements BinaryOperator {
  @Override
  public final Object apply(Object first, Object second) {
    return DefaultNetworkClient.a((String)first, (String)second);
  }
}
