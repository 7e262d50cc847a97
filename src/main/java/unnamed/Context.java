package unnamed;

/**
 * A widget that holds other widgets: the base of the screens.
 */
public class Context extends Widget {
    /** Cleared when the whole screen must be drawn again. */
    public boolean valid = true;
    final ObjectList children = new ObjectList();

    public Context(Context parent) {
        super(parent);
    }

    void add(Widget w) {
        children.add(w);
    }

    public void repaint() {
        valid = false;
        Display.refresh();
    }
}
