package com.example.myskitool;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.provider.Settings;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements DownloadCallback {

    float batTemp;

    private NetworkFragment mNetFragGetGpMedia;

    private WifiManager wifiManager;

    //Contains all the view components in the main display
    private EditText mSecondSSID, mSecondResolution, mSecondBattery, mSecondCameraMode, mSecondLens, mSecondRecordingStatus, mSecondRecordTime, mSecondDirection, mSecondStorage;

    public File[] media = null;

    public File mediaStorageDirExtFile = null;
    public File[] mediaStorageDirA = null;


    private String mVersionSet = "08-28-23-Rev0.1";

    private String[] serverValues = new String[serverCommands.length+1];
    private String cameraSet = "";  // Temporary GoPro Set

    boolean checkServer = true;
    boolean postMobile = false;
    boolean trickMode = false;
    boolean serverConnect = true;
    boolean clearLog = false;
    boolean recordingStatus = false;
    boolean phoneGpsOn = true;
    boolean verboseLog = false; // Verbose logging

    int batLevel = 100;
    /**
     * Each row is one media file: 0 camera code plus folder, 1 file name, 2 mod time, 3 size, 4
     * "unloaded"/"loaded", 5 "unposted"/"postLater", 6 SSID, 7 onward serverValues. Rows fill from
     * the front and none are cleared in this class.
     */
    String[][] recentFiles = new String[400][25];

    int recentDays, fileSize;
    private String TAG;
    private String cameraCode;
    private String batteryLevel;
    String lake, boatPos;


    /**
     * Turns the camera's JSON into a "&Key=value" string for the server and updates the display
     * views. Status and settings are read by numeric key. A missing key throws JSONException,
     * which ends parsing and returns what has been built so far. Null input returns "".
     */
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
                // For values 0, 4 and unknown codes, batteryLevel is not set here. The text then
                // carries the last Low/HalfWay/Full seen, or "null" before any.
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
                // Integer division runs before rounding, so 3599 seconds gives 59, not 60.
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

                // Green only when the joined lens text is exactly "Wide", which means one lens
                // reads Wide and the other is empty.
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
                // PhoneGps, B- and T- are joined without '&', so with batLevel 100 and batTemp
                // 25.0 the value reads "trueB-100T-25.0".
                goProSettingsSend = goProSettingsSend + "&Lake="+ lake + "&BoatPos=" + boatPos + "&Camera="+cameraCode+"&PhoneGps="+phoneGpsOn+"B-"+batLevel+"T-"+batTemp+"&Version="+mVersionSet;
                mSecondDirection.setText(value);
            } catch (JSONException e){
                Log.e(TAG, "Json parsing error HERO910: " + e.getMessage());
                logIntroText("JSON exception error HERO910: " + e.getMessage() + " String: " + jsonSetting);
                logFile("Exception: " + e.getMessage() + "JSON Error HERO910, object:" + jsonSetting);
                // The setText calls above touch views directly, so this method must run on the UI
                // thread. runOnUiThread then shows the toast at once.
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





    /**
     * Only JSON object text passes. A top-level array such as "[1]" returns false.
     */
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

        // -1 tells the caller no candidate was found. It is overwritten only when the scan below
        // picks a row.
        unloadedFilesIndex[0]=-1;
        Date date = new Date();
        long currentTime = date.getTime();

        if (jsonMediaString != null) {
            // Even for null or invalid text, the table scan further down still runs, so rows
            // stored earlier can still be returned.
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

                                // Only entries whose mod parses to something other than -1 are
                                // checked, and .JPG names are skipped.
                                if (mi != -1 && !n.endsWith(".JPG")) {
                                    // The recency window is in seconds. With recentDays = 2 the
                                    // cutoff is now minus 172800 seconds. The size limit is
                                    // fileSize megabytes as bytes, for example 500 gives
                                    // 500000000. fileSize above 2147 overflows the int product.
                                    if ((mi > (int) (currentTime / 1000 - recentDays * 24 * 3600)) && si < fileSize * 1000000) {

                                        goProRecentFileText = goProRecentFileText + "\nRecent:" + n + "," + m + "," + s + "****";
                                        // A row matching both folder key and name stops the
                                        // search, so a file is stored once. Because rows fill
                                        // contiguously, reaching the first null row means no match
                                        // exists, and the file takes that slot. When all 400 rows
                                        // are used, the file is dropped.
                                        for (int k = 0; k < recentFiles.length; k++) {
                                            if (recentFiles[k][0] != null && recentFiles[k][0].equals(cameraCode + d) && recentFiles[k][1].equals(n)) {
                                                break;
                                            }
                                            if (recentFiles[k][0] == null) { // There is a blank file, so copy a recent file into it and its array contents
                                                recentFiles[k][0] = cameraCode + d;
                                                recentFiles[k][1] = n;
                                                recentFiles[k][2] = m;
                                                recentFiles[k][3] = s;
                                                recentFiles[k][4] = "unloaded";
                                                recentFiles[k][5] = "unposted";
                                                if (isCameraConnected()) recentFiles[k][6] = getMySSID();
                                                // Columns 7 onward take a copy of serverValues, so
                                                // serverValues.length + 7 must not exceed the row
                                                // width of 25; that leaves room for at most 18
                                                // values, meaning serverCommands.length may be at
                                                // most 17.
                                                for (int l = 7; l < (serverValues.length + 7); l++) recentFiles[k][l] = serverValues[l - 7];
                                                goProRecentFileText = goProRecentFileText + "\nRow: " + k + "Folder: " + recentFiles[k][0] + " Name: " + recentFiles[k][1] + " Date:" + recentFiles[k][2] + " Size: " + recentFiles[k][3];
                                                break;
                                            }
                                            if (k == recentFiles.length) logIntroText("RECENT FILES IS FULL");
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

        // Logs the number of filled rows, which is the index of the first empty one. Nothing is
        // logged when the table is full.
        for (int k = 0; k< recentFiles.length; k++) if (recentFiles[k][0]==null) { logIntroText("\nRecent Files:"+k); break;}

        for (int k = 0; k < recentFiles.length; k++) {
            // This outputs what's added to each row
            if (verboseLog && recentFiles[k][0] != null) logIntroText("\nRecentFile: " + recentFiles[k][0] + " " + recentFiles[k][1] + " " + recentFiles[k][2] + " " + recentFiles[k][3] + " " + recentFiles[k][4] + " " + recentFiles[k][5]);

            // A row is a candidate when it is unloaded and unposted, or, only with postMobile set,
            // loaded and marked postLater. The first such row without a saved file wins, so at
            // most one file is returned per call.
            if (recentFiles[k][0] != null && ((recentFiles[k][4].equals("unloaded") && recentFiles[k][5].equals("unposted")) || (postMobile && recentFiles[k][4].equals("loaded") && recentFiles[k][5].equals("postLater")))) {
                // Builds the preview name from the video name. With cameraCode "A", folder
                // "100GOPRO" and name "GX010123.MP4", this gives "GL010123.LRV" and then
                // "A100GOPROGL010123.LRV". Names shorter than two characters throw.
                String adjustedFilename = recentFiles[k][1].replace(".MP4", ".LRV");
                adjustedFilename = "GL" + adjustedFilename.substring(2);
                String saveName = recentFiles[k][0] + adjustedFilename;
                if (!isFileLoaded(saveName)) {
                    unloadedFiles[0] = saveName;
                    unloadedFilesIndex[0] = k;
                    break;
                }
            }
        }// End of For(k loop)
        return goProRecentFileText.toString();

    }  // *** End of process mediaList

    /**
     * Picks the first loaded row that is unposted or postLater and has no saved file. The result
     * comes back through the two arrays, and the returned text is always empty.
     */
    public String processGoProMediaRecentList(String goProMediaList, String[] unloadedFiles, int[] unloadedFilesIndex) {
        String goProRecentFileText = "";
        for (int k = 0; k < recentFiles.length; k++) {
            if (verboseLog && recentFiles[k][0] != null) logIntroText("\nRecentFile: " + recentFiles[k][0] + " " + recentFiles[k][1] + " " + recentFiles[k][2] + " " + recentFiles[k][3] + " " + recentFiles[k][4] + " " + recentFiles[k][5]);

            // unloadedFilesIndex is not reset here, so when nothing matches the caller's earlier
            // value stays.
            if (recentFiles[k][0] != null && ((recentFiles[k][4].equals("loaded") && recentFiles[k][5].equals("postLater"))||(recentFiles[k][4].equals("loaded") && recentFiles[k][5].equals("unposted")))) {
                String adjustedFilename = recentFiles[k][1].replace(".MP4", ".LRV");
                adjustedFilename = "GL" + adjustedFilename.substring(2);
                String saveName = recentFiles[k][0] + adjustedFilename;
                if (!isFileLoaded(saveName)) {
                    unloadedFiles[0] = saveName;
                    unloadedFilesIndex[0] = k;
                    break;
                }
            }
        }// End of For(k loop)
        return goProRecentFileText;
    }

    /**
     * Same scan with caller-chosen load and post states. It also leaves unloadedFilesIndex
     * untouched when no row matches.
     */
    public void getNextFile(String loadStatus, String postStatus, String[] unloadedFiles, int[] unloadedFilesIndex) {
        for (int k = 0; k < recentFiles.length; k++) {
            if (recentFiles[k][0] != null && (recentFiles[k][4].equals(loadStatus) && recentFiles[k][5].equals(postStatus))) {
                String adjustedFilename = recentFiles[k][1].replace(".MP4", ".LRV");
                adjustedFilename = "GL" + adjustedFilename.substring(2);
                String saveName = recentFiles[k][0] + adjustedFilename;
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


        // Swaps the last four characters for ".TXT": "A100GOPROGL010123.LRV" becomes
        // "A100GOPROGL010123.TXT". This also replaces the mediaStorageDirExtFile field.
        String filename = url.substring(0, url.length() - 4) + ".TXT";

        // Reads the second entry of mediaStorageDirA, so that array must hold at least two
        // directories.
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
        // The permission request is asynchronous and the write below goes ahead regardless. If
        // access is missing, the open fails and is only logged.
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

        // Unlike logFileNew, this does not create the folder. If it is absent, the open fails and
        // is only logged.
        fileDir = new File(fileDir.getAbsolutePath(), "MySkiTool2");
        File dirLog = new File(fileDir, "LogFile.TXT");

        try {
            // false truncates the file, so the log restarts with just the marker text.
            FileOutputStream out = new FileOutputStream(dirLog.getAbsolutePath(), false);
            out.write(("CLEARED LOG").getBytes());
            out.flush();
            out.close();
        } catch (IOException e) {
            Log.d("Exception in logFile write: ", "");
        }
    }

    /**
     * Appends text exactly as given with no newline added, so callers supply their own separators.
     * The file is opened and closed on every call.
     */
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
            // mkdir creates only the last level, so Documents must already exist.
            fileDir.mkdir(); //Make the dir if it doesn't exist
        }
        File dirLog = new File(fileDir, "LogFile.TXT");

        try {
            FileOutputStream out = new FileOutputStream(dirLog.getAbsolutePath(), true);
            out.write((logText).getBytes());
            out.flush();
            out.close();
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
            // readLine strips line endings and none are put back: "a\nb" comes back as "ab". On an
            // IOException, whatever was read so far is returned. The default charset is used.
            while ((line = reader.readLine()) != null) {
                tempBuffer.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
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
            // A status of 0 means the suggestion was accepted. Exceptions such as a missing
            // permission are caught and shown as " Except" instead.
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



}
