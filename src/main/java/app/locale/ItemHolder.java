/*
 * Lazily created single holder that keeps one list reference set by callers and returns it
 * unchanged; the list starts null.
 */
package app.locale;

import java.util.ArrayList;

public class ItemHolder {
    private static ItemHolder instance;
    private ArrayList items;

    public static ItemHolder getInstance() {
        if (instance == null) {
            instance = new ItemHolder();
        }
        return instance;
    }

    public ArrayList getItems() { return items; }

    public void setItems(ArrayList items) {
        this.items = items;
    }
}
