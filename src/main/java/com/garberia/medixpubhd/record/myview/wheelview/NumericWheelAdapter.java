/*
 * Wheel adapter that yields the integers minValue to maxValue inclusive as strings, computing each
 * item from its index rather than storing a list.
 */
package com.garberia.medixpubhd.record.myview.wheelview;

/**
 * 数字滚轮适配器: minValue..maxValue, 可选格式(如 "%02d")
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;

	/**
	 * Defaults to the ten digits 0 to 9.
	 */
	public NumericWheelAdapter() {
		this(0, 9);
	}

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	/**
	 * values[0] is the minimum and values[1] the maximum; the array needs at least two non-null
	 * entries.
	 */
	public static NumericWheelAdapter getAdapter(Integer[] values, String format) {
		return new NumericWheelAdapter(values[0], values[1], format);
	}

	@Override
	public String getItem(int index) {
		// Indexes outside the range give null, which WheelView skips when drawing rows past either
		// end.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		// With format "%02d", value 5 becomes "05".
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public int getItemsCount() {
		// Inclusive count: 1..12 gives 12.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Only the first and last items are measured; with no items getItem(0) returns null and
		// this throws.
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}

	/**
	 * Changing the range does not notify a wheel already using this adapter; WheelView measures
	 * item widths only in setAdapter, so pass the adapter in again.
	 */
	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setFormat(String format) {
		this.format = format;
	}
}
