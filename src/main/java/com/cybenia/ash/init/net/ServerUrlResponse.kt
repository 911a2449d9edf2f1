/*
 * Response whose data list holds ServerUrl entries, each with one URL.
 */
package com.cybenia.ash.init.net

class ServerUrlResponse : DefaultResponse<ServerUrl>()
