package model;

/**
 * One row of the blur type list: its title, its icon and its type, the index passed on as
 * "blur_type".
 */
public class BackgroundItem {
    private final String title;
    private final int imageResId;
    private final int type;

    public BackgroundItem(String title, int imageResId, int type) {
        this.title = title;
        this.imageResId = imageResId;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getType() {
        return type;
    }
}
