package com.example.myskitool;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * MainActivity as a phone runs it, on the camera's Wi-Fi, with the two stand-ins of this test
 * class on loopback and the setting pointing at them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.SdCard.class, Phone.JvmNetwork.class, Phone.Connectivity.class})
public abstract class AppCase {
    static File dir;
    static Phone.StandIn camera;
    static Phone.StandIn server;
    MainActivity activity;
    File sd;
    int fixes;

    @BeforeClass
    public static void startStandIns() throws Exception {
        dir = Files.createTempDirectory("myskitool").toFile();
        camera = new Phone.StandIn("Camera", new File(dir, "camera"));
        server = new Phone.StandIn("SkiServer", new File(dir, "server"));
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        camera.stop();
        server.stop();
    }

    @Before
    public void startPhone() throws IOException {
        for (File folder : new File[] {camera.dir, server.dir}) {
            for (File file : folder.listFiles()) delete(file);
        }
        System.setProperty("myskitool.camera", camera.base());
        System.setProperty("myskitool.server", server.base());
        camera.mark();
        server.mark();
        sd = Files.createTempDirectory(dir.toPath(), "sd").toFile();
        Phone.setUp(sd);
        Phone.wifi("CSR00001");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Lets every request that the test started report, so that none reports into the next test. */
    @After
    public void letRequestsEnd() throws InterruptedException {
        await(() -> !requestRunning());
    }

    static void delete(File file) {
        File[] inside = file.listFiles();
        if (inside != null) for (File each : inside) delete(each);
        file.delete();
    }

    /** Lets the one-second loop run seconds times. */
    void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    boolean await(BooleanSupplier done) throws InterruptedException {
        return Phone.await(done);
    }

    /** Ticks until the loop starts a flow, then runs it to its end. */
    void flow() throws InterruptedException {
        while (activity.loopCounter % activity.loopInterval != 0) tick(1);
        tick(1);
        await(() -> !activity.flowActive && settled());
    }

    /** No request runs or waits for its network, each result is handed over, and no NetworkFragment is busy. */
    boolean settled() {
        if (requestRunning()) return false;
        shadowOf(Looper.getMainLooper()).idle();
        if (requestRunning() || !Phone.Connectivity.requested.isEmpty()) return false;
        for (NetworkFragment fragment : fragments()) {
            if (fragment.mDownloading) return false;
        }
        return true;
    }

    static boolean requestRunning() {
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getClass().getEnclosingClass() == NetworkFragment.class);
    }

    /** The NetworkFragments that onCreate made, in the order it made them. */
    List<NetworkFragment> fragments() {
        List<NetworkFragment> list = new ArrayList<>();
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NetworkFragment) list.add((NetworkFragment) fragment);
        }
        return list;
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    int color(int id) {
        return ((ColorDrawable) view(id).getBackground()).getColor();
    }

    File cameraClip(String folder, String name, int bytes) throws IOException {
        File file = new File(camera.dir, folder + "/" + name);
        file.getParentFile().mkdirs();
        byte[] data = new byte[bytes];
        for (int i = 0; i < bytes; i++) data[i] = (byte) (i * 31 + name.hashCode());
        Files.write(file.toPath(), data);
        return file;
    }

    void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    String read(File file) throws IOException {
        return Files.readString(file.toPath());
    }

    /** A GPS fix at lat, lon going speed m/s. */
    void fix(double lat, double lon, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setSpeed(speed);
        location.setAccuracy(3);
        fixes++;
        location.setTime(System.currentTimeMillis() + fixes * 3000);
        location.setElapsedRealtimeNanos(fixes * 3000000000L);
        shadowOf((LocationManager) activity.getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
