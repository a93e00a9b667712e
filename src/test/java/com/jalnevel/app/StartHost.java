package com.jalnevel.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.SpinnerAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.jalnevel.app.activities.FirstActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: Robolectric is this app's host here. It runs FirstActivity as the launcher would, prints
 * what the screen shows, and reads typed commands on standard input to act as the user's finger.
 * The backend stand-in runs in-process on a free loopback port, with the app's server setting
 * pointing at it. Not a test (surefire runs only *Test classes); started by ./start (see README),
 * whose arguments it takes: --account PIN puts an account with that PIN on the device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h851dp-xxhdpi") // a phone's screen
public class StartHost {

    /**
     * The top activity is first; push and peek work on the head.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The device's part in the app's videos: the surfaces it made, the players the app made. */
    private final Set<SurfaceView> surfaces = new HashSet<>();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /** The requests of the activities started for a result, to answer them when they finish. */
    private final Map<Activity, ShadowActivity.IntentForResult> forResult = new HashMap<>();
    /** The last file chooser the app asked the system for, and who asked. */
    private ShadowActivity.IntentForResult asked;
    private Activity asker;
    /** The app is in the background: no activity is visible. */
    private boolean away;
    /** What the device draws the screen on. */
    private Bitmap frame;

    public static void main(String[] args) {
        // run() sees the sandbox's copy of this class, so the option goes by a system property
        if (args.length == 2 && args[0].equals("--account")) {
            System.setProperty("start.account", args[1]);
        }
        // Running through JUnit lets RobolectricTestRunner build the sandbox and the application.
        Result result = new JUnitCore().run(Request.method(StartHost.class, "run"));
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppOnBackend app = AppOnBackend.start();
        // the device decodes every video the app opens and tells the app's players; the placeholder
        // videos last a second, but Robolectric's player schedules a looping video's next loop twice
        // a loop (its events double each second), so they are given an hour
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // and has room on its storage (4 GB free), and runs the app's file provider
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 1 << 20, 1 << 20, 1 << 20);
        // pick hands out content: Uris through this provider.
        Robolectric.setupContentProvider(FileProvider.class);
        System.out.println("(the backend stand-in runs at " + app.backend.getUrl() + ")");
        String pin = System.getProperty("start.account");
        if (pin != null) {
            app.registerAccount(pin);
            System.out.println("(an account with PIN " + pin + " is on this device)");
        }
        launch(new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class));
        settle();
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.print("> ");
        System.out.flush();
        // At the end of input (null) the loop stops and run returns.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // A limit of 3 keeps the spaces in choose's item.
            String[] words = line.split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "": break;
                    case "quit": case "exit": return;
                    case "show": show(); break;
                    // substring(4) skips "tap" and one space; a bare "tap" throws, and the catch
                    // prints the error.
                    case "tap": tap(line.substring(4).trim()); break;
                    case "type": type(line.substring(4).trim()); break;
                    case "choose": choose(words[1], words.length > 2 ? words[2] : ""); break;
                    case "back": back(); break;
                    case "wait": settle(); show(); break;
                    case "background": background(); break;
                    case "pick": pick(line.substring(4).trim()); break;
                    case "screenshot": screenshot(words.length > 1 ? words[1] : "screen.png"); break;
                    default:
                        System.out.println("commands: show | tap <id, text or key> | type <field id or hint> <text>"
                                + " | choose <list id> <item> | back | wait | background | pick <file>"
                                + " | screenshot [file.png] | quit");
                }
            } catch (RuntimeException | IOException e) {
                // A failed command is printed and the loop goes on; InterruptedException is not
                // caught and ends run.
                System.out.println("! " + e);
            }
            System.out.print("> ");
            System.out.flush();
        }
    }

    private void launch(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) classOf(intent);
        // setup takes the activity through create, start and resume, and makes it visible before
        // it becomes the top.
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // null when the class is not on the classpath; follow checks this before it calls
            // launch.
            return null;
        }
    }

    /** Lets the main looper run in step with real time for a moment, so that server answers arrive. */
    private void settle() throws InterruptedException {
        // 30 steps of 50 ms: 1.5 s, in both looper time and real time.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            // follow comes first, so that playMedia and frame work on the top activity as it now
            // stands.
            follow();
            playMedia();
            frame();
        }
    }

    /** Draws the screen as the device draws its frames, so that what moves as it is drawn (the drawer) moves on. */
    private void frame() {
        View view = stack.peek().get().getWindow().getDecorView();
        if (frame == null || frame.getWidth() != view.getWidth() || frame.getHeight() != view.getHeight()) {
            // Bitmaps cannot have a zero size, hence the minimum of 1. A new bitmap is made only
            // when the size changes.
            frame = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        }
        view.draw(new Canvas(frame));
    }

    /**
     * What the device does for video: it makes a surface for each SurfaceView on the screen and
     * takes it away when the view goes or its activity is no longer on top, and tells a player that
     * has prepared (the device tells it after prepare returns; Robolectric's player tells it within
     * prepare).
     */
    private void playMedia() {
        View screen = stack.peek().get().getWindow().getDecorView();
        // While in the background, no surfaces are made, and the next line takes every one away.
        if (!away) collectSurfaces(screen);
        // tell always returns true, so exactly the views that match are told their surface is gone
        // and dropped. A different root means another window, such as a dialog or an activity
        // below.
        surfaces.removeIf(view -> (away || !view.isShown() || view.getRootView() != screen) && tell(view, false));
        for (ShadowMediaPlayer player : players) {
            // Called on every settle step for as long as the player stays PREPARED.
            if (player.getState() == ShadowMediaPlayer.State.PREPARED && player.getOnPreparedListener() != null) {
                player.invokePreparedListener();
            }
        }
    }

    private void collectSurfaces(View view) {
        // add succeeds only the first time, so surfaceCreated runs once until the view is dropped.
        if (view instanceof SurfaceView && view.isShown() && surfaces.add((SurfaceView) view)) {
            tell((SurfaceView) view, true);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectSurfaces(group.getChildAt(i));
        }
    }

    /** Tells the view's surface callbacks that its surface is made (and sized) or gone. */
    private static boolean tell(SurfaceView view, boolean created) {
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(view).getFakeSurfaceHolder();
        // A copy, so a callback can add or remove callbacks during the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            if (created) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
        return true;
    }

    /**
     * Starts the activities the app asked for and drops the ones that finished, handing the result
     * of one started for a result to the activity below.
     */
    private void follow() {
        Activity top = stack.peek().get();
        ShadowActivity.IntentForResult started;
        // Plain starts come through here too, with requestCode −1.
        while ((started = Shadows.shadowOf(top).getNextStartedActivityForResult()) != null) {
            Intent next = started.intent;
            // Intents without a component go to the system. Only the latest GET_CONTENT is kept,
            // for pick.
            if (next.getComponent() == null) {
                System.out.println("(the app asked the system for " + next.getAction() + " "
                        + (next.getData() != null ? next.getData() : next.getType()) + ")");
                if (Intent.ACTION_GET_CONTENT.equals(next.getAction())) {
                    asked = started;
                    asker = top;
                }
                continue;
            }
            if (classOf(next) == null) {
                System.out.println("(the app started " + next.getComponent().getClassName()
                        + ", which is not in this build)");
                continue;
            }
            // CLEAR_TASK destroys the whole stack. Otherwise the old top is only stopped, and
            // restarted when the new one finishes.
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
            } else {
                stack.peek().pause().stop();
            }
            launch(next);
            top = stack.peek().get();
            // Only a real request code gets a result back.
            if (started.requestCode >= 0) forResult.put(top, started);
        }
        // Loops because the activity under a finished one may be finishing too.
        while (top.isFinishing() || top.isDestroyed()) {
            ActivityController<? extends Activity> done = stack.pop();
            // An activity that is already destroyed has been through these steps.
            if (!top.isDestroyed()) done.pause().stop().destroy();
            if (stack.isEmpty()) {
                System.out.println("(the app closed)");
                // The last activity has finished, so the process ends with status 0.
                System.exit(0);
            }
            // The result is delivered after restart and before resume, as on a device.
            ShadowActivity.IntentForResult request = forResult.remove(top);
            stack.peek().restart();
            if (request != null) {
                Shadows.shadowOf(stack.peek().get()).receiveResult(request.intent,
                        Shadows.shadowOf(top).getResultCode(), Shadows.shadowOf(top).getResultIntent());
            }
            stack.peek().resume();
            top = stack.peek().get();
        }
    }

    /** The dialog shown last over the top activity (a finished activity's dialogs went with it). */
    private Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            Activity owner = dialog.getOwnerActivity();
            // A dialog with no owner counts for whichever activity is on top.
            if (dialog.isShowing() && (owner == null || owner == stack.peek().get())) return dialog;
        }
        return null;
    }

    private View root() {
        Dialog dialog = dialog();
        if (dialog != null) return dialog.getWindow().getDecorView();
        return stack.peek().get().getWindow().getDecorView();
    }

    private void show() {
        System.out.println("== " + stack.peek().get().getClass().getSimpleName()
                + (root() != stack.peek().get().getWindow().getDecorView() ? " (dialog)" : ""));
        print(root());
    }

    private void print(View view) {
        // Hidden views and everything under them are skipped.
        if (!view.isShown()) return;
        String id = idName(view);
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println("[field " + id + "] \"" + field.getText() + "\""
                    + (field.getHint() != null ? " (" + field.getHint() + ")" : ""));
        } else if (view instanceof android.widget.CompoundButton) {
            System.out.println("[" + (((android.widget.CompoundButton) view).isChecked() ? "x" : " ") + "] " + id + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (view.isClickable()) System.out.println("[button " + id + "]" + (text.length() > 0 ? " \"" + text + "\"" : described(view)));
            else if (text.length() > 0) System.out.println("\"" + text + "\"" + (id.isEmpty() ? "" : " (" + id + ")"));
        } else if (view instanceof ImageView && view.isClickable()) {
            System.out.println("[button " + id + "]" + described(view));
        } else if (view instanceof SurfaceView) {
            boolean playing = players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED);
            System.out.println("[video " + id + "]" + (playing ? " playing" : ""));
        } else if (view instanceof KeyboardView) {
            StringBuilder keys = new StringBuilder("[keys " + id + "]");
            for (Keyboard.Key key : ((KeyboardView) view).getKeyboard().getKeys()) {
                keys.append(' ').append(AppOnBackend.name(key));
            }
            System.out.println(keys);
        } else if (view instanceof Spinner) {
            Object item = ((Spinner) view).getSelectedItem();
            System.out.println("[choice " + id + "] " + (item == null ? "" : "\"" + item + "\""));
        }
        // A Spinner's children are not printed, since the line above already shows its selection.
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }

    /** The description of a button without text (an icon), by which it can be named too. */
    private static String described(View view) {
        return view.getContentDescription() != null ? " \"" + view.getContentDescription() + "\"" : "";
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) return "";
        // Resource ids carry a package in the top byte (0x7f… for the app), and
        // getResourceEntryName would throw for these ids.
        if ((view.getId() >>> 24) == 0) return "#" + Integer.toHexString(view.getId()); // a menu item's, no resource
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(view.getId());
        }
    }

    private View find(View view, String what) {
        return find(view, what, false);
    }

    /**
     * The first depth-first match wins, checked by id name (exact), then text, description and
     * hint (case-insensitive).
     */
    private View find(View view, String what, boolean hiddenToo) {
        if (!hiddenToo && !view.isShown()) return null;
        if (what.equals(idName(view))) return view;
        if (view instanceof TextView && what.equalsIgnoreCase(((TextView) view).getText().toString().trim())) return view;
        if (view.getContentDescription() != null && what.equalsIgnoreCase(view.getContentDescription().toString())) return view;
        if (view instanceof EditText && ((EditText) view).getHint() != null
                && what.equalsIgnoreCase(((EditText) view).getHint().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), what, hiddenToo);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View require(String what) {
        View view = find(root(), what);
        if (view == null) throw new IllegalArgumentException("no view \"" + what + "\" on the screen");
        return view;
    }

    /**
     * A key of a keypad on the screen, else a view by id name, text or description: the view or
     * the clickable view around it, or the row of a list it is in (an item click of the list).
     */
    private void tap(String what) throws InterruptedException {
        KeyboardView keypad = keypad(root());
        if (keypad != null && AppOnBackend.press(keypad, what)) {
            settle();
            show();
            return;
        }
        View view = require(what);
        // Climbs to the nearest clickable ancestor, but stops at a row that sits directly in a
        // list.
        while (!view.isClickable() && !(view.getParent() instanceof AbsListView) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (!view.isEnabled()) {
            System.out.println("(\"" + what + "\" is disabled: the tap does nothing)");
            return;
        }
        // A list row that is not clickable itself gets the list's item click, with its position
        // and id.
        if (!view.isClickable() && view.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle();
        show();
    }

    private static KeyboardView keypad(View view) {
        if (view instanceof KeyboardView && view.isShown()) return (KeyboardView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                KeyboardView found = keypad(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks the item shown with this text in a list that opens in a dropdown (its rows are not on the screen). */
    private void choose(String list, String item) throws InterruptedException {
        // Hidden views are searched too, so a Spinner that is not shown can still be found.
        View view = find(root(), list, true);
        if (!(view instanceof Spinner)) throw new IllegalArgumentException("no list \"" + list + "\"");
        Spinner spinner = (Spinner) view;
        SpinnerAdapter adapter = spinner.getAdapter();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // With a null convertView, each row is newly inflated. texts joins its pieces with
            // spaces: "A " + "B " gives "A B".
            View row = adapter.getDropDownView(i, null, spinner);
            String text = texts(row).trim();
            if (text.equalsIgnoreCase(item)) {
                // Only the selection changes; the app's listener runs when settle turns the
                // looper.
                spinner.setSelection(i);
                settle();
                show();
                return;
            }
            items.append(i > 0 ? ", " : "").append(text);
        }
        throw new IllegalArgumentException("\"" + item + "\" is not in the list: " + items);
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) text.append(texts(group.getChildAt(i)));
        }
        return text.toString();
    }

    /** Types into the field named by the first words (its id name or its hint, which may hold spaces); the rest is the text. */
    private void type(String line) throws InterruptedException {
        Matcher word = Pattern.compile("\\S+").matcher(line);
        View view = null;
        while (!(view instanceof EditText) && word.find()) view = find(root(), line.substring(0, word.end()));
        if (!(view instanceof EditText)) throw new IllegalArgumentException("no field named at the start of \"" + line + "\"");
        view.requestFocus();
        ((EditText) view).setText(line.substring(word.end()).trim());
        settle();
        show();
    }

    private void back() throws InterruptedException {
        Dialog dialog = dialog();
        if (dialog != null) {
            // A dialog takes back first; otherwise the activity gets both the key down and the key
            // up.
            dialog.onBackPressed();
        } else {
            Activity top = stack.peek().get();
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
        show();
    }

    /** The home button, then back to the app: the top activity stops, time passes, and it starts again. */
    private void background() throws InterruptedException {
        // away stays set for the whole settle, so playMedia takes the surfaces away while the app
        // is in the background.
        away = true;
        stack.peek().pause().stop();
        settle();
        away = false;
        stack.peek().restart().resume();
        settle();
        show();
    }

    /**
     * Answers the last file chooser with this file of the machine, as a chooser does: a content: Uri,
     * here of the app's file provider serving a copy of the file.
     */
    private void pick(String file) throws IOException, InterruptedException {
        if (asked == null) throw new IllegalStateException("the app asked for no file");
        // The copy keeps the file's name, and an earlier pick with the same name is overwritten.
        File copy = new File(asker.getExternalFilesDir("picked"), new File(file).getName());
        Files.copy(Paths.get(file), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Shadows.shadowOf(asker).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(asker, "com.jalnevel.app.provider", copy)));
        // Each request is answered once; a second pick needs a new chooser request.
        asked = null;
        settle();
        show();
    }

    private void screenshot(String file) throws Exception {
        // With a dialog shown, only the dialog's window is drawn.
        View view = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
