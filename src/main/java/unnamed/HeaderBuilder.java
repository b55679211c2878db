/*
 * Object whose role depends on what data holds and on kind. Built with no arguments, data is a
 * flat list of alternating header names and values that addHeader and appendPair fill,
 * removeByName prunes and build turns into Headers. As a SearchCallback it forwards to a
 * MetadataHandler held in data. As a WaitableTask it notifies a ChangeNotifier's listeners when
 * kind is 1 and hides a View for any other kind.
 */
package unnamed;

import android.view.View;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HeaderBuilder implements WaitableTask, SearchCallback {
    public final int kind;
    public final Object data;

    public HeaderBuilder(Object data, int kind) {
        this.kind = kind;
        this.data = data;
    }

    @Override // unnamed.SearchCallback
    public void sendList(List list) {
        // Null or empty results never reach the handler.
        if (list == null || list.size() <= 0) {
            return;
        }
        ((MetadataHandler) this.data).handleResults(list);
    }

    @Override // unnamed.SearchCallback
    public Metadata processMetadata(Metadata metadata) {
        return ((MetadataHandler) this.data).transform(metadata);
    }

    @Override // unnamed.SearchCallback
    public boolean isEnabled() {
        return ((MetadataHandler) this.data).enabled;
    }

    @Override // unnamed.WaitableTask
    public void dispatchEvents() {
        switch (this.kind) {
            case 1:
                ChangeNotifier changeNotifier = (ChangeNotifier) this.data;
                Iterator it = ((ArrayList) changeNotifier.listeners).iterator();
                while (it.hasNext()) {
                    ((ChangeListener) it.next()).onChanged(changeNotifier);
                }
                return;
            default:
                ((View) this.data).setVisibility(8);
                return;
        }
    }

    public void addHeader(String name, String value) {
        name.getClass();
        value.getClass();
        TaskDispatcher.checkName(name);
        // Name and value are validated before they are stored; appendPair skips this check and
        // only trims the value.
        TaskDispatcher.checkValue(value, name);
        appendPair(name, value);
    }

    public void appendPair(String name, String value) {
        name.getClass();
        value.getClass();
        ArrayList arrayList = (ArrayList) this.data;
        arrayList.add(name);
        // Names sit at even indexes, each followed by its value at the next odd index.
        arrayList.add(StringLines.trim(value).toString());
    }

    public Headers build() {
        return new Headers((String[]) ((ArrayList) this.data).toArray(new String[0]));
    }

    public void removeByName(String name) {
        ArrayList arrayList = (ArrayList) this.data;
        int i = 0;
        while (i < arrayList.size()) {
            if (name.equalsIgnoreCase((String) arrayList.get(i))) {
                arrayList.remove(i);
                arrayList.remove(i);
                // Removing a pair shifts the next pair into slot i, so i steps back 2 before the
                // +2 and the same slot is checked again; e.g. [A,1,a,2] with name "a" is emptied
                // in two passes.
                i -= 2;
            }
            i += 2;
        }
    }

    public HeaderBuilder() {
        this.kind = 0;
        // Room for 20 entries, that is 10 name-value pairs, before the list grows.
        this.data = new ArrayList(20);
    }
}
