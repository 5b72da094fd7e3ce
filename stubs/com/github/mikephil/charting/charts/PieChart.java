package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/** Stand-in for MPAndroidChart's PieChart: draws each entry as a slice sized by its value, with its label and value. */
public class PieChart extends View {
    private PieData data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        PieDataSet set = data == null ? null : data.getDataSet();
        float legendHeight = (set != null && legend.isEnabled()) ? textSize * 2 : 0;

        if (description != null && !description.getText().isEmpty()) {
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - textSize / 2, getHeight() - legendHeight - textSize / 2, paint);
        }
        // With no data set this stub draws only the description and leaves the chart blank, unlike
        // MPAndroidChart, whose PieChart shows a no-data text instead.
        if (set == null) return;

        List<PieEntry> entries = set.getEntries();
        float total = set.getValueSum();
        float cx = getWidth() / 2f, cy = (getHeight() - legendHeight) / 2f;
        float r = Math.min(getWidth(), getHeight() - legendHeight) / 2f - textSize / 2;
        if (total > 0 && r > 0) {
            oval.set(cx - r, cy - r, cx + r, cy + r);
            float start = 270f;
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < entries.size(); i++) {
                float value = Math.max(0, entries.get(i).getValue());
                float sweep = 360f * value / total;
                paint.setColor(set.getColor(i));
                // Each slice is drawn to the centre, so the stub gives a full pie, while
                // MPAndroidChart's PieChart draws a hole in the middle by default.
                canvas.drawArc(oval, start, sweep, true, paint);
                if (value > 0) {
                    double mid = Math.toRadians(start + sweep / 2);
                    float tx = cx + (float) Math.cos(mid) * r * 0.6f, ty = cy + (float) Math.sin(mid) * r * 0.6f;
                    paint.setColor(Color.WHITE);
                    String label = entries.get(i).getLabel();
                    if (label != null && !label.isEmpty()) canvas.drawText(label, tx, ty, paint);
                    canvas.drawText(String.valueOf(Math.round(value)), tx, ty + textSize, paint);
                }
                start += sweep;
            }
        }

        if (legendHeight > 0) {
            float x = textSize / 2, y = getHeight() - textSize / 2;
            paint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < entries.size(); i++) {
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, y - textSize * 0.8f, x + textSize * 0.8f, y, paint);
                x += textSize;
                String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
                paint.setColor(Color.DKGRAY);
                canvas.drawText(label, x, y, paint);
                x += paint.measureText(label) + textSize;
            }
        }
    }
}
