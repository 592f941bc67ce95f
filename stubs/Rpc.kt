// Stand-in for the terminal plug-in's id of a forwarding.
package org.jetbrains.plugins.terminal.block.reworked.session.rpc

data class TerminalPortForwardingId(val value: Int)
