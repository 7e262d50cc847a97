package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Stateless text helpers that share one static font. Every glyph is drawn with a top-left anchor.
 */
public final class TextRenderer {
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static final char[] breakChars = new char[]{ ' ', ',', ';', '.', '!', '?', '-' };

    private static int drawCharAndAdvance(Graphics graphics, char c, TextMetrics metrics, int x, int y, long flags) {
        // Draws the glyph and advances by the font's width for it.
        drawChar(graphics, x, y, c);
        return font.charWidth(c);
    }

    private static final void drawChar(Graphics graphics, int x, int y, char ch) {
        // Draws with the shared font in the graphics' current color.
        if (graphics == null) {
            return;
        }
        graphics.setFont(font);
        graphics.drawChar(ch, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static final void drawString(Graphics graphics, TextMetrics metrics, String s, int x, int y, long flags) {
        // Per-character draw on one line; no y advance.
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char ch = s.charAt(i);
            x += drawCharAndAdvance(graphics, ch, metrics, x, y, flags);
        }
    }

    public static final void drawWrappedText(Graphics graphics, TextMetrics metrics, String s,
                                              int[][] wrapped, int start, int end, int x, int y, int width, long flags) {
        // wrapped[0][] = line end indices, wrapped[1][] = line widths (px).
        // Lines are 16 px apart; lines above the clip are skipped and drawing
        // stops once below it. Flag 0x10000 indents each line by 20 px.
        int drawY = y;
        int clipY = graphics.getClipY();
        int clipBot = clipY + graphics.getClipHeight();
        int[] breakEnds = wrapped[0];
        // Resumes after the end of the line before start, so drawing can begin mid-text. A start
        // of 0 begins at index 0.
        int lastBreakEnd = (start > 0) ? breakEnds[start - 1] : 0;
        for (int i = start; i < end; i++) {
            if (drawY > clipBot) {
                return;
            }
            int startX = x;
            if ((flags & 0x10000L) != 0L) startX = x + 20;
            else if ((flags & 0x80000L) != 0L) startX = x;
            // Only rows whose top lies less than 25 px above the clip top, or lower, are drawn.
            if (drawY + 25 > clipY) {
                int runEnd = breakEnds[i];
                lastBreakEnd = lineBegin(s, lastBreakEnd, runEnd);
                int runLen = runEnd - lastBreakEnd;
                // drawY takes the last row actually used, so a line that ran past 230 px pushes
                // every following line down.
                drawY = drawLineRun(graphics, metrics, s, lastBreakEnd, runLen, startX, x, drawY, flags);
            }
            lastBreakEnd = breakEnds[i];
            drawY += 16;
        }
    }

    /**
     * Where the line from start to end begins: a line after a hard line break starts with the
     * break, which is not drawn.
     */
    static int lineBegin(String s, int start, int end) {
        while (start < end && (s.charAt(start) == '\n' || s.charAt(start) == '\r')) {
            start++;
        }
        return start;
    }

    private static int drawLineRun(Graphics graphics, TextMetrics metrics, String s, int sPos, int runLen,
                                    int startX, int wrapX, int drawY, long flags) {
        // Draws one line's characters; once x reaches 230 the rest continues
        // on the next row at wrapX. Returns the y of the last row drawn.
        int x = startX;
        int y = drawY;
        int lineLimitX = 230;
        int end = sPos + runLen;
        for (int i = sPos; i < end; i++) {
            char ch = s.charAt(i);
            // The check comes before drawing, so a glyph starting at 229 px still draws past 230.
            if (x >= lineLimitX) {
                x = wrapX;
                y += 16;
            }
            x += drawCharAndAdvance(graphics, ch, metrics, x, y, flags);
        }
        return y;
    }

    // Wrap algorithm.

    private static boolean isBreakChar(char c) {
        for (int i = 0; i < breakChars.length; i++) {
            if (c == breakChars[i]) {
                return true;
            }
        }
        return false;
    }

    public static final int[][] wrapText(String s, TextMetrics metrics, int maxWidth, int extraSpacing) {
        // A null string gives two empty arrays, and drawWrappedText then draws no lines.
        if (s == null) {
            return new int[2][0];
        }
        char[] chars = s.toCharArray();
        if (chars == null || maxWidth <= 5) {
            return new int[2][0];
        }
        ObjectList breakEnds = new ObjectList();
        ObjectList breakWidths = new ObjectList();
        int lineStart = 0;
        int lineWidth = 0;
        // Per-char spacing: metrics spacing, plus 1 if (extraSpacing & 0x1000000).
        int spacing = metrics.spacing;
        if ((extraSpacing & 0x1000000) != 0) {
            spacing = spacing + 1;
        }
        int n = chars.length;
        for (int i = 0; i < n; i++) {
            char c = chars[i];
            if (c == '\n' || c == '\r') {
                // Hard line break: record it and start a new line after it.
                breakEnds.add(new Integer(i));
                breakWidths.add(new Integer(lineWidth));
                lineStart = i + 1;
                lineWidth = 0;
                continue;
            }
            // Example: charWidth 6 and spacing 1 give 7 px per char. With maxWidth 50, the 8th
            // char overflows, since 56 >= 50.
            lineWidth += metrics.charWidth(c) + spacing;
            if (lineWidth >= maxWidth) {
                // Overflow. Walk back to find the last break char;
                // if found, record break at that index, accumulate, set width=0.
                // Otherwise break at the current char.
                int overflowWidth = lineWidth;
                boolean didBreak = false;
                // The walk stops before lineStart, so a break char at the line's first index is
                // never used.
                for (int j = i - 1; j > lineStart; j--) {
                    lineWidth -= (metrics.charWidth(chars[j + 1]) + spacing);
                    if (isBreakChar(chars[j])) {
                        // The break char stays at the end of the current line, and the next line
                        // starts just after it.
                        int breakEnd = (j + 1 < n) ? j + 1 : j;
                        breakWidths.add(new Integer(lineWidth));
                        breakEnds.add(new Integer(breakEnd));
                        i = breakEnd;
                        // Steps back one so the loop's i++ resumes exactly at breakEnd.
                        if (i > 0) i--;
                        lineStart = breakEnd;
                        lineWidth = 0;
                        didBreak = true;
                        break;
                    }
                }
                if (!didBreak) {
                    // With no break char, the overflowing char's width is undone and i steps back,
                    // so that char is measured again as the first char of the next line. A char
                    // that overflows an empty line stays on it alone.
                    if (i > lineStart) {
                        lineWidth = overflowWidth - (metrics.charWidth(chars[i]) + spacing);
                        i--;
                    }
                    breakWidths.add(new Integer(lineWidth));
                    breakEnds.add(new Integer(i + 1));
                    lineStart = i + 1;
                    lineWidth = 0;
                }
            }
        }
        // The last line always gets an entry ending at n, so non-null text with maxWidth above 5
        // yields at least one line.
        breakWidths.add(new Integer(lineWidth));
        breakEnds.add(new Integer(n));

        int[][] result = new int[2][breakEnds.size];
        for (int i = 0; i < breakEnds.size; i++) {
            result[0][i] = ((Integer) breakEnds.get(i)).intValue();
            result[1][i] = ((Integer) breakWidths.get(i)).intValue();
        }
        breakWidths.clear();
        breakEnds.clear();
        return result;
    }
}
