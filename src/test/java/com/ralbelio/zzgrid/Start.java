package com.ralbelio.zzgrid;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.ralbelio.zzgrid.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start command: runs the app under Robolectric (its host here) with the back-end stand-in,
 * then reads one command a line from standard input and prints the screen after each:
 * show | tap ID-OR-TEXT(*) | type ID TEXT | enter ID | pull ID down|up | swipe ID left|right | put FILE | back | restart [server] | wait SECONDS | shot FILE.png | quit
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Runs the class through JUnit so Robolectric sets up the app; failure traces are printed, and
     * the exit code is always 0.
     */
    public static void main(String[] args) {
        JUnitCore.runClasses(Start.class).getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver(true);
        app.start();
        loop(app);
    }

    /** Prints the screen, then carries out one command a line from standard input until quit. */
    public static void loop(AppDriver app) throws Exception {
        System.out.println(screen(app));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            // A limit of 3 keeps spaces in typed text: "type et_des a b" gives "a b".
            String[] cmd = line.trim().split("\\s+", 3);
            try {
                switch (cmd[0]) {
                    // A blank line only reprints the screen.
                    case "": case "show": break;
                    // Takes everything after "tap", so text with spaces works; a bare "tap" throws
                    // and is reported below.
                    case "tap": app.tap(line.trim().substring(4).trim()); break;
                    case "type": app.type(cmd[1], cmd.length > 2 ? cmd[2] : ""); break;
                    case "enter": app.enter(cmd[1]); break;
                    // Anything but "down" pulls up, and a missing direction throws and is
                    // reported.
                    case "pull": app.pull(cmd[1], "down".equals(cmd[2])); break;
                    // Anything but "left" swipes right.
                    case "swipe": app.swipe(cmd[1], "left".equals(cmd[2])); break;
                    case "put": System.out.println("put " + AppDriver.putPicture(new File(cmd[1]))); break;
                    case "back": app.back(); break;
                    case "restart":
                        if (cmd.length > 1 && "server".equals(cmd[1])) AppDriver.server().restart();
                        else app.restart();
                        break;
                    // Fractions are allowed: 0.5 passes 500 ms.
                    case "wait": app.passTime((long) (Double.parseDouble(cmd[1]) * 1000)); break;
                    case "shot": shot(app, cmd[1]); break;
                    case "quit": return;
                    default: System.out.println("commands: show | tap ID-OR-TEXT | type ID TEXT | enter ID | pull ID down|up | swipe ID left|right | put FILE | back | restart [server] | wait SECONDS | shot FILE.png | quit");
                }
            } catch (Throwable e) {
                System.out.println("! " + e);
            }
            // The screen is printed after every command, even a failed one.
            System.out.println(screen(app));
        }
    }

    /** The visible views of the top window (with any dialog or popup), their id names, texts and states (a map's centre, zoom and overlays), and the latest toast. */
    public static String screen(AppDriver app) {
        StringBuilder sb = new StringBuilder("---- ").append(app.top().getClass().getSimpleName()).append('\n');
        dump(app.top().getWindow().getDecorView(), 0, sb);
        Dialog dialog = app.dialog();
        if (dialog != null) {
            sb.append("---- dialog\n");
            dump(dialog.getWindow().getDecorView(), 0, sb);
        }
        if (AppDriver.popup() != null) {
            sb.append("---- popup\n");
            dump(AppDriver.popup().getContentView(), 0, sb);
        }
        for (android.content.Intent intent : app.external) sb.append("asked another app: ").append(intent.getAction()).append(' ').append(intent.getData()).append('\n');
        // Cleared once printed, so each request to another app is reported once.
        app.external.clear();
        sb.append("toast: ").append(AppDriver.toast()).append('\n');
        return sb.toString();
    }

    /**
     * Skips hidden views with their subtrees; a view with no id and nothing to show is left out,
     * but its children are still walked, indented two spaces per level.
     */
    private static void dump(View v, int depth, StringBuilder sb) {
        if (!v.isShown()) return;
        String id = AppDriver.idName(v);
        StringBuilder line = new StringBuilder();
        if (v instanceof MapView) {
            BaiduMap map = ((MapView) v).getMap();
            line.append(" centre=").append(map.getMapStatus().target).append(" zoom=").append(map.getMapStatus().zoom);
            // The location layer's marker, as the page configured it.
            if (map.getLocationData() != null) line.append(" marker@").append(map.getLocationData().latitude).append(',').append(map.getLocationData().longitude);
            for (OverlayOptions o : map.getOverlays()) {
                if (o instanceof MarkerOptions) line.append(" marker@").append(((MarkerOptions) o).getPosition());
                if (o instanceof PolylineOptions) line.append(" line").append(((PolylineOptions) o).getPoints());
            }
        } else if (v instanceof WheelView) {
            WheelView w = (WheelView) v;
            line.append(" items=").append(w.getItems()).append(" selected=").append(w.getSelectedItem());
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) line.append(" \"").append(t.getText()).append('"');
            else if (v instanceof EditText && t.getHint() != null) line.append(" (").append(t.getHint()).append(')');
        }
        if (v instanceof Checkable) line.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
        if (!v.isEnabled()) line.append(" disabled");
        if (v.getContentDescription() != null && v instanceof ImageView) line.append(" <").append(v.getContentDescription()).append('>');
        if (id != null || line.length() > 0) {
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(v.getClass().getSimpleName());
            if (id != null) sb.append(" #").append(id);
            sb.append(line).append('\n');
        }
        // A wheel's children are not walked; its items and selection are printed above.
        if (v instanceof ViewGroup && !(v instanceof WheelView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + 1, sb);
            }
        }
    }

    /** A picture of the top window. */
    static void shot(AppDriver app, String file) throws Exception {
        View root = app.root();
        // At least 1×1, since Android refuses to create a bitmap with a zero side before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
