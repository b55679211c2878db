/*
 * Abstract action bar contract. Subclasses must supply visibility, titles, display options, the
 * themed context, menu invalidation, shortcuts and home settings; the remaining methods have fixed
 * defaults.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;

public abstract class ActionBarBase {

    /**
     * The concrete methods report false by default, and onDestroy does nothing.
     */
    public boolean collapseActionView() {
        return false;
    }

    public abstract boolean isShowing();

    public abstract void showTitleAndSubtitle(boolean show);

    public abstract int getDisplayOptions();

    public abstract Context getThemedContext();

    public boolean isTitleTruncated() {
        return false;
    }

    public abstract void invalidateOptionsMenu();

    public void onDestroy() {
    }

    public abstract boolean onKeyShortcut(int keyCode, KeyEvent event);

    public boolean onMenuKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean collapseSubMenus() {
        return false;
    }

    public abstract void setDisplayHomeAsUp(boolean enabled);

    public abstract void setShowHomeEnabled(boolean enabled);

    public abstract void setWindowTitle(CharSequence title);

    /**
     * Returns null unless a subclass overrides it, so callers get no session by default.
     */
    public ActionModeSession startActionMode(ActionModeCallback callback) {
        return null;
    }

}
