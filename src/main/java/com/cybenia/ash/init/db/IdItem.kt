/*
 * Base type for items that IdList finds, merges and removes by integer id.
 */
package com.cybenia.ash.init.db

abstract class IdItem {
    abstract fun id(): Int
}
