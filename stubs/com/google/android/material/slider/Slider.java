package com.google.android.material.slider;

import android.content.Context;
import android.util.AttributeSet;

import sliders.SliderBase;

/** Stand-in for Material's Slider, inflatable from a layout; SliderBase does the work. */
public class Slider extends SliderBase {
	public Slider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
