/*
 * Annotation processor that hands code generation to DirectRetrofitCodeBuilder for each class
 * marked DirectRetrofit. It writes into the directory given by the kapt.kotlin.generated option.
 * init must run before process, since it fills the lateinit tool fields that generateImpl reads.
 * Each round, process collects the annotated elements and calls generateImpl once for each.
 */
package com.im.whale.direct_retrofit_processor.processor

import com.im.whale.direct_retrofit_processor.annotation.DirectRetrofit
import javax.annotation.processing.AbstractProcessor
import javax.annotation.processing.Filer
import javax.annotation.processing.Messager
import javax.annotation.processing.ProcessingEnvironment
import javax.annotation.processing.RoundEnvironment
import javax.lang.model.SourceVersion
import javax.lang.model.element.Element
import javax.lang.model.element.TypeElement
import javax.lang.model.util.Elements
import javax.lang.model.util.Types
import javax.tools.Diagnostic

class DirectRetrofitProcessor: AbstractProcessor() {

    companion object {
        const val KAPT_KOTLIN_GENERATED_OPTION_NAME = "kapt.kotlin.generated"
    }

    private lateinit var mMessager: Messager
    private lateinit var mFiler: Filer
    private lateinit var mTypeUtils: Types
    private lateinit var mElements: Elements


    override fun init(processingEnv: ProcessingEnvironment?) {
        super.init(processingEnv)
        // The !! throws if the environment is null, so none of the tool fields below get set.
        mMessager = processingEnv!!.messager
        mFiler = processingEnv.filer
        mTypeUtils = processingEnv.typeUtils
        mElements = processingEnv.elementUtils
    }

    override fun getSupportedAnnotationTypes(): MutableSet<String> {
        return mutableSetOf(DirectRetrofit::class.qualifiedName!!)
    }

    override fun getSupportedSourceVersion(): SourceVersion {
        return SourceVersion.latestSupported()
    }

    override fun process(annotations: MutableSet<out TypeElement>?, roundEnv: RoundEnvironment?): Boolean {
        // If a round has no supported annotation, false is returned and nothing is claimed, so
        // other processors can still handle it.
        if (annotations.isNullOrEmpty()){
            return false
        }
        // If the kapt output option is missing, nothing is generated and false is returned.
        val kaptKotlinGeneratedDir = processingEnv.options[KAPT_KOTLIN_GENERATED_OPTION_NAME] ?: return false


        roundEnv?.let {
            val elements = roundEnv.getElementsAnnotatedWith(DirectRetrofit::class.java)
            elements?.forEach {
                // The cast holds because DirectRetrofit targets only classes, and every class-like
                // element is a TypeElement.
                generateImpl(it as TypeElement,kaptKotlinGeneratedDir)
            }

        }


        // Returning true claims DirectRetrofit, so later processors are not asked to handle it.
        return true;
    }
    private fun generateImpl(sourceElement: TypeElement,kaptKotlinGeneratedDir: String){
        val packageName = mElements.getPackageOf(sourceElement).qualifiedName.toString()

        // For a source class Api in package com.x, the generated class is com.x.ApiImpl.
        val implClassName = "${sourceElement.simpleName}Impl"

        mMessager.printMessage(Diagnostic.Kind.NOTE,"生成${packageName}.${implClassName}中...")
        //生成代码
        DirectRetrofitCodeBuilder(kaptKotlinGeneratedDir,implClassName,packageName,sourceElement,mMessager,mElements,mTypeUtils).buildFile()
        mMessager.printMessage(Diagnostic.Kind.NOTE,"${packageName}.${implClassName}生成成功, 存放在${kaptKotlinGeneratedDir}/${packageName.replace('.','/')}")

    }
}
