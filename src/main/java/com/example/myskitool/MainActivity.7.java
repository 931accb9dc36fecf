package com.example.myskitool;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Every network request goes through actOnFragment, one NetworkFragment per request kind. A
 * fragment's mDownloading flag marks it busy, so each kind runs at most one request at a time.
 */
public class MainActivity extends FragmentActivity implements DownloadCallback {

    // NetworkFragments used to execute network ops.
    private NetworkFragment mNetFragGetGpStatus;
    private NetworkFragment mNetFragGetGpFiles;
    private NetworkFragment mNetFragGetGpMedia;
    private NetworkFragment mNetFragRelayGpComm;
    private NetworkFragment mNetFragLoadPic;
    private NetworkFragment mNetFragLoadFile;
    private NetworkFragment mNetFragPostPic;
    private NetworkFragment mNetFragPostFile;
    private NetworkFragment mNetFragFilePostedCheck;
    private NetworkFragment mNetFragGetServer;
    /**
     * These hold the field name of the fragment waiting on a network switch, set just before
     * setToMobileData or setToWiFiData is called.
     */
    private String mobileDataFrag = "";
    private String wifiDataFrag = "";
    private TextView mStatusText;
    private TextView mIntroText;
    private Spinner mThirdRecentFiles;
    private EditText mThirdRecentFile;
    private String relayCommand = "http://10.5.5.9/gp/gpControl/command/set_mode?p=1001";
    private String relayCommandServer = "", relayCommandRecordOn = "", relayCommandRecordOff = "";
    public File mediaStorageDirExt = null;
    private Button mServer;
    /**
     * forceWifi sends the camera requests through setToWiFiData. While updateWiFi is false, the
     * server requests go through setToMobileData instead of starting at once.
     */
    boolean checkServer = true, forceWifi = false, postLog = false, updateWiFi = false, recordingStatus = false, verboseLog = false;
    int loopCounter = 0, serverBusyCount = 0;
    boolean serverJustBusy = false;
    /**
     * Rows fill from index 0. The first row whose column 0 is null ends the list, and later rows
     * are ignored.
     */
    String[][] recentFiles = new String[400][25];


