/*
 * Abstract BaseFragmentState subclass that forwards both constructor arguments unchanged and adds
 * nothing.
 */
package unnamed;

public abstract class FragmentBaseDialog extends BaseFragmentState {
    public FragmentBaseDialog(androidx.fragment.app.n fragment, String str) {
        super(fragment, str);
    }
}
