// Stand-in for the terminal plug-in's shell widget.
package org.jetbrains.plugins.terminal

import com.intellij.terminal.backend.ObservableTtyConnector
import com.jediterm.terminal.ProcessTtyConnector
import com.jediterm.terminal.TtyConnector

object ShellTerminalWidget {
  /**
   * Unlike the plug-in, a bare ProcessTtyConnector gives null here.
   */
  fun getProcessTtyConnector(connector: TtyConnector) = (connector as? ObservableTtyConnector)?.connector as? ProcessTtyConnector
}
