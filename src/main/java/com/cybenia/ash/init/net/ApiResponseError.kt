/*
 * Pairs an error code with a message, printed as the message followed by the code in parentheses.
 */
package com.cybenia.ash.init.net

class ApiResponseError(var errorCode: Int, var message: String) {


    override fun toString(): String {
        return "$message ($errorCode)"
    }

    companion object {

        const val HTTP_BAD_REQUEST = 400

        const val HTTP_UNAUTHORIZED = 401

        const val HTTP_NOT_FOUND = 404

        const val HTTP_CODE_530 = 530
    }
}
