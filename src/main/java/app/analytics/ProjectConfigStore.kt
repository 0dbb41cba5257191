/*
 * Holds project settings: accepts the project id, exposes an opt-out PublishSubject and returns
 * the config response.
 */
package app.analytics

import app.model.detail.NetworkResponse2
import io.reactivex.subjects.PublishSubject

interface ProjectConfigStore {
  fun setProjectId(projectId: String)

  fun getOptOutSubject(): PublishSubject<Boolean>

  fun getConfig(): NetworkResponse2
}
