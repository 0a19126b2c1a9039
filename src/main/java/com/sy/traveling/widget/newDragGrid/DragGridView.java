/*
 * Drag-to-reorder grid. A long press snapshots the pressed cell into a bitmap and records its
 * position. From then on, every touch goes to the drag handling, which swaps the adapter item
 * under the finger with the dragged one and moves the snapshot along. Release or cancel ends the
 * drag, restores the adapter's normal display and writes the list as JSON to shared preferences.
 * dragX and dragY are set on the down event so the long press can work out the grab offset, then
 * updated on every drag event for drawing.
 */
package com.sy.traveling.widget.newDragGrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.sy.traveling.widget.Scroll.GrideViewScroll;

/**
 * 用户频道的格子（DragAdapter）：长按一格开始拖动，被拖的格子跟着手指走，拖过另一格时与它交换（exchange），
 * 松开结束，新顺序存到 "DragGridView":"DragItem"。第一个频道固定（DragAdapter 也不给它删除）。
 */
public class DragGridView extends GrideViewScroll {

    /**
     * INVALID_POSITION means no drag is in progress. Any other value is the adapter position of
     * the dragged item, updated after each swap.
     */
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragImage;
    /**
     * The last touch point, plus where inside the cell it was grabbed, so the snapshot stays under
     * the finger at the same spot.
     */
    private int dragX, dragY, offsetX, offsetY;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DragAdapter 的长按不消费事件，长按落到这里
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 cannot be dragged. Returning false leaves that long press unhandled.
                if (position == 0) {
                    return false;
                }
                // The child index is the position minus the first visible position, because
                // children exist only for visible cells.
                View cell = getChildAt(position - getFirstVisiblePosition());
                dragImage = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
                cell.draw(new Canvas(dragImage));
                // dragX and dragY still hold the ACTION_DOWN point. A press at (130, 60) on a cell
                // whose top-left is (100, 40) gives an offset of (30, 20).
                offsetX = dragX - cell.getLeft();
                offsetY = dragY - cell.getTop();
                dragPosition = position;
                ((DragAdapter) getAdapter()).setShowDropItem(false);
                // Stops the enclosing scroll view from taking the drag as a scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down point is recorded here. During a drag, onTouchEvent updates it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            dragX = (int) ev.getX();
            dragY = (int) ev.getY();
        }
        // 拖动中被网格接管的事件（如静按后的 ACTION_UP）不再送到 onTouchEvent，在这里按拖动处理
        return dragPosition != INVALID_POSITION ? onTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        DragAdapter adapter = (DragAdapter) getAdapter();
        dragX = (int) ev.getX();
        dragY = (int) ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // pointToPosition returns INVALID_POSITION (-1) when no cell is under the point. The
            // over > 0 check also rules out cell 0, so nothing is swapped into the first slot.
            int over = pointToPosition(dragX, dragY);
            if (over > 0 && over != dragPosition) {
                adapter.exchange(dragPosition, over);
                // Follows the dragged item to its new slot, so the next move exchanges from there.
                dragPosition = over;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cleared first, so later events go back to normal GridView handling.
            dragPosition = INVALID_POSITION;
            adapter.setShowDropItem(true);
            adapter.notifyDataSetChanged();
            // Uses the same file and key that AddChannelActivity writes, so both paths leave the
            // current order stored.
            getContext().getSharedPreferences("DragGridView", Context.MODE_MULTI_PROCESS).edit()
                    .putString("DragItem", new Gson().toJson(adapter.getChannnelLst())).commit();
        }
        // Redraws so dispatchDraw moves the snapshot or, once the drag has ended, stops drawing
        // it.
        invalidate();
        // Every event is consumed while a drag is in progress.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragPosition != INVALID_POSITION) {
            // Drawn after the children so the snapshot floats on top, placed so the grab point
            // stays under the finger.
            canvas.drawBitmap(dragImage, dragX - offsetX, dragY - offsetY, null);
        }
    }
}
