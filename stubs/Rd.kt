// Stand-in for the host IDE's lifetimes: a Disposable is its own lifetime.
package com.intellij.openapi.rd

import com.intellij.openapi.Disposable

fun Disposable.createLifetime() = this
