// Stand-in for the host IDE's coroutine helpers.
package com.intellij.util

import kotlinx.coroutines.*

fun CoroutineScope.asDisposable() = coroutineContext.job

fun CoroutineScope.awaitCancellationAndInvoke(action: suspend () -> Unit) {
  launch {
    try {
      awaitCancellation()
    }
    finally {
      withContext(NonCancellable) { action() }
    }
  }
}
