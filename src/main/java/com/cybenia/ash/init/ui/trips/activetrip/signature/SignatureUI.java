/*
 * Drives a two-step signature screen for one trip. The constructor takes the trip from the intent
 * id, or else from the in-memory signature trip, binds the views and calls onClear, which seeds
 * the signer fields and draws the form through onStarted. The signing flag switches between the
 * form (trip details plus editable date, name, email and notes rows) and the signature pad. onSign
 * enters pad mode after checking mandatory fields, and onGoBack or canGoBack leave it.
 * onSubmitSignature sends the fields and bitmap to the service, logs an event and closes the
 * activity, while onSkip logs a skip event and backs out.
 */
package com.cybenia.ash.init.ui.trips.activetrip.signature;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.logs.LogStore;
import com.cybenia.ash.init.db.mpp.MPPEventBuilder;
import com.cybenia.ash.init.db.mpp.MPPStore;
import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.db.trips.TripsHelper;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsAdapter;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsLabelValue;
import com.cybenia.utils.ActivityUtils;
import com.cybenia.utils.DateTimeUtils;

import java.util.Date;

import lombok.NonNull;

import se.warting.signatureview.views.SignaturePad;

public class SignatureUI extends AppUi {

    @BindView(R.id.btn_sign)
    Button btnSign;
    @BindView(R.id.btn_skip)
    Button btnSkip;
    @BindView(R.id.btn_submit_signature)
    Button btnSubmitSign;
    @BindView(R.id.two_columns_list)
    View list;
    @BindView(R.id.signature_layout)
    View signatureLayout;
    @BindView(R.id.signature_pad)
    SignaturePad signaturePad;
    @BindView(R.id.liability_note)
    TextView liabilityNote;

    /**
     * Backs the two-column list, which is cleared and refilled on every onStarted call made while
     * not signing.
     */
    private TwoColumnsAdapter adapter;

    /**
     * Always false here, so the action bar shows no up arrow.
     */
    private boolean homeUpEnabled;
    /**
     * Copied from the trip; when false, the skip button stays hidden and back is refused outside
     * pad mode.
     */
    private boolean skipAllowed;
    /**
     * True while the signature pad replaces the form; every visibility choice in onStarted depends
     * on it.
     */
    private boolean signing;

    private Trip trip;

    /**
     * The form values live in these fields rather than in the list rows, so they survive list
     * rebuilds; the rows' change callbacks write back here, and onSubmitSignature reads them.
     */
    private Date signatureDate;
    private String signerName;
    private String signerEmail;
    private String signerNotes;

    public SignatureUI(@NonNull SignatureActivity hostActivity, @NonNull View view) {
        super(hostActivity);

        // A missing extra yields id 0; when the lookup finds nothing, the code falls through to
        // the in-memory signature trip.
        int id = getActivity().getIntent().getIntExtra(Constants.EXTRA_ID, 0);
        trip = AppUi.getData().getTrips().getById(id);

        // If trip not defined. Try to get it from in memory signature store.
        if (trip == null && AppUi.getData().getSignatureTrip().id() != 0) {
            trip = AppUi.getData().getSignatureTrip();
        }

        // With no trip from either source, the activity closes before the views are bound;
        // onStarted returns early on a null trip.
        if (trip == null) {
            hostActivity.finish();
            return;
        }

        LogStore.log("Signature prompt for trip " + TripsHelper.getTripTitle(trip));
        ButterKnife.bind(this, view);

        homeUpEnabled = false;
        skipAllowed = trip.getSkipSignature();

        getActivity().setTitle(R.string.signature_title);
        getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(homeUpEnabled);

        adapter = TwoColumnsAdapter.attachDefault(hostActivity, view);

        // Runs with signing false, so it stamps signatureDate with the current time, empties the
        // signer fields and draws the form.
        onClear();
    }

