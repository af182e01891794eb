/*
 * Target type for the 1015 reply that Gson fills. Its body holds four option lists, and each entry
 * pairs an itemName shown in the form with an itemValue sent on submit.
 */
package com.evnovik.bestwealth.product;

import java.util.List;

public class WydzBean {

	public Info body;

	public static class Info {

		public List<ClassIfy> classIfy;
		public List<Profit> profitPreference;
		public List<Capital> capitalInvestment;
		public List<Expires> expires;
	}

	public static class ClassIfy {

		public String itemName;
		public String itemValue;
	}
	
	public static class Profit {

		public String itemName;
		public String itemValue;
	}
	
	public static class Capital {

		public String itemName;
		public String itemValue;
	}
	
	public static class Expires {

		public String itemName;
		public String itemValue;
	}
}
