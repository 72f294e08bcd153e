package im.whale.alivia.drawing

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import im.whale.alivia.R
import im.whale.alivia.drawing.ui.fragment.DrawingFragment
import im.whale.alivia.localserver.LocalServer
import im.whale.alivia.main.MainActivity
import im.whale.alivia.start.AppHarness
import im.whale.isd.common.DataCenter
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlin.math.abs

/**
 * The drawing jobs as a signed-in user does them: the app started against the local server (in
 * process), the drawing tab open; taps and drags are touch events on the shown views.
 */
object DrawingUser {
    lateinit var server: LocalServer

    /** Starts the server and the app (signed in), taps the "Drawing" tab and waits for its data. */
    fun openDrawingTab(): MainActivity {
        server = LocalServer.start(0)
        AppHarness.pointAt(server)
        im.whale.wos.BuildConfig.WHALE_OSS_URL = server.baseUrl() + "/" // WOSManager reads the WOS server here (aliyun companies)
        AppHarness.signIn(server)
        AppHarness.launchApp()
        var shown: Activity? = null
        waitUntil("the main screen") { shown = AppHarness.followStarts() ?: shown; shown is MainActivity }
        val main = shown as MainActivity
        while (shadowOf(main).nextStartedActivityForResult != null) Unit // the starts that led here
        tap(main, "Drawing")
        val tab = drawingFragment(main).binding
        waitUntil("styles and inspirations") { (tab.list.adapter?.itemCount ?: 0) > 0 && (tab.listArt.adapter?.itemCount ?: 0) > 0 }
        return main
    }

    fun drawingFragment(main: MainActivity): DrawingFragment =
        main.supportFragmentManager.fragments.filterIsInstance<DrawingFragment>().single()

    /** A picture generated on the drawing tab (1:1, Watercolor, prompt), shown on the result screen. */
    fun generated(prompt: String = "A lighthouse on a cliff"): Activity {
        val main = openDrawingTab()
        tap(main, "1:1")
        tap(main, "Watercolor")
        type(drawingFragment(main).binding.etPrompt, prompt)
        tap(drawingFragment(main).binding.btGenerate)
        val result = opened(main)
        waitUntil("the generated picture") { result.findViewById<ImageView>(R.id.iv_content)!!.drawable is BitmapDrawable }
        return result
    }

    /** The album's picture picked on the drawing tab: uploaded, then preprocessing opens its part screen. */
    fun photoInPreprocess(): Pair<Activity, Activity> {
        Robolectric.setupContentProvider(TestGallery::class.java, "media")
        TestGallery.pictures.add(picture("album.png", 300, 200))
        val main = openDrawingTab()
        shadowOf(AppHarness.app).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tap(drawingFragment(main).binding.ivImg)
        tap(dialog(main, "photoDialog").findViewById<RecyclerView>(R.id.list_photo)!!.getChildAt(0))
        val pre = opened(main)
        val part = opened(pre)
        waitUntil("the photo's parts") {
            server.requests("/agi/agi/draw/extra/mask").isNotEmpty() && part.findViewById<View>(R.id.ll_loading)!!.visibility == View.GONE &&
                part.findViewById<ImageView>(R.id.iv_content)!!.drawable != null
        }
        return pre to part
    }

    /** On the part screen: taps the middle part of the picture and confirms; back on the preprocessing screen. */
    fun cutOutMiddle(part: Activity): Activity {
        val view = part.findViewById<View>(R.id.iv_content)!!
        tapAt(view, view.width / 2f, view.height / 2f)
        tap(part.findViewById(R.id.tv_confirm)!!)
        val pre = starters[part]!!.first
        shownAfter(pre.findViewById(R.id.iv_content)!!) { back(part) }
        return pre
    }

    private val starters = mutableMapOf<Activity, Pair<Activity, Intent>>()

    /** The activity that parent starts (now or after its work in the background), shown. */
    fun opened(parent: Activity): Activity {
        waitUntil("$parent starts a screen") { shadowOf(parent).peekNextStartedActivityForResult() != null }
        val started = shadowOf(parent).nextStartedActivityForResult
        val child = AppHarness.launch(started.intent)
        starters[child] = parent to started.intent
        return child
    }

