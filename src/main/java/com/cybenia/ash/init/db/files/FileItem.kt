/*
 * Pairs a file name with its raw bytes; both may be null.
 */
package com.cybenia.ash.init.db.files

class FileItem {
    var fileName: String? = null
    var data: ByteArray? = null
}
