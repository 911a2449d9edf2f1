/*
 * Uploads queued files one per ItemSender cycle by wrapping the first Data.files entry and its
 * loaded bytes in a FileUploadRequest. Each step reads Data.files, changes it and assigns it back.
 * A successful upload removes the entry. A not-found error raises the entry's retry count until it
 * reaches Constants.MAX_RETRIES, and then the entry is dropped; other errors leave the entry
 * queued.
 */
package com.cybenia.ash.init.net.senders

import com.cybenia.ash.init.Constants
import com.cybenia.ash.init.db.Data
import com.cybenia.ash.init.db.files.FileType
import com.cybenia.ash.init.db.mpp.MPPEventBuilder
import com.cybenia.ash.init.db.mpp.MPPStore
import com.cybenia.ash.init.events.DataUpdatedEvent
import com.cybenia.ash.init.net.ApiResponseError
import com.cybenia.ash.init.net.DefaultEmptyResponse
import com.cybenia.ash.init.net.FileUploadRequest
import com.cybenia.utils.Logger

open class FileSender : ItemSender() {

	override fun createRequest(): Any? {
		val files = Data.files
		val info = files.first()
		val data = files.data(info)

		// An entry whose data cannot be loaded is removed so it stops holding the head of the
		// queue; no request is made this cycle.
		if (data == null) {
			Logger.logObjectError(this, "data load failed")
			files.remove(info)
			Data.files = files
			return null
		}

		return object : FileUploadRequest(info, data) {
			override fun onSuccess(response: DefaultEmptyResponse) {
				super.onSuccess(response)

				val files = Data.files
				files.removeById(info.id)
				Data.files = files
				postStickyEvent(DataUpdatedEvent())
			}

			override fun processError(error: ApiResponseError) {
				Logger.logInfo("File: error: $error")
				if (error.errorCode == ApiResponseError.HTTP_NOT_FOUND) {
					val files = Data.files
					val file = files.getById(info.id)
					if (file != null) {
						Logger.logInfo("File: Retry count: " + file.retryCount)

						// If MAX_RETRIES were 3, an entry at retryCount 3 is dropped, while one at
						// 2 moves to 3 and stays queued.
						if (file.retryCount >= Constants.MAX_RETRIES) {
							// Scanned documents also record an event telling that the order's document
							// placeholder was missing.
							if (file.fileType != null && file.fileType == FileType.DOCSCAN) {
								MPPStore.addEvent(
									MPPEventBuilder.create(10)
										.details(
                                            "Image scanned against order "
                                                    + file.orderNumber + " was unable to process because document placeholder "
													+ file.documentName + " was not present in TMS"
										)
										.activeTripId(file.tripId ?: 0)
								)
							}

							// The matching entry in Data.scannedDocuments is removed along with
							// the file.
							files.removeById(file.id)
							Data.scannedDocuments.remove(file.documentId)
						} else {
							file.retryCount++
							reportLoadFailure = false
						}
					}

					// This runs even if the id was no longer present, and listeners still get a
					// DataUpdatedEvent.
					Data.files = files
					postStickyEvent(DataUpdatedEvent())
				}

				// The base error handling runs for every error code.
				super.processError(error)
			}
		}

	}

	override fun hasPendingItems(): Boolean {
		return Data.files.size > 0
	}

}
