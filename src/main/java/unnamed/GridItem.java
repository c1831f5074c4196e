/*
 * A plain holder for one grid entry with id, title, package name and icon URL, plus one static
 * list shared across the process and read by GridAdapter.
 */
package unnamed;

import java.util.ArrayList;

public class GridItem {
    /**
     * Null until setItems is called.
     */
    static ArrayList<GridItem> items;
    String iconUrl;
    int id;
    String packageName;
    String title;


    public void setId(int id) {
        this.id = id;
    }


    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }




    public static ArrayList<GridItem> getItems() {
        return items;
    }

    /**
     * Keeps the reference itself, so later changes to the passed list show through getItems.
     */
    public static void setItems(ArrayList<GridItem> items) {
        GridItem.items = items;
    }


}
