/*
 * Runs the app under Robolectric as a one-off launcher rather than a test. start first prepares
 * the process the way the platform would: it clears the WorkManager and AppInitializer singletons
 * left by earlier runs in the same JVM, then creates every content provider in the manifest. It
 * then builds an intent from system properties, picks the activity, runs it through setup, and
 * drains the main looper. Finally it prints the title, the tree of visible views, any activity it
 * started and whether it finished.
 */
package com.alrinex.fileexplorer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import com.alrinex.fileexplorer.ui.widget.PickerActivity.PickerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start of the program here: launches an activity in Robolectric and prints what its screen
 * shows. Not a test; run by name (README, "Start"). Properties:
 * start.activity (class name; default the manifest's launcher), start.action, start.data,
 * start.extra.NAME=text, start.int.NAME=number, start.items.NAME=a,*b,c (a list of picker items,
 * * marks the selected one, as the text reader hands them to PickerActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * What the platform does when the app's process starts: it creates the content providers the
     * manifest declares (among them androidx.startup's, which initializes WorkManager).
     */
    public static void startProviders() throws Exception {
        // A new process has no WorkManager nor app initializer yet; here one JVM runs every test,
        // so the last test's (bound to its application) go.
        for (java.lang.reflect.Field last : new java.lang.reflect.Field[]{
                androidx.work.impl.WorkManagerImpl.class.getDeclaredField("sDefaultInstance"),
                androidx.work.impl.WorkManagerImpl.class.getDeclaredField("sDelegatedInstance"),
                androidx.startup.AppInitializer.class.getDeclaredField("sInstance")}) {
            // These static fields are not public, so setAccessible is needed before they can be
            // set to null.
            last.setAccessible(true);
            last.set(null, null);
        }
        // GET_PROVIDERS fills in the providers array; each provider is created with its own
        // ProviderInfo, so its authority matches the manifest.
        android.content.pm.ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                        android.content.pm.PackageManager.GET_PROVIDERS).providers;
        for (android.content.pm.ProviderInfo info : providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(android.content.ContentProvider.class)).create(info);
        }
    }

    @Test
    public void start() throws Exception {
        startProviders();
        // The action defaults to ACTION_MAIN. No component is set on the intent; the class is
        // handed to buildActivity instead.
        Intent intent = new Intent(System.getProperty("start.action", Intent.ACTION_MAIN));
        String name = System.getProperty("start.activity");
        if (name == null) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
            // Takes the first launcher activity the package manager returns; if there is none,
            // this throws IndexOutOfBoundsException.
            name = found.get(0).activityInfo.name;
        }
        String data = System.getProperty("start.data");
        if (data != null) {
            intent.setData(Uri.parse(data));
        }
        // The prefixes "start.extra." and "start.items." are 12 characters long and "start.int."
        // is 10, so each substring is NAME. For example, start.int.page=3 becomes the int extra
        // "page" with value 3; a value that is not a number throws NumberFormatException.
        for (String key : System.getProperties().stringPropertyNames()) {
            String value = System.getProperty(key);
            if (key.startsWith("start.extra.")) {
                intent.putExtra(key.substring(12), value);
            } else if (key.startsWith("start.int.")) {
                intent.putExtra(key.substring(10), Integer.parseInt(value));
            } else if (key.startsWith("start.items.")) {
                ArrayList<PickerItem> items = new ArrayList<>();
                // "a,*b,c" gives the items a, b (selected) and c, each with data equal to its
                // name; only one leading asterisk is removed.
                for (String part : value.split(",")) {
                    PickerItem item = new PickerItem();
                    item.setSelected(part.startsWith("*"));
                    item.setName(part.replaceFirst("^\\*", ""));
                    item.setData(item.getName());
                    items.add(item);
                }
                // An ArrayList matches putExtra's Serializable overload, so the list is sent as a
                // Serializable extra.
                intent.putExtra(key.substring(12), items);
            }
        }
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        // setup drives the activity through create, start, post-create, resume and visible.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs work posted to the main looper during setup, so views filled in by that work appear
        // in the dump.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + cls.getName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
        // peekNextStartedActivity returns the started intent without taking it off the queue.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("== started: " + next);
        }
        if (activity.isFinishing()) {
            System.out.println("== finished");
        }
    }

    private static void print(View view, String indent) {
        // isShown is false when the view or any of its ancestors is hidden, so hidden subtrees are
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + Integer.toHexString(view.getId());
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // ImageView is not a TextView, so an image with a drawable prints "[image]" in place of
        // the empty text.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            text = " [image]";
        }
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
