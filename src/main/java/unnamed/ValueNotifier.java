/*
 * Keeps one current value that subclasses load. Whenever setValue stores a different value, it
 * notifies the registered listeners through the config executor, and lock guards the value.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;

public abstract class ValueNotifier {
    public final Context appContext;
    public final ExecutorConfig config;
    public final Object lock;
    public final LinkedHashSet listeners;
    public Object currentValue = null;

    public ValueNotifier(Context context, ExecutorConfig config) {
        this.config = config;
        Context applicationContext = context.getApplicationContext();
        // Throws NullPointerException at once if there is no application context.
        applicationContext.getClass();
        this.appContext = applicationContext;
        this.lock = new Object();
        this.listeners = new LinkedHashSet();
    }

    public abstract Object load();

    public abstract void onActive();

    public abstract void onInactive();

    /**
     * Equal values are ignored, and a null current value always takes the new one. The listener
     * list is taken inside the lock and handed to the executor, so notification runs there rather
     * than inside setValue.
     */
    public final void setValue(Object newValue) {
        synchronized (this.lock) {
            Object obj = this.currentValue;
            if (obj != null) {
                if (obj.equals(newValue)) {
                    return;
                }
            }
            this.currentValue = newValue;
            List listenerList = ListConversions.toList(this.listeners);
            this.config.executor.execute(new ListenerNotifier(listenerList, this));
        }
    }
}
