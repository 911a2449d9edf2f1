/*
 * Exercises the trip screens under Robolectric against the test server of DispatchTestBase:
 * details, reject, update, document scan, signature and barcode. Most tests sign in and change
 * fields on server.trip(id) or in the preferences before loadTrips, so the loaded trips carry
 * those changes. They open a screen with forTrip's intent and fill rows found by label through
 * labelled, type and first. After a submit a test checks the local Data.INSTANCE state at once,
 * then awaits what the server records. Image picks use temporary JPEG files, handed over as file
 * URIs or through the PickedImages content provider.
 */
package com.cybenia.ash.init.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.TTService;
import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.db.Preferences;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.init.ui.trips.activetrip.scan.documents.DocumentsActivity;
import com.cybenia.ash.init.ui.trips.activetrip.scan.photos.PhotosActivity;
import com.cybenia.ash.init.ui.trips.activetrip.signature.SignatureActivity;
import com.cybenia.ash.init.ui.trips.activetrip.update.UpdateActivity;
import com.cybenia.ash.init.ui.trips.barcode.BarcodeActivity;
import com.cybenia.ash.init.ui.trips.details.TripDetailsActivity;
import com.cybenia.ash.init.ui.trips.newtrips.reject.RejectActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TripScreensTest extends ScreenTestBase {

    private static Intent forTrip(Class<? extends Activity> screen, int tripId) {
        // The trip id goes in the com.trinium.extra_id extra, the same key the main screen puts on
        // the update screen's intent.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("com.trinium.extra_id", tripId);
    }

    private static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    private static View screen(Activity activity) {
        return activity.findViewById(R.id.screen_root);
    }

    private static void type(View row, String text) {
        // first returns the first visible EditText found depth-first under the row; a row without
        // one makes this throw NullPointerException.
        first(row, EditText.class).setText(text);
    }

    private static void setPrefs(java.util.function.Consumer<Preferences> change) {
        // Reads the preferences, applies the change and writes them back with setPrefs, the same
        // read, change and store steps the other tests take by hand.
        Preferences prefs = Data.INSTANCE.getPrefs();
        change.accept(prefs);
        Data.INSTANCE.setPrefs(prefs);
    }

    @Test
    public void detailsShowOrderRowsOnlyForAcceptedTripsAndThePoWhenThePreferencesSaySo() throws Exception {
        signIn();
        loadTrips();
        // The PO row depends on the ShowPOID preference, which is turned on before either details
        // screen opens.
        setPrefs(prefs -> prefs.setShowPOID(true));
        String accepted = texts(laidOut(screen(open(TripDetailsActivity.class, forTrip(TripDetailsActivity.class, 201)))));
        assertTrue(accepted, accepted.contains("Container/Trailer #|TGHU2000001|Chassis|CH201|"));
        assertTrue(accepted, accepted.contains("Order|ORD-201|") && accepted.contains("PO|201|"));
        // Trip 101 is not among the accepted trips: its container shows, but it has no Order row.
        String assigned = texts(laidOut(screen(open(TripDetailsActivity.class, forTrip(TripDetailsActivity.class, 101)))));
        assertTrue(assigned, assigned.contains("MSCU1000001") && !assigned.contains("Order|"));
    }

    @Test
    public void rejectNeedsAReasonThenSendsTheChosenOne() throws Exception {
        signIn();
        loadTrips();
        // The configured reasons are kept so they can be restored after the empty case. With an
        // empty reason list, submitting shows the must-select popup.
        String reasons = Data.INSTANCE.getPrefs().getRejectReason();
        setPrefs(prefs -> prefs.setRejectReason(""));
        RejectActivity none = open(RejectActivity.class, forTrip(RejectActivity.class, 102));
        click(none.findViewById(R.id.btn_trip_submit_reject));
        popup(none, string(R.string.reject_you_must_select_reason));

        setPrefs(prefs -> prefs.setRejectReason(reasons));
        RejectActivity reject = open(RejectActivity.class, forTrip(RejectActivity.class, 102));
        // Reason spinner position 1 is picked; after the submit, the row is expected to read Wrong
        // equipment.
        first(labelled(screen(reject), R.id.two_columns_list, "Reason"), Spinner.class).setSelection(1);
        // A spinner reports a new selection only after layout and through the main looper, so the
        // screen is laid out and the looper idled before the submit reads it.
        laidOut(screen(reject));
        shadowOf(Looper.getMainLooper()).idle();
        click(reject.findViewById(R.id.btn_trip_submit_reject));
        assertTrue(texts(labelled(screen(reject), R.id.two_columns_list, "Reason")).contains("Wrong equipment"));
        // The second button confirms the reject. The main screen starts and trip 102 leaves the
        // assigned trips at once; the server must later record the chosen reason for 102.
        click(reject.findViewById(R.id.btn_trip_reject));
        assertEquals(MainActivity.class.getName(), nextActivity(reject));
        assertFalse(Data.INSTANCE.getAssignedTrips().existsById(102));
        await(40, () -> "Wrong equipment".equals(server.rejected.get(102)));
    }

    /** Picks a date in the date row's picker, the given days from today. */
    private static void pickDate(UpdateActivity update, int daysFromToday) {
        click(labelled(screen(update), R.id.two_columns_list, "Local Date/Time").findViewById(R.id.date_value));
        // The date value's tap adds a DialogFragment tagged DatePicker, and its dialog is the
        // DatePickerDialog.
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) update.getSupportFragmentManager().findFragmentByTag("DatePicker")).getDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year: two days after the 30th of a 31-day month gives
        // the 1st of the next month.
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        picker.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void updateChecksMandatoryFieldsAndTheDateThenSendsTheNextStatus() throws Exception {
        signIn();
        // These fields are set on the server's copy of trip 201 before loadTrips, so the loaded
        // trip carries them into the update screen's checks below.
        server.trip(201).addProperty("dsp_type", "FCL");
        server.trip(201).addProperty("dsp_job_cat_code", "IMP");
        server.trip(201).addProperty("mc2catpcwtslmand", "IMP");
        server.trip(201).addProperty("mc2datetimeenab", true);
        server.trip(201).addProperty("itm_tare_lb_weight", "4200");
        // The weight, seal and tare rows are turned on through the preferences.
        setPrefs(prefs -> { prefs.setWeightUpdate(true); prefs.setSealUpdate(true); prefs.setShowTareWeight(true); });
        loadTrips();
        UpdateActivity update = open(UpdateActivity.class, forTrip(UpdateActivity.class, 201)
                .putExtra("com.trinium.extra_manual_update_mode", true));
        // Submitting with the Pieces row empty shows the pieces-mandatory popup, which its
        // positive button dismisses.
        click(update.findViewById(R.id.btn_update));
        click(popup(update, string(R.string.update_pieces_are_mandatory)).findViewById(R.id.popup_positive_btn));

        type(labelled(screen(update), R.id.two_columns_list, "Pieces"), "12");
        View weight = labelled(screen(update), R.id.two_columns_list, "Load Weight");
        type(weight, "9000");
        // The weight unit spinner at position 1 reads KG in the review below.
        first(weight, Spinner.class).setSelection(1);
        type(labelled(screen(update), R.id.two_columns_list, "Seal"), "SEAL7");
        // A date two days ahead is refused with the date-difference popup; today's date passes.
        pickDate(update, 2);
        click(update.findViewById(R.id.btn_update));
        click(popup(update, string(R.string.update_local_date_difference_too_big)).findViewById(R.id.popup_positive_btn));

        pickDate(update, 0);
        click(update.findViewById(R.id.btn_update));
        // A valid submit shows a review with a separate confirm button instead of sending.
        assertEquals(View.VISIBLE, update.findViewById(R.id.btn_update_confirm).getVisibility());
        String review = texts(laidOut(screen(update)));
        // The review repeats the typed weight with its unit, and the tare weight set on the server
        // shows in LB.
        assertTrue(review, review.contains("9000 KG") && review.contains("Tare Weight|4200 LB|"));
        click(update.findViewById(R.id.btn_update_confirm));
        assertTrue(update.isFinishing());
        // Right after the confirm, the local trip is already marked delivery-in; the server's copy
        // gets the flag, the seal and the pieces later.
        assertTrue(Data.INSTANCE.getAcceptedTrips().getById(201).getStatusDeliveryIn());
        await(40, () -> server.trip(201).has("statupddelin") && server.trip(201).get("statupddelin").getAsBoolean());
        assertEquals("SEAL7", server.trip(201).get("itm_seal_number").getAsString());
        assertEquals("12", server.trip(201).get("itm_cntr_qty").getAsString());
    }

    @Test
    public void containerChassisModeSendsTheNewContainerAndTheNote() throws Exception {
        // Fine location is granted up front, so the service is tracking location when the update
        // is submitted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        signIn();
        // The trip arrives without a container number, so the container number the server ends up
        // with can only come from the one typed here.
        server.trip(201).remove("dsp_cntr_number");
        loadTrips();
        UpdateActivity update = open(UpdateActivity.class, forTrip(UpdateActivity.class, 201)
                .putExtra("com.trinium.extra_update_container_chassis_mode", true));
        type(labelled(screen(update), R.id.two_columns_list, "Container/Trailer #"), "TGHU2000009");
        type(labelled(screen(update), R.id.two_columns_list, "Note to Dispatcher"), "Swapped at the gate");
        click(update.findViewById(R.id.btn_update));
        // the system stops the service before the driver confirms: the update waits for the next one
        assertTrue(service.isLocationTracking());
        // onDestroy is called directly on the running service; its running flag and its location
        // tracking must both be off afterwards.
        service.onDestroy();
        assertFalse(TTService.Companion.isRunning());
        assertFalse(service.isLocationTracking());
        click(update.findViewById(R.id.btn_update_confirm));
        // A newly built and started service replaces the field; the waiting update with action
        // UPD-CNTR-CHS must then reach the server.
        service = Robolectric.buildService(TTService.class).create().startCommand(0, 0).get();
        await(40, () -> server.updates.stream().anyMatch(u -> "UPD-CNTR-CHS".equals(u.get("action"))));
        assertEquals("TGHU2000009", server.trip(201).get("dsp_cntr_number").getAsString());
    }

    /** An image file of the given size, noisy so that its JPEG stays large. */
    private static Uri image(int size) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Seeding with the size gives each size the same pixels on every run; image(40) fills 1600
        // random pixels.
        Random random = new Random(size);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                bitmap.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            }
        }
        File file = File.createTempFile("scan", ".jpeg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // At quality 95 the noise survives compression, which the scan test relies on: the
            // 1000-pixel image must exceed the size limit that the 40- and 50-pixel ones pass.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.fromFile(file);
    }

    /** Serves files by their path, as the system's image chooser hands a pick on. */
    public static class PickedImages extends ContentProvider {
        static final String AUTHORITY = "test.picked.images";

        static Uri of(Uri file) {
            // Registers the provider with Robolectric under AUTHORITY on each call. It then builds
            // a content URI whose path is the file's own path, which openFile turns back into the
            // file.
            Robolectric.buildContentProvider(PickedImages.class).create(AUTHORITY);
            return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITY).path(file.getPath()).build();
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The requested mode is ignored; the file is always opened read-only.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * The remaining operations return null or 0, and every URI is typed image/jpeg.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void scan(PhotosActivity photos, Uri image) {
        click(photos.findViewById(R.id.btn_scan_document));
        // The scan button starts an activity for a result. The test answers that request with
        // RESULT_OK and the image URI as data, then idles so the page is added.
        Intent chooser = shadowOf(photos).getNextStartedActivityForResult().intent;
        shadowOf(photos).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scannedPagesAreNumberedCheckedForSizeAndUploaded() throws Exception {
        signIn();
        loadTrips();
        Data.INSTANCE.getScannedDocuments().clear();
        // A document size limit of 1 lets the 40- and 50-pixel images through and makes the
        // 1000-pixel one too large.
        setPrefs(prefs -> prefs.setDocumentMaxSize(1));
        DocumentsActivity documents = open(DocumentsActivity.class, forTrip(DocumentsActivity.class, 101));
        ListView list = laidOut((ListView) documents.findViewById(R.id.list));
        // With the scanned documents cleared, both document types are listed, each with its scan
        // button.
        assertEquals("BOL|Scan|POD|Scan|", texts(list));
        click(list.getChildAt(0).findViewById(R.id.btn_scan_document));
        // The photos screen is opened from the intent the scan button started, so that intent's
        // extras reach it.
        PhotosActivity photos = open(PhotosActivity.class, nextIntent(documents));

        scan(photos, image(40));
        // The second page comes through a content URI rather than a file URI.
        scan(photos, PickedImages.of(image(50)));
        ListView pages = laidOut((ListView) photos.findViewById(R.id.list));
        // Each page row starts with its number; the first two characters must be the 1 and its
        // separator.
        assertEquals("1|", texts(pages.getChildAt(0)).substring(0, 2));
        assertNotNull(((ImageView) pages.getChildAt(1).findViewById(R.id.photo)).getDrawable());
        scan(photos, image(1000));
        popup(photos, string(R.string.photos_too_large));
        // The refused image is not added, so two pages remain.
        assertEquals(2, laidOut(pages).getAdapter().getCount());

        click(laidOut(pages).getChildAt(0).findViewById(R.id.btn_delete));
        assertEquals(1, laidOut(pages).getAdapter().getCount());
        // After the first page is deleted, the remaining page is numbered 1.
        assertTrue(texts(pages.getChildAt(0)).startsWith("1|"));
        click(photos.findViewById(R.id.btn_submit));
        assertTrue(photos.isFinishing());
        String remaining = texts(laidOut((ListView) open(DocumentsActivity.class, forTrip(DocumentsActivity.class, 101)).findViewById(R.id.list)));
        // A submitted document type drops out of the documents list. Exactly one upload, whose
        // name ends in -0.jpeg, must reach the server.
        assertFalse(remaining, remaining.contains("BOL"));
        await(40, () -> server.uploads.size() == 1);
        assertTrue(server.uploads.get(0).fileName, server.uploads.get(0).fileName.endsWith("-0.jpeg"));
    }

    private static void draw(View pad) {
        // One stroke: down at (100, 100), ten moves 10 ms apart, each 30 right and 10 down, then
        // up at 120 ms. For i = 10 the move lands at (400, 200), where the up event is.
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 100 + i * 30, 100 + i * 10, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, 400, 200, 0));
    }

    @Test
    public void signatureNeedsTheNameAndADrawnPadThenUploads() throws Exception {
        signIn();
        server.trip(201).addProperty("liability_note", "Signer accepts the load as delivered");
        loadTrips();
        SignatureActivity sign = open(SignatureActivity.class, forTrip(SignatureActivity.class, 201));
        assertEquals("Signer accepts the load as delivered", ((TextView) sign.findViewById(R.id.liability_note)).getText().toString());
        // For a trip that does not allow skipping, the skip button stays hidden.
        assertEquals(View.GONE, sign.findViewById(R.id.btn_skip).getVisibility());
        click(sign.findViewById(R.id.btn_sign));
        popup(sign, string(R.string.signature_name_is_mandatory));
        // the popup's message outlives the screen being recreated
        opened.get(0).recreate();
        // recreate builds a new activity instance, so the reference is read again from the first
        // controller this test's open call added.
        sign = (SignatureActivity) opened.get(0).get();
        popup(sign, string(R.string.signature_name_is_mandatory));

        type(labelled(screen(sign), R.id.two_columns_list, "Name"), "Jane Roe");
        click(sign.findViewById(R.id.btn_sign));
        // With a name typed, the sign tap shows the signature pad.
        assertEquals(View.VISIBLE, sign.findViewById(R.id.signature_layout).getVisibility());
        View pad = laidOut(screen(sign)).findViewById(R.id.signature_pad);
        // Submitting a pad that was never drawn on shows the signature-mandatory popup.
        click(sign.findViewById(R.id.btn_submit_signature));
        popup(sign, string(R.string.signature_is_mandatory));
        draw(pad);
        // A pad that is drawn on and then cleared counts as empty again, so the next submit leaves
        // the screen open.
        click(sign.findViewById(R.id.btn_clear));
        click(sign.findViewById(R.id.btn_submit_signature));
        assertFalse(sign.isFinishing());
        draw(pad);
        click(sign.findViewById(R.id.btn_submit_signature));
        // Submitting a drawn pad shows the uploaded toast and closes the screen. The uploaded
        // file's name must hold the typed name between underscores.
        assertEquals(string(R.string.signature_uploaded), ShadowToast.getTextOfLatestToast());
        assertTrue(sign.isFinishing());
        await(40, () -> server.uploads.size() == 1);
        assertTrue(server.uploads.get(0).fileName, server.uploads.get(0).fileName.contains("_Jane Roe_"));
    }

    @Test
    public void aTripThatAllowsItSkipsTheSignatureWithItsEvent() throws Exception {
        signIn();
        server.trip(201).addProperty("mc2sigskip", true);
        loadTrips();
        // A new MPPStore is set first, so the item the skip stores is at index 0, with event type
        // 11.
        Data.INSTANCE.setMPPStore(new com.cybenia.ash.init.db.mpp.MPPStore());
        SignatureActivity sign = open(SignatureActivity.class, forTrip(SignatureActivity.class, 201));
        click(sign.findViewById(R.id.btn_skip));
        assertTrue(sign.isFinishing());
        assertEquals(11, Data.INSTANCE.getMPPStore().get(0).getEventType());
    }

    @Test
    public void aBarcodeRowOpensTheContainerInTheBarcodeFont() throws Exception {
        signIn();
        server.trip(201).addProperty("mc2ctrbarcode", true);
        loadTrips();
        MainActivity main = openMain();
        MainScreenTest.tap(main, R.id.main_drawer_navigation_item_accepted_trips);
        // The row holding this container is found among the first two rows, since either position
        // may hold it.
        int position = texts(row(main, 0)).contains("TGHU2000001") ? 0 : 1;
        expand(main, position);
        // In the expanded row, the Container/Trailer # row has a barcode layout whose tap starts
        // BarcodeActivity.
        click(labelled(row(main, position), R.id.two_columns_list, "Container/Trailer #").findViewById(R.id.barcode_layout));
        Intent barcode = nextIntent(main);
        assertEquals(BarcodeActivity.class.getName(), barcode.getComponent().getClassName());

        BarcodeActivity screen = open(BarcodeActivity.class, barcode);
        TextView drawn = screen.findViewById(R.id.barcode);
        // The barcode view shows the container number between asterisks, with a set typeface, and
        // the plain number is shown in a separate view.
        assertEquals("*TGHU2000001*", drawn.getText().toString());
        assertNotNull(drawn.getTypeface());
        assertEquals("TGHU2000001", ((TextView) screen.findViewById(R.id.barcode_text)).getText().toString());
    }
}
