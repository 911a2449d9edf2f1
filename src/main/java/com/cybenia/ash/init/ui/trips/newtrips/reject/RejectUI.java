/*
 * Runs a two-step reject flow for an assigned trip. In the first step, onStarted shows the
 * container, chassis and order rows and a spinner of reasons from a comma-separated preference,
 * with only the submit button visible. Submit needs a non-empty reason; it then sets submitted and
 * redraws the list with status, local time and the chosen reason, with only the reject button
 * visible. Reject logs an event, sends the rejection with the reason through the service, opens
 * MainActivity and finishes this screen.
 */
package com.cybenia.ash.init.ui.trips.newtrips.reject;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.Preferences;
import com.cybenia.ash.init.db.mpp.MPPEventBuilder;
import com.cybenia.ash.init.db.mpp.MPPStore;
import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.db.trips.TripsHelper;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsAdapter;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsLabelValue;
import com.cybenia.utils.ActivityUtils;
import com.cybenia.utils.DateTimeUtils;
import com.cybenia.utils.Logger;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import lombok.NonNull;

public class RejectUI extends AppUi 
{
	private TwoColumnsAdapter adapter;
	
	@BindView(R.id.btn_trip_submit_reject) Button btnSubmit;
	@BindView(R.id.btn_trip_reject) Button btnReject;
	
	public RejectUI(@NonNull RejectActivity hostActivity, @NonNull View view)
	{
		super(hostActivity);

		ButterKnife.bind(this, view);

		this.getActivity().setTitle(R.string.reject_title);
		this.getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);


		this.adapter = TwoColumnsAdapter.attachDefault(hostActivity, view);

		this.submitted = false;
	}

	private Trip trip;
	/**
	 * Picks which step onStarted draws; it is false after construction and only onSubmit sets it.
	 */
	boolean submitted;

	@Override
	public void onPauseUi()
	{
		ActivityUtils.onPause(this.getActivity());
		super.onPauseUi();
	}


	@OnClick(R.id.btn_cancel)
	public void onCancel()
	{
		this.getActivity().onBackPressed();
	}

	@OnClick(R.id.btn_trip_reject)
	public void onReject()
	{
		// With no service, the click does nothing and the screen stays open.
		if( getTtService() == null) {
			return;
		}

		MPPStore.addEvent(MPPEventBuilder.Companion.create(49)
				.details("rejected trip " + TripsHelper.getActiveTripTitle(trip))
				.activeTripId(trip == null ? 0 : trip.id())
		);

		getTtService().rejectTrip(trip, this.getReason());
		Intent intent = new Intent(getActivity(), MainActivity.class);
		getActivity().startActivity(intent);
		// Finishing removes this screen, so going back from MainActivity does not return here.
		getActivity().finish();
	}

	@OnClick(R.id.btn_trip_submit_reject)
	public void onSubmit()
	{
		// reason is set by onStarted or by the spinner; isEmpty also returns true for null, the
		// value before onStarted has run.
		if (TextUtils.isEmpty(reason))
		{
			PopupProvider.showError(this.getActivity(), this.getActivity().getString(R.string.reject_you_must_select_reason), true);
		}
		else
		{
			this.submitted = true;
			this.onStarted();
		}
	}

	@Override
	public void onStarted()
	{
		int id = getActivity().getIntent().getIntExtra(Constants.EXTRA_ID, 0);
		// Only assigned trips are searched; an id not among them leaves the list unchanged.
		trip = (Trip) this.getData().getAssignedTrips().getById(id);

		if (trip != null)
		{
			adapter.clear();

			if (submitted)
			{
				adapter.addLabelRes(R.string.reject_status, this.getActivity().getString(R.string.reject_rejecting_move));
				adapter.addLabelRes(R.string.reject_local_time, DateTimeUtils.formatDateTime(new Date()));
			}

			adapter.addLabelRes(R.string.trip_container_trailer, trip.getContainerNumber());
			adapter.addLabelRes(R.string.trip_chassis, trip.getDspChassisNumber());
			adapter.addLabelRes(R.string.trip_order, trip.getOrderNumber());

			if (submitted)
			{
				btnReject.setVisibility(View.VISIBLE); 
				btnSubmit.setVisibility(View.GONE);
				
				adapter.addLabelRes(R.string.reject_reason, this.reason);			
			}
			else
			{
				btnReject.setVisibility(View.GONE); 
				btnSubmit.setVisibility(View.VISIBLE);
				
				Preferences prefs = this.getData().getPrefs();
				// A preference of "A,B,C" gives three spinner entries with "A" preselected as the
				// reason.
				String[] reasons = prefs.getRejectReason().split(","); 			
				if (reasons != null && reasons.length  > 0)
				{
					this.reason = reasons[0];
					
					List<String> reasonList = Arrays.asList(reasons);
					adapter.addItem(new TwoColumnsLabelValue(this.getActivity().getString(R.string.reject_reason), reason, reasonList, TwoColumnsLabelValue.TYPE_SPINNER)
					{
						@Override
						public void onSelectionChanged(String newSelectedValue)
						{
							Logger.logObjectError(this, "Changed Reason Status: " + newSelectedValue);
							// Writes the outer field, so onSubmit and onReject see the latest
							// choice.
							reason = newSelectedValue;
						}
					});
				}
				else
				{
					this.reason = "";
				}
			}
		}
	}
	
	@Override
	public void onResumeUi() 
	{
		super.onResumeUi();
	}

	private String reason;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
