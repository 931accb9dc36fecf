/*
 * Runs a phone-side controller that watches GPS fixes to start and stop a camera's recording as a
 * boat runs a course, and moves the camera's recent video files to a server. A Handler tick in
 * onResume fires every delay milliseconds, and on ticks where no chain is active and loopCounter
 * is a multiple of loopInterval it starts a chain of network steps. Each step's result comes back
 * through updateFromDownload, which picks the next step: camera status, server settings, camera
 * media list, posted check, file load, then file post. Every step runs on its own NetworkFragment,
 * whose mDownloading flag serves as a busy lock that finishDownloading or clearFrag clear.
 * flowActive marks a running chain and flowStops clears it, the recentFiles table tracks each
 * file's load and post status, and the GPS listener leaves record requests that the tick turns
 * into camera commands when synchronizedRecord is set.
 */
package com.example.myskitool;
import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DownloadCallback. Each NetworkFragment hands its result back through
 * updateFromDownload together with a downloadLocation string. That string names the step that
 * finished and selects the branch that decides what runs next.
 */
public class MainActivity extends FragmentActivity implements DownloadCallback {

    /**
     * Fetched again on every onResume. wifiTest reads it, so it stays null until the first
     * onResume.
     */
    private WifiManager wifiManager;
    /**
     * Sticky battery-changed intent captured in onResume. The tick reads its temperature extra, so
     * the value is a snapshot from the last onResume rather than a live reading.
     */
    Intent intent;
    /**
     * Phone battery temperature in degrees Celsius: the intent's value in tenths divided by 10, so
     * 312 becomes 31.2. It is sent to the server at the end of every camera-status query.
     */
    float batTemp;
    /**
     * Battery service that supplies the phone's charge percentage for batLevel.
     */
    BatteryManager bm;
    private List<ScanResult> scanResults = new ArrayList<ScanResult>();
    /**
     * Reset to empty at the end of every tick.
     */
    private String scanList = "";
    private TextView mStatusText;

    // wifi stuff
    private Context mContext;
    /**
     * Transport filter for WiFi networks, built once in initNetworkObjects and handed to
     * requestNetwork by setToWiFiData.
     */
    private NetworkRequest mWiFiRequest;
    /**
     * Obtained lazily in initNetworkObjects, which onCreate calls last. getMySSID,
     * isCameraConnected and the network helpers all dereference it, so none of them may run before
     * that point.
     */
    private ConnectivityManager connMgr;
    /**
     * Transport filter for cellular networks, built once and used by setToMobileData.
     */
    private NetworkRequest mMobileRequest;
    /**
     * Its onAvailable starts whichever camera-side fragment is named in wifiDataFrag, on the WiFi
     * network just granted.
     */
    private ConnectivityManager.NetworkCallback mWifiNetworkCallback;
    /**
     * Its onAvailable starts whichever server-side fragment is named in mobileDataFrag, on the
     * cellular network just granted.
     */
    private ConnectivityManager.NetworkCallback mMobileNetworkCallback;
    /**
     * Registered for the system default network. On every new default it binds the whole process
     * to that network.
     */
    private ConnectivityManager.NetworkCallback mDefaultNetworkCallback;
    /**
     * Last network that any WiFi callback reported, including the network passed to onLosing and
     * onLost. setToWiFiData only logs it.
     */
    private Network mWifiNetwork;
    /**
     * Last network that any mobile callback reported. setToMobileData checks it only to decide
     * whether to log a stop, and serverCallMobile reads its capabilities.
     */
    private Network mMobileNetwork;
    /**
     * Each NetworkFragment runs one kind of request. Its mDownloading flag is the busy lock:
     * actOnFragment refuses a new request while the flag is set, and finishDownloading or
     * clearFrag clear it when the step ends.
     */
    private NetworkFragment mNetFragGetServer;
    /**
     * Fetches a bitmap. The QR speed buttons use it, and the result is shown in mQrView and kept
     * for PostPic.
     */
    private NetworkFragment mNetFragLoadPic;
    /**
     * Uploads the current file pair or the log file. The PostFile branch of updateFromDownload
     * reads its returnMessage to mark the row posted or postError.
     */
    private NetworkFragment mNetFragPostFile;
    /**
     * Uploads the bitmap most recently loaded by LoadPic.
     */
    private NetworkFragment mNetFragPostPic;
    /**
     * Downloads one file from the camera. Its URL is rebuilt for each file from fileUrlBase and
     * the folder-and-name part of the chosen row.
     */
    private NetworkFragment mNetFragLoadFile;
    // NetworkFragments used to execute network ops.
    // Keep a reference to the NetworkFragment which owns the AsyncTask object
    // that is used to execute network ops.
    private NetworkFragment mNetFragFilePostedCheck;
    /**
     * Lists a camera folder as HTML. processGoProFiles pulls the link targets out of the reply.
     */
    private NetworkFragment mNetFragGetGpFiles;
    // Keep a reference to the current active fragment
    private NetworkFragment mNetFragGetGpMedia;
    // NetworkFragments used to execute network ops.
    private NetworkFragment mNetFragGetGpStatus;
    /**
     * Sends one camera control URL at a time. updateFragmentUrl rewrites its URL before each send,
     * and its mDoContinue and mType fields tell the Relay branch of updateFromDownload and
     * moreToRelay how to carry on.
     */
    private NetworkFragment mNetFragRelayGpComm;
    /**
     * These hold the field name of the fragment waiting on a network switch, set just before
     * setToMobileData or setToWiFiData is called.
     */
    // URLs which will NetworkFragment downloads
    private String mobileDataFrag = "";
    /**
     * When a request must wait for a WiFi network, actOnFragment stores the fragment's field name
     * here. The WiFi callback starts the matching fragment and empties the value, so a later
     * network event does not start it a second time. A busy fragment leaves the name in place.
     */
    private String wifiDataFrag = "";
    // Current command to send to camera
    private String relayCommand = "http://10.5.5.9/gp/gpControl/command/set_mode?p=1001";
    /**
     * Queue slots for newSplitFlow. processServer_isRelay fills relayCommandServer. moreToRelay
     * empties the slot that matches the relay fragment's mType, then picks the next non-empty slot
     * in the order record on, record off, server.
     */
    private String relayCommandServer = "";
    private String relayCommandLocal = "";
    private String relayCommandRecordOn = "";
    private String relayCommandRecordOff = "";
    /**
     * Base of the server settings request. updateFragmentUrl appends either the camera-status
     * query in statusSettings or a WiFi, Lake and BoatPos query when no camera is connected.
     */
    private String serverUrlBase = "https://server.example/skistream?NodeJS=NodeJS&phone=0";
    /**
     * Query string built from the camera's status JSON by processGoProSettings. It is empty when
     * the camera type is not one of the three handled models.
     */
    private String statusSettings = "";
    /**
     * Camera URL that returns the media list JSON read by processGoProMediaList.
     */
    private String goProMediaList = "http://10.5.5.9:8080/gp/gpMediaList";
    /**
     * Base and starting suffix for the posted-check request. For each file, processRecentFiles
     * passes a new suffix and the stored base is kept.
     */
    private String serverCheckLoadedBase = "https://server.example/skistream?AndroidGP=AndroidGP";
    private String serverCheckLoadedExt = "&FileGP=113GOPROGL012965.LRV";

    private String pictureUrl = "https://server.example/GoProImage.JPG";
    private String pictureUrl1 = "https://server.example/ski/Club/QRCodes/28.6-26.7mph(46-43).jpg";
    private String pictureUrl2 = "http://10.5.5.9:8080/videos/DCIM/113GOPRO/GL012560.LRV";
    private String uploadPictureUrl = "https://server.example/skistream";
    /**
     * LoadFile URLs are fileUrlBase plus a folder-and-file suffix. fileUrlExt is only the starting
     * suffix and the default used by the menu's GetAllFiles item.
     */
    private String fileUrlBase = "http://10.5.5.9:8080/videos/DCIM/";
    private String fileUrlExt = "113GOPRO/GL012561.LRV";
    private String uploadFileUrl = "https://server.example/skistream";

    public File[] media = null;
    /**
     * MySkiTool2 folders on slot 1 (the DCIM folder under getSD_Root) and slot 0 (the app's files
     * folder). onCreate sets both and creates only the slot-1 folder.
     */
    public File mediaStorageDirExt = null;
    public File mediaStorageDirInt = null;
    /**
     * Test-file paths inside those folders. Several methods also reuse mediaStorageDirExtFile as a
     * scratch File, so after any call it holds whichever path was checked last.
     */
    public File mediaStorageDirExtFile = null;
    public File mediaStorageDirIntFile = null;
    /**
     * Video paths. onCreate replaces slot 1 with the DCIM folder under getSD_Root, and
     * setFragFiles and isFileLoaded place .MP4 and .LRV files in slot 1's MySkiTool2.
     */
    public File[] mediaStorageDirA = null;
    /**
     * Text paths. onCreate replaces slot 1 with the Documents folder under getSD_Root.
     * setFragFiles puts .TXT and .LOG files there, and logLocation points at LogFile.TXT in it.
     */
    public File[] mediaStorageDirT = null;
    /**
     * Body text most recently read by sendToServer, at most 20000 characters.
     */
    private String mReturnText = "";

    /**
     * Version tag sent to the server at the end of every status query and shown in the idle-tick
     * log lines.
     */
    private String mVersionSet = "08-28-23-Rev0.1";

    // Keys for server Set commands
    // Mobile Data gets Empty File and fills with serverCommands text//
    private String[] serverCommands = {
            "GoProName:",
            "GoProSpeed:",
            "GoProRope:",
            "EwscdName:",
            "EwscdSpeed:",
            "EwscdRope:",
            "GoProRequestMP4:",
            "GoProSanction:",
            "GoProFileTypeTarget:",
            "GoProFileAge:",
            "GoProFileSize:",
            "GoProCommand:",
            "EwscdEvent:"
    };
    /**
     * One slot per entry of serverCommands, in the same order, plus one extra slot that
     * processServer_isRelay never fills, so it stays null. processGoProMediaList copies all
     * serverValues.length slots into recentFiles columns 7 onward. The 13 commands give 14 slots,
     * which land in columns 7 to 20, within the 25 columns of recentFiles; adding commands beyond
     * 18 would run past column 24.
     */
    private String[] serverValues = new String[serverCommands.length + 1];
    /**
     * Short camera summary "N-<lens>,S-<stabilization>" built by the settings parsers.
     * processRecentFiles copies it into the CameraSet field of each file's text record.
     */
    private String cameraSet = "";

    /**
     * Created during construction, so it posts to the main thread's looper. The tick and every
     * view update it triggers therefore run on the main thread.
     */
    Handler handler = new Handler();
    Handler gpsHandler = new Handler();

    /**
     * Tick period in milliseconds. It is also the delay before the first tick after onResume.
     */
    int delay = 1000;

    /**
     * Selects between the two step chains. originalFlow is fixed from newSplitFlow when the
     * activity is built, so changing newSplitFlow later leaves originalFlow as it was, and both
     * could then be true or both false.
     */
    boolean newSplitFlow = false;
    boolean originalFlow = !newSplitFlow;
    //Boolean vars
    boolean mDownloading = false;

    /**
     * Set by the Camera Off button. The next tick sends the sleep command if the camera is
     * connected and clears the flag either way, so a press made while the camera is disconnected
     * is dropped.
     */
    boolean powerOffCamera = false;
    /**
     * When true, the tick reboots the app once loopCounter reaches loopRestartTarget, and does so
     * on every tick from then on until the relaunch takes over.
     */
    boolean restartOnTargetLoop = false;
    // UI buttons active
    boolean checkServer = true;
    /**
     * Allows work without camera WiFi. With an empty SSID the tick still asks the server, a
     * deferred (postLater) row can be chosen for posting, and prePostFile posts the file instead
     * of deferring it.
     */
    boolean postMobile = false;
    /**
     * When true, camera requests wait for a WiFi network granted through setToWiFiData instead of
     * starting at once.
     */
    boolean forceWifi = false;
    /**
     * Trick mode narrows the course-cleared band and widens the gate bands and trigger offsets. It
     * also lowers the minimum speed to 8.5 mph and drops the cleared-course requirement for Record
     * On.
     */
    boolean trickMode = false;
    boolean postLog = false;
    /**
     * One-shot flag. The next idle tick scans the phone's MySkiTool2 folder into recentFiles and
     * then clears it.
     */
    boolean loadRecent = false;
    /**
     * While true, ticks skip the chain restart and run the storage test instead, which writes a
     * file to the slot-1 MySkiTool2 folder.
     */
    boolean initMedia = false;
    /**
     * When true, the chain asks the server after camera status and checks each file's posted
     * state. When false, it goes straight from camera status to the media list, and from a chosen
     * file to loadFile.
     */
    boolean serverConnect = true;
    // WiFi Reconnect processing//
    boolean updateWiFi = false;
    /**
     * True while a step chain runs. The tick starts a new chain, and runs its idle work (record
     * requests, battery log, loadRecent), only while this is false. flowStops is the usual way it
     * is cleared.
     */
    boolean flowActive = false;
    boolean clearLog = false;
    /**
     * Set when processRecentFiles picks a file. The next run that finds no file refreshes the
     * recent-files spinner and clears it.
     */
    boolean updateSpinner = false;
    /**
     * Recording state reported by the camera through status key 8, updated only by the settings
     * parsers. It blocks CheckRecent and gates Record On.
     */
    boolean recordingStatus = false;
    /**
     * Enables GPS-driven recording decisions. The server can switch it with the phoneGpsOff and
     * phoneGpsOn commands.
     */
    boolean phoneGpsOn = true;
    /**
     * Per-pass guards. An on request is sent once until the boat is outside both 55 points again,
     * and an off request is sent once per on.
     */
    boolean phoneRecordOnSent = false;
    boolean phoneRecordOffSent = false;
    boolean phoneRecordOffResetSent = false;
    /**
     * Copies of loopCounter from the last tick that saw the camera recording, or not recording.
     * The trick-mode wait compares loopCounter with recordingStatusTrueCount + 20.
     */
    int recordingStatusTrueCount = 0;
    int recordingStatusFalseCount = 0;
    /**
     * Set once the boat is beyond a gate by more than courseClearedOffset. Outside trick mode,
     * Record On needs it, and a sent Record On clears it.
     */
    boolean phoneRecordCleared = false;
    /**
     * When true, the GPS listener only sets processRecordOn or processRecordOff, and the tick
     * sends the command through processRecordRequest. When false, the listener sends the shutter
     * command itself and first waits for busy server-side fragments.
     */
    boolean synchronizedRecord = true;
    /**
     * Pending record requests for the tick. Off is served before On, and each request is cleared
     * only once its command goes to a connected camera.
     */
    boolean processRecordOn = false;
    boolean processRecordOff = false;
    /**
     * Log text that goes with the pending request.
     */
    String recordMessage = "";
    /**
     * Speed in mph at the last record decision, used in the log messages.
     */
    float locationSpeed = 0;
    /**
     * When true, adds file listings and raw JSON to the on-screen log.
     */
    boolean verboseLog = false;
    /**
     * Ticks between chain restarts, cycled 3, 6, 9 by its button. A chain starts only on ticks
     * where loopCounter % loopInterval is 0.
     */
    int loopInterval = 3;
    /**
     * Tick count since the activity was created. It is incremented at the end of each tick and
     * shown in mLoopCounter.
     */
    int loopCounter = 0;
    int wifiCounter = 0;
    int loopRestartTarget = 0;
    /**
     * Time in milliseconds when prePostFile last prepared a post.
     */
    long mLoadStart = 0;
    /**
     * Count of consecutive refused Server requests; actOnFragment reboots the app when it reaches
     * 30. serverJustBusy marks that a run of refusals is in progress.
     */
    int serverBusyCount = 0;
    boolean serverJustBusy = false;
    /**
     * Phone battery charge in percent, refreshed on onResume and on each idle tick.
     */
    int batLevel = 100;
    /**
     * Current tick runnable. onPause removes it from handler.
     */
    Runnable runnable;

