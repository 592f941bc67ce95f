// Stand-in for the client's protocol model.
package com.jetbrains.codeWithMe.model

object ProtocolModel

object ReworkedTerminalModel {
  val portForwardingSessions = mutableMapOf<Int, PortForwardingSession>()
}

val ProtocolModel.reworkedTerminalModel get() = ReworkedTerminalModel

data class PortForwardingSession(val name: String, val pid: Long, var delayResets: Int = 0)
