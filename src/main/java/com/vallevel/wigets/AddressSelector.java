/*
 * The state lives in the tabs list, the selected index and the cities list that the adapter draws.
 * There is one tab per level, and each tab's index equals its position because tabs are only ever
 * removed from the end. A tap on a row calls pick for the selected level. A tap on a tab only
 * recolours it and tells onTabSelectedListener, which then has to supply that level's places
 * through setCities.
 */
package com.vallevel.wigets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a place level by level: a row of tabs (one per level picked so far, the next one
 * "请选择") over the list of the current level. Picking a place names its tab, drops the tabs
 * after it and opens the next level, whose list comes through setCities.
 */
public class AddressSelector extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(AddressSelector addressSelector, Tab tab);

        void onTabReselected(AddressSelector addressSelector, Tab tab);
    }

    /** One level's tab. */
    public static class Tab {
        private final int index;
        private final TextView view;

        Tab(int index, TextView view) {
            this.index = index;
            this.view = view;
        }

        public int getIndex() {
            return index;
        }
    }

    private final LinearLayout tabRow;
    private final ListView listView;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<CityInterface> cities = new ArrayList<>();
    /**
     * The number of levels; a change only takes effect at the next pick, and existing tabs stay.
     */
    private int tabAmount = 3;
    private int selected;
    private OnTabSelectedListener onTabSelectedListener;
    private OnItemClickListener onItemClickListener;

    public AddressSelector(Context context) {
        this(context, null);
    }

    public AddressSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabRow = new LinearLayout(context);
        addView(tabRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The adapter field is already set here, since instance field initializers run before the
        // constructor body.
        listView.setAdapter(adapter);
        // The first empty tab is created and selected, so selected starts at 0.
        addTab();
    }

    public void setTabAmount(int tabAmount) {
        this.tabAmount = tabAmount;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Shows the places of the current tab's level. */
    public void setCities(List<? extends CityInterface> list) {
        cities.clear();
        // The elements are copied, so later changes to the caller's list are not shown; null just
        // empties the list.
        if (list != null) cities.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void pick(CityInterface city) {
        int level = selected;
        tabs.get(level).view.setText(city.getCityName());
        while (tabs.size() > level + 1) tabRow.removeView(tabs.remove(tabs.size() - 1).view);
        // With tabAmount 3, picks on tabs 0 and 1 each open a new level, while a pick on tab 2
        // only renames it and the selection stays there.
        if (level + 1 < tabAmount) {
            addTab();
            select(level + 1, false);
            setCities(null);
        }
        // The listener gets the level that was picked on, not the newly opened one.
        if (onItemClickListener != null) onItemClickListener.itemClick(this, city, level);
    }

    private void addTab() {
        TextView view = new TextView(getContext());
        view.setText("请选择");
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        final Tab tab = new Tab(tabs.size(), view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tab.index, true);
            }
        });
        tabs.add(tab);
        tabRow.addView(view);
        select(tab.index, false);
    }

    private void select(int index, boolean tapped) {
        // This is taken before selected changes, so a tap on the current tab counts as a reselect.
        boolean again = index == selected;
        selected = index;
        for (Tab tab : tabs) tab.view.setTextColor(tab.index == index ? Color.RED : Color.DKGRAY);
        // Tabs selected by code through addTab or pick only recolour and never reach the listener.
        if (tapped && onTabSelectedListener != null) {
            if (again) onTabSelectedListener.onTabReselected(this, tabs.get(index));
            else onTabSelectedListener.onTabSelected(this, tabs.get(index));
        }
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused, so the click listener is set again each time to bind the current
            // position.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(cities.get(position));
                }
            });
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            view.setPadding(pad, pad, pad, pad);
            view.setTextColor(Color.DKGRAY);
            view.setText(cities.get(position).getCityName());
            return view;
        }
    };
}
