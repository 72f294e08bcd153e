/*
 * Extension helpers that configure a dialog and show it with the given FragmentManager and tag in
 * one call. Each one copies its arguments into the dialog's setters or properties before calling
 * show, so the values are in place before the dialog is shown. The list dialog closes itself
 * before forwarding the chosen index, and sends its dismiss event to onClose.
 */
package im.whale.isd.common.widget.dialog.date.ext

import androidx.fragment.app.FragmentManager
import im.whale.isd.common.widget.dialog.CommonListDialog
import im.whale.isd.common.widget.dialog.MultiSelectedDialog
import im.whale.isd.common.widget.dialog.adapter.Entity
import im.whale.isd.common.widget.dialog.date.DateForHourDialog
import java.util.Calendar

fun CommonListDialog.showDialog(
    supportFragmentManager: FragmentManager,
    data: Array<String>,
    index: Int = -1,
    tag: String,
    title: String,
    callBack: (Int) -> Unit,
    onClose: () -> Unit,
) {
    setTitle(title)
    setCallback(object : CommonListDialog.CallBack {
        override fun callback(ret: Int) {
            // Allowing state loss keeps the dismiss from throwing if the host's state has already
            // been saved.
            dismissAllowingStateLoss()
            callBack(ret)
        }

        override fun onDismiss() {
            onClose()
        }
    })
    setData(data)
    setIndex(index)
    show(supportFragmentManager, tag)
}

fun DateForHourDialog.showDialog(
    supportFragmentManager: FragmentManager,
    style: Int,
    tag: String,
    calendar: Calendar,
    title: String,
    count: Int = -1,
    callBack: DateForHourDialog.DateSelectListener?,
    confirm: (year: Int, month: Int, day: Int) -> Boolean,
) {
    dialogStyle = style
    // Defaults to -1 when the caller passes no count; the value is stored as given.
    dayCount = count
    confirmCallBack = confirm
    setDateSelect(callBack)
    setTitle(title)
    setCalendar(calendar)
    show(supportFragmentManager, tag)
}

fun MultiSelectedDialog.showDialog(
    supportFragmentManager: FragmentManager,
    data: List<Entity>,
    tag: String,
    title: String,
    callBack: (List<Entity>) -> Unit,
    onClose: () -> Unit,
) {
    this.title = title
    this.callBack = callBack
    this.onDismiss = onClose
    // Copied into a new mutable list, so the dialog's changes to the list do not alter the
    // caller's list object, though the Entity elements themselves are shared.
    items = data.toMutableList()
    show(supportFragmentManager, tag)
}
