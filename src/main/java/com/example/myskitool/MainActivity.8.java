package com.example.myskitool;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drives a chain of network fragments. Every fragment reports back through updateFromDownload,
 * keyed by its location string, and each branch decides which fragment runs next or calls
 * flowStops to end the chain.
 */
public class MainActivity extends FragmentActivity implements DownloadCallback {
    private LinearLayout mainview;
    private ImageView mQrView;
    private TextView mStatusText;
    private TextView mDataText;
    private EditText mSecondServerHealth;
    private EditText mSecondCameraHealth;
    private Spinner mMainSkier, mMainSpeed, mMainRope, mMainFileAge, mMainFileSize;
    private NetworkFragment mNetFragGetGpFiles, mNetFragGetGpMedia;
    private NetworkFragment mNetFragPostFile, mNetFragLoadFile, mNetFragGetServer, mNetFragGetGpStatus;
    private NetworkFragment mNetFragLoadPic, mNetFragPostPic;
    private NetworkFragment mNetFragFilePostedCheck, mNetFragRelayGpComm;
    private String mobileDataFrag = "";
    // Current command to send to camera
    private String relayCommand = "http://10.5.5.9/gp/gpControl/command/set_mode?p=1001";
    private String serverUrlBase = "https://videoserver.example/skistream?NodeJS=NodeJS&phone=0";
    private String statusSettings = "";
    private String fileUrlBase = "http://10.5.5.9:8080/videos/DCIM/";  // for LoadFile

    private String cameraType, cameraCode;

    public File mediaStorageDirExt = null;
    private String[] serverCommands = {"GoProName:", "GoProSpeed:", "GoProRope:", "EwscdName:", "EwscdSpeed:", "EwscdRope:",
            "GoProRequestMP4:", "GoProSanction:",
            "GoProFileTypeTarget:", "GoProFileAge:", "GoProFileSize:", "GoProCommand:", "EwscdEvent:"};
    /**
     * One slot longer than serverCommands. The split flow reads entries by position, so the two
     * arrays must keep their order in step.
     */
    private String serverValues[] = new String[serverCommands.length + 1];

    boolean newSplitFlow = false;
    /**
     * Evaluated once, when the field is initialised. Changing newSplitFlow later does not update
     * this, so the two flags only stay opposite if both are set together.
     */
    boolean originalFlow = !newSplitFlow;

    boolean postMobile = false;
    boolean serverConnect = true;
    boolean updateWiFi = false;
    boolean verboseLog = false;
    /**
     * Rows are addressed by the fragments' fileIndex, so any index outside 0–399 throws.
     */
    String[][] recentFiles = new String[400][25]; // per file: [4] load status, [5] post status
    String lake, boatPos;

