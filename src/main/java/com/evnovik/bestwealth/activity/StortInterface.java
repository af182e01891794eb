/*
 * Declares one callback, forstort, which takes no arguments and returns nothing.
 */
package com.evnovik.bestwealth.activity;

public interface StortInterface{
	
	public void forstort();
}
