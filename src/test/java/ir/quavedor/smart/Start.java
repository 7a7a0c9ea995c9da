/*
 * Hosts the app off a device: start() prepares the app with host(), builds the launcher screen,
 * prints its visible texts and renders it to a PNG. host() is shared with AppTest's setup, shown()
 * walks the view tree for the tests' text checks, and png() draws a fixed-size frame.
 */
package ir.quavedor.smart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import publisher.PublisherServer;

/**
 * The app's host here: starts its launcher, SplashActivity, under Robolectric (mvn -B test -Dtest=Start),
 * prints what the screen shows and writes it to target/start.png. host() is the host's part, which the tests share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Kept in a static field so host() starts the server only while this is null and later calls
     * reuse it and its port.
     */
    static HttpServer server;

    @Test
    public void start() throws Exception {
        host();
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        System.out.println(shown(splash));
        png(splash, "target/start.png");
    }

    /** Gives the device an id, loads the stand-in question bank and points the app at the server stand-in. */
    static void host() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // A fixed device id makes the licence code see the same device in every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Statements must end with ";" followed by a newline to be split apart; the blank piece
        // after the last one is skipped.
        for (String sql : Files.readString(Paths.get("stubs/bank.sql")).split(";\n")) {
            if (!sql.isBlank()) {
                app.getDaoSession().getDatabase().execSQL(sql);
            }
        }
        if (server == null) {
            // Port 0 lets the system pick a free port, which is why the URL below reads the real
            // one back.
            server = PublisherServer.start(0);
        }
        // Set on every call, even when the server is reused, so the app always reaches the running
        // port.
        ActiveUtils.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The texts of the screen's shown views, one per line. */
    static String shown(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // A hidden view ends its whole branch, so text inside a gone or invisible parent is left
        // out.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too and appear here; empty texts add no line, and
        // depth-first order in child order keeps the lines in layout order.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    static void png(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at exactly 480 by 800 makes the views fill a bitmap of the same
        // size; drawing real pixels depends on the native graphics mode set on the class.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
