/*
 * Draws a sticky section header over the top of a RecyclerView. On each frame it takes the adapter
 * position of the first child and asks StickyHeaderInterface for that section's header. It lays
 * the header out at the list's width and paints it at the top, or shifted upward when the next
 * section's header pushes into it. Header views are inflated once per item position, cached in a
 * SparseArray and rebound on reuse. The header height stored by fixLayoutSize also bounds the
 * strip in which the touch listener swallows taps.
 */
package com.calvodex.sdp.msp.view;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    private StickyHeaderInterface mListener;
    /**
     * Header views are cached by the adapter position of the top item, not by header position, so
     * each distinct top item inflates its own view.
     */
    private SparseArray<View> headerViewHolder = new SparseArray<>();
    /**
     * Height of the last laid-out header, set in fixLayoutSize and 0 until the first draw.
     */
    private int mStickyHeaderHeight;

    public HeaderItemDecoration(RecyclerView recyclerView, StickyHeaderInterface listener) {
        mListener = listener;
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // An ACTION_UP inside the header strip is intercepted so the tap does not reach
                // the list item drawn underneath; scroll events are intercepted as well.
                if (e.getY() <= mStickyHeaderHeight && e.getAction() == MotionEvent.ACTION_UP)
                    return true;
                return e.getAction() == MotionEvent.ACTION_SCROLL;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        View topChild = parent.getChildAt(0);
        if (topChild == null) return;

        int topChildPosition = parent.getChildAdapterPosition(topChild);
        // A child without an adapter position, such as one being removed, gets no header this
        // frame.
        if(topChildPosition == RecyclerView.NO_POSITION){
            return;
        }
        View currentHeader;
        if(headerViewHolder.get(topChildPosition)!=null){
            currentHeader = headerViewHolder.get(topChildPosition);
            // A cached view is rebound on every frame so that it reflects the current data.
            mListener.bindHeaderData(currentHeader, mListener.getHeaderPositionForItem(topChildPosition));
        }else{
            currentHeader = getHeaderViewForItem(topChildPosition, parent);
        }
        fixLayoutSize(parent, currentHeader);
        int contactPoint = currentHeader.getBottom();
        View childInContact = getChildInContact(parent, contactPoint);
        // When no child spans the header's bottom edge, a point 15 px lower is probed. The header
        // is drawn only if a child is found there; otherwise this frame shows no header.
        if(childInContact == null){
            contactPoint+=15;
            childInContact = getChildInContact(parent, contactPoint);
            if (childInContact != null)
                drawHeader(c, currentHeader);

            return;
        }
        int adapterPosition = parent.getChildAdapterPosition(childInContact);
        // When the child touching the header's bottom is itself a header, the current header is
        // pushed up instead of being drawn in place.
        if (mListener.isHeader(adapterPosition)) {
            moveHeader(c, currentHeader, childInContact);
            return;
        }
        drawHeader(c, currentHeader);
    }

    private View getHeaderViewForItem(int itemPosition, RecyclerView parent) {
        int headerPosition = mListener.getHeaderPositionForItem(itemPosition);
        int layoutResId = mListener.getHeaderLayout(headerPosition);
        View header = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        mListener.bindHeaderData(header, headerPosition);
        headerViewHolder.put(itemPosition, header);
        return header;
    }

    private void drawHeader(Canvas c, View header) {
        c.save();
        c.translate(0, 0);
        header.draw(c);
        c.restore();
    }

    private void moveHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        // Aligns the current header's bottom with the next header's top. For example, a next top
        // of 40 and a header height of 60 draw it at y -20, with 20 px out of view.
        c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    /**
     * Returns the first child whose span, top inclusive and bottom exclusive, holds the point, or
     * null. A child from 100 to 180 matches 179 but not 180.
     */
    private View getChildInContact(RecyclerView parent, int contactPoint) {
        View childInContact = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getBottom() > contactPoint) {
                if (child.getTop() <= contactPoint) {
                    childInContact = child;
                    break;
                }
            }
        }
        return childInContact;
    }

    private void fixLayoutSize(ViewGroup parent, View view) {
        // Width is the list's width less its horizontal padding, applied through the header's
        // layout params. Height is unconstrained, so a wrap_content header takes its natural
        // height. The header is then laid out at the origin.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);
        view.measure(childWidthSpec, childHeightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), mStickyHeaderHeight = view.getMeasuredHeight());
    }

    public interface StickyHeaderInterface {

        //Finds the header position for a given position
        int getHeaderPositionForItem(int itemPosition);

        //Finds the header layout for a given position. This method should be very efficient (Ex: 2 -> R.layout.header_layout)
        int getHeaderLayout(int headerPosition);

        //Binds the data for a given header (Ex: (TextView) view.findViewById(R.id.header_textView)).setText(data.get(headerPosition)
        void bindHeaderData(View header, int headerPosition);

        //Checks whether a position is a header (Ex: return data.get(position) == null)
        boolean isHeader(int itemPosition);
    }


}
