/*
 * Concrete BaseFragmentState that binds a fragment to a tag through the base constructor.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class TaggedFragmentState extends BaseFragmentState {
   public TaggedFragmentState(Fragment fragment, String tag) {
      super(fragment, tag);
   }
}
