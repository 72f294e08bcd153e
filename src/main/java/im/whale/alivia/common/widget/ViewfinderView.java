/*
 * Draws a scan overlay made of three parts: a translucent mask around a framing rectangle, colored
 * corner brackets with thin edge lines on that rectangle, and a bitmap line that slides down
 * inside it. The constructor reads the styled attributes once. These fix the rectangle's size,
 * centered on the screen dimensions rather than the view's, and the look of the corners.
 * onSizeChanged starts a repeating ValueAnimator whose value is the scan line's pixel offset below
 * the rectangle top. Each update stores that offset and invalidates, so onDraw repaints the line
 * further down. stopScan, startScan and detaching from the window stop or rebuild that animator.
 */
package im.whale.alivia.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tellalor.base.utils.ScreenUtils;

import im.whale.alivia.R;
import im.whale.isd.common.utils.ResourceUtil;

/**
 * 扩展扫描区域的展示
 */
public final class ViewfinderView extends View {
    /**
     * Shared by the mask, the corner brackets and the scan bitmap, so onDraw sets its color again
     * before each use.
     */
    private final Paint paint;

    /**
     * Kept apart from paint so the stroke width set for the edge lines never affects the mask or
     * corner drawing.
     */
    private final Paint linePint;

    /**
     * Color of the exterior mask
     */
    private final int maskColor;
    /**
     * Set once in initInnerRect from screen size, not view size, so it only looks centered when
     * the view covers the whole screen from its origin.
     */
    private Rect framingRect;
    /**
     * While true, drawScanLight draws nothing, but the mask and frame are still painted.
     */
    private boolean isStopScan = false;
    private int innercornercolor;
    private int innercornerlength;
    private int innercornerwidth;
    private Bitmap scanLight;
    /**
     * Holds the animator's current value, the scan line's offset in pixels below scanLineTop, not
     * a speed.
     */
    private int scan_velocity;
    /**
     * Stays 0 until the first drawScanLight call copies rect.top into it.
     */
    private int scanLineTop;
    /**
     * Rebuilt by every scanAnim call and set to null on detach.
     */
    ValueAnimator animator;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        linePint = new Paint();

