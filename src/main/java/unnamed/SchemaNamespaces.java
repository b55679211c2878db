/*
 * Static initializer that builds a HashMap from four XML schema namespace URIs to short labels:
 * dtd, relaxng, w3c and trex.
 */
package unnamed;

import java.util.HashMap;

public abstract class SchemaNamespaces {
   static {
      HashMap<String, String> map = new HashMap<>();
      map.put("http://www.w3.org/XML/1998/namespace", "dtd");
      map.put("http://relaxng.org/ns/structure/0.9", "relaxng");
      map.put("http://www.w3.org/2001/XMLSchema", "w3c");
      map.put("http://www.thaiopensource.com/trex", "trex");
   }
}
