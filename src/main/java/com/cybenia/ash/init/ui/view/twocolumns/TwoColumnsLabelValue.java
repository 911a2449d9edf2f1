/*
 * Holds one row's label, value and widget type for the two-column list, plus options, colours and
 * visibility flags. TwoColumnsViewHolder reads it when binding and writes user input back into
 * value or selection. It then calls the empty on* hooks, which a subclass overrides to react to
 * clicks, edits, picks, dates and checks. type chooses which widget the row shows and, through
 * getInputType, which keyboard it uses.
 */
package com.cybenia.ash.init.ui.view.twocolumns;

import android.graphics.Color;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

public class TwoColumnsLabelValue {
  public static final int TYPE_PLAIN = 1;
  public static final int TYPE_INPUT = 2;
  public static final int TYPE_PASSWORD = 3;
  public static final int TYPE_LIMITED_INPUT = 4;
  public static final int TYPE_DECIMAL_INPUT = 5;
  public static final int TYPE_SPINNER = 6;
  public static final int TYPE_BARCODE = 7;
  public static final int TYPE_DATE_TIME = 8;
  public static final int TYPE_CHECKBOX = 9;
  /**
   * The current choice among options for spinner rows; the holder writes the picked option string
   * here.
   */
  Object selection;
  int type;
  boolean clickable;
  List<String> options;
  String title;
  /**
   * What value holds depends on type: display text for plain rows, the typed text once an input
   * row is edited, and a Date for date-time rows.
   */
  Object value;
  boolean labelHidden;
  boolean valueHidden;
  int textColor;
  int backgroundColor;

  public TwoColumnsLabelValue(String title, Object value) {
    this(title, value, TYPE_PLAIN);
  }

  public TwoColumnsLabelValue(final String title, Object value, int type) {
    this(title, value, null, null, type);
  }

  public TwoColumnsLabelValue(final String title, Object selection, List<String> options, int type) {
    this(title, null, selection, options, type);
  }

  /**
   * Every other constructor ends here. Text defaults to black and background to transparent, and
   * only plain rows apply these colours.
   */
  public TwoColumnsLabelValue(final String title, Object value, Object selection, List<String> options, int type) {
    this.title = title;
    this.value = value;
    this.selection = selection;
    this.options = options;
    this.type = type;
    this.textColor = Color.BLACK;
    this.backgroundColor = Color.TRANSPARENT;
  }

  /**
   * Called at the start of each bind, before the title text is set, with the label view and its
   * layout.
   */
  public void onBindLabel(TextView labelView, LinearLayout parent) {

  }

  public void onTextChanged(String text) {

  }

  /**
   * The holder calls this after setting getInputType on the edit, so for TYPE_PASSWORD items this
   * input type replaces that one.
   */
  public void applyInputStyle(EditText titleEdit) {
    if (type == TYPE_PASSWORD) {
      titleEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }
  }

  public void onClick() {

  }

  /**
   * TYPE_LIMITED_INPUT gets a digit keyboard, TYPE_DECIMAL_INPUT digits plus a decimal point, and
   * every other type plain text.
   */
  public int getInputType() {
    switch (type) {
      case TYPE_LIMITED_INPUT:
        return InputType.TYPE_CLASS_NUMBER;
      case TYPE_DECIMAL_INPUT:
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
      default:
        return InputType.TYPE_CLASS_TEXT;
    }
  }

  public String getTitle() {
    return title;
  }

  public Object getSelection() {
    return selection;
  }

  public List<String> getOptions() {
    return options;
  }

  public Object getValue() {
    return value;
  }

  public int getBackgroundColor() {
    return backgroundColor;
  }

  public int getTextColor() {
    return textColor;
  }

  public int getType() {
    return type;
  }

  public boolean isClickable() {
    return clickable;
  }

  public boolean isLabelHidden() {
    return labelHidden;
  }

  public boolean isValueHidden() {
    return valueHidden;
  }

  public void onDateChanged(Date date) {

  }

  public void onSelectionChanged(String text) {

  }

  public void onCheckedChanged(boolean isChecked) {

  }

  public void setClickable(boolean clickable) {
    this.clickable = clickable;
  }

  public void setLabelHidden(boolean labelHidden) {
    this.labelHidden = labelHidden;
  }

  public void setValueHidden(boolean valueHidden) {
    this.valueHidden = valueHidden;
  }

  public void setSelection(Object selection) {
    this.selection = selection;
  }

  public void setOptions(List<String> options) {
    this.options = options;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public void setBackgroundColor(int backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
  }

  public void setType(int type) {
    this.type = type;
  }
}
