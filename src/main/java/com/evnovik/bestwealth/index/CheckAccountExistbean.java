/*
 * Gson model of a response whose body is a single boolean.
 */
package com.evnovik.bestwealth.index;

public class CheckAccountExistbean {
	public boolean body;
}
