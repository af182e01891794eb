/*
 * Builds the headers every request carries: account type, a per-call transID, user agent, app
 * version, the login token when present, and an "authen" SHA-256 signature over those values plus
 * a fixed app key. The two getHeaders overloads produce the same headers, one as a Map and one
 * written onto an xUtils RequestParams, so a change to one must be mirrored in the other. Version
 * strings are computed once and cached in static fields.
 */
package com.evnovik.bestwealth.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evnovik.bestwealth.AppApplication;
import com.evnovik.bestwealth.model.UserEntity;
import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class HttpHeaderUtil {
    public static String mAndroidVersion;
    public static String mAppVersion;
    private static final String APP_ENCRYPTION_KEY = "YOUR_APP_ENCRYPTION_KEY";//Http头部加密密钥

    public static String getUserAgent() {
        if (mAndroidVersion == null) {
            mAndroidVersion = "android" + "/" + DeviceInfo.getVersion();
        }

        return mAndroidVersion;
    }

    /**
     * If the package lookup throws, mAppVersion stays null and "" is returned, so the next call
     * tries the lookup again.
     */
    public static String getAppVersion() {
        String result = "";
        if (mAppVersion == null) {
            try {
                AppApplication app = AppApplication.getResource();
                PackageManager mgr = app.getPackageManager();
                PackageInfo pkgInfo = mgr.getPackageInfo(app.getPackageName(), 0);
                mAppVersion = "android" + "/" + pkgInfo.versionName;
                result = mAppVersion;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = mAppVersion;
        }

        return result;
    }

    public static Map<String, String> getHeaders() {
        // transID is "90000" followed by the current time in milliseconds, so 1234 ms gives
        // "900001234"; it is also hashed into authen, so two calls in the same millisecond get the
        // same transID and the same signature for the same token.
        String transId = "90000" + System.currentTimeMillis();
        String agent = HttpHeaderUtil.getUserAgent();
        UserEntity user = UserEntity.getEntity();
        Map<String, String> headers = new HashMap<>();
        headers.put("accountType", "1");
        headers.put("transID", transId);
        headers.put("User-Agent", agent);
        headers.put("appVersion", HttpHeaderUtil.getAppVersion());
        String authen;
        if (user != null && !StringUtil.isEmpty(user.getToken())) {
            String token = user.getToken();
            headers.put("token", token);
            // The hash input order is transID, agent, token, key; with no token the token part is
            // simply left out, and the server must concatenate in the same order to match.
            authen = EncryptUtil.EncryptSHA256(transId + agent + token + APP_ENCRYPTION_KEY);
        } else {
            authen = EncryptUtil.EncryptSHA256(transId + agent + APP_ENCRYPTION_KEY);
        }
        headers.put("authen", authen);

        return headers;
    }

    public static RequestParams getHeaders(RequestParams json) {
        String transId = "90000" + System.currentTimeMillis();
        String agent = HttpHeaderUtil.getUserAgent();
        UserEntity user = UserEntity.getEntity();

        json.setHeader("accountType", "1");
        json.setHeader("transID", transId);
        json.setHeader("User-Agent", agent);
        json.setHeader("appVersion", HttpHeaderUtil.getAppVersion());

        String authen;
        if (user != null && !StringUtil.isEmpty(user.getToken())) {
            String token = user.getToken();
            json.setHeader("token", token);
            authen = EncryptUtil.EncryptSHA256(transId + agent + token + APP_ENCRYPTION_KEY);
        } else {
            authen = EncryptUtil.EncryptSHA256(transId + agent + APP_ENCRYPTION_KEY);
        }

        json.setHeader("authen", authen);

        return json;
    }

}
