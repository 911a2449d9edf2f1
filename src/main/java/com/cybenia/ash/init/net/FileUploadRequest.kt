package com.cybenia.ash.init.net

import com.cybenia.ash.init.db.files.FileInfo
import com.cybenia.ash.init.db.files.FileType
import com.cybenia.utils.DateTimeUtils

/**
 * Uploads one document image; a scanned document goes to documents/{documentId}, any other type sends trip
 * arrival fields instead.
 */
open class FileUploadRequest(fileInfo: FileInfo, data: ByteArray) :
    JsonRequest<DefaultEmptyResponse>("documents", DefaultEmptyResponse::class.java) {

    init {
        requestType = RequestType.UPLOAD
        jsonBody = false
        reportLoadFailure = true
        // The bytes are carried as a String body, one ISO-8859-1 char per byte, which the upload
        // encodes back to the same bytes.
        body = String(data, Charsets.ISO_8859_1)
        // Every upload is labelled JPEG whatever the file type.
        mimeType = "image/jpeg"
        fileName = fileInfo.fileName

        when (fileInfo.fileType) {
            FileType.DOCSCAN -> {
                appendPath(fileInfo.documentId.toString())
                params.apply {
                    add("filetype" to "jpg")
                    add("order" to fileInfo.orderNumber)
                    add("doctype" to fileInfo.documentName)
                }
            }
            else -> {
                params.apply {
                    // A missing trip id is sent as 0 rather than omitted.
                    add("dsp_seq" to (fileInfo.tripId ?: 0))
                    add("arrivaldate" to DateTimeUtils.formatDate(fileInfo.date))
                    add("arrivaltime" to DateTimeUtils.formatTime(fileInfo.date))
                    // Null text fields go out as empty strings so every key is always present.
                    add("username" to (fileInfo.userName ?: ""))
                    add("email" to (fileInfo.email ?: ""))
                    add("notes" to (fileInfo.notes ?: ""))
                    add("filename" to (fileInfo.fileName ?: ""))
                }
            }
        }
    }

    override fun onSuccess(response: DefaultEmptyResponse) {
        super.onSuccess(response)
    }
}
