/*
 * A log entry holding its id, message text and item type; id() returns the stored id for IdItem.
 */
package com.cybenia.ash.init.db.logs;

import com.cybenia.ash.init.db.IdItem;

import lombok.Getter;
import lombok.Setter;

/**
 * One entry of the LogStore.
 */
@Getter
@Setter
public class LogItem extends IdItem {
    private int id;
    private String message;
    int itemType;

    @Override
    public int id() {
        return id;
    }
}
