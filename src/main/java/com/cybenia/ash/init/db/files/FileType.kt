/*
 * Integer codes kept in FileInfo.fileType to tell scans from signatures.
 */
package com.cybenia.ash.init.db.files

object FileType {
    const val DOCSCAN = 1
    const val SIGNATURE = 2
}
