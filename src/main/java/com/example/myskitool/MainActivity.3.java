package com.example.myskitool;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Activity that runs a one-second loop. The loop mirrors each toggle as a button color (green on,
 * red off, grey for action buttons) and drives camera relay and server requests through two
 * NetworkFragment instances.
 */
public class MainActivity extends FragmentActivity implements DownloadCallback {

    private WifiManager wifiManager;
    private NetworkFragment mNetFragGetServer, mNetFragRelayGpComm;
    private TextView mStatusText, mIntroText;
    private Button m2ndLoopInterval, m2ndLogDetail, mCheckServer,
            mCreateFolder, mSetRecentDays, mSetFileSize, m2ndCameraGps, mCheckServer2;
    private EditText mSecondGpsLocOther, mLoopCounter, mCameraRecord;
    private Button mLoadRecent, mForceWifi, mInitMedia, mServerConnect, mUpdateWiFi,
            mTrickMode, mPostLog, mCameraOff, mClearLog, mDisplayFolder, mScanBT,
            mFuture3, mFlowActive;

    private LocationManager mLocationManager;
    private final LocationListener mGpslistener;

    BatteryManager bm;
    Intent intent;
    float batTemp;
    Handler handler = new Handler();
    Runnable runnable;
    int delay = 1000; //Delay for 1 seconds. One second = 1000 milliseconds.
    boolean newSplitFlow= false;
    boolean originalFlow = true;
    boolean powerOffCamera = false;
    boolean restartOnTargetLoop = false;
    boolean checkServer = true;
    boolean postMobile = false;
    boolean forceWifi = false;
    boolean trickMode = false;
    boolean postLog = false;
    boolean loadRecent = false;
    boolean initMedia = false;
    boolean serverConnect = true;
    boolean updateWiFi = false;
    boolean flowActive = false;
    boolean clearLog = false;
    boolean recordingStatus = false;
    boolean phoneGpsOn = true;
    boolean phoneRecordOnSent = false;
    boolean phoneRecordOffSent = false;
    boolean phoneRecordOffResetSent = false;
    int recordingStatusTrueCount = 0;
    int recordingStatusFalseCount = 0;
    boolean phoneRecordCleared = false;
    boolean synchronizedRecord = true;
    boolean processRecordOn = false;
    boolean processRecordOff = false;
    String recordMessage = "";
    boolean verboseLog = false;
    /**
     * loopInterval is in ticks of delay ms. loopCounter counts ticks since start and is never
     * reset here.
     */
    int loopInterval = 3, loopCounter = 0, loopRestartTarget = 0, batLevel = 100;
    int recentDays, fileSize;
    private String scanList;
    String lake, boatPos;
    private String relayCommand ="http://10.5.5.9/gp/gpControl/command/set_mode?p=1001";
    private String serverUrlBase = "https://app-server.example/skistream?NodeJS=NodeJS" +
            "&phone=0";
    public File mediaStorageDirExt = null;
    public File mediaStorageDirExtFile = null;
    public File[] mediaStorageDirA = null;
    private String mVersionSet = "08-28-23-Rev0.1";
    double[] north55lat_A;
    double[] south55lat_A;
    double[] north55lon_A;
    double[] south55lon_A;

    /**
     * Sends the camera shutter command through the relay fragment. Unknown request types are
     * ignored. Button colors: green for on, red for off, yellow or magenta when the camera is not
     * connected.
     */
    public void processRecordRequest(String RequestType, String RequestDetail) {
            switch (RequestType) {
                case "RecordOn": {
                    mCameraRecord.setBackgroundColor(0xff00ff00);
                    String relayCommand = "http://10.5.5.9/gp/gpControl/command/shutter?p=1";
                    updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
                    mNetFragRelayGpComm.mDoContinue = false;
                    if (isCameraConnected()) {
                        logIntroText(RequestDetail);
                        // processRecordOn is cleared only after the relay is sent, so with no
                        // camera the request stays pending and the tick loop calls this again
                        // every second.
                        processRecordOn = false;
                        actOnFragment("Relay");
                    } else {
                        mCameraRecord.setBackgroundColor(0xffffff00);
                    }
                    // These flags change whether or not the camera was connected.
                    phoneRecordOnSent = true;
                    phoneRecordCleared = false;
                    phoneRecordOffSent = false;
                    phoneRecordOffResetSent = false;
                    break;
                }
                case "RecordOff": {
                    mCameraRecord.setBackgroundColor(0xffff0000);
                    String relayCommand = "http://10.5.5.9/gp/gpControl/command/shutter?p=0";
                    updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
                    mNetFragRelayGpComm.mDoContinue = false;
                    if (isCameraConnected()) {
                        logIntroText(RequestDetail);
                        // Same retry rule as RecordOn: processRecordOff stays true until a
                        // connected camera takes the command.
                        processRecordOff = false;
                        actOnFragment("Relay");
                    } else {
                        mCameraRecord.setBackgroundColor(0xffff00ff);
                    }
                    phoneRecordOffResetSent = true;
                    break;
                }
            }
    }

