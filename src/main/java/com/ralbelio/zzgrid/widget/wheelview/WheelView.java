package com.ralbelio.zzgrid.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示五行，中间一行为选中项；上下拖动滚动选择，点击某一行选中该行
 */
public class WheelView extends View {
    private static final int VISIBLE_ROWS = 5;

    public interface OnItemSelectedListener {
        void onItemSelected(int index, String item);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final int mTouchSlop;
    private List<String> mItems = new ArrayList<>();
    private int mSelected;
    private boolean mIsLoop;
    private OnItemSelectedListener mListener;
    /** 拖动中的偏移(px) */
    private float mOffset;
    private float mDownY;
    private boolean mMoved;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        mLinePaint.setColor(Color.parseColor("#DDDDDD"));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIsLoop(boolean isLoop) {
        mIsLoop = isLoop;
    }

    public void setItems(List<String> items, int initPos) {
        mItems = items == null ? new ArrayList<String>() : items;
        mSelected = Math.max(0, Math.min(initPos, mItems.size() - 1));
        mOffset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public int getSelectedPosition() {
        return mSelected;
    }

    public String getSelectedItem() {
        return mItems.isEmpty() ? null : mItems.get(mSelected);
    }

    public List<String> getItems() {
        return mItems;
    }

    private float rowHeight() {
        return mPaint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * VISIBLE_ROWS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - row / 2, getWidth(), center - row / 2, mLinePaint);
        canvas.drawLine(0, center + row / 2, getWidth(), center + row / 2, mLinePaint);
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = indexAt(mSelected + i);
            if (index < 0) continue;
            float y = center + i * row + mOffset;
            mPaint.setColor(i == 0 && mOffset == 0 ? Color.parseColor("#222222") : Color.parseColor("#999999"));
            canvas.drawText(mItems.get(index), getWidth() / 2f, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    /** 位置对应的条目下标，不循环时越界为-1 */
    private int indexAt(int position) {
        int size = mItems.size();
        if (size == 0) return -1;
        if (mIsLoop) return ((position % size) + size) % size;
        return position >= 0 && position < size ? position : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mMoved = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - mDownY) > mTouchSlop) mMoved = true;
                if (mMoved) {
                    mOffset = event.getY() - mDownY;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                int rows = mMoved ? -Math.round(mOffset / rowHeight())
                        : Math.round((event.getY() - getHeight() / 2f) / rowHeight());
                mOffset = 0;
                select(mSelected + rows);
                return true;
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void select(int position) {
        int index = mIsLoop ? indexAt(position) : Math.max(0, Math.min(position, mItems.size() - 1));
        invalidate();
        if (index < 0 || index == mSelected) return;
        mSelected = index;
        if (mListener != null) mListener.onItemSelected(index, mItems.get(index));
    }
}
