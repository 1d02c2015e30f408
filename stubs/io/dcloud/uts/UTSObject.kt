/*
 * Stand-in for the uni-app runtime's UTSObject, the base of objects passed back to a page.
 */
package io.dcloud.uts

open class UTSObject