    /* Update UI following network operations. */
    @Override
    public void updateFromDownload(String resultString, Bitmap resultBitmap,
                                   File resultFile, String downloadLocation) {
        // Any exception in a branch, such as a bad recentFiles index, a null field or a short file
        // name, ends the chain through flowStops instead of escaping the callback.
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

                    // The server URL must carry the freshly parsed camera settings before the
                    // Server fragment is started below.
                    updateFragmentUrl(mNetFragGetServer, serverUrlBase, statusSettings);
                    if (originalFlow) {
                        if (serverConnect) {
                            logIntroText("\nCall Server: " + statusSettings + " ServerFragDownloadingStatus: " + mNetFragGetServer.mDownloading);
                            actOnFragment("Server");  // Get Server Settings
                        } else {
                            actOnFragment("CheckRecent");
                        }
                    } else if (newSplitFlow) {
                        // In the split flow, nothing is started when moreToRelay() is false, so
                        // the chain ends here without a flowStops message.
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
                // The original flow only moves on to CheckRecent when the relay fragment's
                // mDoContinue is set. Otherwise the chain ends after the relay.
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
                    // Index of the loaded file within recentFiles. It must be between 0 and 399,
                    // or the outer catch stops the flow.
                    int k = mNetFragLoadFile.fileIndex;
                    recentFiles[k][4] = "loaded";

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
                    // Single-element array used as an out-parameter for the message built by
                    // processServer_isRelay.
                    String[] message = {""};
                    if (originalFlow) {
                        if (processServer_isRelay(resultString, message, serverCommands, serverValues)) {
                            logIntroText("\nCall Relay: " + relayCommand);
                            if (isCameraConnected()) {
                                // mType and mDoContinue are set before the request starts, so the
                                // Relay completion sees mDoContinue true and continues to
                                // CheckRecent.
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
                        // The return value is ignored here. The call is made only to refill
                        // serverValues.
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

                        // The split flow reads serverValues by fixed position, not by key.
                        // Reordering or inserting entries in serverCommands changes which value
                        // each spinner receives here.
                        if (!(serverValues[7]).equals("N/A")) {
                            setSpinnerToValue((Spinner) mainview.findViewById(R.id.uploadType), serverValues[7]);
                        }
                        if (!(serverValues[8]).equals("N/A")) {
                            setSpinnerToValue(mMainFileAge, serverValues[8]);
                        }
                        if (!(serverValues[9]).equals("N/A")) {
                            setSpinnerToValue(mMainFileSize, serverValues[9]);
                        }
                        // Out-parameters for getNextFile. An index of -1 means no file was found
                        // in the requested state.
                        int[] index = {-1};
                        String[] file = {""};

                        getNextFile("loaded", "unposted", file, index);
                        String fileNameGLLRV = file[0];
                        int k = index[0];
                        logIntroText("\nCall New CheckIfPosted: " + fileNameGLLRV + " Index: " + k);

                        mobileDataFrag = "mNetFragFilePostedCheck";
                        // -1 means no loaded, unposted file exists, so the chain stops rather than
                        // checking the server.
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
                    // May return null, which is handled as its own failure further down.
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

                        // Only the exact strings "false" and "true" continue the chain. A "failed
                        // to connect" text or any other value stops it.
                        if (filePostedStatus.equals("false")) {

                            if (updateWiFi) {
                                logIntroText("\n postWiFi \n" + mNetFragGetGpMedia.fileGLLRV.getName() + "\n" +
                                        mNetFragGetGpMedia.fileTXT.getName() + "\n");
                            }

                            // Load from the camera only when WiFi update is off and the MP4 or TXT
                            // copy is missing locally. Otherwise the local copies are posted as
                            // they are.
                            if (!updateWiFi &&
                                    (!(mNetFragGetGpMedia.fileGLMP4.exists() && (mNetFragGetGpMedia.fileTXT.exists())))) {
                                // not posted and not in download folder. In camera, not copied yet.
                                String fileExt = (mNetFragGetGpMedia.fileNameGLLRV).replace("GL", "\\GL").substring(11);
                                // The load fragment needs the media fragment's file details before
                                // it is started.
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
                            recentFiles[k][4] = "loaded";
                            recentFiles[k][5] = "posted";
                            setRecentIndicators();
                            logIntroText("\nCall CheckRecent, index: " + k + " last checked " + recentFiles[k][0] +
                                    recentFiles[k][1]);
                            // With the camera present, look for further recent files. Without it,
                            // go back to the server for instructions.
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
                    // Success is judged by the fragment's returnMessage, not by resultString. Any
                    // text containing "Exception" marks the post as failed.
                    if (!mNetFragPostFile.returnMessage.contains("Exception")) {
                        int k = mNetFragGetGpMedia.fileIndex;
                        recentFiles[k][4] = "loaded";
                        recentFiles[k][5] = "posted";
                    } else {
                        int k = mNetFragGetGpMedia.fileIndex;
                        // A failed post is recorded as "unloaded"/"postError" rather than left at
                        // its previous state.
                        recentFiles[k][4] = "unloaded";
                        recentFiles[k][5] = "postError";
                    }

                    // With no camera and neither updateWiFi nor postMobile set, nothing is started
                    // and the chain ends without a flowStops message.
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
                    // The bitmap is kept on the PostPic fragment so a later PostPic request can
                    // upload it.
                    mNetFragPostPic.picture = resultBitmap;
                    mStatusText.setText("Load Pic Bitmap not null: " + mNetFragLoadPic.returnMessage);
                    mDataText.setText("Loaded: " + mNetFragLoadPic.mUrlString);
                    String filenamePath = null;
                    Bitmap bmp = (Bitmap) resultBitmap;
                    try {
                        // Every loaded picture overwrites the same Test.PNG. A null
                        // mediaStorageDirExt throws outside the IOException catch and is handled
                        // by the outer catch.
                        filenamePath = mediaStorageDirExt.getPath() + "/Test.PNG";
                        mStatusText.setText("Trying to save to:" + filenamePath);
                        FileOutputStream out;
                        out = new FileOutputStream(filenamePath);
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (IOException e) {
                        mStatusText.setText("Exception Error saving file;" + e);
                    }
                    mStatusText.setText("Tried to save to:" + filenamePath);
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

    /**
     * Starts a camera download only if the LRV or TXT copy is missing locally. When both exist it
     * returns without starting any fragment, so the caller must keep the chain going.
     */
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
}
