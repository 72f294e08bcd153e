/*
 * Resolves view models for activities and fragments through ViewModelProvider with an
 * AndroidViewModelFactory, and reads a class's first superclass type argument by reflection.
 */
package im.whale.isd.common.ext

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import im.whale.isd.common.base.BaseViewModel
import java.lang.reflect.ParameterizedType

/**
 * 获取对象父类的第一个泛型参数类型
 */
fun <VM> getVmClazz(obj: Any): VM {
    // For class A : Base<MyVm>() this returns MyVm's Class; if the direct superclass is not
    // parameterized, the cast throws ClassCastException.
    return (obj.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as VM
}

@Deprecated("已过时的方法，现在可以直接使用Ktx函数 viewmodels()获取")
inline fun <reified VM : BaseViewModel> AppCompatActivity.getViewModel(): VM =
    ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(this.application))
        .get(VM::class.java)

@Deprecated("已过时的方法，现在可以直接使用Ktx函数 viewmodels()获取")
inline fun <reified VM : BaseViewModel> Fragment.getViewModel(): VM =
    ViewModelProvider(
        this,
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    ).get(VM::class.java)

/**
 * Scoped to the host activity, so fragments of one activity share the instance.
 */
@Deprecated("已过时的方法，现在可以直接使用Ktx函数 activityViewModels()获取")
inline fun <reified VM : BaseViewModel> Fragment.getActivityViewModel(): VM =
    ViewModelProvider(
        requireActivity(),
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    ).get(VM::class.java)
