/*
 * Envelope for replies whose data entries carry no fields that are read.
 */
package com.cybenia.ash.init.net

open class DefaultEmptyResponse : DefaultResponse<EmptyResponseData>()
