/*
 * Drives the screen where a driver edits an accepted trip's equipment and load fields, reviews
 * them, and submits the trip update. onStarted loads the trip from the intent id and fills each
 * field from the trip only where it is still empty. It then rebuilds the two-column list; its
 * input rows write back into this object's fields through callbacks. onUpdate checks those fields
 * against mandatory flags that were set while the rows were built, then either submits at once in
 * confirm mode or switches to review mode and rebuilds the list read-only. onConfirmUpdate packs
 * the fields into a TripUpdateData, records MPP events for changed values and hands the data to
 * the service; finishAndNotify then closes the screen and posts follow-up events.
 */
package com.cybenia.ash.init.ui.trips.activetrip.update;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.TTService;
import com.cybenia.ash.init.db.location.LocationData;
import com.cybenia.ash.init.db.mpp.MPPEvent;
import com.cybenia.ash.init.db.mpp.MPPEventBuilder;
import com.cybenia.ash.init.db.mpp.MPPStore;
import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.db.trips.TripStatus;
import com.cybenia.ash.init.db.trips.TripUpdateAction;
import com.cybenia.ash.init.db.trips.TripUpdateData;
import com.cybenia.ash.init.db.trips.TripUpdateHelper;
import com.cybenia.ash.init.db.trips.TripWeightType;
import com.cybenia.ash.init.db.trips.TripsHelper;
import com.cybenia.ash.init.events.GeofenceEvent;
import com.cybenia.ash.init.events.ToggleMenuEvent;
import com.cybenia.ash.init.location.LocationManager;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.popups.AbstractPopupDialog;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.ash.init.ui.view.MessagesIcon;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsAdapter;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsLabelValue;
import com.cybenia.utils.ActivityUtils;
import com.cybenia.utils.DateTimeUtils;
import com.cybenia.utils.Logger;
import com.cybenia.utils.SafeConvertUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import lombok.NonNull;

public class UpdateUI extends AppUi {

    /**
     * Visible only outside review mode, where its click runs validation through onUpdate.
     */
    @BindView(R.id.btn_update)
    Button btnUpdate;

    /**
     * Visible only in review mode, where its click submits through onConfirmUpdate.
     */
    @BindView(R.id.btn_update_confirm)
    Button btnUpdateConfirm;

    /**
     * Set in onStarted from the trip's own flag, but never in chassis mode; when true, onStarted
     * jumps straight to onUpdate with confirm mode forced on.
     */
    private boolean skipAllConfirmation;
    /**
     * Looked up once in onStarted from the accepted trips by the intent id; while it is null,
     * onStarted builds no rows and onConfirmUpdate returns without sending anything.
     */
    private Trip trip;

    /**
     * Either the fixed equipment-details label in chassis mode or the helper's text for the trip's
     * next action; it becomes part of the update button's title.
     */
    private String actionText;
    /**
     * Starts empty and is editable only in chassis mode; an empty note adds no MPP event, because
     * addTripEvent skips empty new values.
     */
    private String dispatcherNote = "";

    /**
     * Defaults to when this UI was created; onUpdate rejects any value more than one day away from
     * the current time.
     */
    private Date dateTime = new Date();

    /**
     * These edited values are seeded from the trip only while they are empty and outside review,
     * so text typed before review survives the rebuild of the list.
     */
    private String booking;
    private String pieces;
    private String weight;
    private String weightType;
    private String tareWeight;
    private String tareWeightType;
    private String seal;
    private String container;
    private String container1;
    private String container2;
    private String chassis;
    /**
     * Last known location, captured once in the constructor and sent with the update rather than
     * read again at submit time.
     */
    private LocationData location;


    private double cachedWeightValue = 0;
    private double cachedTareValue = 0;

    private long lastSyncTime = 0;

