/*
 * Gson target for a reply whose body carries only a command status.
 */
package com.evnovik.bestwealth.htregist;

public class TwoZhszBean
{
	public Info body;
	public static class Info
	  {
		public String commandStatus;
	  }
}
