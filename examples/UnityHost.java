/*
 * Runs a script of plug-in calls under Robolectric and prints a transcript. run() sets up a host
 * Activity, silences System.out and passes each script line to run(plugin, line). That method does
 * one of three things: it idles the main looper, starts an Activity and names its set window
 * flags, or calls a plug-in method through reflection. After each line, the messages added to
 * UnityPlayer.messages since the previous line are printed, so each message appears once, under
 * the line that caused it or under a later sleep.
 */
import android.app.Activity;
import android.os.Looper;
import android.view.WindowManager;

import com.qcloud.tencentimsdk.TencentImSDKPluginUnity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Unity's part: reads a call file (the "calls" property) and makes each call on the plug-in
 * as Unity's scripts would, printing what the scripts get back. One call a line:
 * "methodName" or "methodName {json}", "sleep N" (lets the main looper run N seconds), or an
 * Activity class name (started as Android would; its window flags are printed). Blank lines and
 * lines starting with # are skipped. Run: mvn -q test -Dtest=UnityHost -Dcalls=examples/session.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /**
     * Captured when the instance is built, before run() swaps System.out, so the transcript still
     * reaches the real standard output while the plug-in's prints are discarded.
     */
    private final PrintStream out = System.out;
    /**
     * Index into UnityPlayer.messages of the next message to print; it is kept across lines, so no
     * message is printed twice.
     */
    private int seen;

    @Test
    public void run() throws Exception {
        // Set before the plug-in is built, so anything reading UnityPlayer.currentActivity, the
        // constructor included, finds a created and set-up Activity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        TencentImSDKPluginUnity plugin = new TencentImSDKPluginUnity();
        // The plug-in's own diagnostics go to the device log, which the scripts don't see.
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        try {
            // The whole file is read up front as UTF-8; a relative path resolves against the
            // working directory, and a missing file throws out of run() after the finally restores
            // System.out.
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/session.txt")), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                // Each line is echoed first, then any failure as "!", then the messages it
                // produced as "<", so a failed call still shows what it sent.
                out.println("> " + line);
                try {
                    run(plugin, line);
                } catch (InvocationTargetException e) {
                    // Method.invoke wraps whatever the plug-in method threw, so the cause is
                    // printed rather than the wrapper.
                    out.println("! " + e.getCause());
                } catch (Exception e) {
                    // Catches the rest, such as a bad sleep count, an unknown class or no matching
                    // method, and the script goes on with the next line.
                    out.println("! " + e);
                }
                while (seen < UnityPlayer.messages.size()) out.println("< " + UnityPlayer.messages.get(seen++));
            }
        } finally {
            System.setOut(out);
        }
    }

    private void run(TencentImSDKPluginUnity plugin, String line) throws Exception {
        // At most two parts, so the argument stays whole with its spaces: "login {"a": 1}" gives
        // "login" and "{"a": 1}".
        String[] parts = line.split("\\s+", 2);
        if (parts[0].equals("sleep")) {
            // idleFor advances the looper clock by N seconds and runs the tasks that fall due;
            // "sleep" with no number leaves parts[1] missing and the exception is printed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(parts[1])));
        } else if (parts[0].contains(".")) {
            // Java method names can't contain a dot, so a dotted word is taken as a class name;
            // asSubclass throws ClassCastException for a class that isn't an Activity.
            Activity activity = Robolectric.buildActivity(Class.forName(parts[0]).asSubclass(Activity.class)).setup().get();
            int flags = activity.getWindow().getAttributes().flags;
            // %08x zero-pads to eight hex digits, so 0x80 prints as 0x00000080.
            StringBuilder names = new StringBuilder(String.format("window flags 0x%08x:", flags));
            for (Field field : WindowManager.LayoutParams.class.getFields()) {
                if (field.getName().startsWith("FLAG_") && field.getType() == int.class) {
                    int flag = field.getInt(null);
                    // Constants with other than exactly one bit are skipped, so every printed name
                    // matches one set bit; getInt(null) works because the constants are static.
                    if (Integer.bitCount(flag) == 1 && (flags & flag) != 0) names.append(' ').append(field.getName());
                }
            }
            out.println("= " + names);
        } else {
            // Text after the name selects the one-argument form and is passed as a String;
            // otherwise the no-argument form is called.
            int arity = parts.length > 1 ? 1 : 0;
            for (Method method : plugin.getClass().getMethods()) {
                if (method.getName().equals(parts[0]) && method.getParameterCount() == arity) {
                    // A one-parameter method whose parameter isn't a String makes invoke throw
                    // IllegalArgumentException, which the caller prints.
                    Object result = arity == 1 ? method.invoke(plugin, parts[1]) : method.invoke(plugin);
                    // Void methods print nothing; a null result prints "= null".
                    if (method.getReturnType() != void.class) out.println("= " + result);
                    return;
                }
            }
            // Reached when no public method, inherited ones included, has this name and parameter
            // count.
            throw new NoSuchMethodException(parts[0] + (arity == 1 ? " with one argument" : " without arguments"));
        }
    }
}
