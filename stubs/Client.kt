// Stand-in for the host IDE's client session.
package com.intellij.openapi.client

import com.intellij.openapi.project.Project

object ClientAppSession

object ClientProjectSession {
  val appSession = ClientAppSession
}

object ClientSessionsUtil {
  /**
   * Ignores the project and always returns the one fixed session, where IntelliJ returns the
   * current client's session.
   */
  fun getCurrentSession(project: Project) = ClientProjectSession
}
