package im.whale.alivia.mine

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import im.whale.alivia.localserver.LocalServer
import im.whale.alivia.main.MainActivity
import im.whale.alivia.start.AppHarness
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** A signed-in user of the app against the local server: taps and typing by what the screen shows. */
object MineUser {
    val app get() = AppHarness.app

    /** Starts the local server (set up by setUp: by default it offers no newer version), signs in and starts the app up to MainActivity. */
    fun start(setUp: LocalServer.() -> Unit = { setUpdateVersion(10005, "1.0.0", "") }): Pair<LocalServer, MainActivity> {
        val server = LocalServer.start(0)
        server.configureSdkSettings()
        server.setUp()
        AppHarness.pointAt(server)
        // WOSManager.init reads its WOS server from this setting (the company's cloud is aliyun)
        im.whale.wos.BuildConfig.WHALE_OSS_URL = server.baseUrl()
        AppHarness.signIn(server)
        AppHarness.launchApp()
        AppHarness.idle(3000)
        val main = AppHarness.followStarts() as MainActivity
        AppHarness.idle(1000)
        return server to main
    }

    /** start, then the "Me" tab. */
    fun startOnMine(): Pair<LocalServer, MainActivity> = start().also { openMine(it.second) }

    /** Taps the "Me" tab; a frame drawn after the pager's scroll time completes the scroll to it. */
    fun openMine(main: MainActivity) {
        tap(main, app.getString(im.whale.alivia.R.string.mine_title))
        AppHarness.idle(1000)
        main.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
    }

    /** The windows on top of activity, bottom first: its own, then its dialogs in the order shown. */
    private fun windows(activity: Activity): List<View> =
        listOf(activity.window.decorView) + ShadowDialog.getShownDialogs()
            .filter { it.isShowing && (it.ownerActivity == null || it.ownerActivity == activity) }.map { it.window!!.decorView }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (view.visibility != View.VISIBLE) return null
        // on screen, scrolled to if need be (not on a ViewPager's page beside the current one)
        if (match(view) && (view.getGlobalVisibleRect(Rect()) ||
                    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true) && view.getGlobalVisibleRect(Rect()))) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /** The visible view that matches, in the topmost window that has one. */
    fun view(activity: Activity, what: String, match: (View) -> Boolean): View =
        windows(activity).asReversed().firstNotNullOfOrNull { find(it, match) }
            ?: no("no $what on ${activity.javaClass.simpleName}: ${AppHarness.visibleTexts(activity)}")

    fun textView(activity: Activity, text: String) = view(activity, "\"$text\"") { it is TextView && it.text.toString() == text } as TextView

    /** Taps view, or the nearest view around it that answers taps. */
    fun tap(view: View) {
        var v = view
        while (!v.hasOnClickListeners()) v = v.parent as? View ?: no("$view does not answer taps")
        v.performClick()
        AppHarness.idle()
    }

    fun tap(activity: Activity, text: String) = tap(textView(activity, text))

    /** Taps the view with this id (icons without text). */
    fun tap(activity: Activity, id: Int) = tap(view(activity, app.resources.getResourceEntryName(id)) { it.id == id })

    /** Taps the n-th item of the list with this id. */
    fun tapItem(activity: Activity, listId: Int, n: Int, childId: Int = View.NO_ID) {
        val item = (view(activity, "list") { it.id == listId } as RecyclerView).getChildAt(n)
        tap(if (childId == View.NO_ID) item else item.findViewById<View>(childId)!!)
    }

    /** Types text into the field showing hint (replacing what it holds). */
    fun type(activity: Activity, hint: String, text: String) {
        val field = view(activity, "field \"$hint\"") { it is EditText && it.hint?.toString() == hint } as EditText
        field.requestFocus()
        field.setText(text)
        AppHarness.idle()
    }

    /** Answers the permission prompt activity shows (the system's permission screen): allow or deny all it asks for. */
    fun answerPermissions(activity: Activity, allow: Boolean) {
        val prompt = shadowOf(app).nextStartedActivity
        check(prompt?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) { "no permission prompt: $prompt" }
        val asked = prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        if (allow) shadowOf(app).grantPermissions(*asked)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(asked.size) { result }))
        AppHarness.idle()
    }

    /** The camera app: writes a photo to the EXTRA_OUTPUT of the capture request activity made and answers OK; returns the photo. */
    fun takePhoto(activity: Activity, color: Color): File {
        val request = shadowOf(app).nextStartedActivity
        check(request.action == MediaStore.ACTION_IMAGE_CAPTURE) { "not a capture request: $request" }
        val output = request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val photo = photo("camera.jpg", color)
        // the output's file (the FileProviders serve the pictures folder as "pictures")
        photo.copyTo(File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.lastPathSegment!!), overwrite = true)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null)
        AppHarness.idle()
        return photo
    }

    /** Goes back from child (finished) to parent with the result child set. */
    fun returnResult(child: Activity, parent: Activity) {
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        AppHarness.idle()
    }

    /** A JPEG photo (800x600, one colour) in the app's cache. */
    fun photo(name: String, color: Color): File {
        val image = BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { this.color = color; fillRect(0, 0, 800, 600) }.dispose()
        return File(app.cacheDir, name).also { ImageIO.write(image, "jpg", it) }
    }

    /** Puts photos into the phone's album (what MediaStore's image query answers, newest first). */
    fun album(vararg photos: File) {
        Album.photos = photos.toList()
        Robolectric.setupContentProvider(Album::class.java, MediaStore.AUTHORITY)
    }

    class Album : ContentProvider() {
        companion object {
            var photos = listOf<File>()
        }

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(projection).apply {
                photos.forEach { f -> addRow(projection!!.map { mapOf(MediaStore.Images.Media.DATA to f.path,
                    MediaStore.Images.Media.DISPLAY_NAME to f.name, MediaStore.Images.Media.SIZE to f.length())[it] }) }
            }

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    private fun no(what: String): Nothing = throw AssertionError(what)

    /** Waits (the main looper running) until done, e.g. for the server's reply. */
    fun await(what: String, done: () -> Boolean) {
        if (!AppHarness.waitFor(20_000, done)) no("timed out: $what")
    }

    /** The activity the app started last (since the last call), launched. */
    inline fun <reified T : Activity> next(): T = AppHarness.followStarts() as T
}
