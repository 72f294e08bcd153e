/*
 * Collects static helpers for views on Android: unit conversion between dp, sp and pixels,
 * position and visibility checks, background and drawable setup, scaling a fixed-size layout to
 * the screen, bitmap capture and soft-keyboard control. Several helpers read display metrics from
 * the application instance returned by XApp.self() instead of a passed Context, so they depend on
 * that instance being available. getSpValue and getPxValue share a density value that is read once
 * on first use and then reused. getRectBlock and getPicBounds build on getChildPos, which sums
 * view offsets while walking up the parent chain.
 */
package com.tellalor.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tellalor.XApp;

import java.lang.reflect.Field;

public class ViewUtils {
    /**
     * Caches densityDpi for getSpValue and getPxValue; 0 means not yet read, and the first of the
     * two calls fills it.
     */
    private static float DEVICE_DENSITY = 0;

    /**
     * 判断view是否在当前屏幕中显示或者部分显示
     */
    public static boolean isVisible(View view) {
        Rect bound = new Rect();
        // getLocalVisibleRect fills the rectangle and returns false when no part of the view is
        // visible on screen.
        return view.getLocalVisibleRect(bound);
    }

    public static float getSpValueForFont(final Context ctx, final float value) {
        // Adding 0.5 before any later int cast rounds a positive result to nearest, e.g. 10 at
        // scaledDensity 1.5 gives 15.5, which truncates to 15.
        return (value * ctx.getResources().getDisplayMetrics().scaledDensity)
                + 0.5f;
    }

    /**
     * 设置背景图片
     *
     * @param view       被设置背景图片的控件
     * @param drawableId 背景图片资源id
     */
    public static void setDarawable(View view, int drawableId) {
        if (Build.VERSION.SDK_INT >= 16) {
            if (Build.VERSION.SDK_INT > 21) {
                // Above API 21 the theme-aware overload is used with a null theme; older levels
                // fall back to the single-argument getDrawable and, below API 16, to
                // setBackgroundDrawable.
                view.setBackground(view.getResources().getDrawable(drawableId, null));
            } else {
                view.setBackground(view.getResources().getDrawable(drawableId));
            }
        } else {
            view.setBackgroundDrawable(view.getResources().getDrawable(drawableId));
        }
    }

    /**
     * 判断x,y坐标是否在view范围内（与view的left/top/right/bottom比较）
     */
    public static boolean isContainPoint(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        // Bounds come from getLeft/getRight/getTop/getBottom, so x and y must be in the parent's
        // coordinate space; points exactly on an edge count as inside.
        float lf = view.getLeft();
        float rt = view.getRight();
        float tp = view.getTop();
        float bm = view.getBottom();
        if (lf > x || rt < x) {
            return false;
        }

        if (tp > y || bm < y) {
            return false;
        }
        return true;
    }

    public static float getScreenXdpi() {
        return XApp.self().getResources().getDisplayMetrics().xdpi;
    }

    public static float getScreenYdpi() {
        return XApp.self().getResources().getDisplayMetrics().ydpi;
    }

    public static int getScreenDPI() {
        return XApp.self().getResources().getDisplayMetrics().densityDpi;
    }