    @Override
    public boolean canGoBack() {
        // In pad mode, back returns to the form instead of leaving the screen.
        if (signing) {
            onGoBack();
            return false;
        }

        // Without skip permission, the form cannot be left with back.
        if (!skipAllowed) {
            return false;
        }
        return super.canGoBack();
    }

    @Override
    public void onConfigChanged(Configuration config) {
        super.onConfigChanged(config);
        // Makes the pad re-measure after a rotation, such as the landscape switch made in onSign.
        signaturePad.requestLayout();
    }

    @Override
    public void onPauseUi() {
        // Hides any keyboard left open by the input rows before pausing.
        ActivityUtils.hideKeyboard(getActivity());
        super.onPauseUi();
    }

    @OnClick(R.id.btn_clear)
    public void onClear() {
        // In pad mode only the strokes are wiped; in form mode the date resets to now and the text
        // fields to empty, while the pad is left alone.
        if (signing) {
            signaturePad.clear();
        } else {
            signatureDate = new Date();
            signerName = "";
            signerEmail = "";
            signerNotes = "";
        }

        // Re-renders so the list shows the reset values.
        onStarted();
    }

    public void onGoBack() {
        if (signing) {
            signing = false;
            // Leaving signing mode lets the screen rotate again, undoing the landscape switch made
            // in onSign.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            onStarted();
        } else {
            // Outside pad mode, this defers to the activity's normal back handling.
            getActivity().onBackPressed();
        }
    }

