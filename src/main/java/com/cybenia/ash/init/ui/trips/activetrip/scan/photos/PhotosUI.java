/*
 * Drives the screen where photos are collected for one document of a trip. The constructor
 * resolves the trip and document from intent extras and closes the screen if either is missing.
 * Scanning or tapping a row starts ImageChooser with a target index. onImageReady checks the size
 * limit, stores the bytes at that index and redraws through onStarted, which rebuilds the adapter
 * and toggles the submit button. Delete renumbers the remaining file names, and submit sends every
 * file, logs an event per file and marks the document as scanned.
 */
package com.cybenia.ash.init.ui.trips.activetrip.scan.photos;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.files.FileItem;
import com.cybenia.ash.init.db.mpp.MPPEventBuilder;
import com.cybenia.ash.init.db.mpp.MPPStore;
import com.cybenia.ash.init.db.trips.Document;
import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.ui.base.AppAdapter;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.popups.AbstractPopupDialog;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.ash.init.ui.trips.TripsUI;
import com.cybenia.utils.ActivityUtils;
import com.cybenia.utils.Logger;

import java.util.ArrayList;

import lombok.NonNull;

public class PhotosUI extends AppUi implements ImageChooser.OnImageListener, AppAdapter.ItemActionCallback<FileItem> {

    @BindView(R.id.list)
    ListView listView;

    @BindView(R.id.btn_submit)
    Button btnSubmit;

    private ImageChooser imageChooser = new ImageChooser();
    /**
     * Order matters here: a file's position in this list gives both its page number and the index
     * in its name.
     */
    private ArrayList<FileItem> files = new ArrayList<>();
    private Trip trip;
    private Document document;

    public PhotosUI(@NonNull PhotosActivity hostActivity, @NonNull View view) {
        super(hostActivity);
        ButterKnife.bind(this, view);
        getActivity().setTitle(R.string.photos_title);
        getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        int tripId = getActivity().getIntent().getIntExtra(Constants.EXTRA_ID, 0);
        trip = AppUi.getData().getTrips().getById(tripId);
        // The sub id is a position in the trip's document list, not an id. Values outside 0 to
        // size−1 close the screen.
        int documentId = getActivity().getIntent().getIntExtra(Constants.EXTRA_SUB_ID, 0);

        if (trip != null) {
            if (trip.getDocuments() != null && trip.getDocuments().size() != 0 && documentId >= 0 && documentId < trip.getDocuments().size()) {
                document = trip.getDocuments().get(documentId);
            } else {
                ActivityUtils.showErrorText(getActivity(), "Documents not found");
                getActivity().finish();
            }
        } else {
            ActivityUtils.showError(getActivity(), R.string.error_trip_not_found);
            getActivity().finish();
        }
    }


    /**
     * The index the next picked image is written to. It is set just before the chooser starts and
     * read when its result arrives.
     */
    private int selectedIndex;

    private void startImageChooser(int index) {
        selectedIndex = index;
        imageChooser.start(getActivity(), this);
    }

    @Override
    public void onImageReady(byte[] data) {

        if (data == null) {
            return;
        }
        // The limit is in megabytes, and 0 or less disables it. With 5 the cap is 5 × 1024 × 1024
        // = 5,242,880 bytes, so a 6,000,000-byte image is rejected with a popup.
        int docSize = AppUi.getData().getPrefs().getDocumentMaxSize();
        Logger.logObjectError(this, "docSize: " + data.length);
        if (docSize > 0 && data.length > docSize * 1024 * 1024) {
            PopupProvider
                    .showError(getActivity(), getActivity().getString(R.string.photos_too_large), true)
                    .withoutCloseButton()
                    .setPositiveButton(getActivity().getString(R.string.app_common_action_ok), PhotosUI::dismissDialog)
                    .withoutCloseButton();
            return;
        }

        FileItem item = new FileItem();
        item.setFileName(buildFileName(selectedIndex));
        item.setData(data);

        // A tapped row's index is below the size and replaces that photo. The scan button passes
        // the size itself, which appends.
        if (selectedIndex < files.size()) {
            files.set(selectedIndex, item);
        } else {
            files.add(item);
        }

        onStarted();
    }

    @OnClick(R.id.btn_submit)
    protected void onSubmit() {

        // Without the service nothing is sent and the screen stays open.
        if (AppUi.getTtService() == null) {
            return;
        }

        for (FileItem f : files) {
            AppUi.getTtService().saveDocumentFile(trip.getOrderNumber(), document, f);
            if (trip != null) {
                String place = TripsUI.tripsLoaded ? "history" : "active";
                MPPStore.addEvent(
                        MPPEventBuilder.Companion
                                .create(10)
                                .details(String.format("scanned from %s trip", place))
                                .activeTripId(trip.id())
                );
            }
        }
        // The document is marked as scanned only after all its files are handed to the service,
        // and then the screen closes.
        getData().getScannedDocuments().add(document.getFdcSeq());
        getActivity().finish();
    }

    @Override
    public void onStarted() {
        // With no trip, the list gets no adapter and no click handling; only the button visibility
        // is updated.
        if (trip != null) {
            PhotoAdapter adapter = new PhotoAdapter(getActivity());
            adapter.setItemActionCallback(this);
            adapter.setItems(files);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    startImageChooser(i);
                }

            });
        }

        btnSubmit.setVisibility(files.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAction(int action, FileItem item) {
        if (action == PhotoAdapter.DELETE_ACTION) {
            int index = files.indexOf(item);
            if (index >= 0) {
                files.remove(index);
                // Names are rebuilt from the removed position onward so they stay sequential.
                // Deleting index 1 of three photos renames the former last one from "-2" to "-1".
                for (int i = index; i < files.size(); i++) {
                    FileItem f = files.get(i);
                    f.setFileName(buildFileName(i));
                }
                onStarted();
            } else {
                Logger.logObjectError(this, "FileItem not found: " + item);
            }
        }
    }

    /**
     * With a document file name of scan and index 0, this gives scan-0.jpeg.
     */
    private String buildFileName(int index) {
        return document.getFileName() + "-" + index + ".jpeg";
    }

    @OnClick(R.id.btn_scan_document)
    protected void onScanDocument() {
        startImageChooser(files.size());
    }

    private static void dismissDialog(AbstractPopupDialog dialog) {
        dialog.dismiss();
    }

}
