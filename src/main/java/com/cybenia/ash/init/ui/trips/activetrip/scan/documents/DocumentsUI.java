/*
 * Lists the documents of one trip that still need scanning and starts photo capture for a chosen
 * one. onStarted looks up the trip from the id extra and fills a two-column header with container,
 * chassis, size and type. It leaves out documents whose fdcSeq is already in the scanned set; if
 * the trip is missing, it shows an error and finishes. Tapping scan opens PhotosActivity with the
 * trip id and the document's index.
 */
package com.cybenia.ash.init.ui.trips.activetrip.scan.documents;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.trips.Document;
import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.ui.base.AppAdapter;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.trips.activetrip.scan.photos.PhotosActivity;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsAdapter;
import com.cybenia.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

public class DocumentsUI extends AppUi implements AppAdapter.ItemActionCallback<Document> {

    @BindView(R.id.list) ListView listView;

    /**
     * Reloaded in each onStarted, which also builds a fresh DocumentAdapter, so the list reflects
     * the scanned set at that moment.
     */
    private Trip activeTrip;
    private TwoColumnsAdapter tripsAdapter;

    public DocumentsUI(@NonNull DocumentsActivity hostActivity, @NonNull View view) {
        super(hostActivity);
        ButterKnife.bind(this, view);

        getActivity().setTitle(R.string.documents_title);
        getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tripsAdapter = TwoColumnsAdapter.attachDefault(hostActivity, view);
    }

    @Override
    public void onStarted() {

        // A missing extra yields id 0 for the lookup.
        int id = getActivity().getIntent().getIntExtra(Constants.EXTRA_ID, 0);

        activeTrip = (Trip) AppUi.getData().getTrips().getById(id);
        if (activeTrip != null) {
            tripsAdapter.clear();
            tripsAdapter.addLabelRes(R.string.trip_container_trailer, activeTrip.getContainerNumber());
            tripsAdapter.addLabelRes(R.string.trip_chassis, activeTrip.getDspChassisNumber());
            tripsAdapter.addLabelRes(R.string.trip_size, activeTrip.getContainerSize());
            tripsAdapter.addLabelRes(R.string.trip_type, activeTrip.getContainerType());

            // only documents that have not been scanned yet
            List<Document> documentsToDisplay = new ArrayList<>();
            for (Document document : activeTrip.getDocuments()) {
                if (!AppUi.getData().getScannedDocuments().contains(document.getFdcSeq())) {
                    documentsToDisplay.add(document);
                }
            }

            DocumentAdapter adapter = new DocumentAdapter(getActivity());
            adapter.setItems(documentsToDisplay);
            adapter.setItemActionCallback(this);

            listView.setAdapter(adapter);
        } else {
            ActivityUtils.showMessage(getActivity(), R.string.error_trip_not_found);
            getActivity().finish();
        }
    }

    @Override
    public void onAction(int actionId, Document item) {
        switch (actionId) {
            case DocumentAdapter.SCAN_ACTION_ID:
                if (activeTrip != null) {
                    Intent intent = new Intent(getActivity(), PhotosActivity.class);
                    intent.putExtra(Constants.EXTRA_ID, activeTrip.id());
                    // The index is taken in the full getDocuments list, not the filtered one
                    // shown, so it places the document among all of the trip's documents; indexOf
                    // gives -1 if the item is absent.
                    intent.putExtra(Constants.EXTRA_SUB_ID, activeTrip.getDocuments().indexOf(item));
                    getActivity().startActivity(intent);
                }
                break;
        }

    }

}
