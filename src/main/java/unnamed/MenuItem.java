package unnamed;

/**
 * One entry of an OptionMenu. A plain item has one option, its label; a toggle switches between
 * its options, and value is the one shown.
 */
public final class MenuItem {
    public int id = -1;
    public int value;
    public boolean enabled = true;
    public ObjectList options = new ObjectList();

    MenuItem(String label, int id) {
        options.add(label);
        this.id = id;
    }

    /**
     * Sets the text of option number index.
     */
    public void setLabel(String label, int index) {
        options.set(index, label);
    }

    String label() {
        return (String) options.get(value);
    }
}
