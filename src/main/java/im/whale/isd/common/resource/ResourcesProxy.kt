package im.whale.isd.common.resource

import android.content.res.Resources

/**
 * The resources of a screen with the language pack applied: a string whose name the pack of the
 * current language ("lang") has is read from the pack; everything else comes from [base]'s assets.
 */
@Suppress("DEPRECATION")
class ResourcesProxy(private val i18NPatch: I18NPatch, base: Resources) :
    Resources(base.assets, base.displayMetrics, base.configuration) {

    init {
        // This constructor gives the drawable inflater the system class loader; drawables named by class
        // in XML (the framework's own, e.g. a ProgressBar's) must come from base's loader.
        try {
            val field = Resources::class.java.getDeclaredField("mClassLoader")
            field.isAccessible = true
            field.set(this, field.get(base))
        } catch (ignore: Exception) {
        }
    }

    private fun patched(id: Int): CharSequence? {
        val language = i18NPatch.getCurrentLanguage() ?: return null
        val name = try {
            if (getResourceTypeName(id) != "string") return null
            getResourceEntryName(id)
        } catch (e: NotFoundException) {
            return null
        }
        return i18NPatch.getText(language.locale.value, name)
    }

    override fun getText(id: Int): CharSequence = patched(id) ?: super.getText(id)

    override fun getText(id: Int, def: CharSequence?): CharSequence? = patched(id) ?: super.getText(id, def)
}
