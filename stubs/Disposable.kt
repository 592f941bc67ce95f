// Stand-in for the host IDE's Disposable: a job.
package com.intellij.openapi

typealias Disposable = kotlinx.coroutines.Job
