/*
 * Builds string maps for analytics hits (screen views and click events) and carries state from one
 * hit to the next through a disk cache. Each builder's constructor reads the cache to choose uid
 * and fid, and for screen views also uv, r and ep, storing its fields with set. build copies those
 * fields, adds ce and pf, and writes the cache back. The cache is written only in build, so a
 * builder that is constructed but never built leaves the next hit reading the same state.
 */
package com.evnovik.bestwealth.analytics;

import com.evnovik.bestwealth.AppApplication;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    /**
     * App 埋点的URL统一的key名字
     **/
    public static final String SERVER_URL = "url";
    /**
     * App 埋点UV(unique visitor) 独立访客 0 重复访问（同一天内只统计一次），1 不重复访问
     **/
    public static final String SERVER_UV = "uv";
    /**
     * App 埋点上一个来源URL
     **/
    public static final String SERVER_R = "r";
    /**
     * App 埋点来源,默认为 pageOnload
     **/
    public static final String SERVER_FROM = "from";
    /**
     * App 埋点页面停留时间
     **/
    public static final String SERVER_EP = "ep";
    /**
     * App 埋点操作描述,允许为空
     **/
    public static final String SERVER_FLAG = "flag";
    /**
     * App 埋点所有页面构建的唯一id,由PV计算生成
     **/
    public static final String SERVER_UID = "uid";
    /**
     * App 埋点用于表示浏览器唯一id
     **/
    public static final String SERVER_FID = "fid";
    /**
     * App 埋点操作时间戳,单位毫秒
     **/
    public static final String SERVER_T = "t";
    /**
     * App 埋点操作用户,未登录用户为空
     **/
    public static final String SERVER_U = "u";
    /**
     * App 埋点操作点位置,格式为项目名称_模块名称_功能名称
     **/
    public static final String SERVER_PSTN = "pstn";
    /**
     * App 埋点操作详细数据，如对应某的page，如页面名称
     **/
    public static final String SERVER_DTLS = "dtls";
    /***
     * App 埋点操作类型
     **/
    public static final String SERVER_OPTR = "optr";
    /**
     * Android App埋点
     **/
    public static final String SERVER_PF = "pf";
    /**
     * ce
     **/
    public static final String SERVER_CE = "ce";

    /**
     * One cache file is shared by all builders: a screen view overwrites it with its whole map, an
     * event only updates uid and fid in it.
     */
    private static final String DISK_CACHE_FILE_NAME = "analytics_cache.data";

    /**
     * Holds one hit's fields in params. Subclasses fill them in their constructors through set,
     * and build returns a copy.
     */
    protected static class HitBuilder<T extends HitBuilder> {

        private HashMap<String, String> params = new HashMap<>();

        /**
         * A null name is dropped silently. A null value is stored as given, since HashMap accepts
         * null values.
         */
        public final HitBuilder<T> set(final String paramName, final String paramValue) {
            if (paramName != null) { // Enforce not null requirement.
                params.put(paramName, paramValue);
            }
            return this;
        }

        /**
         * Entries from paramMap replace existing ones with the same key. A null map changes
         * nothing.
         */
        public final HitBuilder<T> setAll(final Map<String, String> paramMap) {
            if (paramMap != null) {
                params.putAll(new HashMap<>(paramMap));
            }
            return this;
        }

        public void removeSelfParams() {

        }

        public void saveSelfParamsToDiskCache(HashMap<String, String> data) {
            AppApplication.getResource().saveObject(data, DISK_CACHE_FILE_NAME);
        }

        /**
         * Never returns null: when nothing is stored, an empty map comes back, so callers see
         * every key as missing and generate fresh ids.
         */
        @SuppressWarnings("unchecked")
        public HashMap<String, String> readSelfParamsFromDiskCache() {
            HashMap<String, String> data = (HashMap<String, String>) AppApplication.getResource()
                    .readObject(DISK_CACHE_FILE_NAME);
            if (data == null) {
                data = new HashMap<>();
            }
            return data;
        }

        /**
         * Deletes the shared cache file. With an empty cache, the next screen view gets a new uid
         * and fid, uv "1", an empty r and ep "0".
         */
        public static void clear() {
            AppApplication.getResource().deleteDataCache(DISK_CACHE_FILE_NAME);
        }

        /**
         * Returns a new map, so later set calls do not change it. ce and pf are put last and
         * override any values set earlier for those keys.
         */
        public HashMap<String, String> build() {
            HashMap<String, String> tmp = new HashMap<>(params);
            tmp.put(SERVER_CE, "");
            tmp.put(SERVER_PF, "ANDROID");
            return tmp;
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder(String screenName) {
            set(SERVER_URL, screenName);
            // u is the logged-in user's id, or empty when UserEntity.getEntity returns null.
            UserEntity user = UserEntity.getEntity();
            if (user != null) {
                set(SERVER_U, user.getId());
            } else {
                set(SERVER_U, "");
            }
            HashMap<String, String> cache = readSelfParamsFromDiskCache();
            long currentTime = System.currentTimeMillis();
            boolean same = false;
            // same is true only when the cache has a t and TimeUtil.isSameDayOfMillis accepts it
            // together with now. A cached t that is not a number makes Long.valueOf throw
            // NumberFormatException.
            if (!StringUtil.isEmpty(cache.get(SERVER_T))) {
                same = TimeUtil.isSameDayOfMillis(currentTime, Long.valueOf(cache.get(SERVER_T)));
            }
            // uid is reused only on the same day. With no cached t, an empty cached uid or a
            // different day, a new value from StringUtil.generateMixed(20) is used.
            if (StringUtil.isEmpty(cache.get(SERVER_UID)) || !same) {
                set(SERVER_UID, StringUtil.generateMixed(20));
            } else {
                set(SERVER_UID, cache.get(SERVER_UID));
            }

            // Unlike uid, fid is kept across days once generated; it is renewed only when the
            // cache lacks it.
            if (StringUtil.isEmpty(cache.get(SERVER_FID))) {
                set(SERVER_FID, StringUtil.generateMixed(20));
            } else {
                set(SERVER_FID, cache.get(SERVER_FID));
            }

            // uv is "1" for a first hit with no cache, as well as for a new day.
            if (same) {
                set(SERVER_UV, "0");
            } else {
                set(SERVER_UV, "1");
            }

            // r is the url of the last saved screen view. Events never write url, so r skips over
            // them.
            if (StringUtil.isEmpty(cache.get(SERVER_URL))) {
                set(SERVER_R, "");
            } else {
                set(SERVER_R, cache.get(SERVER_URL));
            }
            set(SERVER_FROM, "pageOnload");
            // ep is the milliseconds since the cached t: a cached t of 1000 and a current time of
            // 4000 give "3000". Without a cached t, ep is "0".
            if (StringUtil.isEmpty(cache.get(SERVER_T))) {
                set(SERVER_EP, "0");
            } else {
                set(SERVER_EP, String.valueOf(currentTime - Long.valueOf(cache.get(SERVER_T))));
            }
            set(SERVER_FLAG, "");
            set(SERVER_T, String.valueOf(currentTime));
        }

        /**
         * Saves the full map, including ce and pf, so the next hit reads this url as r and this t
         * for ep and for the same-day check.
         */
        @Override
        public HashMap<String, String> build() {
            HashMap<String, String> tmp = super.build();
            saveSelfParamsToDiskCache(tmp);
            return tmp;
        }

    }

    /**
     * Click event hit. It carries u, uid, fid, pstn, dtls, optr and t, but no url, uv, r or ep.
     */
    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder(String eventName, String detail) {
            UserEntity user = UserEntity.getEntity();
            if (user != null) {
                set(SERVER_U, user.getId());
            } else {
                set(SERVER_U, "");
            }
            HashMap<String, String> cache = readSelfParamsFromDiskCache();
            long currentTime = System.currentTimeMillis();
            boolean same = false;
            if (!StringUtil.isEmpty(cache.get(SERVER_T))) {
                same = TimeUtil.isSameDayOfMillis(currentTime, Long.valueOf(cache.get(SERVER_T)));
            }
            // The cached t here comes from the last saved screen view, since events do not store
            // t. Before any screen view is saved, every event gets a new uid.
            if (StringUtil.isEmpty(cache.get(SERVER_UID)) || !same) {
                set(SERVER_UID, StringUtil.generateMixed(20));
            } else {
                set(SERVER_UID, cache.get(SERVER_UID));
            }

            if (StringUtil.isEmpty(cache.get(SERVER_FID))) {
                set(SERVER_FID, StringUtil.generateMixed(20));
            } else {
                set(SERVER_FID, cache.get(SERVER_FID));
            }

            set(SERVER_PSTN, eventName);
            set(SERVER_DTLS, detail);
            set(SERVER_OPTR, "click");
            set(SERVER_T, String.valueOf(currentTime));
        }

        @Override
        public HashMap<String, String> build() {
            HashMap<String, String> tmp = super.build();

            // Rereads the cache at build time instead of using the constructor's copy, so any
            // write made in between is kept.
            HashMap<String, String> cache = readSelfParamsFromDiskCache();
            cache.put(SERVER_UID, tmp.get(SERVER_UID));
            cache.put(SERVER_FID, tmp.get(SERVER_FID));

            // Only uid and fid are merged into the cache, so a screen view right after the event
            // keeps the previous url as r, and its ep counts from the cached t.
            saveSelfParamsToDiskCache(cache);
            return tmp;
        }
    }
}
