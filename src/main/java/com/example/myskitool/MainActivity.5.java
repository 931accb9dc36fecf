package com.example.myskitool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Date;

public class MainActivity  extends FragmentActivity implements DownloadCallback {


    private NetworkFragment mNetFragRelayGpComm;
    private NetworkFragment mNetFragPostFile;

    private WifiManager wifiManager;
    private ConnectivityManager connMgr;

    private Network mMobileNetwork;

    private EditText mSSIDTextView;

    private String fileUrlBase ="http://10.5.5.9:8080/videos/DCIM/";
    private String fileUrlExt = "113GOPRO/GL012561.LRV";

    public File mediaStorageDirExt = null;
    public File mediaStorageDirExtFile = null;
    public File [] mediaStorageDirA = null;

    boolean checkServer = true;
    boolean postLog = false;
    boolean updateWiFi = false;
    boolean clearLog = false;
    boolean verboseLog = false;

    private Button mQr30mph;
    private Button mQr28mph;
    private Button mQr26mph;
    private Button mQr24mph;
    private Button mQr22mph;
    private Button mQr20mph;
    private Button mQr18mph;
    private Button mQr16mph;

    private ViewFlipper viewFlipper;

    private Spinner mMainCameraType;
    private Spinner mThirdRecentFiles;

    /**
     * Each row is read by setCamera as [0] name, [1] type and [3] code. Rows need at least four
     * entries.
     */
    private String[][] cameraInfo;

    private Context mContext;

    private String cameraType;
    private String cameraName;
    private String cameraCode;

    private String ssid;

    String lake;



    /**
     * Only the upper bound is checked, so camIndex must be non-negative. On false the previously
     * selected camera fields are left unchanged.
     */
    public boolean setCamera(int camIndex) {
        if(camIndex<cameraInfo.length) {
            cameraType = cameraInfo[camIndex][1];
            cameraName = cameraInfo[camIndex][0];
            cameraCode = cameraInfo[camIndex][3];
            // Keeps the spinner in step with the camera chosen by index.
            setSpinnerToValue(mMainCameraType, cameraType);
            return true;
        }else {
            return false;
        }
    }

