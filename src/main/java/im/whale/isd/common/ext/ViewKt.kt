/*
 * Adds show/hide helpers and click throttling to any View. The throttle state lives in the View's
 * own tags under two integer keys, one for the last click time and one for the minimum gap.
 * withTrigger or clickWithTrigger store the gap, and the listener set by click or clickWithTrigger
 * runs the block only when clickEnable allows it.
 */
package im.whale.isd.common.ext

import android.view.View

/*
View 扩展函数
 */

/**
 * View的显示和隐藏
 * @receiver View
 * @param isVisible Boolean 是否显示
 */
fun View.setVisibility(isVisible: Boolean) {
    this.visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * View是否显示
 * @receiver View
 */
fun View.isVisibility(): Boolean {
    return this.visibility == View.VISIBLE
}

//最后一次点击的时间
const val CLICK_TRIGGER_LAST_TIME = 1123460103

//间隔时间 (default is 800 milliseconds)
const val CLICK_TRIGGER_DELAY_TIME = 1123461123

//链式构建 View 的间隔时间
fun <T : View> T.withTrigger(delay: Long = 800): T {
    triggerDelay = delay
    return this
}

//View的点击事件扩展
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener {
        if (clickEnable()) {
            block(it as T)
        }
    }
}

/*- 延迟触发的点击扩展 -*/
fun <T : View> T.clickWithTrigger(time: Long = 800L, block: (T) -> Unit) {
    triggerDelay = time
    setOnClickListener {
        if (clickEnable()) {
            block(it as T)
        }
    }
}

private var <T : View> T.triggerLastTime: Long
    get() = if (getTag(CLICK_TRIGGER_LAST_TIME) != null) getTag(CLICK_TRIGGER_LAST_TIME) as Long else 0
    set(value) {
        setTag(CLICK_TRIGGER_LAST_TIME, value)
    }

/**
 * With no gap stored this returns -1, so clickEnable always passes and click alone never throttles
 * unless withTrigger ran on the same View first.
 */
private var <T : View> T.triggerDelay: Long
    get() = if (getTag(CLICK_TRIGGER_DELAY_TIME) != null) getTag(CLICK_TRIGGER_DELAY_TIME) as Long else -1
    set(value) {
        setTag(CLICK_TRIGGER_DELAY_TIME, value)
    }

private fun <T : View> T.clickEnable(): Boolean {
    val currentTime = System.currentTimeMillis()
    //这里是点击间隔
    val flag = currentTime - triggerLastTime >= triggerDelay
    triggerLastTime = currentTime
    return flag
}
