/*
 * Stand-in for the uni-app runtime's host activity: hands itself to UTSAndroid and forwards its
 * activity results to the handlers registered there.
 */
package io.dcloud.uts

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class HostActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    UTSAndroid.activity = this
  }

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    UTSAndroid.dispatchActivityResult(requestCode, resultCode, data)
  }
}
