/*
 * Models the outcomes of a multi-file upload as a sealed set of results, so a `when` over them can
 * be checked as exhaustive by the compiler.
 */
package im.whale.wos

import java.io.File

sealed class WOSResult {
    data class OnSingleFileUploadSuccess(
        val url: String,
        val index: Int,
        val onCompleteSize: Int,
        val total: Int
    ) : WOSResult()

    /**
     * uploadIndex defaults to 0 when the caller omits it.
     */
    data class OnSingleFileUploadProgress(val currentSize: Long, val totalSize: Long, val uploadIndex: Int = 0) : WOSResult()

    /**
     * uploadIndex defaults to 0 here as well.
     */
    data class OnSingleFileUploadFail(val errorCode: Int, val msg: String, val uploadIndex: Int = 0) : WOSResult()

    data class OnComplete(val successFiles: List<File>, val failFiles: List<File>) : WOSResult()

    data class OnCancel(val unUploadFile: List<File>) : WOSResult()
}
