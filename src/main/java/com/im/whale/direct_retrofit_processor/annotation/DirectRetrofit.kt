/*
 * Marks a class for DirectRetrofitProcessor, which generates a matching class named with an Impl
 * suffix.
 */
package com.im.whale.direct_retrofit_processor.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class DirectRetrofit()
