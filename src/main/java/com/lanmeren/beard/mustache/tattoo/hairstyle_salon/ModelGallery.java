package com.lanmeren.beard.mustache.tattoo.hairstyle_salon;

/**
 * A saved photo in My creations: its file name and whether it is selected.
 */
public class ModelGallery {
    private String filePath;
    private boolean selected;

    public ModelGallery(String filePath, boolean selected) {
        this.filePath = filePath;
        this.selected = selected;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
