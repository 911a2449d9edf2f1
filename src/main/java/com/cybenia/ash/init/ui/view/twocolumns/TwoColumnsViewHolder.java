/*
 * Shows one label/value row and switches the value column, by item type, between HTML text, an
 * edit box, a spinner, a date and time pair, a checkbox and a barcode. bind sets up the label,
 * click handling and column visibility, then hands off to one bind helper. Each helper hides the
 * other value widgets before showing its own, which clears whatever an earlier bind showed. User
 * actions flow back into the item: edits, spinner picks and chosen dates set its value or
 * selection and then call the matching hook. The activity supplies assets, the fragment manager
 * for the picker dialogs and the context for starting the barcode screen.
 */
package com.cybenia.ash.init.ui.view.twocolumns;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.popups.DatePickerPopupDialog;
import com.cybenia.ash.init.ui.popups.TimePickerPopupDialog;
import com.cybenia.ash.init.ui.trips.barcode.BarcodeActivity;
import com.cybenia.utils.DateTimeUtils;
import com.triniumtech.mc3.R;

import java.util.Date;

public class TwoColumnsViewHolder extends RecyclerView.ViewHolder {
  AppActivity activity;
  @BindView(com.cybenia.ash.init.R.id.two_columns_container)
  View twoColumnsContainer;
  @BindView(com.cybenia.ash.init.R.id.title_label_layout)
  LinearLayout titleLabelLayout;
  @BindView(com.cybenia.ash.init.R.id.value_container)
  View valueContainer;
  @BindView(com.cybenia.ash.init.R.id.title_label)
  TextView titleLabel;
  @BindView(com.cybenia.ash.init.R.id.title_value)
  TextView titleValue;
  @BindView(com.cybenia.ash.init.R.id.title_edit)
  EditText titleEdit;
  @BindView(com.cybenia.ash.init.R.id.spinner)
  Spinner spinner;
  @BindView(com.cybenia.ash.init.R.id.checkbox)
  AppCompatCheckBox checkBox;
  @BindView(com.cybenia.ash.init.R.id.date_time_layout)
  View dateTimeLayout;
  @BindView(com.cybenia.ash.init.R.id.date_value)
  TextView dateValue;
  @BindView(com.cybenia.ash.init.R.id.time_value)
  TextView timeValue;
  @BindView(com.cybenia.ash.init.R.id.barcode_layout)
  View barcodeLayout;
  @BindView(R.id.barcode)
  TextView barcode;
  @BindView(R.id.barcode_text)
  TextView barcodeText;
  /**
   * The input watcher of the item last bound here, removed before the next item is bound.
   */
  private TextWatcher textWatcher;

  public TwoColumnsViewHolder(View itemView, AppActivity activity) {
    super(itemView);
    this.activity = activity;
    // Fills the @BindView fields from itemView; every bind helper relies on them.
    ButterKnife.bind(this, itemView);
  }

  /**
   * The dialog opens at the item's current value, which the cast requires to be a Date. The picked
   * date replaces that value and both texts are refreshed.
   */
  private void showDatePicker(TwoColumnsLabelValue item, View currentDateTextView) {
    DatePickerPopupDialog dialog = new DatePickerPopupDialog();
    dialog.setOnDateSetListener(new DatePickerPopupDialog.OnDateSetListener() {
      @Override
      public void onDateSelected(Date date) {
        item.onDateChanged(date);
        item.setValue(date);
        updateDateTimeText(item);
      }
    });
    dialog.setSelectedDate((Date) item.getValue());
    dialog.show(activity.getSupportFragmentManager(), "DatePicker");
  }

  /**
   * The chosen time also replaces the item's value and goes through onDateChanged, so date and
   * time share one Date.
   */
  private void showTimePicker(TwoColumnsLabelValue item, View currentTimeTextView) {
    TimePickerPopupDialog timePickerPopupDialog = new TimePickerPopupDialog();
    timePickerPopupDialog.setListener(new TimePickerPopupDialog.OnTimeSetListener() {
      @Override
      public void onTimeChosen(Date date) {
        item.onDateChanged(date);
        item.setValue(date);
        updateDateTimeText(item);
      }
    });
    timePickerPopupDialog.setSelectedDate((Date) item.getValue());
    timePickerPopupDialog.show(activity.getSupportFragmentManager(), "TimePicker");
  }

