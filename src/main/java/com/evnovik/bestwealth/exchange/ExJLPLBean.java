/*
 * Serializable model of one discussion thread as Gson fills it in ExchangeActivity: body holds the
 * thread's text, counters, closed flag and talkID, and resultlist holds its comments. Every value,
 * counts included, is kept as a string.
 */
package com.evnovik.bestwealth.exchange;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @TODO:交流——评论
 */
public class ExJLPLBean implements Serializable{
	public Info body;
	
	public static class Info implements Serializable{
		public String type;
		public String content;
		public String isClose;
		public String talkID;
		public String title;
		public String createTime;
		public String uper;
		public String responseNumber;
		public String pageView;
		public ArrayList<resultlist> resultlist;
		
		public static class resultlist implements Serializable{
			public String responseID;
			public String name;
			public String comment;
			public String praiseNumber;
			public String responseTime;
			public String cardImage;
		}
	}

}