    private MessagesIcon messagesIcon;
    /**
     * Read from the intent; when set, it turns off confirm mode, skip-confirmation, the field
     * checks, the signature prompt and the geofence changes.
     */
    private boolean chassisMode;
    /**
     * Read from the intent and passed on when cancel restarts the screen. It also decides whether
     * confirm enables or cancels the geofence update, and it stops canGoBack from cancelling one.
     */
    private boolean manualUpdateMode;

    /**
     * Whether the user should be prompted for a signature after this update.
     */
    private boolean signPromptRequired;

    /**
     * Cleared and filled again on every onStarted pass, so all rows reflect the current mode.
     */
    private TwoColumnsAdapter fieldsAdapter;

    /**
     * Set by onUpdate after validation passes; it makes the rows read-only, swaps the two buttons
     * and makes cancel restart the screen.
     */
    private boolean reviewMode;
    /**
     * Taken from the intent unless in chassis mode; when set, onUpdate submits directly and skips
     * the review pass.
     */
    private boolean confirmMode;

    // Mandatory
    private boolean sealMandatory;
    /**
     * These flags are set only while an editable row is built. The review pass builds no editable
     * rows, so it leaves the values from the editing pass in place.
     */
    private boolean weightMandatory;
    private boolean tareWeightMandatory;
    private boolean piecesMandatory;
    private boolean consigneeMandatory;
    private boolean chassisMandatory;
    private boolean container2Mandatory;
    private boolean container1Mandatory;
    private boolean containerMandatory;
    /**
     * Updated by the consignee checkbox row and checked by onUpdate only when consigneeMandatory
     * is set.
     */
    private boolean consigneeChecked;

    /**
     * Zero means the input passed. Each later failing check overwrites an earlier one, so with
     * both seal and container missing, only the container message is shown.
     */
    private int mandatoryMessageRes;

    /**
     * Reads the mode flags from the launching intent and attaches the list adapter; the view
     * passed in must hold the buttons that ButterKnife binds.
     */
    public UpdateUI(@NonNull UpdateActivity updateActivity, @NonNull View view) {
        super(updateActivity);
        ButterKnife.bind(this, view);
        messagesIcon = new MessagesIcon(updateActivity, true, true);
        chassisMode = getActivity().getIntent().getBooleanExtra(Constants.EXTRA_UPDATE_CONTAINER_CHASSIS_MODE, false);
        manualUpdateMode = getActivity().getIntent().getBooleanExtra(Constants.EXTRA_MANUAL_UPDATE_MODE, false);
        AppUi.getTtService();
        getActivity().setTitle(chassisMode ? R.string.update_container_chassis_title : R.string.update_title);
        getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fieldsAdapter = TwoColumnsAdapter.attachDefault(updateActivity, view);
        // Confirm mode is ignored in chassis mode, so chassis updates always go through the review
        // pass.
        confirmMode = getActivity().getIntent().getBooleanExtra(Constants.EXTRA_CONFIRM_MODE, false) && !chassisMode;
        location = LocationManager.Companion.getLastLocation();
    }

