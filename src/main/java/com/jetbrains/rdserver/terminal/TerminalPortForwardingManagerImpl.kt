/*
 * Sets up port forwarding for a terminal's shell process and publishes the resulting session in
 * the current client's protocol model under a numeric id. setupPortForwarding resolves the shell
 * pid, creates a forwarding session whose lifetime follows the caller's coroutine scope, and hooks
 * terminal output so that each newline read resets the process watcher's delay. The model entry is
 * added on the EDT and removed there again once the scope is cancelled. Returns null whenever the
 * pid or the session cannot be obtained, so callers must handle a missing id.
 */
package com.jetbrains.rdserver.terminal

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createLifetime
import com.intellij.terminal.backend.ObservableTtyConnector
import com.intellij.terminal.backend.TerminalPortForwardingManager
import com.intellij.terminal.backend.TtyConnectorListener
import com.intellij.util.asDisposable
import com.intellij.util.awaitCancellationAndInvoke
import com.jediterm.terminal.TtyConnector
import com.jetbrains.codeWithMe.model.reworkedTerminalModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.processWatcher.PortForwardingProcessWatcher
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.portForwarding.utils.PortForwardingSessionUtils
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.plugins.terminal.ShellTerminalWidget
import org.jetbrains.plugins.terminal.block.reworked.session.rpc.TerminalPortForwardingId

class TerminalPortForwardingManagerImpl(private val project: Project) : TerminalPortForwardingManager {
  /**
   * Shared by every setup call on this manager, so ids are unique per instance; the first call
   * gets 0, the next 1.
   */
  private val idCounter = AtomicInteger()

  override suspend fun setupPortForwarding(ttyConnector: ObservableTtyConnector, coroutineScope: CoroutineScope): TerminalPortForwardingId? {
    // Without a pid there is nothing to watch, so forwarding is skipped and no id is allocated.
    val shellPid = getShellPid(ttyConnector) ?: return null
    val session = ClientSessionsUtil.getCurrentSession(project)
    // Deriving the disposable and lifetime from the scope ties both the session and the output
    // listener to the scope's cancellation.
    val disposable = coroutineScope.asDisposable()
    val data = PortForwardingSessionUtils.setupPortForwardingSession(disposable.createLifetime(), session.appSession, shellPid,
                                                                     "reworkedTerminalPort", false) ?: return null
    resetWatcherDelayOnLineBreakRead(data.watcher, ttyConnector, disposable)

    val portForwardingSession = data.session
    // The id is taken only after the session exists, so failed setups consume no ids.
    val id = idCounter.getAndIncrement()
    // Any modality lets the model update run even while a modal dialog is open.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      session.protocolModel.reworkedTerminalModel.portForwardingSessions[id] = portForwardingSession
    }
    // Undoes the registration above when the scope ends, keeping the model free of stale sessions.
    coroutineScope.awaitCancellationAndInvoke {
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        session.protocolModel.reworkedTerminalModel.portForwardingSessions.remove(id)
      }
    }

    return TerminalPortForwardingId(id)
  }

  private fun getShellPid(ttyConnector: TtyConnector): Long? {
    val processTtyConnector = ShellTerminalWidget.getProcessTtyConnector(ttyConnector)
    if (processTtyConnector == null) {
      thisLogger().error("Failed to get ProcessTtyConnector from ${ttyConnector}. Port forwarding will not work.")
      return null
    }
    try {
      // Process.pid() can throw, for example UnsupportedOperationException, so the failure is
      // logged as a warning and null is returned.
      return processTtyConnector.process.pid()
    }
    catch (t: Throwable) {
      thisLogger().warn("Failed to get pid of the shell process. Port forwarding will not work.", t)
      return null
    }
  }

  private fun resetWatcherDelayOnLineBreakRead(
    watcher: PortForwardingProcessWatcher,
    ttyConnector: ObservableTtyConnector,
    disposable: Disposable
  ) {
    val listener = object : TtyConnectorListener {
      override fun charsRead(buf: CharArray, offset: Int, length: Int) {
        val end = offset + length
        // Only the slice from offset to offset plus length is scanned; for "ab\ncd\n" with offset
        // 0 and length 6, the loop stops at index 2 and resets the delay once per chunk.
        for (ind in offset until end) {
          if (buf[ind] == '\n') {
            watcher.resetDelay()
            break
          }
        }
      }
    }
    ttyConnector.addListener(disposable, listener)
  }
}
