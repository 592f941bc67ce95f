// Stand-in for the server's process watcher.
package com.jetbrains.rd.platform.codeWithMe.portForwarding.processWatcher

import com.jetbrains.codeWithMe.model.PortForwardingSession

class PortForwardingProcessWatcher(private val session: PortForwardingSession) {
  fun resetDelay() {
    session.delayResets++
  }
}
