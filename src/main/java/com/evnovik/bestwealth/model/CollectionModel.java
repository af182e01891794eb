/*
 * Maps a paged collection-list response. status and a DataBody sit at the top; DataBody holds a
 * flag and a JsonData, and JsonData holds paging counts plus the list of DataList entries.
 * DataList has setters only for favoritesTime and isTitle, so entries can be re-sorted or marked
 * after parsing while every other value stays as parsed. Int and long fields read 0 when their key
 * is absent.
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CollectionModel {

	@Expose private int status;
	@Expose private DataBody dataBody;
	
	
	public int getStatus() {
		return status;
	}
	public DataBody getDataBody() {
		return dataBody;
	}
	
	
	public static class DataBody {

		@Expose private int flag;
		@Expose private JsonData jsonData;
		
		
		public JsonData getJsonData() {
			return jsonData;
		}
		public int getFlag() {
			return flag;
		}
		
	}
	
	public static class JsonData {

		@Expose private int rt;
		@Expose private int totalPages;
		@Expose private int totalRows;
		@Expose private List<CollectionModel.DataList> dataList;
		
		
		public int getRt() {
			return rt;
		}
		public int getTotalPages() {
			return totalPages;
		}
		public int getTotalRows() {
			return totalRows;
		}
		public List<CollectionModel.DataList> getDataList() {
			return dataList;
		}
		
	}
	
	public static class DataList implements Comparable<Object>  {

		
		@Expose private long id;
		/**
		 * ids and generatedKey are typed Object, so Gson fills them with a map, list, String,
		 * Double, Boolean or null depending on the JSON shape, and callers must check the type
		 * before use.
		 */
		@Expose private Object ids;
		@Expose private Object generatedKey;
		@Expose private int page;
		@Expose private int rows;
		@Expose private int start;
		@Expose private long informationID;
		@Expose private int offset;
		@Expose private int rt;
		@Expose private long memberID;
		@Expose private long productID;
		@Expose private int classIfyID;
		@Expose private long providerID;
		@Expose private String title;
		@Expose private String favoritesTime;
		@Expose private long sellStatus;
		@Expose private String productImage;
		@Expose private String appListImage;
		@Expose private String classIfyName;
		@Expose private long checkNum;
		@Expose private int type;
		@Expose private boolean isTitle;
		@Expose private String mobileRoadshowImage;
		@Expose private long productRoadshowID;
		
		public String getAppListImage() {
			return appListImage;
		}
		public void setIsTitle(boolean isTitle){
			this.isTitle = isTitle;
		}

		public boolean isTitle(){
			return isTitle;
		}

		public int getType() {
			return type;
		}
		public String getMobileRoadshowImage() {
			return mobileRoadshowImage;
		}
		public long getProductRoadshowID() {
			return productRoadshowID;
		}
		public long getId() {
			return id;
		}
		public Object getIds() {
			return ids;
		}
		public Object getGeneratedKey() {
			return generatedKey;
		}
		public int getPage() {
			return page;
		}
		public int getRows() {
			return rows;
		}
		public int getStart() {
			return start;
		}
		public int getOffset() {
			return offset;
		}
		public int getRt() {
			return rt;
		}
		public long getMemberID() {
			return memberID;
		}
		public long getProductID() {
			return productID;
		}
		
		public int getClassIfyID() {
			return classIfyID;
		}
		public long getProviderID() {
			return providerID;
		}
		public String getTitle() {
			return title;
		}
		public String getFavoritesTime() {
			return favoritesTime;
		}
		public String getProductImage() {
			return productImage;
		}
		public long getSellStatus() {
			return sellStatus;
		}
		public String getClassIfyName() {
			return classIfyName;
		}
		public long getCheckNum() {
			return checkNum;
		}
	
		public long getInformationID() {
			return informationID;
		}
		/**
		 * Replacing favoritesTime changes the key that compareTo sorts by.
		 */
		public void setFavoritesTime(String time) {
			this.favoritesTime = time;
		}
		
		/**
		 * Orders entries by favoritesTime with plain string comparison, so the order is
		 * lexicographic: "10" sorts before "9" because '1' is less than '9'. An argument that is
		 * not a DataList throws ClassCastException, and a null favoritesTime on either side throws
		 * NullPointerException.
		 */
		@Override
		public int compareTo(Object another) {
			DataList d1 = (DataList) another;
			String createT = d1.getFavoritesTime();
			
			return this.favoritesTime.compareTo(createT);
			
		}
	}
}
