package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A text wrapped to the box's width, 16 px per line. With the focus, up and down scroll it.
 * A wrapped paragraph (wrap set) is left-aligned; otherwise each line follows the style's
 * alignment. Flag 4 in the style hands the whole text to LabelPainter's own wrapping.
 */
public class MessageBox extends Widget {
    public boolean wrap;
    public int scrollOffset;
    /** Set for lines aligned by the style's flags even when wrapped. */
    public int align;
    String text;
    private int[][] lines;
    private int linesWidth;

    public MessageBox(Context parent) {
        super(parent);
    }

    public void setText(String text) {
        this.text = text;
        lines = null;
    }

    private int[][] lines() {
        if (lines == null || linesWidth != origin.width) {
            lines = TextRenderer.wrapText(text, font(), origin.width, style.flags);
            linesWidth = origin.width;
        }
        return lines;
    }

    public void draw(Graphics g) {
        fillBackground(g);
        if (text == null) {
            return;
        }
        if ((style.flags & 4) != 0) {
            LabelPainter.drawTextAligned(g, text, origin, font(), style.flags, style.textColor, style.shadowColor);
            return;
        }
        int[] ends = lines()[0];
        int flags = style.flags;
        if (wrap && align == 0) {
            flags &= ~0x90000;
        }
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(origin.x, origin.y, origin.width, origin.height);
        Bounds line = new Bounds(origin.x, origin.y, origin.width, 16);
        for (int i = scrollOffset; i < ends.length && line.y + font().height <= origin.y + origin.height; i++) {
            int start = TextRenderer.lineBegin(text, i > 0 ? ends[i - 1] : 0, ends[i]);
            LabelPainter.drawTextAligned(g, text.substring(start, ends[i]), line, font(), flags, style.textColor, style.shadowColor);
            line.y += 16;
        }
        g.setClip(cx, cy, cw, ch);
    }

    void handleKey(int key) {
        int last = lines()[0].length - origin.height / 16;
        if (isUp(key) && scrollOffset > 0) {
            scrollOffset--;
        } else if (isDown(key) && scrollOffset < last) {
            scrollOffset++;
        }
    }
}
