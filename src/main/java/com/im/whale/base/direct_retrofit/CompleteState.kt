/*
 * Three outcome values, named to match the callback's onSuccess, onUnSuccess and onFail.
 */
package com.im.whale.base.direct_retrofit

enum class CompleteState {
    ON_SUCCESS, ON_UN_SUCCESS, ON_FAIL
}
