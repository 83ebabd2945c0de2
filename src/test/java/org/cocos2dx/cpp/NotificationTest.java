/*
 * Checks scheduled local notifications against the alarm manager and the remaining-time query,
 * fires them with !alarm to see the posted notification, taps one to reopen the game, and checks
 * the intents that email and share open.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Local notifications, email and share. */
public class NotificationTest extends HostTest {

    @Test
    public void alarmsScheduleCountDownAndPostANotificationThatOpensTheGame() throws Exception {
        // The quoted title keeps its space; false schedules no repeat (interval 0), true a weekly
        // one.
        run("pushNotificationTimePeriod \"Come back!\" 60 3 false", "pushNotificationTimePeriod Weekly 120 4 true");
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        assertEquals(0, alarms.get(0).interval);
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarms.get(1).interval);

        // A delta of 1 absorbs rounding of the seconds.
        assertEquals(60, AppActivity.getNotificationRemainingTime(3), 1);
        assertPrints(run("pushNotificationOnWeekends Weekend 30 7", "checkIfWeekendNotificationAlreadyFired 5 8",
                "cancelLocalNotification 3", "checkIfWeekendNotificationAlreadyFired 3 4", "getNotificationRemainingTime 3", "!alarm",
                "getNotificationRemainingTime 9"), "= true", "= false", "= 0", "notification: Zroll: Weekend", "= 0");
        assertEquals(2, alarms.size());
        // The !alarm above moved the clock by the weekend alarm's 30 s, leaving 120 − 30 = 90.
        assertEquals(90, AppActivity.getNotificationRemainingTime(4), 1);
        assertPrints(run("!alarm"), "notification: Zroll: Weekly");
        // After firing, the weekly alarm is due again a week ahead, given here in seconds.
        assertEquals(AlarmManager.INTERVAL_DAY * 7 / 1000, AppActivity.getNotificationRemainingTime(4), 1);
        // The reopened game reports the notification it came from, 4.
        assertPrints(run("!tap-notification", "checkIfAppOpenedThroughPushNotification"), "game opened", "= 4");
    }

    @Test
    public void emailOpensTheMailChooser() throws Exception {
        assertPrints(run("sendEmail a@b.c Hello"), "screen: android.intent.action.CHOOSER android.intent.extra.INTENT=(android.intent.action.SENDTO mailto:",
                "android.intent.extra.EMAIL=[a@b.c]", "android.intent.extra.SUBJECT=Hello");
    }

    @Test
    public void shareOpensTheChooserAndTellsWhenItCloses() throws Exception {
        // A cancel code of 0 still reports the share closed with true.
        assertPrints(run("sendShare \"I scored 12\"", "!result 0"), "android.intent.extra.TEXT=I scored 12", "for result 10003",
                "JavaTocpp.onShareClosed(true)");
    }
}
