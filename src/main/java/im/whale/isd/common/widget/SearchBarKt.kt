/*
 * Declares a file-private log tag string for the search bar.
 */
@file:JvmName("SearchBarKt")

package im.whale.isd.common.widget

private const val TAG = "SearchBar"
