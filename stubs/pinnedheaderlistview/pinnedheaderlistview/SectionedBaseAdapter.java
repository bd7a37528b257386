// Stand-in for the outside PinnedHeaderListView library, which no registry serves: written for this
// project from its callers (CamerasSectionedListAdapter, MainContentActivity).
package pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Maps sections, each a header followed by its items, onto the rows of a list.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    /**
     * @return the section of the row
     */
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position < end) {
                return section;
            }
            start = end;
        }
        return -1;
    }

    /**
     * @return the index of the row within its section, -1 for the section's header
     */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position < end) {
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public Object getItem(int position) {
        return isSectionHeader(position) ? null
                : getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return isSectionHeader(position) ? -1
                : getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        // Fixed at two types here, one for headers and one for items; the library's adapter
        // instead returns getItemViewTypeCount() plus getSectionHeaderViewTypeCount(), which
        // subclasses can override to use more view types.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }
}
