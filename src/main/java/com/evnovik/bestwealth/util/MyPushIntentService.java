/*
 * Receives push messages from the Umeng SDK and turns each into either a notification or an in-app
 * broadcast. onMessage parses the "body" extra into a PushMessageModel. Messages whose after_open
 * contains "go_custom" become a notification that hands the raw custom JSON to MainActivity. All
 * others are routed to a destination activity, by broadcasting to the app when it is in the
 * foreground or by posting a notification when it is in the background. The requestCode field, set
 * for each message, serves as both the notification id and the PendingIntent request code.
 */
package com.evnovik.bestwealth.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.inteface.NotificationClickReceiver;
import com.evnovik.bestwealth.main.MainActivity;
import com.evnovik.bestwealth.model.CustomBean;
import com.evnovik.bestwealth.model.PushMessageModel;
import com.umeng.message.UmengBaseIntentService;

import java.util.List;

public class MyPushIntentService extends UmengBaseIntentService {
    private static final String INTENT_EXTRA_PARAM_OUT_JSON = "Out_Json";// 透传消息
    /**
     * Assigned anew in each onMessage and read later by the show methods, so it must be set before
     * either of them runs.
     */
    private int requestCode;

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        try {
            // A parse error, or a null field reached below, ends in the closing catch block, which
            // only logs, so that message is dropped.
            String message = intent.getStringExtra("body");// 获取后台推送的数据
            PushMessageModel model;
            LogUtils.LOGE("onMessage", "onMessage  message  " + message);
            model = GsonUtil.fromJson(message, PushMessageModel.class);

            // uptimeMillis returns a long and the cast keeps only its low 32 bits, so
            // 5,000,000,000 becomes 705,032,704. Messages arriving in different milliseconds get
            // different codes, so each gets its own notification instead of replacing the previous
            // one.
            requestCode = (int) SystemClock.uptimeMillis();
            if (model == null || model.getBody() == null) {
                return;
            }

            String title = model.getBody().getTitle();
            String description = model.getBody().getText();

            // Messages with "go_custom" carry their own payload in custom, which is parsed as a
            // CustomBean and also passed on as raw text in the notification.
            if (model.getBody().getAfter_open().contains("go_custom")) {// 透传

                String custom = model.getBody().getCustom();
                CustomBean cb = GsonUtil.fromJson(custom, CustomBean.class);
                boolean isNeedLogin = false;
                if (cb.getNeedLogin() == null || "".equals(cb.getNeedLogin()) || "0".equals(cb.getNeedLogin())) {
                    isNeedLogin = false;
                } else {
                    isNeedLogin = true;
                }
                showDetailNotification(context, custom, title, description);
            } else {
                String login = model.getBody().getCustom();
                boolean isLogin = false;
                // In this branch custom holds a login flag rather than JSON: null or "0" means
                // false, and any other text, such as "1", means true.
                if (login == null || "0".equals(login)) {
                    isLogin = false;
                } else {
                    isLogin = true;
                }
                String destination = model.getBody().getActivity();
                // 判断类型
                if (destination == null || !destination.contains("com.evnovik.bestwealth")) {
                    destination = "";
                }
                // In the foreground no notification is posted and "fore_showtips" is broadcast
                // instead. Its isLogin extra depends on whether destination lies under the mine
                // package, not on the pushed flag.
                boolean isInBackground = AndroidUtil.isApplicationBroughtToBackground(context);
                if (!isInBackground) {
                    Intent updateIntent = new Intent("com.evnovik.bestwealth.fore_showtips");
                    updateIntent.putExtra("activity", destination);
                    if (destination.contains("com.evnovik.bestwealth.mine")) {
                        updateIntent.putExtra("isLogin", true);
                    } else {
                        updateIntent.putExtra("isLogin", false);
                    }
                    this.sendBroadcast(updateIntent);
                } else {
                    showNotification(context, title, description, destination, isLogin);
                }
                // Sent for every message routed through this branch, foreground or background,
                // with cancel_point false and the destination.
                Intent intenttoMain = new Intent("com.evnovik.bestwealth.RECEIVER");
                intenttoMain.putExtra("cancel_point", false);
                intenttoMain.putExtra("activity", destination);
                context.sendBroadcast(intenttoMain);
            }

        } catch (Exception e) {
            LogUtils.LOGE("MyPushIntentService", "3 " + e.getLocalizedMessage());
            e.printStackTrace();
        }

    }

    // From Android 8 on, an app targeting API 26+ must post to a channel, or nothing shows
    private static Notification.Builder newBuilder(Context context, NotificationManager manager) {
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists keeps the existing one, so repeating this for
            // each notification still leaves a single "push" channel.
            manager.createNotificationChannel(new NotificationChannel("push", "消息推送", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("push");
        }
        return builder;
    }

    private void showDetailNotification(Context context, String custom, String title, String description) {
        try {
            NotificationManager barManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = newBuilder(context, barManager);
            Class<?> cls = MainActivity.class;
            // The receiver class given here is replaced by setClass below, so the PendingIntent
            // starts MainActivity with the custom JSON under "Out_Json".
            Intent intent = new Intent(context, NotificationClickReceiver.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setClass(context, cls);
            intent.putExtra(INTENT_EXTRA_PARAM_OUT_JSON, custom);
            // With FLAG_UPDATE_CURRENT, an earlier pending intent's extras are replaced only when
            // two messages share the same requestCode.
            PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews notifiView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
            notifiView.setTextViewText(R.id.ticker, description);
            notifiView.setImageViewResource(R.id.icon, R.drawable.ic_logo_icon);// 通知图标
            notifiView.setTextViewText(R.id.title, title);
            builder.setContentIntent(pIntent).setSmallIcon(R.drawable.ic_logo_icon)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle(title)
                    .setContentText(description).setDefaults(Notification.DEFAULT_ALL);
            Notification notifi = builder.build();
            // The custom RemoteViews layout is used only as the expanded view, on API 16 and
            // later; the collapsed view comes from the builder's title and text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notifi.bigContentView = notifiView;
            }
            barManager.notify(requestCode, notifi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotification(Context context, String title, String description, String destination, boolean isLogin) {
        try {
            NotificationManager barManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = newBuilder(context, barManager);
            Intent startAPP = new Intent("android.intent.action.MAIN");
            startAPP.addCategory("android.intent.category.LAUNCHER");
            String cls = "";
            // When isTopActivity is true and destination is set, the notification opens destination
            // directly; otherwise it opens MainActivity with destination as an extra.
            if (isTopActivity(context, getApplication().getPackageName()) && !"".equals(destination)) {
                cls = destination;
            } else {
                cls = "com.evnovik.bestwealth.main.MainActivity";
            }
            startAPP.setClassName(context, cls);
            // Both extras are always added, so whichever activity opens receives the destination
            // and the login flag.
            startAPP.putExtra("destination_activity", destination);
            startAPP.putExtra("isLogin", isLogin);
            startAPP.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PendingIntent pIntent = PendingIntent.getActivity(context, requestCode, startAPP,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pIntent).setSmallIcon(R.drawable.ic_logo_icon)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle(title)
                    .setContentText(description).setDefaults(Notification.DEFAULT_ALL);

            Notification notifi = builder.build();
            barManager.notify(requestCode, notifi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a process named after the package is listed with
     * IMPORTANCE_BACKGROUND; an empty list or any exception gives false.
     */
    private boolean isTopActivity(Context c, String packagneName) {
        boolean isTop = false;

        try {
            ActivityManager am = (ActivityManager) c.getApplicationContext().getSystemService(
                    Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();

            if (list.size() == 0)
                return isTop;

            for (ActivityManager.RunningAppProcessInfo process : list) {

                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
                        && process.processName.equals(packagneName)) {
                    isTop = true;
                    break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isTop;
    }

    /**
     * Returns true when any running process other than "system" or "com.Android.phone" carries the
     * given package name; an empty list or an exception gives false.
     */
    private boolean isHasActivity(Context c, String packagneName) {
        boolean isTop = false;

        try {
            ActivityManager am = (ActivityManager) c.getApplicationContext().getSystemService(
                    Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();

            if (list.size() == 0)
                return isTop;

            for (ActivityManager.RunningAppProcessInfo process : list) {

                if (process.processName.equals("system") || process.processName.equals("com.Android.phone"))
                    continue;

                if (process.processName.equals(packagneName)) {
                    isTop = true;
                    break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isTop;
    }

}
