/*
 * Runs queued requests one at a time as one process: onStart starts the queue head with a listener
 * that calls onStepCompleted and then onStart again for the next on success, or hands the error to
 * processError. When the queue is empty or shouldRetry is true, an empty response goes to
 * processResponse, and onSuccess calls onAllCompleted only if shouldRetry is false.
 */
package com.cybenia.ash.init.net

open class RequestProcessor : BaseProcess<DefaultEmptyResponse>() {

    private val pendingRequests = ArrayList<Any>()

    init {
        reportLoadFailure = true
    }

    final override fun onSuccess(response: DefaultEmptyResponse) {
        super.onSuccess(response)
        if (!shouldRetry()) {
            onAllCompleted()
        }
    }

    override fun onStart() {
        if (pendingRequests.firstOrNull() != null && !shouldRetry()) {
            val process = pendingRequests.firstOrNull() as BaseRequest<Any>
            process.listener = object : ResponseListener<Any> {
                override fun onSuccess(response: Any) {
                    super.onSuccess(response)
                    onStepCompleted()
                    onStart()
                }

                override fun onError(error: ApiResponseError) {
                    super.onError(error)
                    processError(error)
                }

                override fun onComplete() {
                    super.onComplete()
                }
            }
            process.start()
            // Removed after start, so the queue head is still this request while it starts.
            pendingRequests.remove(process)
        } else {
            processResponse(DefaultEmptyResponse())
        }
    }

    open fun onStepCompleted() {}

    open fun onAllCompleted() {}

    /**
     * Items must be BaseRequest instances, since onStart casts the head to one.
     */
    fun addRequest(request: Any) {
        pendingRequests.add(request)
    }
}
