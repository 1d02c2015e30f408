/*
 * Picks a document, then on a background thread copies it into a fresh folder under the cache
 * directory and reports path, name, byte count and error code on the UI thread. The same byte cap
 * is checked against the provider's reported size and again while copying. On failure the folder
 * is deleted and path stays empty.
 */
package uts.sdk.modules.alnorioImFilePicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * 选择文档 → 在 cacheDir **新建独占目录** → 复制进该目录 → 返回 file:// URI。
 *
 * 每次选择都写入独立目录。
 * 读取失败或文件过大时本类自行删除该目录，错误码经 complete 回调返回。
 */
object AlnorioDocumentCopy {
  /**
   * Byte cap applied to both the reported size column and the running count of copied bytes.
   */
  private const val MAX_BYTES = 102400000

  fun pickerIntent(excelOnly: Boolean): Intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
    addCategory(Intent.CATEGORY_OPENABLE)
    type = "*/*"
    if (excelOnly) {
      putExtra(
        Intent.EXTRA_MIME_TYPES,
        arrayOf(
          "application/vnd.ms-excel",
          "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        )
      )
    }
  }

  fun copy(activity: Activity, uri: Uri, complete: (String, String, Number, String) -> Unit) {
    Thread {
      var path = ""
      var name = "附件"
      var size = 0
      var errorCode = ""
      var dir: File? = null
      var target: File? = null
      try {
        activity.contentResolver.query(
          uri,
          arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE),
          null,
          null,
          null
        )?.use { cursor ->
          if (cursor.moveToFirst()) {
            name = cursor.getString(0) ?: name
            // A null size column skips this early check; the copy loop still enforces the cap.
            if (!cursor.isNull(1) && cursor.getLong(1) > MAX_BYTES) throw FileTooLarge()
          }
        }

        // 每次选择都进自己的独占目录
        val workDir = File(activity.cacheDir, "alnorio-file-${UUID.randomUUID()}")
        // A failed mkdir throws IllegalStateException, which becomes the "read" error code.
        check(workDir.mkdir())
        dir = workDir

        // Slashes, backslashes, quotes and line breaks become underscores, so "a/b.xlsx" turns
        // into "a_b.xlsx" and stays one name inside workDir.
        val safeName = name.replace(Regex("[/\\\\\"\\r\\n]"), "_")
        val finalName = if (safeName.isBlank() || safeName == "." || safeName == "..") "附件" else safeName
        val file = File(workDir, finalName)
        target = file
        activity.contentResolver.openInputStream(uri).use { input ->
          checkNotNull(input) { "Unable to open document" }
          FileOutputStream(file).use { output ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
              val read = input.read(buffer)
              if (read < 0) break
              size += read
              if (size > MAX_BYTES) throw FileTooLarge()
              output.write(buffer, 0, read)
            }
          }
        }
      } catch (e: FileTooLarge) {
        errorCode = "too-large"
      } catch (e: Exception) {
        errorCode = "read"
      }

      // dir is still null when the failure came before mkdir, so nothing is deleted then.
      if (errorCode.isNotEmpty()) {
        dir?.deleteRecursively()
      } else {
        path = Uri.fromFile(requireNotNull(target)).toString()
      }
      // name is reported even on error, and size holds the bytes counted so far.
      activity.runOnUiThread { complete(path, name, size, errorCode) }
    }.start()
  }

  private class FileTooLarge : Exception()
}
