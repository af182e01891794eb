/*
 * Sends analytics hit maps to the server as Volley requests, through one shared instance holding
 * the MyProjectApi that queues them.
 */
package com.evnovik.bestwealth.analytics;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.request.AnalyticsRequest;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    public static final String TAG = LogUtils.makeLogTag(Tracker.class);

    private static volatile Tracker instance;

    protected MyProjectApi mApi;

    private Tracker(Context context) {
        mApi = MyProjectApi.getInstance(context);
    }

    /**
     * Double-checked locking on the volatile field creates a single instance. Only the first
     * call's context is used; later contexts are ignored.
     */
    public static Tracker getInstance(Context context) {
        if (instance == null) {
            synchronized (Tracker.class) {
                if (instance == null) {
                    instance = new Tracker(context);
                }
            }
        }
        return instance;
    }

    /**
     * 发送数据到服务器
     *
     * @param map 参数
     * @param tag 标记
     */
    public void send(Map<String, String> map, String tag) {
        // Copying means a null map sends empty params, and later changes to the caller's map do
        // not reach params.
        HashMap<String, String> params = new HashMap<>();
        if (map != null) {
            params.putAll(map);
        }
        TrackerError listener = new TrackerError();
        MyProjectApi.GetEntity entity = mApi.getAppAnalytics(params);
        AnalyticsRequest request = new AnalyticsRequest(entity.getUrl(), listener);
        // The request is queued under TAG followed by "$" and tag.
        mApi.addToRequestQueue(request, TAG + "$" + tag);
    }

    public class TrackerError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }
}
