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
        // Resources made from assets load drawable classes with the system class loader; take the
        // base's loader, as the screen's own resources do (where the field is not reachable, the
        // default stays).
        try {
            val loader = Resources::class.java.getDeclaredField("mClassLoader").apply { isAccessible = true }
            loader.set(this, loader.get(base))
        } catch (e: Exception) {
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
