/*
 * Queues an APK download with the system DownloadManager and returns the id it assigns, which a
 * caller needs to query or track that download later.
 */
package im.whale.update

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import im.whale.update.utils.MD5

class DownloadUtils(private val mContext: Context) {

    /**
     * 下载apk
     *
     * @param downloadUrl apk下载地址
     * @return downloadId
     */
    fun downloadAPK(downloadUrl: String, downloadManager: DownloadManager): Long {
        //创建下载任务,downloadUrl就是下载链接
        val request = DownloadManager.Request(Uri.parse(downloadUrl))
        request.setTitle("apk")
        request.setDescription("downloading")

        //设置允许使用的网络类型，这里是移动网络和wifi都可以
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
        request.setAllowedOverRoaming(true)
        // The notification stays visible while the download runs and remains after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

        //指定下载路径和下载文件名
        val md5 = MD5.toMD5(downloadUrl)
        // The file name comes from MD5.toMD5 of the URL rather than from the server's file name,
        // and the file lands in the public Downloads directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "$md5.apk")
        return downloadManager.enqueue(request)//启动下载
    }
}
