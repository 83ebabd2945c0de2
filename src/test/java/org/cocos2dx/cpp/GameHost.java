/*
 * Drives the app from a script and turns its effects into printed lines. start feeds each script
 * line to run, which splits it into words and passes it to gesture for host actions or to call,
 * which finds a public method by name and argument count through reflection. settle follows each
 * step: it runs the main looper, then compares Robolectric's records with fields holding what was
 * already printed, so each change prints once. launch must come first, and result and
 * !tap-notification need a screen or notification that settle has seen.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreBillingService;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The host's part in starting the game, run by Robolectric but not a test. It launches the app as
 * Android would (the application from the manifest, the Play Store's billing service installed
 * for binding, AppActivity created and resumed), then runs the script named by -Dscript one line at
 * a time: a call of an AppActivity or LocalyticsApplication method, or a host gesture starting
 * with "!". After each line it lets the main looper run and prints what a player would see that is
 * new. README.md describes the script.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    /**
     * A double-quoted run gives group 1 without its quotes, any other run of non-spaces gives
     * group 2, so pushNotificationTimePeriod "Come back!" 60 splits into three words and "" gives
     * an empty word.
     */
    private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    Application app;
    ActivityController<AppActivity> controller;
    AppActivity activity;
    /**
     * The last screen started for a result, with its request code below; result() answers it, and
     * both stay null and 0 until settle sees such a screen.
     */
    private Intent screen;
    private int screenRequestCode;
    private ShadowActivity.IntentSenderRequest senderRequest;
    /**
     * Dialogs last printed as shown; settle prints a dialog only when its showing state differs
     * from its membership here.
     */
    private final Set<Dialog> dialogsShowing = new HashSet<>();
    private final Set<Notification> notifications = new HashSet<>();
    private Notification newestNotification;
    private String banner = "";

    @Test
    public void start() throws Exception {
        launch(new PlayStoreBillingService(RuntimeEnvironment.getApplication()));
        // The script property must be set; only a line whose first character is # is skipped, so
        // an indented # line is run.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            if (!line.isBlank() && !line.startsWith("#"))
                run(line);
        }
    }

    /** Launches the app with playStore as the billing service that answers binding. */
    GameHost launch(IBinder playStore) {
        app = RuntimeEnvironment.getApplication();
        // A bindService call with an intent equal to this one is answered with playStore as its
        // binder.
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", PlayStoreBillingService.class.getName()), playStore);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        settle();
        return this;
    }

    /** Runs one script line, then lets the main looper run and prints what is new. */
    void run(String line) throws Exception {
        System.out.println("> " + line);
        List<String> words = new ArrayList<>();
        for (Matcher m = WORD.matcher(line); m.find(); )
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        // The line must hold at least one word, or remove(0) throws; the words left are the
        // arguments.
        String name = words.remove(0);
        if (name.startsWith("!"))
            gesture(name, words);
        else
            call(name, words);
        settle();
    }

    private void call(String name, List<String> args) throws Exception {
        for (Class<?> owner : Arrays.asList(AppActivity.class, LocalyticsApplication.class)) {
            // The first matching public method wins, AppActivity before LocalyticsApplication;
            // getDeclaredMethods has no fixed order, so overloads with the same argument count are
            // not told apart.
            for (Method method : owner.getDeclaredMethods()) {
                if (!method.getName().equals(name) || method.getParameterCount() != args.size() || !Modifier.isPublic(method.getModifiers()))
                    continue;
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++)
                    values[i] = convert(method.getParameterTypes()[i], args.get(i));
                Object target = Modifier.isStatic(method.getModifiers()) ? null : owner == AppActivity.class ? activity : app;
                // An exception thrown by the method arrives wrapped in InvocationTargetException
                // and stops the script.
                Object result = method.invoke(target, values);
                if (method.getReturnType() != void.class)
                    System.out.println("= " + result);
                return;
            }
        }
        throw new IllegalArgumentException("No public method " + name + " with " + args.size() + " arguments");
    }

    /**
     * Only int, float and boolean words are parsed; any other parameter type gets the String, so a
     * long or double parameter fails in invoke, and parseBoolean gives false for every word but
     * true.
     */
    private static Object convert(Class<?> type, String word) {
        if (type == int.class)
            return Integer.parseInt(word);
        if (type == float.class)
            return Float.parseFloat(word);
        if (type == boolean.class)
            return Boolean.parseBoolean(word);
        return word;
    }

    private void gesture(String name, List<String> args) throws Exception {
        switch (name) {
            case "!result":
                Intent data = new Intent();
                // Words after the code are key=value extras split at the first =, kept as strings:
                // !result -1 score=900 sends -1 with score "900". A word without = throws.
                for (String extra : args.subList(1, args.size()))
                    data.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                result(Integer.parseInt(args.get(0)), data);
                break;
            case "!click-banner":
                AdView adView = banner();
                if (adView.isShown() && adView.isEnabled())
                    adView.performClick();
                break;
            case "!alarm":
                ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
                ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
                // Moves the clock to the next alarm's trigger time, never backwards, then fires
                // it: an alarm 60000 ms ahead advances it 60 s. With no alarm scheduled, next is
                // null and this throws.
                ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, next.triggerAtTime - ShadowSystem.currentTimeMillis())));
                alarms.fireAlarm(next);
                break;
            case "!tap-notification":
                newestNotification.contentIntent.send();
                Intent opened = shadowOf(app).getNextStartedActivity();
                // Takes one entry off the activity's queue of screens started for a result, so
                // settle does not list the reopened game as a screen.
                shadowOf(activity).getNextStartedActivityForResult();
                System.out.println("game opened: " + describe(opened));
                controller.newIntent(opened);
                break;
            case "!back":
                activity.onBackPressed();
                break;
            default:
                throw new IllegalArgumentException("No gesture " + name);
        }
    }

    /** The screen the app started last for a result closes with resultCode and data. */
    void result(int resultCode, Intent data) {
        // screen is null until settle has seen a screen started for a result, and then this
        // throws; a result_receiver extra on that screen gets the code and extras too.
        ResultReceiver receiver = screen.getParcelableExtra("result_receiver");
        if (receiver != null)
            receiver.send(resultCode, data.getExtras());
        shadowOf(activity).callOnActivityResult(screenRequestCode, resultCode, data);
    }

    AdView banner() {
        // Expects the AdView as the first child of mFrameLayout's first child; any other layout
        // throws ClassCastException.
        return (AdView) ((ViewGroup) activity.mFrameLayout.getChildAt(0)).getChildAt(0);
    }

    /** Lets the main looper run, then prints the screens, dialogs, notifications and banner that are new. */
    void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        // Robolectric hands out the most recent start first; inserting at 0 puts started in launch
        // order, oldest first.
        for (ShadowActivity.IntentForResult s; (s = shadowOf(activity).getNextStartedActivityForResult()) != null; )
            started.add(0, s);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        ShadowActivity.IntentSenderRequest sender = shadowOf(activity).getLastIntentSenderRequest();
        for (ShadowActivity.IntentForResult s : started) {
            int requestCode = s.requestCode;
            // A new intent-sender request gives its request code to the newest screen, taken as
            // the one it opened.
            if (sender != senderRequest && s == started.get(started.size() - 1))
                requestCode = sender.requestCode;
            // A negative request code is a plain start: printed, but not made the screen result()
            // answers. The share chooser, for result 10003, does become it.
            if (requestCode >= 0) {
                screen = s.intent;
                screenRequestCode = requestCode;
            }
            System.out.println("screen: " + describe(s.intent) + (requestCode >= 0 ? " for result " + requestCode : ""));
        }
        senderRequest = sender;

        // Robolectric lists every dialog shown so far, dismissed ones included; each prints only
        // on a change and is toggled in dialogsShowing, so the loader prints shown once, then
        // dismissed once.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() == dialogsShowing.contains(dialog))
                continue;
            System.out.println((dialog.isShowing() ? "dialog shown: " : "dialog dismissed: ") + text(dialog.getWindow().getDecorView()));
            if (!dialogsShowing.remove(dialog))
                dialogsShowing.add(dialog);
        }

        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // True only for a Notification object not printed before, which also becomes the one
            // !tap-notification opens.
            if (notifications.add(n)) {
                newestNotification = n;
                System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }

        AdView adView = banner();
        String now = "banner hidden";
        // Shown needs visibility and non-empty text; with no ALIGN_PARENT_TOP rule and a
        // CENTER_HORIZONTAL rule this prints banner shown at bottom centre. banner starts empty,
        // so the first settle always prints.
        if (adView.getVisibility() == View.VISIBLE && adView.getText().length() > 0) {
            int[] rules = ((RelativeLayout.LayoutParams) adView.getLayoutParams()).getRules();
            now = "banner shown at " + (rules[RelativeLayout.ALIGN_PARENT_TOP] != 0 ? "top " : "bottom ")
                    + (rules[RelativeLayout.CENTER_HORIZONTAL] != 0 ? "centre" : "right");
        }
        if (!now.equals(banner))
            System.out.println(banner = now);
    }

    /** An intent as a player's screen shows it: its action, data and extras, with nested intents. */
    static String describe(Intent intent) {
        StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null)
            s.append(' ').append(intent.getData());
        if (intent.getComponent() != null)
            s.append(' ').append(intent.getComponent().getShortClassName());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : new TreeSet<>(extras.keySet())) {
                s.append(' ').append(key).append('=').append(shown(extras.get(key)));
            }
        }
        return s.toString();
    }

    private static String shown(Object value) {
        if (value instanceof Intent)
            return "(" + describe((Intent) value) + ")";
        if (value instanceof Bitmap)
            return ((Bitmap) value).getWidth() + "x" + ((Bitmap) value).getHeight() + " image";
        if (value instanceof List)
            return ((List<?>) value).stream().map(GameHost::shown).collect(Collectors.joining(", ", "[", "]"));
        String shown = Arrays.deepToString(new Object[] {value});
        return shown.substring(1, shown.length() - 1);
    }

    /** The texts a view shows, in order. */
    static String text(View view) {
        // A TextView gives its own text without looking inside; a ViewGroup joins its children's
        // non-empty texts depth first with " / ", as in Error! / Sorry, …; other views give "".
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        List<String> texts = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty())
                    texts.add(text);
            }
        }
        return String.join(" / ", texts);
    }
}
