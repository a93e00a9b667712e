/*
 * Lazily created single registry of Language objects; callers load it with setItems and query it
 * by id, by the getSku value, or as a list of non-empty getSku values.
 */
package app.locale;

import java.util.ArrayList;

import app.model.Language;

public class LanguageRegistry {
    private static LanguageRegistry instance;
    private ArrayList items = new ArrayList();

    private LanguageRegistry() { }

    public static LanguageRegistry getInstance() {
        if (instance == null) {
            instance = new LanguageRegistry();
        }
        return instance;
    }

    /**
     * Scans in list order and returns the first item with this id, or null when none has it.
     */
    public Language findById(int id) {
        for (int i = 0; i < this.items.size(); i++) {
            Language c = (Language) this.items.get(i);
            if (id == c.getId()) {
                return c;
            }
        }
        return null;
    }

    /**
     * Same linear scan, matching getSku; a null argument throws NullPointerException.
     */
    public Language findByShortName(String shortName) {
        for (int i = 0; i < this.items.size(); i++) {
            Language l = (Language) this.items.get(i);
            if (shortName.equals(l.getSku())) {
                return l;
            }
        }
        return null;
    }

    /**
     * Returns the live list, so a caller's changes alter the registry.
     */
    public ArrayList<Language> getItems() {
        return items;
    }

    /**
     * Keeps list order and skips items whose getSku value is empty.
     */
    public ArrayList getNames() {
        ArrayList names = new ArrayList();
        for (int i = 0; i < this.items.size(); i++) {
            if (!((Language) this.items.get(i)).getSku().isEmpty()) {
                names.add(((Language) this.items.get(i)).getSku());
            }
        }
        return names;
    }

    public void setItems(ArrayList items) { this.items = items; }
}