  private void bindBarcode(TwoColumnsLabelValue item) {
    spinner.setVisibility(View.GONE);
    checkBox.setVisibility(View.GONE);

    titleEdit.setVisibility(View.GONE);
    dateTimeLayout.setVisibility(View.GONE);
    titleValue.setVisibility(View.GONE);
    barcodeLayout.setVisibility(View.VISIBLE);
    // Opens the barcode screen with the value's text, so a tap expects a non-null value.
    barcodeLayout.setOnClickListener(view -> openBarcode(item, view));

    // The asterisks frame the value as the start and stop marks of a Code 39 barcode font, and
    // barcodeText shows the bare value. A null value empties the barcode and hides the caption.
    if (item.getValue() != null) {
      Typeface code39 = Typeface.createFromAsset(activity.getAssets(), Constants.FONT_BARCODE_FILE);
      barcode.setTypeface(code39);
      barcode.setText("*" + item.getValue().toString() + "*");
      barcodeText.setText(item.getValue().toString());
      barcodeText.setVisibility(View.VISIBLE);
    } else {
      barcode.setText("");
      barcodeText.setVisibility(View.GONE);
    }

  }

  private void bindCheckBox(final TwoColumnsLabelValue item) {
    dateTimeLayout.setVisibility(View.GONE);
    titleEdit.setVisibility(View.GONE);
    titleValue.setVisibility(View.GONE);
    barcodeLayout.setVisibility(View.GONE);
    spinner.setVisibility(View.GONE);

    checkBox.setVisibility(View.VISIBLE);
    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        item.onCheckedChanged(isChecked);
      }
    });
  }

  private void bindDateTime(final TwoColumnsLabelValue item) {
    spinner.setVisibility(View.GONE);
    checkBox.setVisibility(View.GONE);
    titleEdit.setVisibility(View.GONE);
    titleValue.setVisibility(View.GONE);
    barcodeLayout.setVisibility(View.GONE);

    dateTimeLayout.setVisibility(View.VISIBLE);
    dateValue.setOnClickListener(view -> showDatePicker(item, view));
    timeValue.setOnClickListener(view -> showTimePicker(item, view));
    // Fills both the date text and the time text from the item's current value.
    updateDateTimeText(item);
  }

  private void bindTitleEdit(final TwoColumnsLabelValue item) {
    spinner.setVisibility(View.GONE);
    checkBox.setVisibility(View.GONE);
    titleValue.setVisibility(View.GONE);
    dateTimeLayout.setVisibility(View.GONE);
    barcodeLayout.setVisibility(View.GONE);
    titleEdit.setVisibility(View.VISIBLE);
    // The earlier item's watcher and filters go before the new text is set.
    titleEdit.removeTextChangedListener(textWatcher);
    titleEdit.setFilters(new InputFilter[0]);
    titleEdit.setText(item.getValue() == null ? "" : item.getValue().toString());
    titleEdit.setInputType(item.getInputType());
    // The new watcher is added only after setText, so loading the item's value doesn't fire
    // onTextChanged. Each later edit stores the text as the value and then calls the hook.
    titleEdit.addTextChangedListener(textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        String input = titleEdit.getText().toString();
        item.setValue(input);
        item.onTextChanged(input);
      }
    });
    // Filters are also set after setText, so they restrict only later edits; LengthFilter(6) caps
    // limited input at six characters.
    if (item.type == TwoColumnsLabelValue.TYPE_LIMITED_INPUT) {
      titleEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }
    if (item.type == TwoColumnsLabelValue.TYPE_DECIMAL_INPUT) {
      // Allows up to six integer digits and two decimal places
      InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
          // Builds the text as it would read after the edit, with source's range spliced over dest
          // from dstart to dend, and tests that text. On a mismatch, an insertion is refused by
          // returning "", and a deletion by returning the removed text so it stays; null accepts
          // the edit. For example, typing 7 after 123456 gives 1234567, which is refused. Deleting
          // the point from 123456.7 would also give 1234567, so the point is kept.
          StringBuilder builder = new StringBuilder(dest);
          builder.replace(dstart, dend, source.subSequence(start, end).toString());
          if (!builder.toString().matches("(([0-9]{1})([0-9]{0,5})?)?(\\.[0-9]{0,2})?")) {
            if (source.length() == 0)
              return dest.subSequence(dstart, dend);
            return "";
          }
          return null;
        }
      };
      titleEdit.setFilters(new InputFilter[]{filter});
    }
    // Runs last so that a password item's input type overrides the one set above.
    item.applyInputStyle(titleEdit);
  }

  private void bindSpinner(TwoColumnsLabelValue item) {
    dateTimeLayout.setVisibility(View.GONE);
    checkBox.setVisibility(View.GONE);
    titleEdit.setVisibility(View.GONE);
    titleValue.setVisibility(View.GONE);
    barcodeLayout.setVisibility(View.GONE);
    spinner.setVisibility(View.VISIBLE);
    // Reads both options and selection, so these must be non-null for spinner and decimal-input
    // rows.
    ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
    android.R.layout.simple_spinner_dropdown_item, item.getOptions());
    spinner.setAdapter(adapter);
    // An empty selection string skips the search. Otherwise the spinner moves to the index of the
    // first option equal to the selection; with no match it keeps its default position.
    if (!TextUtils.isEmpty(item.getSelection().toString())) {
      for (String value : item.getOptions()) {
        if (item.selection.equals(value)) {
          spinner.setSelection(item.getOptions().indexOf(value));
        }
      }
    }
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the picked option string as the selection, then reports it through
        // onSelectionChanged.
        item.selection = item.getOptions().get(position);
        item.onSelectionChanged(item.selection.toString());
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  private void bindTitleValue(TwoColumnsLabelValue item) {
    spinner.setVisibility(View.GONE);
    checkBox.setVisibility(View.GONE);
    titleEdit.setVisibility(View.GONE);
    dateTimeLayout.setVisibility(View.GONE);
    barcodeLayout.setVisibility(View.GONE);
    titleValue.setVisibility(View.VISIBLE);
    // The value's text is parsed as HTML, so any markup in it is rendered, and a null value shows
    // nothing. Both colours come from the item, and the background covers the whole value
    // container.
    titleValue.setText(item.getValue() == null ? "" : Html.fromHtml(item.getValue().toString()));
    titleValue.setTextColor(item.getTextColor());
    valueContainer.setBackgroundColor(item.getBackgroundColor());
  }

  private void updateDateTimeText(TwoColumnsLabelValue item) {
    // Expects a Date value and formats it into separate date and time texts.
    Date date = (Date) item.getValue();
    dateValue.setText(DateTimeUtils.formatDate(date));
    timeValue.setText(DateTimeUtils.formatTime(date));
  }

  public AppActivity getActivity() {
    return activity;
  }

  public void bind(final TwoColumnsLabelValue item) {
    item.onBindLabel(titleLabel, titleLabelLayout);
    titleLabel.setText(item.getTitle());
    // setOnClickListener makes a view clickable, and clearing the listener doesn't undo that, so
    // non-clickable rows also reset clickable explicitly.
    if (item.isClickable()) {
      twoColumnsContainer.setOnClickListener(view -> onLabelClick(item, view));
    } else {
      twoColumnsContainer.setOnClickListener(null);
      twoColumnsContainer.setClickable(false);
    }
    // A hidden label or value column is set to GONE, so it takes no space.
    titleLabelLayout.setVisibility(item.isLabelHidden() ? View.GONE : View.VISIBLE);
    valueContainer.setVisibility(item.isValueHidden() ? View.GONE : View.VISIBLE);
    switch (item.type) {
      case TwoColumnsLabelValue.TYPE_PLAIN:
        bindTitleValue(item);
        break;
      case TwoColumnsLabelValue.TYPE_INPUT:
      case TwoColumnsLabelValue.TYPE_PASSWORD:
      case TwoColumnsLabelValue.TYPE_LIMITED_INPUT:
        bindTitleEdit(item);
        break;
      // bindSpinner hides the edit box, so it is shown again here, and these rows end with both
      // the edit box and the spinner visible.
      case TwoColumnsLabelValue.TYPE_DECIMAL_INPUT:
        bindTitleEdit(item);
        bindSpinner(item);
        titleEdit.setVisibility(View.VISIBLE);
        break;
      case TwoColumnsLabelValue.TYPE_SPINNER:
        bindSpinner(item);
        break;
      case TwoColumnsLabelValue.TYPE_BARCODE:
        bindBarcode(item);
        break;
      case TwoColumnsLabelValue.TYPE_DATE_TIME:
        bindDateTime(item);
        break;
      case TwoColumnsLabelValue.TYPE_CHECKBOX:
        bindCheckBox(item);
        break;
    }
  }

  /**
   * Forwards a row tap to the item's onClick hook.
   */
  private static void onLabelClick(TwoColumnsLabelValue item, View view) {
    item.onClick();
  }

  private void openBarcode(TwoColumnsLabelValue item, View view) {
    activity.startActivity(BarcodeActivity.Companion.createIntent(activity, item.getValue().toString()));
  }

  public void setActivity(AppActivity activity) {
    this.activity = activity;
  }
}
