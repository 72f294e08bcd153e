/*
 * Loads images and video frames into ImageViews with Glide and adapts each request to the kind of
 * URL. The view-based entry points read a target size from the view, build a request with
 * load(Context, ...), attach an optional listener and start the request. load(Context, ...) picks
 * the source by URL form: file URI, absolute path, GIF, WOS host (whose URL gets a resize or
 * snapshot query) or anything else. ENABLE_WEBP and ENABLE_VERIFY are static flags read while each
 * request is built, so changing them affects only requests built afterwards.
 */
package im.whale.wos;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.tellalor.XApp;
import com.tellalor.base.utils.GlideUrlUtils;
import com.tellalor.base.utils.HandlerUtils;
import com.tellalor.base.utils.ViewUtils;

import java.io.File;
import java.util.Locale;

public class WOSGlide {

    private static final String WOS_IMAGE_SUFFIX = "x-oss-process=image/";
    private static final String WOS_VIDEO_SUFFIX = "x-oss-process=video/snapshot,t_1000";
    public static boolean ENABLE_WEBP = false;
    public static final String WOSHost = "wos.vendor.example";
    public static final String WOSHost2 = "wos.stage.vendor.example";

    /**
     * Tries the laid-out width, then the measured width, then the max width only when it is below
     * 2000, because an ImageView without a max width reports Integer.MAX_VALUE. A result of 0
     * means unknown, and load(Context, ...) replaces it with the screen width.
     */
    public static int getWidth(ImageView view) {

        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        if (view.getMeasuredWidth() > 0) {
            return view.getMeasuredWidth();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (view.getMaxWidth() > 0 && view.getMaxWidth() < 2000) {
                return view.getMaxWidth();
            }
        }
        return 0;
    }

