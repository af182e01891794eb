/*
 * Reply holder whose body is a list of comment entries; both the outer class and the nested entry
 * class implement Serializable, so a whole parsed reply can be serialized as one object.
 */
package com.evnovik.bestwealth.index.bean;

import java.io.Serializable;
import java.util.List;

public class ZXPLLBBean implements Serializable {

	public List<body> body;

	public static class body implements Serializable {
		
		public String comment; // 评论内容
		public String name; // 用户姓名
		public String responseTime; // 评论发表时间
		public String cardImage; // 用户头像url
		public String responseID;
		public String praiseNumber; // 人气值
	}

}
