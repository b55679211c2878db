/*
 * When run, posts the held list to MessageDispatcher with code 4; the list is kept by reference.
 */
package unnamed;

import java.util.ArrayList;

public final class ListDispatchTask implements Runnable {
    public final ArrayList items;
    public ListDispatchTask(ArrayList items) {
        this.items = items;
    }
    @Override
    public final void run() {
        MessageDispatcher.post(4, items);
    }
}
