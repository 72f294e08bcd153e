/*
 * Lists drawing effects with image, name and a tv_flow badge shown only for type 2, plus single
 * selection marked by v_select. Taps move the selection and report it; long presses only report.
 */
package im.whale.alivia.drawing.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import im.whale.alivia.R
import im.whale.alivia.drawing.http.response.GetDrawBaseDataResponse

class DrawResultListAdapter : BaseQuickAdapter<GetDrawBaseDataResponse.Effect, BaseViewHolder>(R.layout.item_draw_result) {

    private var itemClick: ItemClickListener? = null
    var selectPosition = -1

    override fun convert(holder: BaseViewHolder, item: GetDrawBaseDataResponse.Effect) {
        // Captured once per bind and reused by both click handlers below, so they see the row's
        // position as of its last bind, not a fresh adapterPosition.
        val position = holder.adapterPosition

        Glide.with(holder.getView<ImageView>(R.id.iv_img))
            .load(item.image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.getView(R.id.iv_img))
        holder.setText(R.id.tv_title, item.name)
        holder.itemView.setOnClickListener {
            // Redrawing old and new rows moves the overlay: with 1 selected, tapping 3 sets
            // selectPosition to 3 and rebinds rows 1 and 3.
            val oldPosition = selectPosition
            selectPosition = position

            if (oldPosition != -1) {
                notifyItemChanged(oldPosition)
            }
            notifyItemChanged(selectPosition)

            itemClick?.onClick(position, item)
        }

        if (item.type == 2) {
            holder.setVisible(R.id.tv_flow, true)
        } else {
            holder.setGone(R.id.tv_flow, true)
        }

        if (selectPosition == position) {
            holder.setVisible(R.id.v_select, true)
        } else {
            holder.setGone(R.id.v_select, true)
        }

        holder.itemView.setOnLongClickListener {
            itemClick?.onLongClick(position, item)
            // Returning true consumes the long press, so the ordinary click does not also fire.
            return@setOnLongClickListener true
        }
    }

    fun setItemClickListener(itemClick: ItemClickListener) {
        this.itemClick = itemClick
    }

    interface ItemClickListener {
        fun onClick(position: Int, item: GetDrawBaseDataResponse.Effect)
        fun onLongClick(position: Int, item: GetDrawBaseDataResponse.Effect)
    }
}
