/*
 * Binds each CaptureBean into a row that loads its url as an image and shows a play icon only for
 * videos. Taps on the icon go to the listener given through setItemClickListener; until one is
 * set, taps do nothing.
 */
package im.whale.alivia.common.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import im.whale.alivia.R
import im.whale.alivia.common.bean.CaptureBean

class FeedbackImgBrowserListAdapter : BaseQuickAdapter<CaptureBean, BaseViewHolder>(R.layout.item_img_browser_list) {

    private var itemClick: ItemClickListener? = null

    override fun convert(holder: BaseViewHolder, item: CaptureBean) {
        val view = holder.getView<ImageView>(R.id.iv_img)
        Glide.with(view)
            .load(item.url)
            .placeholder(R.drawable.ic_video_device_defalut)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(view)
        // Both branches set the icon's state, so a recycled row that last showed a video is reset
        // when it shows an image.
        if (item.type == "video") {
            holder.setVisible(R.id.iv_play,true)
        } else {
            holder.setGone(R.id.iv_play,true)
        }
        holder.getView<ImageView>(R.id.iv_play).setOnClickListener {
            itemClick?.onPlayVideo(item)
        }
    }

    fun setItemClickListener(itemClick: ItemClickListener) {
        this.itemClick = itemClick
    }

    interface ItemClickListener {
        fun onPlayVideo(bean: CaptureBean)
    }
}
