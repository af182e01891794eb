package com.evnovik.bestwealth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.model.UserModel;
import com.evnovik.bestwealth.server.StandInServer;
import com.evnovik.bestwealth.util.GsonUtil;
import com.evnovik.bestwealth.util.PreferencesUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app the way a person would: follows the activities it starts, waits for replies, reads texts, saves PNGs. */
public final class Screen {
    private static Activity current;

    private Screen() {}

    /** Runs the main looper until the condition holds (requests run on other threads) or ten seconds pass. */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Lets the replies in flight arrive: runs the main looper for a while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The next activity of the app's own that it started (system screens such as permission requests are passed over). */
    public static Intent nextStarted() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && (next.getComponent() == null
                        || !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                return next;
            }
        }
        return next;
    }

    /** Waits for the next activity that the app starts, and opens it as the system would. */
    public static Activity follow() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        if (next[0] == null) {
            throw new AssertionError("the app started no activity");
        }
        return open(next[0]);
    }

    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(cls, intent).setup().get();
            return current;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the program as a person does on a later run (the guide already seen) and returns its main screen. */
    public static Activity startApp() {
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "isFirst", true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch);
        return follow();
    }

    /** Signs a member in as the app itself keeps a login: the stand-in's /login reply handed to UserEntity.create. */
    public static UserEntity signIn(String account, String password) {
        try {
            HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT + "/login").openConnection();
            post.setDoOutput(true);
            post.getOutputStream().write(("account=" + URLEncoder.encode(account, "UTF-8")
                    + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            try (InputStream in = post.getInputStream()) {
                UserModel.Result reply = GsonUtil.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), UserModel.Result.class);
                return UserEntity.create(reply.getDataBody().getJsonData(), reply.getDataBody().getToken());
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity opened last. */
    public static Activity current() {
        return current;
    }

    public static List<String> visibleTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** Waits until the activity shows a view with this text. */
    public static boolean waitForText(Activity activity, String text) {
        return waitFor(() -> visibleTexts(activity).contains(text));
    }

    /** The shown view whose text this is (a button a person finds by its label), or null. */
    public static View viewWithText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        // a word laid over a control that is gone is sized to nothing (0dp, aligned on the control): not shown
        boolean sizedToNothing = view.isLaidOut() && (view.getWidth() == 0 || view.getHeight() == 0);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && !sizedToNothing) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Needs graphicsMode=NATIVE (robolectric.properties): then View.draw paints real pixels. */
    public static File save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
