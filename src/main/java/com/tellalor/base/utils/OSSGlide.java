/*
 * Loads images and video frames into ImageViews through Glide, and sizes each request from the
 * view's dimensions. Every view-based loader reads the size with getWidth and getHeight, then
 * calls load(Context, ...) to build a RequestBuilder. The source and cache policy of that builder
 * depend on the path: file-scheme URIs, absolute files, GIFs, storage-host URLs that get a resize
 * or snapshot query appended, and other URLs that get an override size. The view-based load then
 * attaches an optional listener and starts the request on the main thread. The static flags
 * ENABLE_WEBP and ENABLE_VERIFY are shared by all calls and change the URL or the model object
 * handed to Glide.
 */
package com.tellalor.base.utils;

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

import java.io.File;
import java.util.Locale;

public class OSSGlide {

    /**
     * Any path containing one of these four host strings, compared in lower case, is treated as a
     * storage URL and may get a processing query appended in load.
     */
    public final static String OSSHost = "aliyuncs.com";//阿里云静态资源的地址
    public final static String OSSHost2 = "resource.cdn.example";//阿里云静态资源的地址
    public final static String OSSHost3 = "resource.stage.cdn.example";//阿里云静态资源的地址--演示服务器用的
    public final static String OOSHOST4 = "resourcehttp.cdn.example";
    /**
     * A path that already contains either marker is loaded unchanged, so no second processing step
     * is added.
     */
    private static final String OSS_IMAGE_SUFFIX = "x-oss-process=image/";
    private static final String OSS_VIDEO_SUFFIX = "x-oss-process=video/snapshot,t_1000";
    /**
     * The scale type picks the query appended to storage URLs: IMAGE resizes, VIDEO asks for a JPG
     * snapshot frame, and NONE appends nothing.
     */
    public static final int SCALE_TYPE_VIDEO = 1;
    public static final int SCALE_TYPE_IMAGE = 2;
    public static final int SCALE_TYPE_NONE = 3;
    /**
     * When true, image-type storage URLs also get a WebP format step; the flag is read on every
     * load call.
     */
    public static boolean ENABLE_WEBP = false; //是否启用webp格式

    /**
     * Set to true by addImgVerify and never reset here; while it is true, every remote URL model
     * passes through GlideUrlUtils.deform.
     */
    private static boolean ENABLE_VERIFY = false; //是否启用动态鉴权


    /**
     * Returns the first positive value of laid-out width, measured width and then max width, or 0
     * when none is known; load then substitutes the screen width. Max width only counts below 2000
     * because an unset max is a very large value.
     */
    public static int getWidth(ImageView imageView) {
        if (imageView.getWidth() > 0) {
            return imageView.getWidth();
        } else if (imageView.getMeasuredWidth() > 0) {
            return imageView.getMeasuredWidth();
        } else if (Build.VERSION.SDK_INT >= 16 && imageView.getMaxWidth() > 0 && imageView.getMaxWidth() < 2000) {
            return imageView.getMaxWidth();
        } else {
            return 0;
        }
    }

    /**
     * Uses the same fallback chain as getWidth, but tries measured height before laid-out height
     * and caps max height at 3600. load keeps a 0 result and strips the h_ parameter from storage
     * queries.
     */
    public static int getHeight(ImageView imageView) {
        if (imageView.getMeasuredHeight() > 0) {
            return imageView.getMeasuredHeight();
        } else if (imageView.getHeight() > 0) {
            return imageView.getHeight();
        } else if (Build.VERSION.SDK_INT >= 16 && imageView.getMaxHeight() > 0 && imageView.getMaxHeight() < 3600) {
            return imageView.getMaxHeight();
        } else {
            return 0;
        }
    }

    // 圆形裁剪图
    public static void loadCircleCropImage(String path, ImageView imageView, RequestListener<Drawable> listener) {
        if (imageView == null) {
            return;
        }
        int w = getWidth(imageView);
        int h = getHeight(imageView);
        RequestBuilder<Drawable> requestBuilder = load(imageView.getContext(), path, w, h, SCALE_TYPE_IMAGE);
        if (requestBuilder == null) {
            return;
        }
        if (listener != null) {
            requestBuilder.listener(listener);
        }
        // into runs on the calling thread here, without the main-thread hop used by the view-based
        // load, so this method must be called on the main thread.
        requestBuilder.circleCrop().into(imageView);
    }

