/*
 * Builds a notification action from an icon resource id, a title and a PendingIntent, storing them
 * with an empty extras Bundle, hasLabel true and enabled true. The constructor works out the
 * icon's type, asking the platform when that type is unknown, and records a resource id only when
 * the type is 2.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import java.lang.reflect.InvocationTargetException;

public final class NotificationAction {
    public final CharSequence title;
    public final PendingIntent contentIntent;
    public final Bundle extras;
    public final boolean hasLabel;
    public IconCompat icon;
    public int iconResId;
    public boolean enabled;

    public NotificationAction(int i, String str, PendingIntent pendingIntent) {
        // A resource id of 0 means no icon, which leaves icon null and iconResId at 0.
        IconCompat icon = i == 0 ? null : IconCompat.a(i);
        Bundle bundle = new Bundle();
        this.enabled = true;
        this.icon = icon;
        if (icon != null) {
            int iconType = icon.a;
            // An unknown type (-1) is read from the wrapped platform icon
            if (iconType == -1) {
                Object obj = icon.b;
                // API 28 and later use IconApi28; older releases call getType by reflection, and
                // any reflective failure is logged and leaves the type at -1, so no resource id is
                // recorded.
                if (Build.VERSION.SDK_INT >= 28) {
                    iconType = IconApi28.getType(obj);
                } else {
                    try {
                        iconType = ((Integer) obj.getClass().getMethod("getType", new Class[0]).invoke(obj, new Object[0])).intValue();
                    } catch (IllegalAccessException e) {
                        Log.e("IconCompat", "Unable to get icon type " + obj, e);
                        iconType = -1;
                    } catch (InvocationTargetException e) {
                        Log.e("IconCompat", "Unable to get icon type " + obj, e);
                        iconType = -1;
                    } catch (NoSuchMethodException e) {
                        Log.e("IconCompat", "Unable to get icon type " + obj, e);
                        iconType = -1;
                    }
                }
            }
            if (iconType == 2) {
                this.iconResId = icon.b();
            }
        }
        // The title is passed through NotificationTextUtils.limitLength rather than stored as
        // given.
        this.title = NotificationTextUtils.limitLength(str);
        this.contentIntent = pendingIntent;
        this.extras = bundle;
        this.hasLabel = true;
        this.enabled = true;
    }
}
