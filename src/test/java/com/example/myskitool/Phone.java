/*
 * Gives Robolectric a phone: three shadows, installed through @Config on Launch, add an SD card
 * volume, resolve hosts through the JVM and remember requested network callbacks. setUp and wifi
 * set the shared static state and should run before the activity is built. await drives the main
 * looper and answers the remembered callbacks until a condition holds. StandIn runs a stubs/
 * source file as its own Java process on a free loopback port and reads back its output log.
 */
package com.example.myskitool;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The phone's part, for Launch and the tests: an SD card, permissions, the Wi-Fi SSID, the
 * battery, onAvailable for a requested network, and the two stand-ins from stubs/.
 */
public class Phone {

    /** The SD card: a second external volume, as a phone with a card has; none while root is null. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class SdCard extends ShadowContextImpl {
        /**
         * Static, so every shadow instance sees the folder that setUp last stored.
         */
        static File root;

        @Implementation
        @Override
        protected File[] getExternalFilesDirs(String type) {
            File[] phone = super.getExternalFilesDirs(type);
            // The phone's own volume stays first and the card comes second; root /tmp/x/sdcard
            // gives /tmp/x/sdcard/Android/data/com.example.myskitool/files, which setUp also
            // creates.
            return root == null ? phone : new File[] {phone[0], new File(root, "Android/data/com.example.myskitool/files")};
        }
    }

    /** Network.openConnection resolves host names through the JVM. */
    @Implements(Network.class)
    public static class JvmNetwork extends ShadowNetwork {
        @Implementation
        protected InetAddress[] getAllByName(String host) throws IOException {
            return InetAddress.getAllByName(host);
        }
    }

    /** Keeps each requestNetwork callback until the phone says the network is available. */
    @Implements(ConnectivityManager.class)
    public static class Connectivity extends ShadowConnectivityManager {
        /**
         * Shared by all instances: requestNetwork adds to it, networksAvailable drains it and
         * setUp clears it.
         */
        static final List<ConnectivityManager.NetworkCallback> requested = new ArrayList<>();

        @Implementation
        @Override
        protected void requestNetwork(NetworkRequest request, ConnectivityManager.NetworkCallback callback) {
            // Calls super first, so the shadow still keeps its own record of the callback; the
            // copy here only waits for a later onAvailable.
            super.requestNetwork(request, callback);
            requested.add(callback);
        }
    }

    /** An SD card with DCIM and Documents under root, all permissions, a battery, GPS on. */
    public static void setUp(File root) {
        SdCard.root = root;
        // Clears callbacks left by an earlier activity, so none of them is answered in this run.
        Connectivity.requested.clear();
        new File(root, "DCIM").mkdirs();
        new File(root, "Documents").mkdirs();
        new File(root, "Android/data/com.example.myskitool/files").mkdirs();
        // Reports the storage as mounted, so Environment.getExternalStorageState returns
        // MEDIA_MOUNTED.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 87);
        // A sticky broadcast stays stored, so registerReceiver with a null receiver and a battery
        // filter returns this intent at once.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 285));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Joins the Wi-Fi network ssid. */
    public static void wifi(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Attaches Wi-Fi transport to the network that is active now; a network created later does
        // not get these capabilities.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Answers every network that the app requested since the last call; returns how many. */
    public static int networksAvailable() {
        // Copies and clears before calling back, so a callback that requests again inside
        // onAvailable goes into the emptied list for the next call and the loop does not change
        // the list it walks.
        List<ConnectivityManager.NetworkCallback> callbacks = new ArrayList<>(Connectivity.requested);
        Connectivity.requested.clear();
        for (ConnectivityManager.NetworkCallback callback : callbacks) {
            // Every callback gets a fresh shadow Network with id 100.
            callback.onAvailable(ShadowNetwork.newInstance(100));
        }
        return callbacks.size();
    }

    /** Runs the main looper, answering requested networks, until done holds or 20 s pass. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        // The 20 s limit is wall-clock time; on timeout the method returns false rather than
        // throwing.
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            // Runs the tasks that are due, then answers networks, then checks the condition, so
            // each round sees the effects of both.
            shadowOf(Looper.getMainLooper()).idle();
            networksAvailable();
            if (done.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    /** A stand-in from stubs/ on a free loopback port, with its folder and its log of requests. */
    public static class StandIn {
        final File dir;
        final File log;
        final int port;
        final Process process;
        /**
         * Character offset into the log where received() starts; it stays 0 until mark() is
         * called.
         */
        int from;

        StandIn(String name, File dir) throws Exception {
            this.dir = dir;
            dir.mkdirs();
            // Port 0 lets the system pick a free port, which is read and released before the child
            // process binds it.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            log = new File(dir.getParentFile(), name + ".log");
            // Starts java on the single source file stubs/<name>.java with the port and folder as
            // arguments; the path is relative to the working directory. Output and errors go to
            // <name>.log beside dir, e.g. dir /tmp/x/camera gives /tmp/x/Camera.log.
            process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/" + name + ".java",
                    "" + port, dir.getAbsolutePath()).redirectErrorStream(true).redirectOutput(log).start();
            long deadline = System.currentTimeMillis() + 30000;
            // Tries to connect every 100 ms; the first connection that succeeds returns, and the
            // last IOException is thrown after 30 s or once the process has exited.
            while (true) {
                try (Socket socket = new Socket("127.0.0.1", port)) {
                    return;
                } catch (IOException notYet) {
                    if (System.currentTimeMillis() > deadline || !process.isAlive()) throw notYet;
                    Thread.sleep(100);
                }
            }
        }

        String base() {
            return "http://127.0.0.1:" + port;
        }

        /** What it received since the last mark(). */
        String received() {
            try {
                // Re-reads the whole log and drops the first from characters, so received()
                // followed by received() returns the same text twice.
                return Files.readString(log.toPath()).substring(from);
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }

        void mark() throws IOException {
            // Stores the log's current length, so later received() calls return only text written
            // after this point.
            from = Files.readString(log.toPath()).length();
        }

        void stop() throws InterruptedException {
            // Waits after destroy, so the process has ended before stop returns.
            process.destroy();
            process.waitFor();
        }
    }
}