    /**
     * Applies RoundedCorners with leftR as the radius in pixels for all four corners. Like
     * loadCircleCropImage, it calls into on the current thread, so it must run on the main thread.
     */
    public static void loadRoundedImage(String path, ImageView imageView, int leftR, RequestListener<Drawable> listener) {
        if (imageView == null) {
            return;
        }
        int w = getWidth(imageView);
        int h = getHeight(imageView);
        RequestBuilder<Drawable> requestBuilder = load(imageView.getContext(), path, w, h, SCALE_TYPE_IMAGE);
        if (requestBuilder == null) {
            return;
        }
        if (listener != null) {
            requestBuilder.listener(listener);
        }
        requestBuilder.transform(new RoundedCorners(leftR)).into(imageView);
    }

    // 基本加载
    public static void loadImage(String path, ImageView imageView) {
        loadImage(path, imageView, null);
    }

    public static void loadImage(String path, ImageView imageView, RequestListener<Drawable> listener) {
        if (imageView == null) {
            return;
        }
        int w = getWidth(imageView);
        int h = getHeight(imageView);
        load(path, w, h, SCALE_TYPE_IMAGE, imageView, listener);
    }

    /**
     * For storage URLs the VIDEO type appends a snapshot query, and for local absolute paths the
     * decoded frame is disk-cached.
     */
    public static void loadVideo(String path, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        int w = getWidth(imageView);
        int h = getHeight(imageView);
        load(path, w, h, SCALE_TYPE_VIDEO, imageView, null);
    }

    /**
     * Glide needs into on the main thread, so a call from another thread is posted to the main
     * handler and runs after this method returns.
     */
    public static void load(String path, int width, int height, int scaleType, ImageView imageView, RequestListener<Drawable> listener) {
        if (imageView == null) {
            return;
        }
        RequestBuilder<Drawable> requestBuilder = load(imageView.getContext(), path, width, height, scaleType);
        if (requestBuilder == null) {
            return;
        }
        if (listener != null) {
            requestBuilder.listener(listener);
        }
        if (XApp.self().isInMainThread()) {
            requestBuilder.into(imageView);
        } else {
            HandlerUtils.getMainHandler().post(() -> requestBuilder.into(imageView));
        }
    }

