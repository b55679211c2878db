/*
 * Works off the main thread. It finds the .lrc beside the track and reads it as UTF-8 line by
 * line, keeping both the raw text and the parsed timed lines. It then sorts the lines by time and
 * posts both to the lyrics page in one main-thread step. Any failure while opening or reading ends
 * the task silently and leaves the page as it was.
 */
package unnamed;

import android.content.Context;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads a track's lyrics in the background: the .lrc file of the same name beside it, read
 * through its server's provider. Each [mm:ss.xx] stamp of a line becomes a timed line.
 */
public final class LyricsLoadTask implements Runnable {
    /**
     * Group 1 is the minutes, group 2 the seconds, and the optional group 3 the fraction after a
     * dot or colon.
     */
    private static final Pattern STAMP = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?]");

    public final LyricsPage page;
    public final ServerSession media;
    public final ServerInfo serverInfo;
    public final Context context;

    public LyricsLoadTask(LyricsPage page, ServerSession media, ServerInfo serverInfo, Context context) {
        this.page = page;
        this.media = media;
        this.serverInfo = serverInfo;
        this.context = context;
    }

    @Override
    public void run() {
        String path = media.metadata.getPath();
        int dot = path.lastIndexOf('.');
        // The extension is cut only when the last dot comes after the last slash, so a dot in a
        // folder name is kept: /m/song.mp3 becomes /m/song.lrc, and /a.b/song becomes
        // /a.b/song.lrc.
        Metadata lrc = Metadata.fromPath((dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".lrc", false);
        StringBuilder text = new StringBuilder();
        List<LyricsAdapter.Line> lines = new ArrayList<>();
        try (InputStream in = CacheMetaFactory.getFileProvider(context, serverInfo, null).openStream(lrc)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
                lines.addAll(parse(line));
            }
        } catch (Exception e) {
            return;
        }
        // One line can carry several stamps, so a chorus puts early and late times on the same
        // row. Sorting restores ascending order, which showTime relies on.
        Collections.sort(lines, (a, b) -> Long.compare(a.time, b.time));
        TaskDispatcher.post(() -> {
            page.lyrics = text.toString();
            page.adapter.lines = lines;
            // Reset so that the page's next showTime picks the right line in the new list.
            page.adapter.currentLine = -1;
            page.adapter.refresh();
        });
    }

    /** The timed lines of one .lrc line: one per stamp, all with the text after the stamps. */
    public static List<LyricsAdapter.Line> parse(String line) {
        List<LyricsAdapter.Line> lines = new ArrayList<>();
        Matcher matcher = STAMP.matcher(line);
        int end = 0;
        List<Long> times = new ArrayList<>();
        // Only stamps packed at the start of the line count. Each match must begin where the last
        // one ended, so a stamp inside the text ends the loop and stays part of the text.
        while (matcher.find() && matcher.start() == end) {
            long millis = (Long.parseLong(matcher.group(1)) * 60 + Long.parseLong(matcher.group(2))) * 1000;
            if (matcher.group(3) != null) {
                // Pads or truncates the fraction to three digits, making it milliseconds:
                // [01:02.5] gives 62000 + 500, [01:02.05] gives 62000 + 50, and [01:02.1234] gives
                // 62000 + 123.
                String fraction = (matcher.group(3) + "00").substring(0, 3);
                millis += Long.parseLong(fraction);
            }
            times.add(millis);
            end = matcher.end();
        }
        for (long time : times) {
            // A line with no leading stamp gives no entries, so tag lines such as [ar:...], which
            // have no digits, are skipped.
            lines.add(new LyricsAdapter.Line(time, line.substring(end).trim()));
        }
        return lines;
    }
}
