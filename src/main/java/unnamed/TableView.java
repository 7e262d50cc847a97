/*
 * Shows and scrolls a text table. addCell appends to one column's list and raises rowCount to the
 * longest column. handleKey moves topRow within the rows that fit, and draw paints downward from
 * topRow. Only columns 0 and 1 are drawn, whatever columnCount holds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Rows of cells: column 0 starts at leftX, column 1 ends at rightX (or starts there without
 * rightAlign). With the focus and scrollable set, up and down scroll the rows.
 */
public class TableView extends Widget {
    public boolean scrollable;
    public int leftX;
    public int rightX;
    public int rowHeight;
    public int columnCount;
    public int textFlags;
    public int highlightColor;
    public int shadowColor;
    public boolean showCursor;
    public boolean rightAlign;
    public ObjectList[] columns = new ObjectList[5];
    public int[] columnOffsets = new int[5];
    public int rowCount;
    public int selectedRow;
    public int topRow;

    public TableView(Context parent) {
        super(parent);
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new ObjectList();
        }
    }

    public void addCell(int column, String text) {
        columns[column].add(text);
        if (columns[column].size > rowCount) {
            rowCount = columns[column].size;
        }
    }

    void handleKey(int key) {
        if (scrollable && isUp(key) && topRow > 0) {
            topRow--;
        } else if (scrollable && isDown(key) && topRow < rowCount - origin.height / rowHeight) {
            topRow++;
        }
        selectedRow = topRow;
    }

    public void draw(Graphics g) {
        fillBackground(g);
        Bounds cell = new Bounds(0, origin.y, 0, rowHeight);
        // A row is drawn only if it fits entirely, and a shorter column leaves its cell blank.
        for (int row = topRow; row < rowCount && cell.y + rowHeight <= origin.y + origin.height; row++) {
            for (int c = 0; c < columnCount && c < 2; c++) {
                if (row >= columns[c].size) {
                    continue;
                }
                String text = (String) columns[c].get(row);
                int flags = 0;
                if (c == 0) {
                    cell.x = leftX + columnOffsets[0];
                    cell.width = rightX - cell.x;
                } else {
                    // Column 1 spans from the widget's left edge to rightX. With rightAlign its
                    // text ends at rightX; without it, the text starts at origin.x.
                    cell.x = origin.x;
                    cell.width = rightX - origin.x;
                    flags = rightAlign ? 0x80000 : 0;
                }
                int color = showCursor && row == selectedRow ? highlightColor : style.textColor;
                LabelPainter.drawTextAligned(g, text, cell, font(), flags, color, shadowColor);
            }
            cell.y += rowHeight;
        }
    }
}
