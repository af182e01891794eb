/*
 * Maps a list of posted content entries. status and a DataBody sit at the top, DataBody holds a
 * list of JsonData, and each JsonData has text, a creation time and a Member with phone, nickname
 * and portrait. JsonData and Member have setters for every field, so entries can also be built or
 * edited in code without parsing.
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class DianpinContent {

	@Expose private int status;
	@Expose private DataBody dataBody;
	
	
	public int getStatus() {
		return status;
	}
	public DataBody getDataBody() {
		return dataBody;
	}
	
	
	public static class DataBody {

		@Expose private List<JsonData> jsonData;

		public List<JsonData> getJsonData() {
			return jsonData;
		}
	}
	
	public static class JsonData {

		@Expose private String content;
		@Expose private String createTime;
		@Expose private Member member;
		
		
		public String getContent() {
			return content;
		}
		public String getCreateTime() {
			return createTime;
		}

		public void setContent(String content) {
			this.content = content;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		
		public Member getMember() {
			return member;
		}
		public void setMember(Member member) {
			this.member = member;
		}
	}
	
	public static class Member{
		@Expose private String mobilePhone;
		@Expose private String nickName;
		@Expose private String portrait;
		
		public String getMobilePhone() {
			return mobilePhone;
		}

		public String getNickName() {
			return nickName;
		}
		
		public void setPortrait(String portrait) {
			this.portrait = portrait;
		}
		public void setMobilePhone(String mobilePhone) {
			this.mobilePhone = mobilePhone;
		}

		public String getPortrait() {
			return portrait;
		}
		/**
		 * The lower-case parameter nickname is stored in the nickName field that Gson maps.
		 */
		public void setNickName(String nickname) {
			this.nickName = nickname;
		}
		
	}
}
