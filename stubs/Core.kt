// Stand-in for the server's client model access.
package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.codeWithMe.model.ProtocolModel

val ClientProjectSession.protocolModel get() = ProtocolModel
