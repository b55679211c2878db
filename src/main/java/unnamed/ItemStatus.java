/*
 * Pairs a ProcessingState with optional metadata and bases equality on state: same-state PENDING
 * values always match, METADATA values compare payloads, and other states match only the same
 * reference. pendingInstance holds PENDING with null metadata.
 */
package unnamed;

import java.util.Arrays;

public final class ItemStatus {
  public ProcessingState state;

  public MetadataPayload metadata;

  @Override
  public boolean equals(final Object other) {
    if (other == this) {
      return true;
    }
    
    if (other == null) {
      return false;
    }
    
    if (other instanceof ItemStatus) {
      final var that = (ItemStatus) other;
      if (this.state != that.state) {
        return false;
      }
      
      return 
        switch (this.state) {
          // The reference test first makes identical or both-null payloads equal without calling
          // equals.
          case METADATA -> (this.metadata == that.metadata || this.metadata.equals(that.metadata));
          case PENDING -> true;
          // Other states return false here; only the earlier identity check makes such an instance
          // equal to itself.
          default -> false;
        };
    }
    
    return false;
  }
  
  @Override
  public int hashCode() {
    // Combines both fields; Arrays.hashCode accepts nulls.
    return Arrays.hashCode(new Object[] { this.state, this.metadata });
  }
  
  @Override
  public String toString() {
    return ObjectStringifier.DEFAULT.stringify(this, false);
  }
  
  public static final ItemStatus pendingInstance;

  static {
    ItemStatus value = new ItemStatus();
    value.state = ProcessingState.PENDING;
    pendingInstance = value;
  }
}
