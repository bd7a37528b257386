// Stand-in for the outside PinnedHeaderListView library, which no registry serves: written for this
// project from its callers (CamerasSectionedListAdapter, MainContentActivity).
package pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list of sections whose current section header stays pinned at the top while its items scroll,
 * pushed up by the next header.
 */
public class PinnedHeaderListView extends ListView {

    private SectionedBaseAdapter mSectionedAdapter;
    private View mPinnedHeader;
    private int mPinnedSection = -1;

    /**
     * This stub offers only the constructor used when inflating from layout XML, unlike the
     * library, which also has a Context-only constructor and one that takes a default style.
     */
    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mSectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        mPinnedHeader = null;
        mPinnedSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (mSectionedAdapter == null || getChildCount() == 0 || first < 0 || first >= mSectionedAdapter.getCount()) {
            return;
        }
        int section = mSectionedAdapter.getSectionForPosition(first);
        if (section != mPinnedSection || mPinnedHeader == null) {
            mPinnedHeader = mSectionedAdapter.getSectionHeaderView(section, mPinnedHeader, this);
            mPinnedSection = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinnedHeader.layout(0, 0, width, mPinnedHeader.getMeasuredHeight());

        int offset = 0;
        if (first + 1 < mSectionedAdapter.getCount() && mSectionedAdapter.isSectionHeader(first + 1) && getChildCount() > 1) {
            offset = Math.min(0, getChildAt(1).getTop() - mPinnedHeader.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        mPinnedHeader.draw(canvas);
        canvas.restore();
    }
}
