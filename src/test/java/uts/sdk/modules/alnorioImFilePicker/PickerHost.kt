package uts.sdk.modules.alnorioImFilePicker

import android.app.Activity
import android.content.Intent
import android.os.Looper
import device.PickedFileProvider
import io.dcloud.uts.HostActivity
import io.dcloud.uts.UTSCallback
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Plays the host's part for the tests and the example, and the device's picker and provider. */
object PickerHost {
  fun start(): HostActivity {
    Robolectric.setupContentProvider(PickedFileProvider::class.java, PickedFileProvider.AUTHORITY)
    return Robolectric.buildActivity(HostActivity::class.java).setup().get()
  }

  /** A page script's callback, as the host hands one in; passes the result to [onResult]. */
  fun callback(onResult: (PickImFileResult) -> Unit) = object : UTSCallback() {
    override fun invoke(vararg args: Any?) = onResult(args.single() as PickImFileResult)
  }

  /**
   * Answers the picker that the plug-in started with [file]'s content:// URI, or closes it with none,
   * then idles the UI thread until [done]; returns the picker's intent.
   */
  fun answer(activity: Activity, file: File?, done: () -> Boolean): Intent {
    val picker = shadowOf(activity).nextStartedActivityForResult.intent
    val data = file?.let { Intent().setData(PickedFileProvider.uriFor(it)) }
    shadowOf(activity).receiveResult(picker, if (file == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
    val deadline = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(5)
    }
    return picker
  }
}
