/*
 * Generates, from one source interface element, a Kotlin file holding a class that extends
 * BaseDirectRetrofit and wraps each interface method in a callback-style call. The generate chain
 * runs in a fixed order. First, addRetrofitInterface mirrors the methods into a private nested
 * Retrofit interface returning Call<T> and records them in methodElementList. Next, addCompanion
 * and addConfigApi add the observe factory and chainable setters. Last, generateImplMethod writes
 * one public method per recorded element. implClassName is set before the chain and
 * implRetrofitClassName inside its first step, and later steps read both lateinit fields, so
 * reordering the steps would read them uninitialized or find methodElementList empty. Methods
 * marked with CommonCache also read and write a timestamped JSON entry through getMMapCache and
 * setMMapCache.
 */
package com.im.whale.direct_retrofit_processor.processor

import com.squareup.kotlinpoet.AnnotationSpec
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.CodeBlock
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.LambdaTypeName
import com.squareup.kotlinpoet.ParameterSpec
import com.squareup.kotlinpoet.ParameterizedTypeName.Companion.parameterizedBy
import com.squareup.kotlinpoet.TypeName
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.asTypeName
import com.squareup.kotlinpoet.jvm.jvmStatic
import java.io.File
import java.util.concurrent.TimeUnit
import javax.annotation.processing.Messager
import javax.lang.model.element.AnnotationMirror
import javax.lang.model.element.ExecutableElement
import javax.lang.model.element.TypeElement
import javax.lang.model.type.TypeMirror
import javax.lang.model.util.Elements
import javax.lang.model.util.Types
import javax.tools.Diagnostic

/**
 * Holds the processing-environment utilities for one source type; its mutable fields are filled in
 * as generate proceeds, and buildFile writes the file built from sourceElement.
 */
