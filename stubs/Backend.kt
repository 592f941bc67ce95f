// Stand-in for the host IDE's terminal backend.
package com.intellij.terminal.backend

import com.intellij.openapi.Disposable
import com.jediterm.terminal.TtyConnector
import java.io.FilterReader
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.plugins.terminal.block.reworked.session.rpc.TerminalPortForwardingId

interface TtyConnectorListener {
  fun charsRead(buf: CharArray, offset: Int, length: Int)
}

interface TerminalPortForwardingManager {
  suspend fun setupPortForwarding(ttyConnector: ObservableTtyConnector, coroutineScope: CoroutineScope): TerminalPortForwardingId?
}

class ObservableTtyConnector(val connector: TtyConnector) : FilterReader(connector) {
  private val listeners = CopyOnWriteArrayList<TtyConnectorListener>()

  fun addListener(disposable: Disposable, listener: TtyConnectorListener) {
    listeners += listener
    disposable.invokeOnCompletion { listeners -= listener }
  }

  override fun read(buf: CharArray, offset: Int, length: Int): Int {
    val n = connector.read(buf, offset, length)
    if (n > 0) listeners.forEach { it.charsRead(buf, offset, n) }
    return n
  }
}
