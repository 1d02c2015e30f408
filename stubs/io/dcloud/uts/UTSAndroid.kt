/*
 * Stand-in for the uni-app runtime's UTSAndroid (the host that loads the plug-in is not served by
 * any registry): holds the activity that the host hands over and the activity-result handlers.
 */
package io.dcloud.uts

import android.app.Activity
import android.content.Intent

object UTSAndroid {
  /** Handed over by the host; HostActivity sets itself here when created. */
  var activity: Activity? = null
  private val handlers = mutableListOf<(Int, Int, Intent?) -> Unit>()

  fun getUniActivity(): Activity? = activity

  fun onAppActivityResult(handler: (Int, Int, Intent?) -> Unit) {
    handlers.add(handler)
  }

  fun offAppActivityResult(handler: (Int, Int, Intent?) -> Unit) {
    handlers.remove(handler)
  }

  /** Called by the host activity; a copy is walked, as a handler may unregister itself. */
  fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    handlers.toList().forEach { it(requestCode, resultCode, data) }
  }
}
