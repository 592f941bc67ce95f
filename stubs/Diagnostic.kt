// Stand-in for the host IDE's logger: SLF4J.
package com.intellij.openapi.diagnostic

import org.slf4j.LoggerFactory

fun Any.thisLogger() = LoggerFactory.getLogger(javaClass)