        /**
         * Sets up the fragment named by location and then either starts it or asks for a network
         * switch. An unknown location does nothing. A busy fragment is never restarted; the call
         * is logged through flowStops instead.
         */
        public void actOnFragment(String location, String baseURL, String extURL) {
            switch (location) {
                case "GoProSettings":
                    if (!mNetFragGetGpStatus.mDownloading) {
                        mNetFragGetGpStatus.baseUrl = "http://10.5.5.9/gp/gpControl/status";
                        updateFragmentUrl(mNetFragGetGpStatus, mNetFragGetGpStatus.baseUrl, "");
                        mNetFragGetGpStatus.returnType = "String";
                        mNetFragGetGpStatus.downloadLocation = "GoProSettings";
                        mNetFragGetGpStatus.returnMessage = "Reset: ";
                        // On the forced WiFi path, mDownloading stays false and startDownload is
                        // not called here. The fragment is only named in wifiDataFrag and given a
                        // "...Wifi" return type before the switch is requested.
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
                    // A busy files fragment is skipped with no status or log line.
                    if (!mNetFragGetGpFiles.mDownloading) {
                        mNetFragGetGpFiles.returnType = "String";
                        mNetFragGetGpFiles.downloadLocation = "GoProFiles";
                        mNetFragGetGpFiles.returnMessage = "Reset: ";
                        mNetFragGetGpFiles.mDownloading = true;
                        mNetFragGetGpFiles.startDownload();
                    }
                    break;
                case "CheckRecent":
                    // No media check runs while recording.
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
                        // A null argument keeps the fragment's current part. If both are null, the
                        // URL is left unchanged.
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
                        // With updateWiFi false, the fragment is named in mobileDataFrag and the
                        // switch to mobile data is requested. It is not started here.
                        if (!updateWiFi) {
                            mobileDataFrag = "mNetFragLoadPic";
                            mNetFragPostFile.returnType = "LoadPicMobile";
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
                        // The log file path comes from manageStorage, and postLog decides whether
                        // the log is sent.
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
                    // Unlike the other posts, this one always starts directly, whatever updateWiFi
                    // is.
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
                        // A start that gets through ends any run of busy hits.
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
                        // The first busy hit after a successful start restarts the count.
                        // serverJustBusy marks a run of back-to-back busy hits.
                        if (!serverJustBusy) {
                            serverBusyCount = 0; serverJustBusy = true;
                        }
                        // Once the counter reaches 30, the busy flag is cleared by hand and the
                        // app is relaunched.
                        if (serverBusyCount >= 30) {
                            mNetFragGetServer.mDownloading=false;
                            serverJustBusy=false;
                            flowStops("REBOOT: Flow stopped at server fragment is busy, reset mNetFragGetServer.mDownloading to: "+mNetFragGetServer.mDownloading);
                            reboot();
                        }
                        else { flowStops("Flow stopped at server fragment is busy: " +serverBusyCount++); serverBusyCount++; }
                    }
                    break;
            }}


    public String getExternalMySkiToolPath () {
        String folderPath;
        // mediaStorageDirExt must be set before this call. The result always ends in "/".
        folderPath = mediaStorageDirExt.getPath() + "/";
        return folderPath;
    }

    public void setCameraType (String cameraType) {
        // Green when checkServer is set, red otherwise.
        if (checkServer) mServer.setBackgroundColor(0xFF00FF00);
        else mServer.setBackgroundColor(0xFFFF0000);
    }

    /**
     * Matching ignores case, and the first match wins. With no match, the selection stays as it
     * was.
     */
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
        // This stays -1 if all 400 rows are filled, and then the spinner is left unchanged.
        int recentFileNumber = -1;
        for (int i = 0; i < recentFiles.length; i++) {
            if (recentFiles[i][0]==null) {recentFileNumber = i; break;}
        }
        // An empty list (row 0 null) leaves the spinner and the text field unchanged.
        if (recentFileNumber >= 1) {
            String [] recentFilesForSpinner = new String[recentFileNumber];
            for (int i = 0; i < recentFilesForSpinner.length; i++) {
                // Column 1 must hold at least 2 characters; its first two are dropped. For
                // example, "A" and "XY123" give "AGL123".
                recentFilesForSpinner[i] = recentFiles[i][0] + "GL" + recentFiles[i][1].substring(2);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, recentFilesForSpinner);
            mThirdRecentFiles.setAdapter(adapter);
            // The text field shows the last filled row, in the same format as the spinner items.
            mThirdRecentFile.setText(recentFiles[recentFileNumber-1][0] + "GL" + recentFiles[recentFileNumber-1][1].substring(2));
        }
    }

    public void logIntroText (String logLine) {
        String tempIntroText = mIntroText.getText().toString();
        // New lines go on top, so the newest entry shows first. A line containing "noview" skips
        // the screen and only goes to the file.
        if (!logLine.contains("noview")) mIntroText.setText(logLine + tempIntroText);
        String currentDateTime = "";
        // If formatting fails, the line is still logged with an empty timestamp.
        try {currentDateTime =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        } catch(Exception e) {e.printStackTrace();}
        logFile("\n"+currentDateTime+": "+logLine);
    }

    /**
     * Clears the pending command matching the type just relayed. It then loads the next one into
     * relayCommand in a fixed priority: record on, then record off, then server. An empty string
     * means nothing is pending.
     */
    public boolean moreToRelay() {
        if (mNetFragRelayGpComm.mType.equals("serverRelay")) relayCommandServer = "";
        else if (mNetFragRelayGpComm.mType.equals("recordOn")) relayCommandRecordOn = "";
        else if (mNetFragRelayGpComm.mType.equals("recordOff")) relayCommandRecordOff = "";
        if (!relayCommandRecordOn.equals("")) {
            relayCommand = relayCommandRecordOn;
            // mDoContinue tells the relay fragment that another command follows.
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
        // Nothing is left to relay.
        return false;
    }

    /**
     * Relaunches the app's launch activity and asks to clear the existing task, so the flow starts
     * again from a fresh activity.
     */
    public void reboot(){
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mStartActivity);}
}
