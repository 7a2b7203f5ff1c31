/*
 * Callback receiving a formatted date string and its day, month, year.
 */
package com.lanvilor.browz.dialog;

public interface ISetDateValue {

	public void setValue(String date, int dateValue, int monthValue, int yearValue);
	
}
