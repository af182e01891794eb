/*
 * Builds the URLs and parameter maps for the app's HTTP calls to one web host, and holds the
 * single Volley request queue that sends requests. Callers get the one process-wide instance
 * through getInstance, which keeps the application context and reads the host name from a string
 * resource. getRequestQueue creates the queue on first use, and addToRequestQueue tags each
 * request so that cancelPendingRequests can drop it later. Each endpoint method fills a HashMap
 * and passes it through replaceNull so that null values become empty strings. It then either
 * URL-encodes the map into a query string on a GetEntity or stores it as the form parameters of a
 * PostEntity; building an entity sends nothing.
 */
package com.evnovik.bestwealth.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evnovik.bestwealth.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Endpoint methods build the base either from mHostUrl or by reading the website_host_name
 * resource again. Both come from the same resource, so the two forms give the same prefix.
 * getAppAnalytics is the exception: it uses a separate analytics host resource.
 */
public class MyProjectApi {

    /**
     * The fallback tag. Both addToRequestQueue overloads fall back to it, so
     * cancelPendingRequests(TAG) cancels every request added without its own tag.
     */
    public static final String TAG = "VolleyPatterns";
    /**
     * Declared volatile so that the double-checked locking in getInstance never lets another
     * thread see a reference to a half-constructed object.
     */
    private static volatile MyProjectApi instance;
    /**
     * An instance field, not a static one. Its value is TAG with "$1" appended, giving a second
     * tag that callers can pass to addToRequestQueue and later to cancelPendingRequests.
     */
    public final String TAG_REQUEST_CANCEL_1 = TAG + "$1";
    /**
     * Stays null until the first getRequestQueue call, which is why cancelPendingRequests checks
     * it before use.
     */
    private RequestQueue mRequestQueue;
    /**
     * Always the application context, because getInstance is the only caller of the constructor.
     */
    private Context context;
    /**
     * Read once in the constructor. Each endpoint appends a path that starts with "/" directly to
     * this value, and adds a query string for GET entities.
     */
    private String mHostUrl = "";

    /**
     * Private, so instances can only come from getInstance.
     */
    private MyProjectApi(Context c) {
        context = c;
        mHostUrl = context.getString(R.string.website_host_name);
    }

    /**
     * Only the first call's context is used. Once the instance exists, the argument is never
     * touched, so later callers cannot change the host or context. Even a null context is ignored
     * at that point.
     */
    public static MyProjectApi getInstance(Context context) {
        // synchronized block to avoid multithreading problem
        if (instance == null) {
            // The class lock is taken only while the instance is still null, so later calls never
            // block. The second null check inside the lock ensures that two threads that both
            // passed the outer check create just one object.
            synchronized (MyProjectApi.class) {
                if (instance == null) {
                    // Keeps the application context rather than the caller's context, because the
                    // singleton lives for the whole process and must not hold on to a short-lived
                    // component such as an activity.
                    instance = new MyProjectApi(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * The queue is created lazily on first use. Every later call returns the same queue, so all
     * requests from this class share one queue and one set of tags.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) { // one instance of this context now
            mRequestQueue = Volley.newRequestQueue(context);
        }

        return mRequestQueue;
    }

    /**
     * Cancels all pending requests by the specified TAG, it is important to specify a TAG so that
     * the pending/ongoing requests can be cancelled.
     *
     * @param tag
     */
    public void cancelPendingRequests(Object tag) {
        // If no request was ever added, there is no queue and nothing to cancel. Checking the
        // field directly, instead of calling getRequestQueue, avoids creating a queue only to
        // cancel from it.
        if (mRequestQueue != null) {
            // Volley matches tags by reference. The caller must therefore pass the same object
            // used when adding, such as TAG or TAG_REQUEST_CANCEL_1.
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Adds the specified request to the global queue, if tag is specified then it is used else
     * Default TAG is used.
     *
     * @param req
     * @param tag
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        // Goes through getRequestQueue so that the first request also creates the queue. The tag
        // must be set before adding, so the request can be cancelled as soon as it is queued.
        getRequestQueue().add(req);
    }

    /**
     * Adds the specified request to the global queue using the Default TAG.
     *
     * @param req
     */
    public <T> void addToRequestQueue(Request<T> req) {
        // always use the default tag
        req.setTag(TAG);
        // Replaces any tag already set on req, so these requests can only be cancelled through
        // TAG.
        getRequestQueue().add(req);
    }

    /**
     * Builds a query string by URL-encoding each key and value as UTF-8 and appending '=' between
     * them and '&' after each pair. For example, {page=2} gives "page=2&", and a value "a b&c"
     * becomes "a+b%26c". An empty map gives "". Pair order follows the map's iteration order,
     * which is unspecified for a HashMap. A null map or null value makes the encoding fail, which
     * is why every caller passes the map through replaceNull first.
     */
    public String encodeParameters(Map<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();

        try {
            // A non-empty result always ends with '&', so a URL built from it looks like
            // "/login?a=1&".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            // Java platforms are required to support UTF-8, so this branch only converts the
            // checked exception into an unchecked one.
            throw new RuntimeException("Encoding not supported: " + "UTF-8", uee);
        }
    }

    /**
     * Returns a usable map in every case. A null argument gives a new empty HashMap; otherwise the
     * given map is changed in place and the same object is returned. For example, {memberID=null,
     * id=5} becomes {memberID="", id=5}. Keys are never removed, so a null argument still produces
     * "key=" in a query string.
     */
    public Map<String, String> replaceNull(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        } else {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    // For a HashMap, putting to an existing key during entrySet iteration only
                    // replaces the value and does not change the map's structure, so the loop can
                    // continue.
                    params.put(entry.getKey(), "");
                }
            }
        }
        return params;
    }

    /**
     * 策略列表
     *
     * @param currentPage
     * @param eachPageNum
     * @return
     */
    public GetEntity getStrategyList(int currentPage, int eachPageNum, long infomationClassId) {
        // Sends infomationClassId under the "type" key, with the page number and page size as
        // "page" and "rows". For example, page 1, 20 rows and class 3 gives
        // ".../information/getInfoList?type=3&page=1&rows=20&", with the pairs in whatever order
        // the HashMap yields.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(infomationClassId));
        params.put("page", String.valueOf(currentPage));
        params.put("rows", String.valueOf(eachPageNum));
        // All three values come from String.valueOf on primitives and cannot be null, so
        // replaceNull leaves the map unchanged here.
        params = replaceNull(params);
        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = mHostUrl + "/information/getInfoList";
        entity.url += "?" + requestArgs;
        return entity;
    }

    /**
     * Uses the same "page" and "rows" paging keys as getStrategyList, without a type.
     */
    public GetEntity getRoadshowList(int currentPage, int eachPageNum) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(currentPage));
        params.put("rows", String.valueOf(eachPageNum));
        params = replaceNull(params);
        String requestArgs = encodeParameters(params);

