/*
 * Flattens a list of sections into the single position range ListView expects. Subclasses supply
 * section and row counts, views and items. Every position-based method goes through locate, which
 * maps a list position to {section, row}, with row -1 for a header. Headers are disabled, so only
 * rows are clickable. onItemClick turns a position back into section and row for onRowItemClick.
 */
package com.velvovik.library.pinnedlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * An adapter of rows in sections, for HeaderListView. Each section is its header (when it has
 * one) followed by its rows; the list positions run through all sections in order. A tap on a
 * row comes to onRowItemClick with its section and row.
 */
public abstract class SectionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * These two values are the view types; getViewTypeCount returns 2 to match them, so ListView
     * recycles header and row views separately.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;

    public abstract int numberOfSections();

    public abstract int numberOfRows(int section);

    public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

    public abstract Object getRowItem(int section, int row);

    public boolean hasSectionHeaderView(int section) {
        return false;
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * A row was tapped.
     */
    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
    }

    /**
     * {section, row} of a list position; row is -1 for a section header.
     */
    private int[] locate(int position) {
        // Walks the sections and adds up header plus rows. For example, section 0 with a header
        // and 2 rows, then section 1 with no header and 3 rows: position 0 gives {0,-1}, position
        // 2 gives {0,1}, position 3 gives {1,0}.
        int first = 0;
        for (int section = 0; section < numberOfSections(); section++) {
            int header = hasSectionHeaderView(section) ? 1 : 0;
            int size = header + numberOfRows(section);
            if (position < first + size) {
                return new int[]{section, position - first - header};
            }
            first += size;
        }
        // Reached for a negative position or one at or past getCount.
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getCount() {
        // Recomputed on every call from the subclass counts; it must agree with locate, or
        // positions at the end will throw.
        int count = 0;
        for (int section = 0; section < numberOfSections(); section++) {
            count += (hasSectionHeaderView(section) ? 1 : 0) + numberOfRows(section);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] place = locate(position);
        return place[1] < 0 ? null : getRowItem(place[0], place[1]);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list position itself, so it changes when sections before it grow or
        // shrink.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ROW;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers report disabled, so the list does not select or click them.
        return locate(position)[1] >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] place = locate(position);
        if (place[1] < 0) {
            return getSectionHeaderView(place[0], convertView, parent);
        }
        return getRowView(place[0], place[1], convertView, parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int[] place = locate(position);
        if (place[1] >= 0) {
            onRowItemClick(parent, view, place[0], place[1], id);
        }
    }
}
