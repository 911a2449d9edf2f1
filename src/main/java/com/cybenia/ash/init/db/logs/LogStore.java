/*
 * Formats log lines for plain messages, dispatch events and trip updates, and stores them in the
 * shared log list held by Data.INSTANCE. Each static helper builds its text and passes it to
 * addItem, which reads the list, inserts the new entry at index 0 and writes the list back, so
 * entries run newest first.
 */
package com.cybenia.ash.init.db.logs;

import android.text.TextUtils;

import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.db.IdList;
import com.cybenia.ash.init.db.mpp.MPPEvent;
import com.cybenia.ash.init.db.trips.TripUpdateAction;
import com.cybenia.ash.init.db.trips.TripUpdateData;
import com.cybenia.ash.init.db.trips.TripUpdateParamsHelper;

public class LogStore extends IdList<LogItem> {
    public void addTestItem() {
        LogItem item = new LogItem();
        // Unlike addItem, the test entry is appended at the end, and its id is one more than the
        // current size.
        item.setId(size() + 1);
        add(item);
    }

    public static void log(String message) {
        addItem(message, 1);
    }

    public static void addMPPEvent(MPPEvent event) {
        String message = event.getDetails();
        // A DspSeq of 0 is left out of the message.
        if (event.getDspSeq() != 0) {
            message += ", DspSeq:" + event.getDspSeq();
        }
        addItem("(" + event.getEventType() + ") " + message, 1);
    }

    public static void addTripUpdate(TripUpdateData tripUpdate, int type, String message) {
        String log = "DspSeq: " + tripUpdate.getDspSeq() + " ";
        if (tripUpdate.getAction() == TripUpdateAction.TO_STATUS_ACKNOWLEDGE) {
            log += "Acknowledge";
        } else if (tripUpdate.getAction() == TripUpdateAction.TO_STATUS_REJECT) {
            log += "Reject";
        } else {
            log += "Update";
        }
        TripUpdateParamsHelper params = new TripUpdateParamsHelper(tripUpdate);
        params.createParams();
        log += " action:" + params.getAction();
        // TextUtils.isEmpty treats null and "" alike, so neither adds a trailing ", ".
        if (!TextUtils.isEmpty(message)) {
            log += ", " + message;
        }
        addItem(log, type);
    }

    public static void addItem(String message, int type) {
        Data data = Data.INSTANCE;
        LogStore log = data.getLogStore();
        // the log is wiped once it grows past 1024 entries
        if (log.size() > 1024) {
            log.clear();
        }
        LogItem item = new LogItem();
        // The id is taken after any wipe, so numbering restarts; a list of 1025 entries is cleared
        // and the new item gets id 1.
        item.setId(log.size() + 1);
        item.setMessage(message);
        item.itemType = type;
        log.add(0, item);
        // The same list is handed back so that Data's setter runs after every insert.
        data.setLogStore(log);
    }
}
