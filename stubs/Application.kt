// Stand-in for the host IDE's UI thread and modality.
package com.intellij.openapi.application

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * A single-threaded slice of the default pool, not the Swing event thread as in IntelliJ.
 */
val Dispatchers.EDT by lazy { Dispatchers.Default.limitedParallelism(1) }

object ModalityState {
  fun any() = this
}

fun ModalityState.asContextElement() = EmptyCoroutineContext
