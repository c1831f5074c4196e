package unnamed;

import java.util.ArrayList;

public class GridItem {
    static ArrayList<GridItem> items;
    String extra;
    int id;
    String imageUrl;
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

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String val) {
        this.extra = val;
    }




    public static ArrayList<GridItem> getItems() {
        return items;
    }

    public static void setItems(ArrayList<GridItem> items) {
        GridItem.items = items;
    }


}
