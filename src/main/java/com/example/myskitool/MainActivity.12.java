package com.example.myskitool;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

public class MainActivity extends FragmentActivity implements DownloadCallback {
    // URLs which will NetworkFragment downloads
    private String mobileDataFrag = "";
    private String fileUrlBase = "http://10.5.5.9:8080/videos/DCIM/";

    // Keep a reference to the current active fragment
    private NetworkFragment mNetFragGetGpMedia,mNetFragGetServer,mNetFragLoadFile;

    // Mobile Data gets Empty File and fills with serverCommands text//
    private String[] serverCommands = {
            "GoProName:",
            "GoProSpeed:",
            "GoProRope:" ,
            "EwscdName:",
            "EwscdSpeed:" ,
            "EwscdRope:",
            "GoProRequestMP4:",
            "GoProSanction:",
            "GoProFileTypeTarget:",
            "GoProFileAge:",
            "GoProFileSize:"  ,
            "GoProCommand:",
            "EwscdEvent:"};

    private String cameraSet = "";

    boolean newSplitFlow = false;
    boolean originalFlow = true;

    boolean postMobile = false;
    boolean serverConnect = true;

    // WiFi Reconnect processing//
    boolean updateWiFi = false;
    boolean updateSpinner = false;
    boolean verboseLog = false;

    String[][] recentFiles = new String[400][25];
    int recentDays;
    int fileSize;

    private String cameraName;
    private String cameraCode;
    String lake;
    String boatPos;

    private EditText mLoadCount, mUnpostedCount;
    private TextView mDataText;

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

    /**
     * Fills the Camera/Date/Filename/FileSize header for one entry of recentFiles and either
     * continues the flow or stops it. An empty resultString takes the recent-list path instead of
     * parsing the media list.
     */
    public void processRecentFiles (String resultString) {

        int index = -1;
        String traceText = "";
        String unloadedFile = "blank";
        String contentTXT = "";

        // One-element arrays act as out-parameters. The callee writes the chosen file name and row
        // into slot 0, and an index of -1 means nothing was found.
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
            // result stays empty unless resultString is longer than 500 characters. In that case
            // only its first 50 characters are logged.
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
            // The filename swaps the first two characters of column 1 for "GL" and prefixes column
            // 0. A column-1 value shorter than two characters makes substring(2) throw.
            contentTXT = "\nCamera:[" + cameraName +
                    "]Date/Time:[" + recentFiles[index][2] +
                    "]Filename:[" + recentFiles[index][0] + "GL" + recentFiles[index][1].substring(2) +
                    "]FileSize:[" + recentFiles[index][3] +
                    "]CameraCode:[" + cameraCode + "]Lake:[" + lake + "]LoadTime:[" + System.currentTimeMillis()
                    + "]CameraSet:[" + cameraSet + "]";

            mNetFragGetGpMedia.fileTextGP = contentTXT;
            mNetFragGetGpMedia.fileTextServer = mNetFragGetServer.fileTextServer;

            // This replaces the server text copied just above with per-field values from this row.
            if (updateWiFi || postMobile) {
                mNetFragGetGpMedia.fileTextServer = makeFieldValueText (index);
            }
            String fileNameGLLRV = unloadedFile;
            setFragFiles(mNetFragGetGpMedia, fileNameGLLRV, index);

            // originalFlow is tested first, so the split flow runs only when originalFlow is
            // false.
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
                // When both the GL MP4 and its TXT already exist, the row is marked loaded and
                // nothing is downloaded.
                if (mNetFragGetGpMedia.fileGLMP4.exists() && mNetFragGetGpMedia.fileTXT.exists()) {
                    recentFiles[index][4] = "loaded";
                    flowStops("\nCheckRecent: File already Loaded");
                } else {
                    // This puts a backslash before every "GL", then drops the first 11 characters.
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

    /**
     * Columns 7 to 19 of the row hold the 13 command values in serverCommands order, which fits
     * the 25-column rows. A null value gives empty brackets, as in "GoProSpeed:[]".
     */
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

                // The 24L forces long arithmetic so the day count cannot overflow int. For
                // example, recentDays 3 gives 259,200,000 ms, and fileSize 500 allows files under
                // 500,000,000 bytes.
                long age = System.currentTimeMillis() - sel.lastModified();
                long agemax = recentDays * 24L * 60 * 60 * 1000;

                return !sel.isDirectory() && age < agemax &&
                        (name.toLowerCase().endsWith(".mp4") ) && sel.length() < fileSize * 1000000L;

            }
        };

        File[] mediaFiles = dir.listFiles(filter);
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
                // This local variable hides the cameraCode field.
                String cameraCode = name.substring(0, "CSR01!!!H10".length());

                // Rows fill from the front, so the first null row ends the used part. A matching
                // code+folder and name means the file is already listed. Once all 400 rows are
                // used, the file is not recorded.
                for (int i = 0; i < recentFiles.length; i++) {
                    // Files are already loaded
                    if (recentFiles[i][0] != null && recentFiles[i][0].equals(cameraCode + folder)
                            && recentFiles[i][1].equals(foldername)) {
                        break;
                        // Add File to array
                    } else if (recentFiles[i][0] == null) {

                        recentFiles[i][0] = cameraCode + folder;
                        recentFiles[i][1] = foldername;
                        // lastModified in ms and the length in bytes are stored as strings.
                        recentFiles[i][2] = filedate;
                        recentFiles[i][3] = filesize;
                        recentFiles[i][4] = "loaded";
                        recentFiles[i][5] = "unposted";

                        // Column 6 gets the SSID only while the camera is connected, and otherwise
                        // stays null.
                        if (isCameraConnected()) recentFiles[i][6] = getMySSID();

                        result = result + "\nAdded Row: " + i + "Folder: " + recentFiles[i][0] + " Name: " + recentFiles[i][1]
                                + " Date:" + recentFiles[i][2] + " Size: " + recentFiles[i][3];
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
            // This relies on rows being filled without gaps. Only loaded rows count, and unposted
            // or postLater rows are the ones waiting to post.
            if (recentFiles[i][0] == null) break;
            if (recentFiles[i][4].equals("loaded")) {
                testCount++;
                if (recentFiles[i][5].equals("unposted") || recentFiles[i][5].equals("postLater"))
                    postCount++;
            }
        }

        mLoadCount.setText("Tot:" + testCount);
        mUnpostedCount.setText("UnPosted:" + postCount);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the request made with code 97 is handled, and only the first permission result is
        // checked.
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
                    // Append mode keeps the earlier contents of LogFile.TXT.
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
