package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A vertical list of items. With the focus, up and down move the highlight over the enabled items
 * (round from end to end when circular) and left and right switch a toggle's option. selected()
 * answers the id the highlighted item was added with. The highlighted item is drawn in
 * selectedColor, the others in unselectedColor, over a shadow in textColor where that is far
 * darker or lighter.
 */
public class OptionMenu extends ImageBox {
    public ObjectList items = new ObjectList();
    private boolean circular;
    private int highlight;
    private int top;

    public OptionMenu(Context parent) {
        super(parent);
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    public MenuItem addItem(String label, int id) {
        MenuItem item = new MenuItem(label, id);
        items.add(item);
        return item;
    }

    public MenuItem addToggle(String label) {
        return addItem(label, -1);
    }

    /**
     * Keeps every toggle's value inside its options.
     */
    public void layoutToggles() {
        for (int i = 0; i < items.size; i++) {
            MenuItem item = (MenuItem) items.get(i);
            if (item.value < 0 || item.value >= item.options.size) {
                item.value = 0;
            }
        }
    }

    /**
     * Called once the items are added: highlights the first enabled item.
     */
    public void layout() {
        highlight = 0;
        top = 0;
        if (items.size > 0 && !at(0).enabled) {
            move(1);
        }
    }

    public int selected() {
        return items.size == 0 ? -1 : at(highlight).id;
    }

    /**
     * The item added with this id, or null.
     */
    public MenuItem item(int id) {
        int i = indexOf(id);
        return i < 0 ? null : at(i);
    }

    /**
     * Highlights the item added with this id.
     */
    public void setSelected(int id) {
        if (indexOf(id) >= 0) {
            highlight = indexOf(id);
        }
    }

    private int indexOf(int id) {
        for (int i = 0; i < items.size; i++) {
            if (at(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    private MenuItem at(int position) {
        return (MenuItem) items.get(position);
    }

    private void move(int step) {
        int i = highlight;
        for (int n = 0; n < items.size; n++) {
            i += step;
            if (i < 0 || i >= items.size) {
                if (!circular) {
                    return;
                }
                i = (i + items.size) % items.size;
            }
            if (at(i).enabled) {
                highlight = i;
                return;
            }
        }
    }

    void handleKey(int key) {
        if (items.size == 0) {
            return;
        }
        if (isUp(key)) {
            move(-1);
        } else if (isDown(key)) {
            move(1);
        } else if (key == 262144 || key == 268435456 || key == 65536 || key == 134217728) {
            MenuItem item = at(highlight);
            int step = (key == 262144 || key == 268435456) ? item.options.size - 1 : 1;
            item.value = (item.value + step) % item.options.size;
        }
    }

    private static int brightness(int rgb) {
        return (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3;
    }

    private int rowHeight() {
        return font().height + 2 + spacing;
    }

    public void draw(Graphics g) {
        fillBackground(g);
        int rowH = rowHeight();
        int rows = Math.max(1, origin.height / rowH);
        if (highlight < top) {
            top = highlight;
        } else if (highlight >= top + rows) {
            top = highlight - rows + 1;
        }
        int other = (style.unselectedColor >>> 24) != 0 ? style.unselectedColor : style.textColor;
        Bounds row = new Bounds(origin.x, origin.y, origin.width, rowH);
        Bounds shadow = new Bounds(origin.x + 1, origin.y + 1, origin.width, rowH);
        for (int i = top; i < items.size && i < top + rows; i++) {
            MenuItem item = at(i);
            int color = i == highlight ? style.selectedColor : item.enabled ? other : 0x808080;
            if (color == other && Math.abs(brightness(other) - brightness(style.textColor)) > 128) {
                // The other items stand out over a shadow in the main colour.
                LabelPainter.drawTextAligned(g, item.label(), shadow, font(), style.flags, style.textColor, style.shadowColor);
            }
            LabelPainter.drawTextAligned(g, item.label(), row, font(), style.flags, color, style.shadowColor);
            row.y += rowH;
            shadow.y += rowH;
        }
    }
}
