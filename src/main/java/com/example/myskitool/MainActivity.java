package com.example.myskitool;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import java.io.File;
import java.util.List;

public class MainActivity extends FragmentActivity implements DownloadCallback {
    private WifiManager wifiManager;
    Intent intent;
    float batTemp;
    BatteryManager bm;
    private List<ScanResult>scanResults;
    private String scanList;
    private TextView mStatusText;

    // wifi stuff
    private Context mContext;
    private NetworkRequest mWiFiRequest;
    private ConnectivityManager connMgr;
    private NetworkRequest mMobileRequest;
    private ConnectivityManager.NetworkCallback mWifiNetworkCallback;
    private ConnectivityManager.NetworkCallback mMobileNetworkCallback;
    private ConnectivityManager.NetworkCallback mDefaultNetworkCallback;
    private Network mWifiNetwork;
    private Network mMobileNetwork;
    private NetworkFragment mNetFragGetServer;
    private NetworkFragment mNetFragLoadPic;
    private NetworkFragment mNetFragPostFile;
    private NetworkFragment mNetFragPostPic;
    private NetworkFragment mNetFragLoadFile;
    private NetworkFragment mNetFragFilePostedCheck;
    private NetworkFragment mNetFragGetGpFiles;
    private NetworkFragment mNetFragGetGpMedia;
    private NetworkFragment mNetFragGetGpStatus;
    private NetworkFragment mNetFragRelayGpComm;
    private String mobileDataFrag = "";
    private String wifiDataFrag = "";
    private String relayCommand = "http://10.5.5.9/gp/gpControl/command/set_mode?p=1001";
    private String relayCommandServer = "";
    private String relayCommandLocal = "";
    private String relayCommandRecordOn = "";
    private String relayCommandRecordOff = "";
    private String serverUrlBase = "https://server.example/skistream?NodeJS=NodeJS&phone=0";
    private String statusSettings = "";
    private String goProMediaList = "http://10.5.5.9:8080/gp/gpMediaList";
    /**
     * This base already carries a query string, so serverCheckLoadedExt begins with '&' to add
     * another parameter rather than a second '?'.
     */
    private String serverCheckLoadedBase = "https://server.example/skistream?AndroidGP=AndroidGP";
    private String serverCheckLoadedExt = "&FileGP=113GOPROGL012965.LRV";

    private String pictureUrl = "https://server.example/GoProImage.JPG";
    private String pictureUrl1 = "https://server.example/ski/Club/QRCodes/28.6-26.7mph(46-43).jpg";
    private String pictureUrl2 = "http://10.5.5.9:8080/videos/DCIM/113GOPRO/GL012560.LRV";
    private String uploadPictureUrl = "https://server.example/skistream";
    /**
     * This ends with a slash and fileUrlExt starts without one, so appending the two gives a
     * single path separator.
     */
    private String fileUrlBase = "http://10.5.5.9:8080/videos/DCIM/";
    private String fileUrlExt = "113GOPRO/GL012561.LRV";
    private String uploadFileUrl = "https://server.example/skistream";

    public File[] media = null;
    public File mediaStorageDirExt = null;
    public File mediaStorageDirInt = null;
    public File mediaStorageDirExtFile = null;
    public File mediaStorageDirIntFile = null;
    public File[] mediaStorageDirA = null;
    public File[] mediaStorageDirT = null;
    private String mReturnText = "";

    private String mVersionSet = "08-28-23-Rev0.1";

    // Keys for server Set commands
    private String[] serverCommands = {
            "GoProName:", "GoProSpeed:", "GoProRope:",
            "EwscdName:", "EwscdSpeed:", "EwscdRope:",
            "GoProRequestMP4:", "GoProSanction:", "GoProFileTypeTarget:",
            "GoProFileAge:", "GoProFileSize:", "GoProCommand:", "EwscdEvent:"};
    /**
     * Sized one past the key list. The 13 keys give 14 slots, so every index of serverCommands has
     * a matching slot here, with one extra slot after the last key. Every element is null until
     * assigned.
     */
    private String[] serverValues = new String[serverCommands.length + 1];
    private String cameraSet = "";

    /**
     * The no-argument Handler binds to the Looper of the thread running this initializer.
     * Activities are created on the main thread, so runnables posted to either handler run on the
     * UI thread and may touch views.
     */
    Handler handler = new Handler();
    Handler gpsHandler = new Handler();

