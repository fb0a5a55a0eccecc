/*
 * Posts a medication reminder notification when the current minute matches a reminder time. Each
 * start brings a serialized list of reminder rows under the extra "data". onStartCommand checks
 * every time in every row against the current hour and minute. If any time matches, it posts a
 * single notification that shows the comment of the matching row and opens ChReminder when tapped.
 * onCreate prepares the alert sound once for all later starts. The mId field lasts as long as the
 * service instance and cycles the notification ids through 1 to 3.
 */
package com.gardefen.mobile.cholesterol.app;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

public class NotificationService extends Service {
    private Context context = this;
    DBHelper dbhelper;
    /**
     * Holds the id of the last notification posted. It starts at 0, so the first notify uses id 1,
     * and the reset before each notify keeps it between 1 and 3.
     */
    int mId = 0;
    String notTxt = "";
    String Keyword = "";
    /**
     * Set once in onCreate and passed to both notification builders, so every reminder plays the
     * same alert sound.
     */
    Uri sound = null;
    RingtoneManager myRingtoneManage = null;
    Ringtone ringtone = null;

    final static private String TAG = "NotificationService";
    static ArrayList<ArrayList<Object>> data = null;
    /**
     * Holds the list from the most recent start. Because it is static, it is shared with any other
     * instance of this class.
     */
    static ArrayList<ArrayList<Object>> newData = null;

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind to this service; it runs only through start
        // requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(TAG, "on onCreate");
        dbhelper = new DBHelper(context);
        // The sound URI points at the package's R.raw.alert sound by its id, and is built once per
        // service instance.
        sound = Uri.parse("android.resource://" + getPackageName() + "/"
                + R.raw.alert);

        myRingtoneManage = new RingtoneManager(NotificationService.this);
        // This call changes the device-wide default notification sound to the app's alert, not
        // only the sound for this app's notifications.
        RingtoneManager.setActualDefaultRingtoneUri(NotificationService.this,
                RingtoneManager.TYPE_NOTIFICATION, sound);
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), sound);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the intent has no "data" extra, newData is null and the method posts nothing. An
        // empty list also posts nothing.
        newData = (ArrayList<ArrayList<Object>>) intent
                .getSerializableExtra("data");
        boolean found = false;
        String remComment = "";
        String medName = "";
        String notTxt = "";
        if (newData != null) {
            if (newData.size() > 0) {
                // getHours gives 0 to 23 and getMinutes gives 0 to 59, and the match must be exact
                // to the minute. For example, a start at 08:30:45 matches "08:30", but a start at
                // 08:31:02 does not.
                Calendar current = Calendar.getInstance();
                int h = current.getTime().getHours();
                int m = current.getTime().getMinutes();

                Log.v(TAG, "time for alarm now:" + h);

                Calendar alarm = Calendar.getInstance();
                alarm.add(Calendar.HOUR, 1);
                int alarmH = alarm.getTime().getHours();
                Log.v(TAG, "time for alarm after 15 min:" + alarmH);

                // Every row is scanned even after a match is found. If several rows match this
                // minute, remComment ends up holding the comment of the last matching row.
                for (int i = 0; i < newData.size(); i++) {
                    Log.v(TAG, "on onStartCommand");

                    // first entry is the reminder comment, the rest are "HH:mm" times
                    ArrayList<Object> row = newData.get(i);
                    for (int x = 1; x < row.size(); x++) {
                        String tempStart = row.get(x).toString();

                        // The text before the first colon is the hour and the text after it is the
                        // minute, so "8:05" gives 8 and 5. A value with no colon makes indexOf
                        // return -1, and substring throws StringIndexOutOfBoundsException.
                        int hr = Integer.parseInt(tempStart.substring(0,
                                tempStart.indexOf(":")));
                        int mn = Integer.parseInt(tempStart.substring(tempStart
                                .indexOf(":") + 1));

                        if (h == hr && m == mn) {
                            found = true;
                            // the notification shows the comment of the reminder that is due
                            remComment = row.get(0).toString();
                            if (x + 1 == row.size()) {
                                notTxt += medName;
                            } else {
                                notTxt += medName + ", ";

                            }

                        }

                    }

                }

                // Nothing is posted unless at least one time matched during this start.
                if (found) {
                    NotificationCompat.Builder mBuilder;
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // Creates an Intent for the Activity
                    Intent resultIntent = new Intent(this, ChReminder.class);

                    notTxt = notTxt + "Medication is due now.";
                    // Android 4.1 and later get the expanded inbox-style notification
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The stack adds the parent activities declared for ChReminder, so
                        // pressing Back from the opened screen goes to its parent. It uses request
                        // code 0 with FLAG_UPDATE_CURRENT, so every reminder reuses and updates
                        // the same PendingIntent.
                        TaskStackBuilder stackBuilder = TaskStackBuilder
                                .create(this);
                        stackBuilder.addParentStack(ChReminder.class);
                        stackBuilder.addNextIntent(resultIntent);
                        PendingIntent resultPendingIntent = stackBuilder
                                .getPendingIntent(0,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                        // The content info shows the notification id. Auto-cancel removes the
                        // notification once the user taps it.
                        mBuilder = new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.notification_icon)
                                .setContentIntent(resultPendingIntent)
                                .setContentTitle("Medication Reminder")
                                .setContentText(remComment).setSound(sound)
                                .setContentInfo("" + mId).setAutoCancel(true)
                                .setTicker("Medication Reminder", null)
                                .setSubText("My Cholesterol Info");
                        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                        // Sets a title for the Inbox in expanded layout
                        inboxStyle.setBigContentTitle("Medication Reminder");
                        // Moves the reminder comment into the expanded layout
                        inboxStyle.addLine(remComment);
                        // Moves the expanded layout object into the notification
                        // object.
                        mBuilder.setStyle(inboxStyle);
                    } else {

                        // use the older version
                        notTxt = notTxt + "Medication is due now.";
                        // Opens ChReminder, as the expanded notification does.
                        PendingIntent resultPendingIntent = PendingIntent
                                .getActivity(NotificationService.this, 0,
                                        resultIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                        // This builder sets the same fields as the expanded branch, but without
                        // the inbox style.
                        mBuilder = new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.notification_icon)
                                .setContentIntent(resultPendingIntent)
                                .setContentTitle("Medication Reminder")
                                .setContentText(remComment).setSound(sound)
                                .setContentInfo("" + mId).setAutoCancel(true)
                                .setTicker("Medication Reminder", null)
                                .setSubText("My Cholesterol Info");
                    }

                    // keep at most three notifications around
                    if (mId == 3) {
                        // cancelAll removes every notification this app has posted. Trace: starts
                        // one to three post ids 1, 2 and 3; on the fourth start mId is 3, so
                        // everything is cleared and the count restarts at id 1.
                        mNotificationManager.cancelAll();
                        mId = 0;
                    }
                    mId++;
                    // Posting with an id that is already showing replaces that notification
                    // instead of adding a new one.
                    mNotificationManager.notify(mId, mBuilder.build());

                }
            }
        }
        // If killed, the service is restarted with the last intent redelivered.
        return START_REDELIVER_INTENT;
    }
}
