// Stand-in for the pinned header list library's SectionedBaseAdapter: a list adapter made of
// sections, each a header row followed by its item rows. It maps the list's flat positions to
// (section, row) and asks the subclass for the header and item views.
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += 1 + getCountForSection(s);
        }
        return count;
    }

    /** The section holding this flat position. */
    public final int getSectionForPosition(int position) {
        return locate(position)[0];
    }

    /** The row within its section, or -1 for the section's header. */
    public final int getPositionInSectionForPosition(int position) {
        return locate(position)[1];
    }

    public final boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    private int[] locate(int position) {
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int size = 1 + getCountForSection(s);
            if (position < start + size) {
                return new int[]{s, position - start - 1};
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + start);
    }

    @Override
    public final Object getItem(int position) {
        int[] at = locate(position);
        return at[1] == -1 ? null : getItem(at[0], at[1]);
    }

    @Override
    public final long getItemId(int position) {
        int[] at = locate(position);
        return at[1] == -1 ? -1 : getItemId(at[0], at[1]);
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        return at[1] == -1 ? getSectionHeaderView(at[0], convertView, parent)
                : getItemView(at[0], at[1], convertView, parent);
    }
}
