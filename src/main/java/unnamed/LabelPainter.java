package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a label inside a Bounds with an optional background fill, alignment or word wrap.
 */
public final class LabelPainter {
    public static final void drawText(Graphics graphics, String s, Bounds bounds,
                                       TextMetrics metrics, int flags, int color) {
        // Passes 0 as the background colour, so flag bit 0 fills with RGB 0.
        drawTextAligned(graphics, s, bounds, metrics, flags, color, 0);
    }

    public static final void drawTextAligned(Graphics graphics, String s, Bounds bounds,
                                              TextMetrics metrics, int flags, int color, int shadowColor) {
        //   flags bit 0:    draw bg (skipped when the bg color's RGB is 0xff00ff)
        //   flags bit 2:    word-wrap and return (no alignment, no bg)
        //   flags bit 0x10000: h center align
        //   flags bit 0x80000: h right align
        //   flags bit 0x20000: v center
        //   flags bit 0x100:   use full bound for bg (else width-1, height-1)
        int x = bounds.x;
        int y = bounds.y;
        int width = bounds.width;
        int height = bounds.height;
        if ((flags & 4) != 0) {
            // Wrap to the bounds' width and draw every line.
            graphics.setColor(color);
            // flags doubles as extraSpacing, so bit 0x1000000 also widens each char by 1 px here.
            // The bounds' height does not limit the line count. Lines indented 20 px by flag
            // 0x10000 wrap 20 px narrower, so they stay inside the bounds.
            int[][] wrapped = TextRenderer.wrapText(s, metrics, (flags & 0x10000) != 0 ? width - 20 : width, flags);
            TextRenderer.drawWrappedText(graphics, metrics, s, wrapped, 0, wrapped[0].length,
                                          x, y, width, flags);
            return;
        }
        // alignment in non-wrap mode
        if ((flags & 0x90000) != 0) {
            int stringW = metrics.stringWidth(s, flags);
            // Example: width 100 and text 60 give a centre offset of 20 and a right offset of 40.
            // Text of 140 is clamped to 100, so the offset is 0.
            int drawW = (width > 0 && stringW > width) ? width : stringW;
            if ((flags & 0x10000) != 0) {
                x = x + ((width - drawW) / 2);
            } else if ((flags & 0x80000) != 0) {
                x = x + (width - drawW);
            }
        }
        if ((flags & 0x20000) != 0) {
            // Example: height 20 and font height 12 give an offset of 4. A font taller than the
            // bounds gives a negative offset.
            y = y + ((height - metrics.height) / 2);
        }
        // bg fill at the aligned position
        if ((flags & 1) != 0) {
            if ((shadowColor & 0x00ffffff) != 0x00ff00ff) {
                if ((flags & 0x100) != 0) {
                    // The fill starts at the aligned origin but keeps the bounds' size.
                    fillBackground(graphics, x, y, bounds.width, bounds.height, shadowColor);
                } else {
                    fillBackground(graphics, x, y, bounds.width - 1, bounds.height - 1, shadowColor);
                }
            }
        }
        graphics.setColor(color);
        TextRenderer.drawString(graphics, metrics, s, x, y, flags);
    }

    private static void fillBackground(Graphics graphics, int x, int y, int width, int height, int color) {
        graphics.setColor(color);
        graphics.fillRect(x, y, width, height);
    }
}
