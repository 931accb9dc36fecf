package com.example.myskitool;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs MainActivity for -Dseconds (30 by default) on the camera's Wi-Fi,
 * against the two stand-ins from stubs/, printing the on-screen log as it grows, and saves the
 * screen as target/screen.png. Run it with: mvn -B -q test -Dtest=Launch -Dseconds=30
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Phone.SdCard.class, Phone.JvmNetwork.class, Phone.Connectivity.class})
public class Launch {

    @Test
    public void run() throws Exception {
        File dir = Files.createTempDirectory("myskitool").toFile();
        File clips = new File(dir, "camera/100GOPRO");
        clips.mkdirs();
        Random random = new Random();
        for (int i = 1; i <= 2; i++) {
            byte[] clip = new byte[200000];
            random.nextBytes(clip);
            Files.write(new File(clips, "GX01000" + i + ".MP4").toPath(), clip);
            // Each .LRV holds the first 50000 of its .MP4's 200000 random bytes, so i = 1 gives
            // 100GOPRO/GX010001.MP4 with GL010001.LRV.
            Files.write(new File(clips, "GL01000" + i + ".LRV").toPath(), java.util.Arrays.copyOf(clip, 50000));
        }
        Phone.StandIn camera = new Phone.StandIn("Camera", new File(dir, "camera"));
        Phone.StandIn server = new Phone.StandIn("SkiServer", new File(dir, "server"));
        System.setProperty("myskitool.camera", camera.base());
        System.setProperty("myskitool.server", server.base());
        Phone.setUp(new File(dir, "sdcard"));
        Phone.wifi("CSR00001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView intro = activity.findViewById(R.id.intro_text);
        String shown = "";
        for (int second = 0; second < Integer.getInteger("seconds", 30); second++) {
            long end = System.currentTimeMillis() + 1000;
            // Waits one real second while Phone.await keeps idling the looper and answering
            // requested networks, so replies from other threads can land.
            Phone.await(() -> System.currentTimeMillis() >= end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            String text = intro.getText().toString();
            // When the text still ends with what was printed before, only the part in front of it
            // is new: if shown is "b" and text is "ab", only "a" is printed.
            System.out.print(text.endsWith(shown) ? text.substring(0, text.length() - shown.length()) : text);
            shown = text;
        }
        try {
            View screen = activity.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("\nScreen saved as target/screen.png");
        } catch (Throwable e) {
            System.out.println("\nNo picture of the screen: " + e);
        }
        System.out.println("Camera stand-in received:\n" + camera.received() + "Ski server received:\n" + server.received());
        camera.stop();
        server.stop();
    }
}
