package com.tellalor.image_gallery_saver

/**
 * Holds the result when saving a byte array
 * or a file to the Media Library
 *
 * @param isSuccess: Indicates whether the save operation succeeded or not
 * @param filePath: The uri file path of the saved file or null if the operation failed
 * @param errorMessage: The error message or null if the operation succeeded
 */
class SaveResultModel {
    var isSuccess: Boolean = false
    var filePath: String? = null
    var errorMessage: String? = null

    /**
     * Only isSuccess is required. For example, SaveResultModel(false, errorMessage = msg) leaves
     * filePath null.
     */
    constructor(isSuccess: Boolean, filePath: String? = null, errorMessage: String? = null) {
        this.isSuccess = isSuccess
        this.filePath = filePath
        this.errorMessage = errorMessage
    }

    /**
     * Null fields are still stored, so the map always holds all three keys.
     */
    fun toHashMap(): HashMap<String, Any?> {
        val returnMap = HashMap<String, Any?>()
        returnMap["isSuccess"] = this.isSuccess
        returnMap["filePath"] = this.filePath
        returnMap["errorMessage"] = this.errorMessage
        return returnMap
    }
}