    /**
     * Builds a request but does not start it. Returns null for a null context or for an Activity
     * that is finishing or destroyed, and each caller here checks for that null. The branches are
     * tried in order, so a local .gif path takes a file branch with an override size, not the GIF
     * branch.
     */
    public static RequestBuilder<Drawable> load(Context context, String path, int w, int h, int scaleType) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) || activity.isFinishing()) {
                return null;
            }
        }
        // An empty or null path still yields a request rather than null, so the caller's listener
        // and into still run.
        if (TextUtils.isEmpty(path)) {
            return Glide.with(context).load(path);
        }

        // Squareness is judged on the original sizes, before a 0 width is replaced, so a 0x0 view
        // is never square. Example: 300x300 selects m_fill, while 300x200 selects lfit.
        boolean isConfigureEquel = w == h && w > 0;
        int widthSize = w;
        int heightSize = h;
        // Only width gets a fallback; height stays 0 when unknown, and the query builders handle
        // that by dropping h_0.
        widthSize = widthSize > 0 ? widthSize : ViewUtils.getScreenWidth();
        // Paths starting with file are parsed as URIs and never written to the disk cache, because
        // the source is already local.
        if (path.startsWith("file")) {
            return Glide.with(context)
                    .load(Uri.parse(path))
                    .override(widthSize, heightSize)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .onlyRetrieveFromCache(false);
        }
        if (path.startsWith("/")) {
            return Glide.with(context)
                    .load(new File(path))
                    .override(widthSize, heightSize)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(scaleType == SCALE_TYPE_VIDEO ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.NONE)
                    .onlyRetrieveFromCache(false);
        }

        // Both checks must pass: the substring test, then isGif, which requires the last path
        // segment to end in .gif, so .gif appearing only in the query does not count. GIFs load
        // with no override size.
        if (path.toLowerCase().contains(".gif") && isGif(path)) {
            // gif 不追加尺寸限制
            return Glide.with(context)
                    .load(urlDeform(path))
                    .skipMemoryCache(false);
        }


        if (path.toLowerCase().contains(OSSHost)
                || path.toLowerCase().contains(OSSHost2)
                || path.toLowerCase().contains(OSSHost3)
                || path.toLowerCase().contains(OOSHOST4)) {

            //判断是否已经在oss后面添了处理后缀了(可能由是视频，图片)
            if (path.toLowerCase().contains(OSS_IMAGE_SUFFIX) || path.toLowerCase().contains(OSS_VIDEO_SUFFIX)) {
                return Glide.with(context).load(urlDeform(path)).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            }


            //考虑宽高比例 & 质量
            switch (scaleType) {
                // Example: a 300x300 view and a URL with no query become
                // url?x-oss-process=image/resize,limit_0,m_fill,h_300,w_300/quality,q_100/auto-orient,1.
                // A URL that already has a query gets & instead of ?.
                case SCALE_TYPE_IMAGE:
                    if (!path.contains("?")) {
                        if (isConfigureEquel) {
                            path = path + "?" + OSS_IMAGE_SUFFIX + String.format(Locale.SIMPLIFIED_CHINESE, "resize,limit_0,m_fill,h_%d,w_%d/quality,q_100", heightSize, widthSize);
                        } else {
                            path = path + "?" + OSS_IMAGE_SUFFIX + String.format(Locale.SIMPLIFIED_CHINESE, "resize,limit_0,lfit,h_%d,w_%d/quality,q_100", heightSize, widthSize);
                        }
                    } else {
                        if (isConfigureEquel){
                            path = path + "&" + OSS_IMAGE_SUFFIX + String.format(Locale.SIMPLIFIED_CHINESE, "resize,limit_0,m_fill,h_%d,w_%d/quality,q_100", heightSize, widthSize);
                        }else {
                            path = path + "&" + OSS_IMAGE_SUFFIX + String.format(Locale.SIMPLIFIED_CHINESE, "resize,limit_0,lfit,h_%d,w_%d/quality,q_100", heightSize, widthSize);
                        }
                    }
                    // Example: a 0x0 view on a 1080-wide screen ends up with
                    // resize,limit_0,lfit,w_1080/quality,q_100, which keeps only the width limit.
                    if (heightSize == 0){
                        path = path.replace(",h_0", "");
                    }
                    if (ENABLE_WEBP){
                        path += "/format,webp";
                    }
                    // auto-orient is always the last step, after the optional WebP step.
                    path += "/auto-orient,1";
                    break;
                // Appends the OSS_VIDEO_SUFFIX parameters, then f_jpg and the view size; h_0 is
                // dropped the same way as for images.
                case SCALE_TYPE_VIDEO:
                    if (!path.contains("?")) {
                        path = path + "?" + OSS_VIDEO_SUFFIX + String.format(Locale.SIMPLIFIED_CHINESE, ",f_jpg,h_%d,w_%d", heightSize, widthSize);
                    } else {
                        path = path + "&" + OSS_VIDEO_SUFFIX + String.format(Locale.SIMPLIFIED_CHINESE, ",f_jpg,h_%d,w_%d", heightSize, widthSize);
                    }
                    if (heightSize == 0) {
                        path = path.replace(",h_0", "");
                    }
                    break;
                // NONE leaves the storage URL unchanged but still uses the storage cache settings
                // below.
                case SCALE_TYPE_NONE:
            }
            // Logs the final URL and sizes at warn level on every storage-host load.
            Log.w("cache", "glide: " + path + " w :" + widthSize + " h: " + heightSize);
            return Glide.with(context).load(urlDeform(path)).skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .onlyRetrieveFromCache(false);
        } else {
            // Non-storage URLs are not rewritten; Glide downsamples them to the override size
            // instead.
            return Glide.with(context).load(urlDeform(path))
                    .override(widthSize, heightSize);
        }
    }


    /**
     * Cancels any request on the view and frees its resource. Every Throwable is swallowed,
     * including the one Glide.with throws for a destroyed activity.
     */
    public static void releaseSafe(ImageView imageView) {
        try {
            if (imageView == null || imageView.getContext() == null) {
                return;
            }
            Glide.with(imageView.getContext()).clear(imageView);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns false on any parse failure or empty last segment.
     */
    private static boolean isGif(String path) {
        try {
            Uri originUri = Uri.parse(path);
            String lastPathSegment = originUri.getLastPathSegment();
            if (!TextUtils.isEmpty(lastPathSegment)) {
                return lastPathSegment.toLowerCase().endsWith(".gif");
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Returns Object because Glide's load accepts either the raw String or whatever deform
     * produces.
     */
    private static Object urlDeform(String path) {
        return ENABLE_VERIFY ? GlideUrlUtils.deform(path) : path;
    }

    /**
     * Registers key and path with GlideUrlUtils and turns on ENABLE_VERIFY for all later loads in
     * the process.
     */
    public static void addImgVerify(String key, String path) {
        GlideUrlUtils.addHeader(key, path);
        ENABLE_VERIFY = true;
    }
}
