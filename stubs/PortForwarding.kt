// Stand-in for the server's port forwarding.
package com.jetbrains.rdserver.portForwarding.utils

import com.jetbrains.codeWithMe.model.PortForwardingSession
import com.jetbrains.rd.platform.codeWithMe.portForwarding.processWatcher.PortForwardingProcessWatcher

object PortForwardingSessionUtils {
  class Data(val session: PortForwardingSession, val watcher: PortForwardingProcessWatcher)

  fun setupPortForwardingSession(lifetime: Any, appSession: Any, pid: Long, name: String, flag: Boolean): Data? {
    if (ProcessHandle.of(pid).filter { it.isAlive }.isEmpty) return null
    val session = PortForwardingSession(name, pid)
    return Data(session, PortForwardingProcessWatcher(session))
  }
}
