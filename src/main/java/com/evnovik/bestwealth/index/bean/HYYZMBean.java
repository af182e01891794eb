/*
 * Holds one boolean status flag taken from a server reply.
 */
package com.evnovik.bestwealth.index.bean;

public class HYYZMBean {
	public boolean status;
}
