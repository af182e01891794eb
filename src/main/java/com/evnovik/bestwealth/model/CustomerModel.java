/*
 * Maps a paged customer-list response. status, flag and a DataBody sit at the top; DataBody adds
 * checkTime, its own flag and a JsonData; JsonData holds paging counts and the DataList entries.
 * The two flag fields are separate, so callers must pick the level they mean. DataList entries can
 * be sorted by createTime through compareTo, and setCreateTime and setIsTitle are the only changes
 * they allow after parsing.
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CustomerModel {

	@Expose private int status;
	@Expose private DataBody dataBody;
	@Expose private int flag;

	public int getFlag() {
		return flag;
	}
	
	public int getStatus() {
		return status;
	}
	public DataBody getDataBody() {
		return dataBody;
	}
	
	
	public static class DataBody {

		/**
		 * checkTime is a String taken as sent; nothing here parses it.
		 */
		@Expose private String checkTime;
		@Expose private int flag;
		@Expose private JsonData jsonData;
		
		
		public String getCheckTime() {
			return checkTime;
		}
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
		@Expose private List<CustomerModel.DataList> dataList;
		
		
		public int getRt() {
			return rt;
		}
		public int getTotalPages() {
			return totalPages;
		}
		public int getTotalRows() {
			return totalRows;
		}
		public List<CustomerModel.DataList> getDataList() {
			return dataList;
		}
		
	}
	
	public static class DataList implements Comparable<Object>  {

		
		@Expose private long id;
		/**
		 * ids, generatedKey, remarks and creatorUserID are typed Object, so Gson fills them with a
		 * map, list, String, Double, Boolean or null depending on the JSON, and callers must check
		 * the type.
		 */
		@Expose private Object ids;
		@Expose private Object generatedKey;
		@Expose private int page;
		@Expose private int rows;
		@Expose private int start;
		@Expose private long intentID;
		@Expose private int offset;
		@Expose private int rt;
		@Expose private long memberID;
		@Expose private long productID;
		@Expose private String productShortName;
		@Expose private long clientID;
		@Expose private String clientName;
		@Expose private String clientPhone;
		@Expose private int type;
		@Expose private Object remarks;
		/**
		 * Stored per entry and independent of the size of the clients list.
		 */
		@Expose private int totalClientCount;
		@Expose private long clientMemberID;
		@Expose private String typeName;
		@Expose private String createTime;
		@Expose private String modifyTime;
		@Expose private String realNameStatus;
		@Expose private Object creatorUserID;
		@Expose private List<String> clients;
		@Expose private boolean isTitle;
		/**
		 * The name starts with a capital I, so under Gson's default field naming the JSON key must
		 * be IntentStatus in the same case.
		 */
		@Expose private String IntentStatus;
		@Expose private long providerID;
		@Expose private int iDCardType;
		@Expose private String iDCardTypeName; //证件类型名称
		@Expose private long productClassIfyID; //资产Id
		@Expose private String name; //联系人名字
		@Expose private String mobilePhone; //联系人手机号码
		@Expose private String intentAmount; //意向投资的金额
		/**
		 * iDCard and iDCardNew are separate values with separate getters; neither is derived from
		 * the other.
		 */
		@Expose private String  iDCard;//证件号码
		@Expose private String  iDCardNew;//证件号码
		@Expose private String lastTime;//卖家最近一次分佣时间
		/**
		 * These amounts are float, which keeps about seven significant digits, so 12345678.9 is
		 * held as 12345679.0.
		 */
		@Expose private float balance; //卖家未结佣金
		@Expose private float totalCommission; //卖家累计分佣佣金
		@Expose private float totalPayAmount; //卖家累计为客户垫资总额

		@Expose private String intentDate;
		@Expose private String  deadline;
		
		/**
		 * getClassIfyID and getProductClassIfyID both return productClassIfyID, so either name
		 * gives the same value.
		 */
		public long getClassIfyID() {
			return productClassIfyID;
		}
		public String getDeadline() {
			return deadline;
		}
		public String getIntentAmount() {
			return intentAmount;
		}
		public List<String> getClients() {
			return clients;
		}
		public long getProductClassIfyID() {
			return productClassIfyID;
		}
		public String getiDCardTypeName() {
			return iDCardTypeName;
		}
		public String getiDCardNew() {
			return iDCardNew;
		}
		public String getTypeName() {
			return typeName;
		}
		public long getIntentID() {
			return intentID;
		}
		public long getClientMemberID() {
			return clientMemberID;
		}
		public long getProviderID() {
			return providerID;
		}
		public String getIntentDate() {
			return intentDate;
		}
		public String getIntentStatus() {
			return IntentStatus;
		}
		public String getMobilePhone() {
			return mobilePhone;
		}
		public String getName() {
			return name;
		}
		public String getiDCard() {
			return iDCard;
		}
		public int getiDCardType() {
			return iDCardType;
		}
		public int getType() {
			return type;
		}
		public boolean isTitle() {
			return isTitle;
		}
		
		/**
		 * Changing createTime changes where the entry falls when sorted.
		 */
		public void setCreateTime(String time) {
			this.createTime = time;
		}
		
		public void setIsTitle(boolean isTitle){
			this.isTitle = isTitle;
		}
		public float getBalance() {
			return balance;
		}
		public float getTotalCommission() {
			return totalCommission;
		}
		public float getTotalPayAmount() {
			return totalPayAmount;
		}
		public String getLastTime() {
			return lastTime;
		}
		
		
		public int getTotalClientCount() {
			return totalClientCount;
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
		public long getClientID() {
			return clientID;
		}
		public String getClientName() {
			return clientName;
		}

		public String getProductShortName() {
			return productShortName;
		}
		public Object getRemarks() {
			return remarks;
		}
		public String getCreateTime() {
			return createTime;
		}
		public String getModifyTime() {
			return modifyTime;
		}
		public String getClientPhone() {
			return clientPhone;
		}
		public Object getCreatorUserID() {
			return creatorUserID;
		}
		public String getRealNameStatus() {
			return realNameStatus;
		}
		
		/**
		 * Compares createTime as plain strings, so the order is lexicographic: "10" sorts before
		 * "9" because '1' is less than '9'. An argument that is not a DataList throws
		 * ClassCastException, and a null createTime on either side throws NullPointerException.
		 */
		@Override
		public int compareTo(Object another) {
			DataList d1 = (DataList) another;
			String createT = d1.getCreateTime();
			
			return this.createTime.compareTo(createT);
			
		}
	}
}