    public boolean isCameraConnected(){
        String activeWiFi = getMySSID();

        // SSIDs come back wrapped in double quotes, so each name is matched with its quotes. The
        // order of these branches must match the row order of cameraInfo, because each branch
        // passes a fixed row index to setCamera.
        if (activeWiFi.equals("\"UsrMax01\"")) {
            updateWiFi = false;
            setCamera(0);
            return true;
        } else if (activeWiFi.equals("\"Usr1HERO10\"")) {
            updateWiFi = false;
            setCamera(1);
            return true;
        }else if (activeWiFi.equals("\"Riley HERO8 Black\"")) {
            updateWiFi = false;
            setCamera(2);
            return true;
        } else if (activeWiFi.equals("\"JordanHERO10\"")) {
            updateWiFi = false;
            setCamera(3);
            return true;
        } else if (activeWiFi.equals("\"Casey1HERO8\"")) {
            updateWiFi = false;
            setCamera(4);
            return true;
        } else if (activeWiFi.equals("\"Casey2HERO8\"")) {
            updateWiFi = false;
            setCamera(5);
            return true;
        } else if (activeWiFi.equals("\"CSR00001\"")) {
            updateWiFi = false;
            setCamera(6);
            return true;
        } else if (activeWiFi.equals("\"SHORT001\"")) {
            updateWiFi = false;
            setCamera(7);
            return true;
        } else if (activeWiFi.equals("\"SHORT002\"")) {
            updateWiFi = false;
            setCamera(8);
            return true;
        } else if (activeWiFi.equals("\"SHORT003\"")) {
            updateWiFi = false;
            setCamera(9);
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
        mQr30mph.setBackgroundColor(0xffcccccc);
        mQr28mph.setBackgroundColor(0xffcccccc);
        mQr26mph.setBackgroundColor(0xffcccccc);
        mQr24mph.setBackgroundColor(0xffcccccc);
        mQr22mph.setBackgroundColor(0xffcccccc);
        mQr20mph.setBackgroundColor(0xffcccccc);
        mQr18mph.setBackgroundColor(0xffcccccc);
        mQr16mph.setBackgroundColor(0xffcccccc);
        // Expects one of the eight speed buttons. Any other button would be turned green while all
        // eight are reset to grey.
        activeButton.setBackgroundColor(0xff00ff00);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * Resource IDs are not compile-time constants in every build setup, which is why the switch on
     * R.id values needs this suppression.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection.

        switch (item.getItemId()) {
            case R.id.Server:
                actOnFragment("Server");
                return true;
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
                // Cleared before the relay action is started on the fragment.
                mNetFragRelayGpComm.mDoContinue = false;
                actOnFragment("Relay");
                return true;
            case R.id.PostLog:
                // Order matters: manageStorage("logLocation") fills fileLOG and fileNameLog on the
                // fragment before the post starts. lake and cameraCode stay null until they are
                // assigned elsewhere.
                mNetFragPostFile.postLog = true;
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

    /**
     * Returns "" when there is no active network, when the active network is not Wi-Fi, or when
     * the SSID is empty. Returns "No Permission" when fine location is not granted. Otherwise it
     * returns the SSID, still quoted, and colours the text view green, or red for "<unknown
     * ssid>".
     */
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
                        mSSIDTextView.setBackgroundColor(0xff00ff00);
                    } else {
                        mSSIDTextView.setBackgroundColor(0xffff0000);
                    }
                    return ssid;
                }

            }
        }

        return "";

    }

    /**
     * Dispatches on command. Unknown commands, and the case where external storage is not mounted,
     * return "". Most commands report their result through the returned string.
     */
    public String manageStorage(String command, String filePathName) {
        String messageMedia = "";
        //First check to see if our Media is online
        if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {
            if (command.equals("create")) {
                File mediaStorageDir = new File(getSD_Root().getAbsolutePath(),"DCIM/MySkiTool2");
                 // Get all external storage paths
                File[] externalStorageVolumes = ContextCompat.getExternalFilesDirs(getApplicationContext(), null);
                File sdCard1 = new File(externalStorageVolumes[1].getAbsolutePath(), "MySkiTool2");



                logIntroText("\nMake" + mediaStorageDir.getAbsolutePath());
                // mkdir creates only the last path level, so DCIM must already exist on the
                // volume. The test file is written only on a later call, once the folder is found
                // to exist.
                if (!mediaStorageDir.exists()) {
                    logIntroText("\nMake" + mediaStorageDir.getAbsolutePath() + " Success? " + mediaStorageDir.mkdir());
                } else {
                    try {
                        mediaStorageDirExtFile = new File(mediaStorageDir.getAbsolutePath(), "test-10-30-22.TXT");
                        String content = "This is a test";

                        logIntroText("\nTry to write: " + mediaStorageDirExtFile.getAbsolutePath());
                        FileOutputStream fileOut = new FileOutputStream(mediaStorageDirExtFile);

                        fileOut.write(content.getBytes());
                        fileOut.close();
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
                    File [] externalStorageVolumes = ContextCompat.getExternalFilesDirs(getApplicationContext(), null);
                    File sdCard1 = new File(externalStorageVolumes[1].getAbsolutePath(), "MySkiTool/Taylor1!H10100GOPROGL012486.MP4");
                    File sdCardFolder = new File(externalStorageVolumes[1].getAbsolutePath(), "MySkiTool/Taylor1!H10100GOPROGL012487.MP4");
                    File sdCard1A = new File(externalStorageVolumes[1].getAbsolutePath(), "MySkiTool/Taylor1!H10100GOPROGL012488.MP4");
                    File sdCard1B = new File(externalStorageVolumes[1].getAbsolutePath(), "MySkiTool/Taylor1!H10100GOPROGL012489.MP4");
                    File sdCard1C  = new File(externalStorageVolumes[1].getAbsolutePath(), "MySkiTool2/");
                    File mediaStorageDirTop = sdCard1C;

                    // -1 is PackageManager.PERMISSION_DENIED.
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == -1)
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
                            // The first dot is used, so "a.b.MP4" yields ".b.MP4" and is rejected.
                            // The match is also case-sensitive, so ".mp4" is rejected too.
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

                    File [] externalStorageVolumes1 = ContextCompat.getExternalFilesDirs(getApplicationContext(), null);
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
                        // Pre-filled so that any slot not overwritten shows "Blank" in the spinner
                        // instead of null.
                        listOfFilesNames[i]="Blank";
                    }
                    int count = 0;

                    for (File file : listOfFiles) {
                        // count can never exceed the array length here, because the array is sized
                        // from listOfFiles.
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
                    String listOfFileNames[] = new String[listOfFiles.length];

                    logIntroText("\nLength of files in folder: " + listOfFiles.length);

                    int count = 0;

                    for (File file : listOfFiles) {
                        if(verboseLog) logIntroText("\n" + file.getName() + " Space: " + file.length());
                        // 1000L*60*60*24 = 86,400,000 ms, which is 24 hours. The L suffix keeps
                        // the product in long arithmetic. Only files modified within that window
                        // are recorded. Slots past count stay null.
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
                // Requires mediaStorageDirExt to be non-null. This command returns the log path
                // directly instead of falling through to the shared return.
                File logFile = new File(mediaStorageDirExt.getAbsolutePath()+"/LogFile.TXT");
                mNetFragPostFile.fileLOG = logFile;
                mNetFragPostFile.postLog = true;
                mNetFragPostFile.fileNameLog = "LogFile.TXT";
                messageMedia = mediaStorageDirExt.getAbsolutePath()+"/LogFile.TXT";
                return messageMedia;
            } else if(command.equals("clearLog")){
                clearLog();
            } else if(command.equals("deleteSelected")){
                // No action for this command
            }else if(command.equals("CheckSize")){
                File fileToCheck = new File(mediaStorageDirExt.getAbsolutePath()+"/"+filePathName);
                if(fileToCheck.exists()){
                    // The limit is strict, so a file of exactly 50,000,000 bytes (about 47.7 MiB)
                    // reports "BigFile". filePathName is resolved relative to mediaStorageDirExt.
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

    public File getSD_Root(){
        File [] externalStorageVolumes = ContextCompat.getExternalFilesDirs(getApplicationContext(), null);
        // Assumes getExternalFilesDirs returns at least two entries and uses the second volume.
        // For a files dir of the form <volume>/Android/data/<package>/files, the four getParent
        // steps climb through <package>, data and Android, so the method returns <volume>.
        File sdCard0 = new File(externalStorageVolumes[1].getParent());
        File sdCard0b = new File(sdCard0.getParent());
        File sdCard0c = new File(sdCard0b.getParent());
        File sdCard0d = new File(sdCard0c.getParent());
        return sdCard0d;
    }

    /**
     * Logs up to three directory levels below testFile. listFiles is null for plain files and
     * unreadable folders, which are logged as " No Files".
     */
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
                                // Folders named "Camera" at the second level are listed but not
                                // descended into.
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
        // Writing Settings.System requires the WRITE_SETTINGS permission granted by the user. A
        // value of 1 enables rotation from the accelerometer, and 0 turns it off.
        Settings.System.putInt(
                context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION,enabled ? 1 : 0
        );
    }

    public void setNetPref(String network){
        // Not implemented
    }

    /**
     * A null network yields null capabilities, which is reported as "Not Connected". A network can
     * carry both transports at once, so that combination is tested first.
     */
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
        // Expects mMobileNetwork to refer to a live network. The capabilities are used without the
        // null check done in getTheActiveNetwork.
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



}
