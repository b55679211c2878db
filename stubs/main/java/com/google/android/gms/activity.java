/*
 * Stand-in for a call that a packer injected into MainActivity.onCreate
 * (com.google.android.gms.activity.onCreate(this)); it is no Play services API. It does nothing.
 */
package com.google.android.gms;

import android.app.Activity;

public class activity {
    public static void onCreate(Activity activity) {
    }
}
