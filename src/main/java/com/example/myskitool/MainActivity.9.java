package com.example.myskitool;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import java.io.File;
import java.util.Date;
import java.util.Set;

public class MainActivity extends FragmentActivity implements DownloadCallback {

    private TextView mStatusText;
    private String mobileDataFrag = "";

    private String relayCommand = "http://10.5.5.9/gp/gpControl/command/set_mode?p=1001";
    private String relayCommandServer = "";

    private NetworkFragment mNetFragGetGpFiles;
    private NetworkFragment mNetFragGetGpStatus;
    private NetworkFragment mNetFragGetGpMedia;
    private NetworkFragment mNetFragRelayGpComm;
    private NetworkFragment mNetFragPostFile;
    private NetworkFragment mNetFragLoadFile;
    private NetworkFragment mNetFragGetServer;
    private NetworkFragment mNetFragFilePostedCheck;
    private NetworkFragment mNetFragPostPic;
    private NetworkFragment mNetFragLoadPic;

    public File[] mediaStorageDirA = null;
    public File[] mediaStorageDirT = null;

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

    private String[] serverValues = new String[serverCommands.length + 1];

    boolean newSplitFlow = false;
    /**
     * Set once when the activity is created. Changing newSplitFlow later does not update
     * originalFlow.
     */
    boolean originalFlow = (newSplitFlow == false);

    boolean mDownloading = false;
    boolean postMobile = false;
    boolean trickMode = false;
    boolean updateWiFi = false;
    boolean flowActive = false;
    boolean phoneGpsOn = true;

    long mLoadStart = 0;

    /**
     * One row per recent file. Columns 0 and 1 join to form the full file name, column 4 holds the
     * load state and column 5 the post state. Indexes beyond 399 or 24 throw.
     */
    String[][] recentFiles = new String[400][25];

    private Spinner mMainSkier;

    private String cameraCode;
    String lake;

