/*
 * Lays out and draws its own text with a TextPaint. onMeasure breaks the text into stored lines of
 * words that fit the width it is given. onDraw spreads each stored line across that width. Line
 * breaking happens only in onMeasure, so the setters that change text, size, spacing or font
 * request a new layout, while colour and alignment only redraw.
 */
package custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws text with both edges straight: the words of every line but a paragraph's last are spread
 * over the width. Align.RIGHT lays words from the right (Persian), LEFT from the left, CENTER
 * centres the short lines.
 */
public class TextViewJustified extends View {

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int lineSpacing;
    private Paint.Align alignment = Paint.Align.LEFT;
    /**
     * One word list per line, and paragraphEnds holds at the same index whether that line ends a
     * paragraph; breakLines rebuilds both together.
     */
    private final ArrayList<ArrayList<String>> lines = new ArrayList<>();
    private final ArrayList<Boolean> paragraphEnds = new ArrayList<>();

    public TextViewJustified(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public void setTextSize(int unit, int size) {
        paint.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    // Extra pixels between lines.
    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        requestLayout();
        invalidate();
    }

    public void setAlignment(Paint.Align alignment) {
        this.alignment = alignment;
        invalidate();
    }

    public void setTypeFace(Typeface typeface) {
        paint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    /**
     * Ascent is negative in font metrics, so descent minus ascent is the full glyph height, and
     * lineSpacing is added on top.
     */
    private float lineHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent + lineSpacing;
    }

    private void breakLines(float available) {
        lines.clear();
        paragraphEnds.clear();
        float space = paint.measureText(" ");
        // The -1 limit keeps trailing empty strings, so a final newline or two newlines in a row
        // give empty lines that still take height.
        for (String paragraph : text.split("\n", -1)) {
            ArrayList<String> line = new ArrayList<>();
            float lineWidth = 0;
            // A run of spaces and tabs counts as one break, and the empty first word left by a
            // leading space is skipped below.
            for (String word : paragraph.split("[ \t]+")) {
                if (word.isEmpty())
                    continue;
                float wordWidth = paint.measureText(word);
                // The break only happens when the line already has a word, so a word wider than
                // the width still goes alone on its own line.
                if (!line.isEmpty() && lineWidth + space + wordWidth > available) {
                    lines.add(line);
                    paragraphEnds.add(false);
                    line = new ArrayList<>();
                    lineWidth = 0;
                }
                // One plain space is counted between words, so words of 40 and 30 px with a 5 px
                // space make 75 px.
                lineWidth += (line.isEmpty() ? 0 : space) + wordWidth;
                line.add(word);
            }
            // Each paragraph adds its last line, even when it is empty, and marks it as a
            // paragraph end so it is not stretched.
            lines.add(line);
            paragraphEnds.add(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified width gives a size of 0, and then each word goes on a line of its own.
        breakLines(Math.max(0, width - getPaddingLeft() - getPaddingRight()));
        // The height is the line count times the line height, rounded up, plus the vertical
        // padding, and resolveSize then fits it to the parent's limits.
        int height = (int) Math.ceil(lines.size() * lineHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        float space = paint.measureText(" ");
        // The first baseline sits one ascent below the top padding, because ascent is negative.
        float y = getPaddingTop() - paint.getFontMetrics().ascent;
        for (int i = 0; i < lines.size(); i++) {
            ArrayList<String> line = lines.get(i);
            float wordsWidth = 0;
            for (String word : line)
                wordsWidth += paint.measureText(word);
            // Only wrapped lines with two or more words are stretched, so a paragraph's last line
            // or a single word keeps normal spaces.
            boolean justify = !paragraphEnds.get(i) && line.size() > 1;
            // For example, with 300 px available, three words that total 240 px get two gaps of 30
            // px.
            float gap = justify ? (available - wordsWidth) / (line.size() - 1) : space;
            float lineWidth = wordsWidth + gap * Math.max(0, line.size() - 1);

            // RIGHT draws the first word at the right edge and moves left, so a line that is not
            // stretched is ragged on the left.
            if (alignment == Paint.Align.RIGHT) {
                float x = getWidth() - getPaddingRight();
                for (String word : line) {
                    x -= paint.measureText(word);
                    canvas.drawText(word, x, y, paint);
                    x -= gap;
                }
            } else {
                // CENTER shifts the line by half its unused width, and a stretched line has none,
                // so it stays put; every other alignment starts at the left padding.
                float x = getPaddingLeft() + (alignment == Paint.Align.CENTER ? (available - lineWidth) / 2 : 0);
                for (String word : line) {
                    canvas.drawText(word, x, y, paint);
                    x += paint.measureText(word) + gap;
                }
            }
            y += lineHeight();
        }
    }
}
