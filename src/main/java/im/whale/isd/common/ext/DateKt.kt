package im.whale.isd.common.ext

/**
 * 秒数转换成**:**
 * @param seconds 秒
 * @return 0：将秒数转换为的小时
 * @return 1：将秒数转换为的分钟
 */
fun format(seconds: Int): IntArray {
    // Leftover seconds under a minute are dropped: 3725 gives [1, 2].
    val h = seconds / 3600
    val m: Int = (seconds - h * 3600) / 60
    return intArrayOf(h, m)
}

/**
 * 小于2位前面补0
 * @param month 月份
 * @return 如果是10以内，前面补0，10+原样返回
 */
fun monthPrefix(month: Int): String {
    return if (month < 10) "0$month" else "$month"
}
