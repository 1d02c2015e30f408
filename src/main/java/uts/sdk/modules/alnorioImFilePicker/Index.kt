/*
 * Runs one picker at a time. A busy flag rejects overlapping calls, and a result handler is
 * registered before launch. The handler passes the picked URI to AlnorioDocumentCopy, whose callback
 * clears busy and forwards the result.
 */
package uts.sdk.modules.alnorioImFilePicker

import android.app.Activity
import android.content.Intent
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback

val requestId = 18927
var busy = false
/**
 * Held so the handler can unregister itself on its matching result or after a launch failure.
 */
var resultHandler: ((Int, Int, Intent?) -> Unit)? = null

fun clearResultHandler() {
  resultHandler?.let { UTSAndroid.offAppActivityResult(it) }
  resultHandler = null
}

val pickImFile: (Boolean, (PickImFileResult) -> Unit) -> Unit = fun(excelOnly: Boolean, callback: (PickImFileResult) -> Unit) {
  val activity = UTSAndroid.getUniActivity()
  if (busy || activity == null) {
    callback(PickImFileResult("", "", 0, "unavailable"))
    return
  }
  busy = true
  val finish = { result: PickImFileResult ->
    busy = false
    callback(result)
  }

  val handler = { requestCode: Int, resultCode: Int, data: Intent? ->
    if (requestCode == requestId) {
      clearResultHandler()
      val uri = data?.data
      if (resultCode == Activity.RESULT_OK && uri != null) {
        AlnorioDocumentCopy.copy(activity, uri) { path, name, size, error ->
          finish(PickImFileResult(path, name, size, error))
        }
      } else {
        finish(PickImFileResult("", "", 0, "cancel"))
      }
    }
  }

  // An exception during registration or launch unregisters the handler and reports "unavailable".
  activity.runOnUiThread {
    try {
      resultHandler = handler
      UTSAndroid.onAppActivityResult(handler)
      activity.startActivityForResult(AlnorioDocumentCopy.pickerIntent(excelOnly), requestId)
    } catch (e: Throwable) {
      clearResultHandler()
      finish(PickImFileResult("", "", 0, "unavailable"))
    }
  }
}

@Suppress("UNCHECKED_CAST")
fun pickImFileByJs(excelOnly: Boolean, callback: UTSCallback) {
  // The first call stores a typed wrapper in fnJS, and later calls reuse it.
  if (callback.fnJS == null) {
    val resolve: (PickImFileResult) -> Unit = {
      callback.invoke(it)
    }
    callback.fnJS = resolve
  }
  pickImFile(excelOnly, callback.fnJS as (PickImFileResult) -> Unit)
}
