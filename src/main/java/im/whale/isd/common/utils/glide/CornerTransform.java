/*
 * Glide bitmap transformation that centre-crops each image to the requested size and then rounds
 * its corners with the stored radius. The radius also feeds the disk cache key, equals and
 * hashCode, so two instances with the same radius share Glide's cached results.
 */
package im.whale.isd.common.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Glide transformation: centre-crop to the target size, then round the corners (radius in px). */
public class CornerTransform extends BitmapTransformation {
    private static final String ID = "im.whale.isd.common.utils.glide.CornerTransform";
    /**
     * Kept as a float but cut to whole pixels when rounding, so 8.9 draws as 8.
     */
    private final float radius;

    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    public CornerTransform(Context context, int radius) {
        this(context, (float) radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, (int) radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Mixing the class ID with the radius keeps cached results of different radii apart, e.g.
        // 8.0 and 12.0 give different keys.
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && ((CornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (ID + radius).hashCode();
    }
}
