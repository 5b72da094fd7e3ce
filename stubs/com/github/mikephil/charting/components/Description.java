package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's Description: a text drawn in the chart's bottom corner. */
public class Description {
    /**
     * Starts empty, unlike the library's Description, whose default text is "Description Label".
     */
    private String text = "";

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }
}