    /**
     * Same fallback as getWidth, but it tries the measured height first and caps the max height at
     * 3600; a result of 0 keeps the height out of WOS resize queries.
     */
    public static int getHeight(ImageView view) {
        if (view.getMeasuredHeight() > 0) {
            return view.getMeasuredHeight();
        }
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (view.getMaxHeight() > 0 && view.getMaxHeight() < 3600) {
                return view.getMaxHeight();
            }
        }
        return 0;
    }

    /**
     * load Circle image
     *
     * @param url      url
     * @param view          imageview
     * @param listener      listener
     */
    public static void loadCircleCropImage(String url, ImageView view, RequestListener<Drawable> listener) {
        if (view == null) {
            return;
        }
        int width = getWidth(view);
        int height = getHeight(view);
        // Unlike load with a view, this starts the request on the calling thread, and Glide
        // requires into to run on the main thread.
        RequestBuilder<Drawable> builder = load(view.getContext(), url, width, height, 2);
        if (builder != null) {
            if (listener != null) {
                builder.listener(listener);
            }
            builder.circleCrop().into(view);
        }
    }

    /**
     * load round radius image
     *
     * @param url      url
     * @param view          imageview
     * @param radius        corner radius
     * @param listener      listenr
     */
    public static void loadRoundedImage(String url, ImageView view, int radius, RequestListener<Drawable> listener) {
        if (view == null) {
            return;
        }
        int width = getWidth(view);
        int height = getHeight(view);
        RequestBuilder<Drawable> builder = load(view.getContext(), url, width, height, 2);
        if (builder != null) {
            if (listener != null) {
                builder.listener(listener);
            }
            builder.transform(new RoundedCorners(radius)).into(view);
        }
    }

    /**
     * 加载图片
     *
     * @param url    图片
     * @param view        目标view
     */
    public static void loadImage(String url, ImageView view) {
        loadImage(url, view, null);
    }

    /**
     * 加载图片
     *
     * @param url   图片
     * @param view       目标view
     * @param listener   监听
     */
    public static void loadImage(String url, ImageView view, RequestListener<Drawable> listener) {
        if (view == null) {
            return;
        }
        int width = getWidth(view);
        int height = getHeight(view);
        load(url, width, height, 2, view, listener);
    }

    /**
     * load video snapshot
     *
     * @param url      url
     * @param view          imageview
     */
    public static void loadVideo(String url, ImageView view) {
        if (view == null) {
            return;
        }
        int width = getWidth(view);
        int height = getHeight(view);
        // Type 1 asks WOS for a snapshot frame instead of the video, and keeps local-file results
        // in the disk cache.
        load(url, width, height, 1, view, null);
    }

    /**
     * load
     *
     * @param url      url
     * @param width         width
     * @param height        height
     * @param type          type 2:image 1:video
     * @param view          imageview
     * @param listener      listener
     */
    public static void load(String url, int width, int height, int type, ImageView view, RequestListener<Drawable> listener) {
        if (view == null) {
            return;
        }
        RequestBuilder<Drawable> builder = load(view.getContext(), url, width, height, type);
        if (builder != null) {
            if (listener != null) {
                builder.listener(listener);
            }
            // into must run on the main thread, so a call from any other thread is posted to the
            // main handler with the builder already fully set up.
            if (XApp.self().isInMainThread()) {
                builder.into(view);
            } else {
                HandlerUtils.getMainHandler().post(() -> builder.into(view));
            }
        }
    }

    /**
     * load builer
     *
     * @param context       context
     * @param url           url
     * @param width         width
     * @param height        height
     * @param type          type 2:image 1:video
     */
    public static RequestBuilder<Drawable> load(Context context, String url, int width, int height, int type) {
        // A null result tells callers to skip the load; Glide.with throws for a destroyed
        // activity, so destroyed or finishing activities are refused here.
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity)context).isDestroyed()) {
                return null;
            }
            if (((Activity)context).isFinishing()) {
                return null;
            }
        }
        // An empty or null URL still yields a builder, with no size or cache options, so the
        // caller's into still runs on the view.
        if (TextUtils.isEmpty(url)) {
            return Glide.with(context).load(url);
        }
        // Only the width falls back, to the screen width; the height may stay 0.
        if (width <= 0) {
            width = ViewUtils.getScreenWidth();
        }
        // A file URI is parsed as a Uri and never written to the disk cache.
        if (url.startsWith("file")) {
            RequestBuilder<Drawable> builer = Glide
                    .with(context)
                    .load(Uri.parse(url))
                    .override(width, height)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .onlyRetrieveFromCache(false);
            return builer;
        } else if (url.startsWith("/")) {
            RequestBuilder<Drawable> builer = Glide
                    .with(context)
                    .load(new File(url))
                    .override(width, height)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(type == 1 ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.NONE)
                    .onlyRetrieveFromCache(false);
            return builer;
        } else if (url.toLowerCase().contains(".gif") && isGif(url)) {
            RequestBuilder<Drawable> builer = Glide.with(context)
                    .load(urlDeform(url))
                    .skipMemoryCache(false);
            return builer;
        } else if (url.toLowerCase().contains(WOSHost) || url.toLowerCase().contains(WOSHost2)) {
            // A URL that already carries an image or snapshot processing parameter is loaded
            // unchanged, so the parameter is never appended twice.
            if (url.toLowerCase().contains(WOS_IMAGE_SUFFIX) || url.toLowerCase().contains(WOS_VIDEO_SUFFIX)) {
                RequestBuilder<Drawable> builder = Glide
                        .with(context)
                        .load(urlDeform(url))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                return builder;
            } else {
                if (type == 2) {
                    // The parameter starts the query with ? or joins an existing one with &, and
                    // the fixed locale keeps %d as ASCII digits whatever the device language. For
                    // example, a.jpg with width 300 and height 0 becomes
                    // a.jpg?x-oss-process=image/resize,m_lfit,h_0,w_300/quality,Q_100, and the
                    // ,h_0 is removed below.
                    if (!url.contains("?")) {
                        url += "?" + WOS_IMAGE_SUFFIX
                                + String.format(Locale.SIMPLIFIED_CHINESE, "resize,m_lfit,h_%d,w_%d/quality,Q_100", height, width);
                    } else {
                        url += "&" + WOS_IMAGE_SUFFIX
                                + String.format(Locale.SIMPLIFIED_CHINESE, "resize,m_lfit,h_%d,w_%d/quality,Q_100", height, width);
                    }
                    if (height == 0) {
                        // Removing ,h_0 sends only the width, so the server never receives a zero
                        // height.
                        url = url.replace(",h_0", "");
                    }
                    //判断是否开启webp展示
                    if (ENABLE_WEBP) {
                        // WebP is appended after the quality step, as in
                        // .../quality,Q_100/format,webp.
                        url += "/format,webp";
                    }
                } else if (type == 1) {
                    // For example, width 300 and height 200 give
                    // ?x-oss-process=video/snapshot,t_1000,f_jpg,h_200,w_300.
                    if (!url.contains("?")) {
                        url += "?" + WOS_VIDEO_SUFFIX
                                + String.format(Locale.SIMPLIFIED_CHINESE, ",f_jpg,h_%d,w_%d", height, width);
                    } else {
                        url += "&" + WOS_VIDEO_SUFFIX
                                + String.format(Locale.SIMPLIFIED_CHINESE, ",f_jpg,h_%d,w_%d", height, width);
                    }
                    if (height == 0) {
                        url = url.replace(",h_0", "");
                    }
                }
                Log.w("cache", "glide: " + url + " w :" + width + " h: " + height);
                // No client override is set here, because the size is already in the query; any
                // type other than 1 or 2 arrives with its URL unchanged.
                RequestBuilder<Drawable> builder = Glide
                        .with(context)
                        .load(urlDeform(url))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .onlyRetrieveFromCache(false);

                return builder;
            }
        } else {
            // Other remote URLs get the client-side size override and Glide's default caching.
            RequestBuilder<Drawable> builder = Glide.with(context)
                    .load(urlDeform(url))
                    .override(width, height);
            return builder;
        }
    }

    /**
     * Clears any Glide request on the view; every Throwable, such as the one Glide.with throws for
     * a destroyed activity, is swallowed.
     */
    public static void releaseSafe(ImageView view) {
        try {
            if (view != null && view.getContext() != null) {
                Glide.with(view.getContext()).clear(view);
            }
        } catch (Throwable e) {
        }
    }

    private static boolean isGif(String url) {
        try {
            // getLastPathSegment excludes the query and fragment, so only the file name decides.
            Uri uri = Uri.parse(url);
            String path = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".gif")) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Only addImgVerify sets this flag and nothing here resets it, so once it is on, every later
     * GIF, WOS and other remote request goes through GlideUrlUtils.deform.
     */
    private static boolean ENABLE_VERIFY = false;

    /**
     * Returns Object because Glide's load accepts either the plain String or what
     * GlideUrlUtils.deform produces; file-URI and absolute-path loads never pass through here.
     */
    private static Object urlDeform(String url) {
        if (ENABLE_VERIFY) {
            return GlideUrlUtils.deform(url);
        } else {
            return url;
        }
    }

    /**
     * 为图片请求添加校验头并开启校验
     *
     * @param host
     * @param sign
     */
    public static void addImgVerify(String host, String sign) {
        // The header is registered before the flag is set, so requests built afterwards can find
        // it.
        GlideUrlUtils.addHeader(host, sign);
        ENABLE_VERIFY = true;
    }
}
