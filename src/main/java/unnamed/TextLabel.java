package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One line of text, aligned inside its bounds by the style's flags.
 */
public class TextLabel extends Widget {
    public String text;

    public TextLabel(Context parent) {
        super(parent);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void draw(Graphics g) {
        fillBackground(g);
        if (text != null) {
            LabelPainter.drawTextAligned(g, text, origin, font(), style.flags, style.textColor, style.shadowColor);
        }
    }
}
