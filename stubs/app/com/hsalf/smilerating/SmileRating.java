/*
 * Replacement for the face-rating view of the library com.github.sujithkanna:smileyrating 1.6.x
 * (com.hsalf.smilerating.SmileRating), which no registry here serves. It holds only what
 * QuickRatingActivity uses: five faces drawn as plain coloured circles, a tap picks one, the
 * listener hears of it with the face's index (0 = terrible .. 4 = great, as in the library), and
 * getRating() returns index + 1, i.e. 1..5 (0 while nothing is picked).
 */
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SmileRating extends View {

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    private static final int[] FACE_COLORS = {
            Color.rgb(0xE5, 0x39, 0x35), Color.rgb(0xFB, 0x8C, 0x00), Color.rgb(0xFD, 0xD8, 0x35),
            Color.rgb(0x9C, 0xCC, 0x65), Color.rgb(0x43, 0xA0, 0x47)};

    private final Paint mFacePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFeaturePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMouthPath = new Path();
    private OnSmileySelectionListener mListener;
    private int mSelectedSmiley = -1;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        mListener = listener;
    }

    public int getRating() {
        return mSelectedSmiley + 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One square cell per face: the height follows the width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width / FACE_COLORS.length, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) FACE_COLORS.length;
        float cy = getHeight() / 2f;
        float radius = Math.min(cell, getHeight()) * 0.4f;
        mFeaturePaint.setColor(Color.BLACK);
        mFeaturePaint.setStrokeWidth(radius * 0.1f);
        for (int i = 0; i < FACE_COLORS.length; i++) {
            float cx = cell * i + cell / 2f;
            // Faces other than the picked one are faded once a pick exists.
            mFacePaint.setColor(FACE_COLORS[i]);
            mFacePaint.setAlpha(mSelectedSmiley == -1 || mSelectedSmiley == i ? 255 : 90);
            float r = mSelectedSmiley == i ? radius * 1.2f : radius;
            canvas.drawCircle(cx, cy, r, mFacePaint);

            mFeaturePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx - r * 0.35f, cy - r * 0.25f, r * 0.1f, mFeaturePaint);
            canvas.drawCircle(cx + r * 0.35f, cy - r * 0.25f, r * 0.1f, mFeaturePaint);

            // The mouth bends from a frown (0) through a straight line (2) to a smile (4).
            float mouthY = cy + r * 0.4f;
            mMouthPath.reset();
            mMouthPath.moveTo(cx - r * 0.45f, mouthY);
            mMouthPath.quadTo(cx, mouthY + (i - 2) * r * 0.2f, cx + r * 0.45f, mouthY);
            mFeaturePaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(mMouthPath, mFeaturePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int smiley = (int) (event.getX() / (getWidth() / (float) FACE_COLORS.length));
            smiley = Math.max(0, Math.min(FACE_COLORS.length - 1, smiley));
            boolean reselected = smiley == mSelectedSmiley;
            mSelectedSmiley = smiley;
            invalidate();
            if (mListener != null) {
                mListener.onSmileySelected(smiley, reselected);
            }
        }
        return true;
    }
}
