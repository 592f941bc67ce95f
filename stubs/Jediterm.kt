// Stand-in for the terminal emulator's connectors.
package com.jediterm.terminal

import java.io.FilterReader

typealias TtyConnector = java.io.Reader

/**
 * Only reads the process output, whereas JediTerm's ProcessTtyConnector also writes to the process
 * and resizes it.
 */
class ProcessTtyConnector(val process: Process) : FilterReader(process.inputReader())