    /**
     * Adds the booking, pieces, weight, tare weight and seal rows, editable where allowed.
     */
    private void addEditableFields(boolean editMode) {
        // Booking gets a row only when editable; when read-only it is not shown at all, unlike the
        // other fields here.
        if (editMode && TripsHelper.isBookingRefEditable(trip)) {
            fieldsAdapter.addItem(new TwoColumnsLabelValue(getActivity().getString(R.string.trip_booking), booking, TwoColumnsLabelValue.TYPE_INPUT) {
                @Override
                public void onTextChanged(String field) {
                    booking = field;
                }
            });
        }
        if (TripsHelper.isPiecesEditable(trip, pieces) && editMode) {
            // Whether pieces are mandatory is decided only when the row is editable, and a
            // read-only row leaves the flag unchanged.
            piecesMandatory = TripsHelper.isMandatoryField(trip, TripsHelper.PIECES);
            fieldsAdapter.addItem(new TwoColumnsLabelValue(getActivity().getString(R.string.trip_pieces), pieces, TwoColumnsLabelValue.TYPE_LIMITED_INPUT) {
                @Override
                public void onTextChanged(String field) {
                    pieces = field;
                }
            });
        } else {
            fieldsAdapter.addLabelRes(R.string.trip_pieces, pieces);
        }
        List<String> weightUnits = Arrays.asList(TripWeightType.WEIGHT_TYPE_LB, TripWeightType.WEIGHT_TYPE_KG);
        // With the tare preference on, the weight row is relabelled as load weight and a tare row
        // is added after it.
        boolean isShowTareWeight = AppUi.getData().getPrefs().getShowTareWeight();
        int resLabelWeight = isShowTareWeight ? R.string.trip_load_weight : R.string.trip_weight;
        if (TripsHelper.isWeightEditable(trip, weight) && editMode) {
            weightMandatory = TripsHelper.isMandatoryField(trip, TripsHelper.WEIGHT);
            // The row edits the number and the unit separately; both callbacks write into this
            // object, and the unit list offers pounds or kilograms.
            fieldsAdapter.addItem(new TwoColumnsLabelValue(getActivity().getString(resLabelWeight), TripsHelper.removeZero(weight), weightType, weightUnits, TwoColumnsLabelValue.TYPE_DECIMAL_INPUT) {
                @Override
                public void onSelectionChanged(String fieldValue) {
                    weightType = fieldValue;
                }

                @Override
                public void onTextChanged(String field) {
                    weight = field;
                }
            });
        } else {
            // Read-only weight is shown as one value with its unit attached by getTypedWeight.
            fieldsAdapter.addLabelRes(resLabelWeight, TripsHelper.getTypedWeight(weight, weightType));
        }
        if (isShowTareWeight) {
            // Tare weight follows the same editable-or-label rule as weight, with its own
            // mandatory flag and unit field.
            if (TripsHelper.isTareWeightEditable(trip, tareWeight) && editMode) {
                tareWeightMandatory = TripsHelper.isMandatoryField(trip, TripsHelper.TARE_WEIGHT);
                fieldsAdapter.addItem(new TwoColumnsLabelValue(getActivity().getString(R.string.trip_tare_weight), TripsHelper.removeZero(tareWeight), tareWeightType,
                        weightUnits, TwoColumnsLabelValue.TYPE_DECIMAL_INPUT) {
                    @Override
                    public void onSelectionChanged(String fieldValue) {
                        tareWeightType = fieldValue;
                    }

                    @Override
                    public void onTextChanged(String field) {
                        tareWeight = field;
                    }
                });
            } else {
                fieldsAdapter.addLabelRes(R.string.trip_tare_weight, TripsHelper.getTypedWeight(tareWeight, tareWeightType));
            }
        }
        // Seal is entered in a password-type input row when editable.
        if (TripsHelper.isSealEditable(trip, seal) && editMode) {
            sealMandatory = TripsHelper.isMandatoryField(trip, TripsHelper.SEAL);
            fieldsAdapter.addItem(new TwoColumnsLabelValue(getActivity().getString(R.string.trip_seal), seal, TwoColumnsLabelValue.TYPE_PASSWORD) {
                @Override
                public void onTextChanged(String field) {
                    seal = field;
                }
            });
        } else {
            fieldsAdapter.addLabelRes(R.string.trip_seal, seal);
        }
    }

    /**
     * Records an MPP event only when the new value is not empty and differs from the old one. For
     * example, container "ABC" over an empty old value gives "updated container to ABC", and over
     * "XYZ" gives "updated container from XYZ to ABC". The trip id is 0 when no trip is loaded.
     */
    public void addTripEvent(String newValue, String oldValue, int MPPEventType, String eventDetailsNamingPart) {
        if (!TextUtils.isEmpty(newValue) && !newValue.equals(oldValue)) {
            String oldPartOfDetails = TextUtils.isEmpty(oldValue) ? "" : (" from " + oldValue);
            String eventDetails = eventDetailsNamingPart + oldPartOfDetails + " to " + newValue;
            MPPStore.addEvent(MPPEventBuilder.Companion.create(MPPEventType)
                    .details(eventDetails)
                    .activeTripId(trip == null ? 0 : trip.id()));
        }
    }

