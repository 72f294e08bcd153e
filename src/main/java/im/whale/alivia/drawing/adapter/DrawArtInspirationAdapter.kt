/*
 * Shows inspiration entries as rows with a Glide-loaded image and the prompt text, and forwards
 * row taps with position and entry to an ItemClickListener. DiskCacheStrategy.ALL keeps both the
 * source and the resized image on disk for later binds.
 */
package im.whale.alivia.drawing.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import im.whale.alivia.R
import im.whale.alivia.drawing.http.response.GetInspirationListResponse

class DrawArtInspirationAdapter : BaseQuickAdapter<GetInspirationListResponse.Inspiration, BaseViewHolder>(R.layout.item_draw_art_inspiration) {

    private var itemClick: ItemClickListener? = null

    override fun convert(holder: BaseViewHolder, item: GetInspirationListResponse.Inspiration) {
        Glide.with(holder.getView<ImageView>(R.id.iv_img))
            .load(item.image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.getView(R.id.iv_img))

        holder.setText(R.id.tv_title, item.prompt)
        holder.itemView.setOnClickListener {
            // adapterPosition is read at tap time, not bind time, so it reflects moves since
            // binding; it can be RecyclerView.NO_POSITION (-1) if the row is being removed.
            itemClick?.onClick(holder.adapterPosition, item)
        }
    }

    fun setItemClickListener(itemClick: ItemClickListener) {
        this.itemClick = itemClick
    }

    interface ItemClickListener {
        fun onClick(position: Int, item: GetInspirationListResponse.Inspiration)
    }
}
