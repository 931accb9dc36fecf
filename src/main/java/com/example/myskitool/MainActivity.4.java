package com.example.myskitool;
import android.content.Context;
import android.graphics.Color;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import java.io.File;

/**
 * Single-activity screen with four pages in a ViewFlipper. It implements DownloadCallback and
 * keeps one NetworkFragment for each kind of request. Toggle buttons flip boolean flags and show
 * their state as green for on and red for off.
 */
public class MainActivity extends FragmentActivity implements DownloadCallback {
    // Keep a reference to the NetworkFragment which owns the AsyncTask object
    // that is used to execute network ops.
    private NetworkFragment mNetFragFilePostedCheck;
    private NetworkFragment mNetFragGetGpFiles;
    private NetworkFragment mNetFragGetGpMedia;
    private NetworkFragment mNetFragGetGpStatus;
    private NetworkFragment mNetFragGetServer;
    private NetworkFragment mNetFragLoadFile;
    private NetworkFragment mNetFragLoadPic;
    private NetworkFragment mNetFragPostFile;
    private NetworkFragment mNetFragPostPic;
    private NetworkFragment mNetFragRelayGpComm;

    private EditText mUnpostedCount;
    private EditText mLoadCount;
    private EditText mThirdRecentFile;

    private EditText mCameraRecord;
    private TextView mIntroText;
    private TextView mStatusText;

    private Button mCheckServer;
    private Button mCheckServer2;
    private Button mPostLog;
    private  Button mClearLog;
    private Button mFlowActive;

    private Button mCameraOff;

    private Button mEnableBT;
    private Button mServer;
    private Button mTrickMode;
    private Button mFuture3;

    // Storage Hardware
    private Button mCreateFolder;
    private Button mDisplayFolder;

    // On Click: reboot
    private Button mRestart;

    private Button mForceWifi;
    private Button mInitMedia;
    private Button mUpdateWiFi;
    private Button mServerConnect;

    // User Activation
    private Button mLoadRecent;
    private Button mScanBT;
    private Button mSelectBT;

    BatteryManager bm;

    private EditText mLoopCounter;
    private ImageView mImageView;

    private LocationManager mLocationManager;
    private LocationProvider mProvider;
    private FusedLocationProviderClient fusedLocationClient;

    private EditText mSecondRecordTime;
    private EditText mSecondBattery;
    private EditText mSecondStorage;
    private EditText mSecondLens;
    private EditText mSecondServerHealth;
    private EditText mSecondCameraHealth;
    private EditText mSecondResolution;
    private EditText mSecondCameraMode;
    private EditText mSecondSSID;
    private  EditText mSecondRecordingStatus;
    private  EditText mSecondDirection;
    private Spinner mMainRope;
    private  EditText mSecondGpsLocOther;

    private Spinner mMainSkier;
    private EditText mSSIDTextView;

    private Spinner mMainSpeed;
    private Spinner mMainFileType;
    private Spinner mMainFileAge;
    private Spinner mMainFileSize;
    private EditText mSecondGoProTime;
    private Spinner mSecondFolderFiles;
    private Spinner mThirdRecentFiles;

    private Spinner mMainCameraType;

    private Button m2ndLoopInterval;
    private Button m2ndLogDetail;
    private Button m2ndCameraGps;

    private Button mSetRecentDays;
    private Button mSetFileSize;

    private EditText mSecondRecentDays;

    // UI Views Layouts
    private LinearLayout mainview;
    private LinearLayout thirdview;

    private EditText mPosAboveNorth;
    private EditText mPosAboveSouth;

    // Simple View Buttons
    private Button mMainView1;
    private Button mSecondView1;
    private Button mThirdView1;
    private Button mFourthView1;
    private Button mMainView2;
    private Button mSecondView2;
    private Button mThirdView2;
    private Button mFourthView2;
    private Button mMainView3;
    private Button mSecondView3;
    private Button mThirdView3;
    private Button mFourthView3;
    private Button mMainView4;
    private Button mSecondView4;
    private Button mThirdView4;
    private Button mFourthView4;


    // Qr View objects with Button to change
    private ImageView mQrView;
    private Button mQr30mph;
    private Button mQr28mph;
    private Button mQr26mph;
    private Button mQr24mph;
    private Button mQr22mph;
    private Button mQr20mph;
    private Button mQr18mph;
    private Button mQr16mph;

    // Video View
    private  Button mThirdPlay1;
    private  Button mThirdPlay2;
    private VideoView mThirdVideoView;

    private Context mContext;
    private TextView mDataText;

