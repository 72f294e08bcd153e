/*
 * Shows a bitmap scaled to fit and centred in the view, with items drawn on top in bitmap
 * coordinates. onSizeChanged computes the shared scale and offsets. onDraw, the coordinate
 * converters and getUnitSize all read that scale and those offsets. Items live in two lists that
 * act as undo and redo stacks, with the top at the end. Each change goes through onItemsChanged,
 * which subclasses extend, and then refresh. save renders through render, which subclasses may
 * replace, and gives the result to the listener.
 */
package im.whale.alivia.drawing.widget.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import im.whale.alivia.drawing.widget.doodle.core.IDoodle;
import im.whale.alivia.drawing.widget.doodle.core.IDoodleColor;
import im.whale.alivia.drawing.widget.doodle.core.IDoodleItem;
import im.whale.alivia.drawing.widget.doodle.core.IDoodlePen;
import im.whale.alivia.drawing.widget.doodle.core.IDoodleSelectableItem;

/**
 * Shows a picture fitted and centred in the view, with items painted over it, and keeps the
 * items with an undo/redo stack. Touches go to the touch detector set by
 * {@link #setDefaultTouchDetector}. With {@code optimizeDrawing} the picture is drawn from a copy
 * scaled to the view, not from the full-size bitmap each frame; saving always uses the full size.
 */
@SuppressLint("ViewConstructor")
public class DoodleView extends View implements IDoodle {
    /**
     * In units, so the default size follows the on-screen scale: 6 dp of screen turned into
     * picture pixels.
     */
    private static final float DEFAULT_SIZE_UNITS = 6;