    @OnClick(R.id.btn_sign)
    public void onSign() {
        // Verify
        @StringRes int messageId = 0;

        // The checks run notes, then email, then name, and each overwrites messageId, so the last
        // failing check wins: with name and email both mandatory and empty, the name message is
        // shown.
        if (AppUi.getData().getPrefs().getSignatureNotesMandatory() && TextUtils.isEmpty(signerNotes))
            messageId = R.string.signature_notes_are_mandatory;

        if (AppUi.getData().getPrefs().getSignatureEmailMandatory() && TextUtils.isEmpty(this.signerEmail))
            messageId = R.string.signature_email_is_mandatory;

        if (AppUi.getData().getPrefs().getSignatureNameMandatory() && TextUtils.isEmpty(signerName))
            messageId = R.string.signature_name_is_mandatory;

        // Any failed check shows a popup and leaves signing false, so the form stays up.
        if (messageId != 0) {
            PopupProvider.showSimple(getActivity(), getActivity().getString(messageId), true);
            return;
        }

        ActivityUtils.hideKeyboard(getActivity());
        signing = true;

        // Only a portrait screen is forced to landscape; a screen already in landscape is not
        // locked, and onGoBack releases the lock.
        if (ActivityUtils.getOrientation(getActivity()) == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        onStarted();
    }

    @OnClick(R.id.btn_skip)
    public void onSkip() {
        // Records the skip before leaving; the trip id falls back to 0 when trip is null.
        MPPStore.addEvent(MPPEventBuilder.Companion.create(11)
                .details("skipped signature capture")
                .activeTripId(trip == null ? 0 : trip.id()));

        getActivity().onBackPressed();
    }

    @OnClick(R.id.btn_submit_signature)
    public void onSubmitSignature() {
        // An empty pad is rejected only when the preference makes a signature mandatory; otherwise
        // submission goes ahead with the empty pad's bitmap.
        if (AppUi.getData().getPrefs().getSignatureMandatory() && signaturePad.isEmpty()) {
            PopupProvider.showSimple(getActivity(), getActivity().getString(R.string.signature_is_mandatory), true);
            return;
        }

        // Without the service, nothing is logged or saved and the screen stays open with no
        // message.
        if (AppUi.getTtService() == null) return;

        MPPStore.addEvent(MPPEventBuilder.Companion.create(12)
                .details("submitted signature")
                .activeTripId(trip == null ? 0 : trip.id()));

        AppUi.getTtService().saveSignature(trip.getDspSeq(), signatureDate, signerName, signerEmail, signerNotes, signaturePad.getSignatureBitmap());
        ActivityUtils.showToast(getActivity(), R.string.signature_uploaded);

        // Replaces the in-memory signature trip that the constructor falls back to, so the
        // finished trip is no longer held there.
        AppUi.getData().setSignatureTrip(new Trip());
        getActivity().finish();
    }

    @Override
    public void onStarted() {
        // Covers the case where the constructor finished early without binding the views.
        if (trip == null) {
            return;
        }

        // Pad mode shows only the submit button and the pad; form mode shows the sign button, the
        // list and the liability note, plus skip when it is allowed.
        btnSign.setVisibility(signing ? View.GONE : View.VISIBLE);
        btnSkip.setVisibility(signing || !skipAllowed ? View.GONE : View.VISIBLE);
        list.setVisibility(signing ? View.GONE : View.VISIBLE);
        liabilityNote.setVisibility(signing ? View.GONE : View.VISIBLE);
        btnSubmitSign.setVisibility(signing ? View.VISIBLE : View.GONE);
        signatureLayout.setVisibility(signing ? View.VISIBLE : View.GONE);

        if (!signing) {
            adapter.clear();

            // Joins container and chassis with a slash: container ABCU1 and chassis CH9 give
            // ABCU1/CH9, an empty container gives CH9 alone, and an empty chassis leaves the
            // container as it is.
            String containerAndChassis = trip.getContainerNumber();
            if (!TextUtils.isEmpty(trip.getDspChassisNumber())) {
                if (TextUtils.isEmpty(containerAndChassis)) {
                    containerAndChassis = trip.getDspChassisNumber();
                } else {
                    containerAndChassis += "/" + trip.getDspChassisNumber();
                }
            }

            adapter.addLabelRes(R.string.trip_container_chassis, containerAndChassis);
            adapter.addLabelRes(R.string.trip_destination, trip.getDestName());
            adapter.addLabelRes(R.string.trip_city, trip.getDestCity());
            adapter.addLabelRes(R.string.trip_pieces, trip.getPieces());
            adapter.addLabelRes(R.string.trip_weight, TripsHelper.getTypedWeight(trip));
            adapter.addLabelRes(R.string.trip_seal, trip.getSeal());
            adapter.addLabelRes(R.string.trip_destination_appt, trip.getDestDate());
            // The value pairs a bold local-time prefix with the current time, recomputed on each
            // rebuild rather than stored.
            adapter.addLabelRes(R.string.trip_arrival_destination, "<b>" + getActivity().getString(R.string.update_local_time) + "</b> " + DateTimeUtils.formatDateTime(new Date()));

            // Editable rows start from the stored fields and write edits back through their
            // callbacks; this is what keeps the input across the switch to pad mode and back.
            adapter.addItem(new TwoColumnsLabelValue(getActivity().getString(R.string.trip_completed), signatureDate, TwoColumnsLabelValue.TYPE_DATE_TIME) {
                @Override
                public void onDateChanged(Date value) {
                    signatureDate = value;
                }
            });

            adapter.addItem(new TwoColumnsLabelValue(getActivity().getString(R.string.signature_name), signerName, TwoColumnsLabelValue.TYPE_INPUT) {
                @Override
                public void onTextChanged(String value) {
                    signerName = value;
                }
            });

            adapter.addItem(new TwoColumnsLabelValue(getActivity().getString(R.string.signature_email), signerEmail, TwoColumnsLabelValue.TYPE_INPUT) {
                @Override
                public void onTextChanged(String value) {
                    signerEmail = value;
                }
            });

            adapter.addItem(new TwoColumnsLabelValue(getActivity().getString(R.string.signature_notes), signerNotes, TwoColumnsLabelValue.TYPE_INPUT) {
                @Override
                public void onTextChanged(String value) {
                    signerNotes = value;
                }
            });

            liabilityNote.setText(trip.getLiabilityNote());
        }
    }
}
