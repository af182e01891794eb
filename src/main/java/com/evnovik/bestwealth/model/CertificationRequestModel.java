/*
 * Holds a response parsed through Gson, with @Expose on every mapped field: top-level status,
 * error, msg, code and success values plus a nested Data object. Both levels keep their own copy
 * of the card and certificate fields (paths, statuses, auth flags and authDesc). The copies are
 * separate fields, so reading one level never shows what was set on the other. Both classes
 * implement Serializable, and because the outer class holds a Data reference, Data must be
 * Serializable too for default Java serialization of the whole object to succeed.
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CertificationRequestModel implements Serializable {

	@Expose private String status;
	@Expose private String error;
	@Expose private String errorDesc;
	@Expose private String msg;
	@Expose private String code;
	/**
	 * A primitive, so it reads false rather than null when the key is missing from the response.
	 */
	@Expose private boolean success;
	@Expose private Data data;
	@Expose private String cardIfAuth;
	@Expose private String certIfAuth;
	@Expose private String certStatus;
	@Expose private String certPath;
	@Expose private String cardStatus;
	@Expose private String cardPath;
	@Expose private String authDesc;
	
	
	/**
	 * Payload for the data key; every field is a String except expireTime, a long that reads 0
	 * when its key is absent.
	 */
	public static class Data implements Serializable {

		@Expose private String status;
		@Expose private String compareStatusDesc;
		@Expose private String accessToken;
		@Expose private String compareStatus;
		@Expose private String name;
		@Expose private String idCard;
		@Expose private String identityCard;
		@Expose private long expireTime;
		@Expose private String certPath;
		@Expose private String cardPath;
		@Expose private String cardStatus;
		@Expose private String certStatus;
		@Expose private String cardIfAuth;
		@Expose private String certIfAuth;
		@Expose private String authDesc;
		
		
		/**
		 * Paths have getters but no setters in this class, so certPath and cardPath are filled by
		 * parsing; the statuses, auth flags and authDesc can also be set in code.
		 */
		public String getCardPath() {
			return cardPath;
		}
		public String getCertPath() {
			return certPath;
		}
		
		public String getCardStatus() {
			return cardStatus;
		}
		public String getCertStatus() {
			return certStatus;
		}
		public String getCardIfAuth() {
			return cardIfAuth;
		}
		public String getCertIfAuth() {
			return certIfAuth;
		}
		public String getAuthDesc() {
			return authDesc;
		}
		public String getAccessToken() {
			return accessToken;
		}
		public long getExpireTime() {
			return expireTime;
		}
		public String getName() {
			return name;
		}
		public String getStatus() {
			return status;
		}
		public String getIdentityCard() {
			return identityCard;
		}
		public String getIdCard() {
			return idCard;
		}
		public String getCompareStatus() {
			return compareStatus;
		}
		public String getCompareStatusDesc() {
			return compareStatusDesc;
		}

		public void setAccessToken(String accessToken) {
			this.accessToken = accessToken;
		}
		public void setExpireTime(long expireTime) {
			this.expireTime = expireTime;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setIdentityCard(String identityCard) {
			this.identityCard = identityCard;
		}
		public void setIdCard(String idCard) {
			this.idCard = idCard;
		}
		public void setCompareStatus(String compareStatus) {
			this.compareStatus = compareStatus;
		}
		public void setCompareStatusDesc(String compareStatusDesc) {
			this.compareStatusDesc = compareStatusDesc;
		}
		
		public void setCardStatus(String cardStatus) {
			this.cardStatus = cardStatus;
		}
		public void setCertStatus(String certStatus) {
			this.certStatus = certStatus;
		}
		public void setCardIfAuth(String cardIfAuth) {
			this.cardIfAuth = cardIfAuth;
		}
		public void setCertIfAuth(String certIfAuth) {
			this.certIfAuth = certIfAuth;
		}
		public void setAuthDesc(String authDesc) {
			this.authDesc = authDesc;
		}
	}

	/**
	 * These getters read the outer copies of the card and certificate fields, not the ones inside
	 * getData().
	 */
	public String getCardPath() {
		return cardPath;
	}
	
	public String getCertPath() {
		return certPath;
	}
	
	public String getError() {
		return error;
	}
	public String getErrorDesc() {
		return errorDesc;
	}
	public String getStatus() {
		return status;
	}
	public String getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public boolean isSuccess() {
		return success;
	}
	
	/**
	 * Returns null when the response has no data object, so null-check it before reading its
	 * fields.
	 */
	public Data getData() {
		return data;
	}
	
	
	public String getCardStatus() {
		return cardStatus;
	}
	public String getCertStatus() {
		return certStatus;
	}
	public String getCardIfAuth() {
		return cardIfAuth;
	}
	public String getCertIfAuth() {
		return certIfAuth;
	}
	public String getAuthDesc() {
		return authDesc;
	}

	/**
	 * Only the paths and the status group below have setters; status, error, msg, code, success
	 * and data have none in this class, so they come only from parsing.
	 */
	public void setCardPath(String cardPath) {
		this.cardPath = cardPath;
	}
	
	public void setCertPath(String certPath) {
		this.certPath = certPath;
	}
	
	/***************以下是身份证和营业执照审核状态返回参数*****************/
	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}
	public void setCertStatus(String certStatus) {
		this.certStatus = certStatus;
	}
	public void setCardIfAuth(String cardIfAuth) {
		this.cardIfAuth = cardIfAuth;
	}
	public void setCertIfAuth(String certIfAuth) {
		this.certIfAuth = certIfAuth;
	}
	public void setAuthDesc(String authDesc) {
		this.authDesc = authDesc;
	}
	/***************以上是身份证和营业执照审核状态返回参数*****************/
}
