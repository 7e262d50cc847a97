package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A popup box with up to three lines: header, body and footer. setLineCount sets how many rows
 * share the box's height; layout places the lines in those rows.
 */
public class ConfirmDialog extends Widget {
    public TextLabel header;
    public TextLabel body;
    public TextLabel footer;
    private int lineCount = 1;

    public ConfirmDialog(Context parent) {
        super(parent);
        header = line();
        body = line();
        footer = line();
    }

    private TextLabel line() {
        TextLabel label = new TextLabel(null);
        label.style = style.copy();
        label.style.opacity = 0;
        return label;
    }

    public void setLineCount(int count) {
        lineCount = count;
    }

    public void layout() {
        int rowH = (origin.height - 8) / Math.max(1, lineCount);
        header.setBounds(origin.x + 4, origin.y + 4, origin.width - 8, rowH);
        body.setBounds(origin.x + 4, origin.y + 4 + rowH, origin.width - 8, rowH);
        footer.setBounds(origin.x + 4, origin.y + 4 + 2 * rowH, origin.width - 8, rowH);
    }

    public void draw(Graphics g) {
        BaseScreen screen = Dispatcher.current();
        g.setColor(screen != null ? screen.backdrop() : 0);
        g.fillRect(origin.x, origin.y, origin.width, origin.height);
        g.setColor(style.textColor);
        g.drawRect(origin.x, origin.y, origin.width - 1, origin.height - 1);
        header.draw(g);
        body.draw(g);
        footer.draw(g);
    }
}
