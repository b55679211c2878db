/*
 * Finds the direction of a string from the bidi classes of its characters. getEntryDirection scans
 * forward for the direction of the first strong character and takes explicit embeddings and
 * overrides into account. getExitDirection scans backward from the end for the direction of the
 * last strong character. Both return -1 for left-to-right, 1 for right-to-left and 0 when no
 * direction is found. LTR and RTL are shared instances that differ only in isRtl.
 */
package unnamed;

public final class TextDirectionHelper {
    public static final TextDirectionHelper LTR;
    public static final TextDirectionHelper RTL;
    /**
     * U+200E and U+200F are the left-to-right and right-to-left marks.
     */
    public static final String LRM = Character.toString((char) 8206);
    public static final String RLM = Character.toString((char) 8207);
    public final boolean isRtl;

    static {
        ModeFlag defaultFlag = ModeConstants.defaultMode;
        LTR = new TextDirectionHelper(false);
        RTL = new TextDirectionHelper(true);
    }

    public TextDirectionHelper(boolean isRtl) {
        ModeFlag initialFlag = ModeConstants.initialMode;
        this.isRtl = isRtl;
    }

    /**
     * Codes follow Character.getDirectionality: 0 is left-to-right, 1 and 2 are right-to-left and
     * Arabic, and 9 is boundary neutral. 14 and 15 open a left-to-right embedding or override, 16
     * and 17 open a right-to-left one, and 18 pops.
     */
    public static int getEntryDirection(String str) {
        int direction;
        TextScanner textScanner = new TextScanner(str);
        textScanner.index = 0;
        int embeddingLevel = 0;
        int embeddingDirection = 0;
        int firstNonEmptyEmbeddingLevel = 0;
        while (true) {
            int index = textScanner.index;
            // The loop ends at the end of the text or once a character inside an embedding has
            // fixed firstNonEmptyEmbeddingLevel.
            if (index >= textScanner.length || firstNonEmptyEmbeddingLevel != 0) {
                break;
            }
            String text = textScanner.text;
            textScanner.lastChar = text.charAt(index);
            // A high surrogate consumes the whole code point, moving the index past both chars.
            if (Character.isHighSurrogate(textScanner.lastChar)) {
                int codePointAt = Character.codePointAt(text, textScanner.index);
                textScanner.index = Character.charCount(codePointAt) + textScanner.index;
                direction = Character.getDirectionality(codePointAt);
            } else {
                textScanner.index++;
                char c = textScanner.lastChar;
                // Chars below 1792 come from the scanner's lookup table; all others are asked of
                // Character.
                if (c < 1792) {
                    direction = TextScanner.directionCache[c];
                } else {
                    direction = Character.getDirectionality(c);
                }
            }
            if (direction != 0) {
                if (direction == 1 || direction == 2) {
                    // A strong character outside any embedding decides at once; inside one it only
                    // records the level below.
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                } else if (direction != 9) {
                    switch (direction) {
                        case 14:
                        case 15:
                            embeddingLevel++;
                            // Each initiator raises the level and remembers its direction; a pop
                            // clears that direction to 0.
                            embeddingDirection = -1;
                            continue;
                        case 16:
                        case 17:
                            embeddingLevel++;
                            embeddingDirection = 1;
                            continue;
                        case 18:
                            embeddingLevel--;
                            embeddingDirection = 0;
                            continue;
                    }
                } else {
                    // Boundary-neutral characters are skipped and change no state.
                    continue;
                }
            } else if (embeddingLevel == 0) {
                return -1;
            }
            // Any other character records the current level. Inside an embedding this ends the
            // loop; at level 0 it stores 0 and scanning goes on.
            firstNonEmptyEmbeddingLevel = embeddingLevel;
        }
        if (firstNonEmptyEmbeddingLevel != 0) {
            // If the last embedding change was a pop, the direction is unknown, so the scan walks
            // back to the initiator that opened the recorded level.
            if (embeddingDirection == 0) {
                int level = embeddingLevel;
                while (textScanner.index > 0) {
                    switch (textScanner.directionBackward()) {
                        case 14:
                        case 15:
                            if (firstNonEmptyEmbeddingLevel == level) {
                                return -1;
                            }
                            level--;
                            break;
                        case 16:
                        case 17:
                            if (firstNonEmptyEmbeddingLevel == level) {
                                return 1;
                            }
                            level--;
                            break;
                        case 18:
                            level++;
                            break;
                    }
                }
            } else {
                // Example: a right-to-left embedding followed by a Latin letter puts the letter at
                // level 1, so the result is the embedding's direction, 1.
                return embeddingDirection;
            }
        }
        return 0;
    }

    /**
     * Scans backward, so a pop raises the level and an initiator lowers it. The first character
     * with a direction inside an embedding sets lastNonEmptyEmbeddingLevel.
     */
    public static int getExitDirection(String str) {
        TextScanner textScanner = new TextScanner(str);
        textScanner.index = textScanner.length;
        int embeddingLevel = 0;
        int lastNonEmptyEmbeddingLevel = 0;
        while (textScanner.index > 0) {
            int direction = textScanner.directionBackward();
            if (direction != 0) {
                if (direction == 1 || direction == 2) {
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    if (lastNonEmptyEmbeddingLevel == 0) {
                        lastNonEmptyEmbeddingLevel = embeddingLevel;
                    }
                } else if (direction != 9) {
                    switch (direction) {
                        case 14:
                        case 15:
                            // An initiator at the recorded level encloses the last directional
                            // text, so it decides: e.g. RLE, "abc", PDF read backward gives level
                            // 1 at "c", and the RLE at level 1 returns 1.
                            if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                                return -1;
                            }
                            embeddingLevel--;
                            break;
                        case 16:
                        case 17:
                            if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                                return 1;
                            }
                            embeddingLevel--;
                            break;
                        case 18:
                            embeddingLevel++;
                            break;
                        default:
                            if (lastNonEmptyEmbeddingLevel == 0) {
                                lastNonEmptyEmbeddingLevel = embeddingLevel;
                            }
                            break;
                    }
                }
            } else {
                // A left-to-right character at level 0 is the last strong character, so it decides
                // at once.
                if (embeddingLevel == 0) {
                    return -1;
                }
                if (lastNonEmptyEmbeddingLevel == 0) {
                    lastNonEmptyEmbeddingLevel = embeddingLevel;
                }
            }
        }
        return 0;
    }
}
