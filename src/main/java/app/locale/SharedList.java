/*
 * Holds one process-wide list that any code can read or replace through the single instance.
 * getItems returns the stored list itself, so changes made through it are visible to every other
 * caller.
 */
package app.locale;

import java.util.ArrayList;

public class SharedList {

  private static SharedList instance = null;
  private ArrayList items = new ArrayList();

  private SharedList() {}

  public static SharedList getInstance() {
    if (instance == null) {
      instance = new SharedList();
    }
    return instance;
  }

  public ArrayList getItems() {
    return items;
  }

  public void setItems(ArrayList items) {
    this.items = items;
  }
}
