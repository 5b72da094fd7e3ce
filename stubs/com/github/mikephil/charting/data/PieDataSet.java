package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart's PieDataSet: the slices and the colours they are drawn in (in turn). */
public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;
    private int[] colors = {Color.rgb(140, 234, 255)};

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<PieEntry>() : entries;
        this.label = label;
    }

    /** Sets the colours from colour resource ids, resolved through the context. */
    public void setColors(int[] colorResIds, Context context) {
        int[] resolved = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++)
            resolved[i] = ContextCompat.getColor(context, colorResIds[i]);
        if (resolved.length > 0) colors = resolved;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public float getValueSum() {
        float sum = 0;
        for (PieEntry e : entries) sum += Math.max(0, e.getValue());
        return sum;
    }
}
