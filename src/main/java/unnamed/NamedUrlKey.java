/*
 * Holds an ID3 frame with an optional description and a URL. Equality and hashing both use id,
 * description (which may be null) and url. toString leaves the description out.
 */
package unnamed;

import java.util.Objects;

public final class NamedUrlKey extends Id3Frame {
   public final String description;
   public final String url;

   public NamedUrlKey(String id, String description, String url) {
      super(id);
      this.description = description;
      this.url = url;
   }

   @Override
   public final boolean equals(Object obj) {
      boolean result = true;
      if (this != obj) {
         if (obj != null && NamedUrlKey.class == obj.getClass()) {
            NamedUrlKey other = (NamedUrlKey)obj;
            result = this.id.equals(other.id) && Objects.equals(this.description, other.description) && this.url.equals(other.url);
         } else {
            result = false;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      int result = HashUtil.hash(527, 31, this.id);
      // The running hash gets the description's hash added (0 when it is null) and is then
      // multiplied by 31 before the url hash is added. This uses the same three fields as equals,
      // so equal frames hash equally.
      int withDescription = (result + (this.description != null ? this.description.hashCode() : 0)) * 31;
      return this.url.hashCode() + withDescription;
   }

   @Override
   public final String toString() {
      return this.id + ": url=" + this.url;
   }
}
