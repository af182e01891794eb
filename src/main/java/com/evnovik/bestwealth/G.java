package com.evnovik.bestwealth;

import com.evnovik.bestwealth.news.Wddy_Fragment;
import com.evnovik.bestwealth.product.CpdzFragment;
import com.evnovik.bestwealth.product.ProductFragment;
import com.evnovik.bestwealth.product.QbcplmBean;
import com.evnovik.bestwealth.product.Xt_Fragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Globals of the older version, shared by its screens for the life of the process.
 */
public class G {
	/** Signed-in account; "" when nobody is signed in. */
	public static String account = "";
	/** "2" is an organisation account. */
	public static String accountType = "";
	public static String isVIP = "";
	/** Request token from 10331 (or login); "" until one is fetched. */
	public static String token = "";
	/** App version and device id sent in the AppAgent header; set by BaseActivity. */
	public static String bbnumber = "";
	public static String deviceNumber = "";
	/** Push setting: "2" turns Umeng push on in MainActivity. */
	public static String isTS = "2";
	/** Starting tab of the product page: 0 all products, otherwise customisation. */
	public static int where = 0;
	/** Starting tab of the news page: 0 the first tab, otherwise my subscriptions. */
	public static int newswhere = 0;
	/** Selected category page in QbcpFragment. */
	public static int pos = 0;
	/** Product categories from 1001. */
	public static List<QbcplmBean.Lm> qblist;
	/** Category pages by category id. */
	public static Map<String, Xt_Fragment> mapfragment = new HashMap<String, Xt_Fragment>();
	public static ProductFragment pfragment;
	public static CpdzFragment dzfragment;
	public static Wddy_Fragment wddyFragment;
}
