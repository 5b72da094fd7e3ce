package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AHBottomNavigation (the published AAR needs the old support library): a row of
 * items, each an icon over a title, tinted with the accent colour when current and the inactive
 * colour otherwise. A tap selects the item through the tab-selected listener. The bar stays in
 * place (it does not hide on scroll).
 */
public class AHBottomNavigation extends LinearLayout {

    /**
     * The library's TitleState also has ALWAYS_SHOW and ALWAYS_HIDE. Only SHOW_WHEN_ACTIVE exists
     * in this stub.
     */
    public enum TitleState {SHOW_WHEN_ACTIVE}

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    public interface OnNavigationPositionListener {
        void onPositionChange(int y);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private int currentItem = 0;
    private boolean colored;
    private boolean forceTint = true;
    private int accentColor = Color.BLACK;
    private int inactiveColor = Color.GRAY;
    private Typeface titleTypeface;
    private float titleActiveSp = 14f;
    private float titleInactiveSp = 12f;
    private OnTabSelectedListener tabSelectedListener;
    private OnNavigationPositionListener navigationPositionListener;

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(AHBottomNavigationItem item) {
        items.add(item);
        createItems();
    }

    /** Selects an item as a tap would, telling the tab-selected listener; the listener may refuse it by returning false. */
    public void setCurrentItem(int position) {
        if (position < 0 || position >= items.size()) return;
        boolean wasSelected = position == currentItem;
        if (tabSelectedListener != null && !tabSelectedListener.onTabSelected(position, wasSelected)) return;
        currentItem = position;
        updateItems();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    /** The bar never moves here, so this listener is never told of a position change. */
    public void setOnNavigationPositionListener(OnNavigationPositionListener listener) {
        navigationPositionListener = listener;
    }

    /** Hiding on scroll needs a CoordinatorLayout behaviour; this bar always stays shown. */
    public void setBehaviorTranslationEnabled(boolean enabled) {
    }

    /** The bar is laid out by its parent; no room for a translucent navigation bar is added. */
    public void setTranslucentNavigationEnabled(boolean enabled) {
    }

    public void setColored(boolean colored) {
        this.colored = colored;
        updateItems();
    }

    public void setAccentColor(int color) {
        accentColor = color;
        updateItems();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        updateItems();
    }

    public void setForceTint(boolean forceTint) {
        this.forceTint = forceTint;
        createItems();
    }

    public void setTitleTypeface(Typeface typeface) {
        titleTypeface = typeface;
        updateItems();
    }

    /** Title sizes in sp for the current and the other items; 0 keeps the default. */
    public void setTitleTextSizeInSp(float activeSize, float inactiveSize) {
        if (activeSize > 0) titleActiveSp = activeSize;
        if (inactiveSize > 0) titleInactiveSp = inactiveSize;
        updateItems();
    }

    /** SHOW_WHEN_ACTIVE, the one state: only the current item shows its title. */
    public void setTitleState(TitleState titleState) {
    }

    private void createItems() {
        removeAllViews();
        Context context = getContext();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            Drawable drawable = items.get(i).getDrawable(context);
            icon.setImageDrawable(drawable == null ? null : drawable.mutate());
            TextView title = new TextView(context);
            title.setText(items.get(i).getTitle(context));
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            itemView.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            itemView.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateItems();
    }

    private void updateItems() {
        if (currentItem >= items.size()) currentItem = Math.max(0, items.size() - 1);
        if (!items.isEmpty()) setBackgroundColor(colored ? items.get(currentItem).getColor(getContext()) : Color.WHITE);
        for (int i = 0; i < getChildCount() && i < items.size(); i++) {
            boolean active = i == currentItem;
            int color = active ? accentColor : inactiveColor;
            LinearLayout itemView = (LinearLayout) getChildAt(i);
            itemView.setSelected(active);
            ImageView icon = (ImageView) itemView.getChildAt(0);
            if (forceTint) icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            else icon.clearColorFilter();
            TextView title = (TextView) itemView.getChildAt(1);
            title.setTextColor(color);
            if (titleTypeface != null) title.setTypeface(titleTypeface);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, active ? titleActiveSp : titleInactiveSp);
            title.setVisibility(active ? VISIBLE : GONE);
        }
    }
}
