/*
 * Stand-in for the device's documents provider behind a picked document: content://AUTHORITY/PATH
 * serves the file at PATH, its name and size to query and its bytes to openFile.
 */
package device

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import java.io.File

class PickedFileProvider : ContentProvider() {
  override fun onCreate() = true

  override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
    val file = File(uri.path!!)
    val columns = projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
    return MatrixCursor(columns).apply {
      addRow(columns.map { if (it == OpenableColumns.SIZE) file.length() else file.name })
    }
  }

  /**
   * This opens the file read-only whatever mode is asked for; the mode argument is ignored.
   */
  override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
    ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)

  override fun getType(uri: Uri): String? = null
  override fun insert(uri: Uri, values: ContentValues?): Uri? = null
  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
  override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

  companion object {
    const val AUTHORITY = "device.documents"

    fun uriFor(file: File): Uri = Uri.Builder().scheme("content").authority(AUTHORITY).path(file.absolutePath).build()
  }
}
