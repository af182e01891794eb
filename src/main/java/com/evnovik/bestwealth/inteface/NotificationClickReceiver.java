package com.evnovik.bestwealth.inteface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evnovik.bestwealth.main.MainActivity;

/**
 * Opens the main screen for a tapped push notification, passing the notification's extras on.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent main = new Intent(intent);
        main.setClass(context, MainActivity.class);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(main);
    }
}
