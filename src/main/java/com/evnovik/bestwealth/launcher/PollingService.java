/*
 * Background service that, once started, asks the server every hour for the count of new client
 * intentions since the stored last time, for the saved user. A status-1 response with a non-empty
 * body is parsed as an integer and broadcast under "msg_count" with a fixed action, for any
 * registered receiver to pick up. The Timer lives only as long as the service and is cancelled in
 * onDestroy.
 */
package com.evnovik.bestwealth.launcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.format.DateUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.model.BaseModel;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.request.GsonRequest;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: 轮询服务(每隔一个小时）获取最新咨询人数
 */

public class PollingService extends Service {
    private Context context;
    private MyProjectApi mApi;
    /**
     * Only one Timer runs at a time; setRequest cancels the old one before replacing it.
     */
    private Timer timer;
    /**
     * One Intent is reused for every broadcast; each successful poll overwrites its msg_count
     * extra.
     */
    private Intent intent = new Intent("com.evnovik.bestwealth.RECEIVER");

    @Override
    public void onCreate() {
        super.onCreate();
        mApi = MyProjectApi.getInstance(getApplicationContext());
        context = this;
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command replaces the previous Timer. The first run is immediate, then it repeats
        // every hour.
        setRequest();
        return super.onStartCommand(intent, flags, startId);
    }

    private void setRequest() {
        // Cancelling first keeps repeated starts from stacking several hourly timers.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread; the request is only queued here, and
                // Volley delivers its callbacks on the main thread.
                getInfoFromServer();
            }
        }, 0, DateUtils.HOUR_IN_MILLIS);

    }

    private void getInfoFromServer() {

        UserEntity entity = UserEntity.getEntity();
        // lastTime is read fresh on each poll, so the server counts from whatever time is stored
        // at that moment.
        String lastTime = PreferencesUtils.getLastTime(context);
        MyProjectApi.PostEntity mEntity = mApi.getPostEntity("/getNewClientIntentionCount",
                new String[]{"memberID", "lastTime"},
                new String[]{entity.getId(), lastTime}, true);

        GsonRequest<BaseModel.Result> request = new GsonRequest<>(mEntity, BaseModel.Result.class,
                new Response.Listener<BaseModel.Result>() {
                    @Override
                    public void onResponse(BaseModel.Result result) {
                        try {
                            int status = result.getStatus();
                            if (status == 1) {
                                String jsonData = result.getDataBody().getJsonData();
                                if (jsonData != null && !"".equals(jsonData)) {
                                    // Integer.valueOf throws on non-numeric text; the catch below
                                    // swallows it, so that poll sends no broadcast.
                                    intent.putExtra("msg_count", Integer.valueOf(jsonData));
                                    sendBroadcast(intent);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        mApi.addToRequestQueue(request, "LauncherActivity1");

    }


}
