/*
 * Stand-in for the uni-app runtime's JsonNotNull, which marks a field never null in JSON.
 */
package io.dcloud.uts

annotation class JsonNotNull
