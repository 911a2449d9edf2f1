/*
 * Holds one trip document's sequence, type name and file name, read by Gson under the serialized
 * names.
 */
package com.cybenia.ash.init.db.trips

import com.google.gson.annotations.SerializedName

/** Representing custom trip's document file info.
 */
class Document {

    @SerializedName("fdc_seq")
    var fdcSeq: Int? = 0

    @SerializedName("dty_name")
    var docName: String? = null

    @SerializedName("file_name")
    var fileName: String? = null
}
