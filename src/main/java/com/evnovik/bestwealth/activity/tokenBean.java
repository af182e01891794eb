package com.evnovik.bestwealth.activity;

/**
 * Reply of 10331 /token/: body is the request token.
 */
public class tokenBean {
	public String body;
}
