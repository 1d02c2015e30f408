/*
 * Picker outcome; path is empty whenever error is set.
 */
package uts.sdk.modules.alnorioImFilePicker

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class PickImFileResult(
  @JsonNotNull
  open var path: String,
  @JsonNotNull
  open var name: String,
  @JsonNotNull
  open var size: Number,
  @JsonNotNull
  open var error: String
) : UTSObject()
