/*
 * Describes one stored file, scan or signature, which is kept in an IdList under its numeric id.
 */
package com.cybenia.ash.init.db.files

import com.cybenia.ash.init.db.IdItem
import java.util.Date

class FileInfo : IdItem() {
    var id: Int = 0
    var documentId: Int = 0
    var tripId: Int? = 0
    var email: String? = null
    var userName: String? = null
    var fileName: String? = null
    var fileType: Int? = 0
    var retryCount: Int = 0
    var notes: String? = null
    var date: Date? = null
    var documentName = ""
    var orderNumber = ""

    override fun id(): Int = id

    /**
     * Shows documentId for DOCSCAN files and tripId for any other fileType, null included.
     */
    override fun toString(): String {
        val str = "{$fileName, ${if (fileType == FileType.DOCSCAN) documentId else tripId}" +
                ", $id" +
                "}"
        return str
    }
}
