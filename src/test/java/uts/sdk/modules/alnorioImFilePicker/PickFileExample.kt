package uts.sdk.modules.alnorioImFilePicker

import android.content.Intent
import android.net.Uri
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the plug-in as its host does, under Robolectric: a page's script calls pickImFileByJs, and
 * the device's picker answers with the file named by -Dpick, or closes with none.
 * mvn -q test -Dtest=PickFileExample -Dpick=/some/sheet.xlsx -DexcelOnly=true
 */
@RunWith(RobolectricTestRunner::class)
class PickFileExample {
  @Test
  fun run() {
    val activity = PickerHost.start()
    var result: PickImFileResult? = null
    pickImFileByJs(System.getProperty("excelOnly").toBoolean(), PickerHost.callback { result = it })
    val picker = PickerHost.answer(activity, System.getProperty("pick")?.let { File(it) }) { result != null }
    val types = picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES) ?: arrayOf(picker.type)
    println("picker: ${picker.action} ${types.joinToString()}")
    val answer = result!!
    println("path: ${answer.path}\nname: ${answer.name}\nsize: ${answer.size}\nerror: ${answer.error}")
    if (answer.path.isNotEmpty()) println("copied bytes: ${File(Uri.parse(answer.path).path!!).length()}")
  }
}
