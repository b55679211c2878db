/*
 * Orders SmbServerInfo entries by name, breaking ties by host and then by path; a null host sorts
 * as an empty string and a null path as /.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

public final class ServerEntryComparator implements Serializable, Comparator {
   @Override
   public final int compare(Object first, Object second) {
      SmbServerInfo a1 = (SmbServerInfo)first;
      SmbServerInfo a2 = (SmbServerInfo)second;
      int ret = a1.name.compareTo(a2.name);
      if(ret == 0) {
         // Hosts without a domain part are compared as ".local" names
         String ip0 = a1.host == null ? "" : (a1.host.indexOf(46) == -1 ? a1.host + ".local" : a1.host);
         String ip1 = a2.host == null ? "" : (a2.host.indexOf(46) == -1 ? a2.host + ".local" : a2.host);
         // The host comparison ignores case, so nas and NAS.local compare equal.
         ret = ip0.compareToIgnoreCase(ip1);
      }

      if(ret == 0) {
         String s0 = a1.path == null ? "/" : a1.path;
         String s3 = a2.path == null ? "/" : a2.path;
         ret = s0.compareTo(s3);
      }

      return ret;
   }
}
