/*
 * Supplies the pages of a pager on the TV main screen, with one fixed fragment for each position.
 * When a page is removed, its state is saved so the same fragment can be added again later with
 * that state. instantiateItem and destroyItem only queue work on the shared object held in
 * currentTransaction, and finishUpdate commits it and clears it; startUpdate only checks the
 * pager's id. savedStates and fragments are parallel lists indexed by position and padded with
 * nulls as needed, and saveState and restoreState carry both across recreation in a Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.alrinex.fileexplorer.ui.serverlist.ServerListFragment;
import com.alrinex.fileexplorer.ui.tv.TvMainActivity;

import java.util.ArrayList;

import np.NPFog;

public final class MainPagerAdapter extends PagerAdapter {

    public final FragmentManager fragmentManager;
    public FragmentTransaction currentTransaction;
    public final Context context;
    /**
     * State captured per position by destroyItem; a null entry means no state is applied when that
     * position is instantiated again.
     */
    public final ArrayList savedStates;
    /**
     * Fragment attached at each position, or null after destroyItem.
     */
    public final ArrayList fragments;
    /**
     * The fragment setPrimaryItem last made menu-visible; cleared by destroyItem when that
     * fragment is removed.
     */
    public Fragment primaryFragment;
    public final FileListFragment2 storageFragment;
    public final ServerListFragment serverListFragment;
    public final FavoritesFragment favoritesFragment;
    public final FavoritesFragment recentsFragment;
    /**
     * True only while finishUpdate is committing; a nested finishUpdate during that time drops its
     * pending object instead of committing it.
     */
    public boolean committing;

    public MainPagerAdapter(TvMainActivity tvMainActivity) {
        currentTransaction = null;
        savedStates = new ArrayList();
        fragments = new ArrayList();
        primaryFragment = null;
        FragmentManager supportFragmentManager = tvMainActivity.getSupportFragmentManager();
        fragmentManager = supportFragmentManager;
        // The four page fragments are created once, and fragmentAt always returns these same
        // instances, so a destroyed page comes back as the same object.
        storageFragment = new FileListFragment2();
        serverListFragment = new ServerListFragment();
        favoritesFragment = new FavoritesFragment(LibraryTab.Favorites);
        recentsFragment = new FavoritesFragment(LibraryTab.Recents);
        context = tvMainActivity.getBaseContext();
    }

    @Override
    public final void destroyItem(ViewGroup pager, int i, Object obj) {
        Fragment fragment = (Fragment) obj;
        // Created lazily, so all destroy and instantiate calls in one update share a single
        // pending object until finishUpdate.
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // Pads with nulls so set(i) stays in range; for i = 3 on an empty list this adds four
        // nulls.
        while (savedStates.size() <= i) {
            savedStates.add(null);
        }
        // State is captured only for a fragment that is still added; otherwise the slot becomes
        // null.
        savedStates.set(i, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        // Unlike savedStates, fragments is not padded here, so it must already reach index i,
        // which instantiateItem guarantees.
        fragments.set(i, null);
        currentTransaction.remove(fragment);
        // Because fragments are reused, leaving this set would make setPrimaryItem treat the
        // re-added fragment as already primary and skip turning its menu and hint back on after
        // instantiateItem turned them off.
        if (fragment.equals(primaryFragment)) {
            primaryFragment = null;
        }
    }

    @Override
    public final void finishUpdate(ViewGroup pager) {
        FragmentTransaction transaction = currentTransaction;
        if (transaction != null) {
            if (!committing) {
                // Commits the pending transaction right away, allowing state loss.
                try {
                    committing = true;
                    transaction.commitNowAllowingStateLoss();
                } finally {
                    // Reset in finally, so an exception during the commit does not block every
                    // later commit.
                    committing = false;
                }
            }
            currentTransaction = null;
        }
    }

    @Override
    public final int getCount() {
        // Three pages when the HIDE_RECENTS preference is true, so position 3 (recents) is never
        // requested; the preference is read on every call.
        return PreferencesUtils.getBoolean(context, "HIDE_RECENTS") ? 3 : 4;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        // Same branch order as fragmentAt: positions 1, 2 and 3 each get their own string, and
        // every other position, including 0, takes the last one.
        if (i == 1) {
            return context.getString(NPFog.d(2100677143));
        }
        if (i == 2) {
            return context.getString(NPFog.d(2100676903));
        }
        if (i != 3) {
            return context.getString(NPFog.d(2100678027));
        }
        return context.getString(NPFog.d(2100677693));
    }

    @Override
    public final Object instantiateItem(ViewGroup pager, int i) {
        Fragment existing;
        ArrayList fragmentList = fragments;
        // A fragment already recorded for this position is returned as is, with no work queued.
        if (fragmentList.size() > i && (existing = (Fragment) fragmentList.get(i)) != null) {
            return existing;
        }
        if (currentTransaction == null) {
            FragmentManager manager = fragmentManager;
            currentTransaction = manager.beginTransaction();
        }
        // fragmentAt gives back a fixed instance, so any state saved by an earlier destroyItem is
        // applied to that same object before it is added again.
        Fragment fragmentAt = fragmentAt(i);
        ArrayList stateList = savedStates;
        if (stateList.size() > i) {
            Fragment.SavedState savedState = (Fragment.SavedState) stateList.get(i);
            if (savedState != null) {
                fragmentAt.setInitialSavedState(savedState);
            }
        }
        while (fragmentList.size() <= i) {
            fragmentList.add(null);
        }
        // New pages start with menu and user-visible hint off; setPrimaryItem turns them on only
        // for the current page.
        fragmentAt.setMenuVisibility(false);
        fragmentAt.setUserVisibleHint(false);
        fragmentList.set(i, fragmentAt);
        // Queued against the pager's view id, which startUpdate checks is not -1.
        currentTransaction.add(pager.getId(), fragmentAt);
        return fragmentAt;
    }

    /**
     * Maps a position to its fragment: 1 storage, 2 favorites, 3 recents, and 0 or any other
     * value, including negative or out-of-range ones, the server list.
     */
    public final Fragment fragmentAt(int i) {
        if (i == 1) {
            return storageFragment;
        }
        if (i == 2) {
            return favoritesFragment;
        }
        if (i != 3) {
            return serverListFragment;
        }
        return recentsFragment;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // Identity check of the fragment's view against the given view; a fragment with no view
        // never matches.
        return ((Fragment) obj).getView() == view;
    }

    @Override
    public final void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        // A null parcelable leaves both lists untouched; otherwise both are cleared before being
        // refilled.
        if (parcelable != null) {
            Bundle bundle = (Bundle) parcelable;
            bundle.setClassLoader(classLoader);
            Parcelable[] parcelableArray = bundle.getParcelableArray("states");
            ArrayList stateList = savedStates;
            stateList.clear();
            ArrayList fragmentList = fragments;
            fragmentList.clear();
            if (parcelableArray != null) {
                for (int i = 0; i < parcelableArray.length; i++) {
                    stateList.add((Fragment.SavedState) parcelableArray[i]);
                }
            }
            // Each key that starts with f is read as f plus a position: key f2 gives 2, and
            // fragments is padded to size 3 before the set. The states key does not start with f,
            // so it is skipped.
            for (String next : bundle.keySet()) {
                if (next.startsWith("f")) {
                    int parseInt = Integer.parseInt(next.substring(1));
                    Fragment fragment = fragmentManager.getFragment(bundle, next);
                    if (fragment != null) {
                        while (fragmentList.size() <= parseInt) {
                            fragmentList.add(null);
                        }
                        fragment.setMenuVisibility(false);
                        fragmentList.set(parseInt, fragment);
                    } else {
                        // A fragment that cannot be found is logged, and its slot stays null.
                        Log.w("FragmentStatePagerAdapt", "Bad fragment at key ".concat(next));
                    }
                }
            }
        }
    }

    @Override
    public final Parcelable saveState() {
        Bundle bundle;
        ArrayList stateList = savedStates;
        // The bundle is created only when something is stored, so with no states and no added
        // fragments the result is null.
        if (stateList.size() <= 0) {
            bundle = null;
        } else {
            bundle = new Bundle();
            Fragment.SavedState[] stateArray = new Fragment.SavedState[stateList.size()];
            stateList.toArray(stateArray);
            bundle.putParcelableArray("states", stateArray);
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = (Fragment) fragments.get(i);
            if (fragment != null && fragment.isAdded()) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // Each added fragment is stored under a key built from i and f; restoreState
                // expects keys made of f followed by the position.
                fragmentManager.putFragment(bundle, "f" + i, fragment);
            }
        }
        return bundle;
    }

    @Override
    public final void setPrimaryItem(ViewGroup pager, int position, Object obj) {
        Fragment fragment = (Fragment) obj;
        Fragment previous = primaryFragment;
        // Reference comparison; passing the current primary again does nothing.
        if (fragment != previous) {
            if (previous != null) {
                previous.setMenuVisibility(false);
                primaryFragment.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primaryFragment = fragment;
        }
    }

    @Override
    public final void startUpdate(ViewGroup pager) {
        // A pager with no id (-1) is refused, because instantiateItem
        // queues fragments by that id.
        if (pager.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
