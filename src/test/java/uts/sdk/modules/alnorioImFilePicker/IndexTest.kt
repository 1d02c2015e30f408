/*
 * Robolectric tests that drive pickImFile and pickImFileByJs through a HostActivity and check the
 * PickImFileResult they deliver. Each test starts a pick, then PickerHost.answer feeds back a
 * temporary file or a cancel and idles the main looper until the callback has set result. The
 * tests then check the picker intent, the error, name and size, and the copy made under the
 * activity's cache folder. The result field is shared by all the callbacks, so a test must reset
 * it to null before a second pick.
 */
package uts.sdk.modules.alnorioImFilePicker

import android.content.Intent
import android.net.Uri
import io.dcloud.uts.HostActivity
import io.dcloud.uts.UTSAndroid
import java.io.File
import java.io.RandomAccessFile
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IndexTest {
  @get:Rule
  val tmp = TemporaryFolder()
  private lateinit var activity: HostActivity
  private var result: PickImFileResult? = null

  @Before
  fun setUp() {
    activity = PickerHost.start()
  }

  /**
   * Each call makes a new folder, so two files with the same name never collide.
   */
  private fun file(name: String, text: String) = File(tmp.newFolder(), name).apply { writeText(text) }

  private fun pick(excelOnly: Boolean, file: File?): Intent {
    pickImFile(excelOnly) { result = it }
    // The wait ends once result is non-null, so result must be null before this call.
    return PickerHost.answer(activity, file) { result != null }
  }

  /**
   * The result path is a URI string, so it is parsed before it is used as a file path.
   */
  private fun copied() = File(Uri.parse(result!!.path).path!!)

  /**
   * Work folders are counted by their name prefix: a successful copy leaves exactly one, and a
   * failed one leaves none.
   */
  private fun workDirs() = activity.cacheDir.list()!!.filter { it.startsWith("alnorio-file-") }

  private fun assertError(error: String) {
    assertEquals(error, result!!.error)
    assertEquals("", result!!.path)
  }

  @Test
  fun picksAnyDocumentAndCopiesItUnderTheCache() {
    val picker = pick(false, file("report.pdf", "hello"))
    assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
    assertEquals("*/*", picker.type)
    assertEquals(setOf(Intent.CATEGORY_OPENABLE), picker.categories)
    assertNull(picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
    assertEquals("", result!!.error)
    assertEquals("report.pdf", result!!.name)
    assertEquals(5, result!!.size)
    assertEquals("hello", copied().readText())
    assertEquals(activity.cacheDir, copied().parentFile!!.parentFile)
    assertEquals(listOf(copied().parentFile!!.name), workDirs())
  }

  @Test
  fun picksAnExcelFileOnly() {
    val picker = pick(true, file("sheet.xlsx", "cells"))
    val excel = arrayOf("application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
    assertArrayEquals(excel, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
    assertEquals("cells", copied().readText())
  }

  @Test
  fun answersThePageScriptAndReusesItsWrapper() {
    val callback = PickerHost.callback { result = it }
    pickImFileByJs(false, callback)
    val wrapper = callback.fnJS
    PickerHost.answer(activity, file("a.txt", "abc")) { result != null }
    assertEquals("abc", copied().readText())
    // Without this reset, the wait in answer would end at once on the previous result.
    result = null
    pickImFileByJs(false, callback)
    assertSame(wrapper, callback.fnJS)
    PickerHost.answer(activity, null) { result != null }
    assertError("cancel")
  }

  @Test
  fun answersUnavailableWhileBusyOrWithoutActivityAndCancelWithNoDocument() {
    pickImFile(false) { result = it }
    var second: PickImFileResult? = null
    // This second call gets unavailable back at once, while the first pick stays pending with no
    // result.
    pickImFile(false) { second = it }
    assertEquals("unavailable", second!!.error)
    assertNull(result)
    PickerHost.answer(activity, null) { result != null }
    assertError("cancel")

    // With no activity set, the call answers at once without starting a picker, so answer is not
    // called.
    UTSAndroid.activity = null
    pickImFile(false) { result = it }
    assertError("unavailable")
  }

  @Test
  fun failedCopiesLeaveNoFolderBehind() {
    val huge = File(tmp.root, "huge.xlsx")
    // setLength extends the file without writing any bytes; the test expects too-large with a size
    // of 0.
    RandomAccessFile(huge, "rw").use { it.setLength(102_400_001) }
    pick(false, huge)
    assertError("too-large")
    assertEquals(0, result!!.size)
    result = null
    // The provider fails on a path with no file, and the test expects read.
    pick(false, File(tmp.root, "missing.xlsx"))
    assertError("read")
    assertEquals(listOf<String>(), workDirs())
  }

  @Test
  fun replacesQuotesAndBackslashesInTheName() {
    // The Kotlin literal is a\b"c.xlsx, and the backslash and the quote each become an underscore.
    pick(false, file("a\\b\"c.xlsx", "x"))
    assertEquals("a_b_c.xlsx", copied().name)
  }
}
