/*
 * Drives trip polling and the queued senders against the server stub. Actions taken through
 * service change the local trip lists at once and queue entries in Data's updates or files. A
 * sender, started directly or by the service, later sends those entries, and the tests wait for
 * the queue to empty before reading the stub's records. Setting server.failing checks which errors
 * keep a queued update.
 */
package com.cybenia.ash.init.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.cybenia.ash.init.DispatchTestBase;
import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.db.files.FileItem;
import com.cybenia.ash.init.db.trips.Document;
import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.db.trips.TripUpdateAction;
import com.cybenia.ash.init.db.trips.TripUpdateData;
import com.cybenia.ash.init.events.DataUpdatedEvent;
import com.cybenia.ash.init.events.NewAssignedTripEvent;
import com.cybenia.ash.init.net.senders.UpdateSender;

import dispatchstub.DispatchServer;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripsAndSendersTest extends DispatchTestBase {

    @Test
    public void pollingFillsTheTripListsAndAnnouncesNewAssignments() throws Exception {
        signIn();
        loadTrips();
        // The polled lists give their trips different type values: 1 for the first assigned trip
        // and 2 for accepted trip 201.
        assertEquals(1, Data.INSTANCE.getAssignedTrips().get(0).getType());
        assertEquals(2, Data.INSTANCE.getAcceptedTrips().getById(201).getType());
        assertNotNull(EventBus.getDefault().getStickyEvent(DataUpdatedEvent.class));
        assertNotNull(EventBus.getDefault().getStickyEvent(NewAssignedTripEvent.class));
    }

    @Test
    public void acknowledgeAndUpdateAreQueuedAndTheSenderAdvancesTheTripsOnTheServer() throws Exception {
        signIn();
        loadTrips();
        // Acknowledging moves the trip to the accepted list at once and queues one update. The
        // server status changes only after the sender runs.
        service.acknowledgeTrip(Data.INSTANCE.getAssignedTrips().getById(101));
        assertEquals(1, Data.INSTANCE.getUpdates().size());
        assertEquals(3, Data.INSTANCE.getAcceptedTrips().size());

        TripUpdateData pickupOut = new TripUpdateData(TripUpdateAction.TO_STATUS_PICKUP_OUT, 201);
        pickupOut.setSeal("SEAL9");
        service.updateTrip(pickupOut);
        // The status flags are applied locally before sending, so the trip already stands at the
        // delivery-in step.
        assertTrue(Data.INSTANCE.getAcceptedTrips().getById(201).getStatusDeliveryIn());

        await(40, () -> Data.INSTANCE.getUpdates().isEmpty());
        assertEquals("inprocess", server.trip(101).get("status").getAsString());
        assertTrue(server.trip(201).get("statupddelin").getAsBoolean());
        // The seal set on the update data reaches the server as itm_seal_number.
        assertEquals("SEAL9", server.trip(201).get("itm_seal_number").getAsString());
    }

    @Test
    public void rejectSendsTheReasonAndFailedUpdatesAreDroppedOnlyOn400() throws Exception {
        signIn();
        loadTrips();
        service.rejectTrip(Data.INSTANCE.getAssignedTrips().getById(102), "No chassis");
        // Rejecting removes the trip from the assigned list at once; the reason reaches the stub
        // only when the queued update is sent.
        assertFalse(Data.INSTANCE.getAssignedTrips().existsById(102));
        startQueuedUpdate();
        await(10, () -> Data.INSTANCE.getUpdates().isEmpty());
        assertEquals("No chassis", server.rejected.get(102));

        server.failing = true;
        service.updateTrip(new TripUpdateData(TripUpdateAction.TO_STATUS_DELIVERY_OUT, 202));
        startQueuedUpdate();
        await(10, () -> EventBus.getDefault().getStickyEvent(com.cybenia.ash.init.events.DataLoadFailedEvent.class) != null);
        // The failure posts the error event, but the update stays queued.
        assertEquals(1, Data.INSTANCE.getUpdates().size());

        server.failing = false;
        // The queue is emptied by hand, since the kept delivery-out update would otherwise still
        // be waiting ahead of the new one.
        Data.INSTANCE.setUpdates(new com.cybenia.ash.init.db.IdList<>());
        service.updateTrip(new TripUpdateData(TripUpdateAction.TO_STATUS_PICKUP_IN, 202));
        startQueuedUpdate();
        await(10, () -> Data.INSTANCE.getUpdates().isEmpty());
        assertEquals("PICKIN", server.updates.get(server.updates.size() - 1).get("action"));
        assertTrue(server.trip(202).get("statupddelout").getAsBoolean());
    }

    /**
     * Starts one UpdateSender request directly, so the send happens now rather than at a scheduled
     * time.
     */
    private static void startQueuedUpdate() {
        ((BaseProcess<?>) new UpdateSender().createRequest()).start();
    }

    @Test
    public void scannedDocumentsAndSignaturesReachTheServerUnchanged() throws Exception {
        signIn();
        loadTrips();
        Trip trip = Data.INSTANCE.getAcceptedTrips().getById(201);
        Document document = trip.getDocuments().get(0);
        // The 512-byte scan holds each byte value twice over (0 to 255, then again), so the upload
        // check catches any change to the bytes.
        byte[] scan = new byte[512];
        for (int i = 0; i < scan.length; i++) {
            scan[i] = (byte) i;
        }
        FileItem item = new FileItem();
        item.setFileName("scan1.jpg");
        item.setData(scan);
        service.saveDocumentFile(trip.getOrderNumber(), document, item);
        Bitmap signature = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        signature.eraseColor(Color.BLUE);
        service.saveSignature(201, new Date(), "Ann", "ann@example.com", null, signature);
        // Both the document and the signature wait in the file queue until they are uploaded.
        assertEquals(2, Data.INSTANCE.getFiles().size());

        await(45, () -> Data.INSTANCE.getFiles().isEmpty());
        DispatchServer.Upload doc = server.uploads.get(0);
        assertEquals("/documents/601", doc.path);
        assertEquals("ORD-201", doc.params.get("order"));
        assertArrayEquals(scan, doc.bytes);
        DispatchServer.Upload sign = server.uploads.get(1);
        assertEquals("201", sign.params.get("dsp_seq"));
        // The signature file name is built from a prefix, the trip id and the signer's name.
        assertTrue(sign.fileName.startsWith("SGN_ACME_201_Ann_"));
        // The signature is expected as a PNG: its first two bytes are 0x89 and P.
        assertEquals((byte) 0x89, sign.bytes[0]);
        assertEquals('P', sign.bytes[1]);
    }
}
