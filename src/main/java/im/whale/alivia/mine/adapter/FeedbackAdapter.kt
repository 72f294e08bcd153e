/*
 * Lists feedback image URLs, loading each with Glide using rounded corners and center crop, and
 * lets the user open or delete an image. Taps go to the ItemClickListener passed in; a delete
 * removes the item from the adapter first, then notifies the listener.
 */
package im.whale.alivia.mine.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellalor.base.utils.ViewUtils
import im.whale.alivia.R
import im.whale.alivia.databinding.ItemFeedbackImgListBinding
import im.whale.isd.common.utils.glide.CornerTransform

class FeedbackAdapter(images: MutableList<String>,val callback:ItemClickListener) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedback_img_list, images) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // The position is read once at bind time and captured by both click handlers below.
        val adapterPosition = holder.adapterPosition
        val itemBinding = ItemFeedbackImgListBinding.bind(holder.itemView)
        Glide.with(itemBinding.ivImg)
            .load(item)
            .transform(
                CornerTransform(
                    context,
                    ViewUtils.dip2px(context, 4f)
                ), CenterCrop()
            )
            .into(itemBinding.ivImg)

        itemBinding.ivImg.setOnClickListener {
            callback.onClick(adapterPosition, item)
        }
        itemBinding.ivClose.setOnClickListener {
            // Removal happens before onDelete, so the listener sees the list already shortened.
            removeAt(adapterPosition)
            callback.onDelete(adapterPosition)
        }
    }

    interface ItemClickListener {
        fun onClick(position: Int, bean: String)

        fun onDelete(position: Int)
    }
}
