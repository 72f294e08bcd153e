/*
 * Turns callback-based uploads of a list of files into one suspend call that resumes with
 * WOSResult.OnComplete, which holds the files that succeeded and the files that failed. The loop
 * starts every upload at once. A video file goes through the multi-channel path when the flag is
 * set, and every other file goes through the plain path. Both callback objects share the counter
 * and lists captured by the enclosing lambda. Each finished file is taken out of the pending list,
 * so cancellation reports and stops only the unfinished ones. Every per-file event uses the
 * four-slot callback with exactly one slot non-null.
 */
package im.whale.wos

import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class WOSManagerUtils {
    companion object {
        const val TAG = "WOSManagerUtils"
        /**
         * 上传多个文件 挂起函数
         * @param appId 平台分配应用ID
         * @param extern 模块编号
         * @param files 需要上传的文件列表
         * @param isUseMultiChannel 视频文件是否使用多通道上传（[true] 使用多通道 [false] 普通上传）
         * @param uploadCallback 上传 [成功][进度][失败][取消] 回调
         */
        suspend fun uploadFile(
            appId: String,
            extern: String,
            files: List<File>,
            isUseMultiChannel: Boolean = false,
            uploadCallback: ((
                successResult: WOSResult.OnSingleFileUploadSuccess?,
                progressResult: WOSResult.OnSingleFileUploadProgress?,
                failResult: WOSResult.OnSingleFileUploadFail?,
                cancelResult: WOSResult.OnCancel?
            ) -> Unit)? = null
        ): WOSResult = suspendCancellableCoroutine { cont ->
            val successList = ArrayList<File>()
            // successList and failList become the two lists in the final OnComplete.
            val failList = ArrayList<File>()
            // The pending list starts as a copy of files and shrinks as each upload finishes with
            // success or failure.
            val unUploadList = ArrayList<File>()
            unUploadList.addAll(files)
            // count grows on success and on failure alike, so it measures finished files, not
            // successful ones.
            var count = 0
            var logIndex = 0


            for (f in files) {
                // The index is copied before logIndex moves on, so each callback reports its own
                // file's position; for example, the third file always reports 2.
                val tempUploadCount = logIndex
                val tempFilePath = f.path
                // The multi-channel path needs both conditions, so a video file uploads normally
                // when isUseMultiChannel is false.
                if (UrlUtils.isVideo(tempFilePath) && isUseMultiChannel) {
                    WOSManager.getInstance().asyncUploadVideoCloudTranscodingBackup(appId,
                        extern,
                        f,
                        object : WosUploadCallback {
                            override fun onSuccess(url: String) {
                                // Once the call has resumed or been cancelled, late callbacks are
                                // dropped and nothing is counted or forwarded.
                                if (!cont.isActive) return
                                count += 1
                                successList.add(f)
                                // The third argument is the running finished count, not the index,
                                // so with three files where the first fails, the second success
                                // reports 2 of 3.
                                uploadCallback?.invoke(WOSResult.OnSingleFileUploadSuccess(url, tempUploadCount, count, files.size),
                                    null,
                                    null,
                                    null
                                )
                                processResult()
                            }

                            // Progress events do not touch count or the lists, so they never bring
                            // the call closer to resuming.
                            override fun onProgress(currentSize: Long, totalSize: Long) {
                                if (!cont.isActive) return
                                uploadCallback?.invoke(null, WOSResult.OnSingleFileUploadProgress(currentSize, totalSize, tempUploadCount),
                                    null,
                                    null
                                )
                            }

                            override fun onFail(errorCode: Int, msg: String) {
                                if (!cont.isActive) return
                                count += 1
                                failList.add(f)
                                uploadCallback?.invoke(null,
                                    null,
                                    WOSResult.OnSingleFileUploadFail(errorCode, msg, tempUploadCount),
                                    null
                                )
                                processResult()
                            }

                            private fun processResult() {
                                // Only the first entry with a matching path is removed, so a file
                                // listed twice keeps one pending entry until its second upload
                                // finishes.
                                unUploadList.firstOrNull { t -> t.path == tempFilePath }?.let { unUploadList.remove(it) }
                                // Resume only after every file has reported success or failure,
                                // and only while the continuation is still active. With an empty
                                // files list this never runs, so the call resumes after the loop
                                // instead.
                                if (count == files.size && cont.isActive) {
                                    cont.resume(WOSResult.OnComplete(successList, failList))
                                }
                            }
                        })

                } else {
                    // The plain path keeps the same counting, guards and completion rule as the
                    // multi-channel path.
                    WOSManager.getInstance().asyncUploadFile(appId, extern, f, object : WosUploadCallback {
                        override fun onSuccess(url: String) {
                            if (!cont.isActive) return
                            count += 1
                            successList.add(f)
                            uploadCallback?.invoke(WOSResult.OnSingleFileUploadSuccess(url, tempUploadCount, count, files.size),
                                null,
                                null,
                                null
                            )
                            processResult()
                        }

                        override fun onProgress(currentSize: Long, totalSize: Long) {
                            if (!cont.isActive) return
                            uploadCallback?.invoke(null, WOSResult.OnSingleFileUploadProgress(currentSize, totalSize, tempUploadCount),
                                null,
                                null
                            )
                        }

                        override fun onFail(errorCode: Int, msg: String) {
                            if (!cont.isActive) return
                            count += 1
                            failList.add(f)
                            uploadCallback?.invoke(null,
                                null,
                                WOSResult.OnSingleFileUploadFail(errorCode, msg, tempUploadCount),
                                null
                            )
                            processResult()
                        }

                        private fun processResult() {
                            unUploadList.firstOrNull { t -> t.path == tempFilePath }?.let { unUploadList.remove(it) }
                            // The upload whose callback brings count up to files.size resumes the
                            // call, whether that callback was a success or a failure.
                            if (count == files.size && cont.isActive) {
                                cont.resume(WOSResult.OnComplete(successList, failList))
                            }
                        }
                    })
                }
                logIndex++
            }
            // An empty list starts no uploads and resumes at once with two empty lists.
            if (files.isEmpty() && cont.isActive) {
                cont.resume(WOSResult.OnComplete(successList, failList))
            }
            // On cancellation, report the files that have not finished yet and stop their uploads;
            // the callbacks above report nothing after that.
            cont.invokeOnCancellation {
                // Because finished files were removed, OnCancel lists only the uploads still in
                // flight.
                uploadCallback?.invoke(null, null, null, WOSResult.OnCancel(unUploadList))
                // Each pending task is cancelled by the file's absolute path.
                unUploadList.forEach { WOSManager.getInstance().cancelTask(it.absolutePath) }
            }

        }
    }


}
