package com.cybenia.ash.init.net.senders

import com.cybenia.ash.init.Constants
import com.cybenia.ash.init.TTService
import com.cybenia.ash.init.net.ApiResponseError
import com.cybenia.ash.init.net.BaseProcess
import com.cybenia.ash.init.net.BaseRequest
import com.cybenia.ash.init.net.DefaultResponse
import com.cybenia.ash.init.net.ResponseListener
import com.cybenia.utils.Logger

/**
 * Runs a background polling loop for the senders. After each sleep it checks for a session, an
 * open request and pending items, and then starts the request that createRequest builds. The
 * sending flag is cleared only in the listener's onComplete, so at most one request is open at a
 * time. On success the interval goes back to fifteen seconds and the service is marked online; on
 * error it becomes thirty seconds and the service is marked offline. stop ends the loop only after
 * the current sleep.
 */
abstract class ItemSender : Runnable {
	private var running = false
	private var sending = false
	private var sleepInterval = Constants.INTERVAL_FIFTEEN_SECONDS_MS

	fun start() {
		// A second start while the loop is running does not start another thread.
		if (running) return

		running = true
		Thread(this).start()
	}

	fun stop() {
		running = false
	}

	abstract fun createRequest(): Any?
	open fun hasPendingItems(): Boolean = false
	open fun onNothingToSend() {}

	override fun run() {
		while (running) {

			try {
				Thread.sleep(sleepInterval)
			} catch (e: InterruptedException) {
				Logger.logObjectError(this, e.localizedMessage)
				e.printStackTrace()
			}

			if (!TTService.hasSession()) {
				Logger.logObjectError(this, "ItemSender: Not Logged")
				continue
			}

			if (sending) {
				Logger.logObjectError(this, "ItemSender: Already sending")
				continue
			}

			if (hasPendingItems()) {
				// createRequest must return a BaseRequest or null, because any other type makes
				// this cast throw.
				val request: BaseProcess<DefaultResponse<*>>? = createRequest() as BaseRequest<DefaultResponse<*>>?

				request?.listener = object : ResponseListener<DefaultResponse<*>> {
					override fun onError(error: ApiResponseError) {
						sleepInterval = Constants.INTERVAL_THIRTY_SECONDS_MS
						TTService.setOnlineState(false)
						super.onError(error)
					}

					override fun onSuccess(response: DefaultResponse<*>) {
						sleepInterval = Constants.INTERVAL_FIFTEEN_SECONDS_MS
						TTService.setOnlineState(true)
						super.onSuccess(response)
					}

					override fun onComplete() {
						super.onComplete()
						sending = false
					}
				}

				if (!sending) {
					if (request != null) {
						sending = true
						request.start()
					} else {
						Logger.logObjectError(this, "ItemSender: Empty request")
					}
				} else {
					Logger.logObjectError(this, "ItemSender: Already sending")
				}
			} else {
				Logger.logObjectError(this, "ItemSender: nothing to send")
				onNothingToSend()
			}
		}
	}

}