        GetEntity entity = new GetEntity();
        entity.url = mHostUrl + "/roadShow/getRoadShowList";
        entity.url += "?" + requestArgs;
        return entity;
    }

    /**
     * Identifies the viewer by memberID when it is non-null and non-empty. Otherwise it falls back
     * to deviceCode when that is non-null, and otherwise sends only id. For example, an empty
     * memberID with deviceCode "x1" sends id and deviceCode=x1.
     */
    public GetEntity getStrategyDetail(long id, String memberID, String deviceCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(id));

        if (memberID != null && !"".equals(memberID)) {
            // Prefixing an empty string only turns memberID into a String concatenation; at this
            // point memberID is already known to be non-null and non-empty.
            params.put("memberID", "" + memberID);
        } else if (deviceCode != null) {
            params.put("deviceCode", deviceCode);
        }

        params = replaceNull(params);
        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = mHostUrl + "/information/informationDetail";
        entity.url += "?" + requestArgs;
        return entity;
    }

    /**
     * A single "id" pair from a primitive long, so replaceNull has nothing to replace.
     */
    public GetEntity getProductListByInfo(long id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(id));
        params = replaceNull(params);
        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = mHostUrl + "/information/getProductListByInfo";
        entity.url += "?" + requestArgs;
        return entity;
    }

    public GetEntity getRoadshowDetail(long id, String memberID) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(id));
        // memberID is put even when it is null, so replaceNull turns it into "" and the query
        // still carries "memberID=&".
        params.put("memberID", memberID);
        params = replaceNull(params);

        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = mHostUrl + "/roadShow/roadShowDetail";
        entity.url += "?" + requestArgs;
        return entity;
    }

    public GetEntity getProductListByRoadshow(long id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(id));
        params = replaceNull(params);
        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = mHostUrl + "/roadShow/getProductListByRoadshow";
        entity.url += "?" + requestArgs;
        return entity;
    }

    /**
     * Each recommend builder fills its own map and hands it to postRecommend, which sets the
     * shared path and clears nulls.
     */
    public PostEntity postRecommendInfoWithAndroidCode(String code, long informationID) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceCode", code);
        params.put("informationID", String.valueOf(informationID));

        // A null code is sent as an empty deviceCode.
        return postRecommend(params);
    }

    /**
     * The id goes under "financialID" when isPlainInfo is true and under "roadShowID" when it is
     * false. Exactly one of the two keys is sent, alongside deviceCode.
     */
    public PostEntity postRecommendInfoWithAndroid(String code, long id, boolean isPlainInfo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceCode", code);
        if (!isPlainInfo) {
            params.put("roadShowID", String.valueOf(id));
        } else {
            params.put("financialID", String.valueOf(id));
        }
        return postRecommend(params);
    }

    /**
     * The same as postRecommendInfoWithAndroidCode, except that the sender is identified by
     * memberID instead of deviceCode.
     */
    public PostEntity postRecommendInfoWithUserId(String memberID, long id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberID", memberID);
        params.put("informationID", String.valueOf(id));
        return postRecommend(params);
    }

    /**
     * Chooses the id key the same way as postRecommendInfoWithAndroid, but identifies the sender
     * by memberID.
     */
    public PostEntity postRecommendRoadshowWithUserId(String UserId, long id, boolean isPlainInfo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberID", UserId);
        if (!isPlainInfo) {
            params.put("roadShowID", String.valueOf(id));
        } else {
            params.put("financialID", String.valueOf(id));
        }

        return postRecommend(params);
    }

    /**
     * replaceNull changes the caller's map in place, so the object stored in the entity is the map
     * the caller passed, with nulls replaced. A null map is stored as a new empty map.
     */
    public PostEntity postRecommend(Map<String, String> params) {
        Map<String, String> postParams = replaceNull(params);
        PostEntity entity = new PostEntity();
        entity.url = mHostUrl + "/bbs/recommend";
        entity.param = postParams;
        return entity;
    }

    /**
     * type is passed through unchanged, and a null memberID or type is sent as an empty value.
     */
    public GetEntity getHasBeenCollected(String memberID, String type, long id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberID", memberID);
        params.put("type", type);
        params.put("id", String.valueOf(id));
        params = replaceNull(params);

        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = mHostUrl + "/isExistFavorites";
        entity.url += "?" + requestArgs;
        return entity;
    }

    /**
     * Wraps the information id into a one-entry map and reuses getLikedCount.
     */
    public GetEntity getLikedCountWithInfoId(long informationId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("informationID", String.valueOf(informationId));

        return getLikedCount(params);
    }

    /**
     * Accepts any caller map. A null map becomes an empty one, which gives a URL ending in
     * "/bbs/getRecommendCount?".
     */
    public GetEntity getLikedCount(Map<String, String> params) {
        params = replaceNull(params);
        String requestArgs = encodeParameters(params);

        GetEntity entity = new GetEntity();
        entity.url = mHostUrl + "/bbs/getRecommendCount";
        entity.url += "?" + requestArgs;
        return entity;
    }

    /**
     * senderId is sent as memberID when isLogin is true and as deviceCode otherwise, so the one
     * argument carries either kind of identity.
     */
    public GetEntity getHasBeenLikedByInfoId(String senderId, long informationId, boolean isLogin) {
        Map<String, String> params = new HashMap<String, String>();
        if (isLogin) {
            params.put("memberID", senderId);
        } else {
            params.put("deviceCode", senderId);
        }

        params.put("informationID", String.valueOf(informationId));

        return getHasBeenLiked(params);
    }

    /**
     * The caller's map is changed in place by replaceNull, as in getLikedCount.
     */
    public GetEntity getHasBeenLiked(Map<String, String> params) {
        // 1. replace null
        params = replaceNull(params);
        // 2. encode param
        String requestArgs = encodeParameters(params);

        // entity return
        GetEntity entity = new GetEntity();
        entity.url = mHostUrl + "/bbs/isRecommend";
        entity.url += "?" + requestArgs;
        return entity;
    }

    /**
     * Uses the same three keys as postDelCollect; only the path differs.
     */
    public PostEntity postCollect(String memberId, String type, long id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberID", memberId);
        params.put("type", type);
        params.put("id", String.valueOf(id));
        params = replaceNull(params);

        PostEntity entity = new PostEntity();
        entity.url = mHostUrl + "/addFavorites";
        entity.param = params;
        return entity;
    }

    /**
     * The removal counterpart of postCollect, with identical parameters.
     */
    public PostEntity postDelCollect(String memberID, String type, long id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberID", memberID);
        params.put("type", type);
        params.put("id", String.valueOf(id));
        params = replaceNull(params);

        PostEntity entity = new PostEntity();
        entity.url = mHostUrl + "/delFavorites";
        entity.param = params;
        return entity;
    }

    /**
     * Returns a POST entity even though the name begins with "get". The account, password and
     * device token go in the form parameters, not in the URL.
     */
    public PostEntity getLogin(String account, String password, String device_token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        params.put("deviceToken", device_token);
        params = replaceNull(params);

        PostEntity entity = new PostEntity();
        entity.url = context.getString(R.string.website_host_name) + "/login";
        entity.param = params;
        return entity;
    }

    /**
     * Builds an entity for any path from parallel name and value arrays, choosing GET or POST
     * through isdoGet. This is the only builder that sets the request method on the entity. For
     * GET, the parameters are encoded into the URL; for POST, they are stored as the form map.
     */
    public PostEntity getPostEntity(String url_part, @Nullable String[] names, @Nullable String[] values, boolean isdoGet) {
        Map<String, String> params = null;
        PostEntity entity = new PostEntity();
        // Parameters are built only when names is non-empty and both arrays have the same length.
        // For example, names {"a","b"} with values {"1"} are rejected, and params stays null.
        if (names != null && names.length > 0 && values != null && names.length == values.length) {
            params = new HashMap<String, String>();
            for (int i = 0; i < names.length; i++) {
                String item = values[i];
                String name = names[i];
                // A repeated name keeps only its last value, because each put replaces the earlier
                // entry.
                params.put(name, item);
            }
        }
        entity.url = mHostUrl + url_part;
        // replaceNull(null) gives a new empty map, so rejected arrays encode to "" without
        // failing. When params is not null, replaceNull clears its null values in place, so the
        // POST branch below also gets the cleaned map.
        String requestArgs = encodeParameters(replaceNull(params));

        if (isdoGet) {
            entity.setRequestmethod(Request.Method.GET);
            // With no parameters, the URL ends in a bare "?".
            entity.url += "?" + requestArgs;
        } else {
            entity.setRequestmethod(Request.Method.POST);
            // When the arrays were rejected, params is still null here, so getParam returns null
            // and toString returns "".
            entity.param = params;
        }

        return entity;
    }

    /**
     * Reads the host resource directly; the account is the only parameter.
     */
    public GetEntity getIsAccountNotExist(String account) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params = replaceNull(params);

        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = context.getString(R.string.website_host_name) + "/isAccountNotExist";
        entity.url += "?" + requestArgs;
        return entity;
    }

    /**
     * 获取验证码
     *
     * @param flag
     * @param account
     * @return
     */
    public GetEntity getCreatCode(String flag, String account) {
        Map<String, String> params = new HashMap<String, String>();

        // flag and account are passed as given, and a null value is sent as empty.
        params.put("flag", flag);
        params.put("account", account);
        params = replaceNull(params);

        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = context.getString(R.string.website_host_name) + "/creatCode";
        entity.url += "?" + requestArgs;
        return entity;
    }

    /**
     * 验证验证码
     *
     * @param account
     * @param flag
     * @param code
     * @return
     */
    public GetEntity getValidCode(String account, String flag, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("code", code);
        params.put("flag", flag);
        // checkAccount is always sent as the fixed value "1", whatever the arguments.
        params.put("checkAccount", "1");
        params = replaceNull(params);

        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = context.getString(R.string.website_host_name) + "/validCode";
        entity.url += "?" + requestArgs;
        return entity;
    }

    public GetEntity getIndustry(String pID) {
        Map<String, String> params = new HashMap<String, String>();
        // A null pID leaves parentID out, giving a URL ending in "/industry?". An empty pID is
        // kept and sent as "parentID=&".
        if (pID != null) {
            params.put("parentID", pID);
        }
        params = replaceNull(params);

        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = context.getString(R.string.website_host_name) + "/industry";
        entity.url += "?" + requestArgs;
        return entity;
    }

    /**
     * 注册
     *
     * @param account
     * @param password
     * @param verifyCode
     * @param industry
     * @return
     */
    public PostEntity postRegister(String account, String password, String verifyCode, String industry, String referrerPhone, String deviceToken) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        params.put("code", verifyCode);
        // agreementType and regSource are fixed literals that every registration sends unchanged.
        params.put("agreementType", "1");
        params.put("industry", industry);
        params.put("deviceToken", deviceToken);
        params.put("regSource", "14");
        // The referrer is left out when null, while every other null argument is still sent as an
        // empty value after replaceNull.
        if (referrerPhone != null) {
            params.put("referrerPhone", referrerPhone);
        }
        params = replaceNull(params);

        PostEntity entity = new PostEntity();
        // The form carries the password and the verification code, never the URL.
        entity.url = context.getString(R.string.website_host_name) + "/register";
        entity.param = params;
        return entity;
    }

    /**
     * 忘记密码
     *
     * @param account
     * @param mobileCheckCode
     * @param password
     * @param repassword
     * @return
     */
    public PostEntity postForgetPassword(String account, String mobileCheckCode, String password, String repassword) {
        // Both password fields are forwarded unchanged; nothing here checks that they match.
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("mobileCheckCode", mobileCheckCode);
        params.put("password", password);
        params.put("repassword", repassword);
        params = replaceNull(params);

        PostEntity entity = new PostEntity();
        entity.url = context.getString(R.string.website_host_name) + "/forgetPassword";
        entity.param = params;
        return entity;
    }

    /**
     * Only the agreement type is sent, and a null type becomes empty.
     */
    public GetEntity getAgreement(String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params = replaceNull(params);

        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = context.getString(R.string.website_host_name) + "/rgAgreement";
        entity.url += "?" + requestArgs;
        return entity;
    }

    /**
     * 获取产品列表
     *
     * @return
     */
    public GetEntity getProductList(int productClassId, int pageIndex, int pageSize, String orderFiled, String studyType) {
        Map<String, String> params = new HashMap<String, String>();
        // URLEncoder leaves '.' unchanged, so this key reaches the query as "productClassIfy.id=".
        params.put("productClassIfy.id", String.valueOf(productClassId));//根据产品分类ID，获取该类别下的产品列表
        params.put("page", String.valueOf(pageIndex));
        params.put("rows", String.valueOf(pageSize));

        // The ordering keys are sent only when non-null. String.valueOf on a non-null String
        // returns the same string.
        if (orderFiled != null) {
            params.put("propertyForOrder", String.valueOf(orderFiled));
        }
        if (studyType != null) {
            params.put("ascOrDesc", String.valueOf(studyType));
        }

        params = replaceNull(params);

        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = context.getString(R.string.website_host_name) + "/product/productList";
        entity.url += "?" + requestArgs;
        return entity;
    }

    /**
     * 获取产品详情
     *
     * @param ProductId
     * @return
     */
    public GetEntity getProductDetail(long ProductId, long ProviderID) {
        Map<String, String> params = new HashMap<String, String>();
        // Both ids come from primitives, so replaceNull changes nothing.
        params.put("id", String.valueOf(ProductId));
        params.put("providerID", String.valueOf(ProviderID));
        params = replaceNull(params);

        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = context.getString(R.string.website_host_name) + "/product/productDetail";
        entity.url += "?" + requestArgs;
        return entity;
    }

    /**
     * 获取显示父级分类列表
     *
     * @param code
     * @return
     */
    public GetEntity getPositionList(String code) {
        Map<String, String> params = new HashMap<String, String>();
        // A null code is sent as an empty "code" value.
        params.put("code", code);
        params = replaceNull(params);

        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = context.getString(R.string.website_host_name) + "/position/positionList";
        entity.url += "?" + requestArgs;

        return entity;
    }

    /**
     * 保存订单
     *
     * @param productId
     * @param subProductId
     * @param memberId
     * @param securityType
     * @param buyName
     * @param investAmount
     * @param orderSource
     * @param clientId
     * @return
     */
    public PostEntity pstSaveOrder(long productId, long subProductId, String memberId, int securityType, String buyName, String investAmount, String orderSource, String clientId) {
        // Argument names differ from the keys sent: securityType goes as "clientType", buyName as
        // "clientName", clientId as "clientID", and orderSource as "source".
        Map<String, String> params = new HashMap<String, String>();
        params.put("productID", String.valueOf(productId));
        params.put("subProductID", String.valueOf(subProductId));
        params.put("memberID", memberId);
        params.put("clientType", String.valueOf(securityType));
        params.put("clientName", buyName);
        params.put("investAmount", investAmount);
        params.put("clientID", clientId);
        params.put("source", orderSource);
        params = replaceNull(params);

        PostEntity entity = new PostEntity();
        entity.url = context.getString(R.string.website_host_name) + "/order/saveOrder";
        entity.param = params;
        return entity;
    }

    /**
     * 获取产品附件列表(安全通道)
     *
     * @param memberId
     * @param productId
     * @return
     */
    public GetEntity getAttachmentList(String memberId, long productId) {
        Map<String, String> params = new HashMap<String, String>();
        // The member id and the product id are both sent as query parameters.
        params.put("memberID", memberId);
        params.put("productID", String.valueOf(productId));
        params = replaceNull(params);

        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = context.getString(R.string.website_host_name) + "/product/attchementList";
        entity.url += "?" + requestArgs;

        return entity;
    }

    /**
     * 发送邮件
     *
     * @param productId
     * @param providerID
     * @param sendEmail
     * @param memberId
     * @return
     */
    public PostEntity pstSendData(long productId, long providerID, String sendEmail, String memberId) {
        Map<String, String> params = new HashMap<String, String>();
        // The product id is sent under the plain "id" key, next to "providerID".
        params.put("id", String.valueOf(productId));
        params.put("providerID", String.valueOf(providerID));
        params.put("email", sendEmail);
        params.put("memberID", memberId);
        params = replaceNull(params);

        PostEntity entity = new PostEntity();
        entity.url = context.getString(R.string.website_host_name) + "/product/sendAttachments";
        entity.param = params;
        return entity;
    }

    /**
     * 保存境外定单信息
     *
     * @param memberId
     * @param productId
     * @return
     */
    public PostEntity postSaveOverseasOrder(String memberId, String productId) {
        Map<String, String> params = new HashMap<String, String>();
        // productId is already a String here and is sent as "overseasProductID".
        params.put("memberID", memberId);
        params.put("overseasProductID", productId);
        params = replaceNull(params);

        PostEntity entity = new PostEntity();
        entity.url = context.getString(R.string.website_host_name) + "/saveOverseasOrder";
        entity.param = params;
        return entity;
    }

    /**
     * add collect
     *
     * @param memberId
     * @param productId
     * @return
     */
    public PostEntity pstCollectProduct(String memberId, long productId) {
        Map<String, String> params = new HashMap<String, String>();
        // A POST form with two fields; a null memberId is sent as empty.
        params.put("memberID", memberId);
        params.put("productID", String.valueOf(productId));
        params = replaceNull(params);

        PostEntity entity = new PostEntity();
        entity.url = context.getString(R.string.website_host_name) + "/product/collectProduct";
        entity.param = params;
        return entity;
    }

    /**
     * 获取订单列表
     *
     * @param senderId
     * @param status
     * @param page
     * @param rows
     */
    public GetEntity getOrderList(String senderId, String status, int page, int rows) {

        Map<String, String> params = new HashMap<String, String>();
        // status is sent as "orderStatus"; page and rows use the same paging keys as the list
        // endpoints above.
        params.put("memberID", senderId);
        params.put("orderStatus", status);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(rows));
        params = replaceNull(params);

        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = context.getString(R.string.website_host_name) + "/order/orderList";
        entity.url += "?" + requestArgs;

        return entity;
    }

    /**
     * 获取收货地址列表
     *
     * @param memberId
     * @return
     */
    public GetEntity getContractAddressList(String memberId) {
        Map<String, String> params = new HashMap<String, String>();
        // A single memberID query parameter.
        params.put("memberID", memberId);
        params = replaceNull(params);

        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = context.getString(R.string.website_host_name) + "/contactInformation/getList";
        entity.url += "?" + requestArgs;

        return entity;
    }

    /**
     * 删除收货地址
     *
     * @param contractID
     * @param memberId
     * @return
     */
    public PostEntity postDeleteContractAddress(String contractID, String memberId) {
        Map<String, String> params = new HashMap<String, String>();
        // contractID is sent under the generic "id" key.
        params.put("id", contractID);
        params.put("memberID", memberId);
        params = replaceNull(params);

        PostEntity entity = new PostEntity();
        entity.url = context.getString(R.string.website_host_name) + "/contactInformation/delete";
        entity.param = params;
        return entity;
    }

    /**
     * 设置默认地址
     *
     * @param contractID
     * @param memberId
     * @param IsDefault
     */
    public PostEntity postSetDefault(String contractID, String memberId, int IsDefault) {
        // Posts to the same "/contactInformation/edit" path as postEditAddress, but with only id,
        // memberID and isDefault.
        Map<String, String> params = new HashMap<String, String>();

        params.put("id", contractID);
        params.put("memberID", memberId);
        params.put("isDefault", String.valueOf(IsDefault));
        params = replaceNull(params);

        PostEntity entity = new PostEntity();
        entity.url = context.getString(R.string.website_host_name) + "/contactInformation/edit";
        entity.param = params;
        return entity;
    }

    /**
     * 获取省市区列表
     *
     * @param id
     * @return
     */
    public GetEntity getAreaList(String id) {
        Map<String, String> params = new HashMap<String, String>();
        // The id argument is sent as "parentId", spelled differently from the "parentID" key in
        // getIndustry.
        params.put("parentId", id);
        params = replaceNull(params);

        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = context.getString(R.string.website_host_name) + "/area/getAreaByParentID";
        entity.url += "?" + requestArgs;

        return entity;
    }

    /**
     * 添加收货地址
     *
     * @param senderId
     * @param contractName
     * @param contractPhone
     * @param isDefault
     * @param proviceCode
     * @param provice
     * @param cityCode
     * @param city
     * @param areaCode
     * @param area
     * @param contractAddress
     * @return
     */
    public PostEntity postAddAddress(String senderId, String contractName, String contractPhone, int isDefault, String proviceCode,
                                     String provice, String cityCode, String city, String areaCode, String area, String contractAddress) {

        Map<String, String> params = new HashMap<String, String>();

        // Argument names are mapped to different keys: area and areaCode go as "district" and
        // "districtCode", and contractName and contractPhone as "name" and "phone".
        params.put("memberID", senderId);
        params.put("name", contractName);
        params.put("phone", contractPhone);
        params.put("isDefault", String.valueOf(isDefault));
        params.put("provinceCode", proviceCode);
        params.put("province", provice);
        params.put("cityCode", cityCode);
        params.put("city", city);
        params.put("districtCode", areaCode);
        params.put("district", area);
        params.put("address", contractAddress);
        params = replaceNull(params);

        PostEntity entity = new PostEntity();
        entity.url = context.getString(R.string.website_host_name) + "/contactInformation/save";
        entity.param = params;
        return entity;
    }

    /**
     * 修改收货地址
     *
     * @param senderId
     * @param contractId
     * @param contractName
     * @param contractPhone
     * @param isDefault
     * @param proviceCode
     * @param provice
     * @param cityCode
     * @param city
     * @param areaCode
     * @param area
     * @param contractAddress
     */
    public PostEntity postEditAddress(String senderId, String contractId, String contractName, String contractPhone, int isDefault, String proviceCode,
                                      String provice, String cityCode, String city, String areaCode, String area, String contractAddress) {

        // The same field mapping as postAddAddress plus the address "id", sent to the edit path
        // instead of the save path.
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberID", senderId);
        params.put("id", contractId);
        params.put("name", contractName);
        params.put("phone", contractPhone);
        params.put("isDefault", String.valueOf(isDefault));
        params.put("provinceCode", proviceCode);
        params.put("province", provice);
        params.put("cityCode", cityCode);
        params.put("city", city);
        params.put("districtCode", areaCode);
        params.put("district", area);
        params.put("address", contractAddress);
        params = replaceNull(params);

        PostEntity entity = new PostEntity();
        entity.url = context.getString(R.string.website_host_name) + "/contactInformation/edit";
        entity.param = params;
        return entity;
    }

    /**
     * 获取订单详情
     *
     * @param senderId
     * @param orderId
     */
    public GetEntity getOrderDetail(String senderId, String orderId) {
        Map<String, String> params = new HashMap<String, String>();
        // Both ids are Strings and may be null; they are sent empty in that case.
        params.put("memberID", senderId);
        params.put("id", orderId);
        params = replaceNull(params);

        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = context.getString(R.string.website_host_name) + "/order/orderDetail";
        entity.url += "?" + requestArgs;
        return entity;
    }

    /**
     * 取消订单
     *
     * @param orderId
     * @param senderId
     * @return
     */
    public GetEntity getCancelOrder(String orderId, String senderId) {
        // Uses a GET request even though it changes an order; the ids are carried in the query
        // string.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", orderId);
        params.put("memberID", senderId);
        params = replaceNull(params);

        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = context.getString(R.string.website_host_name) + "/order/cancelOrder";
        entity.url += "?" + requestArgs;
        return entity;
    }

    /**
     * 删除订单凭证
     *
     * @param orderId
     * @return
     */
    public PostEntity postDeleteCertificate(String orderId) {
        // The map goes into the entity as built, without passing through replaceNull, so a null
        // orderId remains a null value in param.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", orderId);

        PostEntity entity = new PostEntity();
        entity.url = context.getString(R.string.website_host_name) + "/order/deleteProofs";
        entity.param = params;
        return entity;
    }

    /**
     * 上传合同信息
     *
     * @param contractId
     * @param orderId
     * @param senderId
     * @return
     */
    public PostEntity postBindContract(String contractId, String orderId, String senderId) {
        Map<String, String> params = new HashMap<String, String>();
        // contractId is sent as "id", orderId as "orderID" and senderId as "memberID".
        params.put("id", contractId);
        params.put("orderID", orderId);
        params.put("memberID", senderId);
        params = replaceNull(params);

        PostEntity entity = new PostEntity();
        entity.url = context.getString(R.string.website_host_name) + "/order/bindContractInfo";
        entity.param = params;
        return entity;
    }

    /**
     * app analytics
     *
     * @param params
     * @return
     */
    public GetEntity getAppAnalytics(Map<String, String> params) {
        // The caller's map is changed in place, and a null map becomes empty.
        params = replaceNull(params);
        String requestArgs = encodeParameters(params);

        GetEntity entity = new GetEntity();
        // Uses the separate analytics host resource as the whole base URL, with no path appended,
        // so the query string follows it directly.
        entity.url = context.getString(R.string.analytics_host_name);
        entity.url += "?" + requestArgs;

        return entity;
    }

    /**
     * 用户优惠通道数据
     *
     * @param activityType
     */
    public GetEntity getUserPromotion(String activityType) {
        Map<String, String> params = new HashMap<String, String>();
        // A single activityType pair; null is sent empty.
        params.put("activityType", activityType);
        params = replaceNull(params);

        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = context.getString(R.string.website_host_name) + "/activityStatus";
        entity.url += "?" + requestArgs;

        return entity;
    }

    public PostEntity postUserPromotion(String clientId, String phoneNumber, String activityId) {
        Map<String, String> params = new HashMap<String, String>();
        // Three form fields, each sent empty when null.
        params.put("clientId", clientId);
        params.put("phoneNumber", phoneNumber);
        params.put("activityId", activityId);
        params = replaceNull(params);

        PostEntity entity = new PostEntity();
        entity.url = context.getString(R.string.website_host_name) + "/recharge";
        entity.param = params;

        return entity;
    }

    public PostEntity postSetIntentionState(String clientIntentID, String status) {
        Map<String, String> params = new HashMap<String, String>();
        // The arguments are sent under the keys "intentID" and "intentStatus".
        params.put("intentID", clientIntentID);
        params.put("intentStatus", status);
        params = replaceNull(params);

        PostEntity entity = new PostEntity();
        entity.url = context.getString(R.string.website_host_name) + "/intent/update_status";
        entity.param = params;

        return entity;
    }

    /**
     * 获取我的客户
     *
     * @param senderId
     * @param type
     */
    public GetEntity getMyClient(String senderId, int type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberID", senderId);
        // The int type is converted to text, for example 2 becomes "2".
        params.put("type", String.valueOf(type));
        params = replaceNull(params);

        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = context.getString(R.string.website_host_name) + "/getMyClients";
        entity.url += "?" + requestArgs;

        return entity;
    }

    /**
     * 获取基本资料列表
     *
     * @param currentPage
     * @param eachPageNum
     * @return
     */
    public GetEntity getFinancialList(String senderId, int currentPage, int eachPageNum, String type) {
        Map<String, String> params = new HashMap<String, String>();
        // A null type is sent as empty, while the paging values always come from ints.
        params.put("memberID", senderId);
        params.put("type", type);
        params.put("page", String.valueOf(currentPage));
        params.put("rows", String.valueOf(eachPageNum));
        params = replaceNull(params);
        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = mHostUrl + "/get_financial_list";
        entity.url += "?" + requestArgs;
        return entity;
    }

    /**
     * 基本资料详情
     *
     * @param id
     * @param senderId
     * @return
     */
    public GetEntity getFinancialDetail(String id, String senderId) {
        Map<String, String> params = new HashMap<String, String>();
        // Both values are Strings and are sent empty when null.
        params.put("id", id);
        params.put("memberID", senderId);
        params = replaceNull(params);

        String requestArgs = encodeParameters(params);
        GetEntity entity = new GetEntity();
        entity.url = mHostUrl + "/financial_detail";
        entity.url += "?" + requestArgs;
        return entity;
    }

    /**
     * 搜索个人持仓用户
     *
     * @param type
     * @param memberid
     * @param name
     */
    public PostEntity getQueryAssoClients(String type, String memberid, String name) {

        // Posts a search form even though the name begins with "get"; a null name is sent as
        // empty.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("memberID", memberid);
        params.put("name", name);
        params = replaceNull(params);

        PostEntity entity = new PostEntity();
        entity.url = mHostUrl + "/query_asso_clients";
        entity.param = params;

        return entity;
    }

    /**
     * 发送邮件服务
     *
     * @param senderId
     * @param email
     * @param id
     * @return
     */
    public PostEntity postSendHoldingReportMail(String senderId, String email, String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberID", senderId);
        params.put("email", email);
        params.put("reportID", id);
        // source is always sent as the fixed literal "2".
        params.put("source", "2");
        params = replaceNull(params);

        PostEntity entity = new PostEntity();
        entity.url = context.getString(R.string.website_host_name) + "/sendHoldingReportMail";
        entity.param = params;

        return entity;
    }

    /**
     * Holds a URL and a form map. Its private fields are assigned directly by the enclosing class,
     * which nested-class access allows. Requestmethod keeps the int default of zero unless
     * getPostEntity sets it.
     */
    public static class PostEntity {
        private String url;

        private int Requestmethod;

        private Map<String, String> param;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setRequestmethod(int requestmethod) {
            this.Requestmethod = requestmethod;
        }

        public int getRequestmethod() {
            return Requestmethod;
        }

        /**
         * Returns the stored map itself, not a copy. Changes made by the caller therefore reach
         * the entity.
         */
        public Map<String, String> getParam() {
            return param;
        }

        @Override
        public String toString() {
            // Returns the URL and the map only when a map is present. An entity with no map prints
            // as an empty string rather than its URL.
            return param != null ? this.url + "  " + param.toString() : "";
        }

    }

    /**
     * Holds only the finished URL, because GET builders have already encoded every parameter into
     * its query string; the enclosing class sets the field directly.
     */
    public static class GetEntity {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