    public void prePostFile() {
        logIntroText("\nFile " + mNetFragGetGpMedia.fileGLMP4 + "  is loaded, check criteria to post");
        if (manageStorage("CheckSize", mNetFragGetGpMedia.fileNameGLMP4).equals("OkFile")) {
            copyFragFiles(mNetFragGetGpMedia, mNetFragPostFile);
            logIntroText("\nCall PostFile: " + mNetFragPostFile.fileNameGLLRV);
            // Records which fragment is about to use mobile data, and mLoadStart keeps the start
            // time in milliseconds.
            mobileDataFrag = "mNetFragPostFile";
            Date nowObj = new Date();
            mLoadStart = nowObj.getTime();
            mNetFragPostFile.location = lake;
            mNetFragPostFile.camera = cameraCode;
            // With mobile posting and the WiFi update both off, the file is marked for later
            // posting instead of uploaded. The flow then continues with the camera's recent list,
            // or stops if the camera WiFi is gone.
            if (!postMobile && !updateWiFi) {
                logIntroText("\nPOST FILE LATER");
                int k = mNetFragGetGpMedia.fileIndex;
                recentFiles[k][4] = "loaded";
                recentFiles[k][5] = "postLater";
                if (isCameraConnected()) {
                    actOnFragment("CheckRecent");
                } else {
                    flowStops("\nCheckIfPosted(CheckRecent): No GoPro WiFi");
                }
            } else {
                actOnFragment("PostFile", null, null);
            }
        } else {
            // manageStorage is called a second time here only to put its result in the log text.
            logIntroText("Issue with Posting File:" + mNetFragGetGpMedia.fileNameGLMP4
                    + "check Size not Ok. File, is: "
                    + manageStorage("CheckSize", mNetFragGetGpMedia.fileNameGLMP4));
            int k = mNetFragGetGpMedia.fileIndex;
            recentFiles[k][4] = "loaded";
            recentFiles[k][5] = "postNotOk";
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


    /**
     * finishAffinity also closes the other activities in the task, so only the newly started
     * instance remains.
     */
    public void restartApp() {
        finish();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finishAffinity();
    }


    public void setFragFiles(NetworkFragment frag, String unloadedFile, int k) {
        String fileNameGLLRV = unloadedFile;
        // Builds the low-resolution name from the row's prefix and file name by replacing its
        // first two characters with "GL". For example, "100GOPRO/" and "GH010123.MP4" give
        // "100GOPRO/GL010123.MP4". The file name must have at least two characters.
        String fileNameGLMP4 = recentFiles[k][0] + "GL" + recentFiles[k][1].substring(2);
        // Cuts the last four characters, so the name must end in a four-character extension such
        // as ".MP4". The example becomes "100GOPRO/GL010123.TXT".
        String fileNameGLTXT = fileNameGLMP4.substring(0, fileNameGLMP4.length() - 4) + ".TXT";
        String fileNameGLLOG = fileNameGLTXT.replace(".TXT", ".LOG");
        frag.fileNameGLLRV = fileNameGLLRV;
        frag.fileNameGHMP4 = recentFiles[k][0] + recentFiles[k][1];
        frag.fileNameGLMP4 = fileNameGLMP4;
        frag.fileNameTxt = fileNameGLTXT;
        frag.fileNameLog = fileNameGLLOG;
        // Media and text files both go under "MySkiTool2/" in the second entry of their storage
        // arrays. Both arrays must hold at least two entries before this runs.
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

    /**
     * Copies the names, the MP4 and TXT files, both text blocks and the row index. The target
     * keeps its own log name, LRV file and log file.
     */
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
        // A null location cancels no fragment but still clears the activity's own mDownloading
        // flag.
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
                    // The relay fragment also has its type reset so a later relay starts unset.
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
                // Goes through clearFrag, which skips fragments never created. The single-fragment
                // cases above assume their fragment exists.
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
            // Only code 2 updates the status text. Other progress codes are ignored.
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


    /**
     * Returns -1 for null or unparsable input, so a parsed "-1" cannot be told apart from a
     * failure.
     */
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

    /**
     * The fragment must already have arguments. The full URL is stored under "UrlKey" before
     * updateUrlfromArgs reads it back. Returns the previous key for logging.
     */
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

    /**
     * Returns the text between the first "[" and the next "]" after fieldName. For example,
     * "Speed:[34]" gives "34" and "Speed:[]" gives "". Returns "NothingFound" when fieldName is
     * absent.
     */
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


    /**
     * Without the connect permission this returns before anything is requested or listed.
     * Otherwise it asks to enable Bluetooth and logs the devices already paired.
     */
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
        // Unknown commands map to index 0, so serverValue of an unlisted name returns the name
        // field's value.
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
                    // A value is stored only when at least two characters sit between the
                    // brackets. "[]" and a single character like "[5]" are both stored as "".
                    if (gpCommandEnd > gpCommandStart1 + 1) {
                        serverValues[i] = result.substring(gpCommandStart1, gpCommandEnd);
                    } else {
                        serverValues[i] = "";
                    }
                } else {
                    serverValues[i] = "";
                }
                // An empty or too-short first field (the name) takes the skier currently selected
                // in the spinner instead. This applies only when the field label was present in
                // the reply.
                if (i == 0 && serverValues[0].equals("")) {
                    if(mMainSkier.getItemAtPosition(i) != null)
                    {serverValues[i] = mMainSkier.getSelectedItem().toString();}
                }
                // Rebuilds only the fields that were found, in the fixed command order, and this
                // text becomes the server fragment's fileTextServer.
                fieldValueText += commandS + "[" + serverValues[i] + "]";
            } else {
                serverValues[i] = "";
            }
        }
        textOut = "\n" + fieldValueText + "\n";
        logIntroText(textOut);
        mNetFragGetServer.fileTextServer = fieldValueText;
        gpCommandRev = "http://10.5.5.9/gp/gpControl/";
        // A command is relayed only if it is longer than 20 characters and starts with the camera
        // control prefix. In the original flow it replaces relayCommand and retargets the relay
        // fragment. In the split flow it is only kept in relayCommandServer.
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
            // Skips the six characters of `href="` to reach the link text. Only links containing
            // "GOPRO" are kept, one per line.
            hrefPosEnd = result.indexOf("\"", hrefPos + 6);
            if (hrefPosEnd > hrefPos) {
                hrefSnip = result.substring(hrefPos + 6, hrefPosEnd);
                if (hrefSnip.contains("GOPRO")) {
                    processedResult += hrefSnip + "\n";
                }
            }
            hrefPos = result.indexOf("href", hrefPosEnd);
        }
        return processedResult;
    }

    /**
     * Hero8 uses the Hero 7/8 parser and Hero10 the Hero 9/10 parser. Any other camera type yields
     * an empty string.
     */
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

}
