/*
 * Turns an SVG decoded by Glide into something it can display: the SVG is rendered once into a
 * Picture, which a PictureDrawable replays each time it is drawn.
 */
package im.whale.isd.common.utils.glide;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

/** Glide transcoder that draws an SVG decoded by SvgDecoder into a PictureDrawable. */
public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {

    @Override
    public Resource<PictureDrawable> transcode(Resource<SVG> toTranscode, Options options) {
        Picture picture = toTranscode.get().renderToPicture();
        // SimpleResource only wraps the drawable; there is no pool to return it to.
        return new SimpleResource<>(new PictureDrawable(picture));
    }
}
