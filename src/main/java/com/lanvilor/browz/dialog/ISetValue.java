/*
 * Callback receiving a picked label and its integer id from pickers.
 */
package com.lanvilor.browz.dialog;

public interface ISetValue {
	
	public void setValue(String value, int id);
	
}
