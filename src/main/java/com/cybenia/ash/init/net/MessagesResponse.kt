/*
 * Reply whose data list holds the Message items read by MessagesRequest.
 */
package com.cybenia.ash.init.net

import com.cybenia.ash.init.db.messages.Message

class MessagesResponse : DefaultResponse<Message>()
