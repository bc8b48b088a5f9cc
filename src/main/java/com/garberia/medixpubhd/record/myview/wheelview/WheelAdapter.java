package com.garberia.medixpubhd.record.myview.wheelview;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	/**
	 * Gets a wheel item by index
	 * 
	 * @param index
	 *            the index of item
	 * @return the wheel item text
	 */

	public String getItem(int index);

	/**
	 * Returns how many items this adapter supplies to the wheel.
	 */
	public int getItemsCount();

	/**
	 * Gets max item length
	 * 
	 * @return the maximum item length
	 */
	public int getMaximumLength();
}
