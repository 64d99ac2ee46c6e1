/*
 * Turns a broadcast carrying "msgId" and "msg" into a posted notification. On API 26 and later it
 * creates the "notification_burger" channel first. Tapping the notification opens
 * UnityPlayerActivity. After posting, the stored entry for that message id is removed through
 * Utility.
 */
package com.ralmevel.jjjy;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class PushReceiver extends BroadcastReceiver
{
    /**
     * Reassigned on every onReceive, so it holds no state carried from one broadcast to the next.
     */
    private NotificationManager manager;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // msgId becomes the notification id, so a second broadcast with the same id replaces the
        // shown notification rather than adding another. A missing extra gives 0.
        int msgId = intent.getIntExtra("msgId" , 0);
        String msg = intent.getStringExtra("msg");

        Intent notifyIntent = new Intent(context, UnityPlayerActivity.class);
        // Request code 0 and an intent with no extras mean every notification shares one
        // PendingIntent that opens UnityPlayerActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context , 0 , notifyIntent , PendingIntent.FLAG_UPDATE_CURRENT);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            String channelId = "notification_burger";
            String channelName = "simple";

            // Creating a channel whose id already exists does not add a second one, so doing this
            // on every broadcast is harmless. The builder below must use the same id.
            NotificationChannel channel = new NotificationChannel(channelId , channelName , NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context , "notification_burger");
        builder.setContentTitle("Idle Gun Merge").setContentText(msg)
                .setSmallIcon(com.ralmevel.jjjy.unity.R.mipmap.notification)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources() , com.ralmevel.jjjy.unity.R.mipmap.ic_launcher));

        Notification notification = builder.build();
        manager.notify(msgId , notification);

        // The saved entry is removed only after notify, keyed through GetMsgKeyById from the same
        // msgId used as the notification id.
        Utility.RemoveSavedPushItem(context, Utility.GetMsgKeyById(msgId));
    }

    private void SendCustomEvent(String eventName, String param)
    {
    }
}
