/*
 * A Drawable that tiles text labels across its bounds as a rotated watermark. It rotates the
 * canvas, then draws every label in a staggered grid of rows and columns, stacking the labels of
 * each cell vertically. The column and row spacing can be passed in; if not, the first draw works
 * them out from the first label's width and the bounds height, then stores them for later draws.
 */
package im.whale.isd.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.List;

public class WaterMarkDrawable extends Drawable {

    private List<String> labels;
    private Paint paint = new Paint();
    private int degrees;
    public static int DEFAULT_DEGREE = -25;
    private int fontSize;
    public static int DEFAULT_FONTSIZE = 12;
    private int fontColor;
    public static String DEFAULT_FONT_COLOR = "#000000";
    private int alpha;
    public static int DEFAULT_ALPHA = 15;
    private Context context;
    /**
     * -1 means unset. draw replaces it on first use, and the value then stays fixed even if the
     * bounds change.
     */
    private int xOffset = -1;
    private int yOffset = -1;
    private int textLineSpace;
    public static int DEFAULT_LINES = 7;
    public static int DEFAULT_TEXT_LINE_SPACE = 50;

    public WaterMarkDrawable(Context context, List<String> labels) {
        this.context = context;
        this.labels = labels;
        this.degrees = DEFAULT_DEGREE;
        this.fontSize = DEFAULT_FONTSIZE;
        // The default colour string is parsed once, in the constructor, into an ARGB int.
        this.fontColor = Color.parseColor(DEFAULT_FONT_COLOR);
        this.alpha = DEFAULT_ALPHA;
        this.textLineSpace = DEFAULT_TEXT_LINE_SPACE;
    }

    public WaterMarkDrawable(Context context, List<String> labels, int fontSize, int fontColor, int alpha) {
        this.context = context;
        this.labels = labels;
        this.degrees = DEFAULT_DEGREE;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
        this.alpha = alpha;
        this.textLineSpace = DEFAULT_TEXT_LINE_SPACE;
    }

    public WaterMarkDrawable(Context context, List<String> labels, int degrees, int fontSize, int fontColor, int alpha, int xOffset, int yOffset) {
        this.context = context;
        this.labels = labels;
        this.degrees = degrees;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
        this.alpha = alpha;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.textLineSpace = DEFAULT_TEXT_LINE_SPACE;
    }

    @Override
    public void draw(Canvas canvas) {
        if (labels == null || labels.size() == 0)
            return;

        int x = getBounds().right;
        int y = getBounds().bottom;
        paint.setColor(fontColor);
        paint.setAntiAlias(true);
        // setAlpha after setColor overrides the colour's alpha. The default is 15 out of 255,
        // which draws the text faint.
        paint.setAlpha(alpha);
        paint.setTextSize(sp2px(context, fontSize));
        canvas.save();
        // The rotation is about the canvas origin. That is why the columns start at -x, so the
        // text still reaches across the bounds after turning.
        canvas.rotate(degrees);

        //计算x坐标偏移量
        float width = paint.measureText(labels.get(0));
        if (this.xOffset < 0)
            this.xOffset = (int) (width * 3);

        if (this.yOffset < 0) {
            int lines = DEFAULT_LINES;
            // The row step is the bounds height over 7. For a height of 1920 it is 274, which
            // gives rows at 274, 548 and so on up to 1918, seven rows in all.
            this.yOffset = y / lines;
        }

        // An empty first label, or a step of 0 or less, would make a loop that never advances, so
        // drawing stops here.
        if ((width == 0) || (this.xOffset <= 0) || (this.yOffset <= 0)) {
            canvas.restore();
            return;
        }

        int tmpIndex = 0;
        for (int positionY = this.yOffset; positionY <= y; positionY += this.yOffset) {
            // Every second row starts one label width further right, which staggers the grid.
            for (float positionX = -x + (tmpIndex % 2) * width; positionX < x; positionX += this.xOffset) {
                int textLineY = 0;
                for (String label : labels) {
                    canvas.drawText(label, positionX, positionY+textLineY, paint);
                    textLineY += textLineSpace;
                }
            }
            tmpIndex++;
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public static int sp2px(Context context, float spValue) {
        // Converts sp to pixels with the font scale, rounding half up. For example, 12 sp at a
        // scaledDensity of 3.0 gives 36.5, which truncates to 36.
        return (int) (0.5F + spValue * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * A serializable holder for watermark settings; this drawable does not read it.
     */
    public static class WatermarkInfo implements Serializable {
        public String company_id;
        public int font_size;
        public String font_color;
        public int alpha;
    }
}
