/*
 * Declares only a file-private log tag constant.
 */
package im.whale.isd.common.base

private const val TAG = "BaseBottomSheetDialogFragment"