    /** Once child has finished, hands its result to the activity that started it. */
    fun back(child: Activity): Activity {
        waitUntil("$child finishes") { child.isFinishing }
        val (parent, intent) = starters.remove(child)!!
        shadowOf(parent).receiveResult(intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        AppHarness.idle()
        return parent
    }

    /** Lets the app run (the main looper, and real time for the server, uploads and image loads) until condition holds. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            AppHarness.idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Does action, then waits until view shows another picture, and gives it. */
    fun shownAfter(view: ImageView, action: () -> Unit): Bitmap {
        val before = view.drawable
        action()
        waitUntil("a new picture") { view.drawable !== before && view.drawable is BitmapDrawable }
        return shown(view)
    }

    /** The window of the dialog fragment shown under tag. */
    fun dialog(activity: Activity, tag: String): View =
        ((activity as FragmentActivity).supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView

    /** The shown text view (in root) whose text is text. */
    fun find(root: View, text: String): TextView =
        all(root).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" among " + texts(root))

    /** Taps the text's view (or the clickable view holding it) in the activity or its shown dialogs. */
    fun tap(activity: Activity, text: String) {
        val roots = listOf(activity.window.decorView) + ((activity as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<DialogFragment>()?.mapNotNull { it.dialog?.window?.decorView } ?: emptyList())
        var v: View = roots.reversed().firstNotNullOfOrNull { r -> all(r).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text } }
            ?: throw AssertionError("no \"$text\" among " + roots.flatMap { texts(it) })
        while (!v.isClickable && v.parent is View) v = v.parent as View
        tap(v)
    }

    /** A finger's tap in the middle of view (a disabled view ignores it). */
    fun tap(view: View) = tapAt(view, view.width / 2f, view.height / 2f)

    fun tapAt(view: View, x: Float, y: Float) = drag(view, listOf(x to y))

    /** A finger put down at the first point, moved through the others and lifted at the last. */
    fun drag(view: View, points: List<Pair<Float, Float>>) {
        val t = SystemClock.uptimeMillis()
        fun event(action: Int, p: Pair<Float, Float>) {
            val e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, p.first, p.second, 0)
            view.dispatchTouchEvent(e)
            e.recycle()
        }
        event(MotionEvent.ACTION_DOWN, points.first())
        points.drop(1).forEach { event(MotionEvent.ACTION_MOVE, it) }
        event(MotionEvent.ACTION_UP, points.last())
        AppHarness.idle()
    }

    fun type(edit: EditText, text: String) {
        edit.requestFocus()
        edit.setText(text)
        AppHarness.idle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The picture an image view shows. */
    fun shown(view: ImageView): Bitmap = (view.drawable as BitmapDrawable).bitmap

    fun decode(data: ByteArray): Bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)

    fun decode(file: File): Bitmap = decode(file.readBytes())

    /** What the app put into the object store (not what the server generated). */
    fun uploads() = server.uploadedObjects().filter { it.store != "generated" }

    /** The object the server holds at url, decoded. */
    fun objectAt(url: String): Bitmap = decode(server.`object`(url).data)

    /** Whether actual shows expected (scaled to actual's size; colours within a small tolerance). */
    fun samePicture(expected: Bitmap, actual: Bitmap): Boolean {
        if (abs(expected.width * actual.height - expected.height * actual.width) > expected.width + expected.height) return false
        val scaled = Bitmap.createScaledBitmap(expected, actual.width, actual.height, true)
        var diff = 0L
        for (y in 0 until actual.height step 4) for (x in 0 until actual.width step 4) {
            val a = scaled.getPixel(x, y)
            val b = actual.getPixel(x, y)
            diff += abs(Color.red(a) - Color.red(b)) + abs(Color.green(a) - Color.green(b)) + abs(Color.blue(a) - Color.blue(b))
        }
        return diff / ((actual.width / 4 + 1) * (actual.height / 4 + 1)) < 24
    }

    /** A png the test makes in the app's files: blue, a red square in the middle, a green one in the top left corner. */
    fun picture(name: String, w: Int, h: Int): File {
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.BLUE)
        canvas.drawRect(w / 3f, h / 3f, w * 2 / 3f, h * 2 / 3f, Paint().apply { color = Color.RED })
        canvas.drawRect(0f, 0f, w / 6f, h / 6f, Paint().apply { color = Color.GREEN })
        val file = File(AppHarness.app.filesDir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** A gateway call as the signed-in user (for what the test sets up beforehand). */
    fun api(path: String, body: JSONObject): JSONObject {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("token", DataCenter.getInstance().token)
        c.outputStream.use { it.write(body.toString().toByteArray()) }
        return JSONObject(c.inputStream.use { it.readBytes().decodeToString() })
    }

    fun all(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)

    fun texts(root: View): List<String> = all(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
}
