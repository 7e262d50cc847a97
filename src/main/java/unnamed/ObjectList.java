/*
 * Keeps objects in order in an array that doubles when full; add appends, get and set address
 * slots by index, and clear empties the list.
 */
package unnamed;

/**
 * A growable list of objects for CLDC, where java.util.List does not exist.
 */
public final class ObjectList {
    public int size;
    private Object[] data = new Object[8];

    public void add(Object o) {
        if (size == data.length) {
            // Doubling from 8 slots: the ninth add copies into 16.
            Object[] bigger = new Object[size * 2];
            System.arraycopy(data, 0, bigger, 0, size);
            data = bigger;
        }
        data[size++] = o;
    }

    public Object get(int i) {
        return data[i];
    }

    public void set(int i, Object o) {
        data[i] = o;
    }

    public void clear() {
        // Nulling the used slots lets removed objects be garbage-collected.
        for (int i = 0; i < size; i++) {
            data[i] = null;
        }
        size = 0;
    }
}
