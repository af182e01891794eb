/*
 * Wraps a response whose payload is a raw string: Result holds a DataBody whose jsonData stays
 * unparsed text for the caller to decode.
 */
package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

public class CodeModel  {
	public static class DataBody extends ServerDataBody {
		
		@Expose private String jsonData;
		
		
		public String getJsonData() {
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
