/*
 * Stand-in for a call that a packer injected into MainActivity.onResume
 * (androidx.view.Window.getWindow(this)); no such AndroidX class exists. It does nothing.
 */
package androidx.view;

import android.app.Activity;

public class Window {
    public static void getWindow(Activity activity) {
    }
}
