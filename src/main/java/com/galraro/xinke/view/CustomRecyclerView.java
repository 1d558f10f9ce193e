/*
 * A RecyclerView that decides, gesture by gesture, whether to take touch events away from its
 * children. It stores the down position in fields, and each later move measures against it. Moves
 * that are mostly horizontal are left to the children, and clearly vertical moves are intercepted
 * for scrolling. Any other event, and any small or tied move, goes to RecyclerView's own
 * interception logic.
 */
package com.galraro.xinke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {


    public CustomRecyclerView(Context context) {
        super(context);
    }


    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * These persist between calls, so each move is measured from the most recent ACTION_DOWN.
     */
    private float x1, x2, y1, y2;

    private static final int MIN_DISTANCE = 1;


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewParent p = getParent();
        ViewParent p2 = null;
        if (p != null && p.getParent() != null) {
            p2 = p.getParent();

        }

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:

                x1 = ev.getX();
                y1 = ev.getY();
                Log.d("坐标查看", x1 + "");
                // DOWN still falls through to the super call at the end, so RecyclerView records
                // its own start of the gesture.
                break;

            case MotionEvent.ACTION_MOVE:
                x2 = ev.getX();
                y2 = ev.getY();

                // For a down at (100,200), a move to (130,210) gives xl=30 and yl=10, so it is
                // left to the children. A move to (102,206) gives yl=6, which is above 4 and above
                // 2, so it is intercepted. A move to (101,203) falls through to super.
                float xl = x2 - x1;
                float yl = y2 - y1;
                Log.d("坐标查看2", x2 + "");
                Log.d("坐标查看3", Math.abs(xl) + "");
                // 横向位移更大时不拦截，交给子视图处理左右滑动
                if (Math.abs(xl) > Math.abs(yl)) {
                    Log.d("坐标查看4", "左右滑动");

                    return false;
                } else if (Math.abs(yl) > Math.abs(xl) && Math.abs(yl) > 4.0F) {
                    Log.d("坐标查看4", "上下滑动");
                    if (p2 != null) {
                        // p2 is the grandparent, if there is one, and is allowed to intercept
                        // later events again.
                        p2.requestDisallowInterceptTouchEvent(false);
                    }


                    return true;
                }

                return super.onInterceptTouchEvent(ev);


        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
