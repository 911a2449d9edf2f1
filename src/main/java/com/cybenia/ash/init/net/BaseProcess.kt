/*
 * Base for request handlers that report progress on the EventBus and forward results to an
 * optional ResponseListener. start posts an optional StartRequestEvent and calls the onStart hook,
 * and a later response or error posts EndRequestEvent. Responses run prepareResponse on a new
 * background thread, then onSuccess and onComplete on the main thread. Errors call onError and
 * onComplete on the calling thread. Subclasses override the callbacks and call super to keep the
 * listener informed.
 */
package com.cybenia.ash.init.net

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.cybenia.ash.init.events.DataLoadFailedEvent
import com.cybenia.ash.init.ui.base.AppActivity
import com.cybenia.ash.toolset.network.EndRequestEvent
import com.cybenia.ash.toolset.network.NetworkErrors
import com.cybenia.ash.toolset.network.StartRequestEvent
import com.cybenia.utils.Logger
import org.greenrobot.eventbus.EventBus

open class BaseProcess<T> : ResponseListener<T> {

    private val eventBus: EventBus
    private var lastError: ApiResponseError? = null
    var listener: ResponseListener<T>? = null
    protected var activity: Activity? = null
    var sendStartEvent: Boolean = false
    var finished: Boolean = false
    var reportLoadFailure: Boolean = false

    init {
        eventBus = EventBus.getDefault()
    }

    open fun start() {
        if (sendStartEvent) {
            eventBus.postSticky(StartRequestEvent())
        }
        onStart()
    }

    protected open fun onStart() {
    }

    open fun processError(error: ApiResponseError) {
        Logger.logObjectError(this, "processError: $error")

        eventBus.postSticky(EndRequestEvent())

        if (reportLoadFailure) {

            // Inside this block error.message still reads the ApiResponseError parameter, because
            // the new local is not in scope in its own initializer; after the block, onError
            // receives the parameter again.
            val error = com.cybenia.ash.toolset.data.result.error.Error.builder()
                    .errorDomain(NetworkErrors.Domain.GENERIC)
                    .code(0)
                    .debugDescription(error.message)
                    .build()

            postStickyEvent(DataLoadFailedEvent(error))
        }

        onError(error)
        onComplete()
    }

    fun processResponse(response: T) {
        eventBus.postSticky(EndRequestEvent())
        Thread {
            processOnBackground(this@BaseProcess, response)
        }.start()
    }

    open fun shouldRetry(): Boolean {
        return false
    }

    fun setProgress(percent: Float) {}

    open fun prepareResponse(response: T) {}

    /**
     * A subclass's prepareResponse runs on this background thread; posting to the main Looper then
     * runs onSuccess before onComplete on the UI thread.
     */
    private fun processOnBackground(process: BaseProcess<T>, response: T) {
        process.prepareResponse(response)
        Handler(Looper.getMainLooper()).post { deliverOnMainThread(process, response) }
    }

    private fun deliverOnMainThread(process: BaseProcess<T>, response: T) {
        process.onSuccess(response)
        process.onComplete()
    }

    override fun onComplete() {
        if (listener != null) {
            listener!!.onComplete()
        }
    }

    override fun onSuccess(response: T) {
        if (listener != null) {
            listener!!.onSuccess(response)
        }
    }

    override fun onError(error: ApiResponseError) {
        if (listener != null) {
            listener!!.onError(error)
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun withActivity(activity: AppActivity?): BaseProcess<T> {
        this.activity = activity
        return this
    }

    fun postStickyEvent(event: Any) {
        EventBus.getDefault().postSticky(event)
    }
}
