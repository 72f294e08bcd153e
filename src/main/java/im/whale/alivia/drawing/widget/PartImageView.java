/*
 * Draws part outlines over a fit-centred picture and toggles a part's selection when it is tapped.
 * The picture's pixel size comes from setOriginSize, or from the drawable when none is set.
 * placement() turns that size and the view size into a scale and offset. onDraw uses them to map
 * contours to the screen, and onTap uses them in reverse to map a touch back into picture pixels
 * for the even-odd hit test. mParts and mSelected are parallel lists kept the same length. Every
 * change of selection is reported as a count through notifySelection.
 */
package im.whale.alivia.drawing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture (fitted and centred) with the outlines of its parts. Each part is a contour of
 * [x, y] points in the picture's own pixels ({@link #setOriginSize}); a tap inside a part selects
 * or deselects it, and the listener is told how many parts are selected.
 * {@link #getPartData} gives the contours of the selected parts.
 */
public class PartImageView extends AppCompatImageView {

    public interface OnPartSelectListener {
        void onPartSelect(int selectedCount);
    }

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Each part is a list of points, and each point is a list read as x at index 0 and y at index
     * 1, in picture pixels.
     */
    private final List<List<List<Integer>>> mParts = new ArrayList<>();
    /**
     * Selection flag for the part at the same index in mParts; setPartData adds to both lists
     * together so indexes stay matched.
     */
    private final List<Boolean> mSelected = new ArrayList<>();
    private final int mTouchSlop;
    private OnPartSelectListener mListener;
    /**
     * Zero means "not set", in which case originWidth()/originHeight() fall back to the drawable's
     * intrinsic size.
     */
    private int mOriginWidth, mOriginHeight;
    private float mDownX, mDownY;

    public PartImageView(Context context) {
        this(context, null);
    }

    public PartImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        mLinePaint.setStyle(Paint.Style.STROKE);
        // Outline width is 2 dp, converted to pixels with the screen density.
        mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mLinePaint.setColor(Color.WHITE);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(0x663D6AFF);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOriginSize(int width, int height) {
        mOriginWidth = width;
        mOriginHeight = height;
        invalidate();
    }

    public void setOnPartSelectListener(OnPartSelectListener listener) {
        mListener = listener;
    }

    /** Replaces the parts; none is selected afterwards. */
    public void setPartData(List<List<List<Integer>>> parts) {
        mParts.clear();
        mSelected.clear();
        if (parts != null) {
            for (List<List<Integer>> part : parts) {
                // Contours with fewer than three points enclose no area and are dropped; null
                // parts are skipped the same way.
                if (part != null && part.size() >= 3) {
                    mParts.add(part);
                    mSelected.add(false);
                }
            }
        }
        // The listener hears a count of 0 here, since every kept part starts unselected.
        notifySelection();
        invalidate();
    }

    /** The contours of the selected parts, in the picture's pixels. */
    public List<List<List<Integer>>> getPartData() {
        List<List<List<Integer>>> list = new ArrayList<>();
        for (int i = 0; i < mParts.size(); i++) {
            if (mSelected.get(i)) {
                list.add(mParts.get(i));
            }
        }
        return list;
    }

    private int originWidth() {
        Drawable d = getDrawable();
        // An explicit origin size wins; otherwise the drawable's intrinsic size is used, and 0
        // when there is no drawable, which makes placement() return null.
        return mOriginWidth > 0 ? mOriginWidth : d == null ? 0 : d.getIntrinsicWidth();
    }

    private int originHeight() {
        Drawable d = getDrawable();
        return mOriginHeight > 0 ? mOriginHeight : d == null ? 0 : d.getIntrinsicHeight();
    }

    /** {scale, dx, dy} of the fit-centre placement of the picture in the view. */
    private float[] placement() {
        int ow = originWidth(), oh = originHeight();
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (ow <= 0 || oh <= 0 || vw <= 0 || vh <= 0) {
            return null;
        }
        // Worked example: a 1000x500 picture in a 400x400 content area gives scale min(0.4, 0.8) =
        // 0.4, a drawn size of 400x200, dx = paddingLeft + 0 and dy = paddingTop + (400 - 200) / 2
        // = paddingTop + 100.
        float scale = Math.min(vw / ow, vh / oh);
        return new float[]{scale, getPaddingLeft() + (vw - ow * scale) / 2, getPaddingTop() + (vh - oh * scale) / 2};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] p = placement();
        if (p == null) {
            return;
        }
        for (int i = 0; i < mParts.size(); i++) {
            mPath.reset();
            List<List<Integer>> part = mParts.get(i);
            for (int j = 0; j < part.size(); j++) {
                // Picture pixel to view pixel: coordinate times scale plus offset; onTap inverts
                // exactly this.
                float x = p[1] + part.get(j).get(0) * p[0];
                float y = p[2] + part.get(j).get(1) * p[0];
                if (j == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            mPath.close();
            // The fill is drawn before the outline so the outline stays on top of it.
            if (mSelected.get(i)) {
                canvas.drawPath(mPath, mFillPaint);
            }
            canvas.drawPath(mPath, mLinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Returning true on DOWN is what makes the view receive the matching UP.
                return true;
            case MotionEvent.ACTION_UP:
                // Only a touch that moved no more than the system touch slop on each axis counts
                // as a tap; longer movements are ignored.
                if (Math.abs(event.getX() - mDownX) <= mTouchSlop && Math.abs(event.getY() - mDownY) <= mTouchSlop) {
                    onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onTap(float viewX, float viewY) {
        float[] p = placement();
        if (p == null) {
            return;
        }
        // Inverse of the mapping in onDraw, which gives the touch position in picture pixels for
        // contains().
        float x = (viewX - p[1]) / p[0];
        float y = (viewY - p[2]) / p[0];
        // The last part drawn lies on top, so overlapping parts are searched from the end.
        for (int i = mParts.size() - 1; i >= 0; i--) {
            if (contains(mParts.get(i), x, y)) {
                // Only the topmost hit part is toggled, and the loop returns at once.
                mSelected.set(i, !mSelected.get(i));
                notifySelection();
                invalidate();
                return;
            }
        }
    }

    /** Even-odd rule: a ray from the point crosses the contour an odd number of times. */
    private static boolean contains(List<List<Integer>> contour, float x, float y) {
        boolean inside = false;
        // j trails i and starts at the last point, so the closing edge from the last point back to
        // the first is tested too.
        for (int i = 0, j = contour.size() - 1; i < contour.size(); j = i++) {
            float xi = contour.get(i).get(0), yi = contour.get(i).get(1);
            float xj = contour.get(j).get(0), yj = contour.get(j).get(1);
            // An edge counts when one end is above y and the other is not, and the point lies left
            // of where the edge crosses that line; the straddle check guarantees yj != yi, so the
            // division is defined. Example: square (0,0),(10,0),(10,10),(0,10), point (5,5): the
            // edge at x=10 counts (5 < 10), the edge at x=0 does not, so there is one crossing and
            // the point is inside.
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    private void notifySelection() {
        if (mListener != null) {
            // The count is worked out by building the selected-contour list each time.
            mListener.onPartSelect(getPartData().size());
        }
    }
}
