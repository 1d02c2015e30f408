/*
 * Stand-in for the uni-app runtime's UTSCallback: the host hands one in for a page's script
 * function; fnJS is free for the plug-in to keep a typed wrapper in.
 */
package io.dcloud.uts

abstract class UTSCallback {
  var fnJS: Any? = null

  abstract fun invoke(vararg args: Any?)
}
