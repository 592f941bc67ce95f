/*
 * Runs main on a shell command, captures what it prints and checks the forwarding id and session
 * shown partway through and the empty session map left after shutdown. The second test expects no
 * forwarding for a connector that has no process behind it.
 */
package com.jetbrains.rdserver.terminal

import com.intellij.openapi.project.Project
import com.intellij.terminal.backend.ObservableTtyConnector
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlinx.coroutines.runBlocking

class MainTest {
  @Test
  fun forwardsUntilTerminalEnds() {
    val out = ByteArrayOutputStream()
    System.setOut(PrintStream(out))
    // printf c prints no newline, so echo d finishes that line and the third printed line begins
    // with cd.
    main(arrayOf("printf 'a\\nb\\n'; sleep 1; printf c; sleep 1; echo d"))
    // Process ids differ from run to run, so each pid=N is rewritten to pid before comparing.
    val lines = out.toString().replace(Regex("pid=\\d+"), "pid").lines()
    assertEquals("cd TerminalPortForwardingId(value=0) {0=PortForwardingSession(name=reworkedTerminalPort, pid, delayResets=2)}", lines[2])
    assertEquals("{}", lines[3])
  }

  @Test
  fun refusesTerminalWithoutProcess() = runBlocking {
    assertNull(TerminalPortForwardingManagerImpl(Project()).setupPortForwarding(ObservableTtyConnector("".reader()), this))
  }
}
