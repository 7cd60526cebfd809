// The program's start on this host: boots WelcomeActivity under Robolectric as a person meets it
// (Bluetooth and location on, permissions granted), with the device stand-in in radio range, and
// takes one command a line from standard input (see README). Not a test: nothing runs it but run.sh.
package com.telreno.control_smart.standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telreno.control_smart.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private Application app;
    private StandInDevice device;

    public static void main(String[] args) {
        System.setProperty("standin.type", args.length > 0 ? args[0] : "reflexomat_xs");
        System.setProperty("standin.version", args.length > 1 ? args[1] : "");
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        String type = System.getProperty("standin.type");
        if (!type.equals("demo")) {
            String[] kind = {"servitec_s", "Servitec S", "1.13", "servitec_mini", "Servitec Mini", "1.49", "reflexomat_xs", "Reflexomat XS", "1.29"};
            int k = java.util.Arrays.asList(kind).indexOf(type);
            if (k < 0) throw new IllegalArgumentException("device type: servitec_s, servitec_mini, reflexomat_xs or demo");
            String version = System.getProperty("standin.version").isEmpty() ? kind[k + 2] : System.getProperty("standin.version");
            int x100 = Math.round(Float.parseFloat(version) * 100);
            // The memory is laid out by the struct file of the nearest version at or below this one
            // (below the type's first file, by its newest).
            int struct = structFile(type, x100) != 0 ? structFile(type, x100) : structFile(type, 199);
            device = new StandInDevice(kind[k + 1], "00:11:22:33:44:55", x100, struct);
            device.install();
        }
        activities.push(Robolectric.buildActivity(WelcomeActivity.class).setup());
        settle(Duration.ofMillis(500));
        screen();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                String[] c = line.split(" ", line.startsWith("tap ") ? 2 : 3);
                command(c);
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            screen();
        }
    }

    private int structFile(String type, int x100) {
        int struct = 0;
        for (int v = x100; struct == 0 && v >= 100; v--) {
            struct = app.getResources().getIdentifier(String.format("struct_%s_%d_%02d", type, v / 100, v % 100), "raw", app.getPackageName());
        }
        return struct;
    }

    private void command(String[] c) throws Exception {
        switch (c[0]) {
            case "screen":
                return;
            case "tap":
                View v = find(c[1]);
                if (v == null) throw new IllegalArgumentException("no view " + c[1]);
                // A finger's press and release on the view's middle, given to the first view there
                // that a person can tap (a text inside a list item touches the item): touch
                // listeners run, and the click follows where the view's own handling gives one.
                int[] mitte = new int[2], ziel = new int[2];
                v.getLocationInWindow(mitte);
                float x = mitte[0] + v.getWidth() / 2f, y = mitte[1] + v.getHeight() / 2f;
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.getLocationInWindow(ziel);
                long t = SystemClock.uptimeMillis();
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - ziel[0], y - ziel[1], 0));
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x - ziel[0], y - ziel[1], 0));
                break;
            case "open":
                // As Android does when a person follows a link: the activity whose filter takes it.
                Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(c[1])).addCategory(Intent.CATEGORY_BROWSABLE);
                ResolveInfo r = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
                if (r == null) throw new IllegalArgumentException("no activity takes " + c[1]);
                app.startActivity(link.setClassName(r.activityInfo.packageName, r.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "type":
                ((EditText) find(c[1])).setText(c.length > 2 ? c[2] : "");
                break;
            case "seek":
                SeekBar s = (SeekBar) find(c[1]);
                SeekBar.OnSeekBarChangeListener l = shadowOf(s).getOnSeekBarChangeListener();
                if (l != null) l.onStartTrackingTouch(s);
                s.setProgress(Integer.parseInt(c[2]));
                if (l != null) l.onStopTrackingTouch(s);
                break;
            case "back":
                Dialog d = dialog();
                if (d != null) d.onBackPressed(); else current().onBackPressed();
                break;
            case "wait":
                settle(Duration.ofMillis((long) (Double.parseDouble(c[1]) * 1000)));
                return;
            case "device":
                if (c.length > 2) device.set(c[1], Long.parseLong(c[2]));
                System.out.println(c[1] + " = " + device.get(c[1]));
                break;
            case "shot":
                View root = dialog() != null ? dialog().getWindow().getDecorView() : current().getWindow().getDecorView();
                Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(b));
                try (FileOutputStream out = new FileOutputStream(c[1])) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + c[1]);
                break;
            default:
                System.out.println("commands: screen, tap NAME, open URL, type NAME TEXT, seek NAME N, back, wait SECONDS, device NAME [VALUE], shot FILE.png");
                return;
        }
        settle(Duration.ofMillis(300));
    }

    /** Lets time pass on the main looper and opens the activities that the program started. */
    private void settle(Duration time) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) {
                // The text that leaves the program; a chooser carries it in the intent inside.
                Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
                String text = (inner != null ? inner : next).getStringExtra(Intent.EXTRA_TEXT);
                System.out.println("(opens outside the program: " + next.getAction() + ")" + (text != null ? "\n" + text : ""));
                continue;
            }
            // Of the launch flags, only FLAG_ACTIVITY_CLEAR_TASK is acted on here; unlike Android,
            // FLAG_ACTIVITY_CLEAR_TOP, FLAG_ACTIVITY_SINGLE_TOP or a singleTop launch mode never
            // bring back or finish an activity already on the stack, since each started intent
            // pushes a new instance.
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!activities.isEmpty()) activities.pop().get().finish();
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activities.push(Robolectric.buildActivity(cls, next).setup());
            shadowOf(Looper.getMainLooper()).idle();
        }
        while (activities.size() > 1 && activities.peek().get().isFinishing()) activities.pop();
    }

    private Activity current() {
        return activities.peek().get();
    }

    /** The showing dialog of the activity on top; one of an activity below is hidden behind it. */
    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        Context c = d != null && d.isShowing() ? d.getContext() : null;
        while (c instanceof ContextWrapper && c != current()) c = ((ContextWrapper) c).getBaseContext();
        return c == current() ? d : null;
    }

    private View find(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        for (View root : roots()) {
            View v = id != 0 ? root.findViewById(id) : null;
            if (v == null) v = byText(root, name);
            if (v != null) return v;
        }
        return null;
    }

    private View[] roots() {
        Dialog d = dialog();
        View main = current().getWindow().getDecorView();
        return d == null ? new View[]{main} : new View[]{d.getWindow().getDecorView(), main};
    }

    private static View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void screen() {
        Activity a = current();
        StringBuilder sb = new StringBuilder("== " + a.getClass().getSimpleName());
        if (a instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) sb.append(" / ").append(f.getClass().getSimpleName());
            }
        }
        System.out.println(sb);
        dump(a.getWindow().getDecorView(), "");
        Dialog d = dialog();
        if (d != null) {
            System.out.println("-- dialog");
            dump(d.getWindow().getDecorView(), "");
        }
    }

    private void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() > 0) {
            try {
                // Of the containers only those that a person can tap show their id.
                if (!(v instanceof ViewGroup) || v.isClickable()) {
                    id = v.getResources().getResourceEntryName(v.getId());
                }
            } catch (Exception ignored) {
            }
        }
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        boolean shown = !id.isEmpty() || (text != null && text.length() > 0) || v instanceof ProgressBar;
        if (shown && !(v instanceof ViewGroup && id.isEmpty())) {
            StringBuilder sb = new StringBuilder(indent).append(id.isEmpty() ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (text != null && text.length() > 0) sb.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            if (!v.isEnabled()) sb.append(" [disabled]");
            if (v instanceof CompoundButton) sb.append(((CompoundButton) v).isChecked() ? " [checked]" : " [unchecked]");
            if (v instanceof ProgressBar) sb.append(" [").append(((ProgressBar) v).getProgress()).append('/').append(((ProgressBar) v).getMax()).append(']');
            System.out.println(sb);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + (shown ? "  " : ""));
        }
    }
}
