package com.google.android.material.slider;

/** Stand-in for Material's slider label formatter. */
public interface LabelFormatter {
	String getFormattedValue(float value);
}
