/*
 * Keeps an ArrayList of IdItem values that is searched, merged and pruned by id() rather than by
 * element equality. Every id lookup goes through getById, a linear scan that returns the first
 * match, so existsById, addWithReplace and removeById each cost O(n). Merging either skips items
 * whose id is already present or swaps them in at the old item's position, so the existing order
 * is kept.
 */
package com.cybenia.ash.init.db

open class IdList<T : IdItem>(list: List<T>? = null) : ArrayList<T>() {
    init {
        if (list != null) {
            super.addAll(list)
        }
    }

    override val size: Int
        get() = super.size

    /**
     * Each check runs against the list as it grows, so when items repeats an id only the first of
     * them is added.
     */
    fun addAllNew(items: List<T>?) {
        if (items != null) {
            for (item in items) {
                if (!existsById(item.id())) {
                    add(item)
                }
            }
        }
    }

    fun addAllWithReplace(items: List<T>?, onReplace: (T, T) -> Unit = { _, _ -> }): IdList<T>? {
        items.orEmpty().forEach {
            addWithReplace(it, onReplace)
        }
        return this
    }

    fun orEmptyList(): IdList<T> = this

    /**
     * onReplace sees (old, new) before the swap; for example [a(1), b(2)] plus b'(2) gives [a,
     * b'].
     */
    fun addWithReplace(item: T, onReplace: (T, T) -> Unit = { _, _ -> }) {
        if (existsById(item.id())) {
            getById(item.id())?.let {
                val index = indexOf(it)
                onReplace.invoke(it, item)
                remove(it)
                add(index, item)
            }
        } else {
            add(item)
        }
    }

    fun getById(id: Int): T? {
        for (item in this) {
            if (item.id() == id) {
                return item
            }
        }

        return null
    }

    override fun removeAt(index: Int): T {
        return super.removeAt(index)
    }

    /**
     * Keeps only items whose id also occurs in collection; a null collection leaves the list
     * unchanged.
     */
    fun removeAllNotExist(collection: IdList<T>?) {
        if (collection == null) return
        val result = this.filter { collection.existsById(it.id()) }
        clear()
        addAll(result)
    }

    fun removeById(id: Int): Boolean {
        val itemToRemove = getById(id)
        itemToRemove?.let { this -= it }
        return itemToRemove != null
    }

    override fun remove(element: T): Boolean = super.remove(element)
    override fun indexOf(element: T): Int = super.indexOf(element)
    override fun lastIndexOf(element: T): Int = super.lastIndexOf(element)
    override fun contains(element: T): Boolean = super.contains(element)

    /**
     * Drops the first index items, so on a list of five, removeToIndex(2) leaves the last three.
     */
    fun removeToIndex(index: Int) = this.removeRange(0, index)

    fun existsById(id: Int) = getById(id) != null
}
