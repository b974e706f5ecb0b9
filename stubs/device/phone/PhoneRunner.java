// Phone stand-in (test classpath): the game's start command on this machine. Starts the launcher on the phone
// stand-in and plays a script given as system properties:
//   -Dphone.seconds=12                 how long the game runs
//   -Dphone.taps=400,240@6;700,60@9     taps at game coordinates (x,y from the bottom-left of 800x480) at seconds
//   -Dphone.back=@9;@11                presses of Back at seconds
//   -Dphone.actors=@5.5                prints the visible actors of the top stage at seconds
//   -Dphone.keys=D@7+1.5;W@7.5         presses a key (libGDX Input.Keys name) at a second, held for seconds;
//                                      holds may overlap
package phone;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneRunner {
    @Test
    @SuppressWarnings("unchecked")
    public void play() throws Exception {
        Class<? extends AndroidApplication> launcher = (Class<? extends AndroidApplication>) Class.forName(
                System.getProperty("phone.launcher", "com.melvezo.videogame.adventure.kids.AndroidLauncher"));
        double seconds = Double.parseDouble(System.getProperty("phone.seconds", "10"));
        TreeMap<Double, List<Runnable>> script = new TreeMap<>();
        Phone<?>[] phone = new Phone<?>[1];
        for (String tap : split("phone.taps")) {
            String[] at = tap.split("@");
            String[] xy = at[0].split(",");
            float x = Float.parseFloat(xy[0].trim()), y = Float.parseFloat(xy[1].trim());
            add(script, at[1], () -> {
                System.out.println("PHONE tap " + x + "," + y);
                phone[0].tap(x, y);
            });
        }
        for (String back : split("phone.back")) {
            add(script, back.split("@")[1], () -> {
                System.out.println("PHONE back");
                phone[0].back();
            });
        }
        for (String when : split("phone.actors")) {
            add(script, when.split("@")[1], () -> phone[0].printActors());
        }
        for (String key : split("phone.keys")) {
            String[] at = key.split("@");
            String[] time = at[1].split("\\+");
            int code = Input.Keys.valueOf(at[0].trim()); // libGDX's key codes are Android's
            double hold = time.length > 1 ? Double.parseDouble(time[1]) : 0.1;
            add(script, time[0], () -> {
                System.out.println("PHONE key " + at[0].trim() + " down");
                phone[0].keyDown(code);
            });
            add(script, String.valueOf(Double.parseDouble(time[0]) + hold), () -> {
                System.out.println("PHONE key " + at[0].trim() + " up");
                phone[0].keyUp(code);
            });
        }
        phone[0] = Phone.start(launcher);
        for (var entry : script.entrySet()) {
            if (entry.getKey() > seconds) break;
            phone[0].run(Math.max(0, entry.getKey() - phone[0].time()));
            entry.getValue().forEach(Runnable::run);
        }
        phone[0].run(Math.max(0, seconds - phone[0].time()));
        System.out.println("PHONE end after " + seconds + " s");
    }

    private static List<String> split(String property) {
        List<String> items = new ArrayList<>();
        for (String item : System.getProperty(property, "").split(";")) {
            if (!item.isBlank()) items.add(item.trim());
        }
        return items;
    }

    private static void add(TreeMap<Double, List<Runnable>> script, String at, Runnable action) {
        script.computeIfAbsent(Double.parseDouble(at.trim()), k -> new ArrayList<>()).add(action);
    }
}
