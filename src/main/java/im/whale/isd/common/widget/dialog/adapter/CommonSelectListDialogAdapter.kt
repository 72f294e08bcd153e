package im.whale.isd.common.widget.dialog.adapter

/** The rows of CommonSelectListDialog (single choice): as [CommonListDialogAdapter]. */
class CommonSelectListDialogAdapter(list: MutableList<String>) : CommonListDialogAdapter(list)
