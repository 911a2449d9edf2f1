/*
 * Plain JUnit tests of how IdList merges and trims items by id, using Message items whose ids are
 * set directly.
 */
package com.cybenia.ash.init.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.cybenia.ash.init.db.messages.Message;

import java.util.Arrays;

import org.junit.Test;

public class IdListTest {

    private static Message message(int id, String text) {
        Message message = new Message();
        message.setId(id);
        message.setMessage(text);
        return message;
    }

    @Test
    public void addAllNewKeepsTheExistingEntryOfAnId() {
        IdList<Message> list = new IdList<>(Arrays.asList(message(1, "old")));
        // addAllNew skips an incoming id that is already present, so id 1 keeps its old text and
        // only id 2 is appended.
        list.addAllNew(Arrays.asList(message(1, "new"), message(2, "two")));
        assertEquals(2, list.size());
        assertEquals("old", list.getById(1).getMessage());
    }

    @Test
    public void addWithReplaceTakesTheOldPlaceAndAppendsUnknownIds() {
        IdList<Message> list = new IdList<>(Arrays.asList(message(1, "a"), message(2, "b"), message(3, "c")));
        Message replacement = message(2, "B");
        // The callback receives the old and new items; these tests ignore it and return Unit, as a
        // Kotlin lambda called from Java requires.
        list.addWithReplace(replacement, (oldItem, newItem) -> kotlin.Unit.INSTANCE);
        list.addWithReplace(message(4, "d"), (oldItem, newItem) -> kotlin.Unit.INSTANCE);
        // Id 2 was at index 1, so the replacement lands there; id 4 is unknown and goes to the
        // end, at index 3.
        assertSame(replacement, list.get(1));
        assertEquals(4, list.size());
        assertEquals(4, list.get(3).id());
    }

    @Test
    public void removeAllNotExistAndRemoveToIndex() {
        IdList<Message> list = new IdList<>(Arrays.asList(message(1, "a"), message(2, "b"), message(3, "c")));
        // Id 1 is not in the given list and is dropped, leaving ids 2 and 3.
        list.removeAllNotExist(new IdList<>(Arrays.asList(message(2, "x"), message(3, "y"))));
        assertEquals(2, list.size());
        // removeToIndex(1) removes the entries before index 1, here id 2, leaving id 3 at the
        // front.
        list.removeToIndex(1);
        assertEquals(1, list.size());
        assertEquals(3, list.get(0).id());
    }
}