    /**
     * Returns the distance in feet from (lat1, lon1) to the line at index, as given by
     * distGpsLine.
     */
    public double distGps(double lat1, double lon1, double lat2, double lon2, int index) {
        double value;
        double FtLat = 364000, FtLon = 364954;
        value = Math.sqrt(Math.pow((lat1-lat2)*FtLat,2)+Math.pow((lon1-lon2)*FtLon*Math.cos((lat1+lat2)*(Math.PI/180)/2),2));
        value = distGpsLine(lat1, lon1, index);
        return value;
    }

    /**
     * index must be valid in all four north55/south55 arrays. Longitude is treated as x and
     * latitude as y.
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
        if (Math.abs(x0-lonNow)>0.1 || Math.abs(y0-latNow)>0.1) {
            value = 100000;
            return value;
        }

        // Perpendicular distance from (x0, y0) to the line through (x1, y1) and (x2, y2), computed
        // in degrees and scaled to feet. If both endpoints are equal, the divisor is zero and the
        // result is not finite.
        value = Math.abs((x2-x1)*(y1-y0)-(x1-x0)*(y2-y1))*364500/Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
        return value;
    }

    @Override
    protected void onResume() {

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Yellow marks that GPS is disabled or location permission is missing.
        if(!mLocationManager.isProviderEnabled( LocationManager.GPS_PROVIDER))
            mSecondGpsLocOther.setBackgroundColor(0xFFFFFF00);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mSecondGpsLocOther.setBackgroundColor(0xFFFFFF00);
        } else {
            // Updates come at most every 2000 ms and only after at least 1 metre of movement. One
            // of fine or coarse permission is enough.
            mLocationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 2000, (float) 1, mGpslistener);
        }
        batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // With a null receiver this only returns the current sticky battery intent and registers
        // nothing.
        intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        handler.postDelayed( // runs again every delay milliseconds
                runnable = new Runnable() {
                    public void run() {
                        // Re-posted before any other work, so the next tick is queued one delay
                        // after this one starts. onPause removes it by the runnable field, so each
                        // onResume must store its new Runnable there.
                        handler.postDelayed(runnable, delay);
                        if (checkServer) {
                            mCheckServer.setText("Server-On");
                            mCheckServer.setBackgroundColor(0xff00ff00);
                        } else {
                            mCheckServer.setText("Server-Off");
                            mCheckServer.setBackgroundColor(0xffff0000);
                        }
                        if (checkServer) {
                            mCheckServer2.setText("C-GoPro-On");
                            mCheckServer2.setBackgroundColor(0xff00ff00);
                        } else {
                            mCheckServer2.setText("C-GoPro-Off");
                            mCheckServer2.setBackgroundColor(0xffff0000);
                        }
                        if (loadRecent) {
                            mLoadRecent.setText("LoadRecent-On");
                            mLoadRecent.setBackgroundColor(0xff00ff00);
                        } else {
                            mLoadRecent.setText("LoadRecent-Off");
                            mLoadRecent.setBackgroundColor(0xffff0000);
                        }
                        if (forceWifi) {
                            mForceWifi.setText("F-0WifiOn");
                            mForceWifi.setBackgroundColor(0xff00ff00);
                        } else {
                            mForceWifi.setText("F-WifiOff");
                            mForceWifi.setBackgroundColor(0xffff0000);
                        }
                        if (initMedia) {
                            mInitMedia.setText("InitMedia-On");
                            mInitMedia.setBackgroundColor(0xff00ff00);
                        } else {
                            mInitMedia.setText("InitMedia-Off");
                            mInitMedia.setBackgroundColor(0xffff0000);
                        }
                        if (serverConnect) {
                            mServerConnect.setText("S-Connect-On");
                            mServerConnect.setBackgroundColor(0xff00ff00);
                        } else {
                            mServerConnect.setText("S-Connect-Off");
                            mServerConnect.setBackgroundColor(0xffff0000);
                        }
                        if (updateWiFi) {
                            mUpdateWiFi.setText("UpdateWiFi-On");
                            mUpdateWiFi.setBackgroundColor(0xff00ff00);
                        } else {
                            mUpdateWiFi.setText("UpdateWiFi-Off");
                            mUpdateWiFi.setBackgroundColor(0xffff0000);
                        }
                        if (trickMode) {
                            mTrickMode.setText("TRICK-ON");
                            mTrickMode.setBackgroundColor(0xff00ff00);
                        } else {
                            mTrickMode.setText("TRICK-OFF");
                            mTrickMode.setBackgroundColor(0xffff0000);
                        }
                        if (postMobile) {
                            mFuture3.setText("POSTMOBILE-ON");
                            mFuture3.setBackgroundColor(0xff00ff00);
                        } else {
                            mFuture3.setText("POSTMOBILE-OFF");
                            mFuture3.setBackgroundColor(0xffff0000);
                        }
                        if (postLog) {
                            mPostLog.setBackgroundColor(0xff00ff00);
                        } else {
                            mPostLog.setBackgroundColor(0xffff0000);
                        }
                        if (flowActive) {
                            mFlowActive.setBackgroundColor(0xff00ff00);
                        } else {
                            mFlowActive.setBackgroundColor(0xffff0000);
                        }
                        if (phoneGpsOn) {
                            m2ndCameraGps.setBackgroundColor(0xff00ff00);
                        } else {
                            m2ndCameraGps.setBackgroundColor(0xffff0000);
                        }
                        // The setting cycles upward; reaching 12 wraps back to 3.
                        if (loopInterval == 12) {
                            loopInterval = 3;
                        }
                        m2ndLoopInterval.setText("Loop-"+loopInterval+"sec");
                        // Wraps 11 back to 1.
                        if (recentDays == 11) {
                            recentDays = 1;
                        }
                        mSetRecentDays.setText("Days-"+recentDays);
                        // Wraps 1100 back to 500.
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
                            mClearLog.setBackgroundColor(0xffcccccc);
                        }
                        mDisplayFolder.setBackgroundColor(0xffcccccc);
                        mCreateFolder.setBackgroundColor(0xffcccccc);
                        mScanBT.setBackgroundColor(0xffcccccc);

                        // Checked every tick, so once the counter reaches the target, reboot is
                        // called on every tick that gets this far.
                        if (restartOnTargetLoop == true && loopCounter >= loopRestartTarget){
                            reboot();
                        }

                        // This is a one-shot request. It is cleared even when no camera is
                        // connected, so the sleep command is not retried.
                        if (powerOffCamera) {
                            if (isCameraConnected()) {
                                // This overwrites the relayCommand field, not a local.
                                relayCommand = "http://10.5.5.9/gp/gpControl/command/system/sleep";
                                updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
                                mNetFragRelayGpComm.mDoContinue = false;
                                logFile("\n Camera Off, call Relay");
                                actOnFragment("Relay");
                            }
                            mCameraOff.setBackgroundColor(0xffcccccc);
                            powerOffCamera = false;
                        }
                        // Record requests and battery logging run only between flows, never while
                        // a flow is active.
                        if (!flowActive) {
                            batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                            // The battery extra is in tenths of a degree Celsius, so 285 becomes
                            // 28.5. It is read from the sticky intent captured in onResume, so the
                            // value is as of the last resume.
                            batTemp= (float) intent.getIntExtra("temperature", 0)/10;
                            logIntroText("\nRestart, count: "
                                    + loopCounter+"/"+loopInterval+" v:" + mVersionSet
                                    + " bat:"+batLevel+"% temp:"+batTemp+"C");

                            if (loadRecent) {
                                // Needs at least two entries in mediaStorageDirA. Index 1 is the
                                // second storage volume.
                                File mediaFiles = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool2");
                                processGoProRecentPhoneList(mediaFiles);
                                // One-shot: runs once per button press.
                                loadRecent = false; // turn off until another press
                            }
                            if (synchronizedRecord) {
                                // RecordOff is checked first, so when both are pending only
                                // RecordOff is handled this tick.
                                if (processRecordOff) {
                                    processRecordRequest("RecordOff", recordMessage);
                                    // Snaps the counter to the nearest multiple of loopInterval so
                                    // the flow-restart check below (loopCounter % loopInterval ==
                                    // 0) fires in this same tick. With interval 3, count 7 becomes
                                    // 6 and count 8 becomes 9. With interval 6 or 9, only
                                    // remainders 1 and 2 are moved.
                                    if (loopCounter % loopInterval == 1)
                                        loopCounter--; // backup process loop count
                                    else if (loopCounter % loopInterval == 2)
                                        loopCounter++; // forward process loop count
                                    logIntroText("\nRecordOff Action, counter as: "
                                            + loopCounter +" , interval: "+loopInterval);
                                } else if (processRecordOn) { // in trick mode wait 20 loops after recording before processing
                                    // Outside trick mode this always runs. In trick mode it waits
                                    // until more than 20 ticks have passed since the last tick
                                    // with recordingStatus true, about 20 seconds at the 1000 ms
                                    // delay. If recording was last seen when the count reached
                                    // 100, RecordOn goes out once loopCounter exceeds 120.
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

                        if (!initMedia) {
                            if (originalFlow && !flowActive && checkServer && loopCounter % loopInterval == 0) {
                                logIntroText(" LC: " + loopCounter + " Flow Restart");
                                // Set before any request is started. Every path below that starts
                                // no fragment clears it again, so the next qualifying tick can
                                // retry.
                                flowActive = true;
                                String activeSSID = getMySSID();
                                mIntroText.setText("");
                                if (verboseLog) {
                                    logIntroText("\nRestarted Flow: " + loopCounter + " " + activeSSID);
                                }
                                if (isCameraConnected()) {
                                    actOnFragment("GoProSettings");
                                } else {
                                    logIntroText("\nGoPro is not connected: " + activeSSID + "\nVersionSet: " + mVersionSet +
                                            " count: " + loopCounter);
                                    // When loopInterval is a multiple of 3 this always holds,
                                    // because the enclosing check already needs loopCounter %
                                    // loopInterval == 0.
                                    if (loopCounter % 3 == 0) {
                                        logIntroText("\nNotify Server: " + activeSSID);
                                        String cleanSSID = getMySSID();
                                        if (cleanSSID == null || cleanSSID.equals("")) {
                                            if (postMobile == true) {
                                                logIntroText("\nCheck Server(Mobile): ");
                                                // No URL update on this path, so the server fragment
                                                // keeps whatever URL it was last given.
                                                actOnFragment("Server");
                                            } else {
                                                flowActive = false;
                                                logIntroText("\nNo Clean SSID: " + loopCounter + " No postMobile");
                                            }
                                        } else {
                                            // Drops the first and last character of the SSID
                                            // before putting it in the query string.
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


                        if (initMedia) {
                        /* Checks if external storage is available for read and write */
                        String messageMedia0 = "Blank", messageMedia1 = "Blank";
                        boolean successMedia0 = false, successMedia1 = false;

                        // The test write and file listing run only when external storage is
                        // mounted.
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
                                mediaStorageDirExt.mkdir();
                                mStatusText.setText(mStatusText.getText() +
                                        "Tried to make the external directory");

                            }

                            // Write a file to the storage directory
                            try {
                                mStatusText.setText(mStatusText.getText() +
                                        "\nTry to save a file to: " +
                                        mediaStorageDirExtFile.getAbsolutePath());
                                // Overwrites the test file on every tick while initMedia is on.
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
                        scanList = "";
                        // Incremented last, so every modulo check in this tick uses the count from
                        // before the increment.
                        loopCounter++;  // increment loop
                        mLoopCounter.setText("" + loopCounter);
                        // Records the last tick on which recording was on or off; the trick-mode
                        // wait above measures from recordingStatusTrueCount.
                        if (recordingStatus) {
                            recordingStatusTrueCount = loopCounter;
                        } else {
                            recordingStatusFalseCount = loopCounter;
                        }

                    } // end of runnable
                }, delay);

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the post in onResume so that each resume runs only one loop.
        handler.removeCallbacks(runnable); //stop handler when activity not visible
    }

}