        Resources resources = getResources();
        maskColor = resources.getColor(R.color.color_191A1B_20);
        scanLight = BitmapFactory.decodeResource(resources, R.mipmap.ic_scan_line);
        initInnerRect(context, attrs);
    }

    private void initInnerRect(Context context, AttributeSet attrs) {
        // The TypedArray is recycled at the end of this method, so every attribute must be read
        // before that.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewfinderView2);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // styleable indices: 0 corner color, 1 corner length, 2 corner width, 3 rect height, 4 scan bitmap, 5 rect width
        int recsWidth = (int) typedArray.getDimension(5, screenWidth / 2);
        int recsHeight = (int) typedArray.getDimension(3, screenHeight / 2);
        // Centering example: screen 1080x2340 with no size attributes gives width 540 and height
        // 1170, so left 270, top 585 and the rect (270, 585, 810, 1755).
        int cameral_left = screenWidth / 2 - recsWidth / 2;
        int cameral_top = screenHeight / 2 - recsHeight / 2;
        framingRect = new Rect(cameral_left, cameral_top, cameral_left + recsWidth, cameral_top + recsHeight);
        // Defaults apply when an attribute is absent: getDimension returns the fallback as raw
        // pixels, so corners are 50 px long and 10 px thick.
        innercornercolor = typedArray.getColor(0, Color.parseColor("#006BD6"));
        innercornerlength = (int) typedArray.getDimension(1, 50);
        innercornerwidth = (int) typedArray.getDimension(2, 10);
        typedArray.getDrawable(4);

        // A scan image given at index 4 replaces the default ic_scan_line bitmap.
        scanLight = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(4, R.mipmap.ic_scan_line));
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on the first layout as well, so the line starts moving without a startScan call;
        // later size changes restart it from the top.
        scanAnim();
    }

    @Override
    public void onDraw(Canvas canvas) {
        final Rect rectCrop = framingRect;
        if (rectCrop == null) {
            return;
        }
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        paint.setColor(maskColor);
        // The four bands do not overlap (top above rect.top, bottom from rect.bottom + 1, sides
        // only between them), so no pixel gets the translucent mask twice.
        canvas.drawRect(0, 0, width, rectCrop.top, paint);
        canvas.drawRect(0, rectCrop.top, rectCrop.left, rectCrop.bottom + 1, paint);
        canvas.drawRect(rectCrop.right + 1, rectCrop.top, width, rectCrop.bottom + 1, paint);
        canvas.drawRect(0, rectCrop.bottom + 1, width, height, paint);
        // Order matters: the frame and then the scan line are drawn over the mask, so neither is
        // dimmed.
        drawFrameBounds(canvas, rectCrop);
        drawScanLight(canvas, rectCrop);
    }

    /**
     * Scan anim.
     */
    private void scanAnim() {
        if (animator != null) {
            animator.cancel();
        }
        // The offset runs from 0 to rect height minus bitmap height, so the line's bottom just
        // reaches the rect bottom; e.g. height 1170 with a 30 px bitmap gives 0..1140. framingRect
        // is already set by the constructor when this runs.
        animator = ValueAnimator.ofInt(0, framingRect.bottom - framingRect.top - scanLight.getHeight());
        // Each pass takes 3 seconds, eases in and out, then jumps back to the top and repeats
        // until cancelled.
        animator.setDuration(3000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields Integer values, hence the cast; invalidate then schedules onDraw to
                // paint the line at the new offset.
                scan_velocity = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Draw scan light.
     *
     * @param canvas the canvas
     * @param rect   the rect
     */
    private void drawScanLight(Canvas canvas, Rect rect) {

        if (isStopScan) return;
        // Since framingRect never changes, this makes scanLineTop equal rect.top from then on.
        if (scanLineTop == 0) {
            scanLineTop = rect.top;
        }
        int scanTop = scanLineTop + scan_velocity;
        // Clamp keeps the bitmap inside the rect; e.g. top 585 plus offset 1140 gives 1725,
        // exactly 1755 - 30, so the clamp only acts if the offset overshoots.
        if (scanTop > rect.bottom - scanLight.getHeight()) {
            scanTop = rect.bottom - scanLight.getHeight();
        }
        // The bitmap is stretched to the rect's full width but keeps its own height.
        Rect dstRect = new Rect(rect.left, scanTop, rect.right, scanTop + scanLight.getHeight());
        canvas.drawBitmap(scanLight, null, dstRect, paint);
    }


    /**
     * Draw frame bounds.
     *
     * @param canvas the canvas
     * @param rect   the rect
     */
    private void drawFrameBounds(Canvas canvas, Rect rect) {

        // Each corner is two rounded bars, one vertical and one horizontal, centered on the rect
        // edge by half the corner width; e.g. width 10, length 50 at (270, 585) gives bars
        // (265,580)-(275,630) and (265,580)-(315,590).
        paint.setColor(innercornercolor);
        paint.setStyle(Paint.Style.FILL);
        int corWidth = innercornerwidth;
        int corLength = innercornerlength;
        float radius = ResourceUtil.getDimen(R.dimen.dp_4);
        //左上角
        canvas.drawRoundRect(rect.left - corWidth / 2, rect.top - corWidth / 2, rect.left + corWidth / 2, rect.top + corLength - corWidth / 2, radius, radius, paint);
        canvas.drawRoundRect(rect.left - corWidth / 2, rect.top - corWidth / 2, rect.left + corLength - corWidth / 2, rect.top + corWidth / 2, radius, radius, paint);
        //右上角
        canvas.drawRoundRect(rect.right - corWidth / 2, rect.top - corWidth / 2, rect.right + corWidth / 2, rect.top + corLength - corWidth / 2, radius, radius, paint);
        canvas.drawRoundRect(rect.right - corLength + corWidth / 2, rect.top - corWidth / 2, rect.right + corWidth / 2, rect.top + corWidth / 2, radius, radius, paint);
        //左下角
        canvas.drawRoundRect(rect.left - corWidth / 2, rect.bottom - corLength + corWidth / 2, rect.left + corWidth / 2, rect.bottom + corWidth / 2, radius, radius, paint);
        canvas.drawRoundRect(rect.left - corWidth / 2, rect.bottom - corWidth / 2, rect.left + corLength - corWidth / 2, rect.bottom + corWidth / 2, radius, radius, paint);
        //右下角
        canvas.drawRoundRect(rect.right - corWidth / 2, rect.bottom - corLength + corWidth / 2, rect.right + corWidth / 2, rect.bottom + corWidth / 2, radius, radius, paint);
        canvas.drawRoundRect(rect.right - corLength + corWidth / 2, rect.bottom - corWidth / 2, rect.right + corWidth / 2, rect.bottom + corWidth / 2, radius, radius, paint);


        //四边实现
        linePint.setColor(innercornercolor);
        linePint.setStyle(Paint.Style.FILL);
        // The edge lines use the corner color and are drawn after the corners, so where they cross
        // the brackets the overlap is invisible.
        linePint.setStrokeWidth(ResourceUtil.getDimen(R.dimen.dp_2));
        canvas.drawLine(rect.left, rect.top, rect.right, rect.top, linePint);
        canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, linePint);
        canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, linePint);
        canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, linePint);
    }

    /**
     * Stop scan.
     */
    public void stopScan() {
        // Cancelling stops the updates, and the single invalidate redraws the view once without
        // the line.
        this.isStopScan = true;
        if (animator != null) {
            animator.cancel();
        }
        invalidate();
    }

    /**
     * Start scan.
     */
    public void startScan() {
        this.isStopScan = false;
        // Resetting the offset puts the line back at the rect top before scanAnim cancels any old
        // animator and starts a fresh one.
        scan_velocity = 0;
        scanAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the listener from invalidating a detached view; nulling the field lets
        // a later scanAnim or stopScan skip the cancel.
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
    }
}
