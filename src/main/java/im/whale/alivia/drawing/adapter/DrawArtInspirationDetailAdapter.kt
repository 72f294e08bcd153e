/*
 * Fills each BGABanner page by loading its model string with Glide into the page's ImageView,
 * cropped to fill and without a fade-in.
 */
package im.whale.alivia.drawing.adapter

import android.widget.ImageView
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.Glide

class DrawArtInspirationDetailAdapter : BGABanner.Adapter<ImageView, String> {
    override fun fillBannerItem(banner: BGABanner, itemView: ImageView, model: String?, position: Int) {
        Glide.with(itemView)
            .load(model)
            .centerCrop()
            .dontAnimate()
            .into(itemView)
    }
}