class DirectRetrofitCodeBuilder(
    private val kaptKotlinGeneratedDir: String,
    private val fileName: String,
    private val targetPackageName: String,
    val sourceElement: TypeElement,
    val mMessager: Messager,
    val mElements: Elements,
    val mTypeUtils: Types
) {
    private val baseDirectRetrofit =
        ClassName("com.im.whale.base.direct_retrofit", "BaseDirectRetrofit")
    private val call = ClassName("retrofit2", "Call")
    private val commonCache =
        ClassName("com.im.whale.direct_retrofit_processor.annotation", "CommonCache")
    private val baseDirectRetrofitCallback =
        ClassName("com.im.whale.base.direct_retrofit", "BaseDirectRetrofitCallback")
    private val simpleApiExceptionHandler =
        ClassName("com.im.whale.base.direct_retrofit", "SimpleApiExceptionHandler")
    private val simpleNetExceptionHandler =
        ClassName("com.im.whale.base.direct_retrofit", "SimpleNetExceptionHandler")
    private val completeState = ClassName("com.im.whale.base.direct_retrofit", "CompleteState")
    private val system = ClassName("java.lang", "System")
    private val timeUnit = ClassName("java.util.concurrent", "TimeUnit")
    private val gson = ClassName("com.google.gson", "Gson")
    /**
     * Assigned at the start of generate and used as the return type of baseUrl, the setters and
     * observe; reading it before generate runs throws UninitializedPropertyAccessException.
     */
    lateinit var implClassName: ClassName
    /**
     * Assigned by addRetrofitInterface with an empty package, so the emitted create(...) call
     * names the nested interface by its simple name inside the generated class; generateImplMethod
     * needs it set first.
     */
    lateinit var implRetrofitClassName: ClassName
    /**
     * Nullable so observe can be given null; the emitted callbacks then take their ?: run branch
     * and invoke without launching.
     */
    private val coroutineScope: TypeName =
        ClassName("kotlinx.coroutines", "CoroutineScope").copy(nullable = true)
    /**
     * Filled by addRetrofitInterface in the order of the source type's members and read by
     * generateImplMethod.
     */
    val methodElementList = mutableListOf<ExecutableElement>()

    fun buildFile() {
        // KotlinPoet places the file under kaptKotlinGeneratedDir in subdirectories matching
        // targetPackageName.
        generate(FileSpec.builder(targetPackageName, fileName))
            .build()
            .writeTo(File(kaptKotlinGeneratedDir))
    }

    private fun generate(builder: FileSpec.Builder): FileSpec.Builder = builder.apply {
        // The emitted callbacks call lifecycleScope?.launch as raw text, which KotlinPoet cannot
        // see as a type reference, so this import must be added explicitly.
        addImport("kotlinx.coroutines", "launch")
        TypeSpec.classBuilder(fileName).run {
            // Must be assigned before the chain below, since addCompanion and addConfigApi both
            // read it.
            implClassName = ClassName(targetPackageName, fileName)
            // The KDoc links back to the source type, and the private constructor leaves the
            // companion's observe as the only way for callers to create an instance.
            val typeSpec = addKdoc("DirectRetrofit生成类\n")
                .addKdoc("生成自 [%N][%T]", sourceElement.simpleName, sourceElement.asType())
                .superclass(baseDirectRetrofit)
                .addFunction(
                    FunSpec.constructorBuilder()
                        .addModifiers(KModifier.PRIVATE)
                        .build()
                )
                .let { addRetrofitInterface(it) }
                .let { addCompanion(it) }
                .let { addConfigApi(it) }
                .let { generateImplMethod(it) }
                .build()
            builder.addType(typeSpec)
        }
    }

    private fun addRetrofitInterface(builder: TypeSpec.Builder): TypeSpec.Builder =
        builder.run {
            // Named after the source type plus Retrofit; each source method becomes an abstract
            // function with the same name and parameters returning Call<T>, the shape Retrofit's
            // create works with.
            val retrofitInterfaceSpec =
                TypeSpec.interfaceBuilder(sourceElement.simpleName.toString() + "Retrofit")
                    .addModifiers(KModifier.PRIVATE)
                    .let {
                        // Members that are not executable, such as fields, are skipped by the safe
                        // cast; every executable member is both mirrored here and recorded for
                        // generateImplMethod.
                        sourceElement.enclosedElements.forEach { element ->
                            val method = element as? ExecutableElement ?: return@forEach
                            methodElementList.add(method)


                            val methodSpec =
                                FunSpec.builder(method.simpleName.toString())
                                    .addModifiers(KModifier.ABSTRACT).let { m ->
                                        method.parameters.forEach { variableElement ->
                                            ParameterSpec.builder(
                                                variableElement.simpleName.toString(),
                                                asKotlinTypeName(variableElement.asType())
                                            ).run {
                                                // Only annotations whose package is retrofit2.http,
                                                // such as Path or Query, are copied onto the
                                                // parameter; any others are dropped from the
                                                // interface.
                                                variableElement.annotationMirrors.forEach { anno ->
                                                    if (mElements.getPackageOf(anno.annotationType.asElement()).qualifiedName.toString() == "retrofit2.http") {
                                                        addAnnotation(
                                                            copyAnnotation(anno)
                                                        )
                                                    }
                                                }
                                                m.addParameter(build())
                                            }
                                        }

                                        // The Kotlin-mapped return type is rendered to text and
                                        // used as the name of a package-less ClassName, so a
                                        // source method returning T gets Call<T> here.
                                        val returnType = call.parameterizedBy(
                                            ClassName(
                                                "",
                                                asKotlinTypeName(method.returnType).toString()
                                            )
                                        )
                                        m.returns(returnType)
                                    }
                            // Method-level annotations from retrofit2.http, such as GET or POST
                            // with their path, are copied the same way so the interface carries
                            // the HTTP verb and URL.
                            method.annotationMirrors.forEach { anno ->
                                if (mElements.getPackageOf(anno.annotationType.asElement()).qualifiedName.toString() == "retrofit2.http") {
                                    methodSpec.addAnnotation(
                                        copyAnnotation(anno)
                                    )
                                }
                            }
                            it.addFunction(methodSpec.build())
                        }
                        it.build()
                    }
            implRetrofitClassName =
                ClassName("", sourceElement.simpleName.toString() + "Retrofit")
            addType(retrofitInterfaceSpec)
        }

    private fun addCompanion(builder: TypeSpec.Builder): TypeSpec.Builder = builder.run {
        val companionBuilder = TypeSpec.companionObjectBuilder()
        // Placed in a companion so callers write the generated class name followed by
        // observe(scope), the sole factory given the private constructor.
        companionBuilder.addFunction(generateObserverFromCoroutineScope())
        addType(companionBuilder.build())
    }

    private fun addConfigApi(builder: TypeSpec.Builder): TypeSpec.Builder = builder.run {
        // Stores into the inherited baseUrl property, which each generated method passes to
        // create; returning this lets calls chain, e.g.
        // observe(scope).baseUrl(url).someMethod(...).
        addFunction(
            FunSpec.builder("baseUrl")
                .addParameter(
                    ParameterSpec(
                        "baseUrl",
                        String::class.asTypeName()
                    )
                )
                .addStatement("this.baseUrl = baseUrl")
                .addStatement("return this")
                .returns(implClassName)
                .build()
        )


        // Accepts a nullable (errmsg, errno) lambda; the emitted body wraps it in an anonymous
        // SimpleApiExceptionHandler so onUnSuccess can call process on it.
        addFunction(
            FunSpec.builder("unSuccessHandler")
                .addParameter(
                    ParameterSpec.builder(
                        "apiExceptionHandler",
                        LambdaTypeName.get(
                            parameters = listOf(
                                ParameterSpec("errmsg", String::class.asTypeName()),
                                ParameterSpec("errno", Int::class.asTypeName())
                            ),
                            returnType = Unit::class.asTypeName()
                        ).copy(true)
                    ).build()
                ).apply {
                    beginControlFlow("this.apiExceptionHandler = object: %T()", simpleApiExceptionHandler)
                    // The override is built as a FunSpec only to get its rendered text, which is
                    // pasted inside the object body; the generated process forwards both arguments
                    // to the lambda and does nothing when it is null.
                    val stringBuilder = FunSpec.builder("process")
                        .addModifiers(KModifier.OVERRIDE)
                        .addParameter("errmsg", String::class.asTypeName())
                        .addParameter("errno", Int::class.asTypeName())
                        .addStatement("apiExceptionHandler?.invoke(errmsg, errno)")
                        .build().toString()
                        .trimMargin()
                    addCode(CodeBlock.builder().add(stringBuilder).build())
                    endControlFlow()
                    addStatement("return this")
                    returns(
                        implClassName
                    )
                }.build()
        )

        // Omitting the argument stores BaseDirectRetrofitCallback.defaultNetExceptionHandler,
        // while passing null stores null, after which onFail falls back to
        // defaultNetExceptionHandler.
        addFunction(
            FunSpec.builder("netErrorHandler")
                .addParameter(
                    ParameterSpec.builder(
                        "netExceptionHandler",
                        simpleNetExceptionHandler.copy(true)
                    ).defaultValue("%T.defaultNetExceptionHandler", baseDirectRetrofitCallback).build()
                )
                .addStatement("this.netExceptionHandler = netExceptionHandler")
                .addStatement("return this")
                .returns(implClassName)
                .build()
        )
    }

    private fun generateImplMethod(builder: TypeSpec.Builder): TypeSpec.Builder = builder.run {
        // Emits one public method per recorded source method with the same name and parameters,
        // returning Unit and delivering the result through a callback lambda that is always the
        // last parameter.
        methodElementList.forEach {
            val methodBuilder = FunSpec
                .builder(it.simpleName.toString())
                .addKdoc((mElements.getDocComment(it) ?: "") + "\n")
                .addKdoc("生成自 [%N][%T]", it.simpleName, ClassName(targetPackageName, sourceElement.simpleName.toString() + "." + it.simpleName))
                .returns(Unit::class.asTypeName())
                .apply {
                    // Parameters are re-declared with mapped types but without their Retrofit
                    // annotations, which only the nested interface carries.
                    it.parameters.forEach { parameterSpec ->
                        parameterSpec.apply {
                            addParameter(
                                ParameterSpec.builder(
                                    this.simpleName.toString(),
                                    asKotlinTypeName(asType())
                                ).build()
                            )
                        }
                    }
                    addCode(
                        with(CodeBlock.builder()) {
                            // The Retrofit call is built before any cache lookup because the
                            // default cache key comes from call.request().url; each argument is
                            // passed positionally followed by a comma.
                            addStatement(
                                "val call = create(%T::class.java, baseUrl).%N(",
                                implRetrofitClassName,
                                it.simpleName
                            )
                            it.parameters.forEach { transParameter ->
                                addStatement("%N,", transParameter.simpleName)
                            }
                            addStatement(")")
                            build()
                        }
                    )
                }

            // Fallbacks for an omitted CommonCache value are SECONDS and 0, since elementValues
            // holds only explicitly written members. With saveTime left at 0 the freshness test
            // below passes only if the stored timestamp lies ahead of the clock.
            var saveUnit = TimeUnit.SECONDS.name
            // Matched by simple name only, so an annotation named CommonCache counts whatever its
            // package.
            val cache = it.annotationMirrors.find { anno ->
                mTypeUtils.asElement(anno.annotationType).simpleName.toString() == commonCache.simpleName
            }
            var saveTime = 0L
            cache?.elementValues?.forEach { annoValue ->
                val annoName = annoValue.key.simpleName.toString()
                val value = annoValue.value
                // saveTime is cast to Long, so that annotation element must be of type long; the
                // timeUnit enum constant renders as its name, e.g. MINUTES, which is spliced into
                // TimeUnit.MINUTES below.
                when(annoName) {
                    "saveTime" -> saveTime = value.value as Long
                    "timeUnit" -> saveUnit = value.value.toString()
                }

            }
            cache?.apply {
                // Both cache parameters have defaults and are added before callback, which keeps
                // callback last so callers can pass it as a trailing lambda.
                methodBuilder.addParameter(
                    ParameterSpec.builder(
                        "cacheKey",
                        String::class.asTypeName().copy(true)
                    ).defaultValue("null")
                    .build())
                methodBuilder.addParameter(
                    ParameterSpec.builder(
                        "isRefresh",
                        Boolean::class.asTypeName()
                    ).defaultValue("false")
                    .build())
                methodBuilder.addStatement("val gson = %T()", gson)
                // An explicit cacheKey is used as-is; otherwise the key is the request URL
                // followed by "&" and the JSON of every argument, so get(id = 5) keys on the URL
                // plus "&5".
                methodBuilder.addStatement("var realCacheKey = cacheKey ?: call.request().url.toString()")
                methodBuilder.beginControlFlow("if(cacheKey == null)")
                it.parameters.forEach { param ->
                    methodBuilder.addStatement("realCacheKey += \"&\${gson.toJson(%N)}\"", param.simpleName)
                }
                methodBuilder.endControlFlow()
                // Entries have the form timestamp, CACHE_SEPARATOR, JSON, as written in onSuccess
                // below; dataList[0] is parsed as epoch milliseconds and dataList[1] holds the
                // body.
                methodBuilder.addStatement("val data: %T = getMMapCache(realCacheKey)", String::class.asTypeName().copy(true))
                methodBuilder.beginControlFlow("data?.let")
                methodBuilder.addStatement("val dataList = it.split(CACHE_SEPARATOR)")
                methodBuilder.addStatement("val timeStamp: %T = dataList[0].toLong()", Long::class.asTypeName())
                methodBuilder.addStatement("val jsonStr = dataList[1]\n")
                // The cache is served only when fresh and not forced: with saveTime 5 and MINUTES
                // the limit is 300000 ms, so an entry stored 120000 ms ago is returned, while
                // isRefresh = true always goes to the network.
                methodBuilder.beginControlFlow("if(%T.currentTimeMillis() - timeStamp < %T.${saveUnit}.toMillis(${saveTime}) && !isRefresh)", system, timeUnit)
                methodBuilder.addStatement("val resp = gson.fromJson(jsonStr, %T::class.java)", it.returnType)
                methodBuilder.addStatement("callback.invoke(resp)")
                // Returning here skips enqueue and onStart, so a cache hit makes no request and
                // triggers no start or completion hooks.
                methodBuilder.addStatement("return")
                methodBuilder.endControlFlow()
                methodBuilder.endControlFlow()
            }

            val hasCache = cache != null
            // The callback receives the Kotlin-mapped return type.
            methodBuilder.addParameter(
                ParameterSpec.builder(
                    "callback",
                    LambdaTypeName.get(
                        parameters = listOf(ParameterSpec("resp", asKotlinTypeName(it.returnType))),
                        returnType = Unit::class.asTypeName()
                    )
                ).build()
            )
            methodBuilder.addCode(
                with(CodeBlock.builder()) {
                    // Each override is rendered from a FunSpec to text and inserted into the
                    // object body. Each dispatches through lifecycleScope when it is set and runs
                    // inline through ?: run when it is null; launch returns a non-null Job, so the
                    // elvis branch is taken only for a null scope.
                    beginControlFlow("val eventCallback = object: %T<%T>()", baseDirectRetrofitCallback, it.returnType)

                    val success = FunSpec.builder("onSuccess")
                        .addModifiers(KModifier.OVERRIDE)
                        .addParameter(
                            ParameterSpec(
                                "call",
                                call.parameterizedBy(asKotlinTypeName(it.returnType))
                            )
                        )
                        .addParameter(
                            ParameterSpec(
                                "response",
                                asKotlinTypeName(it.returnType)
                            )
                        )

                    // Only cached methods store the response, stamped with the current time, under
                    // the same realCacheKey the lookup used, before the callback runs.
                    if(hasCache) success.addStatement("setMMapCache(realCacheKey, \"\${%T.currentTimeMillis()}\$CACHE_SEPARATOR\${gson.toJson(response)}\")", system)

                    val successStr =
                        success.beginControlFlow("lifecycleScope?.launch")
                            .addStatement("callback.invoke(response)")
                            .nextControlFlow("?: run")
                            .addStatement("callback.invoke(response)")
                            .endControlFlow()
                            .addStatement("onComplete()", completeState)
                            .build().toString().trimMargin()

                    addStatement(successStr)
                    // Business-level failures go to the handler set by unSuccessHandler, or to
                    // defaultApiExceptionHandler when that is null; onComplete follows in both
                    // branches.
                    val unSuccessStr = FunSpec.builder("onUnSuccess")
                        .addModifiers(KModifier.OVERRIDE)
                        .addParameter(
                            ParameterSpec(
                                "call",
                                call.parameterizedBy(asKotlinTypeName(it.returnType))
                            )
                        )
                        .addParameter(
                            ParameterSpec(
                                "errmsg",
                                String::class.asTypeName()
                            )
                        )
                        .addParameter(
                            ParameterSpec(
                                "errno",
                                Int::class.asTypeName()
                            )
                        )
                        .beginControlFlow("lifecycleScope?.launch")
                        .addStatement("apiExceptionHandler?.process(errmsg, errno)?: defaultApiExceptionHandler.process(errmsg, errno)")
                        .nextControlFlow("?: run")
                        .addStatement("apiExceptionHandler?.process(errmsg, errno)?: defaultApiExceptionHandler.process(errmsg, errno)")
                        .endControlFlow()
                        .addStatement("onComplete()", completeState)
                        .build()
                        .toString()
                        .trimMargin()

                    addStatement(unSuccessStr)
                    // Transport or HTTP failures receive the error body and status code and go to
                    // netExceptionHandler, falling back to defaultNetExceptionHandler when it is
                    // null.
                    val onFailStr = FunSpec.builder("onFail")
                        .addModifiers(KModifier.OVERRIDE)
                        .addParameter(
                            ParameterSpec(
                                "call",
                                call.parameterizedBy(asKotlinTypeName(it.returnType))
                            )
                        )
                        .addParameter(
                            ParameterSpec(
                                "errBody",
                                String::class.asTypeName()
                            )
                        )
                        .addParameter(
                            ParameterSpec(
                                "httpCode",
                                Int::class.asTypeName()
                            )
                        )
                        .beginControlFlow("lifecycleScope?.launch")
                        .addStatement("netExceptionHandler?.process(errBody, httpCode)?: defaultNetExceptionHandler.process(errBody, httpCode)")
                        .nextControlFlow("?: run")
                        .addStatement("netExceptionHandler?.process(errBody, httpCode)?: defaultNetExceptionHandler.process(errBody, httpCode)")
                        .endControlFlow()
                        .addStatement("onComplete()", completeState)
                        .build()
                        .toString()
                        .trimMargin()

                    addStatement(onFailStr)
                    endControlFlow()
                    build()
                }
            )

            // onStart is emitted after enqueue, so it runs once the request is queued; only the
            // cache-hit path skips both.
            methodBuilder.addStatement("call.enqueue(eventCallback)")
            methodBuilder.addStatement("onStart()")

            addFunction(methodBuilder.build())
        }
        builder
    }

    private fun generateObserverFromCoroutineScope(): FunSpec = FunSpec
        .builder("observe")
        .jvmStatic()
        .addParameter("scope", coroutineScope)
        .addStatement("val impl = %T()", implClassName)
        .addStatement("impl.lifecycleScope = scope")
        .addStatement("return impl")
        .returns(implClassName)
        .build()

    private fun copyAnnotation(mirror: AnnotationMirror): AnnotationSpec {
        val packageName = mElements.getPackageOf(mirror.annotationType.asElement()).qualifiedName.toString()
        val simpleName = mirror.annotationType.asElement().simpleName.toString()
        val builder = AnnotationSpec.builder(ClassName(packageName, simpleName))
        mirror.elementValues.entries.forEach { element ->
            builder.addMember(element.key.simpleName.toString() + " = %S", element.value.value)
        }
        return builder.build()
    }

    // Maps java.lang.String and java.lang.Integer to their Kotlin counterparts
    private fun asKotlinTypeName(mirror: TypeMirror): TypeName {
        val typeName = mirror.asTypeName()
        // Only an exact top-level String or Integer is replaced; generic arguments such as
        // List<String> keep their Java types.
        return when {
            typeName  == String::class.java.asTypeName() -> {
                String::class.asTypeName()
            }

            typeName == Integer::class.java.asTypeName() -> {
                Int::class.asTypeName()
            }
            else -> {
                mirror.asTypeName()
            }
        }
    }

    /**
     * Emits a NOTE-level diagnostic, which appears in the build output without failing
     * compilation.
     */
    private fun printMessage(msg: String) = mMessager.printMessage(Diagnostic.Kind.NOTE, msg)
}
