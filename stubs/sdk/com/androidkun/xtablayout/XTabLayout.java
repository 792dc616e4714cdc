/*
 * Unlike the library, this draws no selection indicator and has no tab-selected listener; a
 * selected tab shows only as bold black text.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XTabLayout (com.androidkun.xtablayout): a row of text tabs. setupWithViewPager links
 * it with a pager: it takes one tab per page (titled by the adapter's page title), a tapped tab turns
 * the pager to its page, and a page turned in the pager selects its tab. The selected tab is drawn
 * bold and dark.
 */
public class XTabLayout extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private int selected = -1;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() {
        return new Tab(new TextView(getContext()));
    }

    public void addTab(Tab tab) {
        final int index = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
                if (viewPager != null) viewPager.setCurrentItem(index);
            }
        });
        if (selected < 0) {
            select(index);
        } else {
            tab.show(false);
        }
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /**
     * Tabs are built once from the adapter; unlike the library, no adapter observer rebuilds them
     * when pages change, and a null pager is not accepted.
     */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) viewPager.removeOnPageChangeListener(pageListener);
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        tabs.clear();
        removeAllViews();
        selected = -1;
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addTab(newTab().setText(adapter.getPageTitle(i)));
            }
            select(pager.getCurrentItem());
        }
    }

    private void select(int index) {
        if (index < 0 || index >= tabs.size()) return;
        if (selected >= 0 && selected < tabs.size()) tabs.get(selected).show(false);
        selected = index;
        tabs.get(index).show(true);
    }

    public static class Tab {
        private final TextView view;

        Tab(TextView view) {
            this.view = view;
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        void show(boolean selected) {
            view.setTextColor(selected ? Color.BLACK : Color.GRAY);
            view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
