/*
 * Inflater factory that builds each view first through the AppCompat delegate, and otherwise by
 * reflection on a fully qualified class name. For TextViews it then re-reads the text and hint
 * resource ids from the layout attributes and looks them up again through the context's Resources.
 * Reflected constructors are cached per class name. Any failure is printed and yields null, so the
 * inflater falls back to its own view creation.
 */
package im.whale.isd.common.resource

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import im.whale.isd.common.R
import java.lang.reflect.Constructor
import java.util.HashMap

/******************************************************************************
 * *
 * 用途：I18N 布局文件替换工厂，通过这个 ViewFactory 重新读取 TextView 的 text、hint 资源并设置
 */
class I18NLayoutInflaterFactory(val delegate: AppCompatDelegate) : LayoutInflater.Factory2 {
  /**
   * Only successful lookups are stored, so a class name that fails is looked up again on every
   * inflation.
   */
  private val sConstructorMap = HashMap<String, Constructor<out View>>()

  override fun onCreateView(
      parent: View?,
      name: String,
      context: Context,
      attrs: AttributeSet
  ): View? = try {
    // 委托给代理进行创建
    var view = createViewFromDelegate(parent, name, context, attrs) ?: createViewFromConstructor(name, context, attrs)

    if (view is TextView) {
      val typedArray = context.resources.obtainAttributes(attrs, R.styleable.ResPatchText)

      // A 0 id means the attribute is absent or holds a literal string rather than a reference, so
      // the text the view's constructor already set stays.
      val resText = typedArray.getResourceId(R.styleable.ResPatchText_android_text, 0)
      val hintText = typedArray.getResourceId(R.styleable.ResPatchText_android_hint, 0)

      if (resText != 0) view.text = context.resources.getText(resText)
      if (hintText != 0) view.hint = context.resources.getText(hintText)

      typedArray.recycle()
    }

    view
  } catch (e: Exception) {
    e.printStackTrace()
    null
  }

  private fun createViewFromDelegate(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
    return try {
      delegate.createView(parent, name, context, attrs)
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }

  private fun createViewFromConstructor(
      name: String,
      context: Context,
      attrs: AttributeSet
  ): View? {
    // Short names without a dot, such as TextView, are not loaded here and are left to the
    // inflater.
    if (name.indexOf('.') == -1) return null

    val constructor = findConstructor(context, name)

    return constructor?.let {
      try {
        return@let it.newInstance(context, attrs)
      } catch (e: Throwable) {
        e.printStackTrace()
        return@let null
      }
    }
  }

  private fun findConstructor(context: Context, name: String): Constructor<out View>? {
    var constructor = sConstructorMap[name]

    if (constructor == null) {
      try {
        constructor = context.classLoader.loadClass(name)
          .asSubclass(View::class.java)
          .getConstructor(Context::class.java, AttributeSet::class.java)

        sConstructorMap[name] = constructor
      } catch (e: Throwable) {
        e.printStackTrace()
      }
    }

    return constructor
  }

  /**
   * The older three-argument entry point is not handled, and null defers creation to the inflater.
   */
  override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? = null
}
