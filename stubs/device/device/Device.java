/*
 * Drives the app as a scripted phone. boot resets static state, sets up the media provider, the
 * permissions, the database folder and the single service, and then launches StartActivity. Each
 * command settles the main looper, acts on the top window and settles again. Unlike a phone, time
 * moves only when settle or wait idles the paused looper. Activities move only when
 * startActivities and finishActivities poll for started and finishing ones, and intents for other
 * apps are only recorded in outside.
 */
package device;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbetix.playersound.effect.MainActivity;
import com.dalbetix.playersound.effect.StartActivity;
import com.dalbetix.playersound.effect.model.MusicPlayer;
import com.dalbetix.playersound.effect.service.MusicPlayerService;
import com.dalbetix.playersound.effect.utils.AsyncSeeckbar;
import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.sdsmdg.harjot.crollerTest.Croller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone, on Robolectric. It plays the phone's part and nothing more: the media
 * store over a music folder, the four permissions, the app's databases folder, one
 * MusicPlayerService for every start and bind, the length of each file for MediaPlayer, the
 * Visualizer's capture range (DeviceVisualizer), and the launch of every activity the app
 * starts. Then it acts as the user, one typed command a line:
 * tap ID|TEXT, row LIST N [ID], menu ID, type ID TEXT, seek ID N, back, wait SECONDS,
 * notify ID|content, show, shot FILE.
 * The start command runs {@link #run()} with -Dmusic=FOLDER, -Dcommands=FILE and, to deny one
 * permission, -Ddeny=NAME (for example RECORD_AUDIO).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK};
    public Application app;
    public MusicPlayerService service;
    private ServiceController<MusicPlayerService> serviceController;
    public final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents for other apps (share, store, settings), as the phone would open them. */
    public final ArrayList<Intent> outside = new ArrayList<>();
    private ActivityController<? extends Activity> resumed;
    private String deny;
    private int toasts;
    private Object answered;

    @Test
    public void run() throws Exception {
        String music = System.getProperty("music"), commands = System.getProperty("commands");
        if (music == null || commands == null) {
            System.out.println("device: give -Dmusic=FOLDER and -Dcommands=FILE");
            return;
        }
        boot(new File(music), System.getProperty("deny"));
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(commands), StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                System.out.print(command(line.trim()));
            } catch (RuntimeException e) {
                System.out.println("device: " + e);
            }
        }
    }

    /**
     * Switches the phone on: a new process of the app over this music folder, then the launcher
     * starts StartActivity.
     */
    public Device boot(File music, String deny) throws Exception {
        this.deny = deny;
        app = RuntimeEnvironment.getApplication();
        // The app leaves cursors open; the phone does not report them.
        dalvik.system.CloseGuard.setReporter((message, allocationSite) -> { });
        newProcess();
        // Frames wait for the clock instead of moving it, so only waiting passes time.
        ShadowChoreographer.setPaused(true);
        MediaStoreProvider.musicFolder = music;
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        for (Map.Entry<String, Integer> e : MediaStoreProvider.lengths.entrySet()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(e.getKey()), new ShadowMediaPlayer.MediaInfo(e.getValue(), 0));
        }
        // As on a phone, a player called in the wrong state (start after stop) goes to its error state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        for (String permission : PERMISSIONS) {
            // Permissions are matched by name suffix, so -Ddeny=RECORD_AUDIO withholds
            // android.permission.RECORD_AUDIO both here and in answerPermissions.
            if (deny == null || !permission.endsWith(deny)) {
                shadowOf(app).grantPermissions(permission);
            }
        }
        // The app copies its database to /data/data/<package>/databases and opens it by name.
        File databases = app.getDatabasePath("musicdb.sqlite").getParentFile();
        databases.mkdirs();
        File link = new File(Environment.getDataDirectory(), "data/" + app.getPackageName() + "/databases");
        link.getParentFile().mkdirs();
        Files.deleteIfExists(link.toPath());
        Files.createSymbolicLink(link.toPath(), databases.toPath());
        startService();
        launch(new Intent(app, StartActivity.class));
        settle();
        return this;
    }

    /**
     * A new process of the app: its static state as a fresh start leaves it.
     */
    private void newProcess() throws Exception {
        MusicPlayerService.isRunningService = false;
        MusicPlayerService.IS_SLEEP = false;
        MusicPlayerService.TIME_SLEEP = 0;
        MusicPlayer.REPEAT = 0;
        MusicPlayer.isStop = false;
        MusicPlayer.equalizer = null;
        MainActivity.LOCK = false;
        AsyncSeeckbar.IS_SEECKBAR_RUN = false;
        StartActivity.positionThemeCurrent = 0;
        StartActivity.themeStyle = 0;
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
    }

    /**
     * The one service of the app: every bind receives it.
     */
    public void startService() {
        serviceController = Robolectric.buildService(MusicPlayerService.class).create();
        service = serviceController.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class), service.onBind(null));
    }

    /**
     * Switches the phone off: the app's activities and its service end; its storage stays.
     */
    public void powerOff() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i) == resumed) {
                resumed.pause().stop();
            }
            stack.get(i).destroy();
        }
        stack.clear();
        resumed = null;
        serviceController.destroy();
    }

    public Activity top() {
        return resumed == null ? null : resumed.get();
    }

    private void launch(Intent intent) throws Exception {
        if (resumed != null) {
            resumed.pause().stop();
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        resumed = Robolectric.buildActivity(cls, intent).setup();
        stack.add(resumed);
    }

    /**
     * Lets the app run until it waits for the user: the main looper, the activities it starts or
     * finishes, the splash's loading, and the answer to a permission request.
     */
    public void settle() throws Exception {
        settle(1);
    }

    /**
     * The same, for at least this many milliseconds of the app's clock (animations finish).
     */
    public void settle(long ms) throws Exception {
        long end = SystemClock.uptimeMillis() + ms;
        long realEnd = System.currentTimeMillis() + 8000;
        for (int round = 0; ; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            render();
            boolean moved = startActivities() | finishActivities() | answerPermissions();
            boolean splash = top() instanceof StartActivity && System.currentTimeMillis() < realEnd;
            if (!moved && !splash && round > 2 && SystemClock.uptimeMillis() > end) {
                return;
            }
            Thread.sleep(splash ? 100 : 10);
        }
    }

    /**
     * The phone's screen: it draws the app's windows, which moves their scrolls and slides on. Each
     * window's drawing time moves with the clock, as the phone's frames move it, so that animations
     * run on in the windows (a dialog's) that only the device draws.
     */
    private void render() throws Exception {
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        for (View root : windows()) {
            Object info = attachInfo.get(root);
            if (info != null) {
                Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
                drawingTime.setAccessible(true);
                drawingTime.setLong(info, SystemClock.uptimeMillis());
            }
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    private boolean startActivities() throws Exception {
        boolean moved = false;
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            ComponentName c = intent.getComponent();
            // An intent with no component, or one aimed at another package, never opens anything,
            // as it would on a phone. It is recorded in outside and logged, showing the wrapped
            // intent of a chooser.
            if (c == null || !c.getPackageName().equals(app.getPackageName())) {
                outside.add(intent);
                Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
                System.out.println("the phone opens another app: " + shown.getAction() + " " + (shown.getData() != null ? shown.getData() : "")
                        + (shown.getStringExtra(Intent.EXTRA_TEXT) != null ? shown.getStringExtra(Intent.EXTRA_TEXT) : ""));
                continue;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    ActivityController<? extends Activity> c2 = stack.remove(stack.size() - 1);
                    if (c2 == resumed) {
                        c2.pause().stop();
                        resumed = null;
                    }
                    c2.destroy();
                }
            } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && !stack.isEmpty()) {
                continue; // the app's task is brought to the front as it was
            }
            launch(intent);
            moved = true;
        }
        return moved;
    }

    private boolean finishActivities() {
        boolean moved = false;
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) {
                if (c == resumed) {
                    c.pause().stop();
                    resumed = null;
                }
                c.destroy();
                stack.remove(c);
                moved = true;
            }
        }
        if (resumed == null && !stack.isEmpty()) {
            resumed = stack.get(stack.size() - 1);
            resumed.restart().resume();
        } else if (moved && stack.isEmpty()) {
            System.out.println("the app is closed");
        }
        return moved;
    }

    /**
     * The permission dialog: the user denies the permission the setting names and allows the
     * others.
     */
    private boolean answerPermissions() {
        Activity top = top();
        if (top == null) {
            return false;
        }
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            boolean denied = deny != null && request.requestedPermissions[i].endsWith(deny);
            results[i] = denied ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
            if (!denied) {
                shadowOf(app).grantPermissions(request.requestedPermissions[i]);
            }
        }
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /**
     * Runs one typed command and returns what it prints.
     */
    public String command(String line) throws Exception {
        settle();
        String[] w = line.split("\\s+", 3);
        StringBuilder out = new StringBuilder();
        switch (w[0]) {
            case "tap":
                // a touch goes to the nearest view that takes clicks
                View v = find(line.substring(4).trim());
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                // a finger on a disabled view does nothing
                if (v.isEnabled()) {
                    // Unlike a finger, a tap sends no touch events. It calls performClick on the
                    // nearest clickable ancestor, and only if that view is enabled.
                    v.performClick();
                }
                break;
            case "row":
                row(w[1], Integer.parseInt(w[2].split("\\s+")[0]), w[2].contains(" ") ? w[2].split("\\s+")[1] : null);
                break;
            case "menu":
                menu(id(w[1]));
                break;
            case "type":
                type(w[1], w.length > 2 ? w[2] : "");
                break;
            case "seek":
                seek(find(w[1]), Integer.parseInt(w[2]));
                break;
            case "back":
                back();
                break;
            case "wait":
                // Time passes in 100 ms steps, each one a real 100 ms sleep plus 100 ms of looper
                // time, with a draw every 500 ms. For example, "wait 30" runs 300 steps and draws
                // 60 times.
                for (long ms = (long) (Double.parseDouble(w[1]) * 1000); ms > 0; ms -= 100) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    if (ms % 500 == 0) {
                        render();
                    }
                    startActivities();
                    finishActivities();
                }
                break;
            case "notify":
                notification(w[1]);
                break;
            case "show":
                settle();
                show(out);
                break;
            case "shot":
                settle();
                shot(new File(w[1]));
                break;
            default:
                throw new IllegalArgumentException("unknown command: " + line);
        }
        settle(500);
        return out.toString();
    }

    private int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    /**
     * The windows of the activity on screen, top first: its popups, its dialogs, then itself.
     */
    public List<View> windows() {
        ArrayList<View> roots = new ArrayList<>();
        Activity top = top();
        if (top == null) {
            return roots;
        }
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        String[] names = global.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = global.getRootView(names[i]);
            if (root != null && root.getVisibility() == View.VISIBLE
                    && (root == top.getWindow().getDecorView() || activityOf(root.getContext()) == top)) {
                roots.add(root);
            }
        }
        return roots;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    /**
     * The view on screen with this id, or with this text or description, in the top window that
     * has one.
     */
    public View find(String name) {
        int id = id(name);
        for (View root : windows()) {
            View v = find(root, id, name);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalStateException("nothing on screen is " + name);
    }

    private static View find(View v, int id, String name) {
        if (!onScreen(v)) {
            return null;
        }
        if ((id != 0 && v.getId() == id) || name.equals(String.valueOf(v.getContentDescription()))
                || (v instanceof TextView && name.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) v).getChildAt(i), id, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void row(String list, int n, String inner) throws Exception {
        View v = find(list);
        if (v instanceof Spinner) {
            ((Spinner) v).setSelection(n);
            return;
        }
        if (v instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) v;
            a.performItemClick(a.getChildAt(n - a.getFirstVisiblePosition()), n, a.getItemIdAtPosition(n));
            return;
        }
        RecyclerView rv = (RecyclerView) v;
        rv.scrollToPosition(n);
        settle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(n);
        if (holder == null) {
            throw new IllegalStateException(list + " has no row " + n);
        }
        View target = inner == null ? holder.itemView : holder.itemView.findViewById(id(inner));
        if (target.isEnabled()) {
            target.performClick();
        }
    }

    /**
     * An item of the open popup menu, or else of the options menu.
     */
    private void menu(int id) {
        for (View root : windows()) {
            ListView list = first(root, ListView.class);
            if (list != null && root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) root.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW) {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    Object item = list.getAdapter().getItem(i);
                    if (item instanceof MenuItem && ((MenuItem) item).getItemId() == id) {
                        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, id);
                        return;
                    }
                }
                throw new IllegalStateException("the open menu has no such item");
            }
        }
        Toolbar toolbar = first(top().getWindow().getDecorView(), Toolbar.class);
        if (toolbar == null || toolbar.getMenu().findItem(id) == null) {
            throw new IllegalStateException("no menu has this item");
        }
        toolbar.getMenu().performIdentifierAction(id, 0);
    }

    private static <T> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void type(String name, String text) {
        Toolbar toolbar = top() == null ? null : first(top().getWindow().getDecorView(), Toolbar.class);
        MenuItem item = toolbar == null ? null : toolbar.getMenu().findItem(id(name));
        if (item != null && item.getActionView() instanceof SearchView) {
            item.expandActionView();
            ((SearchView) item.getActionView()).setQuery(text, false);
            return;
        }
        View v = find(name);
        if (v instanceof SearchView) {
            ((SearchView) v).setQuery(text, false);
        } else {
            ((EditText) v).setText(text);
        }
    }

    /**
     * A finger drag on the widget, from where it stands to where n puts it.
     */
    private void seek(View v, int n) {
        float w = v.getWidth(), h = v.getHeight();
        float[] from, to;
        if (v instanceof VerticalSeekBar) {
            SeekBar s = (SeekBar) v;
            from = new float[]{w / 2, h * (1 - s.getProgress() / (float) s.getMax())};
            to = new float[]{w / 2, h * (1 - n / (float) s.getMax())};
        } else if (v instanceof SeekBar) {
            SeekBar s = (SeekBar) v;
            float left = s.getPaddingLeft(), available = w - left - s.getPaddingRight();
            from = new float[]{left + available * s.getProgress() / s.getMax(), h / 2};
            to = new float[]{left + available * n / s.getMax(), h / 2};
        } else if (v instanceof Croller) {
            double angle = 2 * Math.PI * n / 100;
            from = new float[]{w / 2, h / 6};
            to = new float[]{(float) (w / 2 + h / 3 * Math.sin(angle)), (float) (h / 2 - h / 3 * Math.cos(angle))};
        } else if (v instanceof FastScroller) {
            from = new float[]{w - 2, 0};
            to = new float[]{w - 2, h * n / 100f};
        } else {
            throw new IllegalStateException("cannot drag " + v);
        }
        long t = SystemClock.uptimeMillis();
        if (!(v instanceof Croller)) {
            touch(v, t, MotionEvent.ACTION_DOWN, from);
        }
        touch(v, t, MotionEvent.ACTION_MOVE, to);
        // the finger corrects until the bar reads n, as an eye on it would
        for (int i = 0; i < 50 && v instanceof SeekBar && !(v instanceof VerticalSeekBar) && ((SeekBar) v).getProgress() != n; i++) {
            to[0] = Math.round(to[0]) + Math.signum(n - ((SeekBar) v).getProgress());
            touch(v, t, MotionEvent.ACTION_MOVE, to);
        }
        touch(v, t, MotionEvent.ACTION_UP, to);
    }

    private static void touch(View v, long downTime, int action, float[] p) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, p[0], p[1], 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * The back key: it closes an open dialog first, then goes to the activity.
     */
    private void back() {
        Activity top = top();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && activityOf(d.getContext()) == top) {
                // Back goes to the newest dialog that is showing and belongs to the top activity,
                // and only if no such dialog exists does the activity get it.
                d.onBackPressed();
                return;
            }
        }
        top.onBackPressed();
    }

    public Notification notification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /**
     * A tap on the app's notification: on one of its buttons, or on its body ("content").
     */
    private void notification(String name) throws Exception {
        Notification n = notification();
        if (name.equals("content")) {
            n.contentIntent.send();
            return;
        }
        View view = n.contentView.apply(app, null);
        view.findViewById(id(name)).performClick();
    }

    private void show(StringBuilder out) {
        List<View> roots = windows();
        if (roots.isEmpty()) {
            out.append("(no window of the app)\n");
        } else {
            describe(roots.get(0), roots.get(0), out, "");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        Notification n = notification();
        if (n != null && n.contentView != null) {
            StringBuilder texts = new StringBuilder();
            View views = n.contentView.apply(app, null);
            describe(views, views, texts, "");
            out.append("notification: ").append(texts.toString().trim().replace('\n', '|')).append('\n');
        }
    }

    private void describe(View root, View v, StringBuilder out, String indent) {
        if (v.getVisibility() != View.VISIBLE || (v.isAttachedToWindow() && !onScreen(v))) {
            return;
        }
        String name = v.getId() > 0 ? nameOf(v.getId()) : null;
        if (v.isAttachedToWindow() && (!(v instanceof ViewGroup) || v.getParent() instanceof RecyclerView) && covered(root, v)) {
            return;
        }
        if (v.getParent() instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v.getParent();
            Drawable bg = v.getBackground();
            boolean marked = bg instanceof ColorDrawable && ((ColorDrawable) bg).getAlpha() > 0;
            out.append(indent).append("row ").append(rv.getChildAdapterPosition(v)).append(marked ? " (current)" : "").append(":\n");
            indent = indent + "  ";
        }
        if (v instanceof EditText) {
            out.append(indent).append('[').append(name).append(": ").append(((EditText) v).getText()).append(']').append('\n');
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(indent).append(((TextView) v).getText().toString().replace("\n", " "))
                    .append(v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [x]" : " [ ]") : "")
                    .append(v.isEnabled() ? "" : " (disabled)").append('\n');
        } else if (v instanceof CompoundButton) {
            out.append(indent).append(((CompoundButton) v).isChecked() ? "[x]" : "[ ]").append('\n');
        } else if (v instanceof SeekBar && name != null) {
            out.append(indent).append(name).append(": ").append(((SeekBar) v).getProgress()).append('/').append(((SeekBar) v).getMax()).append('\n');
        } else if (v instanceof CollapsingToolbarLayout && ((CollapsingToolbarLayout) v).getTitle() != null) {
            out.append(indent).append(((CollapsingToolbarLayout) v).getTitle()).append('\n');
        } else if (v instanceof Croller) {
            out.append(indent).append(name).append(": ").append(((Croller) v).getProgress()).append('\n');
        } else if (v instanceof ImageView && name != null && ((ImageView) v).getDrawable() != null) {
            int res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
            if (res > 0) {
                out.append(indent).append(name).append(": ").append(app.getResources().getResourceEntryName(res)).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                describe(root, ((ViewGroup) v).getChildAt(i), out, indent);
            }
        }
    }

    /**
     * Whether another view lies over the middle of this one.
     */
    private static boolean covered(View root, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View top = hit(root, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
        for (View p = top; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == v) {
                return false;
            }
        }
        return top != null;
    }

    private static View hit(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getVisibility() != View.VISIBLE || v.getAlpha() == 0 || x < at[0] || y < at[1]
                || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = hit(((ViewGroup) v).getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
            if (v.getBackground() == null) {
                return null; // a bare container hides nothing
            }
        }
        return v;
    }

    private String nameOf(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }

    private void shot(File file) throws Exception {
        View root = windows().get(0);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
