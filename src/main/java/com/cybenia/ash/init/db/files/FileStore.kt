/*
 * Keeps FileInfo records in an IdList, with each file's bytes on disk under the app's "store"
 * directory and named by fileName. Adding writes the bytes first, while remove and clear delete
 * the disk files as well as the records.
 */
package com.cybenia.ash.init.db.files

import com.cybenia.App
import com.cybenia.ash.init.db.IdList
import com.cybenia.utils.FileUtils
import com.cybenia.utils.Logger
import java.io.File

class FileStore : IdList<FileInfo>() {
    private val dir: File = File(App.getInstance().applicationContext.filesDir, "store")

    init {
        dir.mkdir()
    }

    fun add(fileInfo: FileInfo, data: ByteArray) {
        val file = file(fileInfo)
        val path = file?.absolutePath
        // The record gets an id and joins the list only if the write succeeded; the id is the
        // millisecond clock cut to Int, so two adds in one millisecond share an id.
        if (FileUtils.writeFileBytes(path, data)) {
            fileInfo.id = System.currentTimeMillis().toInt()
            Logger.logObjectError(this, "Added File: $fileInfo")
            super.add(fileInfo)
        }
    }

    override fun clear() {
        super.clear()
        for (f in dir.listFiles() ?: emptyArray()) {
            f.delete()
        }
    }

    fun data(fileInfo: FileInfo): ByteArray? {
        val file = file(fileInfo) ?: return null
        return FileUtils.readFileBytes(file.absolutePath ?: "")
    }

    override fun remove(fileInfo: FileInfo): Boolean {
        Logger.logObjectError(this, "Removed File: $fileInfo")
        file(fileInfo)?.delete()
        return super.remove(fileInfo)
    }

    override fun removeAt(index: Int): FileInfo {
        return super.removeAt(index)
    }

    fun file(fileInfo: FileInfo): File? {
        // A null fileName gives the store directory itself.
        return File(dir, fileInfo.fileName ?: "")
    }
}
