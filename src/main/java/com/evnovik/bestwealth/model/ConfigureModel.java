/*
 * Maps the configuration response. status and a DataBody sit at the top, DataBody holds one
 * JsonData, and JsonData carries the Android version block plus several share and resource
 * addresses. Every leaf value except status is a String, and none is parsed or checked here.
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

public class ConfigureModel {

	@Expose private int status;
	@Expose private DataBody dataBody;
	
	
	public int getStatus() {
		return status;
	}
	public DataBody getDataBody() {
		return dataBody;
	}
	
	
	public static class DataBody {

		@Expose private JsonData jsonData;
		
		
		public JsonData getJsonData() {
			return jsonData;
		}
	}
	
	public static class JsonData {

		/**
		 * Maps the andver key; it is null when the response lacks it, so check it before reading
		 * version data.
		 */
		@Expose private Android andver;
		/**
		 * 经纪人委托授权书
		 */
		@Expose private String commissionAuthority;
		/**
		 * 分享资产信息 链接
		 */
		@Expose private String infoShareUrl;
		/**
		 * 分享资产详情 链接
		 */
		@Expose private String productShareUrl;
		
		@Expose private String overseasProductList;
		
		/**
		 * 分享 logo 地址，用于指定分享后中图片列表显示出来
		 */
		@Expose private String kShareLogoAddress;
		
		/**
		 * The getter sits before its field, which Java allows; resourceUrl is mapped like the
		 * other fields.
		 */
		public String getResourceUrl() {
			return resourceUrl;
		}
		@Expose private String resourceUrl;
		
		public Android getAndver() {
			return andver;
		}
		public String getCommissionAuthority() {
			return commissionAuthority;
		}
		public String getInfoShareUrl() {
			return infoShareUrl;
		}
		public String getProductShareUrl() {
			return productShareUrl;
		}
		
		public String getOverseasProductList() {
			return overseasProductList;
		}
		public String getkShareLogoAddress() {
			return kShareLogoAddress;
		}
	}
	
	/**
	 * 安卓版本信息
	 */
	public static class Android {

		/**
		 * 版本状态
		 */
		@Expose private String update;
		/**
		 * 最新版本
		 */
		@Expose private String version;
		/**
		 * 更新版本
		 */
		@Expose private String updvers;
		/**
		 * 强制更新版本
		 */
		@Expose private String fupdvers;
		/**
		 * 版本状态描述
		 */
		@Expose private String mark;
		/**
		 * 下载链接地址
		 */
		@Expose private String url;
		
		/**
		 * All version fields are Strings, so comparing versions needs the caller to parse them;
		 * this class does no ordering.
		 */
		public String getUpdate() {
			return update;
		}
		public String getVersion() {
			return version;
		}
		public String getUpdvers() {
			return updvers;
		}
		public String getFupdvers() {
			return fupdvers;
		}
		public String getMark() {
			return mark;
		}
		public String getUrl() {
			return url;
		}
	}
}
