/*
 * Shows a list of image paths or URLs as thumbnails through Glide and reports taps with position
 * and the tapped string; unlike the poster grid, it keeps no selection.
 */
package im.whale.alivia.drawing.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import im.whale.alivia.R

class DrawPhotoSelectAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_draw_photo_select) {
    private var itemClick: ItemClickListener? = null

    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(holder.getView<ImageView>(R.id.iv_img))
            .load(item)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.getView(R.id.iv_img))

        holder.itemView.setOnClickListener {
            // Position is read when tapped, so it matches the row's current place; the listener
            // may be set after binding.
            itemClick?.onClick(holder.adapterPosition, item)
        }
    }

    fun setItemClickListener(itemClick: ItemClickListener) {
        this.itemClick = itemClick
    }

    interface ItemClickListener {
        fun onClick(position: Int, item: String)
    }
}