    private final Bitmap mBitmap;
    private final boolean mOptimizeDrawing;
    private final IDoodleListener mListener;
    /**
     * Drawing order: later items are painted over earlier ones. undo takes from the end.
     */
    private final List<IDoodleItem> mItems = new ArrayList<>();
    /**
     * Items taken off by undo. Their last element is the first that redo restores.
     */
    private final List<IDoodleItem> mRedoItems = new ArrayList<>();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mHelperPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IDoodlePen mPen = DoodlePen.BRUSH;
    private IDoodleColor mColor = new DoodleColor(Color.RED);
    private float mSize;
    private boolean mEditMode;
    private DoodleTouchDetector mTouchDetector;
    private Bitmap mDisplayBitmap;
    /**
     * Bitmap-to-view transform: viewX = mOffsetX + bitmapX * mScale. It stays 1 with zero offsets
     * until the first layout.
     */
    private float mScale = 1, mOffsetX, mOffsetY;
    /**
     * Makes onReady fire only on the first usable size, not on every later resize.
     */
    private boolean mReady;

    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener listener) {
        super(context);
        mBitmap = bitmap;
        mOptimizeDrawing = optimizeDrawing;
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size would make the scale 0, and later divisions by mScale would break.
        if (w <= 0 || h <= 0 || mBitmap == null) {
            return;
        }
        // For a 1080x1920 view and a 2000x1000 bitmap, the scale is min(0.54, 1.92) = 0.54. The
        // offsets are then (1080 - 1080) / 2 = 0 and (1920 - 540) / 2 = 690.
        mScale = Math.min(w / (float) mBitmap.getWidth(), h / (float) mBitmap.getHeight());
        mOffsetX = (w - mBitmap.getWidth() * mScale) / 2;
        mOffsetY = (h - mBitmap.getHeight() * mScale) / 2;
        if (mOptimizeDrawing) {
            // Each dimension is at least 1 pixel, because createScaledBitmap rejects a zero width
            // or height.
            mDisplayBitmap = Bitmap.createScaledBitmap(mBitmap,
                    Math.max(1, Math.round(mBitmap.getWidth() * mScale)),
                    Math.max(1, Math.round(mBitmap.getHeight() * mScale)), true);
        }
        if (!mReady) {
            mReady = true;
            if (mListener != null) {
                mListener.onReady(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.save();
        // The scaled copy is already at view size, so it is drawn before the canvas is scaled. The
        // full bitmap is drawn after, in bitmap pixels.
        if (mDisplayBitmap != null) {
            canvas.drawBitmap(mDisplayBitmap, mOffsetX, mOffsetY, mBitmapPaint);
        }
        canvas.translate(mOffsetX, mOffsetY);
        canvas.scale(mScale, mScale);
        if (mDisplayBitmap == null) {
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        }
        // Items first, then selection frames, then the pen's aids, so the aids sit on top. All are
        // drawn under the bitmap transform.
        drawItems(canvas);
        drawSelection(canvas);
        mPen.drawHelpers(canvas, this);
        canvas.restore();
    }

    protected void drawItems(Canvas canvas) {
        // Iterates over a copy, so the loop is not disturbed if the list changes during drawing.
        for (IDoodleItem item : new ArrayList<>(mItems)) {
            item.draw(canvas);
        }
    }

    /** Frames each selected item and draws its delete handle (screen only, never saved). */
    private void drawSelection(Canvas canvas) {
        float unit = getUnitSize();
        RectF r = new RectF();
        for (IDoodleItem item : mItems) {
            if (!(item instanceof IDoodleSelectableItem) || !((IDoodleSelectableItem) item).isSelected()) {
                continue;
            }
            selectionFrame((IDoodleSelectableItem) item, r);
            mHelperPaint.setStyle(Paint.Style.STROKE);
            mHelperPaint.setStrokeWidth(unit * 1.5f);
            mHelperPaint.setColor(Color.WHITE);
            canvas.drawRect(r, mHelperPaint);
            mHelperPaint.setStyle(Paint.Style.FILL);
            // Opaque red fill for the delete handle.
            mHelperPaint.setColor(0xffff4d4f);
            float radius = unit * 10;
            // The delete handle is centred on the top-right corner of the padded frame.
            canvas.drawCircle(r.right, r.top, radius, mHelperPaint);
            mHelperPaint.setColor(Color.WHITE);
            mHelperPaint.setStrokeWidth(unit * 2);
            float d = radius / 2.5f;
            canvas.drawLine(r.right - d, r.top - d, r.right + d, r.top + d, mHelperPaint);
            canvas.drawLine(r.right - d, r.top + d, r.right + d, r.top - d, mHelperPaint);
        }
    }

    private void selectionFrame(IDoodleSelectableItem item, RectF out) {
        item.getBounds(out);
        // The frame is 4 units outside the item's bounds, so the outline does not cover the item.
        float pad = getUnitSize() * 4;
        out.inset(-pad, -pad);
    }

    /** Whether (x, y), in picture coordinates, hits the delete handle of a selected item. */
    public boolean isOnDeleteHandle(IDoodleSelectableItem item, float x, float y) {
        RectF r = new RectF();
        selectionFrame(item, r);
        // The hit radius is 15 units against a drawn radius of 10. With unit 6, the circle is 60
        // px and a tap within 90 px counts.
        return Math.hypot(x - r.right, y - r.top) <= getUnitSize() * 15;
    }

    /**
     * Inverse of the draw transform. With offset 0 and scale 0.54, view x 540 maps to bitmap x
     * 1000.
     */
    public float toBitmapX(float viewX) {
        return (viewX - mOffsetX) / mScale;
    }

    public float toBitmapY(float viewY) {
        return (viewY - mOffsetY) / mScale;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a detector is set, it gets every event and its return value is used.
        if (mTouchDetector != null) {
            return mTouchDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setDefaultTouchDetector(DoodleTouchDetector touchDetector) {
        mTouchDetector = touchDetector;
    }

    @Override
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** Picture pixels per on-screen dp at the current fit. */
    @Override
    public float getUnitSize() {
        // At density 3 and scale 0.5, one unit is 6 bitmap pixels. It only holds the fitted value
        // after the first onSizeChanged.
        return getResources().getDisplayMetrics().density / mScale;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        // A null pen is ignored, keeping the previous one.
        if (pen != null) {
            mPen = pen;
            refresh();
        }
    }

    @Override
    public IDoodlePen getPen() {
        return mPen;
    }

    @Override
    public void setColor(IDoodleColor color) {
        if (color != null) {
            mColor = color;
        }
    }

    @Override
    public IDoodleColor getColor() {
        return mColor;
    }

    /** Size of new items in picture pixels; 0 or less means the default of 6 units. */
    @Override
    public void setSize(float size) {
        mSize = size;
    }

    @Override
    public float getSize() {
        // At unit 6, the default is 36 picture pixels.
        return mSize > 0 ? mSize : DEFAULT_SIZE_UNITS * getUnitSize();
    }

    /** In edit mode drags only move the selected item; they never paint. */
    @Override
    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
    }

    @Override
    public boolean isEditMode() {
        return mEditMode;
    }

    @Override
    public void addItem(IDoodleItem item) {
        // An item already in the list is ignored. Only a real addition clears redo and refreshes.
        if (item != null && !mItems.contains(item)) {
            mItems.add(item);
            mRedoItems.clear();
            onItemsChanged();
        }
    }

    @Override
    public boolean removeItem(IDoodleItem item) {
        // Redo is left as it is, so a removed item cannot be brought back by redo.
        boolean removed = mItems.remove(item);
        if (removed) {
            onItemsChanged();
        }
        return removed;
    }

    /** Puts an item (e.g. a deleted one) on the redo stack, so redo brings it back. */
    public void addRedoItem(IDoodleItem item) {
        if (item != null) {
            mRedoItems.add(item);
        }
    }

    @Override
    public List<IDoodleItem> getAllItem() {
        return new ArrayList<>(mItems);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getRedoItemCount() {
        return mRedoItems.size();
    }

    @Override
    public boolean undo() {
        // With no items there is nothing to undo; false tells the caller nothing changed.
        if (mItems.isEmpty()) {
            return false;
        }
        mRedoItems.add(mItems.remove(mItems.size() - 1));
        onItemsChanged();
        return true;
    }

    @Override
    public boolean redo(int steps) {
        boolean done = false;
        // Stops early when redo runs out, so asking for 5 steps with 2 available restores 2. Zero
        // or negative steps restore none.
        for (int i = 0; i < steps && !mRedoItems.isEmpty(); i++) {
            mItems.add(mRedoItems.remove(mRedoItems.size() - 1));
            done = true;
        }
        // One refresh for the whole batch, not one per step.
        if (done) {
            onItemsChanged();
        }
        return done;
    }

    @Override
    public void clear() {
        mItems.clear();
        mRedoItems.clear();
        onItemsChanged();
    }

    protected void onItemsChanged() {
        refresh();
    }

    @Override
    public void refresh() {
        // invalidate is only valid on the main thread; other threads must post the request.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    public void save() {
        if (mBitmap == null) {
            return;
        }
        // Renders on the calling thread, at full bitmap size.
        Bitmap out = render();
        if (mListener != null) {
            // The callback lets the listener redraw the view once it has handled the bitmap.
            mListener.onSaved(this, out, this::refresh);
        }
    }

    /** The full-size picture with the items painted on it. */
    protected Bitmap render() {
        // A mutable ARGB_8888 copy, so a Canvas can draw on it. Selection frames and pen aids are
        // not drawn, only items.
        Bitmap out = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawItems(new Canvas(out));
        return out;
    }
}
