/*
 * Appends a Graph client's service root or an int, then text, to the caller's builder and returns
 * the builder's full contents.
 */
package unnamed;

import com.microsoft.graph.requests.GraphServiceClient;

public abstract class GraphStringUtil {
  public static String appendServiceRoot(GraphServiceClient client, StringBuilder sb, String text) {
    sb.append(client.getServiceRoot());
    sb.append(text);
    return sb.toString();
  }

  public static String appendIntAndString(StringBuilder sb, int value, String text) {
    sb.append(value);
    sb.append(text);
    return sb.toString();
  }
}
