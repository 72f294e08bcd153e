/*
 * Creates a ViewBinding by reflection from a generic type such as a base class's generic
 * superclass. It takes the first type argument as the binding class and calls that class's static
 * inflate(LayoutInflater) method.
 */
package im.whale.isd.common.utils

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ViewBindingHelper {
    companion object {
        fun getViewBinding(type: Type, inflater: LayoutInflater): ViewBinding? {
            var viewBinding: ViewBinding? = null
            // If the type is not parameterized, or its first argument is not a Class, the cast
            // throws here. This happens outside the try, so the caller gets that exception.
            val tClass = (type as ParameterizedType).actualTypeArguments[0] as Class<*>
            try {
                val inflate = tClass
                    .getDeclaredMethod("inflate", LayoutInflater::class.java)
                // The receiver is null because inflate is static. If the method is missing or the
                // call fails, the stack trace is printed and null is returned.
                viewBinding = inflate.invoke(null, inflater) as ViewBinding
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return viewBinding
        }
    }
}
