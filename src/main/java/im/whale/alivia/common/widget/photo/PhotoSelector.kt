/*
 * Singleton that lets an activity pick an image, either from the device album or by taking a new
 * photo with the camera. createLauncher must run first for an activity: it registers a camera
 * launcher and a permission launcher and stores them in a SelectorBean keyed by the activity's
 * localClassName. selectPhoto or requestPermissionAndSelectPhoto then stores a callback in that
 * bean and shows a dialog of album paths, newest first. A tapped item is reported straight away,
 * while "take photo" starts the camera and reports the file path held in photoPath once the camera
 * returns.
 */
package im.whale.alivia.common.widget.photo

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import com.tellalor.base.utils.ToastUtil

import im.whale.alivia.R
import im.whale.alivia.drawing.widget.DrawPhotoSelectDialog
import im.whale.isd.common.utils.PermissionsUtil

import java.io.File

/**
 * The constructor is private, so the only instance comes from getInstance.
 */
class PhotoSelector private constructor() {

    companion object {
        @Volatile
        private var instance: PhotoSelector? = null

        fun getInstance(): PhotoSelector {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) instance = PhotoSelector()
                }
            }
            return instance!!
        }
    }

    /**
     * Keyed by localClassName, so two live instances of the same activity class share one entry,
     * and the one registered last overwrites the other.
     */
    private val launchers = HashMap<String, SelectorBean>()
    /**
     * Written by openCamera just before the camera starts and read by the camera result callback;
     * one field is shared by every activity.
     */
    private var photoPath: String = ""

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, so this
     * belongs in onCreate. Calling it again for the same class replaces the bean and drops any
     * callback already stored.
     */
    fun createLauncher(
        activity: FragmentActivity,
    ) {
        Log.e("==PhotoSelector==", "=key=${activity.localClassName}")

        val launcher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Any result other than RESULT_OK, such as the user backing out of the camera, is
            // reported as onError.
            if (it.resultCode == Activity.RESULT_OK) {
                launchers[activity.localClassName]?.callback?.onSuccess(photoPath)
            } else {
                launchers[activity.localClassName]?.callback?.onError("Take photo failed")
            }
        }

        val launcher1 = activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            if (result.values.all { it }) {
                showPhotoDialog(activity, queryAlbum(activity))
            } else {
                ToastUtil.toastMsg(activity.getString(R.string.permission_storage_and_camera))
            }
        }
        val bean = SelectorBean()
        bean.launcher = launcher
        bean.permissionLauncher = launcher1
        launchers[activity.localClassName] = bean
    }

    /**
     * After removal, the select methods find no bean, so their callbacks go nowhere, although the
     * dialog still appears.
     */
    fun releaseLauncher(activity: FragmentActivity) {
        launchers.remove(activity.localClassName)
    }

    fun releaseAllLauncher() {
        launchers.clear()
    }

    /**
     * If createLauncher was not called for this activity, the safe call stores nothing. The dialog
     * still shows, but the selection reaches no callback.
     */
    fun selectPhoto(activity: FragmentActivity, callback: OnPhotoSelectCallback) {
        launchers[activity.localClassName]?.callback = callback
        showPhotoDialog(activity, queryAlbum(activity))
    }

    fun requestPermissionAndSelectPhoto(activity: FragmentActivity, callback: OnPhotoSelectCallback) {
        launchers[activity.localClassName]?.callback = callback

        if (PermissionsUtil.hasPermissions(
                activity,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            showPhotoDialog(activity, queryAlbum(activity))
        } else {
            // If the system would show a rationale for any of the three permissions, the user is
            // sent to app settings instead of being asked again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) || ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) || ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.CAMERA
                )
            ) {
                PermissionsUtil.goToSetting(activity)
                ToastUtil.toastMsg(activity.getString(R.string.permission_storage_and_camera))
            } else {
                // The result arrives in the permission callback registered in createLauncher,
                // which opens the dialog on full grant.
                launchers[activity.localClassName]?.permissionLauncher?.launch(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            }
        }
    }

    /**
     * Does nothing when no camera launcher is registered for this activity.
     */
    private fun openCamera(activity: FragmentActivity) {
        launchers[activity.localClassName]?.launcher?.let {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            var photoUri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //适配android N
                // The name has the form fr_crop_<current millis>.jpg, so each capture goes to a
                // new file in the app-specific Pictures directory.
                val fileName = String.format("fr_crop_%s.jpg", System.currentTimeMillis())
                val picturesDir = Environment.DIRECTORY_PICTURES
                val mPhotoFile = File(
                    activity.getExternalFilesDir(picturesDir),
                    fileName
                )
                photoPath = mPhotoFile.absolutePath
                photoUri = FileProvider.getUriForFile(
                    activity,
                    activity.packageName + ".AliviaFileProvider",
                    mPhotoFile
                )
            } else {
                val fileName = String.format("fr_crop_%s.jpg", System.currentTimeMillis())
                val picturesDir = Environment.DIRECTORY_PICTURES
                val mPhotoFile = File(
                    activity.getExternalFilesDir(picturesDir), fileName
                )
                photoPath = mPhotoFile.absolutePath
                photoUri = Uri.fromFile(mPhotoFile)
            }

            // EXTRA_OUTPUT tells the camera app to write the full image to this URI, which is why
            // the callback gets photoPath rather than anything from the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            it.launch(intent)
        }
    }

    /**
     * Returns the DATA column (file paths) of all external images, sorted by DATE_ADDED
     * descending. It returns an empty list when the cursor is null or empty, or when any exception
     * occurs.
     */
    fun queryAlbum(context: Context): List<String> {
        try {
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val resolver = context.contentResolver
            val cursor = resolver.query(
                uri, arrayOf(
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DATE_ADDED
                ), null, null, MediaStore.Images.Media.DATE_ADDED + " desc"
            )
            if (null != cursor && cursor.count != 0) {
                val images_all = ArrayList<String>()
                while (cursor.moveToNext()) {
                    val path =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    images_all.add(path)
                }
                cursor.close()
                return images_all
            } else {
                cursor?.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ArrayList()
    }

    private fun showPhotoDialog(activity: FragmentActivity, list: List<String>) {
        Log.e("==PhotoSelector==", "=showPhotoDialog=${activity.localClassName}")
        // Each call builds a new dialog. The dialog is dismissed only
        // on selection, not when the camera is opened.
        val dialog = DrawPhotoSelectDialog()
        dialog.setCallback(object : DrawPhotoSelectDialog.CallBack {
            override fun onSelectResult(position: Int, item: String) {
                // Reports the path string of the tapped album entry.
                launchers[activity.localClassName]?.callback?.onSuccess(item)
                dialog.dismissAllowingStateLoss()
            }

            override fun onTakePhoto() {
                openCamera(activity)
            }
        })
        dialog.setData(list)
        dialog.show(
            activity.supportFragmentManager, "photoDialog"
        )
    }

    /**
     * Holds one activity's two launchers and its current callback. The launchers are set by
     * createLauncher, and the callback by the select methods.
     */
    private inner class SelectorBean {
        var launcher: ActivityResultLauncher<Intent>? = null
        var callback: OnPhotoSelectCallback? = null
        var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    }

    /**
     * onSuccess receives either an album path or the camera file path. onError is raised only by a
     * failed camera result.
     */
    interface OnPhotoSelectCallback {
        fun onSuccess(path: String)

        fun onError(msg: String)
    }
}