    int delay = 1000;

    boolean newSplitFlow = false;
    /**
     * Evaluated once, when the instance is built, so it starts as the opposite of newSplitFlow.
     * Assigning newSplitFlow later does not change originalFlow; the two must be set together to
     * stay opposite.
     */
    boolean originalFlow = !newSplitFlow;
    boolean mDownloading = false;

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
    boolean updateSpinner = false;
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
    float locationSpeed = 0;
    boolean verboseLog = false;
    int loopInterval = 3;
    int loopCounter = 0;
    int wifiCounter = 0;
    int loopRestartTarget = 0;
    long mLoadStart = 0;
    int serverBusyCount = 0;
    boolean serverJustBusy = false;
    int batLevel = 100;
    Runnable runnable;

    // GPS Info
    private LocationProvider mProvider;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationManager mLocationManager;
    private Location priorLocation;
    private float recordOnSpeed;
    /**
     * Blank final: it must be assigned during construction and cannot be replaced afterwards.
     */
    private final LocationListener mGpslistener;

    // File indexing
    String[][] recentFiles = new String[400][25];
    /**
     * These are blank finals, so Java requires each column index to be assigned exactly once in
     * every constructor or instance initializer. Each must stay below 25, the column count of
     * recentFiles, or indexing throws ArrayIndexOutOfBoundsException.
     */
    final int FOLDER;
    final int FILENAME;
    final int FILEDATE;
    final int FILESIZE;
    final int LOADSTATUS;
    final int POSTSTATUS;
    int recentDays;
    int fileSize;

    // camera stuff
    private String TAG;
    private String[] camType;
    /**
     * Blank finals like the file columns: each must be assigned exactly once during construction.
     */
    final int MAX;
    final int HERO8;
    final int HERO10;
    private String[][] cameraInfo;
    final int GEORGE1;
    final int GEORGE2;
    final int RYAN;
    final int BRIAN;
    final int STEVE1;
    final int STEVE2;
    final int CSR01;
    final int SHORT01;
    final int SHORT02;
    final int SHORT03;
    final int CAM_NAME;
    final int CAM_TYPE;
    final int CAM_PASS;
    final int CAM_CODE;
    private String cameraType;
    private String cameraName;
    private String cameraCode;
    private String batteryLevel;
    private String ssid;

    // Lake Stuff
    final int SHORTLINE;
    final int LAKE3;
    final int STILLWATER;
    final int RWS;
    final int LZ;
    final int LAKE2;
    String lake;
    String boatPos;

    double[] north55lat_A;
    double[] northGatelat_A;
    double[] southGatelat_A;
    double[] south55lat_A;
    double[] north55lon_A;
    double[] northGatelon_A;
    double[] south55lon_A;
    double[] southGatelon_A;

    double north55lat;
    double north55lon;
    double northGatelat;
    double northGatelon;
    double south55lat;
    double south55lon;
    double southGatelat;
    double southGatelon;

    double northLatTrigger;
    double southLatTrigger;
    double dock55LonTrigger;
    double far55LonTrigger;

    double triggerLatOffset;
    double triggerLatOffsetPost;
    double triggerLonOffset;
    double triggerLonOffsetPost;
    double courseClearedOffset;

    private Button mPostLog;
    private Button mClearLog;
    private Button mUpdateWiFi;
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
    private Button mCreateFolder;

    private Spinner mMainSkier;
    private Spinner mMainSpeed;
    private Spinner mMainRope;
    private Spinner mMainFileType;
    private Spinner mMainFileAge;
    private Spinner mMainCameraType;
    private Spinner mMainFileSize;
    private Spinner mSecondFolderFiles;
    private Button mThirdPlay1;
    private Button mThirdPlay2;
    private Button mThirdPlay3;
    private Button mDisplayFolder;
    private Button mSetFileSize;
    private Button mSetRecentDays;
    private Button mServer;
    private Button mServer2nd;

    private LinearLayout mainview;
    private LinearLayout secondview;
    private LinearLayout thirdview;
    private LinearLayout fourthview;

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
    private ImageView mQrView;
    private ImageView mImageView;
    private VideoView mVideoView;
    private VideoView mThirdVideoView;
}
