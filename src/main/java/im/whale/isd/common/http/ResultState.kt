/*
 * Models a request's loading, success and error states for UI observers. Loading and Error are
 * typed as ResultState<Nothing>, so the companion factories hand them out as any ResultState<T>.
 */
package im.whale.isd.common.http

sealed class ResultState<out T> {

    companion object {
        fun <T> onAppSuccess(data: T): ResultState<T> = Success(data)

        fun <T> onAppLoading(): ResultState<T> = Loading()

        fun <T> onAppError(error: AppException): ResultState<T> = Error(error)
    }

    class Loading : ResultState<Nothing>()

    data class Success<out T>(val data: T?) : ResultState<T>()

    data class Error(val error: AppException) : ResultState<Nothing>()
}
