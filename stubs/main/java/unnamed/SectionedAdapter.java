/*
 * Small working replacement for the sectioned-list library's adapter (not served here): shows its
 * sections one after another, each as its header row (if any) and its item rows. A row's view
 * type is its section's index times 6 plus 0 for a header or 2 for an item, as in that library.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_QTY = 6;

    /** The sections in display order (sections) and the key each was added under. */
    public static final class SectionList {
        public final ArrayList<ListSection> sections = new ArrayList<>();
        public final ArrayList<String> keys = new ArrayList<>();
    }

    public final SectionList sectionList = new SectionList();

    public void addSection(ListSection section) {
        insertSection(sectionList.sections.size(), java.util.UUID.randomUUID().toString(), section);
    }

    public void insertSection(int index, String key, ListSection section) {
        sectionList.sections.add(index, section);
        sectionList.keys.add(index, key);
    }

    public void removeSection(ListSection section) {
        int index = sectionList.sections.indexOf(section);
        if (index >= 0) {
            sectionList.sections.remove(index);
            sectionList.keys.remove(index);
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    private int rowsOf(ListSection section) {
        return section.getContentItemsTotal() + (section.hasHeader() ? 1 : 0);
    }

    private int sectionIndexAt(int position) {
        int start = 0;
        for (int i = 0; i < sectionList.sections.size(); i++) {
            int rows = rowsOf(sectionList.sections.get(i));
            if (position < start + rows) {
                return i;
            }
            start += rows;
        }
        return -1;
    }

    private int startOf(int sectionIndex) {
        int start = 0;
        for (int i = 0; i < sectionIndex; i++) {
            start += rowsOf(sectionList.sections.get(i));
        }
        return start;
    }

    public ListSection sectionAt(int position) {
        int index = sectionIndexAt(position);
        return index < 0 ? null : sectionList.sections.get(index);
    }

    /** The row's index among its section's items (-1 for a header or outside every section). */
    public int indexInSection(int position) {
        int index = sectionIndexAt(position);
        if (index < 0) {
            return -1;
        }
        ListSection section = sectionList.sections.get(index);
        return position - startOf(index) - (section.hasHeader() ? 1 : 0);
    }

    public int itemTypeAt(int position) {
        return getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (ListSection section : sectionList.sections) {
            count += rowsOf(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int index = sectionIndexAt(position);
        if (index < 0) {
            return -1;
        }
        // Only two of the six view types per section are used here, 0 for the header row and 2 for
        // an item row. That library's footer row and its loading, failed and empty states are
        // never produced, and every section is always shown, since ListSection has no visibility
        // flag.
        return index * VIEW_TYPE_QTY + (indexInSection(position) < 0 ? 0 : 2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListSection section = sectionList.sections.get(viewType / VIEW_TYPE_QTY);
        boolean header = viewType % VIEW_TYPE_QTY == 0;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.headerLayout : section.itemLayout, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListSection section = sectionAt(position);
        int index = indexInSection(position);
        if (index < 0) {
            section.onBindHeaderViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, index);
        }
    }
}