    // GPS Info
    private LocationProvider mProvider;
    /**
     * Obtained in onCreate. Location updates in this class come from mLocationManager instead.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private LocationManager mLocationManager;
    /**
     * Fix from the previous callback, used only to tell the direction of travel.
     */
    private Location priorLocation;
    /**
     * Speed in metres per second when Record On was last decided. Outside trick mode, recording
     * stops once speed drops below 70 percent of it, so 12 m/s stops below 8.4 m/s. Before any
     * Record On it is 0, so that test cannot pass.
     */
    private float recordOnSpeed;
    /**
     * Location listener retrieve location changes by gps and network. We note all changes here and start nessessary
     * location based services.
     */
    private final LocationListener mGpslistener = new LocationListener() {

        // Runs on each GPS fix; onResume asks for fixes at least 2000 ms and 1 m apart. It picks
        // the lake whose course line is nearest, loads that lake's gate and 55 points, labels the
        // boat's position along the course for display, and places start and stop triggers on the
        // end of the course the boat is at. When phoneGpsOn is set it then decides Record On or
        // Record Off. With synchronizedRecord it only leaves a request for the tick; otherwise it
        // sends the shutter command itself through the relay fragment.
        @Override
        public void onLocationChanged(Location location) {

            // Course position flags for this fix. All start false and are set below according to
            // the lake's orientation.
            boolean beforeNorth55 = false;
            boolean beforeNorthGateOffset = false;
            boolean afterNorthGateOffset = false;
            boolean beforeNorthGateExitOffset = false;
            boolean afterNorthGateExitOffset = false;

            boolean afterSouthGate = false;
            boolean beforeSouthGateOffset = false;
            boolean afterSouthGateOffset = false;
            boolean beforeSouthGateExitOffset = false;
            boolean afterSouthGateExitOffset = false;

            boolean afterNorthGate = false;
            boolean beforeSouth55 = false;

            // Band widths around the gates, set below as fractions of the gate-to-gate span.
            double gateLatOffsetBefore = 0.0;
            double gateLonOffsetBefore = 0.0;
            double gateLatOffsetAfter = 0.0;
            double gateLonOffsetAfter = 0.0;

            double locationLat = location.getLatitude();
            double locationLon = location.getLongitude();

            // On the first fix the prior location is the fix itself, so both direction flags come
            // out false.
            if ( priorLocation == null) {
                priorLocation = location;
            }

            double priorLat = priorLocation.getLatitude();
            double priorLon = priorLocation.getLongitude();

            // directionNS is true when latitude fell since the last fix, and directionEW is true
            // when longitude rose. An unchanged coordinate gives false.
            boolean directionNS = priorLat > locationLat ? true : false;
            boolean directionEW = priorLon < locationLon ? true : false;

            // Stored now so that the next fix compares against this one.
            priorLocation = location;

            // The lake index defaults to STILLWATER. The comparisons below replace it only with a
            // strictly nearer lake.
            int lakeNum = STILLWATER;//default stillwater

            //find lake with the closest start gate
            double distance = distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[STILLWATER], northGatelon_A[STILLWATER], STILLWATER);
            lake = "Stillwater";


            // Each test switches to a lake only when its line distance is strictly smaller, so a
            // tie keeps the earlier choice. When the fix is more than 0.1 degree from every lake's
            // north 55 point, all distances are 100000 and STILLWATER stays selected.
            if (distance > distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[SHORTLINE], northGatelon_A[SHORTLINE], SHORTLINE)) {
                distance = distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[SHORTLINE], northGatelon_A[SHORTLINE], SHORTLINE);
                lake = "Shortline";
                lakeNum = SHORTLINE;
            }
            if (distance > distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[LAKE3], northGatelon_A[LAKE3], LAKE3)) {
                distance = distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[LAKE3], northGatelon_A[LAKE3], LAKE3);
                lake = "Lake3";
                lakeNum = LAKE3;
            }
            if (distance > distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[STILLWATER], northGatelon_A[STILLWATER], STILLWATER)) {
                distance = distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[STILLWATER], northGatelon_A[STILLWATER], STILLWATER);
                lake = "Stillwater";
                lakeNum = STILLWATER;
            }
            if (distance > distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[RWS], northGatelon_A[RWS], RWS)) {
                distance = distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[RWS], northGatelon_A[RWS], RWS);
                lake = "RedwoodShores";
                lakeNum = RWS;
            }
            if (distance > distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[LZ], northGatelon_A[LZ], LZ)) {
                distance = distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[LZ], northGatelon_A[LZ], LZ);
                lake = "LiquidZone";
                lakeNum = LZ;
            }
            if (distance > distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[LAKE2], northGatelon_A[LAKE2], LAKE2)) {
                distance = distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[LAKE2], northGatelon_A[LAKE2], LAKE2);
                lake = "Lake2";
                lakeNum = LAKE2;
            }

            // Shows the chosen lake on the second page.
            mSecondSSID.setText("Lake: " + lake);

            //define course positions according to lake defined above
            north55lat = north55lat_A[lakeNum];
            // Copies the chosen lake's eight points into the working fields. The offset and
            // trigger code below reads them, and the triggers they produce carry over to later
            // fixes.
            northGatelat = northGatelat_A[lakeNum];
            southGatelat = southGatelat_A[lakeNum];
            south55lat = south55lat_A[lakeNum];
            north55lon = north55lon_A[lakeNum];
            northGatelon = northGatelon_A[lakeNum];
            southGatelon = southGatelon_A[lakeNum];
            south55lon = south55lon_A[lakeNum];
            //flag for NS or EW oriented course, true for NS
            boolean lakeTypeNS = true;
            // RWS and LZ courses run east–west, so for those lakes every comparison below switches
            // from latitude to longitude.
            if ( (lakeNum == RWS) || (lakeNum == LZ) ){
                lakeTypeNS = false;
            }

            //offsets are fractions of the gate-to-gate length
            if (lakeTypeNS) {
                // Course-cleared band beyond each gate, set as a fixed fraction of the
                // gate-to-gate span. For Shortline the span is 0.002334 degrees, giving about
                // 0.000856 degrees normally and 0.000315 in trick mode. The span is positive for
                // every lake in the tables.
                courseClearedOffset = (northGatelat - southGatelat) * 0.3667953667953668;
                if ( trickMode){
                    courseClearedOffset = (northGatelat - southGatelat) * 0.13513513513513514;
                }
            }else {//EW course
                courseClearedOffset = (northGatelon - southGatelon) * 0.3667953667953668;
                if ( trickMode){
                    courseClearedOffset = (northGatelon - southGatelon) * 0.13513513513513514;
                }

            }

            //course relative gps locations, offsets are relative to length of the gate
             gateLatOffsetBefore = (northGatelat - southGatelat) * 0.46332046332046334;
            // The before offset reaches outward past a gate, and the after offset reaches inward
            // toward the course; trick mode uses larger fractions. For Shortline these come to
            // about 0.001081 and 0.000703 degrees normally.
            if (trickMode) { gateLatOffsetBefore = (northGatelat - southGatelat) * 0.637065637065637; }
             gateLatOffsetAfter = (northGatelat - southGatelat) * 0.30115830115830117;
            if (trickMode) { gateLatOffsetAfter = (northGatelat - southGatelat) * 0.4247104247104247;}

             // Longitude offsets are computed for every lake but are read only on the east–west
             // courses.
             gateLonOffsetBefore = (northGatelon - southGatelon) * 0.46332046332046334;
            if (trickMode) { gateLonOffsetBefore = (northGatelon - southGatelon) * 0.637065637065637; }
             gateLonOffsetAfter = (northGatelon - southGatelon) * 0.30115830115830117;
            if (trickMode) { gateLonOffsetAfter = (northGatelon - southGatelon) * 0.4247104247104247; }

            // North–south course. A fix is inside a gate's band when both of that gate's before
            // and after flags are false. For the north gate the band runs from gate − 0.5×after to
            // gate + 1.5×before, which on Shortline is about 38.435050 to 38.437023.
            if ( lakeTypeNS ){

                //North or South positions
                beforeNorth55 = locationLat > (north55lat + gateLatOffsetBefore) ? true : false;
                beforeSouth55 = locationLat < (south55lat - gateLatOffsetBefore) ? true : false;
                beforeNorthGateOffset = locationLat > (northGatelat + gateLatOffsetBefore * 1.5)? true : false;
                afterNorthGateOffset = locationLat < (northGatelat - gateLatOffsetAfter * 0.5 ) ? true : false;
                // On a north-to-south pass the exit gate is the south gate, so the exit flags use
                // southGatelat with the same band shape.
                beforeNorthGateExitOffset = locationLat > (southGatelat + gateLatOffsetBefore * 1.5) ? true : false;
                afterNorthGateExitOffset = locationLat < (southGatelat - gateLatOffsetAfter * 0.5) ? true : false;
                // South-to-north flags mirror the above. The entry gate is the south gate, and its
                // band extends 1.5×before to the south and 0.5×after to the north.
                beforeSouthGateOffset = locationLat < (southGatelat - gateLatOffsetBefore* 1.5) ? true : false;
                afterSouthGateOffset = locationLat > (southGatelat + gateLatOffsetAfter * 0.5) ? true : false;
                beforeSouthGateExitOffset = locationLat < (northGatelat - gateLatOffsetBefore * 1.5) ? true : false;
                afterSouthGateExitOffset = locationLat > (northGatelat + gateLatOffsetAfter * 0.5) ? true : false;
                // Plain side-of-gate tests with no band.
                afterNorthGate = locationLat < northGatelat ? true : false;
                afterSouthGate = locationLat > southGatelat ? true : false;

            }else{//East-West lake

                // East–west course: the same tests on longitude. In the tables the N-named points
                // have the larger longitude, so they form the east end and play the role the north
                // end plays above.
                beforeNorth55 = locationLon > (north55lon + gateLonOffsetBefore) ? true : false;
                beforeSouth55 = locationLon < (south55lon - gateLonOffsetBefore) ? true : false;
                beforeNorthGateOffset = locationLon > (northGatelon + gateLonOffsetBefore * 1.5)? true : false;
                afterNorthGateOffset = locationLon < (northGatelon - gateLonOffsetAfter * 0.5) ? true : false;
                beforeNorthGateExitOffset = locationLon > (southGatelon + gateLonOffsetBefore * 1.5) ? true : false;
                afterNorthGateExitOffset = locationLon < (southGatelon - gateLonOffsetAfter * 0.5) ? true : false;
                beforeSouthGateOffset = locationLon < (southGatelon - gateLonOffsetBefore* 1.5) ? true : false;
                afterSouthGateOffset = locationLon > (southGatelon + gateLonOffsetAfter * 0.5) ? true : false;
                beforeSouthGateExitOffset = locationLon < (northGatelon - gateLonOffsetBefore * 1.5) ? true : false;
                afterSouthGateExitOffset = locationLon > (northGatelon + gateLonOffsetAfter * 0.5) ? true : false;
                afterNorthGate = locationLon < northGatelon ? true : false;
                afterSouthGate = locationLon > southGatelon ? true : false;

            }

            // Writes the four main flags to standard output; nothing reads them back.
            System.out.print(" bn55:" + beforeNorth55 + " bs55:" + beforeSouth55 + " aNG:" + afterNorthGate + " aSG:" + afterSouthGate + " ");
            
            // Chooses the labelling. The north-to-south labels apply when latitude fell on a
            // north–south course or longitude rose on an east–west one. Every other case uses the
            // south-to-north labels, including the first fix and any fix with no movement.
            if ( (lakeTypeNS && directionNS) || (!lakeTypeNS && directionEW) ) {

                // Order sets priority: drop zones first, then the gate bands, then the stretches
                // between them. The first matching test names the position.
                if (beforeNorth55) {
                    boatPos = "NorthDrop";

                }else if (beforeSouth55) {
                    boatPos = "SouthDrop";

                }else if ( !beforeNorthGateOffset && !afterNorthGateOffset ){
                    boatPos = "NSPreGate";
                }else if ( !beforeNorthGateExitOffset && !afterNorthGateExitOffset ){
                    boatPos = "NSPreGateExit";
                }else if ( beforeNorthGateOffset ) {
                    boatPos = "NSDropToPreGate";
                }else if ( afterNorthGateOffset && beforeNorthGateExitOffset ) {
                    boatPos = "NSMidCourse";
                }else if ( afterNorthGateExitOffset ) {
                    boatPos = "NSPreGateExitToDrop";
                }else{
                    boatPos = "NA";
                }
                
            }else{ //assume not ( (lakeTypeNS && directionNS) || (!lakeTypeNS && directionEW) ) 

                // Mirror order for the other direction, with the south drop zone tested first.
                if (beforeSouth55) {
                    boatPos = "SouthDrop";

                }else if (beforeNorth55) {
                    boatPos = "NorthDrop";

                }else if ( !beforeSouthGateOffset && !afterSouthGateOffset ){
                    boatPos = "SNPreGate";
                }else if ( !beforeSouthGateExitOffset && !afterSouthGateExitOffset ){
                    boatPos = "SNPreGateExit";
                }else if ( beforeSouthGateOffset ) {
                    boatPos = "SNDropToPreGate";
                }else if ( afterSouthGateOffset && beforeSouthGateExitOffset ) {
                    boatPos = "SNMidCourse";
                }else if ( afterSouthGateExitOffset ) {
                    boatPos = "SNPreGateExitToDrop";
                }else{
                    boatPos = "NA";
                }
            }


            // The direction field now shows the course position. The settings parsers later
            // overwrite it with camera-derived text.
            mSecondDirection.setText(boatPos);

            // show position and speed
            String message = boatPos;
            // Converts metres per second to miles per hour with ×3600/1609.34, so 10 m/s shows as
            // about 22.37.
            message += "Speed(mph):" + location.getSpeed() * 3600.0F / 1609.34F + " " + locationLat + " " + locationLon;

            // Below 6.1 m/s (about 13.6 mph) the label gets a Slow suffix. The screen texts are
            // already set by this point, so only later uses of boatPos, such as the server
            // queries, see the suffix.
            if (location.getSpeed() < 6.1){
                boatPos += "Slow";
            }

            // Shows the label, speed and coordinates of this fix.
            mSecondGpsLocOther.setText(message);

            //find range of recording
            boolean speedAboveMin = location.getSpeed() * 3600.0F / 1609.0F > 12.5F ? true : false; //above ~20kmph
            if (trickMode){
                speedAboveMin = location.getSpeed() * 3600.0F / 1609.0F > 8.5F ? true : false;
            }

            // Which side of each 55 point the fix is on. This tells whether the boat is outside
            // the course, and at which end.
            boolean aboveNorthLat = locationLat > north55lat ? true : false;
            boolean aboveSouthLat = locationLat > south55lat ? true : false;
            boolean aboveNorthLon = locationLon > north55lon ? true : false;
            boolean aboveSouthLon = locationLon > south55lon ? true : false;

            // Trigger offsets are a fraction of the 55-to-55 span. On Shortline the span is
            // 0.003322 degrees, giving about 0.000243 normally and 0.000495 in trick mode.
            triggerLatOffset = ( north55lat - south55lat ) * 0.07317073170731707;
            triggerLatOffsetPost = ( north55lat - south55lat ) * 0.07317073170731707;
            if (trickMode){
                triggerLatOffset = ( north55lat - south55lat ) * 0.14905149051490515;
                triggerLatOffsetPost = ( north55lat - south55lat ) * 0.14905149051490515;
            }

            // Same fractions applied to longitude for the east–west courses.
            triggerLonOffset = ( north55lon - south55lon ) * 0.07317073170731707;
            triggerLonOffsetPost = ( north55lon - south55lon ) * 0.07317073170731707;
            if (trickMode){
                triggerLonOffset = ( north55lon - south55lon ) * 0.14905149051490515;
                triggerLonOffsetPost = ( north55lon - south55lon ) * 0.14905149051490515;
            }

            //adjust triggers to the side of the course the boat is on
            if (lakeTypeNS && aboveNorthLat && aboveSouthLat ){
                // Boat beyond the north 55 point. The start trigger goes just outside that point,
                // and the stop trigger goes just past the south gate, short of the south 55 point;
                // on Shortline that is about 38.436138 and 38.432824. Leaving the course also
                // resets phoneRecordOnSent for the next pass.
                northLatTrigger =  north55lat + triggerLatOffset;
                southLatTrigger = southGatelat - triggerLatOffsetPost;

                phoneRecordOnSent = false;
            } if (lakeTypeNS && !aboveNorthLat && !aboveSouthLat){
                // Boat beyond the south 55 point. The start trigger goes just outside it, and the
                // stop trigger just past the north gate. Between the 55 points none of these four
                // cases matches, so the triggers set on the way in stay fixed for the whole pass.
                northLatTrigger =  northGatelat + triggerLatOffsetPost;
                southLatTrigger = south55lat - triggerLatOffset;

                phoneRecordOnSent = false;
            } if ( !lakeTypeNS && aboveNorthLon && aboveSouthLon ){
                // East–west equivalents, using the dock-end and far-end trigger fields.
                dock55LonTrigger =  north55lon + triggerLonOffset;
                far55LonTrigger = southGatelon - triggerLonOffsetPost;
                phoneRecordOnSent = false;
            } if ( !lakeTypeNS && !aboveNorthLon && !aboveSouthLon ){
                dock55LonTrigger =  northGatelon + triggerLonOffsetPost;
                far55LonTrigger = south55lon - triggerLonOffset;

                phoneRecordOnSent = false;
            }

            // Which side of each trigger the fix lies on, along the course's axis.
            boolean aboveNorthTrigger = false;
            boolean aboveSouthTrigger = false;
            if (lakeTypeNS){
                aboveNorthTrigger = locationLat > northLatTrigger ? true:false;
                aboveSouthTrigger = locationLat > southLatTrigger ? true:false;
            }
            else{
                aboveNorthTrigger = locationLon > dock55LonTrigger ? true:false;
                aboveSouthTrigger = locationLon > far55LonTrigger ? true:false;
            }


            // spanA and spanB mark the boat as beyond either gate by more than
            // courseClearedOffset.
            boolean spanA = false;
            boolean spanB = false;

            // course is cleared once the boat is beyond either gate by courseClearedOffset
            if( lakeTypeNS ) { //assumes lake north/south lake is verticle (latitude Start at top and bottom of play area)
            spanA = locationLat > (northGatelat + courseClearedOffset );
            spanB = locationLat < (southGatelat - courseClearedOffset );
            }
            else{//hor lake, lon start on left and right of play area
            spanA = locationLon > (northGatelon + courseClearedOffset );
            spanB = locationLon < (southGatelon - courseClearedOffset );
            }
            
            // The cleared flag stays set until a Record On uses it, so passing a gate on the way
            // out of one pass arms the next pass.
            if ( spanA || spanB ){
                phoneRecordCleared = true; //occurs before 'on'
            }


            // In trick mode, reaching the north trigger sets the count so that the tick's
            // trick-mode wait (loopCounter > recordingStatusTrueCount + 20) passes from the next
            // tick on. A tick that sees the camera recording can overwrite the count first.
            if (aboveNorthTrigger){
                mPosAboveNorth.setBackgroundColor(Color.GREEN);
                if ( (trickMode) && (loopCounter > 20) )  { recordingStatusTrueCount = loopCounter - 20; }
                if (lakeTypeNS) {mPosAboveNorth.setText(" N> " + north55lat);
                }else{ mPosAboveNorth.setText(" E> " + north55lon); }
            }
            else {
                mPosAboveNorth.setBackgroundColor(Color.RED);
                if (lakeTypeNS) { mPosAboveNorth.setText(" N< " + north55lat);
                }else{ mPosAboveNorth.setText(" E< " + north55lon); }
            }

            if (aboveSouthTrigger){
                mPosAboveSouth.setBackgroundColor(Color.GREEN);
                if (lakeTypeNS) { mPosAboveSouth.setText(" N> " + south55lat);
                }else{ mPosAboveSouth.setText(" E> " + south55lon); }
            }
            else {
                // Here the count is set 25 behind, so the same wait already passes on its next
                // check.
                if ( (trickMode) && (loopCounter > 25) ){recordingStatusTrueCount = loopCounter - 25; }
                mPosAboveSouth.setBackgroundColor(Color.RED);
                if (lakeTypeNS) { mPosAboveSouth.setText(" N< " + south55lat);
                }else{ mPosAboveSouth.setText(" E< " + south55lon); }
            }


            // All record decisions stop while phoneGpsOn is false; the server can switch it.
            if (phoneGpsOn) {
                //only start / stop recording between start and finish 55 mph triggers
                if ( aboveNorthTrigger ^ aboveSouthTrigger ) { //^ is XOR Operator

                    // Inside the trigger span, where exactly one trigger is passed. Record On
                    // needs the camera not recording, no on request already sent this pass, and a
                    // cleared course unless in trick mode.
                    if (!recordingStatus && !phoneRecordOnSent && (phoneRecordCleared  || trickMode)) {
                        // Not recording, recording is desired, not sent.
                        if (speedAboveMin) {
                            // Without synchronizedRecord, a busy server, post or posted-check
                            // fragment defers the start. The same test repeats on the next fix
                            // while the boat is still in the span.
                            if ((!synchronizedRecord) && ((mNetFragGetServer.mDownloading) ||
                                    (mNetFragPostFile.mDownloading) ||
                                    (mNetFragFilePostedCheck.mDownloading))) {
                                logIntroText("\nWant to 'Record on', but  not SynchronizedRecord and server connection active, try next time ");
                            } else{

                                // With synchronizedRecord only the request flags and message are
                                // set here; the tick sends the command.
                                locationSpeed = location.getSpeed() * 3600.0F / 1609.34F;
                                processRecordOn = true;
                                processRecordOff = false;
                                recordMessage = "\nRecord On, In Course, Speed(mph):" + locationSpeed;

                                // Direct send. The shutter URL replaces the relay fragment's URL,
                                // and mDoContinue false keeps the Relay result from continuing the
                                // step chain.
                                if (!synchronizedRecord) { //send recording signal to camera
                                    mCameraRecord.setBackgroundColor(Color.GREEN);
                                    String relayCommand = "http://10.5.5.9/gp/gpControl/command/shutter?p=1";
                                    updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
                                    mNetFragRelayGpComm.mDoContinue = false;

                                    if (isCameraConnected()) {
                                        logIntroText(recordMessage);
                                        actOnFragment("Relay");

                                    } else { //camera not connected
                                        // Yellow marks an on request made while the camera's WiFi
                                        // was not connected. The sent flags below are still set,
                                        // so this pass does not retry.
                                        mCameraRecord.setBackgroundColor(Color.YELLOW);
                                    }
                                    phoneRecordOnSent = true;
                                    phoneRecordCleared = false;
                                    phoneRecordOffSent = false;
                                    phoneRecordOffResetSent = false;
                                }
                                // Remembered in both modes as the reference for the 70 percent
                                // speed-drop test.
                                recordOnSpeed = location.getSpeed();
                            }
                        } else { // speed too low to record
                            // Too slow to start, so the pending request becomes Off, which the
                            // tick serves on its next idle tick.
                            processRecordOn = false;
                            processRecordOff = true;
                            logIntroText("\nWant to 'Record on', but speed is not above min:" + location.getSpeed() * 3600.0F / 1609.34F);
                        }
                    } // Record ON

                    // determine (if) min speed has dropped enough to stop recording
                    if( ( (!trickMode) && (location.getSpeed() < recordOnSpeed * 0.7F )) || (trickMode) && (!speedAboveMin)) {

                        // This block runs outside trick mode when speed fell below 70 percent of
                        // recordOnSpeed, or in trick mode when speed is not above the minimum (&&
                        // binds before ||). phoneRecordOffResetSent limits it to one Off per On.
                        // Without synchronizedRecord, busy server-side fragments defer it.
                        if ((!phoneRecordOffResetSent) && ((synchronizedRecord) ||
                                (!((mNetFragGetServer.mDownloading) ||
                                        (mNetFragPostFile.mDownloading) ||
                                        (mNetFragFilePostedCheck.mDownloading))))) { //only continue if server connection not active, or SyncRecord

                            locationSpeed = location.getSpeed() * 3600.0F / 1609.34F;
                            processRecordOn = false;
                            processRecordOff = true;
                            recordMessage = "\nRecord Off, Speed Drop to:" + locationSpeed;

                            // Direct send, as for Record On. Magenta below marks an off request
                            // made while the camera was not connected.
                            if (!synchronizedRecord) {
                                mCameraRecord.setBackgroundColor(Color.RED);
                                String relayCommand = "http://10.5.5.9/gp/gpControl/command/shutter?p=0";
                                updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
                                mNetFragRelayGpComm.mDoContinue = false;

                                if (isCameraConnected()) {
                                    logIntroText(recordMessage);
                                    actOnFragment("Relay");
                                } else { //camera not connected
                                    mCameraRecord.setBackgroundColor(Color.MAGENTA);
                                }
                                // Set only on the direct path. With synchronizedRecord,
                                // processRecordRequest sets it when it sends.
                                phoneRecordOffResetSent = true;
                            }
                        }

                    }// Record off decide

                } else if (recordingStatus || phoneRecordOnSent) { //outside of course -> send recording off

                    // Outside the span while the camera is recording or after an on request was
                    // sent. testBoolean captures phoneRecordOffSent before it is set below, so
                    // without synchronizedRecord the shutter-off goes out only on the first such
                    // fix; later fixes just refresh the request flags.
                    boolean testBoolean = phoneRecordOffSent;
                    if ( (synchronizedRecord) ||
                            (((!(mNetFragGetServer.mDownloading) &&
                                    !(mNetFragPostFile.mDownloading) &&
                                    !(mNetFragFilePostedCheck.mDownloading)) ))) {
                        //if not sync, and downloading dont turn recording off

                        if (!synchronizedRecord) {
                            mCameraRecord.setBackgroundColor(Color.RED);
                        }

                        // send 'record off' once to camera after leaving 'zone' to stop
                        locationSpeed = location.getSpeed() * 3600.0F / 1609.34F;
                        // With synchronizedRecord this leaves an Off request that the tick keeps
                        // serving until it reaches a connected camera.
                        processRecordOn = false;
                        processRecordOff = true;
                        recordMessage = "\nRecord Off, Outside Course, Speed:" + locationSpeed;

                        if (!synchronizedRecord && !testBoolean) {

                            String relayCommand = "http://10.5.5.9/gp/gpControl/command/shutter?p=0";
                            updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
                            mNetFragRelayGpComm.mDoContinue = false;

                            if (isCameraConnected()) {
                                logIntroText("\nRecord Off: End of course, was still recording");
                                actOnFragment("Relay");
                            } else { //camera not connected
                                mCameraRecord.setBackgroundColor(Color.MAGENTA);
                            }
                        }
                        // Reset only by a later Record On, so repeated fixes outside the course
                        // send nothing more.
                        phoneRecordOffSent = true;

                    } else {//try 'record off' again on the next location update
                        // Busy server-side fragments defer the off request; the next fix tries
                        // again.
                        logIntroText("\nWant to 'Record Off', but server connection active, try next time ");
                    }

                } //outside trigger if-else

            }
        }


    }; //mGpslistener

    // File indexing
    String[][] recentFiles = new String[400][25];
    /**
     * These are blank finals, so Java requires each column index to be assigned exactly once in
     * every constructor or instance initializer. Each must stay below 25, the column count of
     * recentFiles, or indexing throws ArrayIndexOutOfBoundsException.
     */
    //helper vars
    final int FOLDER = 0;
    final int FILENAME = 1;
    final int FILEDATE = 2;
    final int FILESIZE = 3;
    final int LOADSTATUS = 4;
    final int POSTSTATUS = 5;
    int recentDays=1;
    int fileSize=500;

    // camera stuff
    private String TAG = MainActivity.class.getSimpleName();
    //camera vars
    private String[] camType = {"Max","Hero8","Hero10"};
    final int MAX = 0;
    final int HERO8 = 1;
    final int HERO10 = 2;
    private String[][] cameraInfo = {{"GrcMax01","Max","PASSWORD_01","Alpha!!!HMX"},
            {"Grc1HERO10","Hero10","PASSWORD_02","Alpha1!!H10"},
            {"Bravo HERO8 Black","Hero8","PASSWORD_03","Bravo!!!H08"},
            {"CharlieHERO10","Hero10","PASSWORD_04","Charlie!H10"},
            {"Delta1HERO8","Hero8","PASSWORD_05","Delta1!!H08"},
            {"Delta2HERO8","Hero8","PASSWORD_06","Delta2!!H08"},
            {"CSR00001","Hero10","PASSWORD_07","CSR01!!!H10"},
            {"SHORT001","Hero10","PASSWORD_08","SHORT01!H10"},
            {"SHORT002","Hero10","PASSWORD_09","SHORT02!H10"},
            {"SHORT003","Hero10","PASSWORD_10","SHORT03!H10"} };
    final int GEORGE1 = 0;
    final int GEORGE2 = 1;
    final int RYAN = 2;
    final int BRIAN = 3;
    final int STEVE1 = 4;
    final int STEVE2 = 5;
    final int CSR01 = 6;
    final int SHORT01 = 7;
    final int SHORT02 = 8;
    final int SHORT03 = 9;
    final int CAM_NAME = 0;
    final int CAM_TYPE = 1;
    final int CAM_PASS = 2;
    final int CAM_CODE = 3;
    private String cameraType="";
    private String cameraName="";
    private String cameraCode="";
    private String batteryLevel="";
    //wifi scan
    private String ssid = "BlankStart";

    // Lake Stuff
    //lake vars
    final int SHORTLINE = 0;
    final int LAKE3 = 1;
    final int STILLWATER = 2;
    final int RWS = 3;
    final int LZ = 4;
    final int LAKE2 = 5;
    String lake = "Shortline";
    String boatPos = "";

    double[] north55lat_A = {38.435895,38.673775954861351,43.03146,38.892733,38.889496,38.673564999999996};//55 mph zone
    double[] northGatelat_A = {38.435401,38.673255572961989,43.031060000000004,38.892760,38.889480,38.673045};//start gate zone
    double[] southGatelat_A = {38.433067,38.671080844334202,43.028639999999996,38.892881,38.889413,38.670977,-0.0001};//finish gate zone
    double[] south55lat_A = {38.432573,38.670563066036151,43.02824,38.892885,38.889398,38.670559,-0.0002};//55 mph zone
    double[] north55lon_A = {-121.3893819,-121.4406662627177613,-88.487927,-121.440595,-121.480722,-121.441804};
    double[] northGatelon_A = {-121.389409,-121.441006903269601,-88.47927,-121.441227,-121.481354,-121.442144};
    double[] south55lon_A = {-121.3895562,-121.442925353268762,-88.48694,-121.444843,-121.484971,-121.44374};
    double[] southGatelon_A = {-121.389532,-121.442589406582800,-88.48694,-121.444211,-121.484337,-121.444078};

    double north55lat = 38.435895;//55 mph zone
    double north55lon = -121.3902;//55 mph zone
    double northGatelat = 38.435401;//start gate zone
    double northGatelon = -121.38940875765124;//start gate zone
    double south55lat = 38.432573;//55 mph zone
    double south55lon = -121.3895500;//55 mph zone
    double southGatelat = 38.433067;//finish gate zone
    double southGatelon = 0.00000000;

    double northLatTrigger =  38.435895;//55 mph zone
    double southLatTrigger = 38.432573;//55 mph zone
    double dock55LonTrigger = -121.3902;
    double far55LonTrigger = -121.38955;

    double triggerLatOffset = 0;
    double triggerLatOffsetPost = 0;
    double triggerLonOffset = 0;
    double triggerLonOffsetPost = 0;
    double courseClearedOffset = 1.0 / 3600;

    private Button mPostLog;
    private Button mClearLog;
    private Button mUpdateWiFi;
    // On Click: reboot
    private Button mRestart;
    private Button mQr16mph;
    private Button mQr18mph;
    private Button mQr20mph;
    private Button mQr22mph;
    private Button mQr24mph;
    private Button mQr26mph;
    private Button mQr28mph;
    private Button mQr30mph;
    private Button mFuture3;
    private Button mCheckServer;
    private Button mCheckServer2;
    private Button mForceWifi;
    private Button mTrickMode;
    // User Activation
    private Button mLoadRecent;
    private Button mInitMedia;
    private Button mServerConnect;
    private Button mFlowActive;
    private Button mCameraOff;
    private Button m2ndLoopInterval;
    private Button m2ndLogDetail;
    private Button m2ndCameraGps;
    private EditText mLoopCounter;
    private EditText mUnpostedCount;
    private EditText mLoadCount;
    private EditText mCameraRecord;
    private TextView mIntroText;
    private TextView mDataText;
    private EditText mPosAboveNorth;
    private EditText mPosAboveSouth;

    private EditText mSSIDTextView;
    //Contains all the view components in the main display
    private EditText mSecondSSID;
    private EditText mSecondGpsLocOther;
    private EditText mSecondCameraMode;
    private EditText mSecondRecordTime;
    private EditText mSecondBattery;
    private EditText mSecondResolution;
    private EditText mSecondLens;
    private EditText mSecondCameraHealth;
    private EditText mSecondServerHealth;
    private EditText mSecondStorage;
    private EditText mSecondGoProTime;
    private EditText mSecondDirection;
    private EditText mSecondRecordingStatus;

    private Button mSelectBT;
    private Button mScanBT;
    private Button mEnableBT;
    // Storage Hardware
    private Button mCreateFolder;

    private Spinner mMainSkier;
    private Spinner mMainSpeed;
    private Spinner mMainRope;
    private Spinner mMainFileType;
    private Spinner mMainFileAge;
    private Spinner mMainCameraType;
    private Spinner mMainFileSize;
    private Spinner mSecondFolderFiles;
    // Video View
    private Button mThirdPlay1;
    private Button mThirdPlay2;
    private Button mThirdPlay3;
    private Button mDisplayFolder;
    private Button mSetFileSize;
    private Button mSetRecentDays;
    private Button mServer;
    private Button mServer2nd;

    // UI Views Layouts
    private LinearLayout mainview;
    private LinearLayout secondview;
    private LinearLayout thirdview;
    private LinearLayout fourthview;

    // Simple View Buttons
    private Button mMainView1;
    private Button mMainView2;
    private Button mMainView3;
    private Button mMainView4;

    private Button mSecondView1;
    private Button mSecondView2;
    private Button mSecondView3;
    private Button mSecondView4;

    private Button mThirdView1;
    private Button mThirdView2;
    private Button mThirdView3;
    private Button mThirdView4;

    private Button mFourthView1;
    private Button mFourthView2;
    private Button mFourthView3;
    private Button mFourthView4;

    private EditText mSecondRecentDays;
    private EditText mSecondRecentFile;
    private EditText mThirdRecentFile;

    private Spinner mThirdRecentFiles;

    private ViewFlipper viewFlipper;
    // Qr View objects with Button to change
    private ImageView mQrView;
    private ImageView mImageView;
    private VideoView mVideoView;
    private VideoView mThirdVideoView;


    /**
     * Serves a pending record request from the tick by loading the shutter URL into the relay
     * fragment and starting it. The request flag is cleared only when the camera is connected, so
     * without a camera the same request is retried on each later idle tick. The per-pass sent
     * flags are updated either way, matching the listener's direct path. A busy relay fragment
     * makes actOnFragment end the flow instead.
     */
    public void processRecordRequest(String RequestType, String RequestDetail) {
            switch (RequestType) {
                case "RecordOn": {
                    mCameraRecord.setBackgroundColor(Color.GREEN);
                    String relayCommand = "http://10.5.5.9/gp/gpControl/command/shutter?p=1";
                    updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
                    // mDoContinue false stops the Relay result from moving on to CheckRecent.
                    mNetFragRelayGpComm.mDoContinue = false;
                    if (isCameraConnected()) {
                        logIntroText(RequestDetail);
                        processRecordOn = false;
                        actOnFragment("Relay");
                    } else {
                        mCameraRecord.setBackgroundColor(Color.YELLOW);
                    }
                    phoneRecordOnSent = true;
                    phoneRecordCleared = false;
                    phoneRecordOffSent = false;
                    phoneRecordOffResetSent = false;
                    break;
                }
                case "RecordOff": {
                    mCameraRecord.setBackgroundColor(Color.RED);
                    String relayCommand = "http://10.5.5.9/gp/gpControl/command/shutter?p=0";
                    updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
                    mNetFragRelayGpComm.mDoContinue = false;
                    if (isCameraConnected()) {
                        logIntroText(RequestDetail);
                        processRecordOff = false;
                        actOnFragment("Relay");
                    } else {
                        mCameraRecord.setBackgroundColor(Color.MAGENTA);
                    }
                    phoneRecordOffResetSent = true;
                    break;
                }
            }
    }

    /**
     * Distance measure used to choose the lake. The value returned comes from distGpsLine, for the
     * fix (lat1, lon1) and the course at index.
     */
    public double distGps(double lat1, double lon1, double lat2, double lon2, int index) {
        double value;
        double FtLat = 364000, FtLon = 364954;
        value = Math.sqrt(Math.pow((lat1-lat2)*FtLat,2)+Math.pow((lon1-lon2)*FtLon*Math.cos((lat1+lat2)*(Math.PI/180)/2),2));
        value = distGpsLine(lat1, lon1, index);
        return value;
    }

    /**
     * Perpendicular distance from the fix to the infinite line through the lake's north and south
     * 55 points, taking longitude as x and latitude as y, scaled by 364500. On Shortline, whose
     * line runs nearly north–south, a fix 0.001 degree east of the north 55 point gives about 364,
     * and any point on the line gives 0.
     */
    public double distGpsLine(double latNow, double lonNow, int index) { // distance from a point to the line through two points
        double value;
        double x1 = north55lon_A[index];
        double y1 = north55lat_A[index];
        double x2 = south55lon_A[index];
        double y2 = south55lat_A[index];
        double x0 = lonNow;
        double y0 = latNow;
// if more than 0.1 degree off assume there is an error with value
        if (Math.abs(x0-x1)>0.1 || Math.abs(y0-y1)>0.1) {
            // A fix more than 0.1 degree from the north 55 point in either coordinate returns
            // 100000. This keeps a far lake from winning even when the fix lies on the extension
            // of its line.
            value = 100000;
            return value;
        }

        value = Math.abs((x2-x1)*(y1-y0)-(x1-x0)*(y2-y1))*364500/Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
        return value;
    }

    /**
     * Starts location updates and the tick each time the activity comes to the front. It relies on
     * onCreate having already set mLocationManager, bm and every view the tick repaints.
     */
    @Override
    protected void onResume() {

        // Refreshed here so that wifiTest has a manager after the first resume.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With the GPS provider switched off, the GPS text box turns yellow; the listener is still
        // registered below if permission allows.
        if(!mLocationManager.isProviderEnabled( LocationManager.GPS_PROVIDER))
            mSecondGpsLocOther.setBackgroundColor(Color.YELLOW);
        // GPS fixes are requested only when fine or coarse location permission is held. Holding
        // neither turns the box yellow instead.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mSecondGpsLocOther.setBackgroundColor(Color.YELLOW);
        } else {
            mLocationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 2000, 1, mGpslistener);
        }
        // Phone battery percentage before the first tick.
        batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // Registering a null receiver returns the last sticky battery broadcast without keeping a
        // registration, so this intent is a snapshot. Ticks read its temperature until the next
        // onResume.
        intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Schedules the first tick after delay ms. onPause removes the runnable held in the field,
        // which is the one created by the latest onResume.
        handler.postDelayed( // runs again every delay milliseconds
                runnable = new Runnable() {
                    public void run() {
                        // Reposting first keeps ticks about delay ms apart, however long the body
                        // below takes.
                        handler.postDelayed(runnable, delay);
                        // Repaints every toggle from its flag on each tick, so flags changed by
                        // server commands (phoneGpsOn, postMobile, trickMode) show up without a
                        // button press.
                        if (checkServer) {
                            mCheckServer.setText("Server-On");
                            mCheckServer.setBackgroundColor(Color.GREEN);
                        } else {
                            mCheckServer.setText("Server-Off");
                            mCheckServer.setBackgroundColor(Color.RED);
                        }
                        if (checkServer) {
                            mCheckServer2.setText("C-GoPro-On");
                            mCheckServer2.setBackgroundColor(Color.GREEN);
                        } else {
                            mCheckServer2.setText("C-GoPro-Off");
                            mCheckServer2.setBackgroundColor(Color.RED);
                        }
                        if (loadRecent) {
                            mLoadRecent.setText("LoadRecent-On");
                            mLoadRecent.setBackgroundColor(Color.GREEN);
                        } else {
                            mLoadRecent.setText("LoadRecent-Off");
                            mLoadRecent.setBackgroundColor(Color.RED);
                        }
                        if (forceWifi) {
                            mForceWifi.setText("F-0WifiOn");
                            mForceWifi.setBackgroundColor(Color.GREEN);
                        } else {
                            mForceWifi.setText("F-WifiOff");
                            mForceWifi.setBackgroundColor(Color.RED);
                        }
                        if (initMedia) {
                            mInitMedia.setText("InitMedia-On");
                            mInitMedia.setBackgroundColor(Color.GREEN);
                        } else {
                            mInitMedia.setText("InitMedia-Off");
                            mInitMedia.setBackgroundColor(Color.RED);
                        }
                        if (serverConnect) {
                            mServerConnect.setText("S-Connect-On");
                            mServerConnect.setBackgroundColor(Color.GREEN);
                        } else {
                            mServerConnect.setText("S-Connect-Off");
                            mServerConnect.setBackgroundColor(Color.RED);
                        }
                        if (updateWiFi) {
                            mUpdateWiFi.setText("UpdateWiFi-On");
                            mUpdateWiFi.setBackgroundColor(Color.GREEN);
                        } else {
                            mUpdateWiFi.setText("UpdateWiFi-Off");
                            mUpdateWiFi.setBackgroundColor(Color.RED);
                        }
                        if (trickMode) {
                            mTrickMode.setText("TRICK-ON");
                            mTrickMode.setBackgroundColor(Color.GREEN);
                        } else {
                            mTrickMode.setText("TRICK-OFF");
                            mTrickMode.setBackgroundColor(Color.RED);
                        }
                        if (postMobile) {
                            mFuture3.setText("POSTMOBILE-ON");
                            mFuture3.setBackgroundColor(Color.GREEN);
                        } else {
                            mFuture3.setText("POSTMOBILE-OFF");
                            mFuture3.setBackgroundColor(Color.RED);
                        }
                        if (postLog) {
                            mPostLog.setBackgroundColor(Color.GREEN);
                        } else {
                            mPostLog.setBackgroundColor(Color.RED);
                        }
                        if (flowActive) {
                            mFlowActive.setBackgroundColor(Color.GREEN);
                        } else {
                            mFlowActive.setBackgroundColor(Color.RED);
                        }
                        if (phoneGpsOn) {
                            m2ndCameraGps.setBackgroundColor(Color.GREEN);
                        } else {
                            m2ndCameraGps.setBackgroundColor(Color.RED);
                        }
                        // Same wraparounds as the buttons: loopInterval goes back to 3 at 12,
                        // recentDays to 1 at 11, and fileSize to 500 at 1100.
                        if (loopInterval == 12) {
                            loopInterval = 3;
                        }
                        m2ndLoopInterval.setText("Loop-"+loopInterval+"sec");
                        if (recentDays == 11) {
                            recentDays = 1;
                        }
                        mSetRecentDays.setText("Days-"+recentDays);
                        if (fileSize == 1100) {
                            fileSize = 500;
                        }
                        mSetFileSize.setText("Size-"+fileSize+"M");
                        if (verboseLog==true) {
                            m2ndLogDetail.setText("Verbose-Log");
                        } else {
                            m2ndLogDetail.setText("Min-Log");
                        }
                        if (clearLog==true) {
                            mClearLog.setBackgroundColor(Color.LTGRAY);
                        }
                        // These action buttons turn blue or green when pressed and go back to grey
                        // on the next tick.
                        mDisplayFolder.setBackgroundColor(Color.LTGRAY);
                        mCreateFolder.setBackgroundColor(Color.LTGRAY);
                        mScanBT.setBackgroundColor(Color.LTGRAY);

                        // Planned restart: reboots once loopCounter reaches the target.
                        if (restartOnTargetLoop == true && loopCounter >= loopRestartTarget){
                            reboot();
                        }

                        // Camera power-off requested by the button. It sends the sleep command
                        // through the relay fragment, with mDoContinue false so the chain does not
                        // continue.
                        if (powerOffCamera) {
                            if (isCameraConnected()) {
                                relayCommand = "http://10.5.5.9/gp/gpControl/command/system/sleep";
                                updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
                                mNetFragRelayGpComm.mDoContinue = false;
                                logFile("\n Camera Off, call Relay");
                                actOnFragment("Relay");
                            }
                            mCameraOff.setBackgroundColor(Color.LTGRAY);
                            powerOffCamera = false;
                        }
                        // Idle work runs only between chains, so it does not start while a chain
                        // is running.
                        if (!flowActive) {
                            batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                            // Battery temperature from the sticky intent is in tenths of a degree,
                            // so 312 becomes 31.2.
                            batTemp= (float) intent.getIntExtra("temperature", 0)/10;
                            logIntroText("\nRestart, count: "
                                    + loopCounter+"/"+loopInterval+" v:" + mVersionSet
                                    + " bat:"+batLevel+"% temp:"+batTemp+"C");

                            // Adds recent phone-side videos from the DCIM MySkiTool2 folder to
                            // recentFiles as already loaded, then clears the request.
                            if (loadRecent) {
                                File mediaFiles = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool2");
                                processGoProRecentPhoneList(mediaFiles);
                                loadRecent = false; // turn off until another press
                            }
                            // With synchronizedRecord, pending record requests are served here,
                            // Off before On.
                            if (synchronizedRecord) {
                                if (processRecordOff) {
                                    processRecordRequest("RecordOff", recordMessage);
                                    // Shifts the counter onto a multiple of the interval, so the
                                    // chain restart test below can pass in this same tick. With
                                    // loopInterval 3 both remainders land on a multiple (7 becomes
                                    // 6 and 8 becomes 9); with 6 or 9 only remainder 1 does. The
                                    // end-of-tick increment follows as usual.
                                    if (loopCounter % loopInterval == 1)
                                        loopCounter--; // backup process loop count
                                    else if (loopCounter % loopInterval == 2)
                                        loopCounter++; // forward process loop count
                                    logIntroText("\nRecordOff Action, counter as: "
                                            + loopCounter +" , interval: "+loopInterval);
                                } else if (processRecordOn) { // in trick mode wait 20 loops after recording before processing
                                    // In trick mode, Record On waits until loopCounter is more
                                    // than 20 past recordingStatusTrueCount, that is, more than 20
                                    // ticks after the last tick that saw the camera recording; a
                                    // count of 100 lets it through at 121. Outside trick mode it
                                    // goes at once.
                                    if(!trickMode || trickMode && loopCounter > recordingStatusTrueCount+20) {
                                        processRecordRequest("RecordOn", recordMessage);
                                        if (loopCounter % loopInterval == 1)
                                            loopCounter--; // backup process loop count
                                        else if (loopCounter % loopInterval == 2)
                                            loopCounter++; // forward process loop count
                                        logIntroText("\nRecordOn Action, counter as: "
                                            + loopCounter + " , interval: " + loopInterval);
                                    } else {
                                        logIntroText("\nWant to processRecordOn but TrickMode, and loopCounter not +20 "
                                                +loopCounter+","+recordingStatusTrueCount);
                                    }
                                }
                            }
                        }

                        // The storage test mode suppresses chain restarts.
                        if (!initMedia) {
                            // A chain starts when no chain is active, checkServer is on, and the
                            // counter is a multiple of loopInterval.
                            if (originalFlow && !flowActive && checkServer && loopCounter % loopInterval == 0) {
                                logIntroText(" LC: " + loopCounter + " Flow Restart");
                                // Set before any request, so the following ticks do not start a
                                // second chain. Each step's failure path calls flowStops to clear
                                // it.
                                flowActive = true;
                                String activeSSID = getMySSID();
                                // Clears the on-screen log at the start of each chain; the log
                                // file keeps everything.
                                mIntroText.setText("");
                                if (verboseLog) {
                                    logIntroText("\nRestarted Flow: " + loopCounter + " " + activeSSID);
                                }
                                // With a known camera on WiFi, the chain starts with the camera's
                                // status.
                                if (isCameraConnected()) {
                                    actOnFragment("GoProSettings");
                                } else {
                                    logIntroText("\nGoPro is not connected: " + activeSSID + "\nVersionSet: " + mVersionSet +
                                            " count: " + loopCounter);
                                    // loopInterval is only ever 3, 6 or 9, so a counter that
                                    // passed the restart test is also a multiple of 3 and this
                                    // notification branch is the one taken.
                                    if (loopCounter % 3 == 0) {
                                        logIntroText("\nNotify Server: " + activeSSID);
                                        String cleanSSID = getMySSID();
                                        // getMySSID returns an empty string when the active
                                        // network is not WiFi or has no SSID. In that case the
                                        // server is asked only with postMobile set, using whatever
                                        // URL the server fragment last held.
                                        if (cleanSSID == null || cleanSSID.equals("")) {
                                            if (postMobile == true) {
                                                logIntroText("\nCheck Server(Mobile): ");
                                                actOnFragment("Server");
                                            } else {
                                                flowActive = false;
                                                logIntroText("\nNo Clean SSID: " + loopCounter + " No postMobile");
                                            }
                                        } else {
                                            // Strips the surrounding quote marks that WifiInfo
                                            // puts on a readable SSID, then adds it to the server
                                            // query together with the lake and boat position.
                                            cleanSSID = cleanSSID.substring(1, cleanSSID.length() - 1);
                                            updateFragmentUrl(mNetFragGetServer, serverUrlBase, "&WiFi=" + cleanSSID +
                                                    "&Lake=" + lake + "&BoatPos=" + boatPos);
                                            logIntroText("\nCheck Server: ");
                                            actOnFragment("Server");
                                        }
                                    } else {
                                        logIntroText("\nNo GroPro, flow off");
                                        flowActive = false;
                                    }
                                }
                            }

                            else if (newSplitFlow && !flowActive && checkServer){
                                int loopPhase = loopCounter % loopInterval;
                            }

                        }


                        // Storage self-test, repeated on every tick while initMedia is on. It
                        // shows storage paths and free space, creates the slot-1 MySkiTool2 folder
                        // if it is missing, writes a small test file there, and lists the folder.
                        if (initMedia) {
                        /* Checks if external storage is available for read and write */
                        String messageMedia0 = "Blank", messageMedia1 = "Blank";
                        boolean successMedia0 = false, successMedia1 = false;

                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            mStatusText.setText("Root Directory: " +
                                    Environment.getRootDirectory().getAbsolutePath().toString() +
                                    "\nmediaStorageDirA[1].getAbsolutePath(): " +
                                    mediaStorageDirA[1].getAbsolutePath() +
                                    "\nmediaStorageDirA[0].getAbsolutePath(): " +
                                    mediaStorageDirA[0].getAbsolutePath() +
                                    "\nExternal Storage State: " +
                                    Environment.getExternalStorageState().toString() +
                                    "\nData Directory: " +
                                    Environment.getDataDirectory().getAbsolutePath().toString() +
                                    "\nData File Directory: " +
                                    Environment.getExternalStoragePublicDirectory("File").
                                            getName() +
                                    "\nExtFolderPath: " + mediaStorageDirExt.getAbsolutePath().toString() +
                                    " Space: " + getApplicationContext().getExternalFilesDir(null).
                                    getUsableSpace() +
                                    "\nmessageMedia0: " + messageMedia0 + " Media0exists: " + successMedia0 +
                                    "\nExtFolderPath: " + mediaStorageDirExt.getAbsolutePath().toString() +
                                    " Space: " + mediaStorageDirExt.getUsableSpace() +
                                    "\nMessageMedia1: " + messageMedia1 + " Media1exists: " + successMedia1 +
                                    "\nDirectory Exists? " + mediaStorageDirExt.exists());

                            // If the directory doesn't exist we try to create it
                            if (!mediaStorageDirExt.exists()) {
                                // mkdir creates only the last folder level, so the DCIM folder
                                // must already exist.
                                mediaStorageDirExt.mkdir();
                                mStatusText.setText(mStatusText.getText() +
                                        "Tried to make the external directory");

                            }

                            // Write a file to the storage directory
                            try {
                                mStatusText.setText(mStatusText.getText() +
                                        "\nTry to save a file to: " +
                                        mediaStorageDirExtFile.getAbsolutePath());
                                // Overwrites the test file on each tick. An IOException only adds
                                // a note to the status text.
                                FileOutputStream fOut = new FileOutputStream(mediaStorageDirExtFile);
                                fOut.write("This is a test".getBytes());
                                fOut.close();

                                File[] listOfFiles = mediaStorageDirExt.listFiles();

                                mStatusText.setText(mStatusText.getText() +
                                        "\nLength of files in folder: " + listOfFiles.length);
                                for (File file: listOfFiles) {
                                    mStatusText.setText(mStatusText.getText() + "\n" + file.getName());
                                }
                            } catch (IOException e) {
                                mStatusText.setText(mStatusText.getText() +
                                        "Issue creating SD card / internal files/directory");
                            }
                        }
                    } // if initMedia
                        // Runs on every tick, even while a chain is active.
                        scanList = "";
                        // Incremented last, after the restart test, so the next tick tests the
                        // next value.
                        loopCounter++;  // increment loop
                        mLoopCounter.setText("" + loopCounter);
                        // Records which tick last saw the camera recording or idle, for the
                        // trick-mode wait.
                        if (recordingStatus) {
                            recordingStatusTrueCount = loopCounter;
                        } else {
                            recordingStatusFalseCount = loopCounter;
                        }

                    } // end of runnable
                }, delay);

        super.onResume();
    }

    /**
     * Stops the tick while the activity is hidden; onResume starts a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable); //stop handler when activity not visible
    }


    /**
     * Builds storage paths, views, button handlers and NetworkFragments, then calls
     * initNetworkObjects last. Storage paths come first because the log file is written under
     * them. logIntroText is first called only after the log views are found, since it writes to
     * mIntroText. The ViewFlipper shows each page in turn while that page's views are wired, and
     * ends on the main page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both slots start as the app's files folder on each volume. Slot 1 is then repointed to
        // the DCIM folder under getSD_Root for videos.
        mediaStorageDirA = externalVolumes();
        // Slot 1 is replaced by a DCIM folder under getSD_Root(), and slot 0 keeps the
        // app-specific directory.
        mediaStorageDirA[1] = new File(getSD_Root().getAbsolutePath(), "DCIM");
        // A second, separate array, so slot 1 can point at the Documents folder for text files
        // without affecting the video paths.
        mediaStorageDirT = externalVolumes();
        mediaStorageDirT[1] = new File(getSD_Root().getAbsolutePath(), "Documents");

        mediaStorageDirExtFile = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool2/test.txt");
        mediaStorageDirIntFile = new File(mediaStorageDirA[0].getAbsolutePath(), "MySkiTool2/test.txt");

        mediaStorageDirExt = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool2");
        mediaStorageDirInt = new File(mediaStorageDirA[0].getAbsolutePath(), "MySkiTool2");
        // Creates only the slot-1 MySkiTool2 folder; mkdir needs DCIM to exist already.
        if ( !mediaStorageDirExt.exists()) {
            mediaStorageDirExt.mkdir();
        }

        setContentView(R.layout.activity_main);
        viewFlipper = (ViewFlipper) findViewById(R.id.myViewFlipper);

        // BatteryManager for the phone's charge percentage.
        bm = (BatteryManager)getSystemService(BATTERY_SERVICE);


        LayoutInflater inflater = LayoutInflater.from(this);

        // Pages are switched by child index; each nav button looks up its target layout by id.
        viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.mainLayout)));

        mainview = (LinearLayout) findViewById(R.id.mainLayout);    // All Main Buttons and Image
        thirdview = (LinearLayout) findViewById(R.id.thirdLayout);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS provider handle. onResume registers the listener with mLocationManager.
        mProvider = mLocationManager.getProvider(LocationManager.GPS_PROVIDER);

        mDataText = (TextView) findViewById(R.id.data_text);
        mIntroText = (TextView) findViewById(R.id.intro_text);
        mStatusText = (TextView) findViewById(R.id.status_text);
        mImageView = (ImageView) findViewById(R.id.imageView);

        mSSIDTextView = (EditText) findViewById(R.id.ssidName);
        mMainCameraType = (Spinner) findViewById(R.id.cameraType);

        // Same view as mCheckServer, since both look up R.id.checkServer, so setCameraType and the
        // tick both colour it.
        mServer = (Button) findViewById(R.id.checkServer);

        // 1st View start Radio option Buttons
        mDataText.setMovementMethod(new ScrollingMovementMethod());
        // Set these Buttons in background color green if option active
        // or red if not active

        // Flags
        mCheckServer = (Button) findViewById(R.id.checkServer);
        // Flips checkServer and repaints at once; the tick repaints again anyway.
        mCheckServer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkServer = !checkServer;
                if( checkServer ) {
                    mCheckServer.setText("Server-On");
                    mCheckServer.setBackgroundColor(Color.GREEN);
                }
                else {
                    mCheckServer.setText("Server-Off");
                    mCheckServer.setBackgroundColor(Color.RED);
                }
            }
        });
        mMainView1 = (Button) findViewById(R.id.mainView);
        mMainView1.setBackgroundColor(Color.GREEN);

        // Each nav button paints the target page's own nav button green before showing that page.
        // The buttons referenced inside these listeners are looked up later in onCreate, which
        // works because clicks only arrive after onCreate returns.
        mSecondView1 = (Button) findViewById(R.id.secondView);
        mSecondView1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSecondView2.setBackgroundColor(Color.GREEN);
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.secondLayout)));
            }});

        mThirdView1 = (Button) findViewById(R.id.thirdView);
        mThirdView1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mThirdView3.setBackgroundColor(Color.GREEN);
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.thirdLayout)));
            }});
        mFourthView1 = (Button) findViewById(R.id.fourthView);
        mFourthView1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mFourthView4.setBackgroundColor(Color.GREEN);
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.fourthLayout)));
            }});

        // Only sets the request; the tick sends the sleep command.
        mCameraOff = (Button) findViewById(R.id.cameraOff);
        mCameraOff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                powerOffCamera = true;
                mCameraOff.setBackgroundColor(Color.RED);
            }});

        mMainSkier = (Spinner) findViewById(R.id.skier);
        mMainSkier.setBackgroundColor(Color.LTGRAY);
        // Skier list; position 0 is the header label. Server replies select an entry by its text
        // through setSpinnerToValue, ignoring case.
        String[] items = new String[] {"Skier", "Member01", "Member02", "Member03", "Member04", "Member05", "Member06", "Member07", "Member08", "Member09", "Member10",
                "Member11", "Member12", "Member13", "Member14", "Member15", "Member16", "Member17", "Member18", "Member19", "Member20", "Member21", "Member22", "Member23", "Member24",
                "Guest1", "Guest2", "Guest3", "Guest4", "Guest5", "Guest6", "Guest7", "Guest8", "Guest9", "Guest10"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
        mMainSkier.setAdapter(adapter);

        mMainRope = (Spinner) findViewById(R.id.rope);
        mMainRope.setBackgroundColor(Color.YELLOW);
        items = new String[] {"Rope", "LL", "15off", "22off", "28off", "32off", "35off", "38off", "39off", "41off"};
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
        mMainRope.setAdapter(adapter);

        mMainSpeed = (Spinner) findViewById(R.id.speed);
        mMainSpeed.setBackgroundColor(Color.LTGRAY);
        items = new String[] {"Speed", "36mph", "34mph", "32mph", "30mph", "28mph", "26mph", "24mph", "22mph", "20mph"};
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
        mMainSpeed.setAdapter(adapter);

        // Spinner to select Files
        mMainFileType = (Spinner) findViewById(R.id.uploadType);
        mMainFileType.setBackgroundColor(Color.YELLOW);
        // Target file types. A GoProFileTypeTarget value from the server selects one of these.
        items = new String[] {".LRV", ".JPG", ".MP4"};
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
        mMainFileType.setAdapter(adapter);

        mMainFileAge = (Spinner) findViewById(R.id.uploadAge);
        mMainFileAge.setBackgroundColor(Color.LTGRAY);
        items = new String[] {"1hrs", "8hrs", "24hrs", "1Day", "2Day", "3Day", "4Day", "5Day"};
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
        mMainFileAge.setAdapter(adapter);
        mMainFileSize = (Spinner) findViewById(R.id.uploadSize);
        mMainFileSize.setBackgroundColor(Color.YELLOW);
        items = new String[]{">1Meg", ">2Meg", ">4Meg", ">8Meg", ">16Meg", ">32Meg"};

        ArrayAdapter<String> adapterSize = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);

        mMainFileSize.setAdapter(adapterSize);

        // Camera model
        mMainCameraType.setBackgroundColor(Color.YELLOW);
        // Camera types shown by setCamera. A type with no item here, such as Hero10, leaves the
        // selection unchanged.
        items = new String[]{"Max", "Hero9", "Hero8", "Hero7"};
        adapterSize = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
        mMainCameraType.setAdapter(adapterSize);

        // 2nd View start
        viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.secondLayout)));

        mSecondSSID = (EditText) findViewById(R.id.ssidName2);

        // One-shot request, served by the next idle tick.
        mLoadRecent = (Button) findViewById(R.id.loadRecent);
        mLoadRecent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadRecent = !loadRecent;
                if( loadRecent )  {
                    mLoadRecent.setText( "Load-Recent-On");
                    mLoadRecent.setBackgroundColor(Color.GREEN);

                }
                else  {
                    mLoadRecent.setText( "Load-Recent-Off");
                    mLoadRecent.setBackgroundColor(Color.RED);
                }
            }
        });
        mMainView2 = (Button) findViewById(R.id.mainView2);
        mSecondView2 = (Button) findViewById(R.id.secondView2);
        mSecondView2.setBackgroundColor(Color.GREEN);
        mThirdView2 = (Button) findViewById(R.id.thirdView2);
        mFourthView2 = (Button) findViewById(R.id.fourthView2);

        mMainView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMainView1.setBackgroundColor(Color.GREEN);
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.mainLayout)));
            }});

        mThirdView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mThirdView3.setBackgroundColor(Color.GREEN);
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.thirdLayout)));
            }});
        mFourthView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mFourthView4.setBackgroundColor(Color.GREEN);
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.fourthLayout)));
            }});

        mSecondStorage = (EditText) findViewById(R.id.storage);
        mSecondBattery = (EditText) findViewById(R.id.battery);
        mSecondRecordTime = (EditText) findViewById(R.id.recordTime);
        mSecondResolution = (EditText) findViewById(R.id.resolution);
        mSecondCameraMode = (EditText) findViewById(R.id.cameraMode);
        mSecondLens = (EditText) findViewById(R.id.lens);
        mSecondGoProTime = (EditText) findViewById(R.id.goProTime);
        mSecondRecentDays = (EditText) findViewById(R.id.recentDays);
        // Set once here. The days button changes recentDays without updating this text.
        mSecondRecentDays.setText("Recent: " + recentDays + " Days");

        mSecondServerHealth = (EditText) findViewById(R.id.serverHealth);
        mSecondCameraHealth = (EditText) findViewById(R.id.cameraHealth);
        mSecondDirection = (EditText) findViewById(R.id.direction);
        mSecondRecordingStatus = (EditText) findViewById(R.id.recordingStatus);
        // Trigger indicators: green when the fix is past that trigger toward the north or east
        // end, red otherwise.
        mPosAboveNorth = (EditText) findViewById(R.id.posAboveNorth);
        mPosAboveSouth = (EditText) findViewById(R.id.posBelowSouth);

        // Record indicator colours: green when an on request was sent, yellow when on was wanted
        // without the camera, red when off was sent, magenta when off was wanted without the
        // camera.
        mCameraRecord = (EditText) findViewById(R.id.cameraRecord);
        mSecondGpsLocOther = (EditText) findViewById(R.id.gpsLocationOther);
        mSecondFolderFiles = (Spinner) findViewById(R.id.folderFiles);

        mScanBT = (Button) findViewById(R.id.scanBT);
        mSelectBT = (Button) findViewById(R.id.selectBT);
        mEnableBT = (Button) findViewById(R.id.enableBT);
        // Lists bonded Bluetooth devices in the log.
        mScanBT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mScanBT.setBackgroundColor(Color.GREEN);
                scanForBT();
            }
        });
        mDisplayFolder = (Button) findViewById(R.id.display);
        // Fills the third page's file spinner from the DCIM MySkiTool2 folder.
        mDisplayFolder.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mDisplayFolder.setBackgroundColor(Color.BLUE);
                manageStorage("display", "");
            }
        });
        mCreateFolder = (Button) findViewById(R.id.create);
        mCreateFolder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCreateFolder.setBackgroundColor(Color.BLUE);
                manageStorage("create", "");
            }});

        mRestart = (Button) findViewById(R.id.restart);
        mRestart.setBackgroundColor(Color.CYAN);
        // Restart relaunches the app through reboot.
        mRestart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mRestart.setBackgroundColor(Color.RED);
                reboot();
            }});

        mPostLog = (Button) findViewById(R.id.postLog);
        // Toggles log posting and points the post fragment at the log file.
        // manageStorage("logLocation") also sets the fragment's postLog to true, so the assignment
        // after it must stay last to keep the toggled value.
        mPostLog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                postLog = !postLog;
                mNetFragPostFile.fileNameLog = "LogFile.TXT";
                mNetFragPostFile.fileLOG = new File(manageStorage("logLocation", ""));
                mNetFragPostFile.postLog = postLog;

                if( postLog )  {
                    mPostLog.setBackgroundColor(Color.GREEN);
                    logIntroText("Post Log: "+ manageStorage("logLocation", ""));
                }
                else 	mPostLog.setBackgroundColor(Color.RED);
            }
        });

        mClearLog = (Button) findViewById(R.id.clearLog);
        mFlowActive  = (Button) findViewById(R.id.flowActive);
        // Overwrites the log file with a marker line.
        mClearLog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mClearLog.setBackgroundColor(Color.GREEN);
                manageStorage("clearLog", "");
                clearLog = true;
            }
        });
        // Manual override. Off lets the next due tick start a chain; on blocks chain restarts.
        mFlowActive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                logIntroText("\nFlowActive manually toggled" );
                flowActive = !flowActive;
                if( flowActive ) mFlowActive.setBackgroundColor(Color.GREEN);
                else mFlowActive.setBackgroundColor(Color.RED);

                clearLog = true;
            }
        });


        // Cycles 3, 6, 9. With delay at 1000 ms each tick is about one second, so the tick count
        // reads as seconds on the label.
        m2ndLoopInterval = (Button) findViewById(R.id.loopInterval);
        m2ndLoopInterval.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loopInterval += 3;
                if (loopInterval == 12)
                    loopInterval = 3;
                m2ndLoopInterval.setText("Loop-" + loopInterval + "sec");
            }
        });

        m2ndLogDetail = (Button) findViewById(R.id.logStyle);
        m2ndLogDetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                verboseLog = !verboseLog;
                if (verboseLog)
                    m2ndLogDetail.setText("Verbose-Log");
                else
                    m2ndLogDetail.setText("Min-Log");
            }
        });

        m2ndCameraGps = (Button) findViewById(R.id.phoneGPS);
        // Manual switch for GPS-driven recording; server commands can flip it too.
        m2ndCameraGps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                phoneGpsOn = !phoneGpsOn;

                if (phoneGpsOn) {
                    m2ndCameraGps.setBackgroundColor(Color.GREEN);
                }
                else  {
                    m2ndCameraGps.setBackgroundColor(Color.RED);
                }
            }
        });

        // 3rd View start Setup Video Play Button
        viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.thirdLayout)));
        mMainView3 = (Button) findViewById(R.id.mainView3);
        mSecondView3 = (Button) findViewById(R.id.secondView3);
        mThirdView3 = (Button) findViewById(R.id.thirdView3);
        mThirdView3.setBackgroundColor(Color.GREEN);
        mFourthView3 = (Button) findViewById(R.id.fourthView3);

        // Playback view with standard media controls.
        mThirdVideoView = findViewById(R.id.playbackView);
        mThirdVideoView.setMediaController(new MediaController(this));

        mMainView3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMainView1.setBackgroundColor(Color.GREEN);
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.mainLayout)));
            }});

        mSecondView3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSecondView2.setBackgroundColor(Color.GREEN);
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.secondLayout)));
            }});

        mFourthView3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mFourthView4.setBackgroundColor(Color.GREEN);
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.fourthLayout)));
            }});

        mThirdRecentFiles = (Spinner) findViewById(R.id.recentFiles);
        mThirdRecentFile = (EditText) findViewById(R.id.lastLoaded);
        mThirdPlay1 = (Button) findViewById(R.id.play1);
        mContext = getApplicationContext();

        // Loads the file named in the last-loaded field from the slot-1 MySkiTool2 folder, without
        // checking that it exists.
        mThirdPlay1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String filename = ((EditText) thirdview.findViewById(R.id.lastLoaded)).getText().toString();
                // Load currently displayed file to View
                String srcPath = getExternalMySkiToolPath() + filename;
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.thirdLayout)));
                mThirdVideoView.setVideoPath(srcPath);
                mThirdVideoView.requestFocus();
            }});
        mThirdPlay2 = (Button) findViewById(R.id.play2);
        mContext = getApplicationContext();
        // Plays the spinner's selected file only after manageStorage confirms that it exists.
        mThirdPlay2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String filename = mThirdRecentFiles.getSelectedItem().toString();
                // Load currently displayed file to View
                String srcPath = getExternalMySkiToolPath() + filename;

                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.thirdLayout)));
                logIntroText("\nPlay: "+ srcPath );
                if( manageStorage("exists", srcPath ).equals("exists")) {
                    logIntroText(" Which Exists" );
                    mThirdVideoView.setVideoPath(srcPath);
                    mThirdVideoView.requestFocus();
                    mThirdVideoView.start();
                }
            }});

        mForceWifi = (Button) findViewById(R.id.forceWifi);
        mForceWifi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                forceWifi = !forceWifi;

                if(forceWifi) {
                    mForceWifi.setText("F-WiFiOn");
                    mForceWifi.setBackgroundColor(Color.GREEN);
                }
                else {
                    mForceWifi.setText("F-WifiOff");
                    mForceWifi.setBackgroundColor(Color.RED);
                }
            }
        });

        mInitMedia = (Button) findViewById(R.id.initMedia);
        mInitMedia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                initMedia = !initMedia;
                if(initMedia) {
                    mInitMedia.setText("InitMedia-On");
                    mInitMedia.setBackgroundColor(Color.GREEN);
                }
                else {
                    mInitMedia.setText("InitMedia-Off");
                    mInitMedia.setBackgroundColor(Color.RED);
                }
            }
        });

        mServerConnect = (Button) findViewById(R.id.serverConnect);
        mServerConnect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                serverConnect = !serverConnect;
                if(serverConnect) {
                    mServerConnect.setText("S-Connect-On");
                    mServerConnect.setBackgroundColor(Color.GREEN);
                }
                else {
                    mServerConnect.setText("S-Connect-Off");
                    mServerConnect.setBackgroundColor(Color.RED);
                }
            }
        });

        mUpdateWiFi = (Button) findViewById(R.id.updateWiFi);
        // Manual toggle. isCameraConnected overwrites updateWiFi on its next call.
        mUpdateWiFi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateWiFi = !updateWiFi;
                if(updateWiFi) {
                    mUpdateWiFi.setText("UpdateWiFi-On");
                    mUpdateWiFi.setBackgroundColor(Color.GREEN);
                }
                else {
                    mUpdateWiFi.setText("UpdateWiFi-Off");
                    mUpdateWiFi.setBackgroundColor(Color.RED);
                }
            }
        });

        mTrickMode = (Button) findViewById(R.id.trickMode);
        mTrickMode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                trickMode = !trickMode;

                if(trickMode) {
                    mTrickMode.setText("TRICK-ON");
                    mTrickMode.setBackgroundColor(Color.GREEN);
                }
                else {
                    mTrickMode.setText("Trick-OFF");
                    mTrickMode.setBackgroundColor(Color.RED);
                }
            }
        });

        mFuture3 = (Button) findViewById(R.id.future3);
        mFuture3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                postMobile = !postMobile;
                if(postMobile) {
                    mFuture3.setText("POSTMOBILE-ON");
                    mFuture3.setBackgroundColor(Color.GREEN);
                }
                else {
                    mFuture3.setText("POSTMOBILE-OFF");
                    mFuture3.setBackgroundColor(Color.RED);
                }
            }
        });

        mSetRecentDays = (Button) findViewById(R.id.setRecentDays);
        // Cycles 1 to 10 days.
        mSetRecentDays.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                recentDays++;
                if(recentDays == 11)
                    recentDays = 1;
            }});

        mSetFileSize = (Button) findViewById(R.id.setFileSize);
        // Cycles 500 to 1000 MB in steps of 100. processGoProMediaList multiplies the value by
        // 1000000 in int arithmetic, which stays within range for values up to 2147.
        mSetFileSize.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fileSize += 100;
                if(fileSize == 1100)
                    fileSize = 500;
            }});

        mCheckServer2 = (Button) findViewById(R.id.checkServer2);
        // Second toggle, on the third page, for the same checkServer flag.
        mCheckServer2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkServer = !checkServer;
                if(checkServer) {
                    mCheckServer2.setText("C-GoPro-On");
                    mCheckServer2.setBackgroundColor(Color.GREEN);
                    thirdview.invalidate();
                }
                else {
                    mCheckServer2.setText("C-GoPro-Off");
                    mCheckServer2.setBackgroundColor(Color.RED);
                    thirdview.invalidate();
                }
            }
        });
        // Counters shown on the third page: tick count, loaded total and unposted count.
        mLoopCounter = (EditText) findViewById(R.id.future4);

        mLoadCount = (EditText) findViewById(R.id.future5);
        mUnpostedCount = (EditText) findViewById(R.id.future6);

        // 4th View start
        viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.fourthLayout)));

        mMainView4 = (Button) findViewById(R.id.mainView4);
        mSecondView4 = (Button) findViewById(R.id.secondView4);
        mThirdView4 = (Button) findViewById(R.id.thirdView4);
        mFourthView4 = (Button) findViewById(R.id.fourthView4);

        mMainView4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMainView1.setBackgroundColor(Color.GREEN);
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.mainLayout)));
            }});

        mSecondView4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSecondView2.setBackgroundColor(Color.GREEN);
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.secondLayout)));
            }});

        mThirdView4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mThirdView3.setBackgroundColor(Color.GREEN);
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.thirdLayout)));
            }});

        mQrView = (ImageView) findViewById(R.id.qrView);

        // Each speed button highlights itself and loads its QR image through LoadPic, which goes
        // over mobile data unless updateWiFi is set.
        mQr30mph = (Button) findViewById(R.id.qr30mph);
        mQr28mph = (Button) findViewById(R.id.qr28mph);
        mQr26mph = (Button) findViewById(R.id.qr26mph);
        mQr24mph = (Button) findViewById(R.id.qr24mph);
        mQr22mph = (Button) findViewById(R.id.qr22mph);
        mQr20mph = (Button) findViewById(R.id.qr20mph);
        mQr18mph = (Button) findViewById(R.id.qr18mph);
        mQr16mph = (Button) findViewById(R.id.qr16mph);

        // Load the QR picture for the selected speed
        mQr30mph.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setActiveQrButton(mQr30mph);
                updateFragmentUrl(mNetFragLoadPic,"https://media.example/ski/Club/QRCodes/30.5-28.6mph(49-46).jpg", "" );
                actOnFragment("LoadPic");
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.fourthLayout)));
            }});
        mQr28mph.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setActiveQrButton(mQr28mph);
                updateFragmentUrl(mNetFragLoadPic,"https://media.example/ski/Club/QRCodes/28.6-26.7mph(46-43).jpg", "" );
                actOnFragment("LoadPic");
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.fourthLayout)));
            }});
        mQr26mph.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setActiveQrButton(mQr26mph);
                updateFragmentUrl(mNetFragLoadPic,"https://media.example/ski/Club/QRCodes/26.7-24.9mph(43-40).jpg", "" );
                actOnFragment("LoadPic");
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.fourthLayout)));
            }});
        mQr24mph.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setActiveQrButton(mQr24mph);
                updateFragmentUrl(mNetFragLoadPic,"https://media.example/ski/Club/QRCodes/24.9-23.0mph(40-37).jpg", "" );
                actOnFragment("LoadPic");
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.fourthLayout)));
            }});
        mQr22mph.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setActiveQrButton(mQr22mph);
                updateFragmentUrl(mNetFragLoadPic,"https://media.example/ski/Club/QRCodes/21.1-19.3mph(34-31).jpg", "" );
                actOnFragment("LoadPic");
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.fourthLayout)));
            }});
        mQr20mph.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setActiveQrButton(mQr20mph);
                updateFragmentUrl(mNetFragLoadPic,"https://media.example/ski/Club/QRCodes/19.3-17.4mph(31-28).jpg", "" );
                actOnFragment("LoadPic");
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.fourthLayout)));
            }});
        mQr18mph.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setActiveQrButton(mQr18mph);
                updateFragmentUrl(mNetFragLoadPic,"https://media.example/ski/Club/QRCodes/17.4-15.5mph(28-25).jpg", "" );
                actOnFragment("LoadPic");
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.fourthLayout)));
            }});
        mQr16mph.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setActiveQrButton(mQr16mph);
                updateFragmentUrl(mNetFragLoadPic,"https://media.example/ski/Club/QRCodes/15.5-13.7mph(25-22).jpg", "" );
                actOnFragment("LoadPic");
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.fourthLayout)));
            }});


        // Wiring is done; show the main page.
        viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.mainLayout)));
        // One fragment per request kind, each with its starting URL. returnType tags the kind of
        // result the fragment reports. actOnFragment resets it before every start, adding a Wifi
        // or Mobile suffix when the request goes through a network callback.
        mNetFragGetGpStatus = NetworkFragment.getInstance(getSupportFragmentManager(), "http://10.5.5.9/gp/gpControl/status");

        mNetFragGetGpMedia = NetworkFragment.getInstance(getSupportFragmentManager(), goProMediaList);
        mNetFragGetGpMedia.mAppContext = getApplicationContext();
        mNetFragGetGpMedia.returnType = "String";

        mNetFragGetServer = NetworkFragment.getInstance(getSupportFragmentManager(), serverUrlBase);
        mNetFragGetServer.returnType = "String";

        mNetFragRelayGpComm = NetworkFragment.getInstance(getSupportFragmentManager(), "http://10.5.5.9/gp/gpControl/command/set_mode?p=1001");

        mNetFragRelayGpComm.returnType = "String";

        mNetFragLoadFile = NetworkFragment.getInstance(getSupportFragmentManager(), fileUrlBase+fileUrlExt);
        mNetFragLoadFile.returnType = "file";
        mNetFragLoadFile.mAppContext = getApplicationContext();
        // Hands over the same array object, which already holds the repointed slot 1.
        mNetFragLoadFile.mediaStorageDirA = mediaStorageDirA;

        // String returned with current file posted
        mNetFragFilePostedCheck = NetworkFragment.getInstance(getSupportFragmentManager(), serverCheckLoadedBase+serverCheckLoadedExt);

        // The stored halves let actOnFragment rebuild the URL when a caller passes only one of
        // them.
        mNetFragFilePostedCheck.baseUrl = serverCheckLoadedBase;
        mNetFragFilePostedCheck.extUrl = serverCheckLoadedExt;

        mNetFragFilePostedCheck.returnType = "String";

        mNetFragPostFile = NetworkFragment.getInstance(getSupportFragmentManager(),  uploadFileUrl);
        mNetFragPostFile.returnType = "PostResponseFile";
        mNetFragPostFile.mAppContext = getApplicationContext();

        mNetFragGetGpFiles = NetworkFragment.getInstance(getSupportFragmentManager(),  "http://10.5.5.9:8080/videos/DCIM/113GOPRO/");
        mNetFragPostPic = NetworkFragment.getInstance(getSupportFragmentManager(), uploadPictureUrl);
        mNetFragPostPic.returnType = "PostResponse";
        // Starts with one QR image URL; the speed buttons replace it.
        mNetFragLoadPic = NetworkFragment.getInstance(getSupportFragmentManager(), pictureUrl1);
        mNetFragLoadPic.returnType = "Bitmap";
        mNetFragLoadPic.mAppContext = getApplicationContext();

        logIntroText("\nonCreate App instance");

        // connMgr is created here, so nothing that reads the SSID may run earlier in onCreate.
        initNetworkObjects();
    }


    /**
     * Loads the type, name and code from a cameraInfo row and selects the type in the camera
     * spinner. It returns false and changes nothing when camIndex is past the last row. cameraCode
     * later prefixes every recentFiles folder value and goes into the server queries.
     */
    public boolean setCamera(int camIndex) {
        if(camIndex<cameraInfo.length) {
            cameraType = cameraInfo[camIndex][CAM_TYPE];
            cameraName = cameraInfo[camIndex][CAM_NAME];
            cameraCode = cameraInfo[camIndex][CAM_CODE];
            setSpinnerToValue(mMainCameraType, cameraType);
            return true;
        }else {
            return false;
        }
    }

    /**
     * Reports whether the phone is on one of the known camera WiFi networks by comparing the
     * quoted SSID from getMySSID. A match also clears updateWiFi and loads that camera's row
     * through setCamera. The unknown-SSID marker returns false and leaves updateWiFi alone.
     * Anything else, including an empty string when not on WiFi, sets updateWiFi to true. Every
     * call also repaints the SSID box.
     */
    public boolean isCameraConnected(){
        String activeWiFi = getMySSID();

        if (activeWiFi.equals("\"UsrMax01\"")) {
            updateWiFi = false;
            setCamera(GEORGE1);
            return true;
        } else if (activeWiFi.equals("\"Usr1HERO10\"")) {
            updateWiFi = false;
            setCamera(GEORGE2);
            return true;
        }else if (activeWiFi.equals("\"Riley HERO8 Black\"")) {
            updateWiFi = false;
            setCamera(RYAN);
            return true;
        } else if (activeWiFi.equals("\"JordanHERO10\"")) {
            updateWiFi = false;
            setCamera(BRIAN);
            return true;
        } else if (activeWiFi.equals("\"Casey1HERO8\"")) {
            updateWiFi = false;
            setCamera(STEVE1);
            return true;
        } else if (activeWiFi.equals("\"Casey2HERO8\"")) {
            updateWiFi = false;
            setCamera(STEVE2);
            return true;
        } else if (activeWiFi.equals("\"CSR00001\"")) {
            updateWiFi = false;
            setCamera(CSR01);
            return true;
        } else if (activeWiFi.equals("\"SHORT001\"")) {
            updateWiFi = false;
            setCamera(SHORT01);
            return true;
        } else if (activeWiFi.equals("\"SHORT002\"")) {
            updateWiFi = false;
            setCamera(SHORT02);
            return true;
        } else if (activeWiFi.equals("\"SHORT003\"")) {
            updateWiFi = false;
            setCamera(SHORT03);
            return true;
        } else if (activeWiFi.equals("<unknown ssid>") || activeWiFi.equals("\"<unknown ssid>\"")) {
            return false;
        }else {
            updateWiFi = true;
            return false;
        }
    }


    public void getGps(){
        // Only checks the location permissions; no location updates are requested here.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
    }

    public void setActiveQrButton(Button activeButton) {
        // Reset all speed buttons to grey, then highlight the active one in green
        mQr30mph.setBackgroundColor(Color.LTGRAY);
        mQr28mph.setBackgroundColor(Color.LTGRAY);
        mQr26mph.setBackgroundColor(Color.LTGRAY);
        mQr24mph.setBackgroundColor(Color.LTGRAY);
        mQr22mph.setBackgroundColor(Color.LTGRAY);
        mQr20mph.setBackgroundColor(Color.LTGRAY);
        mQr18mph.setBackgroundColor(Color.LTGRAY);
        mQr16mph.setBackgroundColor(Color.LTGRAY);
        activeButton.setBackgroundColor(Color.GREEN);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * Menu items map to actOnFragment steps or page switches. Each step started here then follows
     * the same chain through updateFromDownload.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection.

        switch (item.getItemId()) {
            case R.id.Server:
                actOnFragment("Server");
                return true;
            // Loads the default file URL, fileUrlBase plus fileUrlExt.
            case R.id.GetAllFiles:
                    actOnFragment("LoadFile", fileUrlBase, fileUrlExt);
                return true;
            case R.id.GetLast:
                    actOnFragment("LoadPic");
                return true;
            case R.id.CheckAllPosted:
                    actOnFragment("CheckIfPosted");
                return true;
            case R.id.CheckAllRecent:
                    actOnFragment("CheckRecent");
                return true;
            case R.id.GoProFiles:
                    actOnFragment("GoProFiles");
                return true;
            case R.id.GoProSettings:
                actOnFragment("GoProSettings");
                return true;
            case R.id.GoMain:
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.mainLayout)));
                return true;
            case R.id.GoLog:
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.secondLayout)));
                return true;
            case R.id.GpRelay:
                // Resends whatever URL the relay fragment last held, without continuing the chain.
                mNetFragRelayGpComm.mDoContinue = false;
                actOnFragment("Relay");
                return true;
            case R.id.PostLog:
                // Posts the log file. logLocation points the post fragment at LogFile.TXT, then
                // PostFile goes over mobile data unless updateWiFi is set.
                postLog = true;
                manageStorage("logLocation", null);
                mNetFragPostFile.location = lake;
                mNetFragPostFile.camera = cameraCode;
                actOnFragment("PostFile");
                return true;
            case R.id.checkServerToggle:
                checkServer = !checkServer;
                return true;
            default:
                return false;
        }
    }

    public String getMySSID() {
        Network myMobileNetwork = connMgr.getActiveNetwork();
        if(myMobileNetwork!=null) {
            NetworkCapabilities myNetworkCapabilities = connMgr.getNetworkCapabilities(myMobileNetwork);
            if (myNetworkCapabilities != null && myNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                WifiManager wifiMgr = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // Reading the SSID requires the fine location permission
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    mSSIDTextView.setText("NoPermissionsForWiFi");
                    return "No Permission";
                }
            wifiMgr.getScanResults();
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            String ssid = wifiInfo.getSSID();
                if (ssid == null || ssid.equals("")) {
                    return "";
                } else {
                    mSSIDTextView.setText(ssid);
                    if (!ssid.equals("<unknown ssid>")) {
                        mSSIDTextView.setBackgroundColor(Color.GREEN);
                    } else {
                        mSSIDTextView.setBackgroundColor(Color.RED);
                    }
                    return ssid;
                }

            }
        }

        return "";

    }

    public String manageStorage(String command, String filePathName) {
        String messageMedia = "";
        //First check to see if our Media is online
        if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {
            if (command.equals("create")) {
                File mediaStorageDir = new File(getSD_Root().getAbsolutePath(),"DCIM/MySkiTool2");
                 // Get all external storage paths
                File[] externalStorageVolumes = externalVolumes();
                File sdCard1 = new File(externalStorageVolumes[1].getAbsolutePath(), "MySkiTool2");


                logIntroText("\nMake" + mediaStorageDir.getAbsolutePath());
                if (!mediaStorageDir.exists()) {
                    logIntroText("\nMake" + mediaStorageDir.getAbsolutePath() + " Success? " + mediaStorageDir.mkdir());
                } else {
                    try {
                        mediaStorageDirExtFile = new File(mediaStorageDir.getAbsolutePath(), "test-10-30-22.TXT");
                        String content = "This is a test";

                        logIntroText("\nTry to write: " + mediaStorageDirExtFile.getAbsolutePath());
                        try (FileOutputStream fileOut = new FileOutputStream(mediaStorageDirExtFile)) {
                            fileOut.write(content.getBytes());
                        }
                    } catch (IOException e1) {
                        messageMedia += " Some sort of exception";
                        logIntroText("\nSome sort of exception creating folder");
                    }
                }
            } else if (command.equals("display")) {
                try {
                    File sdCard2 = new File("/storage/emulated/0/");
                    File sdCard2Download = new File("/storage/emulated/0/Download/");
                    File sdCard3 = new File("/storage/emulated/0/Android/data/com.example.android.networkconnect/files/MySkiTool/");
                    File sdCard4 = new File("/storage/emulated/0/MySkiTool/");
                    File sdCard5 = new File("/storage/emulated/0/MySkiTool/testNew1.txt");
                    File sdCard6 = new File("/storage/emulated/0/Android/data/com.example.android.networkconnect/files/MySkiTool/Taylor1!H10100GOPROGL012488.MP4");
                    File [] externalStorageVolumes = externalVolumes();
                    File sdCard1 = new File(externalStorageVolumes[1].getAbsolutePath(), "MySkiTool/Taylor1!H10100GOPROGL012486.MP4");
                    File sdCardFolder = new File(externalStorageVolumes[1].getAbsolutePath(), "MySkiTool/Taylor1!H10100GOPROGL012487.MP4");
                    File sdCard1A = new File(externalStorageVolumes[1].getAbsolutePath(), "MySkiTool/Taylor1!H10100GOPROGL012488.MP4");
                    File sdCard1B = new File(externalStorageVolumes[1].getAbsolutePath(), "MySkiTool/Taylor1!H10100GOPROGL012489.MP4");
                    File sdCard1C  = new File(externalStorageVolumes[1].getAbsolutePath(), "MySkiTool2/");
                    File mediaStorageDirTop = sdCard1C;

                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
                    {
                        logIntroText("\nNO READ_EXTERNAL_STORAGE PERMISSION");
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},666);
                    }
                    else
                    {
                        logIntroText("\nHAVE READ PERMISSION " + checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)+"IS NOT-1");
                    }

                    // Logs every name in the folder while filtering for .MP4 files
                    File [] listOfFiles =  mediaStorageDirTop.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            logIntroText("\n" + name);
                            int i = name.indexOf(".");
                            if (i != -1) {
                                return name.substring(i).equals(".MP4");
                            } else return false;
                        }
                    });
                    File mTestFolder0 = new File (mContext.getExternalCacheDir(), "");
                    File mTestFolder1 = new File(mContext.getExternalFilesDir(null), "");
                    File mTestFolder2 = new File("/storage/emulated/0/MySkiTool/");
                    File mTestFolder2A = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES),"");

                    File [] externalStorageVolumes1 = externalVolumes();
                    File xx1 = new File("/storage/emulated/");
                    File xx2 = new File(externalStorageVolumes1[1].getParent());
                    File xx2A = new File(xx2.getParent());
                    File xx2B = new File(xx2A.getParent());
                    File xx2C = new File(xx2B.getParent());
                    File xx3 = externalStorageVolumes1[0];
                    File xx4 = externalStorageVolumes1[1];
                    File xx8 = new File("/storage/emulated/0/DCIM/Camera");
                    File xx9 = new File(externalStorageVolumes[0].getAbsolutePath(), "");
                    File xx10 = new File(externalStorageVolumes[1].getAbsolutePath(), "");

                    File mSq = new File(getSD_Root().getAbsolutePath(),"DCIM/MySkiTool2");
                    listOfFiles = mSq.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            int i = name.indexOf(".");
                            if (i != -1) {
                                return name.substring(i).equals(".MP4");
                            } else return false;
                        }
                    });
                    String[] listOfFilesNames = new String[listOfFiles.length];
                    for(int i=0;i<listOfFilesNames.length; i++){
                        listOfFilesNames[i]="Blank";
                    }
                    int count = 0;

                    for (File file : listOfFiles) {
                        if (file.exists() && count<listOfFilesNames.length){
                            if(verboseLog) logIntroText("\n" + file.getName() + " Space: " + file.length());
                            listOfFilesNames[count] = file.getName();
                            count++;
                        }
                    }
                    ArrayAdapter<String> adapter= new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,listOfFilesNames);

                    mThirdRecentFiles.setAdapter(adapter);


                } catch (Exception ex) {
                    messageMedia += " Some sort of exception " + ex;
                    logIntroText("\nDisplay Exception: " + ex);

                }
            } else if (command.equals("loadRecentFiles")){
                    File mediaStorageDir = new File(getSD_Root().getAbsolutePath(), "DCIM/MySkiTool");
                    File listOfFiles[] = mediaStorageDir.listFiles();
                    if (listOfFiles == null) listOfFiles = new File[0];
                    String listOfFileNames[] = new String[listOfFiles.length];

                    logIntroText("\nLength of files in folder: " + listOfFiles.length);

                    int count = 0;

                    for (File file : listOfFiles) {
                        if(verboseLog) logIntroText("\n" + file.getName() + " Space: " + file.length());
                        if(file.lastModified()>((new Date()).getTime()-(1000L *60*60*24)) && count < listOfFiles.length) {
                            listOfFileNames[count] = file.getName();
                            count++;
                        }
                    }
            }
            else if(command.equals("exists")){
                mediaStorageDirExtFile = new File(filePathName);
                if(mediaStorageDirExtFile.exists()){
                    messageMedia += "exists";
                }
                else{
                    messageMedia += "notExists";
                }
            }else if(command.equals("logLocation")){
                // Requires mediaStorageDirT to be set. This command returns the log path
                // directly instead of falling through to the shared return.
                File logFile = new File(mediaStorageDirT[1].getAbsolutePath()+"/MySkiTool2/LogFile.TXT");
                mNetFragPostFile.fileLOG = logFile;
                mNetFragPostFile.postLog = true;
                mNetFragPostFile.fileNameLog = "LogFile.TXT";
                messageMedia = mediaStorageDirT[1].getAbsolutePath()+"/MySkiTool2/LogFile.TXT";
                return messageMedia;
            } else if(command.equals("clearLog")){
                clearLog();
            } else if(command.equals("deleteSelected")){
                // No action for this command
            }else if(command.equals("CheckSize")){
                File fileToCheck = new File(mediaStorageDirExt.getAbsolutePath()+"/"+filePathName);
                if(fileToCheck.exists()){
                    if(fileToCheck.length() < 50000000) {
                        messageMedia = "OkFile";
                        return "OkFile";
                    } else {
                        messageMedia = "BigFile";
                        return "BigFile"; //File is too big
                    }
                }else {
                    messageMedia = "NoFile";
                    return "NoFile"; //File doesnt yet exist
                }
            } else if(command.equals("PublicSave")){
                ContentResolver resolver = getApplicationContext().getContentResolver();
                String mode = "r";
                ContentValues fileDetails = new ContentValues();
                fileDetails.put(MediaStore.MediaColumns.DATA, "C:media");
                Uri uriPublic = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fileDetails);
                try {
                    ParcelFileDescriptor pfd = resolver.openFileDescriptor(uriPublic, mode);
                    if(pfd!=null) pfd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            logIntroText("\nMedia not mounted");
        }
        return messageMedia;
    }

    /**
     * The app's files folder on each external volume: the phone's own, then the SD card. A phone
     * with no SD card has one volume, which then stands in both slots.
     */
    public File[] externalVolumes() {
        File[] volumes = ContextCompat.getExternalFilesDirs(getApplicationContext(), null);
        return volumes.length > 1 ? volumes : new File[] {volumes[0], volumes[0]};
    }

    public File getSD_Root(){
        File [] externalStorageVolumes = externalVolumes();
        // Uses the second volume, the SD card where there is one.
        // For a files dir of the form <volume>/Android/data/<package>/files, the four getParent
        // steps climb through <package>, data and Android, so the method returns <volume>.
        File sdCard0 = new File(externalStorageVolumes[1].getParent());
        File sdCard0b = new File(sdCard0.getParent());
        File sdCard0c = new File(sdCard0b.getParent());
        File sdCard0d = new File(sdCard0c.getParent());
        return sdCard0d;
    }

    public void parseFolder(File testFile, String tag){

            logIntroText("\n=>"+ tag + testFile.getAbsolutePath() + " folder: " + testFile.getName());
            if (testFile.exists()) {
                logIntroText("\n" + tag + "-Exists: " + testFile.getName());
                if (testFile.listFiles() != null) {
                    logIntroText("\n" + tag + "-Length: " + testFile.listFiles().length);
                    for (File file : testFile.listFiles()) {
                        logIntroText(" \nContains: " + file.getName()
                                + (file.listFiles() != null ? " (With NoFiles:" + file.listFiles().length + ")" : " No Files"));
                        if (file.listFiles() != null) {
                            for (File file2 : file.listFiles()) {
                                logIntroText("\n   Nested1 Contains: " + file2.getName()
                                        + (file2.listFiles() != null ? " (With NoFiles:" + file2.listFiles().length + ")" : " No Files"));
                                if (file2.listFiles() != null && !file2.getName().equals("Camera")) {
                                    for (File file3 : file2.listFiles()) {
                                        logIntroText("\n     Nested2 Contains: " + file3.getName()
                                                + (file3.listFiles() != null ? " (With NoFiles:" + file3.listFiles().length + ")" : " No Files"));
                                        if (file3.listFiles() != null) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }

    //Turn Auto Orientation on or off
    public static void setAutoOrientationEnabled(Context context, boolean enabled)
    {
        Settings.System.putInt(
                context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION,enabled ? 1 : 0
        );
    }

    public void setNetPref(String network){
        // Not implemented
    }

    public void getTheActiveNetwork(){
        Network myMobileNetwork = connMgr.getActiveNetwork();
        NetworkCapabilities myNetworkCapabilities = connMgr.getNetworkCapabilities(myMobileNetwork);
        boolean isConnectedToCellular = myNetworkCapabilities != null && myNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        boolean isConnectedToWifi = myNetworkCapabilities != null && myNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        String connectionType = "";
        if(isConnectedToCellular&&isConnectedToWifi){
            connectionType="Mobile and Wifi";
        }
        else if(isConnectedToCellular){
            connectionType="Mobile_Data";
        }
        else if(isConnectedToWifi){
            connectionType="WiFi";
        }
        else{
            connectionType="Not Connected";
        }

        logIntroText("\nNetwork Info: (Get active Network)" + connectionType);

    }

    public void serverCallMobile(){
        NetworkCapabilities myNetworkCapabilities = connMgr.getNetworkCapabilities(mMobileNetwork);
        boolean isConnectedToCellular = myNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        boolean isConnectedToWifi = myNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        String connectionType = "";

        if(isConnectedToCellular&&isConnectedToWifi){
            connectionType="Mobile and Wifi";
        }
        else if(isConnectedToCellular){
            connectionType="Mobile_Data";
        }
        else if(isConnectedToWifi){
            connectionType="WiFi";
        }
        else{
            connectionType="Not Connected";
        }

        logIntroText("\nNetwork Info: (On Available Callback)" + connectionType);

    }


    public void initNetworkObjects() {
        // Initial Network Callback, Request set-ups
        if (connMgr == null) {
            connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        // force connection to WIFI or MOBILE networks
        if (mWiFiRequest == null) {
            NetworkRequest.Builder nwBuilder = new NetworkRequest.Builder();
            nwBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            mWiFiRequest = nwBuilder.build();
        }
        if (mMobileRequest == null) {
            NetworkRequest.Builder nwBuilder = new NetworkRequest.Builder();
            nwBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            mMobileRequest = nwBuilder.build();
        }

        if (mWifiNetworkCallback == null) {
            logIntroText("\nInit WiFi NetworkCallback:");
            mWifiNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    try {
                        logIntroText("\nIn WiFi network (onAvailable) Callback, for: " + wifiDataFrag);
                        mWifiNetwork = network;
                        if (wifiDataFrag.equals("mNetFragRelayGpComm")) {
                            if(!mNetFragRelayGpComm.mDownloading) {
                                mNetFragRelayGpComm.mNetwork = mWifiNetwork;
                                mNetFragRelayGpComm.returnType = "StringWifi";
                                mNetFragRelayGpComm.downloadLocation = "Relay";
                                mNetFragRelayGpComm.mDownloading = true;
                                logFile("\nTrigger Relay Fragment");
                                wifiDataFrag = "";
                                mNetFragRelayGpComm.startDownload();
                            } else {
                                logFile("Not triggered: "+wifiDataFrag);
                            }
                        } else
                        if (wifiDataFrag.equals("mNetFragGetGpMedia")) {
                            if(!mNetFragGetGpMedia.mDownloading) {
                                mNetFragGetGpMedia.mNetwork = mWifiNetwork;
                                mNetFragGetGpMedia.mDownloading = true;
                                logFile("\nTrigger CheckRecent Fragment");
                                wifiDataFrag = "";
                                mNetFragGetGpMedia.startDownload();
                            } else {
                                logFile("Not triggered: "+wifiDataFrag);
                            }
                        } else
                        if (wifiDataFrag.equals("mNetFragGetGpStatus")) {
                            if(!mNetFragGetGpStatus.mDownloading) {
                                mNetFragGetGpStatus.mNetwork = mWifiNetwork;
                                mNetFragGetGpStatus.mDownloading = true;
                                logFile("\nTrigger GoProSettings Fragment");
                                wifiDataFrag = "";
                                mNetFragGetGpStatus.startDownload();
                            } else {
                                logFile("Not triggered: "+wifiDataFrag);
                            }
                        } else
                        if (wifiDataFrag.equals("mNetFragLoadFile")) {
                            if(!mNetFragLoadFile.mDownloading) {
                                mNetFragLoadFile.mNetwork = mWifiNetwork;
                                mNetFragLoadFile.mDownloading = true;
                                logFile("\nTrigger LoadFile Fragment");
                                wifiDataFrag = "";
                                mNetFragLoadFile.startDownload();
                            } else {
                                logFile("Not triggered: "+wifiDataFrag);
                            }
                        } else
                        {
                            logFile("\nNo match for wifiDataFrag: " + wifiDataFrag);
                        }
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    } catch(Exception e) {
                        logFile("network connection:");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    try {
                        logIntroText("\nIn WiFi network (onLosing) Callback:"+maxMsToLive);
                        mWifiNetwork = network;
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                }

                @Override
                public void onLost(Network network) {
                    try {
                        logIntroText("\nIn WiFi network (onLost) Callback:");
                        mWifiNetwork = network;

                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                }
            };
        }

        if (mMobileNetworkCallback == null) {
            logIntroText("\nInit Mobile NetworkCallback:");
            mMobileNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    try {
                        mMobileNetwork = network;
                        if (mobileDataFrag.equals("mNetFragGetServer")) {
                            if(!mNetFragGetServer.mDownloading) {
                                mNetFragGetServer.mNetwork = mMobileNetwork;
                                mNetFragGetServer.returnType = "StringMobile";
                                mNetFragGetServer.downloadLocation = "Server";
                                mNetFragGetServer.mDownloading = true;
                                logFile("\nTrigger Server Fragment");
                                mobileDataFrag = "";
                                mNetFragGetServer.startDownload();
                            } else {
                                logFile("Not triggered: "+mobileDataFrag);
                            }
                        } else
                        if (mobileDataFrag.equals("mNetFragPostFile")) {
                            if(!mNetFragPostFile.mDownloading) {
                                mNetFragPostFile.mNetwork = mMobileNetwork;
                                mNetFragPostFile.returnType = "PostResponseFileMobile";
                                mNetFragPostFile.downloadLocation = "PostFile";
                                mNetFragPostFile.mDownloading = true;
                                logFile("\nTrigger PostFile Fragment");
                                mobileDataFrag = "";
                                mNetFragPostFile.startDownload();
                            } else {
                                logFile("Not triggered: "+mobileDataFrag);
                            }
                        } else
                        if (mobileDataFrag.equals("mNetFragFilePostedCheck")) {
                            if(!mNetFragFilePostedCheck.mDownloading) {
                                mNetFragFilePostedCheck.mNetwork = mMobileNetwork;
                                mNetFragFilePostedCheck.returnType = "StringMobile";
                                mNetFragFilePostedCheck.downloadLocation = "CheckIfPosted";
                                mNetFragFilePostedCheck.mDownloading = true;
                                logFile("\nTrigger CheckIfPosted Fragment");
                                mobileDataFrag = "";
                                mNetFragFilePostedCheck.startDownload();
                            } else {
                                logFile("Not triggered: "+mobileDataFrag);
                            }
                        } else
                        if (mobileDataFrag.equals("mNetFragLoadPic")) {
                            if (!mNetFragLoadPic.mDownloading) {
                                mNetFragLoadPic.mNetwork = mMobileNetwork;
                                mNetFragLoadPic.returnType = "BitmapMobile";
                                mNetFragLoadPic.downloadLocation = "LoadPic";
                                mNetFragLoadPic.mDownloading = true;
                                logFile("\nTrigger LoadPic Fragment");
                                mobileDataFrag = "";
                                mNetFragLoadPic.startDownload();
                            } else {
                                logFile("MobileData Not triggered: "+mobileDataFrag);
                            }
                        } else
                        {
                            logFile("\nNo match for mobileDataFrag: " + mobileDataFrag);
                            flowStops("At 'No match for mobileDataFrag:' check in mMobileNetworkCallback (noview)");
                        }
                    } catch (NullPointerException npe) {
                        logIntroText("\n Error in mMobileNetwork Callback:"+npe);
                        npe.printStackTrace();
                    } catch(Exception ioe) {
                        logIntroText("\n Error in mMobileNetwork Callback:"+ioe);
                        ioe.printStackTrace();
                    }
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    try {
                        logIntroText("\nIn Mobile_Data network (onLosing) Callback:"+maxMsToLive);
                        mMobileNetwork = network;
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                }

                @Override
                public void onLost(Network network) {
                    try {
                        logIntroText("\nIn Mobile_Data network (onLost) Callback:");
                        mMobileNetwork = network;
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                }
            };
        }

        if (mDefaultNetworkCallback == null) {
            logIntroText("\nInit Default NetworkCallback:");
            mDefaultNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                logIntroText("\nIn Default network (onAvailable) Callback: " + getMySSID());
                            }
                        });
                        connMgr.bindProcessToNetwork(network);
                    } catch(NullPointerException npe){
                            npe.printStackTrace();
                    }
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    logIntroText("\nIn Default network (onLosing) Callback:");
                                }
                            });
                    } catch(NullPointerException npe){
                        npe.printStackTrace();
                    }
                }

                @Override
                public void onLost(Network network) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                logIntroText("\nIn Default network (onLost) Callback:");
                            }
                        });
                    } catch(NullPointerException npe){
                        npe.printStackTrace();
                    }
                }
            };
            // Sets Network Callback for default Network
            connMgr.registerDefaultNetworkCallback(mDefaultNetworkCallback);
        }
    }

    // Sends a GET request over the given network and logs the response text
    public void sendToServer(Network network, String urlString) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) network.openConnection(url);
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            urlConnection.getResponseCode();
            InputStream is = urlConnection.getInputStream();
            if (is != null) {
                mReturnText = readStream(is, 20000);
                logFile(mReturnText);
            }
        } catch (Exception e) {
            logIntroText("Caught Connection Exception:"+TAG+e.toString());
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
    }
    // request mobile Data Network specifically
    public void setToMobileData() {
        if(mMobileNetworkCallback != null){
            try {
                connMgr.unregisterNetworkCallback(mMobileNetworkCallback);
            } catch(Exception e) {
                logIntroText("\nException while unregistering mMobileNetworkCallback: "+e);
            }
            if(mMobileNetwork != null && mMobileRequest != null) {
                logIntroText("\nMobile Network: " + mMobileNetwork.toString()
                        + " Requested For: " + mobileDataFrag + " Request: " + mMobileRequest
                        + " Requested For: " + mobileDataFrag);
            } else {
                logIntroText("\n mMobileNetwork or mMobileRequest is null");
                flowStops("\nPostMobile: No network, turn S-Connect-Off");
            }
            try {
                connMgr.requestNetwork(mMobileRequest, mMobileNetworkCallback);
            } catch (Exception e) {
                logIntroText("\nException while requesting mMobileNetworkCallback: "+e);
                flowStops("\nPostMobile:");
            }
        } else {
            logIntroText("\nmMobileNetworkCallback is null");
        }
    }

    public void setToWiFiData() {
        if(mWifiNetworkCallback != null) {
            try {
                connMgr.unregisterNetworkCallback(mWifiNetworkCallback);
            } catch(Exception e) {
                logIntroText("Exception: while unregistering mWiFiNetworkCallback:"+e);
            }
            if(mWifiNetwork != null) {
                logIntroText("\nRequest WiFi Network: " + wifiDataFrag + " Request: " + mWifiNetwork.toString());
            }
            try {
                connMgr.requestNetwork(mWiFiRequest, mWifiNetworkCallback);
            } catch (Exception e) {
                logIntroText("Exception: while requesting WiFi Network:"+e);
            }
        } else {
            logIntroText("\nmWifiNetworkCallback is null");
        }
    }

    // Reads up to maxReadSize characters of UTF-8 text from the stream
    private String readStream(InputStream is, int maxReadSize)
            throws IOException
    {
        String returnText = null;
        InputStreamReader reader = new InputStreamReader(is, "UTF-8");
        char[] rawBuffer = new char[maxReadSize];
        int numChars = 0;
        int readSize = 0;

        while (numChars < maxReadSize && readSize != -1) {
            numChars += readSize;
            readSize = reader.read(rawBuffer, numChars, rawBuffer.length - numChars);
        }

        if (numChars != -1) {
            numChars = Math.min(numChars, maxReadSize);
            returnText = new String(rawBuffer, 0, numChars);
        }

        return returnText;
    }

    public void actOnFragment(String location) {
        actOnFragment(location, null, null);
    }


        public void actOnFragment(String location, String baseURL, String extURL) {
            switch (location) {
                case "GoProSettings":
                    if (!mNetFragGetGpStatus.mDownloading) {
                        mNetFragGetGpStatus.baseUrl = "http://10.5.5.9/gp/gpControl/status";
                        updateFragmentUrl(mNetFragGetGpStatus, mNetFragGetGpStatus.baseUrl, "");
                        mNetFragGetGpStatus.returnType = "String";
                        mNetFragGetGpStatus.downloadLocation = "GoProSettings";
                        mNetFragGetGpStatus.returnMessage = "Reset: ";
                        if (forceWifi) {
                            wifiDataFrag = "mNetFragGetGpStatus";
                            mNetFragGetGpStatus.returnType = "StringWifi";
                            setToWiFiData();
                        }
                        else {
                            mNetFragGetGpStatus.mDownloading = true;
                            logIntroText("\nAct: GoProSettings (WiFi)");
                            mNetFragGetGpStatus.startDownload();
                        }
                    }
                    else {
                        mStatusText.setText("GoProSettings Fragment Busy");
                        flowStops("At GoProSettings request but fragment is busy");
                    }; break;
                case "GoProFiles":
                    if (!mNetFragGetGpFiles.mDownloading) {
                        mNetFragGetGpFiles.returnType = "String";
                        mNetFragGetGpFiles.downloadLocation = "GoProFiles";
                        mNetFragGetGpFiles.returnMessage = "Reset: ";
                        mNetFragGetGpFiles.mDownloading = true;
                        mNetFragGetGpFiles.startDownload();
                    }
                    break;
                case "CheckRecent":
                    if (!recordingStatus) {
                        if (!mNetFragGetGpMedia.mDownloading) {
                            mNetFragGetGpMedia.returnType = "String";
                            mNetFragGetGpMedia.downloadLocation = "CheckRecent";
                            mNetFragGetGpMedia.returnMessage = "Reset:";
                            if (forceWifi) {
                                wifiDataFrag = "mNetFragGetGpMedia";
                                mNetFragGetGpMedia.returnType = "StringWifi";
                                setToWiFiData();
                            }
                            else {
                                mNetFragGetGpMedia.mDownloading = true;
                                logIntroText("\nAct: CheckRecent (WiFi)");
                                mNetFragGetGpMedia.startDownload();
                            }
                        }
                        else {
                            mStatusText.setText("CheckRecent Fragment Busy");
                            flowStops("At CheckRecent request but fragment is busy");
                        }
                    }
                    else flowStops("At CheckRecent request but recording in progress");
                    break;
                case "Relay":
                    if (!mNetFragRelayGpComm.mDownloading) {
                        mNetFragRelayGpComm.returnType = "String";
                        mNetFragRelayGpComm.downloadLocation = "Relay";
                        mNetFragRelayGpComm.returnMessage = "Reset: ";
                        if (forceWifi) {
                            wifiDataFrag = "mNetFragRelayGpComm";
                            mNetFragRelayGpComm.returnType = "StringWifi";
                            setToWiFiData();
                        }
                        else {
                            mNetFragRelayGpComm.mDownloading = true;
                            logIntroText("\nAct: Relay (WiFi)");
                            mNetFragRelayGpComm.startDownload();
                        }
                    }
                    else {
                        mStatusText.setText("Relay Fragment Busy");
                        flowStops("At Relay request but fragment is busy");
                    }
                    break;
                case "LoadFile":
                    if (!mNetFragLoadFile.mDownloading) {
                        if (baseURL != null || extURL != null) {
                            if (baseURL == null) baseURL = mNetFragLoadFile.baseUrl;
                            if (extURL == null) extURL = mNetFragLoadFile.extUrl;
                            updateFragmentUrl(mNetFragLoadFile,baseURL,extURL);
                        }
                        mNetFragLoadFile.returnType="file";
                        mNetFragLoadFile.downloadLocation = "LoadFile";
                        mNetFragLoadFile.returnMessage = "Reset: ";
                        if (forceWifi) {
                            wifiDataFrag = "mNetFragLoadFile";
                            mNetFragLoadFile.returnType = "fileWifi";
                            setToWiFiData();
                        }
                        else {
                            mNetFragLoadFile.mDownloading = true;
                            logIntroText("\nAct: LoadFile (WiFi)");
                            mNetFragLoadFile.startDownload();
                        }
                    }
                    else {
                        mStatusText.setText("LoadFile Fragment Busy");
                        flowStops("At LodFile request but fragment is busy");
                    }
                    break;
                case "LoadPic":
                    if (!mNetFragLoadPic.mDownloading) {
                        mStatusText.setText("Was: " + mNetFragLoadPic.returnMessage + "Act on LoadPic");
                        mNetFragLoadPic.returnType = "Bitmap";
                        mNetFragLoadPic.downloadLocation = "LoadPic";
                        mNetFragLoadPic.returnMessage = "Reset: ";
                        if (!updateWiFi) {
                            mobileDataFrag = "mNetFragLoadPic";
                            mNetFragLoadPic.returnType = "BitmapMobile";
                            logIntroText("\nAct: LoadPic (Mobile)");
                            setToMobileData();
                        } else {
                            mNetFragLoadPic.mDownloading = true;
                            logIntroText("\nAct: LoadPic (WiFi)");
                            mNetFragLoadPic.startDownload();
                        }

                    }
                    else {
                        mStatusText.setText("LoadPic Fragment Busy");
                        flowStops("At LoadPic request but fragment is busy");
                    }
                    break;
                case "PostFile":
                    if (!mNetFragPostFile.mDownloading) {
                        mNetFragPostFile.returnType = "PostResponseFile";
                        mNetFragPostFile.downloadLocation = "PostFile";
                        mNetFragPostFile.returnMessage = "Reset: ";
                        mobileDataFrag = "mNetFragPostFile";
                        mNetFragPostFile.fileNameLog = "LogFile.TXT";
                        mNetFragPostFile.fileLOG = new File(manageStorage("logLocation", ""));
                        mNetFragPostFile.postLog = postLog;
                        if (!updateWiFi) {
                            mNetFragPostFile.returnType = "PostResponseFileMobile";
                            logIntroText("\nAct: PostFile (Mobile)");
                            setToMobileData();
                        } else {
                            mNetFragPostFile.mDownloading = true;
                            logIntroText("\nAct: PostFile (WiFi)");
                            mNetFragPostFile.startDownload();
                        }
                    }
                    else {
                        mStatusText.setText("PostFile Fragment Busy");
                        flowStops("At PostFile request but fragment is busy");
                    }
                    break;
                case "CheckIfPosted":
                    if (!mNetFragFilePostedCheck.mDownloading) {
                        if (baseURL != null || extURL != null) {
                            if (baseURL == null) baseURL = mNetFragFilePostedCheck.baseUrl;
                            if (extURL == null) extURL = mNetFragFilePostedCheck.extUrl;
                            updateFragmentUrl(mNetFragFilePostedCheck, baseURL, extURL);
                        }
                        mNetFragFilePostedCheck.returnType = "String";
                        mNetFragFilePostedCheck.downloadLocation = "CheckIfPosted";
                        mNetFragFilePostedCheck.returnMessage = "Reset: ";
                        mobileDataFrag = "mNetFragFilePostedCheck";
                        if (!updateWiFi) {
                            logIntroText("\nCalling SetToMobile for CheckIfPosted");
                            mNetFragFilePostedCheck.returnType = "StringMobile";
                            logIntroText("\nAct: CheckIfPosted (Mobile)");
                            setToMobileData();
                        } else {
                            logIntroText("\nChecking over WiFi for CheckIfPosted");
                            mNetFragFilePostedCheck.mDownloading = true;
                            logIntroText("\nAct: CheckIfPosted (WiFi)");
                            mNetFragFilePostedCheck.startDownload();
                        }
                    }
                    else {
                        mStatusText.setText("CheckIfPosted Fragment Busy");
                        flowStops("At CheckIfPosted request but fragment is busy");
                    }
                    break;
                case "PostPic":
                    if (!mNetFragPostPic.mDownloading) {
                        mNetFragPostPic.returnType = "PostResponse";
                        mNetFragPostPic.downloadLocation = "PostPic";
                        mNetFragPostPic.returnMessage = "Reset: ";
                        mobileDataFrag = "mNetFragPostPic";
                        mNetFragPostPic.mDownloading = true;
                        mNetFragPostPic.startDownload();
                    }
                    else {
                        mStatusText.setText("PostPic Fragment Busy");
                        flowStops("At PostPic request but fragment is busy");
                    }
                    break;
                case "Server":
                    if (!mNetFragGetServer.mDownloading) {
                        serverBusyCount = 0; serverJustBusy = false;
                        mNetFragGetServer.returnType = "String";
                        mNetFragGetServer.downloadLocation = "Server";
                        mNetFragGetServer.returnMessage = "Reset: ";
                        mobileDataFrag = "mNetFragGetServer";
                        if (!updateWiFi) {
                            mNetFragGetServer.returnType = "StringMobile";
                            logIntroText("\nAct: Server (Mobile)");
                            setToMobileData();
                        } else {
                            mNetFragGetServer.mDownloading = true;
                            logIntroText("\nAct: Server (WiFi)");
                            mNetFragGetServer.startDownload();
                        }
                    }
                    else {
                        mStatusText.setText("Server Fragment Busy, at loopCounter: " + loopCounter + " BusyCount: " + serverBusyCount + " Busy Flag: " + serverJustBusy);
                        if (!serverJustBusy) {
                            serverBusyCount = 0; serverJustBusy = true;
                        }
                        if (serverBusyCount >= 30) {
                            mNetFragGetServer.mDownloading=false;
                            serverJustBusy=false;
                            flowStops("REBOOT: Flow stopped at server fragment is busy, reset mNetFragGetServer.mDownloading to: "+mNetFragGetServer.mDownloading);
                            reboot();
                        }
                        else { flowStops("Flow stopped at server fragment is busy: " +serverBusyCount++); }
                    }
                    break;
            }}


    public String getExternalMySkiToolPath () {
        String folderPath;
        folderPath = mediaStorageDirExt.getPath() + "/";
        return folderPath;
    }

    public void setCameraType (String cameraType) {
        if (checkServer) mServer.setBackgroundColor(Color.GREEN);
        else mServer.setBackgroundColor(Color.RED);
    }

    public void setSpinnerToValue(Spinner spinner, String value) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(value)) {
                index = i;
                spinner.setSelection(index);
                if (verboseLog) logIntroText("\nSet spinner to: " + value);
                break; // terminate loop
            }
        }
    }

    public void setRecentFilesSpinner() {
        int recentFileNumber = -1;
        for (int i = 0; i < recentFiles.length; i++) {
            if (recentFiles[i][FOLDER]==null) {recentFileNumber = i; break;}
        }
        if (recentFileNumber >= 1) {
            String [] recentFilesForSpinner = new String[recentFileNumber];
            for (int i = 0; i < recentFilesForSpinner.length; i++) {
                recentFilesForSpinner[i] = recentFiles[i][FOLDER] + "GL" + recentFiles[i][FILENAME].substring(2);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, recentFilesForSpinner);
            mThirdRecentFiles.setAdapter(adapter);
            mThirdRecentFile.setText(recentFiles[recentFileNumber-1][FOLDER] + "GL" + recentFiles[recentFileNumber-1][FILENAME].substring(2));
        }
    }

    public void logIntroText (String logLine) {
        String tempIntroText = mIntroText.getText().toString();
        if (!logLine.contains("noview")) mIntroText.setText(logLine + tempIntroText);
        String currentDateTime = "";
        try {currentDateTime =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        } catch(Exception e) {e.printStackTrace();}
        logFile("\n"+currentDateTime+": "+logLine);
    }

    public boolean moreToRelay() {
        if (mNetFragRelayGpComm.mType.equals("serverRelay")) relayCommandServer = "";
        else if (mNetFragRelayGpComm.mType.equals("recordOn")) relayCommandRecordOn = "";
        else if (mNetFragRelayGpComm.mType.equals("recordOff")) relayCommandRecordOff = "";
        if (!relayCommandRecordOn.equals("")) {
            relayCommand = relayCommandRecordOn;
            mNetFragRelayGpComm.mDoContinue = true;
            return true;
        }
        else if (!relayCommandRecordOff.equals("")) {
            relayCommand = relayCommandRecordOff;
            mNetFragRelayGpComm.mDoContinue = true;
            return true;
        }
        else if (!relayCommandServer.equals("")) {
            relayCommand = relayCommandServer;
            mNetFragRelayGpComm.mDoContinue = true;
            return true;
        }
        return false;
    }

    public void reboot(){
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mStartActivity);}


    /* Update UI following network operations. */
    @Override
    public void updateFromDownload(String resultString, Bitmap resultBitmap,
                                   File resultFile, String downloadLocation) {
        try {
            logIntroText("\nAt UFD: " + downloadLocation);
            // Update your UI here based on result of download.
            if (downloadLocation.equals("GoProFiles")) {
                if (resultString != null) {
                    mSecondCameraHealth.setBackgroundColor(Color.GREEN);
                    mSecondCameraHealth.setText("Files Ok");
                    mDataText.setText(processGoProFiles(resultString));
                } else {
                    mDataText.setText("No response from GoProFiles");
                    mSecondCameraHealth.setBackgroundColor(Color.RED);
                    mSecondCameraHealth.setText("No Files");
                }
            } else if (downloadLocation.equals("GoProSettings")) {
                if ((resultString != null) && isJSONValid(resultString)) {
                    mSecondCameraHealth.setBackgroundColor(Color.GREEN);
                    mSecondCameraHealth.setText("Settings Ok");
                    statusSettings = processGoProSettings(cameraType, resultString);

                    updateFragmentUrl(mNetFragGetServer, serverUrlBase, statusSettings);
                    if (originalFlow) {
                        if (serverConnect) {
                            logIntroText("\nCall Server: " + statusSettings + " ServerFragDownloadingStatus: " + mNetFragGetServer.mDownloading);
                            actOnFragment("Server");  // Get Server Settings
                        } else {
                            actOnFragment("CheckRecent");
                        }
                    } else if (newSplitFlow) {
                        if (moreToRelay()) {
                            if (mNetFragRelayGpComm.mDoContinue) {
                                actOnFragment("Relay");
                            } else {
                                actOnFragment("CheckRecent");
                            }
                        }
                    }

                } else {
                    logIntroText("\nRESTART: No valid JSON response string from GoProSettings." + resultString);
                    mSecondCameraHealth.setBackgroundColor(Color.RED);
                    mSecondCameraHealth.setText("Issue Settings");
                    logIntroText("\nRESTART: No valid JSON response string from GoProSettings. GpStatus fragment values, \nReturnMessage:" +
                            mNetFragGetGpStatus.returnMessage + "\n----mUrlString " + mNetFragGetGpStatus.mUrlString +
                            "\n----baseUrl " + mNetFragGetGpStatus.baseUrl);
                    if (resultString != null) {
                        int sLen = resultString.length() - 1;
                        logIntroText(" Result String: " + resultString);
                    } else {
                        logIntroText("resultString is null");
                    }
                    flowStops("\nGoProSettings: No Valid JSON String");
                }
            } else if (downloadLocation.equals("Relay")) {
                if (resultString != null) {
                    mDataText.setText(resultString + "Relay Response:");
                    mSecondCameraHealth.setBackgroundColor(Color.GREEN);
                    mSecondCameraHealth.setText("Relay Ok");
                } else {
                    logIntroText("\nNo String Response from Relay");
                    mSecondCameraHealth.setBackgroundColor(Color.RED);
                    mSecondCameraHealth.setText("Relay Issue");
                }
                if (originalFlow) {
                    if (mNetFragRelayGpComm.mDoContinue) {
                        if (isCameraConnected()) {
                            actOnFragment("CheckRecent");
                        } else {
                            flowStops("\nRelay(CheckRecent): No GoPro WiFi");
                        }
                    }
                } else if (newSplitFlow) {
                    if (moreToRelay()) {
                        if (mNetFragRelayGpComm.mDoContinue) {
                            actOnFragment("Relay");
                        } else {
                            actOnFragment("CheckRecent");
                        }
                    }
                }
            } else if (downloadLocation.equals("CheckRecent")) {
                if ((resultString != null) && isJSONValid(resultString)) {
                    mSecondCameraHealth.setBackgroundColor(Color.GREEN);
                    mSecondCameraHealth.setText("CheckRecent Ok");
                    processRecentFiles(resultString);
                } else {
                    mDataText.setText("\nNo valid JSON String Response from CheckRecent " + resultString);
                    flowStops("\nCheckRecent: No Valid JSON String Response from CheckRecent: " + resultString);
                    mSecondCameraHealth.setBackgroundColor(Color.RED);
                    mSecondCameraHealth.setText("CheckRecent Not Ok");
                    logIntroText("\nRESTART: No valid JSON response string from CheckRecent. Fragment values, \nReturnMessage:" +
                            mNetFragGetGpMedia.returnMessage + "\n----mUrlString " + mNetFragGetGpMedia.mUrlString +
                            "\n----baseUrl " + mNetFragGetGpMedia.baseUrl);
                    if (resultString != null) {
                        int sLen = resultString.length() - 1;
                        logIntroText(" Result String CheckRecent: " + resultString);
                    } else {
                        logIntroText("resultString CheckRecent is null");
                    }
                }
            } else if (downloadLocation.equals("LoadFile")) {
                if (resultFile != null) {
                    mSecondCameraHealth.setBackgroundColor(Color.GREEN);
                    mSecondCameraHealth.setText("LoadFile Ok");
                    mDataText.setText("Loaded a File: " + mNetFragLoadFile.returnMessage);
                    logIntroText("\nLoaded a File: " + mNetFragLoadFile.returnMessage + " , was Index: " + mNetFragLoadFile.fileIndex);
                    mStatusText.setText("Loaded File: " + resultFile.getAbsolutePath().toString());
                    int k = mNetFragLoadFile.fileIndex;
                    recentFiles[k][LOADSTATUS] = "loaded";

                    if (originalFlow) {
                        prePostFile();
                    } else if (newSplitFlow) {
                        actOnFragment("CheckRecent");   // Do some more
                    }

                } else {
                    mSecondCameraHealth.setBackgroundColor(Color.RED);
                    mSecondCameraHealth.setText("LoadFile Not Ok");
                    logIntroText("Failed to load a File: " + mNetFragLoadFile.returnMessage);
                    flowStops("\nLoadFile: Failed to load a file");
                }
            } else if (downloadLocation.equals("Server")) {
                if (resultString != null) {
                    mSecondServerHealth.setText("ServerOk");
                    mSecondServerHealth.setBackgroundColor(Color.GREEN);
                    logIntroText("\n" + mNetFragGetServer.returnMessage);
                    String[] message = {""};
                    if (originalFlow) {
                        if (processServer_isRelay(resultString, message, serverCommands, serverValues)) {
                            logIntroText("\nCall Relay: " + relayCommand);
                            if (isCameraConnected()) {
                                mNetFragRelayGpComm.mType = "serverRelay";
                                mNetFragRelayGpComm.mDoContinue = true;
                                actOnFragment("Relay");
                                mDataText.setText(resultString + "\n Last Sent Command:" + relayCommand + " \n" + message[0]);
                            } else {
                                flowStops("\nServer (Relay): No GoPro WiFi");
                            }
                        } else {  // got something from server except a relay command
                            mDataText.setText(resultString + "\nNo Command to Relay");
                            logIntroText("\nUpdate Spinners: " + serverValues[0] + " " + serverValues[1] + " " + serverValues[2]);
                            // Update Spinner to server-suggested values
                            if (!(serverValue("GoProName:")).equals("N/A")) {
                                setSpinnerToValue(mMainSkier, serverValue("GoProName:"));
                            }
                            if (!(serverValue("GoProSpeed:")).equals("N/A")) {
                                setSpinnerToValue(mMainSpeed, serverValue("GoProSpeed:"));
                            }
                            if (!(serverValue("GoProRope:")).equals("N/A")) {
                                setSpinnerToValue(mMainRope, serverValue("GoProRope:"));
                            }
                            if (!(serverValue("GoProFileTypeTarget:")).equals("N/A")) {
                                setSpinnerToValue((Spinner) mainview.findViewById(R.id.uploadType), serverValue("GoProFileTypeTarget:"));
                            }
                            if (!(serverValue("GoProFileAge:")).equals("N/A")) {
                                setSpinnerToValue(mMainFileAge, serverValue("GoProFileAge:"));
                            }
                            if (!(serverValue("GoProFileSize:")).equals("N/A")) {
                                setSpinnerToValue(mMainFileSize, serverValue("GoProFileSize:"));
                            }

                            if (isCameraConnected()) {
                                actOnFragment("CheckRecent");
                            } else if (updateWiFi || postMobile) {  // No camera, but there may be loaded/unposted files
                                processRecentFiles("");
                            } else {
                                flowStops("\nServer (CheckRecent): No GoPro WiFi or Mobile");
                            }
                        }
                    }
                    if (newSplitFlow) {
                        processServer_isRelay(resultString, message, serverCommands, serverValues);   // update serverValues
                        logIntroText("\nUpdate Spinners: " + serverValues[0] + " " + serverValues[1] + " " + serverValues[2]);
                        // Update Spinner to server-suggested values
                        if (!(serverValues[0]).equals("N/A")) {
                            setSpinnerToValue(mMainSkier, serverValues[0]);
                        }
                        if (!(serverValues[1]).equals("N/A")) {
                            setSpinnerToValue(mMainSpeed, serverValues[1]);
                        }
                        if (!(serverValues[2]).equals("N/A")) {
                            setSpinnerToValue(mMainRope, serverValues[2]);
                        }

                        if (!(serverValues[8]).equals("N/A")) {
                            setSpinnerToValue((Spinner) mainview.findViewById(R.id.uploadType), serverValues[8]);
                        }
                        if (!(serverValues[9]).equals("N/A")) {
                            setSpinnerToValue(mMainFileAge, serverValues[9]);
                        }
                        if (!(serverValues[10]).equals("N/A")) {
                            setSpinnerToValue(mMainFileSize, serverValues[10]);
                        }
                        int[] index = {-1};
                        String[] file = {""};

                        getNextFile("loaded", "unposted", file, index);
                        String fileNameGLLRV = file[0];
                        int k = index[0];
                        logIntroText("\nCall New CheckIfPosted: " + fileNameGLLRV + " Index: " + k);

                        mobileDataFrag = "mNetFragFilePostedCheck";
                        if ((k != -1) && (k <= recentFiles.length)) {
                            actOnFragment("CheckIfPosted", null,
                                "&Lake=" + lake + "&BoatPos=" + boatPos + "&Camera=" + cameraCode +
                                "&FileGP=" + fileNameGLLRV);
                        } else {
                            flowStops("\nServer: No recent loaded/unposted file");
                        }
                    }
                } else {
                    mSecondServerHealth.setText("Server Not Ok");
                    mSecondServerHealth.setBackgroundColor(Color.RED);
                    flowStops("\nServer: No String Response from Server");
                }
            } else if (downloadLocation.equals("CheckIfPosted")) {
                if (resultString != null) {
                    String filePostedStatus = extractValue("FileStatus:", resultString);
                    logIntroText(" at CheckIfPosted: (result) " + mNetFragGetGpFiles.fileNameGLLRV + " : " + filePostedStatus +
                            "\nReturnMessage: " + mNetFragGetGpFiles.returnMessage);
                    mStatusText.setText("\nCheck: " + mNetFragFilePostedCheck.mUrlString + " \nResult Subset:" +
                            resultString + "\nIs File Posted: " + filePostedStatus);
                    logIntroText("Check: " + mNetFragFilePostedCheck.mUrlString + " \nResult Subset:" +
                            resultString + "Is File Posted?: " + filePostedStatus);
                    if (filePostedStatus != null) {
                        mSecondServerHealth.setText("ServerOk");
                        mSecondServerHealth.setBackgroundColor(Color.GREEN);

                        if (filePostedStatus.equals("false")) {

                            if (updateWiFi) {
                                logIntroText("\n postWiFi \n" + mNetFragGetGpMedia.fileGLLRV.getName() + "\n" +
                                        mNetFragGetGpMedia.fileTXT.getName() + "\n");
                            }

                            if (!updateWiFi &&
                                    (!(mNetFragGetGpMedia.fileGLMP4.exists() && (mNetFragGetGpMedia.fileTXT.exists())))) {
                                // not posted and not in download folder. In camera, not copied yet.
                                String fileExt = (mNetFragGetGpMedia.fileNameGLLRV).replace("GL", "\\GL").substring(11);
                                copyFragFiles(mNetFragGetGpMedia, mNetFragLoadFile);
                                if (isCameraConnected()) {
                                    logIntroText("\nCall LoadFile: " + fileExt);
                                    mNetFragLoadFile.camera = cameraCode;
                                    actOnFragment("LoadFile", fileUrlBase, fileExt);
                                } else {
                                    flowStops("\nCheckIfPosted: No GoPro WiFi");
                                }
                            } else {
                                prePostFile();
                            }

                        } else if (filePostedStatus.equals("true")) {
                            // checkIfPosted operating on prior loaded file. File is loaded, does not need reload, is posted.
                            int k = mNetFragGetGpMedia.fileIndex;
                            recentFiles[k][LOADSTATUS] = "loaded";
                            recentFiles[k][POSTSTATUS] = "posted";
                            setRecentIndicators();
                            logIntroText("\nCall CheckRecent, index: " + k + " last checked " + recentFiles[k][FOLDER] +
                                    recentFiles[k][FILENAME]);
                            if (isCameraConnected()) {
                                actOnFragment("CheckRecent");
                            } else {
                                actOnFragment("Server");
                            }
                        } else if (filePostedStatus.contains("failed to connect")) {
                            logIntroText("\nIn UFD CheckIfPosted: failed to connect" + resultString);
                            mSecondServerHealth.setText("NoConnect");
                            mSecondServerHealth.setBackgroundColor(Color.RED);
                            flowStops("\nCheckIfPosted: (Failed to connect)");
                        } else {
                            logIntroText("\nIn UFD CheckIfPosted: filePostedStatus not null, not false, not true. CheckIfPosted resultString"
                                    + resultString);
                            mSecondServerHealth.setText("Not Null-False-true");
                            mSecondServerHealth.setBackgroundColor(Color.RED);
                            flowStops("\nCheckIfPosted: (FilePostedStatus not null, not false, not true, not failed to connect");
                        }

                    } else {
                        mSecondServerHealth.setText("FilePostStatus Null");
                        mSecondServerHealth.setBackgroundColor(Color.RED);
                        flowStops("\nIn UFD CheckIfPosted: File Posted Status is null");
                    }
                } else {
                    mDataText.setText("\nNo String Response from Check If Posted");
                    mSecondServerHealth.setText("NoStringCheckPosted");
                    mSecondServerHealth.setBackgroundColor(Color.RED);
                    flowStops("\nIn UFD CheckIfPosted: File Posted Status is null");
                }
            } else if (downloadLocation.equals("PostFile")) {
                if (resultString != null) {
                    mSecondServerHealth.setText("PostFileOk");
                    mSecondServerHealth.setBackgroundColor(Color.GREEN);
                    logIntroText(resultString + "\nPostFile Response: " + mNetFragPostFile.returnMessage + "\n" +
                            "Loaded: " + mNetFragPostFile.fileNameGHMP4 + "," + mNetFragPostFile.fileNameTxt + "\n" +
                            "ReturnMessage: " +
                            "DownLoadingStatus: " + mNetFragPostFile.mDownloading);
                    if (verboseLog) {
                        mDataText.setText(resultString + "PostFile Response: " + mNetFragPostFile.returnMessage + "\n" +
                                "Loaded: " + mNetFragPostFile.fileNameGHMP4 + "," + mNetFragPostFile.fileNameTxt + "\n" +
                                "ReturnMessage: " +
                                "DownLoadingStatus: " + mNetFragPostFile.mDownloading);
                    }
                    if (!mNetFragPostFile.returnMessage.contains("Exception")) {
                        int k = mNetFragGetGpMedia.fileIndex;
                        recentFiles[k][LOADSTATUS] = "loaded";
                        recentFiles[k][POSTSTATUS] = "posted";
                    } else {
                        int k = mNetFragGetGpMedia.fileIndex;
                        recentFiles[k][LOADSTATUS] = "unloaded";
                        recentFiles[k][POSTSTATUS] = "postError";
                    }

                    if (isCameraConnected()) {
                        actOnFragment("CheckRecent");
                    } else if (updateWiFi || postMobile) {
                        processRecentFiles("");
                    }

                } else {
                    mSecondServerHealth.setText("PostFile NotOk");
                    mSecondServerHealth.setBackgroundColor(Color.RED);
                    flowStops("\nPostFile: No String Response from PostFile");
                }
            } else if (downloadLocation.equals("Mobile_Data")) {
                if (resultString != null) {
                    logIntroText("Mobile_Data Response: " + resultString);
                }
            } else if (downloadLocation.equals("LoadPic")) {
                if (resultBitmap != null) {
                    mQrView.setImageBitmap(resultBitmap);
                    mNetFragPostPic.picture = resultBitmap;
                    mStatusText.setText("Load Pic Bitmap not null: " + mNetFragLoadPic.returnMessage);
                    mDataText.setText("Loaded: " + mNetFragLoadPic.mUrlString);
                    String filenamePath = null;
                    Bitmap bmp = (Bitmap) resultBitmap;
                    try {
                        filenamePath = mediaStorageDirExt.getPath() + "/Test.PNG";
                        mStatusText.setText("Trying to save to:" + filenamePath);
                        FileOutputStream out;
                        out = new FileOutputStream(filenamePath);
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();
                        mStatusText.setText("Tried to save to:" + filenamePath);
                    } catch (IOException e) {
                        mStatusText.setText("Exception Error saving file;" + e);
                    }
                } else {
                    mDataText.setText("No Bitmap: " + resultString + mNetFragLoadPic.returnMessage);
                }
            } else if (downloadLocation.equals("PostPic")) {
                if (resultString != null) {
                    mDataText.setText(resultString + "PostPic Response: " + mNetFragPostPic.returnMessage);
                } else {
                    mDataText.setText("\nNo String Response from PostPic");
                }
            } else if (resultString != null) {
                mStatusText.setText("Unclaimed String Response: " + resultString);
            } else if (resultFile != null) {
                mStatusText.setText("Unclaimed File Response: " + resultFile.getAbsolutePath().toString());
            } else {
                mStatusText.setText(getString(R.string.connection_error));
                mDataText.setText("String, Bitmap and File are all null: ");
            }
        } catch (Exception e) {
            flowStops("MAJOR EXCEPTION IN UPDATE FROM DOWNLOAD" + e);
        }
    }

    public void loadFile() {
        if (!(mNetFragGetGpMedia.fileGLLRV.exists() && mNetFragGetGpMedia.fileTXT.exists())) {
            // not in download folder yet: load it from the camera
            String fileExt = mNetFragGetGpMedia.fileNameGLLRV.replace("GL", "\\GL").substring(11);
            copyFragFiles(mNetFragGetGpMedia, mNetFragLoadFile);
            logIntroText("\nCall LoadFile: " + fileExt);
            if (isCameraConnected()) {
                mNetFragLoadFile.camera = cameraCode;
                actOnFragment("LoadFile", fileUrlBase, fileExt);
            } else {
                flowStops("\nCheckIfPosted: No GoPro WiFi");
            }
        }
    }


    public void prePostFile() {
        logIntroText("\nFile " + mNetFragGetGpMedia.fileGLMP4 + "  is loaded, check criteria to post");
        if (manageStorage("CheckSize", mNetFragGetGpMedia.fileNameGLMP4).equals("OkFile")) {
            copyFragFiles(mNetFragGetGpMedia, mNetFragPostFile);
            logIntroText("\nCall PostFile: " + mNetFragPostFile.fileNameGLLRV);
            mobileDataFrag = "mNetFragPostFile";
            Date nowObj = new Date();
            mLoadStart = nowObj.getTime();
            mNetFragPostFile.location = lake;
            mNetFragPostFile.camera = cameraCode;
            if (!postMobile && !updateWiFi) {
                logIntroText("\nPOST FILE LATER");
                int k = mNetFragGetGpMedia.fileIndex;
                recentFiles[k][LOADSTATUS] = "loaded";
                recentFiles[k][POSTSTATUS] = "postLater";
                if (isCameraConnected()) {
                    actOnFragment("CheckRecent");
                } else {
                    flowStops("\nCheckIfPosted(CheckRecent): No GoPro WiFi");
                }
            } else {
                actOnFragment("PostFile", null, null);
            }
        } else {
            logIntroText("Issue with Posting File:" + mNetFragGetGpMedia.fileNameGLMP4
                    + "check Size not Ok. File, is: "
                    + manageStorage("CheckSize", mNetFragGetGpMedia.fileNameGLMP4));
            int k = mNetFragGetGpMedia.fileIndex;
            recentFiles[k][LOADSTATUS] = "loaded";
            recentFiles[k][POSTSTATUS] = "postNotOk";
            if (isCameraConnected()) {
                actOnFragment("CheckRecent");
            } else {
                flowStops("\nCheckIfPosted(CheckRecent): No GoPro WiFi");
            }
        }
    }

    public void flowStops(String message) {
        flowActive = false;
        logIntroText("(FlowStops:)" + message);
    }


    public void restartApp() {
        finish();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finishAffinity();
    }


    public void setFragFiles(NetworkFragment frag, String unloadedFile, int k) {
        String fileNameGLLRV = unloadedFile;
        String fileNameGLMP4 = recentFiles[k][FOLDER] + "GL" + recentFiles[k][FILENAME].substring(2);
        String fileNameGLTXT = fileNameGLMP4.substring(0, fileNameGLMP4.length() - 4) + ".TXT";
        String fileNameGLLOG = fileNameGLTXT.replace(".TXT", ".LOG");
        frag.fileNameGLLRV = fileNameGLLRV;
        frag.fileNameGHMP4 = recentFiles[k][FOLDER] + recentFiles[k][FILENAME];
        frag.fileNameGLMP4 = fileNameGLMP4;
        frag.fileNameTxt = fileNameGLTXT;
        frag.fileNameLog = fileNameGLLOG;
        frag.fileGLMP4 = new File(mediaStorageDirA[1].getAbsolutePath(),
                "MySkiTool2/" + fileNameGLMP4);
        frag.fileGLLRV = new File(mediaStorageDirA[1].getAbsolutePath(),
                "MySkiTool2/" + fileNameGLLRV);
        frag.fileTXT = new File(mediaStorageDirT[1].getAbsolutePath(),
                "MySkiTool2/" + fileNameGLTXT);
        frag.fileLOG = new File(mediaStorageDirT[1].getAbsolutePath(),
                "MySkiTool2/" + fileNameGLLOG);
        android.util.Log.d("SetPathMP4", frag.fileGLMP4.getAbsolutePath());
        android.util.Log.d("SetPathTXT", frag.fileTXT.getAbsolutePath());
        frag.fileIndex = k;
    }

    public void copyFragFiles(NetworkFragment fragFrom, NetworkFragment fragTo) {
        fragTo.fileNameGHMP4 = fragFrom.fileNameGHMP4;
        fragTo.fileNameGLLRV = fragFrom.fileNameGLLRV;
        fragTo.fileNameGLMP4 = fragFrom.fileNameGLMP4;
        fragTo.fileGLMP4 = fragFrom.fileGLMP4;
        fragTo.fileNameTxt = fragFrom.fileNameTxt;
        fragTo.fileTXT = fragFrom.fileTXT;
        fragTo.fileTextGP = fragFrom.fileTextGP;
        fragTo.fileTextServer = fragFrom.fileTextServer;
        fragTo.fileIndex = fragFrom.fileIndex;
    }

    public NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo;
    }

    public void finishDownloading(String downloadLocation) {
        logIntroText("\nFinish Downloading: " + downloadLocation);
        if (downloadLocation != null) {
            switch (downloadLocation) {
                case "GoProSettings":
                    mNetFragGetGpStatus.mDownloading = false;
                    mNetFragGetGpStatus.cancelDownload();
                    break;
                case "GoProFiles":
                    mNetFragGetGpFiles.mDownloading = false;
                    mNetFragGetGpFiles.cancelDownload();
                    break;
                case "LoadFile":
                    mNetFragLoadFile.mDownloading = false;
                    mNetFragLoadFile.cancelDownload();
                    break;
                case "LoadPic":
                    mNetFragLoadPic.mDownloading = false;
                    mNetFragLoadPic.cancelDownload();
                    break;
                case "PostFile":
                    mNetFragPostFile.mDownloading = false;
                    mNetFragPostFile.cancelDownload();
                    break;
                case "PostPic":
                    mNetFragPostPic.mDownloading = false;
                    mNetFragPostPic.cancelDownload();
                    break;
                case "CheckIfPosted":
                    mNetFragFilePostedCheck.mDownloading = false;
                    mNetFragFilePostedCheck.cancelDownload();
                    break;
                case "Relay":
                    mNetFragRelayGpComm.mDownloading = false;
                    mNetFragRelayGpComm.mType = "notSet";
                    mNetFragRelayGpComm.cancelDownload();
                    break;
                case "Server":
                    mNetFragGetServer.mDownloading = false;
                    mNetFragGetServer.cancelDownload();
                    break;
                case "CheckRecent":
                    mNetFragGetGpMedia.mDownloading = false;
                    mNetFragGetGpMedia.cancelDownload();
                    break;
                case "All":
                    clearFrag(mNetFragGetGpMedia);
                    clearFrag(mNetFragGetGpFiles);
                    clearFrag(mNetFragGetGpStatus);
                    clearFrag(mNetFragRelayGpComm);
                    clearFrag(mNetFragPostPic);
                    clearFrag(mNetFragPostFile);
                    clearFrag(mNetFragLoadPic);
                    clearFrag(mNetFragLoadFile);
                    clearFrag(mNetFragFilePostedCheck);
                    clearFrag(mNetFragGetServer);
                    break;
            }
        }
        mDownloading = false;
    }


    public void onProgressUpdate(int progressCode, int percentComplete) {
        switch (progressCode) {
            case 2:
                // download in progress
                mStatusText.setText(percentComplete + "%");
                break;
        }
    }

    public void clearFrag(NetworkFragment frag) {
        if (frag != null) {
            frag.mDownloading = false;
            frag.cancelDownload();
        }
    }


    public int myParseInt(String myString) {
        int value;
        value = -1;
        try {
            value = Integer.parseInt(myString);
        } catch (Exception ignored) {
        }
        return value;
    }

    public int myParseInt(String myString, int radix) {
        int value;
        value = -1;
        try {
            value = Integer.parseInt(myString, radix);
        } catch (Exception ignored) {
        }
        return value;
    }

    public String updateFragmentUrl(NetworkFragment frag, String baseUrl, String url) {
        String message;
        Bundle myArgs = frag.getArguments();
        message = "Key Was: " + myArgs.getString("UrlKey");
        myArgs.putString("UrlKey", baseUrl + url);
        frag.setArguments(myArgs);
        frag.updateUrlfromArgs();
        frag.baseUrl = baseUrl;
        frag.extUrl = url;
        return message;
    }

    public String extractValue(String fieldName, String textString) {
        String fieldValue;
        int fieldPos, fieldPosStart, fieldPosEnd;
        fieldValue = "NothingFound";
        fieldPos = textString.indexOf(fieldName);
        if (fieldPos != -1) {
            fieldPosStart = textString.indexOf("[", fieldPos);
            fieldPosEnd = textString.indexOf("]", fieldPosStart);
            if (fieldPosEnd > fieldPosStart) {
                fieldValue = textString.substring(fieldPosStart + 1, fieldPosEnd);
            }
        }
        return fieldValue;
    }


    public void scanForBT() {
        BluetoothAdapter BA = BluetoothAdapter.getDefaultAdapter();
        Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivityForResult(turnOn, 0);
        Set<BluetoothDevice> pairedDevices = BA.getBondedDevices();
        for (BluetoothDevice bt : pairedDevices) {
            logIntroText("\n" + bt.getName()
                    + " Type: " + bt.getType()
                    + " Class: " + bt.getBluetoothClass()
                    + " Address: " + bt.getAddress());
        }
    }

    public int indexSerCommand(String command) {
        for (int i = 0; i < serverCommands.length; i++) {
            if (serverCommands[i].equals(command)) {
                return i;
            }
        }
        return 0;
    }

    public String serverValue(String command) {
        return serverValues[indexSerCommand(command)];
    }


    public boolean processServer_isRelay(String result, String[] message, String[] serverCommands, String[] serverValues) {
        int i;
        int gpCommandStart, gpCommandEnd, gpCommandStart1;
        boolean commandToRelay = false;
        String commandS;
        String textOut;
        String fieldValueText = "";
        String gpCommandRev;
        // read each "Command:[value]" field from the server reply
        for (i = 0; i < serverCommands.length; i++) {
            commandS = serverCommands[i];
            gpCommandStart = result.indexOf(commandS);
            if (gpCommandStart != -1) {
                gpCommandStart1 = (result.indexOf("[", gpCommandStart)) + 1;
                if (gpCommandStart1 != -1) {
                    gpCommandEnd = result.indexOf("]", gpCommandStart1);
                    // A value is stored only when at least one character sits between the
                    // brackets. "[]" is stored as "".
                    if (gpCommandEnd > gpCommandStart1) {
                        serverValues[i] = result.substring(gpCommandStart1, gpCommandEnd);
                    } else {
                        serverValues[i] = "";
                    }
                } else {
                    serverValues[i] = "";
                }
                // An empty first field (the name) takes the skier currently selected
                // in the spinner instead. This applies only when the field label was present in
                // the reply.
                if (i == 0 && serverValues[0].equals("")) {
                    if(mMainSkier.getItemAtPosition(i) != null)
                    {serverValues[i] = mMainSkier.getSelectedItem().toString();}
                }
                fieldValueText += commandS + "[" + serverValues[i] + "]";
            } else {
                serverValues[i] = "";
            }
        }
        textOut = "\n" + fieldValueText + "\n";
        logIntroText(textOut);
        mNetFragGetServer.fileTextServer = fieldValueText;
        gpCommandRev = "http://10.5.5.9/gp/gpControl/";
        if (serverValues[indexSerCommand("GoProCommand:")].length() > 20 &&
                serverValues[indexSerCommand("GoProCommand:")].startsWith(gpCommandRev)) {
            if (originalFlow) {
                relayCommand = serverValues[indexSerCommand("GoProCommand:")];
                commandToRelay = true;
                updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
            } else {
                if (newSplitFlow) {
                    relayCommandServer = serverValues[indexSerCommand("GoProCommand:")];
                    commandToRelay = true;
                }
            }
        } else if (serverValues[indexSerCommand("GoProCommand:")] != null &&
                serverValues[indexSerCommand("GoProCommand:")].equals("phoneGpsOff")) {
            if (phoneGpsOn) {
                phoneGpsOn = false;
            }
            textOut = "SETPHONEGPSOFF";
            logIntroText(textOut);
        } else if (serverValues[indexSerCommand("GoProCommand:")] != null &&
                serverValues[indexSerCommand("GoProCommand:")].equals("phoneGpsOn")) {
            if (!phoneGpsOn) {
                phoneGpsOn = true;
            }
            textOut = "SETPHONEGPSON";
            logIntroText(textOut);
        } else if (serverValues[indexSerCommand("GoProCommand:")] != null &&
                serverValues[indexSerCommand("GoProCommand:")].equals("postMobileOff")) {
            if (postMobile) {
                postMobile = false;
            }
            textOut = "SETPOSTMOBILEOFF";
            logIntroText(textOut);
        } else if (serverValues[indexSerCommand("GoProCommand:")] != null &&
                serverValues[indexSerCommand("GoProCommand:")].equals("postMobileOn")) {
            if (!postMobile) {
                postMobile = true;
            }
            textOut = "SETPOSTMOBILEON";
            logIntroText(textOut);
        } else if (serverValues[indexSerCommand("GoProCommand:")] != null &&
                serverValues[indexSerCommand("GoProCommand:")].equals("trickModeOff")) {
            if (trickMode) {
                trickMode = false;
            }
            textOut = "TRICKMODEOFF";
            logIntroText(textOut);
        } else if (serverValues[indexSerCommand("GoProCommand:")] != null &&
                serverValues[indexSerCommand("GoProCommand:")].equals("trickModeOn")) {
            if (!trickMode) {
                trickMode = true;
            }
            textOut = "TRICKMODEON";
            logIntroText(textOut);
        }
        return commandToRelay;
    }

    public String processGoProFiles(String result) {
        String processedResult = "";
        int hrefPos, hrefPosEnd;
        String hrefSnip;
        hrefPos = result.indexOf("href");
        while (hrefPos != -1) {
            hrefPosEnd = result.indexOf("\"", hrefPos + 6);
            if (hrefPosEnd > hrefPos) {
                hrefSnip = result.substring(hrefPos + 6, hrefPosEnd);
                if (hrefSnip.contains("GOPRO")) {
                    processedResult += hrefSnip + "\n";
                }
            }
            hrefPos = hrefPosEnd == -1 ? -1 : result.indexOf("href", hrefPosEnd);
        }
        return processedResult;
    }

    public String processGoProSettings(String cameraType, String resultString) {
        String statusSettings;
        if (cameraType.equals("Max")){
            statusSettings = processGoProSettingsMax(resultString);
        } else if (cameraType.equals("Hero8")){
            statusSettings = processGoProSettingsHero78(resultString);
        } else if (cameraType.equals("Hero10")) {
            statusSettings = processGoProSettingsHero910(resultString);
        } else
            statusSettings = "";

        return statusSettings;
    }


    public String processGoProSettingsMax(String json) {
        String goProStatus = "";
        String cameraMode = "";
        String sent = "";

        if (verboseLog) {
            logIntroText(json);
        }
        if (json != null) {
            try {
                JSONObject jsnobject = new JSONObject(json);
                JSONObject jsonStatus = jsnobject.getJSONObject("status");
                JSONObject jsonSettings = jsnobject.getJSONObject("settings");

                goProStatus += "&WiFi=" + jsonStatus.getString("30");      // 30 is WiFi status
                mSecondStorage.setText("SD: " + jsonStatus.getString("54"));
                goProStatus += "&RemainSD=" + jsonStatus.getString("54");     // 54 is remaining memory on SD card
                int batteryNumber = myParseInt(jsonStatus.getString("2"));
                String batteryString = "";
                if (batteryNumber == 0) {             // 2 is battery status
                    batteryString = "Empty";
                } else if (batteryNumber == 1) {
                    batteryString = "Low";
                    mSecondBattery.setBackgroundColor(Color.RED);
                    batteryLevel = "Low";
                } else if (batteryNumber == 2) {
                    batteryString = "Halfway";
                    mSecondBattery.setBackgroundColor(Color.YELLOW);
                    batteryLevel = "HalfWay";
                } else if (batteryNumber == 3) {
                    batteryString = "Full";
                    mSecondBattery.setBackgroundColor(Color.GREEN);
                    batteryLevel = "Full";
                } else if (batteryNumber == 4) {
                    batteryString = "Charging";
                } else {
                    batteryString = "Not found";
                }
                goProStatus += "&Battery=" + batteryString + batteryLevel;
                mSecondBattery.setText("Battery: " + batteryString + batteryLevel);

                goProStatus += sent;

                int cameraModeNumber = myParseInt(jsonSettings.getString("128"));       // 128 is camera mode (twelve for video, thirteen for time lapse)
                if (cameraModeNumber == 12) {
                    cameraMode = "Video";
                } else if (cameraModeNumber == 24) {
                    cameraMode = "TimeWarp";
                } else if (cameraModeNumber == 13) {
                    cameraMode = "TimeLapse";
                } else if (cameraModeNumber == 17) {
                    cameraMode = "Photo";
                } else {
                    cameraMode = "Not found";
                }
                mSecondCameraMode.setText(cameraMode);
                if (cameraMode.equals("Video")) {
                    mSecondCameraMode.setBackgroundColor(Color.GREEN);
                } else {
                    mSecondCameraMode.setBackgroundColor(Color.RED);
                }
                goProStatus += "&CameraMode=" + cameraMode;

                int cameraRecordingStatus = myParseInt(jsonStatus.getString("8"));        // 8 is the variable for recording (1 means recording)
                if (cameraRecordingStatus == 0) {
                    cameraMode = "NotRecording";
                    recordingStatus = false;
                } else if (cameraRecordingStatus == 1) {
                    cameraMode = "Recording";
                    recordingStatus = true;
                } else {
                    cameraMode = "Not found";
                }
                mSecondRecordingStatus.setText(cameraMode);
                goProStatus += "&Recording=" + cameraMode;

                goProStatus += "&RemainVideo=" + Math.round(myParseInt(jsonStatus.getString("35")) / 60);     // 35 is the variable for remaining record time (in seconds)
                mSecondRecordTime.setText("Rec minutes:" + Math.round(myParseInt(jsonStatus.getString("35")) / 60));

                int gpVideoResolutionNumber = myParseInt(jsonSettings.getString("2"));  //settings 2 is video resolution
                String gpVideoResolution = "";
                if (gpVideoResolutionNumber == 21) {
                    gpVideoResolution = "5.6K";
                } else if (gpVideoResolutionNumber == 7) {
                    gpVideoResolution = "1440";
                } else if (gpVideoResolutionNumber == 9) {
                    gpVideoResolution = "1080";
                } else {
                    gpVideoResolution = "Not found";
                }
                goProStatus += "&VideoResolution=" + gpVideoResolution;
                goProStatus += sent;
                mSecondResolution.setText(gpVideoResolution);
                if (gpVideoResolution.equals("1080")) {
                    mSecondResolution.setBackgroundColor(Color.GREEN);
                } else {
                    mSecondResolution.setBackgroundColor(Color.RED);
                }

                // variable 121 is video lens
                // (unknown lens codes overwrite gpVideoResolution, which is shown when the direction is unknown)
                int videoLensNumber = myParseInt(jsonSettings.getString("121"));
                String gpLens1 = "";
                if (videoLensNumber == 7) {
                    gpLens1 = "Max SV";
                } else if (videoLensNumber == 0) {
                    gpLens1 = "Wide";
                } else if (videoLensNumber == 4) {
                    gpLens1 = "Linear";
                } else if (videoLensNumber == 6) {
                    gpLens1 = "Narrow";
                } else if (videoLensNumber == 5) {
                    gpLens1 = "Dual";
                } else {
                    gpVideoResolution = "VideoLensNotFound";
                }
                goProStatus += "&VideoLens=" + gpLens1;
                cameraSet = "N-" + gpLens1;

                // variable 135 is video stabilization
                int videoStabNumber = myParseInt(jsonSettings.getString("135"));
                String gpStabilization = "";
                if (videoStabNumber == 0) {
                    gpStabilization = "OFF";
                } else if (videoStabNumber == 100) {
                    gpStabilization = "ONE";
                } else if (videoStabNumber == 2) {
                    gpStabilization = "TWO";
                } else if (videoStabNumber == 3) {
                    gpStabilization = "BOOST";
                }
                goProStatus += "&VideoStab=" + gpStabilization;
                cameraSet += ",S-" + gpStabilization;

                // variable 122 is photo lens
                int photoLensNumber = myParseInt(jsonSettings.getString("122"));
                String photoLens = "";
                if (photoLensNumber == 20) {
                    photoLens = "Max SuperView";
                } else if (photoLensNumber == 19) {
                    photoLens = "Wide";
                } else {
                    gpVideoResolution = "NotFound";
                }
                goProStatus += "&PhotoLens=" + photoLens;

                if (gpLens1.equals("VideoLensNotFound")) {
                    gpLens1 = "";
                }

                if (photoLens.equals("NotFound")) {
                    photoLens = "";
                }
                mSecondLens.setText("Lens: " + photoLens + gpLens1);
                if ((photoLens + gpLens1).equals("Narrow")) {
                    mSecondLens.setBackgroundColor(Color.GREEN);
                } else {
                    mSecondLens.setBackgroundColor(Color.RED);
                }

                // status 57 is the GoPro time
                int gpTimeNumber = myParseInt(jsonStatus.getString("57"));
                goProStatus += "&GpTime=" + gpTimeNumber;
                // status 40 holds the date and time as hexadecimal pairs
                String gpTime2 = jsonStatus.getString("40");
                int gpTime2int = myParseInt(gpTime2.substring(1, 3), 16);
                int gpTime3int = myParseInt(gpTime2.substring(4, 6), 16);
                int gpTime4int = myParseInt(gpTime2.substring(7, 9), 16);
                int gpTime5int = myParseInt(gpTime2.substring(10, 12), 16);
                int gpTime6int = myParseInt(gpTime2.substring(13, 15), 16);
                int gpTime7int = myParseInt(gpTime2.substring(16, 18), 16);
                goProStatus += sent;
                goProStatus += "&GpTime2=" + gpTime2int + "/" + gpTime3int + "/" + gpTime4int + "-" + gpTime5int + ":" + gpTime6int + ":" + gpTime7int;

                int gpCameraDirectionNumber = myParseInt(jsonSettings.getString("143")); //settings 143 is camera direction
                String gpCameraDirection = gpVideoResolution;
                if (gpCameraDirectionNumber == 0) {
                    gpCameraDirection = "Front";
                } else if (gpCameraDirectionNumber == 1) {
                    gpCameraDirection = "Rear";
                }
                goProStatus += "&CameraDirection=" + gpCameraDirection + "&Lake=" + lake + "&BoatPos=" + boatPos + "&Camera=" + cameraCode + "&PhoneGps=" + phoneGpsOn
                        + "B-" + batLevel + "T-" + batTemp + "&Version=" + mVersionSet;

                mSecondGoProTime.setText(gpTime2int + "/" + gpTime3int + "/" + gpTime4int + "-" + gpTime5int + ":" + gpTime6int + ":" + gpTime7int);
                mSecondDirection.setText(gpCameraDirection);

            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
                logIntroText("JSON exception error: " + e.getMessage() + " String: " + json);
                logFile("Exception: " + e.getMessage() + "JSON Error, object:" + json);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Json parsing error(processGoProSettingsMax): " + e.getMessage(),
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });

            }

        } else {
            Log.e(TAG, "Couldn't get json from server.");
            logIntroText("JSON String is null: ");
            logIntroText("\nCouldn't get json from server(processGoProSettingsMax). Check LogCat for possible errors!");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),
                            "Couldn't get json from server(processGoProSettingsMax). Check LogCat for possible errors!",
                            Toast.LENGTH_LONG).show();
                }
            });
        }

        return goProStatus;

    }


    public String processGoProSettingsHero78(String json) {
        String goProStatus = "";
        String cameraMode = "";
        String sent = "";

        if (json != null) {
            try {
                JSONObject jsnobject = new JSONObject(json);
                JSONObject jsonStatus = jsnobject.getJSONObject("status");
                JSONObject jsonSettings = jsnobject.getJSONObject("settings");

                goProStatus += "&WiFi=" + jsonStatus.getString("30");      // 30 is WiFi status
                mSecondStorage.setText("SD: " + jsonStatus.getString("54"));
                goProStatus += "&RemainSD=" + jsonStatus.getString("54");     // 54 is remaining memory on SD card
                int batteryNumber = myParseInt(jsonStatus.getString("2"));
                String batteryString = "";
                if (batteryNumber == 0) {             // 2 is battery status
                    batteryString = "Empty";
                } else if (batteryNumber == 1) {
                    batteryString = "Low";
                    mSecondBattery.setBackgroundColor(Color.RED);
                    batteryLevel = "Low";
                } else if (batteryNumber == 2) {
                    batteryString = "Halfway";
                    mSecondBattery.setBackgroundColor(Color.YELLOW);
                    batteryLevel = "HalfWay";
                } else if (batteryNumber == 3) {
                    batteryString = "Full";
                    mSecondBattery.setBackgroundColor(Color.GREEN);
                    batteryLevel = "Full";
                } else if (batteryNumber == 4) {
                    batteryString = "Charging";
                } else {
                    batteryString = "Not found";
                }
                goProStatus += "&Battery=" + batteryString + batteryLevel;
                mSecondBattery.setText("Battery: " + batteryString + batteryLevel);

                goProStatus += sent;

                int cameraModeNumber = myParseInt(jsonSettings.getString("128"));       // 128 is camera mode (twelve for video, thirteen for time lapse)
                if (cameraModeNumber == 12) {
                    cameraMode = "Video";
                } else if (cameraModeNumber == 24) {
                    cameraMode = "TimeWarp";
                } else if (cameraModeNumber == 13) {
                    cameraMode = "TimeLapse";
                } else if (cameraModeNumber == 17) {
                    cameraMode = "Photo";
                } else {
                    cameraMode = "Not found";
                }
                mSecondCameraMode.setText(cameraMode);
                if (cameraMode.equals("Video")) {
                    mSecondCameraMode.setBackgroundColor(Color.GREEN);
                } else {
                    mSecondCameraMode.setBackgroundColor(Color.RED);
                }

                goProStatus += "&CameraMode=" + cameraMode;

                int cameraRecordingStatus = myParseInt(jsonStatus.getString("8"));        // 8 is the variable for recording (1 means recording)
                if (cameraRecordingStatus == 0) {
                    cameraMode = "NotRecording";
                    recordingStatus = false;
                } else if (cameraRecordingStatus == 1) {
                    cameraMode = "Recording";
                    recordingStatus = true;
                } else {
                    cameraMode = "Not found";
                }
                mSecondRecordingStatus.setText(cameraMode);
                goProStatus += "&Recording=" + cameraMode;

                goProStatus += "&RemainVideo=" + Math.round(myParseInt(jsonStatus.getString("35")) / 60);     // 35 is the variable for remaining record time (in seconds)
                mSecondRecordTime.setText("Rec minutes:" + Math.round(myParseInt(jsonStatus.getString("35")) / 60));


                int gpVideoResolutionNumber = myParseInt(jsonSettings.getString("2"));  //settings 2 is video resolution
                String gpVideoResolution = "";
                if (gpVideoResolutionNumber == 21) {
                    gpVideoResolution = "5.6K";
                } else if (gpVideoResolutionNumber == 7) {
                    gpVideoResolution = "1440";
                } else if (gpVideoResolutionNumber == 9) {
                    gpVideoResolution = "1080";
                } else {
                    gpVideoResolution = "Not found";
                }
                goProStatus += "&VideoResolution=" + gpVideoResolution;
                goProStatus += sent;
                mSecondResolution.setText(gpVideoResolution);
                if (gpVideoResolution.equals("1080")) {
                    mSecondResolution.setBackgroundColor(Color.GREEN);
                } else {
                    mSecondResolution.setBackgroundColor(Color.RED);
                }

                // variable 121 is video lens
                // (unknown lens codes overwrite gpVideoResolution, which is shown in the direction field)
                int videoLensNumber = myParseInt(jsonSettings.getString("121"));
                String gpLens1 = "";
                if (videoLensNumber == 7) {
                    gpLens1 = "Max SV";
                } else if (videoLensNumber == 0) {
                    gpLens1 = "Wide";
                } else if (videoLensNumber == 4) {
                    gpLens1 = "Linear";
                } else if (videoLensNumber == 6) {
                    gpLens1 = "Narrow";
                } else if (videoLensNumber == 5) {
                    gpLens1 = "Dual";
                } else {
                    gpVideoResolution = "VideoLensNotFound";
                }
                goProStatus += "&VideoLens=" + gpLens1;
                cameraSet = "N-" + gpLens1;

                // variable 135 is video stabilization
                int videoStabNumber = myParseInt(jsonSettings.getString("135"));
                String gpStabilization = "";
                if (videoStabNumber == 0) {
                    gpStabilization = "OFF";
                } else if (videoStabNumber == 1) {
                    gpStabilization = "ONE";
                } else if (videoStabNumber == 2) {
                    gpStabilization = "TWO";
                } else if (videoStabNumber == 3) {
                    gpStabilization = "BOOST";
                }

                goProStatus += "&VideoStab=" + gpStabilization;
                cameraSet += ",S-" + gpStabilization;

                // variable 122 is photo lens
                int photoLensNumber = myParseInt(jsonSettings.getString("122"));
                String photoLens = "";
                if (photoLensNumber == 20) {
                    photoLens = "Max SuperView";
                } else if (photoLensNumber == 19) {
                    photoLens = "Wide";
                } else {
                    gpVideoResolution = "NotFound";
                }
                goProStatus += "&PhotoLens=" + photoLens;

                if (gpLens1.equals("VideoLensNotFound")) {
                    gpLens1 = "";
                }
                if (photoLens.equals("NotFound")) {
                    photoLens = "";
                }
                mSecondLens.setText("Lens: " + photoLens + gpLens1);
                if ((photoLens + gpLens1).equals("Narrow")) {
                    mSecondLens.setBackgroundColor(Color.GREEN);
                } else {
                    mSecondLens.setBackgroundColor(Color.RED);
                }

                // status 57 is the GoPro time
                int gpTimeNumber = myParseInt(jsonStatus.getString("57"));
                goProStatus += "&GpTime=" + gpTimeNumber;

                // status 40 holds the date and time as hexadecimal pairs
                String gpTime2 = jsonStatus.getString("40");
                int gpTime2int = myParseInt(gpTime2.substring(1, 3), 16);
                int gpTime3int = myParseInt(gpTime2.substring(4, 6), 16);
                int gpTime4int = myParseInt(gpTime2.substring(7, 9), 16);
                int gpTime5int = myParseInt(gpTime2.substring(10, 12), 16);
                int gpTime6int = myParseInt(gpTime2.substring(13, 15), 16);
                int gpTime7int = myParseInt(gpTime2.substring(16, 18), 16);

                goProStatus += sent;
                goProStatus += "&GpTime2=" + gpTime2int + "/" + gpTime3int + "/" + gpTime4int + "-" + gpTime5int + ":" + gpTime6int + ":" + gpTime7int;

                goProStatus += "&Lake=" + lake + "&BoatPos=" + boatPos + "&Camera=" + cameraCode + "&PhoneGps=" + phoneGpsOn + "B-" + batLevel + "T-" + batTemp + "&Version=" + mVersionSet;

                mSecondGoProTime.setText(gpTime2int + "/" + gpTime3int + "/" + gpTime4int + "-" + gpTime5int + ":" + gpTime6int + ":" + gpTime7int);

                mSecondDirection.setText(gpVideoResolution);

            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
                logIntroText("JSON exception error: " + e.getMessage() + " String: " + json);
                logFile("Exception: " + e.getMessage() + "JSON Error, object:" + json);


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(getApplicationContext(),
                                "Json parsing error(processGoProSettings): " + e.getMessage(),
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });

            }

        } else {
            Log.e(TAG, "Couldn't get json from server.");
            logIntroText("JSON String is null: ");
            logIntroText("Couldn't get json from server(processGoProSettingsHero78). Check LogCat for possible errors!");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),
                            "Couldn't get json from server(processGoProSettingsHero78). Check LogCat for possible errors!",
                            Toast.LENGTH_LONG).show();
                }
            });
        }
        return goProStatus;
    }


    public String processGoProSettingsHero910(String goProSettings) {
        String jsonSetting = goProSettings; //this will contain the json from GoPro
        String goProSettingsSend = ""; //This will have all the extracted settings to send to the server
        String spacer = "";
        if (jsonSetting != null) {
            try {
                JSONObject jsonSettingObject = new JSONObject(jsonSetting);
                JSONObject jsonStatus = jsonSettingObject.getJSONObject("status");
                JSONObject jsonSettings = jsonSettingObject.getJSONObject("settings");
                String wifiStatus = jsonStatus.getString("30");
                goProSettingsSend = goProSettingsSend + "&WiFi=" + wifiStatus;
                mSecondStorage.setText("SD: "+jsonStatus.getString("54"));
                goProSettingsSend = goProSettingsSend + "&RemainSD=" + jsonStatus.getString("54");

                // Text shown for each setting; the last value left here also goes to the direction view
                String value;

                int batteryValue = myParseInt(jsonStatus.getString("2"));
                if (batteryValue==0) value="Empty";
                else if (batteryValue==1) {
                    value="Low";
                    mSecondBattery.setBackgroundColor(Color.RED); batteryLevel="Low";}
                else if (batteryValue==2) {
                    value="Halfway";
                    mSecondBattery.setBackgroundColor(Color.YELLOW); batteryLevel="HalfWay";}
                else if (batteryValue==3) {
                    value="Full";
                    mSecondBattery.setBackgroundColor(Color.GREEN); batteryLevel="Full";}
                else if (batteryValue==4) value="Charging";
                else value="Not found";
                goProSettingsSend = goProSettingsSend + "&Battery=" + value + batteryLevel;
                mSecondBattery.setText("Battery: " + value + batteryLevel);
                goProSettingsSend = goProSettingsSend + spacer;

                int camMode = myParseInt(jsonSettings.getString("128"));
                           if (camMode==12) value="Video";
                else if (camMode==24) value="TimeWarp";
                else if (camMode==13) value="TimeLapse";
                else if (camMode==17) value="Photo";
                else value="Not found";
                mSecondCameraMode.setText(value);
                if (value.equals("Video")) mSecondCameraMode.setBackgroundColor(Color.GREEN);
                else mSecondCameraMode.setBackgroundColor(Color.RED);
                goProSettingsSend = goProSettingsSend + "&CameraMode=" + value;

                int recStatus = myParseInt(jsonStatus.getString("8"));
                           if (recStatus==0) { value = "NotRecording"; recordingStatus = false; } //0==not recording, 1== recording
                else if (recStatus==1) { value = "Recording"; recordingStatus = true; }
                else                   value = "Not found";
                mSecondRecordingStatus.setText(value);
                goProSettingsSend = goProSettingsSend + "&Recording=" + value;
                goProSettingsSend = goProSettingsSend + "&RemainVideo=" + Math.round(myParseInt(jsonStatus.getString("35"))/60);

                mSecondRecordTime.setText("Rec minutes:" + Math.round(myParseInt(jsonStatus.getString("35"))/60));

                int videoRes = myParseInt(jsonSettings.getString("2")); //Video Resolution
                           if (videoRes==21)  value="5.6K";
                else if (videoRes==100) value="5300";
                else if (videoRes== 1)  value="4000";
                else if (videoRes== 4)  value="2700";
                else if (videoRes== 7)  value="1440";
                else if (videoRes== 9)  value="1080";
                else value="Not found";

                goProSettingsSend = goProSettingsSend + "&VideoResolution=" + value;
                goProSettingsSend = goProSettingsSend + spacer;
                mSecondResolution.setText(value);
                if (value.equals("1080")) mSecondResolution.setBackgroundColor(Color.GREEN);
                else mSecondResolution.setBackgroundColor(Color.RED);
                int videoLensType = myParseInt(jsonSettings.getString("121"));
                String videoLens="";

                           if (videoLensType==3) videoLens="Super View";
                else if (videoLensType==0) videoLens="Wide";
                else if (videoLensType==4) videoLens="Linear";
                else if (videoLensType==2) videoLens="Narrow";
                else if (videoLensType==5) videoLens="LinearPlus";
                else value="VideoLensNotFound";

                goProSettingsSend = goProSettingsSend + "&VideoLens=" + videoLens;
                cameraSet = "N-" + videoLens;

                int videoStabType = myParseInt(jsonSettings.getString("135"));
                String videoEIS="";
                           if (videoStabType==0)   videoEIS="OFF";
                else if (videoStabType==100) videoEIS="ONE";
                else if (videoStabType==2)   videoEIS="TWO";
                else if (videoStabType==3)   videoEIS="BOOST";

                goProSettingsSend = goProSettingsSend + "&VideoStab=" + videoEIS;
                cameraSet = cameraSet + ",S-" + videoEIS;

                int photoLensType = myParseInt(jsonSettings.getString("122"));
                String photoLens="";
                           if (photoLensType==20) photoLens="Max SuperView";
                else if (photoLensType==19) photoLens="Wide";
                else value="NotFound";
                goProSettingsSend = goProSettingsSend + "&PhotoLens=" + photoLens;
                if (videoLens.equals("VideoLensNotFound")) videoLens="";
                if (photoLens.equals("NotFound")) photoLens="";
                mSecondLens.setText("Lens: "+ photoLens + videoLens);

                if ((photoLens + videoLens).equals("Wide"))
                    mSecondLens.setBackgroundColor(Color.GREEN); else mSecondLens.setBackgroundColor(Color.RED);

                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd(HH:mm:ss)");
                Date date = new Date();
                Log.d("DATE", "" + dateFormat.format(date));
                goProSettingsSend = goProSettingsSend + "&GpTime2=" + dateFormat.format(date); //This gets the time in the form: 2020-12-21(10:23:32)


                /* Set M: for mode */
                String modeString="M:";
                if (postMobile) modeString = modeString+"P";
                else modeString = modeString+"p";
                if (trickMode) modeString = modeString+"T";
                else modeString = modeString+"t";
                if (checkServer) modeString = modeString+"C";
                else modeString = modeString+"c";
                if (serverConnect) modeString = modeString+"S";
                else modeString = modeString+"s";
                goProSettingsSend = goProSettingsSend + "&Lake="+ lake + "&BoatPos=" + boatPos + "&Camera="+cameraCode+"&PhoneGps="+phoneGpsOn+"B-"+batLevel+"T-"+batTemp+"&Version="+mVersionSet;
                mSecondDirection.setText(value);
            } catch (JSONException e){
                Log.e(TAG, "Json parsing error HERO910: " + e.getMessage());
                logIntroText("JSON exception error HERO910: " + e.getMessage() + " String: " + jsonSetting);
                logFile("Exception: " + e.getMessage() + "JSON Error HERO910, object:" + jsonSetting);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Json parsing error(processGoProSettings HERO910): " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });


            }
        } else {
            Log.e(TAG, "Couldn't get json from server.");
            logIntroText("JSON String is null: ");
            logIntroText( "Couldn't get json from server(processGoProSettingsHero78). Check LogCat for possible errors!");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),
                            "Couldn't get json from server(processGoProSettingsHero78). Check LogCat for possible errors!",
                            Toast.LENGTH_LONG).show();
                }
            });
        }


        return goProSettingsSend;
    }


    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }

    //This reads the MEDIA_LIST and fills the array with any files from the last recentDays days.
    public String processGoProMediaList(String goProMediaList, String[] unloadedFiles, int[] unloadedFilesIndex) {
        String jsonMediaString = goProMediaList; //this will contain the json from GoPro in string format
        String goProRecentFileText = " In processGoProMediaList: "; // This will store the recent files to send to the android mobile device

        unloadedFilesIndex[0]=-1;
        Date date = new Date();
        long currentTime = date.getTime();

        if (jsonMediaString != null) {
            if(!isJSONValid(jsonMediaString)) {
                Log.e(TAG, "Couldn't get json from server.");
                logFile("Not a valid JSON string from GoPro (GpMediaList): "+jsonMediaString);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Not a valid json from GoPro (GpMediaList):" + jsonMediaString,
                                Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                try {
                    JSONObject jsonMediaObject2 = new JSONObject(jsonMediaString);
                    JSONArray jsonMedia = jsonMediaObject2.getJSONArray("media");
                    goProRecentFileText = goProRecentFileText + "\nLength:" + jsonMedia.length();
                    if (jsonMedia != null) {
                        for (int i = 0; i < jsonMedia.length(); i++) {
                            String d = jsonMedia.getJSONObject(i).getString("d");
                            goProRecentFileText = goProRecentFileText + "\nFolder: " + d;
                            JSONArray jsonMedia2 = jsonMedia.getJSONObject(i).getJSONArray("fs"); // provides folder names and filenames

                            for (int j = 0; j < jsonMedia2.length(); j++) {
                                String n = jsonMedia2.getJSONObject(j).getString("n");
                                String m = jsonMedia2.getJSONObject(j).getString("mod");
                                String s = jsonMedia2.getJSONObject(j).getString("s");

                                int mi = myParseInt(m);
                                int si = myParseInt(s);

                                if (mi != -1 && !n.endsWith(".JPG")) {
                                    if ((mi > (int) (currentTime / 1000 - recentDays * 24 * 3600)) && si < fileSize * 1000000) {

                                        goProRecentFileText = goProRecentFileText + "\nRecent:" + n + "," + m + "," + s + "****";
                                        for (int k = 0; k < recentFiles.length; k++) {
                                            if (recentFiles[k][FOLDER] != null && recentFiles[k][FOLDER].equals(cameraCode + d) && recentFiles[k][FILENAME].equals(n)) {
                                                break;
                                            }
                                            if (recentFiles[k][FOLDER] == null) { // There is a blank file, so copy a recent file into it and its array contents
                                                recentFiles[k][FOLDER] = cameraCode + d;
                                                recentFiles[k][FILENAME] = n;
                                                recentFiles[k][FILEDATE] = m;
                                                recentFiles[k][FILESIZE] = s;
                                                recentFiles[k][LOADSTATUS] = "unloaded";
                                                recentFiles[k][POSTSTATUS] = "unposted";
                                                if (isCameraConnected()) recentFiles[k][6] = getMySSID();
                                                for (int l = 7; l < (serverValues.length + 7); l++) recentFiles[k][l] = serverValues[l - 7];
                                                goProRecentFileText = goProRecentFileText + "\nRow: " + k + "Folder: " + recentFiles[k][FOLDER] + " Name: " + recentFiles[k][FILENAME] + " Date:" + recentFiles[k][FILEDATE] + " Size: " + recentFiles[k][FILESIZE];
                                                break;
                                            }
                                            if (k == recentFiles.length - 1) logIntroText("RECENT FILES IS FULL");
                                        }
                                    }
                                }
                            }// for j :

                        }//for i:

                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    goProRecentFileText = goProRecentFileText + "Some sort of Exception" + e.getMessage() + "END:***";
                    logFile("Json parsing exception (GpMediaList): " + e.getMessage() + " text:" + jsonMediaString);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "\nJson parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }

        for (int k = 0; k< recentFiles.length; k++) if (recentFiles[k][FOLDER]==null) { logIntroText("\nRecent Files:"+k); break;}

        for (int k = 0; k < recentFiles.length; k++) {
            // This outputs what's added to each row
            if (verboseLog && recentFiles[k][FOLDER] != null) logIntroText("\nRecentFile: " + recentFiles[k][FOLDER] + " " + recentFiles[k][FILENAME] + " " + recentFiles[k][FILEDATE] + " " + recentFiles[k][FILESIZE] + " " + recentFiles[k][LOADSTATUS] + " " + recentFiles[k][POSTSTATUS]);

            if (recentFiles[k][FOLDER] != null && ((recentFiles[k][LOADSTATUS].equals("unloaded") && recentFiles[k][POSTSTATUS].equals("unposted")) || (postMobile && recentFiles[k][LOADSTATUS].equals("loaded") && recentFiles[k][POSTSTATUS].equals("postLater")))) {
                String adjustedFilename = recentFiles[k][FILENAME].replace(".MP4", ".LRV");
                adjustedFilename = "GL" + adjustedFilename.substring(2);
                String saveName = recentFiles[k][FOLDER] + adjustedFilename;
                if (!isFileLoaded(saveName)) {
                    unloadedFiles[0] = saveName;
                    unloadedFilesIndex[0] = k;
                    break;
                }
            }
        }// End of For(k loop)
        return goProRecentFileText.toString();

    }  // *** End of process mediaList

    public String processGoProMediaRecentList(String goProMediaList, String[] unloadedFiles, int[] unloadedFilesIndex) {
        String goProRecentFileText = "";
        for (int k = 0; k < recentFiles.length; k++) {
            if (verboseLog && recentFiles[k][FOLDER] != null) logIntroText("\nRecentFile: " + recentFiles[k][FOLDER] + " " + recentFiles[k][FILENAME] + " " + recentFiles[k][FILEDATE] + " " + recentFiles[k][FILESIZE] + " " + recentFiles[k][LOADSTATUS] + " " + recentFiles[k][POSTSTATUS]);

            if (recentFiles[k][FOLDER] != null && ((recentFiles[k][LOADSTATUS].equals("loaded") && recentFiles[k][POSTSTATUS].equals("postLater"))||(recentFiles[k][LOADSTATUS].equals("loaded") && recentFiles[k][POSTSTATUS].equals("unposted")))) {
                String adjustedFilename = recentFiles[k][FILENAME].replace(".MP4", ".LRV");
                adjustedFilename = "GL" + adjustedFilename.substring(2);
                String saveName = recentFiles[k][FOLDER] + adjustedFilename;
                if (!isFileLoaded(saveName)) {
                    unloadedFiles[0] = saveName;
                    unloadedFilesIndex[0] = k;
                    break;
                }
            }
        }// End of For(k loop)
        return goProRecentFileText;
    }

    public void getNextFile(String loadStatus, String postStatus, String[] unloadedFiles, int[] unloadedFilesIndex) {
        for (int k = 0; k < recentFiles.length; k++) {
            if (recentFiles[k][FOLDER] != null && (recentFiles[k][LOADSTATUS].equals(loadStatus) && recentFiles[k][POSTSTATUS].equals(postStatus))) {
                String adjustedFilename = recentFiles[k][FILENAME].replace(".MP4", ".LRV");
                adjustedFilename = "GL" + adjustedFilename.substring(2);
                String saveName = recentFiles[k][FOLDER] + adjustedFilename;
                if (!isFileLoaded(saveName)) {
                    unloadedFiles[0] = saveName;
                    unloadedFilesIndex[0] = k;
                    break;
                }
            }
        }// End of For(k loop)
    }

    // A file counts as loaded when both the video and its .TXT companion exist in MySkiTool2
    public boolean isFileLoaded(String url) {
        Context mAppContext = mNetFragGetGpMedia.mAppContext;


        String filename = url.substring(0, url.length() - 4) + ".TXT";

        mediaStorageDirExtFile = new File(mediaStorageDirA[1].getAbsolutePath(),
                "MySkiTool2/" + url);
        File mediaStorageDirExtFileText = new File(mediaStorageDirA[1].getAbsolutePath(),
                "MySkiTool2/" + filename);

        return ((mediaStorageDirExtFile.exists()) && (mediaStorageDirExtFileText.exists()));
    }

    public void logFile(String logText) {
        logFileNew(logText);
    }

    public void clearLog() {
        File fileDir = new File(getSD_Root().getAbsolutePath(), "Documents");
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission", "Request");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the permission
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    97);
        }

        fileDir = new File(fileDir.getAbsolutePath(), "MySkiTool2");
        File dirLog = new File(fileDir, "LogFile.TXT");

        try (FileOutputStream out = new FileOutputStream(dirLog.getAbsolutePath(), false)) {
            out.write(("CLEARED LOG").getBytes());
            out.flush();
        } catch (IOException e) {
            Log.d("Exception in logFile write: ", "");
        }
    }

    public void logFileNew(String logText) {
        File fileDir = new File(getSD_Root().getAbsolutePath(), "Documents");
        Log.d("", logText);

        Log.d("Permission 0 = Granted", "0");
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                Log.d("Permission", "Request");
                ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    97);
        }
        fileDir = new File(fileDir.getAbsolutePath(), "MySkiTool2");
        if (!fileDir.exists()) {
            Log.d("LogFile", "Making dir");
            fileDir.mkdir(); //Make the dir if it doesn't exist
        }
        File dirLog = new File(fileDir, "LogFile.TXT");

        try (FileOutputStream out = new FileOutputStream(dirLog.getAbsolutePath(), true)) {
            out.write((logText).getBytes());
            out.flush();
        } catch (IOException e) {
            Log.d("Exception in logFile write: ", "");
        }

    }

    public String loadString(File f) {
        FileInputStream fIn = null;
        BufferedReader reader = null;
        StringBuilder tempBuffer = new StringBuilder();

        try {
            fIn = new FileInputStream(f);
            reader = new BufferedReader(new InputStreamReader(fIn));
            String line = null;
            while ((line = reader.readLine()) != null) {
                tempBuffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return tempBuffer.toString();
    }

    public String wifiTest() {
        String wifiText = "S: ";
        String ssid = "ExampleNetwork", key = "YOUR_WIFI_PASSPHRASE";
        final WifiNetworkSuggestion suggestion1 =
                new WifiNetworkSuggestion.Builder()
                        .setSsid(ssid)
                        .setWpa2Passphrase(key)
                        .setIsAppInteractionRequired(true)
                        .build();

        List<WifiNetworkSuggestion> suggestionsList =
                new ArrayList<WifiNetworkSuggestion>();
        suggestionsList.add(suggestion1);

        try {
            int status = wifiManager.addNetworkSuggestions(suggestionsList);
            wifiText = wifiText + status;
            mSecondSSID.setText("Suggest WiFi: "+status);
        }
        catch (Exception e) {
            logIntroText("Caught WiFi error");
            wifiText = wifiText + " Except";
        }

        return wifiText;
    }

    @SuppressLint("HardwareIds")
    public String getPhoneID(Context context) {
        /* This will return a unique identifier for the device it's called on */
        @SuppressLint("HardwareIds") String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }


    class gpFile {
        public String gpFolder;
        public String gpFileName;
        public int gpFileDate;
        public int gpFileSize;
        public int gpFileLength;

        public void gpFolder(String s) {
            gpFolder = s;
        }
        public void gpFileName(String s) {
            gpFileName = s;
        }
        public void gpFileDate(int i) {
            gpFileDate = i;
        }
        public void gpFileSize(int i) {
            gpFileSize = i;
        }
        public void gpFileLength(int i) {
            gpFileLength = i;
        }
    }

    public void processRecentFiles (String resultString) {

        int index = -1;
        String traceText = "";
        String unloadedFile = "blank";
        String contentTXT = "";

        String[] fileArray = {unloadedFile};
        int[] iArray = {index};
        if (resultString.equals("")) {
            traceText = processGoProMediaRecentList("", fileArray, iArray);
        } else {
            traceText = processGoProMediaList(resultString, fileArray, iArray);
        }
        unloadedFile = fileArray[0];
        index = iArray[0];

        if (index != -1) {
            logIntroText ("\nRecent(PostWiFi): " + unloadedFile + " Index: " + index);
        } else {
            logIntroText ("\nNo Recent unloaded file");
        }

        if (index == -1 || index > recentFiles.length) {

            String result = "";
            if (resultString.length() > 500) {
                result = resultString.substring(0, 50);
            }

            contentTXT = "\nNoRecent File: " + traceText
                    + "\nResult Subset (50): " + result;

            if (updateSpinner) {
                setRecentFilesSpinner();
                updateSpinner = false;
            }

            flowStops("\nCheckRecent: No RecentFiles");

        } else {
            updateSpinner = true;
            contentTXT = "\nCamera:[" + cameraName +
                    "]Date/Time:[" + recentFiles[index][FILEDATE] +
                    "]Filename:[" + recentFiles[index][FOLDER] + "GL" + recentFiles[index][FILENAME].substring(2) +
                    "]FileSize:[" + recentFiles[index][FILESIZE] +
                    "]CameraCode:[" + cameraCode + "]Lake:[" + lake + "]LoadTime:[" + System.currentTimeMillis()
                    + "]CameraSet:[" + cameraSet + "]";

            mNetFragGetGpMedia.fileTextGP = contentTXT;
            mNetFragGetGpMedia.fileTextServer = mNetFragGetServer.fileTextServer;

            if (updateWiFi || postMobile) {
                mNetFragGetGpMedia.fileTextServer = makeFieldValueText (index);
            }
            String fileNameGLLRV = unloadedFile;
            setFragFiles(mNetFragGetGpMedia, fileNameGLLRV, index);

            if (originalFlow) {
                logIntroText("\nCall CheckIfPosted: " + mNetFragGetGpMedia.fileNameGLLRV + " Index: " + index);

                mobileDataFrag = "mNetFragFilePostedCheck";
                if (serverConnect) {
                    actOnFragment("CheckIfPosted", null, "&FileGP=" + fileNameGLLRV
                            + "&Lake=" + lake + "&BoatPos=" + boatPos + "&Camera=" + cameraCode);
                } else {
                    loadFile();
                }

            } else if (newSplitFlow) {
                if (mNetFragGetGpMedia.fileGLMP4.exists() && mNetFragGetGpMedia.fileTXT.exists()) {
                    recentFiles[index][LOADSTATUS] = "loaded";
                    flowStops("\nCheckRecent: File already Loaded");
                } else {
                    String fileNameShort = mNetFragGetGpMedia.fileNameGLLRV.replace("GL", "\\GL").substring(11);
                    copyFragFiles (mNetFragGetGpMedia, mNetFragLoadFile ) ;
                    logIntroText("\nCall LoadFile: " + fileNameShort);
                    if (isCameraConnected()) {
                        mNetFragLoadFile.camera = cameraCode;
                        actOnFragment("LoadFile", fileUrlBase, fileNameShort);
                    } else {
                        flowStops("\nLoadFile: No GoPro WiFi");
                    }
                }
            }
        }
        if (verboseLog) mDataText.setText("CheckRecent:*** " + contentTXT + "\n*** Message: " + mNetFragGetGpMedia.returnMessage);
    }

    public String makeFieldValueText(int index) {
        String fieldValueText = "";
        for (int i = 0; i < serverCommands.length; i++) {
            String commandS = serverCommands[i];
            if (recentFiles[index][i + 7] != null) {
                fieldValueText = fieldValueText + commandS + "[" + recentFiles[index][i + 7] + "]";
            } else {
                fieldValueText = fieldValueText + commandS + "[]";
            }
        }
        logIntroText("\nFieldValueText:\n" + fieldValueText + "\n\n");
        return fieldValueText;
    }
     public void processGoProRecentPhoneList(File dir) {

        String explain = "";
        String result = "";
        FilenameFilter filter = new FilenameFilter()
        {
            @Override
            public boolean accept(File dir, String name)
            {
                File sel = new File(dir, name);

                long age = System.currentTimeMillis() - sel.lastModified();
                long agemax = recentDays * 24L * 60 * 60 * 1000;

                return !sel.isDirectory() && age < agemax &&
                        (name.toLowerCase().endsWith(".mp4") ) && sel.length() < fileSize * 1000000L;

            }
        };

        File[] mediaFiles = dir.listFiles(filter);
        if (mediaFiles == null) mediaFiles = new File[0];
        if (mediaFiles.length > 0) {
            for (File file : mediaFiles) {
                // Handle the files
                String name = file.getName();
                Log.d("Files", "" + name);
                // Phone file names start with the camera code followed by the GoPro folder
                String foldername = file.getName().substring("CSR01!!!H10101GOPRO".length());
                String filedate = "" + file.lastModified();
                String filesize = "" + file.length();
                Log.d("Files", foldername + "," + filesize);
                String folder = name.substring("CSR01!!!H10".length(), "CSR01!!!H10100GOPRO".length());
                String cameraCode = name.substring(0, "CSR01!!!H10".length());

                for (int i = 0; i < recentFiles.length; i++) {
                    // Files are already loaded
                    if (recentFiles[i][FOLDER] != null && recentFiles[i][FOLDER].equals(cameraCode + folder)
                            && recentFiles[i][FILENAME].equals(foldername)) {
                        break;
                        // Add File to array
                    } else if (recentFiles[i][FOLDER] == null) {

                        recentFiles[i][FOLDER] = cameraCode + folder;
                        recentFiles[i][FILENAME] = foldername;
                        recentFiles[i][FILEDATE] = filedate;
                        recentFiles[i][FILESIZE] = filesize;
                        recentFiles[i][LOADSTATUS] = "loaded";
                        recentFiles[i][POSTSTATUS] = "unposted";

                        if (isCameraConnected()) recentFiles[i][6] = getMySSID();

                        result = result + "\nAdded Row: " + i + "Folder: " + recentFiles[i][FOLDER] + " Name: " + recentFiles[i][FILENAME]
                                + " Date:" + recentFiles[i][FILEDATE] + " Size: " + recentFiles[i][FILESIZE];
                        Log.d("Message", result);
                        logIntroText(result);
                        break;
                    }
                }
            }
        }
        setRecentIndicators();
        setRecentFilesSpinner();

        explain = "\n\n MediaFiles: " + dir.getAbsolutePath()+ "," + mediaFiles.length + "," + recentFiles.length
                + "," + recentDays + "," + fileSize + "\n\n";
        logIntroText(explain);
    }

    public void setRecentIndicators () {
        int testCount = 0;
        int postCount = 0;
        for (int i = 0; i < recentFiles.length; i++) {
            if (recentFiles[i][FOLDER] == null) break;
            if (recentFiles[i][LOADSTATUS].equals("loaded")) {
                testCount++;
                if (recentFiles[i][POSTSTATUS].equals("unposted") || recentFiles[i][POSTSTATUS].equals("postLater"))
                    postCount++;
            }
        }

        mLoadCount.setText("Tot:" + testCount);
        mUnpostedCount.setText("UnPosted:" + postCount);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 97) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("StorageTest", "Got Permissions");
                File mySkiFolder = new File(Environment.getExternalStorageDirectory(), "MySkiTool2");
                if(!mySkiFolder.exists()) {
                    mySkiFolder.mkdir();
                }
                File logFile = new File(mySkiFolder, "LogFile.TXT");
                FileOutputStream fOut;
                try {
                    fOut = new FileOutputStream(logFile.getAbsolutePath(),true);
                    fOut.write("Test".getBytes());
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    Log.d("Exception in logFile: ", "");
                }
            }
        }
    }
}
