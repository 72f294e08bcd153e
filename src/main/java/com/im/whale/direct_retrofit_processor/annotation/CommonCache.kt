/*
 * Marks a function with a save duration, saveTime counted in timeUnit; binary retention keeps it
 * in class files, but reflection cannot see it.
 */
package com.im.whale.direct_retrofit_processor.annotation

import java.util.concurrent.TimeUnit
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class CommonCache(
        val saveTime: Long,
        val timeUnit: TimeUnit
)
