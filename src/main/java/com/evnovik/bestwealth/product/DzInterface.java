/*
 * Callback contract with one method, dzcl, that receives a single string.
 */
package com.evnovik.bestwealth.product;

public interface DzInterface {
	public void dzcl(String s);
}
