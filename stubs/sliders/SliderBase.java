package sliders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.google.android.material.slider.LabelFormatter;

import java.util.ArrayList;

/**
 * Stand-in for Material's slider base: a SeekBar over float bounds that tells its change listeners
 * of each change, drags with fromUser true, and shows the formatted value above the bar.
 */
public class SliderBase extends SeekBar implements SeekBar.OnSeekBarChangeListener {
	public final ArrayList changeListeners = new ArrayList();
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public float valueFrom, valueTo;
	public LabelFormatter labelFormatter;

	public SliderBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(24);
		setOnSeekBarChangeListener(this);
	}

	public void setValueFrom(float valueFrom) {
		this.valueFrom = valueFrom;
		setMax(Math.round(valueTo - valueFrom));
	}

	public void setValueTo(float valueTo) {
		this.valueTo = valueTo;
		setMax(Math.round(valueTo - valueFrom));
	}

	public void setValue(float value) {
		// Rounds to whole steps that SeekBar clamps into range; Material's Slider keeps floats and
		// throws on values outside its bounds.
		setProgress(Math.round(value - valueFrom));
	}

	public void setLabelFormatter(LabelFormatter labelFormatter) {
		this.labelFormatter = labelFormatter;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		for (Object listener : changeListeners)
			((OnChangeListener)listener).onSliderChange(this, valueFrom + progress, fromUser);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Always drawn here, while Material shows the label only while the thumb is touched or
		// focused.
		if (labelFormatter != null)
			canvas.drawText(labelFormatter.getFormattedValue(valueFrom + getProgress()), getPaddingLeft(), paint.getTextSize(), paint);
	}

	/** Told of each value change. */
	public interface OnChangeListener {
		void onSliderChange(SliderBase slider, float value, boolean fromUser);
	}
}
