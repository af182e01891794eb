/*
 * Result holds a DataBody whose jsonData is itself a FinancialDetailModel, so the same class
 * serves as both the payload type and the carrier of the two detail URLs.
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

public class FinancialDetailModel {

	@Expose private String mobileHttpUrl;
	@Expose private String httpUrl;
	
	
	public String getMobileHttpUrl() {
		return mobileHttpUrl;
	}
	public String getHttpUrl() {
		return httpUrl;
	}

	public static class DataBody extends ServerDataBody {

		@Expose private FinancialDetailModel jsonData;

		public FinancialDetailModel getJsonData() {
			return jsonData;
		}
	}
	
	public static class Result extends ServerResult{
		
		 @Expose private DataBody dataBody;
		
		public DataBody getDataBody() {
			return dataBody;
		}
		}

}
