/*
 * Holds input options for an EditText and applies them in one call to set. The setting is filled
 * through setters first. set() then writes the length limit, default text, cursor position,
 * keyboard suppression and enabled state onto the field. getInputChecker builds a checker from the
 * mask, the bounds and the keyboard type.
 */
package com.raldarex.app.diag.beans;

import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import base.InputChecker;

public class InputSetting {

	private int maxLength;
	private String maxValue;
	private String minValue;
	private String mask;
	private boolean isSelectionEnd = true;
	private boolean isHideSystemKeyboard = false;
	private String defaultValue;
	private boolean editor =true;//是否可编辑
	private int keyboardType;

	/**
	 * Stops the soft keyboard from showing when the field gets focus, the same effect the
	 * isHideSystemKeyboard flag has in set.
	 */
	public static void hidSystemKeyboard(EditText editText) {
		editText.setShowSoftInputOnFocus(false);

	}

	public static void set(EditText editText, InputSetting is) {
		if (editText == null || is == null) {
			return;
		}
		TextUtils.isEmpty(is.getMaxValue());
		// setFilters replaces any filters already on the field; with maxLength 0 or less, the
		// existing filters stay.
		if (is.getMaxLength() > 0) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(is.getMaxLength()) });
		}

		// The text is set before the cursor moves, so with isSelectionEnd the cursor lands after
		// the default text, e.g. at position 3 for "120".
		editText.setText(is.getDefaultValue());
		String text = editText.getText().toString();
		if (is.isSelectionEnd() && null != text) {
			editText.setSelection(text.length());
		}
		if (is.isHideSystemKeyboard()) {
			editText.setShowSoftInputOnFocus(false);
		}
		editText.setEnabled(is.isEditor());
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public InputChecker getInputChecker() {
		// Builds a new checker on each call; the first argument is true only when keyboardType is
		// 5.
		return new InputChecker(keyboardType == 5, getMask(), getMinValue(), getMaxValue());
	}

	public int getKeyboardType() {
		return keyboardType;
	}

	public String getMask() {
		return mask;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public String getMaxValue() {
		return maxValue;
	}

	public String getMinValue() {
		return minValue;
	}

	public boolean isEditor() {
		return editor;
	}

	public boolean isHideSystemKeyboard() {
		return isHideSystemKeyboard;
	}

	public boolean isSelectionEnd() {
		return isSelectionEnd;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * The only setter that returns this, so it can be chained.
	 */
	public InputSetting setEditor(boolean editor) {
		this.editor = editor;
		return this;
	}

	public void setHideSystemKeyboard(boolean isHideSystemKeyboard) {
		this.isHideSystemKeyboard = isHideSystemKeyboard;
	}

	public void setKeyboardType(int keyboardType) {
		this.keyboardType = keyboardType;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public void setSelectionEnd(boolean isSelectionEnd) {
		this.isSelectionEnd = isSelectionEnd;
	}

}