    /**
     * Finishes the activity with no transition animation, then runs the follow-up events 500 ms
     * later on a Handler; that work uses only fields held by this object.
     */
    public void finishAndNotify() {
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                eventBus.post(new ToggleMenuEvent(true));

                // A signature is marked as pending only when the preference demands it and the
                // trip does not skip it. The geofence signature event is posted whenever the
                // prompt is needed, except in chassis mode.
                if (null != trip) {
                    if (signPromptRequired && !chassisMode) {
                        if (AppUi.getData().getPrefs().getSignatureMandatory() &&
                                !trip.getSkipSignature()) {
                            AppUi.getData().setSignatureTrip(trip);
                        }
                        eventBus.post(new GeofenceEvent(trip, GeofenceEvent.TYPE_SIGNATURE));
                    }

                    // Computes and logs the trip's next status name, using a non-chassis helper
                    // for the current trip.
                    if (!chassisMode) {
                        TripUpdateHelper tripUpdateHelper = new TripUpdateHelper(trip, false);
                        String newStatusName = TripUpdateHelper.getNextStatusName(trip, tripUpdateHelper.getAction());
                        Logger.logObjectError(this, "Next Status Name after update: " + newStatusName);
                        newStatusName.equals(TripStatus.STATUS_UNKNOWN);
                    }
                }
            }
        }, 500);
    }

    @Override
    public boolean canGoBack() {
        // Leaving the editing screen outside review and manual modes cancels any pending geofence
        // update for the trip, but chassis mode never does.
        if (!reviewMode && !manualUpdateMode) {
            if (!chassisMode) {
                new TripUpdateHelper(trip, chassisMode).cancelGeofenceUpdate(getActivity());
            }
        }
        return super.canGoBack();
    }

    @Override
    public void onPauseUi() {
        ActivityUtils.hideKeyboard(getActivity());
        super.onPauseUi();
    }


    /**
     * Used as the OK handler of the validation popup; it only closes the dialog and leaves the
     * screen in its current mode.
     */
    private static void dismissDialog(AbstractPopupDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onResumeUi() {
        super.onResumeUi();
    }

    /**
     * Called when the screen starts, and again by onUpdate to rebuild the list in review mode;
     * every call clears the list and adds each row again.
     */
    @Override
    public void onStarted() {
        messagesIcon.refresh();

        if (this.trip == null) {
            // With no id extra, the lookup is made for id 0.
            int tripID = getActivity().getIntent().getIntExtra(Constants.EXTRA_ID, 0);
            this.trip = AppUi.getData().getAcceptedTrips().getById(tripID);
        }

        Trip trip = this.trip;
        if (null != trip) {
            // The messages icon state is keyed by the trip's dispatch sequence number.
            MessagesIcon.Companion.setIconState(trip.getDspSeq());
            skipAllConfirmation = trip.getSkipAllConfirmation() && !chassisMode;

            TripUpdateHelper tripUpdateHelper = new TripUpdateHelper(trip, chassisMode);

            actionText = chassisMode ? getActivity().getString(R.string.update_equipment_details) : tripUpdateHelper.getText();

            String title = getActivity().getString(R.string.update) + " " + actionText;

            // The list is cleared first so that the second, review pass does not append duplicate
            // rows.
            fieldsAdapter.clear();

            // Rows are editable only outside review and only when the helper for the trip's action
            // allows input.
            boolean editable = !reviewMode && tripUpdateHelper.isShowInput();

            if (!reviewMode) {
                if (TextUtils.isEmpty(container)) {
                    container = trip.getContainerNumber();
                }
                if (TextUtils.isEmpty(container1)) {
                    container1 = trip.getContainer1Number();
                }
                if (TextUtils.isEmpty(container2)) {
                    container2 = trip.getContainer2Number();
                }
                if (TextUtils.isEmpty(chassis)) {
                    chassis = trip.getDspChassisNumber();
                }
                if (TextUtils.isEmpty(booking)) {
                    booking = trip.getBooking();
                }
                if (TextUtils.isEmpty(pieces)) {
                    pieces = trip.getPieces();
                }
                if (TextUtils.isEmpty(seal)) {
                    seal = trip.getSeal();
                }
                if (TextUtils.isEmpty(weight)) {
                    weight = TripsHelper.FormatWeight(trip.getWeight());
                }
                if (TextUtils.isEmpty(weightType)) {
                    weightType = TripsHelper.getWeightType(trip.getWeightType());
                }
                if (TextUtils.isEmpty(tareWeight)) {
                    tareWeight = TripsHelper.FormatWeight(trip.getTareWeight());
                }
                if (TextUtils.isEmpty(tareWeightType)) {
                    // The tare unit is seeded from the same trip weight type as the weight unit.
                    tareWeightType = TripsHelper.getWeightType(trip.getWeightType());
                }
            }

            // Outside chassis mode the title is left alone in review, where this button is hidden
            // anyway.
            if (chassisMode || !reviewMode) {
                btnUpdate.setText(title);
            }

            // Combo trips show a fixed combo label, then two container rows with their own
            // mandatory flags in place of the single container row.
            if (TripsHelper.isCombo(trip)) {
                fieldsAdapter.addResourcePair(R.string.trip_container_trailer, R.string.trip_container_combo);
                if (TripsHelper.isContainerEditable(trip, TripsHelper.CONTAINER1) && editable) {
                    container1Mandatory = TripsHelper.isMandatoryContainer(trip, TripsHelper.CONTAINER1);
                    fieldsAdapter.addItem(new TwoColumnsLabelValue(getActivity().getString(R.string.trip_container1), container1, TwoColumnsLabelValue.TYPE_INPUT) {
                        @Override
                        public void onTextChanged(String field) {
                            container1 = field;
                        }
                    });
                } else {
                    fieldsAdapter.addLabelRes(R.string.trip_container1, container1);
                }
                if (TripsHelper.isContainerEditable(trip, TripsHelper.CONTAINER2) && editable) {
                    container2Mandatory = TripsHelper.isMandatoryContainer(trip, TripsHelper.CONTAINER2);
                    fieldsAdapter.addItem(new TwoColumnsLabelValue(getActivity().getString(R.string.trip_container2), container2, TwoColumnsLabelValue.TYPE_INPUT) {
                        @Override
                        public void onTextChanged(String field) {
                            container2 = field;
                        }
                    });
                } else {
                    fieldsAdapter.addLabelRes(R.string.trip_container2, container2);
                }
            } else {
                if (TripsHelper.isContainerEditable(trip, TripsHelper.CONTAINER) && editable) {
                    containerMandatory = TripsHelper.isMandatoryContainer(trip, TripsHelper.CONTAINER);
                    fieldsAdapter.addItem(new TwoColumnsLabelValue(getActivity().getString(R.string.trip_container_trailer), container, TwoColumnsLabelValue.TYPE_INPUT) {
                        @Override
                        public void onTextChanged(String field) {
                            container = field;
                        }
                    });
                } else {
                    fieldsAdapter.addLabelRes(R.string.trip_container_trailer, container);
                }
            }

            // Chassis follows the same rule: editable with a mandatory flag when allowed,
            // otherwise a plain label.
            if (TripsHelper.isChassisEditable(trip, chassis) && editable) {
                chassisMandatory = TripsHelper.isMandatoryChassis(trip);
                fieldsAdapter.addItem(new TwoColumnsLabelValue(getActivity().getString(R.string.trip_chassis), chassis, TwoColumnsLabelValue.TYPE_INPUT) {
                    @Override
                    public void onTextChanged(String field) {
                        chassis = field;
                    }
                });
            } else {
                fieldsAdapter.addLabelRes(R.string.trip_chassis, chassis);
            }

            // The dispatcher note row exists only in chassis mode; it is an input while editing
            // and a label in review.
            if (chassisMode) {
                if (reviewMode) {
                    fieldsAdapter.addLabelRes(R.string.update_note_to_dispatcher, dispatcherNote);
                } else {
                    fieldsAdapter.addItem(new TwoColumnsLabelValue(getActivity().getString(R.string.update_note_to_dispatcher), dispatcherNote, TwoColumnsLabelValue.TYPE_INPUT) {
                        @Override
                        public void onTextChanged(String field) {
                            dispatcherNote = field;
                        }
                    });
                }
            }

            // The booking, pieces, weight and seal rows come after the container and chassis rows
            // and share the same editable flag.
            addEditableFields(editable);
            TripsHelper.addOriginInfo(fieldsAdapter, trip, false, false, false);
            TripsHelper.addDestinationInfo(fieldsAdapter, trip, false, false, false);
            fieldsAdapter.addLabelRes(R.string.trip_status, trip.getDspPriority());
            fieldsAdapter.addLabelRes(R.string.trip_order, trip.getOrderNumber());
            fieldsAdapter.addLabelRes(R.string.trip_size, trip.getContainerSize());
            fieldsAdapter.addLabelRes(R.string.trip_type, trip.getContainerType());
            fieldsAdapter.addLabelRes(R.string.trip_empty_or_load, trip.getDspType()); // (Loaded/Empty)
            fieldsAdapter.addLabelRes(R.string.trip_move_type, trip.getMoveType());

            fieldsAdapter.addYesNoValue(R.string.trip_genset_required, trip.getGensetRequired());
            fieldsAdapter.addLabelRes(R.string.trip_genset_temp, trip.getGensetTemp());

            // PO id, other-party details and the consignee checkbox appear only outside chassis
            // mode.
            if (!chassisMode) {
                boolean showPOID = AppUi.getData().getPrefs().getShowPOID();
                if (showPOID) {
                    fieldsAdapter.addLabelRes(R.string.trip_po_id, String.valueOf(trip.getDspSeq()));
                }
                if (trip.getOtherPartyDisplay()) {
                    TripsHelper.addUltimateShipperInfo(fieldsAdapter, trip);
                }
                if (trip.getOtherPartyDisplay()) {
                    TripsHelper.addUltimateConsigneeInfo(fieldsAdapter, trip);
                }

                // Consignee checkbox, if any
                consigneeMandatory = TripsHelper.isMandatoryConsignee(trip) && !reviewMode;
                if (consigneeMandatory) {
                    // Only the checkbox row's checked state is read here, and the
                    // booking value passed in is not used for it. The row is added only outside
                    // review, so consigneeMandatory is false during review.
                    fieldsAdapter.addItem(new TwoColumnsLabelValue(getActivity().getString(R.string.trip_check_consignee), booking, TwoColumnsLabelValue.TYPE_CHECKBOX) {
                        @Override
                        public void onCheckedChanged(boolean isChecked) {
                            consigneeChecked = isChecked;
                        }
                    });
                }
            }

            // Review shows the chosen date as formatted text. Editing shows a picker, but only
            // outside chassis mode, and the picker ignores a null date.
            boolean dateTimeEnabled = trip.getDateTimeEnabled();
            if (reviewMode) {
                btnUpdateConfirm.setVisibility(View.VISIBLE);
                btnUpdate.setVisibility(View.GONE);
                if (dateTimeEnabled) {
                    fieldsAdapter.addLabelRes(R.string.update_local_date_time, DateTimeUtils.formatDateTime(dateTime));
                }
            } else {
                btnUpdateConfirm.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.VISIBLE);
                if (dateTimeEnabled && !chassisMode) {
                    fieldsAdapter.addItem(new TwoColumnsLabelValue(getActivity().getString(R.string.update_local_date_time), dateTime, TwoColumnsLabelValue.TYPE_DATE_TIME) {
                        @Override
                        public void onDateChanged(Date date) {
                            if (null != date) {
                                UpdateUI.this.dateTime = date;
                            }
                        }
                    });
                }
            }

            // Skip the review step and confirm right away
            if (skipAllConfirmation) {
                // onUpdate still validates first; if a check fails, the popup is shown and the
                // screen stays in edit mode. Otherwise confirm mode sends the update without
                // calling onStarted again.
                reviewMode = false;
                confirmMode = true;
                onUpdate();
            }
        }

        // Hides the keyboard after each rebuild.
        ActivityUtils.hideKeyboard(getActivity());
    }

    @OnClick(R.id.btn_cancel)
    public void onCancel() {
        // Cancel in review starts a new update screen for the same trip and closes this one, so
        // the new screen re-seeds the fields from the trip. The confirm-mode extra is not passed
        // on, so the new screen reads it as false.
        if (reviewMode) {
            if (null != trip) {
                Intent intent = new Intent(getActivity(), UpdateActivity.class);
                intent.putExtra(Constants.EXTRA_ID, trip.id());
                intent.putExtra(Constants.EXTRA_UPDATE_CONTAINER_CHASSIS_MODE, chassisMode);
                intent.putExtra(Constants.EXTRA_MANUAL_UPDATE_MODE, manualUpdateMode);
                getActivity().startActivity(intent);
            }
            getActivity().finish();
        } else {
            // Outside review, cancel behaves like the back button.
            getActivity().onBackPressed();
        }
    }


    @OnClick(R.id.btn_update_confirm)
    public void onConfirmUpdate() {
        if (null == trip) {
            return;
        }
        // The button stays disabled while the screen finishes, so it cannot send a second update.
        btnUpdateConfirm.setEnabled(false);

        // Stored here and read later by finishAndNotify's delayed task.
        signPromptRequired = TripsHelper.needSignPrompt(trip);
        TripUpdateHelper tripUpdateHelper = new TripUpdateHelper(trip, chassisMode);
        // In manual mode, the pickup-out action turns geofence updating on, and every other action
        // turns it off.
        if (manualUpdateMode && !chassisMode) {
            if (tripUpdateHelper.getAction() == TripUpdateAction.TO_STATUS_PICKUP_OUT) {
                tripUpdateHelper.enableGeofenceUpdate(getActivity());
            } else {
                tripUpdateHelper.cancelGeofenceUpdate(getActivity());
            }
        }

        TripUpdateAction updateAction = tripUpdateHelper.getAction();
        // The update carries the action the helper derives from the trip's current state, along
        // with every edited field, including values that did not change.
        final TripUpdateData updateData = new TripUpdateData(updateAction, trip.id());

        updateData.setDateTime(dateTime);
        updateData.setDispatcherNote(dispatcherNote);
        updateData.setContainer(container);
        updateData.setContainer1(container1);
        updateData.setContainer2(container2);
        updateData.setChassis(chassis);
        updateData.setWeight(weight);
        updateData.setWeightType(weightType);
        updateData.setTareWight(tareWeight);
        updateData.setTareWightType(tareWeightType);
        updateData.setPieces(pieces);
        updateData.setBooking(booking);
        updateData.setSeal(seal);
        updateData.setLocation(location);

        addTripEvent(TextUtils.isEmpty(dispatcherNote) ? "" : ("dispatcher: " + dispatcherNote), "", 18, "sent the following note");
        // Each new value is compared with the trip's stored value, so unchanged fields add no
        // event.
        addTripEvent(container, trip.getContainerNumber(), 13, "updated container");
        addTripEvent(container1, trip.getContainer1Number(), 13, "updated container #1");
        addTripEvent(container2, trip.getContainer2Number(), 13, "updated container #2");
        addTripEvent(chassis, trip.getDspChassisNumber(), 14, "updated chassis");
        addTripEvent(weight, trip.getWeight(), 15, "updated weight");
        addTripEvent(pieces, trip.getPieces(), 16, "updated pieces");
        addTripEvent(seal, trip.getSeal(), 17, "updated seal");

        // A dispatch event is added only when the helper gives a non-zero event type, and it is
        // marked as manual.
        if (tripUpdateHelper.getMppDispatchEventType() != 0) {
            MPPStore.addEvent(MPPEventBuilder.Companion.create(tripUpdateHelper.getMppDispatchEventType())
                    .details(tripUpdateHelper.getMppDetails())
                    .activeTripId(trip.id())
                    .mode(MPPEvent.MODE_MANUAL));
        }

        // If the service is not running, the update is queued for the service that this starts.
        if (AppUi.getTtService() != null) {
            AppUi.getTtService().updateTrip(updateData);
        } else {
            TTService.Companion.addTripUpdate(updateData);
            AppUi.getTtService();
        }

        Logger.logObjectError(this, "onUpdateConfirm");

        finishAndNotify();
    }

    /**
     * Validates the date and the mandatory fields, then either submits in confirm mode or enters
     * review mode.
     */
    @OnClick(R.id.btn_update)
    public void onUpdate() {
        mandatoryMessageRes = 0;

        Date currentLocalTime = new Date();
        // For example, a date 30 hours ahead of now differs by more than DAY_IN_MILLIS, which is
        // 24 hours, and is rejected; this check also runs in chassis mode.
        long difference = dateTime.getTime() - currentLocalTime.getTime();
        if (Math.abs(difference) > DateUtils.DAY_IN_MILLIS) {
            mandatoryMessageRes = R.string.update_local_date_difference_too_big;
        }

        // Pieces and weights fail unless toIntSafe converts them to a positive integer; text
        // fields fail only when empty.
        if (!chassisMode) {
            if (sealMandatory && TextUtils.isEmpty(seal)) {
                mandatoryMessageRes = R.string.update_seal_is_mandatory;
            }
            if (weightMandatory && SafeConvertUtils.toIntSafe(weight) <= 0) {
                mandatoryMessageRes = R.string.update_weight_is_mandatory;
            }
            if (tareWeightMandatory && SafeConvertUtils.toIntSafe(tareWeight) <= 0) {
                mandatoryMessageRes = R.string.update_tare_weight_is_mandatory;
            }
            if (piecesMandatory && SafeConvertUtils.toIntSafe(pieces) <= 0) {
                mandatoryMessageRes = R.string.update_pieces_are_mandatory;
            }
            if (consigneeMandatory && !consigneeChecked) {
                mandatoryMessageRes = R.string.update_consignee_is_mandatory;
            }
            if (chassisMandatory && TextUtils.isEmpty(chassis)) {
                mandatoryMessageRes = R.string.update_chassis_is_mandatory;
            }
            if (container2Mandatory && TextUtils.isEmpty(container2)) {
                mandatoryMessageRes = R.string.update_container2_is_mandatory;
            }
            if (container1Mandatory && TextUtils.isEmpty(container1)) {
                mandatoryMessageRes = R.string.update_container1_is_mandatory;
            }
            if (containerMandatory && TextUtils.isEmpty(container)) {
                mandatoryMessageRes = R.string.update_container_is_mandatory;
            }
        }

        // On failure the error is logged and shown, and the mode stays unchanged.
        if (mandatoryMessageRes != 0) {
            Logger.logObjectError(this, "Mandatory: " + getActivity().getString(mandatoryMessageRes));
            PopupProvider.showError(getActivity(),
                            getActivity().getString(mandatoryMessageRes), true)
                    .setPositiveButton(getActivity().getString(R.string.app_common_action_ok), dialog -> dismissDialog(dialog));
            return;
        }

        if (confirmMode) {
            onConfirmUpdate();
            return;
        }

        // Passing validation turns on review mode, then onStarted rebuilds the list read-only and
        // swaps in the confirm button.
        reviewMode = true;

        onStarted();
    }


}
