package com.ralbelio.zzgrid;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbelio.base.utils.network.httplibslc.HttpRequest;
import com.ralbelio.zzgrid.account.LoginResult;
import com.ralbelio.zzgrid.utils.AddressService;
import com.ralbelio.zzgrid.widget.wheelview.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Runs the app as Android would under Robolectric, for the tests and the start command: the
 * back-end stand-in, the application from the manifest, permissions granted as a user taps
 * "allow", a device location, started services and activities run, results handed back.
 */
public class AppDriver {
    /** The device's location, a setting: -Dzzgrid.location=lat,lng */
    public static final String LOCATION = System.getProperty("zzgrid.location", "34.2585,108.9690");
    /**
     * One server for the whole JVM: it is started once and reset for each new driver.
     */
    private static StandInServer server;

    /**
     * Index 0 is the activity the launcher started, and the last entry is the one on top.
     */
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * Holds one intent for each activity above the first, in the same order, so a finishing
     * activity's request is always the last entry.
     */
    private final List<Intent> requests = new ArrayList<>();
    /** What the app asked other apps to do (dial, take a photo), in order. */
    public final List<Intent> external = new ArrayList<>();

    /** The stand-in, started once on its port (-Dzzgrid.port) and reset to its seed for each driver. */
    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = new StandInServer(Integer.getInteger("zzgrid.port", StandInServer.DEFAULT_PORT),
                    new File("stubs/server/seed.json"));
            server.start();
        }
        return server;
    }

    /** A device where the app has started before. */
    public AppDriver() throws Exception {
        this(false);
    }

    /** @param firstStart whether the app starts for the first time on this device (the guide shows) */
    public AppDriver(boolean firstStart) throws Exception {
        // commit() writes synchronously, and it comes before newProcess, so the application's
        // onCreate already reads the new first-start flag.
        app().getSharedPreferences(com.ralbelio.base.utils.Const.PREFER_NAME_GUIDE, Context.MODE_PRIVATE).edit()
                .putBoolean(com.ralbelio.base.utils.Const.KEY_FIRSTBOOT, firstStart).commit();
        // The server is reset before the app starts, so the first requests see the seed state.
        server().reset();
        newProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The setting must be "lat,lng" with decimal numbers, for example "34.2585,108.9690" gives
        // latitude 34.2585 and longitude 108.969; any other form throws here.
        String[] latLng = LOCATION.split(",");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(Double.parseDouble(latLng[0]));
        location.setLongitude(Double.parseDouble(latLng[1]));
        location.setTime(System.currentTimeMillis());
        // Queries to MediaStore.AUTHORITY go to MediaStoreStandIn for this driver.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        AudioStandIn.player();
        // Storage is mounted again for every driver, because a test may leave it unmounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** What a new process of the app starts with: its static state as loaded, then the application's onCreate. */
    private static void newProcess() throws Exception {
        // Within one test the classes stay loaded, so every static the app keeps is set back here;
        // otherwise restart() would carry over the old process's login, cookies and counters.
        HttpRequest.JSESSIONID = "";
        LoginResult.getInstance().setLoginData(null);
        LoginResult.getInstance().setIsLoginOK(false);
        com.ralbelio.zzgrid.account.LoginCtrller.setmCallBack(null);
        AddressService.sShouldStopService = false;
        setStatic(com.ralbelio.base.utils.CookieHelper.class, "isInit", false);
        setStatic(OApplication.class, "sResumed", 0);
        setStatic(com.ralbelio.base.RetrofitCenter.class, "retrofit", null);
        // Dropping the singleton means receivers registered by the old process no longer get
        // broadcasts.
        setStatic(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
        // Callbacks the app registered are removed before onCreate registers them again; without
        // this, each restart would add another copy and every lifecycle event would be handled
        // more than once.
        Field callbacks = android.app.Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        ((List<?>) callbacks.get(app())).removeIf(c -> c.getClass().getName().startsWith("com.ralbelio."));
        ((OApplication) app()).onCreate();
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * The app's process ends as Android ends it (its windows, activities and services are gone)
     * and the launcher starts MainActivity again; the device keeps its preferences and files,
     * and the stand-in its state.
     */
    public MainActivity restart() throws Exception {
        settle();
        // The latest dialog and popup are cleared so dialog() and popup() cannot return windows
        // from the ended process.
        ShadowDialog.setLatestDialog(null);
        Method popup = org.robolectric.shadows.ShadowApplication.class.getDeclaredMethod("setLatestPopupWindow", PopupWindow.class);
        popup.setAccessible(true);
        // The cast to Object makes null a single argument; a bare null would be taken as the whole
        // argument array.
        popup.invoke(shadowOf(RuntimeEnvironment.getApplication()), (Object) null);
        // Activities are torn down from the top one down.
        for (int i = activities.size() - 1; i >= 0; i--) activities.get(i).pause().stop().destroy();
        for (ServiceController<? extends Service> sc : services) sc.destroy();
        activities.clear();
        services.clear();
        requests.clear();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) continue;
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null) continue;
        newProcess();
        return start();
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app: MainActivity from the launcher, past the splash and the permission check. */
    public MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activities.add(controller);
        // 1500 ms of app time lets posted delays, such as the splash, run before the caller looks
        // at the screen.
        passTime(1500);
        return controller.get();
    }

    public MainActivity main() {
        return (MainActivity) activities.get(0).get();
    }

    /** The activity on top. */
    public Activity top() {
        return activities.get(activities.size() - 1).get();
    }

    /** Runs what is due on the main thread until the app and the stand-in have been quiet a while. */
    public void settle() {
        // This waits at most 10 s of wall time and returns quietly when that runs out. It returns
        // early only after more than 200 ms in which nothing ran and no request was open.
        long deadline = System.currentTimeMillis() + 10000;
        long lastQuiet = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            // Whether the looper was busy is read before idle(), since after idle() it would
            // always report idle.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            busy |= runStarted() || httpBusy();
            if (busy) {
                lastQuiet = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - lastQuiet > 200) {
                return;
            }
            // The short sleep lets HTTP worker threads and the server make progress between
            // checks.
            sleep(15);
        }
    }

    /** Whether a request is under way: xUtils' HTTP workers, or the stand-in answering one. */
    private static boolean httpBusy() {
        try {
            // xUtils' executor is private and is read by reflection. If the field is renamed this
            // throws rather than reporting idle. server must already have been started through
            // server().
            Field field = org.xutils.http.HttpTask.class.getDeclaredField("HTTP_EXECUTOR");
            field.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor pool = ((org.xutils.common.task.PriorityExecutor) field.get(null)).getThreadPoolExecutor();
            return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || server.inFlight.get() > 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Moves the app's clock on, running what falls due on the way, and lets pending calls finish. */
    public void passTime(long millis) {
        settle();
        long end = SystemClock.uptimeMillis() + millis;
        while (true) {
            // Time moves one scheduled task at a time, with a settle after each task, so replies
            // and started screens are handled before the next task is due. A 0 means nothing is
            // scheduled. For example, passTime(1500) with a task due in 500 ms idles 500, settles,
            // then idles the remaining 1000.
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            long now = SystemClock.uptimeMillis();
            if (next == 0 || next > end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(end - now));
                settle();
                return;
            }
            // A task that is already overdue gives a negative gap, which becomes 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, next - now)));
            settle();
        }
    }

    /** Starts the services and activities the app started, and hands back finished activities' results. */
    private boolean runStarted() {
        // The return value says whether anything happened, so that settle keeps looping until a
        // full pass does nothing.
        boolean any = false;
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            startService(service);
            any = true;
        }
        // The loop goes over a copy because matching controllers are removed while it runs.
        for (ServiceController<? extends Service> sc : new ArrayList<>(services)) {
            if (shadowOf(sc.get()).isStoppedBySelf()) {
                sc.destroy();
                services.remove(sc);
                any = true;
            }
        }
        Intent stopped;
        while ((stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            for (ServiceController<? extends Service> sc : new ArrayList<>(services)) {
                // Services are matched by class name, so a stop request destroys every running
                // instance of that class.
                if (sc.get().getClass().getName().equals(stopped.getComponent().getClassName())) {
                    sc.destroy();
                    services.remove(sc);
                }
            }
            any = true;
        }
        if (activities.isEmpty()) return any;
        Activity top = top();
        // Only the top activity's next started intent is taken on each pass; settle calls again
        // for any further ones.
        Intent started = shadowOf(top).getNextStartedActivity();
        if (started != null) {
            any = true;
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
                activities.add(Robolectric.buildActivity(cls, started).setup());
                requests.add(started);
            } catch (ClassNotFoundException | NullPointerException e) {
                // Another app's screen (dialer, camera, settings): only recorded.
                external.add(started);
            }
        }
        // The bottom activity is never popped. The result goes to the activity beneath, paired
        // with the request that started the finished one.
        if (activities.size() > 1 && top.isFinishing()) {
            ActivityController<? extends Activity> finished = activities.remove(activities.size() - 1);
            Intent request = requests.remove(requests.size() - 1);
            shadowOf(top()).receiveResult(request, shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
            finished.pause().stop().destroy();
            any = true;
        }
        return any;
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        for (ServiceController<? extends Service> sc : services) {
            if (sc.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                // A running service gets the new intent; a second instance is not built, as on a
                // device.
                sc.withIntent(intent).startCommand(0, 1);
                return;
            }
        }
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> sc = Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            services.add(sc);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean serviceRunning(Class<? extends Service> cls) {
        for (ServiceController<? extends Service> sc : services) {
            if (sc.get().getClass() == cls) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ what is on screen

    /** The shown dialog, if any. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The shown popup window, if any. */
    public static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The top window's root: the dialog or popup when one shows, else the top activity's content. */
    public View root() {
        Dialog d = dialog();
        if (d != null) return d.getWindow().getDecorView();
        PopupWindow p = popup();
        return p != null ? p.getContentView() : top().getWindow().getDecorView();
    }

    public static String idName(View v) {
        // getResourceEntryName throws for ids that are not from resources, such as generated ids,
        // and those views have no name.
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** The shown view with this id name or showing this text (TEXT* for text starting so; ID@TEXT: the view with that id in the list row showing TEXT), searched in the top window. */
    public View find(String key) {
        View v = findOrNull(key);
        // A person waits a moment for a screen that is still loading.
        for (int i = 0; v == null && i < 10; i++) {
            sleep(100);
            settle();
            v = findOrNull(key);
        }
        if (v == null) throw new AssertionError("not on screen: " + key + "\n" + Start.screen(this));
        return v;
    }

    public View findOrNull(String key) {
        View found = find(page(root()), key);
        if (found != null) return found;
        int at = key.indexOf('@');
        // The whole key was already tried as text, so a label that really contains "@" still
        // matches; an "@" at index 0 is not a row lookup.
        if (at > 0) {
            View text = findOrNull(key.substring(at + 1));
            return text == null ? null : inRow(text, key.substring(0, at));
        }
        // Not in sight: scroll the lists on the page through, as a user would look for it.
        List<RecyclerView> lists = new ArrayList<>();
        lists(page(root()), lists);
        for (RecyclerView list : lists) {
            // Every row is scrolled into view in turn, and idle() lays it out; the list is left
            // scrolled at the match.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                found = find(page(root()), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void lists(View v, List<RecyclerView> out) {
        if (!v.isShown()) return;
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Within the activity, the page on top: the last child page over the main one, if any. */
    private static View page(View root) {
        // Child pages are stacked in this container, and the last child is the one on top.
        View children = root.findViewById(R.id.common_child_container);
        if (children instanceof ViewGroup && ((ViewGroup) children).getChildCount() > 0) {
            return ((ViewGroup) children).getChildAt(((ViewGroup) children).getChildCount() - 1);
        }
        return root;
    }

    private static View find(View v, String key) {
        // isShown is false for invisible or gone views and for views under such parents, so hidden
        // views never match.
        if (!v.isShown()) return null;
        // The match order is id name, exact text, then a prefix for keys ending in "*" (so "ab*"
        // matches "abc"), then a wheel item. The search is depth-first and the first hit in child
        // order wins.
        if (key.equals(idName(v)) || v instanceof TextView && (key.contentEquals(((TextView) v).getText())
                || key.endsWith("*") && ((TextView) v).getText().toString().startsWith(key.substring(0, key.length() - 1)))
                || v instanceof WheelView && ((WheelView) v).getItems().contains(key)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** All shown views with this id name (rows of a list). */
    public List<View> all(String idName) {
        List<View> out = new ArrayList<>();
        all(page(root()), idName, out);
        return out;
    }

    private static void all(View v, String idName, List<View> out) {
        if (!v.isShown()) return;
        if (idName.equals(idName(v))) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), idName, out);
        }
    }

    public String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }

    // ------------------------------------------------------------------ acting as the user

    /** Taps the view with this id name or text (on a wheel: its item with this text; WHEEL-ID:ITEM picks on that wheel). */
    public void tap(String key) {
        int colon = key.indexOf(':');
        // The whole key is tried first, so an item whose text holds a colon still matches; only
        // when nothing matches is the key split at its first colon.
        View v = colon > 0 && findOrNull(key) == null ? find(key.substring(0, colon)) : find(key);
        if (v instanceof WheelView) {
            WheelView wheel = (WheelView) v;
            if (colon > 0 && !wheel.getItems().contains(key)) key = key.substring(colon + 1);
            int rows = wheel.getItems().indexOf(key) - wheel.getSelectedPosition();
            // This assumes five rows over the wheel's height. For example, with a height of 500,
            // selected row 2 and target 4, the tap lands at 250 + 2 × 100 = 450.
            float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f;
            touch(wheel, MotionEvent.ACTION_DOWN, y);
            touch(wheel, MotionEvent.ACTION_UP, y);
            settle();
        } else {
            tap(v);
        }
    }

    /** Taps a view on screen: a tap on a label lands on the nearest clickable view around it, or on its list row. */
    public void tap(View v) {
        // performClick is false when a view has no click listener, so the tap climbs to the
        // parent. Rows of an AdapterView get an item click through the list instead. If nothing up
        // to the root takes the click, nothing happens.
        while (!v.performClick() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            v = (View) v.getParent();
        }
        settle();
    }

    /** The view with this id name in the list row around a view (ID@TEXT in a tap). */
    private static View inRow(View v, String idName) {
        // This climbs to the direct child of an AdapterView or RecyclerView, which is the row.
        // With no list around the view it climbs to the window root and searches the whole window.
        while (v.getParent() instanceof View && !(v.getParent() instanceof AdapterView) && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        List<View> found = new ArrayList<>();
        all(v, idName, found);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Presses the keyboard's action key (search, done) in a field. */
    public void enter(String idName) {
        ((TextView) find(idName)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    public void type(String idName, String text) {
        TextView v = (TextView) find(idName);
        // setText runs the field's TextWatchers; no key events are sent.
        v.setText(text);
        settle();
    }

    /** Pulls a list down (refresh) or up (load more). */
    public void pull(String idName, boolean down) {
        View v = find(idName);
        // The list is first scrolled to the end it is pulled at.
        List<RecyclerView> lists = new ArrayList<>();
        lists(v, lists);
        for (RecyclerView list : lists) {
            // Negative means toward the top, for a refresh. Math.max(1, …) keeps a list with no
            // height yet moving, so the loop ends instead of scrolling by 0 forever.
            while (list.canScrollVertically(down ? -1 : 1)) {
                list.scrollBy(0, (down ? -1 : 1) * Math.max(1, list.getHeight()));
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // A 300 px drag from the vertical middle, downward for a refresh and upward to load more,
        // passing through a midpoint.
        float from = v.getHeight() / 2f, to = from + (down ? 300 : -300);
        touch(v, MotionEvent.ACTION_DOWN, from);
        touch(v, MotionEvent.ACTION_MOVE, (from + to) / 2);
        touch(v, MotionEvent.ACTION_MOVE, to);
        touch(v, MotionEvent.ACTION_UP, to);
        settle();
    }

    /** Swipes across a view, towards the left (the next page) or the right. */
    public void swipe(String idName, boolean toLeft) {
        View v = find(idName);
        long down = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        // Six events move x from 0.9 to 0.1 of the width (or the reverse) in steps of 0.16, 20 ms
        // apart, 100 ms in all.
        for (int i = 0; i <= 5; i++) {
            float x = v.getWidth() * (toLeft ? 0.9f - i * 0.16f : 0.1f + i * 0.16f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + i * 20, action, x, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        // 500 ms of app time lets the page change that was posted on the main looper finish.
        passTime(500);
    }

    private static void touch(View v, int action, float y) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, v.getWidth() / 2f, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    public void back() {
        // The order is dialog, then popup, then activity, the same order root() uses to decide
        // what is on top.
        Dialog d = dialog();
        if (d != null) {
            d.onBackPressed();
        } else if (popup() != null) {
            popup().dismiss();
        } else {
            top().onBackPressed();
        }
        settle();
    }

    public static String toast() {
        // This is the latest toast ever shown, so without a new one an earlier step's toast is
        // still returned.
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The device's pictures folder, under the external storage root that the file chooser browses. */
    public static File pictures() {
        return new File(android.os.Environment.getExternalStorageDirectory(), android.os.Environment.DIRECTORY_PICTURES);
    }

    /** Puts a file from this machine into the device's pictures folder. */
    public static File putPicture(File source) throws Exception {
        File dir = pictures();
        dir.mkdirs();
        File target = new File(dir, source.getName());
        // Replacing lets the same picture be put again in a later test.
        java.nio.file.Files.copy(source.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return target;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
