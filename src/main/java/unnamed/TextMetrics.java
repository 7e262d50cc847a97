package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Measures text the way TextRenderer draws it: with one MIDP font, plus spacing px per char.
 */
public final class TextMetrics {
    public int spacing;
    public int height;
    private final Font font;

    public TextMetrics(Font font, int spacing) {
        this.font = font;
        this.spacing = spacing;
        this.height = font.getHeight();
    }

    /**
     * Control characters, such as the zero bytes that pad a stored name, take no room.
     */
    public int charWidth(char c) {
        return c < ' ' ? 0 : font.charWidth(c);
    }

    /**
     * Width of s with spacing after every char; flag 0x1000000 adds one more px per char.
     */
    public int stringWidth(String s, int flags) {
        int step = spacing + ((flags & 0x1000000) != 0 ? 1 : 0);
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            w += charWidth(s.charAt(i)) + step;
        }
        return w;
    }

    public int lineHeight() {
        return height;
    }
}