    /**
     * The query already starts with "?", so anything appended to it must begin with "&".
     */
    private String serverUrlBase = "https://media.example/skistream?NodeJS=NodeJS&phone=0";
    private String goProMediaList = "http://10.5.5.9:8080/gp/gpMediaList";
    private String serverCheckLoadedBase = "https://media.example/skistream?AndroidGP=AndroidGP";
    /**
     * The base and ext join into one query: "...?AndroidGP=AndroidGP&FileGP=113GOPROGL012965.LRV".
     */
    private String serverCheckLoadedExt = "&FileGP=113GOPROGL012965.LRV";

    private String pictureUrl1 = "https://media.example/ski/Club/QRCodes/28.6-26.7mph(46-43).jpg";
    private String uploadPictureUrl = "https://media.example/skistream";
    private String fileUrlBase = "http://10.5.5.9:8080/videos/DCIM/";
    /**
     * fileUrlBase ends with "/" and this value has none at the start, so together they give
     * ".../videos/DCIM/113GOPRO/GL012561.LRV".
     */
    private String fileUrlExt = "113GOPRO/GL012561.LRV";

    private String uploadFileUrl = "https://media.example/skistream";

    public File mediaStorageDirExt = null;
    public File mediaStorageDirInt = null;
    public File mediaStorageDirExtFile = null;
    public File mediaStorageDirIntFile = null;

    public File[] mediaStorageDirA = null;
    public File[] mediaStorageDirT = null;

    // UI buttons active
    boolean checkServer = true;
    boolean powerOffCamera = false;

    boolean postMobile = false;

    boolean forceWifi = false;

