/*
 * StringTask subclass whose constructor only forwards the fragment and name.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentStringTask extends StringTask {
    public FragmentStringTask(Fragment f, String name) {
        super(f, name);
    }
}
