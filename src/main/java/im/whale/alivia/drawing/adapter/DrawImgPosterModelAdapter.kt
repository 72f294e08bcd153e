/*
 * Grid of poster templates with single selection: the tapped row's v_select overlay is shown and
 * the previous one's hidden, then the listener receives the tap.
 */
package im.whale.alivia.drawing.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import im.whale.alivia.R
import im.whale.alivia.drawing.http.response.GetPosterListResponse

class DrawImgPosterModelAdapter : BaseQuickAdapter<GetPosterListResponse.Poster, BaseViewHolder>(R.layout.item_draw_img_poster_model) {

    private var itemClick: ItemClickListener? = null
    /**
     * Adapter position of the selected poster; -1 means none chosen. Public, so callers can preset
     * it before binding.
     */
    var selectPosition = -1

    override fun convert(holder: BaseViewHolder, item: GetPosterListResponse.Poster) {
        val position = holder.adapterPosition

        Glide.with(holder.getView<ImageView>(R.id.iv_img))
            .load(item.image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.getView(R.id.iv_img))

        holder.itemView.setOnClickListener {
            val clickPosition = holder.adapterPosition
            // A row tapped during removal has no position; ignoring it keeps selectPosition a
            // valid index.
            if (clickPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val oldPosition = selectPosition
            selectPosition = clickPosition

            // Rebinding both rows moves the overlay: with 2 selected, a tap on 5 redraws 2 hidden
            // and 5 shown. Tapping the selected row again just redraws it.
            if (oldPosition != -1) {
                notifyItemChanged(oldPosition)
            }
            notifyItemChanged(selectPosition)

            itemClick?.onClick(clickPosition, item)
        }

        if (selectPosition == position) {
            holder.setVisible(R.id.v_select, true)
        } else {
            holder.setGone(R.id.v_select, true)
        }
    }

    fun setItemClickListener(itemClick: ItemClickListener) {
        this.itemClick = itemClick
    }

    interface ItemClickListener {
        fun onClick(position: Int, item: GetPosterListResponse.Poster)
    }
}
