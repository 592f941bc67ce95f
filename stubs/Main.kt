// Plays the host terminal: runs `sh -c <argument>`.
package com.jetbrains.rdserver.terminal

import com.intellij.openapi.project.Project
import com.intellij.terminal.backend.ObservableTtyConnector
import com.jediterm.terminal.ProcessTtyConnector
import com.jetbrains.codeWithMe.model.ReworkedTerminalModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking

fun main(args: Array<String>) = runBlocking {
  val connector = ObservableTtyConnector(ProcessTtyConnector(ProcessBuilder("sh", "-c", args[0]).start()))
  val job = Job()
  val id = TerminalPortForwardingManagerImpl(Project()).setupPortForwarding(connector, CoroutineScope(job))
  val sessions = ReworkedTerminalModel.portForwardingSessions
  connector.buffered().forEachLine { println("$it $id $sessions") }
  job.cancelAndJoin()
  println(sessions)
}
