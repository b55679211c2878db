/*
 * Binds a list of timed lyric lines to plain centred TextView rows built in code, with no layout
 * file. The lyrics page and the load task set lines and currentLine directly, then call refresh to
 * redraw every row.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The lyrics lines, the one being sung (currentLine) in bold. */
public final class LyricsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** A timed line of an .lrc file. */
    public static final class Line {
        public final long time;
        public final String text;

        public Line(long time, String text) {
            this.time = time;
            this.text = text;
        }
    }

    public List<Line> lines;
    /**
     * -1 means no line is highlighted. Any index outside the list simply makes no row bold.
     */
    public int currentLine = -1;

    public void refresh() {
        // Redraws everything because the bold row can move anywhere. Callers must call this after
        // changing lines or currentLine.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        row.setPadding(0, 8, 0, 8);
        // An empty anonymous subclass is needed because ViewHolder itself is abstract; the row is
        // reached later through itemView.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        row.setText(lines.get(position).text);
        row.setTypeface(null, position == currentLine ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public int getItemCount() {
        // A null list, before any lyrics are loaded, counts as empty.
        return lines == null ? 0 : lines.size();
    }
}
