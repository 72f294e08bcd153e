/*
 * A list adapter that fills each item_idea_note row with a note's title, description, time and
 * optional image. It reports taps through the onItemClick lambda given at construction.
 */
package im.whale.alivia.idea.ui.fragment.dialog

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellalor.base.utils.ViewUtils
import im.whale.alivia.R
import im.whale.alivia.databinding.ItemIdeaNoteBinding
import im.whale.alivia.idea.ui.api.IdeaNote
import im.whale.isd.common.utils.glide.CornerTransform

class SaveIdeaNoteAdapter(val onItemClick: (IdeaNote) -> Unit) :
    BaseQuickAdapter<IdeaNote, BaseViewHolder>(R.layout.item_idea_note) {
    override fun convert(holder: BaseViewHolder, item: IdeaNote) {
        val binding = ItemIdeaNoteBinding.bind(holder.itemView)
        binding.tvTitle.text = item.title
        binding.tvContent.text = item.desc
        binding.tvUpdateTime.text = item.time
        // Rows are recycled, so visibility is set on every bind. A note with an empty image string
        // gets its image view hidden instead of showing a stale image from an earlier row.
        if (item.image.isNotEmpty()) {
            binding.ivImage.visibility = View.VISIBLE
            Glide.with(binding.ivImage)
                .load(item.image)
                .transform(
                    CornerTransform(context, ViewUtils.dip2px(context, 6f).toFloat()),
                    CenterCrop()
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.ivImage)
        } else {
            binding.ivImage.visibility = View.GONE
        }
        // The click listener is reset on every bind, so it always captures the item currently
        // bound to this recycled view.
        holder.itemView.setOnClickListener {
            onItemClick(item)
        }
    }
}
