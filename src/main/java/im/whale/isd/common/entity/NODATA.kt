/*
 * Declares an empty class with no members or state.
 */
package im.whale.isd.common.entity

class NODATA