    /**
     * Builds the storage paths, binds the views and listeners for all four flipper pages, then
     * creates the network fragments. The order matters: storage paths exist before
     * mNetFragLoadFile receives them, and every fragment exists before initNetworkObjects runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaStorageDirA = ContextCompat.getExternalFilesDirs(getApplicationContext(), null);
        // This assumes at least two external storage volumes. With only one entry, index 1 throws
        // ArrayIndexOutOfBoundsException. Slot 1 is replaced by a DCIM folder under getSD_Root(),
        // and slot 0 keeps the app-specific directory.
        mediaStorageDirA[1] = new File(getSD_Root().getAbsolutePath(), "DCIM");
        mediaStorageDirT = ContextCompat.getExternalFilesDirs(getApplicationContext(), null);
        // This array is fetched with a second call so its slot 1 can point at Documents, while
        // mediaStorageDirA slot 1 points at DCIM.
        mediaStorageDirT[1] = new File(getSD_Root().getAbsolutePath(), "Documents");

        mediaStorageDirExtFile = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool/test.txt");
        mediaStorageDirIntFile = new File(mediaStorageDirA[0].getAbsolutePath(), "MySkiTool/test.txt");

        mediaStorageDirExt = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool2");
        mediaStorageDirInt = new File(mediaStorageDirA[0].getAbsolutePath(), "MySkiTool2");
        // mkdir creates only the last path level, so the DCIM folder must already exist for
        // MySkiTool2 to be created. The internal MySkiTool2 folder is not created here.
        if ( !mediaStorageDirExt.exists()) {
            mediaStorageDirExt.mkdir();
        }

        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_main);
        ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.myViewFlipper);

        bm = (BatteryManager)getSystemService(BATTERY_SERVICE);


        LayoutInflater inflater = LayoutInflater.from(this);

        viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.mainLayout)));

        mainview = (LinearLayout) findViewById(R.id.mainLayout);    // All Main Buttons and Image

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // getProvider returns null when the device has no GPS provider, so mProvider may be null.
        mProvider = mLocationManager.getProvider(LocationManager.GPS_PROVIDER);

        mDataText = (TextView) findViewById(R.id.data_text);
        mIntroText = (TextView) findViewById(R.id.intro_text);
        mStatusText = (TextView) findViewById(R.id.status_text);
        mImageView = (ImageView) findViewById(R.id.imageView);

        mSSIDTextView = (EditText) findViewById(R.id.ssidName);
        mMainCameraType = (Spinner) findViewById(R.id.cameraType);

        // mServer and mCheckServer are bound to the same view id.
        mServer = (Button) findViewById(R.id.checkServer);

        // 1st View start Radio option Buttons
        mDataText.setMovementMethod(new ScrollingMovementMethod());
        // Set these Buttons in background color green if option active
        // or red if not active

        // Flags
        mCheckServer = (Button) findViewById(R.id.checkServer);
        // This listener shares checkServer with mCheckServer2. Each listener relabels only its own
        // button, so the two labels can show different states. checkServer starts true, so the
        // first click shows "Server-Off".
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

        mSecondView1 = (Button) findViewById(R.id.secondView);
        mSecondView1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Listener bodies run after onCreate finishes, so buttons assigned further down,
                // such as mSecondView2, are set by the time this runs. Each jump colours the
                // target page's own button green.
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

        // This listener only sets powerOffCamera to true. A second click does not clear it.
        mCameraOff = (Button) findViewById(R.id.cameraOff);
        mCameraOff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                powerOffCamera = true;
                mCameraOff.setBackgroundColor(Color.RED);
            }});

        mMainSkier = (Spinner) findViewById(R.id.skier);
        mMainSkier.setBackgroundColor(Color.LTGRAY);
        // Position 0 holds the heading text "Skier" rather than a skier, and Member and Guest
        // entries follow it. The rope and speed lists below also start with their heading.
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
        // File type entries include the leading dot.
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
        // Size thresholds double at each step, from 1 to 32 Meg.
        items = new String[]{">1Meg", ">2Meg", ">4Meg", ">8Meg", ">16Meg", ">32Meg"};

        ArrayAdapter<String> adapterSize = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);

        mMainFileSize.setAdapter(adapterSize);

        // Camera model
        mMainCameraType.setBackgroundColor(Color.YELLOW);
        items = new String[]{"Max", "Hero9", "Hero8", "Hero7"};
        // adapterSize is reused here for the camera model list. The size spinner keeps the adapter
        // it was already given.
        adapterSize = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
        mMainCameraType.setAdapter(adapterSize);

        // 2nd View start
        viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.secondLayout)));

        mSecondSSID = (EditText) findViewById(R.id.ssidName2);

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
        // This shows recentDays as it stands at creation. Later changes from mSetRecentDays do not
        // update this text.
        mSecondRecentDays.setText("Recent: " + recentDays + " Days");

        mSecondServerHealth = (EditText) findViewById(R.id.serverHealth);
        mSecondCameraHealth = (EditText) findViewById(R.id.cameraHealth);
        mSecondDirection = (EditText) findViewById(R.id.direction);
        mSecondRecordingStatus = (EditText) findViewById(R.id.recordingStatus);
        mPosAboveNorth = (EditText) findViewById(R.id.posAboveNorth);
        mPosAboveSouth = (EditText) findViewById(R.id.posBelowSouth);

        mCameraRecord = (EditText) findViewById(R.id.cameraRecord);
        mSecondGpsLocOther = (EditText) findViewById(R.id.gpsLocationOther);
        mSecondFolderFiles = (Spinner) findViewById(R.id.folderFiles);

        mScanBT = (Button) findViewById(R.id.scanBT);
        mSelectBT = (Button) findViewById(R.id.selectBT);
        mEnableBT = (Button) findViewById(R.id.enableBT);
        mScanBT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mScanBT.setBackgroundColor(Color.GREEN);
                scanForBT();
            }
        });
        mDisplayFolder = (Button) findViewById(R.id.display);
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
        mRestart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mRestart.setBackgroundColor(Color.RED);
                reboot();
            }});

        mPostLog = (Button) findViewById(R.id.postLog);
        mPostLog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                postLog = !postLog;
                // mNetFragPostFile is assigned near the end of onCreate. Clicks run only after
                // onCreate returns, so it is set by then. The log name, file and flag are pushed
                // to the fragment on every toggle, whether the flag is on or off.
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
        mClearLog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mClearLog.setBackgroundColor(Color.GREEN);
                manageStorage("clearLog", "");
                // The log is cleared first, then clearLog is raised. Toggling flowActive below
                // raises the same flag.
                clearLog = true;
            }
        });
        mFlowActive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                logIntroText("\nFlowActive manually toggled" );
                flowActive = !flowActive;
                if( flowActive ) mFlowActive.setBackgroundColor(Color.GREEN);
                else mFlowActive.setBackgroundColor(Color.RED);

                clearLog = true;
            }
        });




        m2ndLoopInterval = (Button) findViewById(R.id.loopInterval);
        m2ndLoopInterval.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loopInterval += 3;
                // Steps 3, 6, 9 then wrap from 12 back to 3. The wrap needs an exact match, so
                // loopInterval must start at a multiple of 3 no greater than 9, or it grows
                // without limit.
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

        mThirdVideoView = findViewById(R.id.playbackView);
        // The MediaController supplies the play and pause controls for this view.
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

        mThirdPlay1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String filename = ((EditText) thirdview.findViewById(R.id.lastLoaded)).getText().toString();
                // Load currently displayed file to View
                String srcPath = getExternalMySkiToolPath() + filename;
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.thirdLayout)));
                // This button only loads the path and takes focus. Playback starts from the
                // attached MediaController.
                mThirdVideoView.setVideoPath(srcPath);
                mThirdVideoView.requestFocus();
            }});
        mThirdPlay2 = (Button) findViewById(R.id.play2);
        mContext = getApplicationContext();
        mThirdPlay2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // getSelectedItem() returns null when the spinner has no items, so a selection
                // must exist before this is pressed.
                String filename = mThirdRecentFiles.getSelectedItem().toString();
                // Load currently displayed file to View
                String srcPath = getExternalMySkiToolPath() + filename;

                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.thirdLayout)));
                logIntroText("\nPlay: "+ srcPath );
                // manageStorage answers with the string "exists" when the file is present. Only
                // then is the video loaded and started.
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
        mSetRecentDays.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                recentDays++;
                // Cycles 1 to 10: 10 becomes 11, which wraps to 1. A starting value above 10 never
                // wraps. The "Recent: N Days" text set in onCreate is not refreshed here.
                if(recentDays == 11)
                    recentDays = 1;
            }});

        mSetFileSize = (Button) findViewById(R.id.setFileSize);
        mSetFileSize.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fileSize += 100;
                // Cycles in steps of 100 from 500 to 1000: 900, then 1000, then 1100 wraps to 500.
                // The start value must be a multiple of 100 no greater than 1000, or it never
                // equals 1100.
                if(fileSize == 1100)
                    fileSize = 500;
            }});

        mCheckServer2 = (Button) findViewById(R.id.checkServer2);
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
                // The picture URL is swapped on the LoadPic fragment before actOnFragment acts on
                // it. mNetFragLoadPic is created later in onCreate but exists before any click.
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


        // Setup flips through every page in turn. This last call leaves the main page shown at
        // launch.
        viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.mainLayout)));
        // One fragment is created for each request. returnType and the other fields are set right
        // after each getInstance call, and all fragments exist before initNetworkObjects runs.
        mNetFragGetGpStatus = NetworkFragment.getInstance(getSupportFragmentManager(), "http://10.5.5.9/gp/gpControl/status");

        mNetFragGetGpMedia = NetworkFragment.getInstance(getSupportFragmentManager(), goProMediaList);
        mNetFragGetGpMedia.mAppContext = getApplicationContext();
        mNetFragGetGpMedia.returnType = "String";

        mNetFragGetServer = NetworkFragment.getInstance(getSupportFragmentManager(), serverUrlBase);
        mNetFragGetServer.returnType = "String";

        mNetFragRelayGpComm = NetworkFragment.getInstance(getSupportFragmentManager(), "http://10.5.5.9/gp/gpControl/command/set_mode?p=1001");

        mNetFragRelayGpComm.returnType = "String";

        // The starting file URL is fileUrlBase plus fileUrlExt, and the result is returned as a
        // file.
        mNetFragLoadFile = NetworkFragment.getInstance(getSupportFragmentManager(), fileUrlBase+fileUrlExt);
        mNetFragLoadFile.returnType = "file";
        mNetFragLoadFile.mAppContext = getApplicationContext();
        // The fragment gets the array whose slot 1 was redirected to DCIM, not the Documents
        // array.
        mNetFragLoadFile.mediaStorageDirA = mediaStorageDirA;

        // String returned with current file posted
        mNetFragFilePostedCheck = NetworkFragment.getInstance(getSupportFragmentManager(), serverCheckLoadedBase+serverCheckLoadedExt);

        // Base and ext are kept apart from the full URL so the file part can be given separately.
        // The starting URL is their concatenation.
        mNetFragFilePostedCheck.baseUrl = serverCheckLoadedBase;
        mNetFragFilePostedCheck.extUrl = serverCheckLoadedExt;

        mNetFragFilePostedCheck.returnType = "String";

        mNetFragPostFile = NetworkFragment.getInstance(getSupportFragmentManager(),  uploadFileUrl);
        mNetFragPostFile.returnType = "PostResponseFile";
        mNetFragPostFile.mAppContext = getApplicationContext();

        // No returnType is set on this fragment here.
        mNetFragGetGpFiles = NetworkFragment.getInstance(getSupportFragmentManager(),  "http://10.5.5.9:8080/videos/DCIM/113GOPRO/");
        mNetFragPostPic = NetworkFragment.getInstance(getSupportFragmentManager(), uploadPictureUrl);
        mNetFragPostPic.returnType = "PostResponse";
        mNetFragLoadPic = NetworkFragment.getInstance(getSupportFragmentManager(), pictureUrl1);
        mNetFragLoadPic.returnType = "Bitmap";
        mNetFragLoadPic.mAppContext = getApplicationContext();

        logIntroText("\nonCreate App instance");

        // This runs last, after every NetworkFragment field above has been assigned.
        initNetworkObjects();
    }

}