    public static int dip2px(final Context ctx, final float dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Rounds to nearest for positive input, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(final Context ctx, final float pxValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将SP值转换为PX值
     */
    public static int sp2px(final Context ctx, final float spValue) {
        final float fontScale = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static float getSpValue(float dt) {
        if (DEVICE_DENSITY == 0) {
            DEVICE_DENSITY = XApp.self().getResources().getDisplayMetrics().densityDpi;
        }
        // Converts using densityDpi over the 160 dpi baseline and truncates nothing here, e.g. 10
        // at 320 dpi gives 20.0.
        return (float) (dt * DEVICE_DENSITY) / 160;
    }

    public static int getSpValueInt(float dt) {
        return (int) getSpValue(dt);
    }

    public static float getSpValueForFont(float value) {
        return (value * XApp.self().getResources().getDisplayMetrics().scaledDensity)
                + 0.5f;
    }

    public static int getColor(Context context, int id) {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            return context.getColor(id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    /**
     * 让UI层的控件缩放实现，如1080P在4K屏上可以达到文字和按键都放大的效果
     * 控件按designWidth*designHeight布局后按屏幕尺寸等比缩放
     */
    public static void scaleView(final View view, Point point, int designWidth, int designHeight) {
        Log.i("xyz", "screen size: " + point.x + " * " + point.y);
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = designWidth;
        layoutParams.height = designHeight;
        view.setLayoutParams(layoutParams);
        float scale = Math.min(point.x / (float) designWidth, point.y / (float) designHeight);
        // The scale is applied as an animated transform, so layout still measures the view at the
        // design size.
        view.animate().scaleX(scale).scaleY(scale).start();
    }

    public static int getSpValueForFontInt(float value) {
        return (int) getSpValueForFont(value);
    }

    public static float getPxValue(float px) {
        if (DEVICE_DENSITY == 0) {
            DEVICE_DENSITY = XApp.self().getResources().getDisplayMetrics().densityDpi;
        }
        // Inverse of getSpValue, e.g. 20 px at 320 dpi gives 10.0.
        return (float) (px * 160) / DEVICE_DENSITY;
    }

    public static int getPxValueInt(float value) {
        return (int) getPxValue(value);
    }

    /**
     * 判断 view 是否是 parent 本身或其中的一个 child
     */
    public static boolean isChildOf(View view, View parent) {
        // Matches by identity and recurses depth first through ViewGroup children, so a deeply
        // nested view still returns true.
        if (view == parent) {
            return true;
        }
        if (parent instanceof ViewGroup) {
            final ViewGroup vg = (ViewGroup) parent;
            final int cc = vg.getChildCount();
            for (int i = 0; i < cc; i++) {
                if (isChildOf(view, vg.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取一个View的占位区域
     */
    public static Rect getRectBlock(View pView) {
        final int[] icon_location = new int[2];
        // A two-element array only receives the summed left and top; width and height come from
        // the view itself.
        getChildPos(pView, null, icon_location);
        Rect rect = new Rect(icon_location[0], icon_location[1], icon_location[0] + pView.getWidth(),
                icon_location[1] + pView.getHeight());
        return rect;
    }

    /**
     * @param vChild     子view
     * @param vParent    作为坐标参照的父控件（可以为null）
     * @param outInttArr 保存坐标的一个数组
     */
    public static void getChildPos(View vChild, View vParent, int[] outInttArr) {
        // Outputs are written into outInttArr; arrays shorter than 2 are left untouched, and
        // indices 2 and 3 are filled only when the array holds at least 4.
        if (outInttArr == null || outInttArr.length < 2) {
            return;
        }
        // 循环遍历
        View view = vChild; // 当前view
        int left = 0, top = 0;
        while (view.getParent() != null) {
            // Each step adds the view's offset within its parent, so after climbing two levels the
            // total is the child's position inside its grandparent.
            left += view.getLeft();
            top += view.getTop();
            // When the reference parent is reached, the position is relative to it and the
            // measured size is that of the last view before it.
            if (view.getParent() == vParent) {
                outInttArr[0] = left;
                outInttArr[1] = top;
                if (outInttArr.length >= 4) {
                    // 获取返回大小
                    outInttArr[2] = view.getMeasuredWidth();
                    outInttArr[3] = view.getMeasuredHeight();
                }
                break;
            }
            try {
                // 获取高层view
                view = (View) view.getParent();
                if (outInttArr.length >= 4) {
                    // 获取返回大小
                    outInttArr[2] = view.getMeasuredWidth();
                    outInttArr[3] = view.getMeasuredHeight();
                }
            } catch (ClassCastException e) {
                break;
            }
        }
        // With no reference parent the totals are written after the walk ends, so the result is
        // relative to the topmost View reached, and any size fields hold that view's measured
        // size.
        if (vParent == null) {
            outInttArr[0] = left;
            outInttArr[1] = top;
        }
    }

    public static String getActivityName(Context context) {
        // Unwraps only one ContextWrapper level, so the name is the base context's class unless
        // the context is already an Activity.
        if (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context.getClass().getName();
    }

    /**
     * @param context
     * @param dm      配置项
     * @param resId   资源ID
     * @param left    left边界,一般是0
     * @param top     top边界
     * @param width   right边界（left为0时即宽度）
     * @param height  bottom边界（top为0时即高度）
     *                left, top, width, height 单位：dp
     * @return 返回一个通过代码设置的Drawable，可以用于TextView、ImageView等
     */
    public static Drawable getDrawable(Context context, DisplayMetrics dm, int resId, int left, int top, int width,
                                       int height) {
        final Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (null != drawable) {
            // setBounds takes left, top, right and bottom, so width and height act as right and
            // bottom edges after conversion from dp to pixels.
            drawable.setBounds((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, dm),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, top, dm),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, dm),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, dm));
        }
        return drawable;
    }

    protected int[] getPicBounds(View v) {
        final int border[] = new int[4];
        // The size slots written by getChildPos are replaced below with the content size inside
        // the padding, and the origin is shifted by the left and top padding.
        getChildPos(v, null, border);
        border[0] += v.getPaddingLeft();
        border[1] += v.getPaddingTop();
        border[2] = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
        border[3] = v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();
        return border;
    }

    public static int getStatusBarHeight() {
        try {
            // Reads the internal status_bar_height resource id through reflection and resolves it
            // to pixels; any failure is printed and 0 is returned.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return XApp.self().getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getScreenWidth() {
        return ScreenUtils.getRealScreenWidth(XApp.self());
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenRealHeight(XApp.self());
    }

    public static void setText(TextView tv, String str) {
        if (tv != null && str != null) {
            tv.setText(str);
        }
    }

    public static void setTextClor(Context ctx, TextView tv, int colorId) {
        // Resource ids are positive, so 0 or a negative id leaves the text color unchanged.
        if (tv != null && colorId > 0) {
            tv.setTextColor(ContextCompat.getColor(ctx, colorId));
        }
    }

    public static Bitmap loadBitmapFromView(View view) {
        if (view == null) {
            return null;
        }
        // The view needs a non-zero laid-out size, since Bitmap.createBitmap rejects zero
        // dimensions; the canvas is shifted by the scroll offset so the visible part is drawn at
        // the origin.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    public static int getDpValue(int value) {
        // Zero or negative input returns 0 without touching display metrics.
        if (value > 0) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    XApp.self().getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * 收回键盘
     */
    public static void hide_keyboard_from(Context context, View edit) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void show_keyboard_from(Context context, View edit) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Converts full-width characters to their ASCII forms: the ideographic space becomes a plain
     * space, and U+FF01 to U+FF5E drop by 65248, e.g. U+FF21 becomes 'A'.
     */
    public static String toDBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        String returnString = new String(c);
        return returnString;
    }
}
