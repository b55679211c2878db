package com.alrinex.fileexplorer.filereaders.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A text file as the reader hands it to the editor: all its lines, its charset and line
 * separator, and the window of lines (startLine to endLine) that the editor shows and changes.
 * The cursor starts at the last line that the reader showed.
 */
public class TextDocument {
    private String charsetName;
    private List<String> lines = new ArrayList<>();
    private String lineSeparator = "\n";
    private int startLine, endLine, lastVisibleLine;

    public String getCharsetName() {
        return charsetName;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    public List<String> getLines() {
        return lines;
    }

    public void setLines(List<String> lines) {
        this.lines = new ArrayList<>(lines);
    }

    public String getLineSeparator() {
        return lineSeparator;
    }

    public void setLineSeparator(String lineSeparator) {
        this.lineSeparator = lineSeparator;
    }

    public void setStartLine(int startLine) {
        this.startLine = startLine;
    }

    public void setEndLine(int endLine) {
        this.endLine = endLine;
    }

    public void setLastVisibleLine(int lastVisibleLine) {
        this.lastVisibleLine = lastVisibleLine;
    }

    private List<String> window() {
        return lines.isEmpty() ? lines : lines.subList(startLine, endLine + 1);
    }

    /** The window's lines, joined with the file's separator. */
    public String getText() {
        return String.join(lineSeparator, window());
    }

    /** Where the last line that the reader showed starts in getText. */
    public int getCursorPosition() {
        int position = 0;
        for (int i = startLine; i < Math.min(lastVisibleLine, endLine) && i < lines.size(); i++) {
            position += lines.get(i).length() + lineSeparator.length();
        }
        return Math.min(position, getText().length());
    }

    /** The window's lines become those of the edited text. */
    public void setText(String text) {
        List<String> window = window();
        window.clear();
        window.addAll(Arrays.asList(text.split("\r?\n", -1)));
    }
}
