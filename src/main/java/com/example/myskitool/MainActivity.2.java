package com.example.myskitool;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.net.wifi.ScanResult;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that places the boat on a ski course from each GPS fix and decides when to start and
 * stop camera recording. Recording is switched only between the two 55 mph triggers, and only once
 * per pass.
 */
public class MainActivity extends FragmentActivity
        implements DownloadCallback {

    //helper vars
    final int FOLDER = 0;
    final int FILENAME = 1;
    final int FILEDATE = 2;
    final int FILESIZE = 3;
    final int LOADSTATUS = 4;
    final int POSTSTATUS = 5;
    int recentDays=1;
    int fileSize=500;

    // NetworkFragments used to execute network ops.
    private NetworkFragment mNetFragFilePostedCheck;
    private NetworkFragment mNetFragGetServer;
    private NetworkFragment mNetFragPostFile;
    private NetworkFragment mNetFragRelayGpComm;
    private String TAG = MainActivity.class.getSimpleName();
    private Location priorLocation;
    private EditText mSecondGpsLocOther;
    private EditText mSecondSSID;
    private EditText mSecondDirection;
    private String relayCommand = "http://10.5.5.9/gp/gpControl/command/set_mode?p=1001";
    private EditText mCameraRecord;
    private EditText mPosAboveNorth;
    private EditText mPosAboveSouth;

    //Boolean vars
    boolean mDownloading = false;
    boolean trickMode = false;
    boolean recordingStatus = false;
    boolean phoneGpsOn = true;
    boolean phoneRecordOnSent = false;
    boolean phoneRecordOffSent = false;
    boolean phoneRecordOffResetSent = false;
    int recordingStatusTrueCount = 0;
    boolean phoneRecordCleared = false;
    boolean synchronizedRecord = true;
    boolean processRecordOn = false;
    boolean processRecordOff = false;
    String recordMessage = "";
    float locationSpeed = 0;
    private float recordOnSpeed;
    int loopCounter = 0;

    //camera vars
    private String[] camType = {"Max","Hero8","Hero10"};
    final int MAX = 0;
    final int HERO8 = 1;
    final int HERO10 = 2;
    /**
     * Rows are indexed by the camera constants below, and columns by CAM_NAME, CAM_TYPE, CAM_PASS
     * and CAM_CODE. Reordering rows means renumbering those constants.
     */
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
    /**
     * Row indices into cameraInfo. Each value must match the position of its row.
     */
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
    private List<ScanResult> scanResults = new ArrayList<ScanResult>();
    private String scanList = "";

    //lake vars
    final int SHORTLINE = 0;
    final int LAKE3 = 1;
    final int STILLWATER = 2;
    final int RWS = 3;
    final int LZ = 4;
    final int LAKE2 = 5;
    String lake = "Shortline";
    String boatPos = "";

    /**
     * One entry per lake index, and a new lake needs an entry in all eight arrays. The "north"
     * point always has the larger coordinate on the course axis: latitude for north-south lakes,
     * longitude for RWS and LZ (e.g. RWS north55lon -121.440595 > south55lon -121.444843). Every
     * north-minus-south offset below is positive only because of this.
     */
    double[] north55lat_A = {38.435895,38.673775954861351,43.03146,38.892733,38.889496,38.673564999999996};//55 mph zone
    double[] northGatelat_A = {38.435401,38.673255572961989,43.031060000000004,38.892760,38.889480,38.673045};//start gate zone
    double[] southGatelat_A = {38.433067,38.671080844334202,43.028639999999996,38.892881,38.889413,38.670977,-0.0001};//finish gate zone
    double[] south55lat_A = {38.432573,38.670563066036151,43.02824,38.892885,38.889398,38.670559,-0.0002};//55 mph zone

    double[] north55lon_A = {-121.3893819,-121.4406662627177613,-88.487927,-121.440595,-121.480722,-121.441804};
    double[] northGatelon_A = {-121.389409,-121.441006903269601,-88.47927,-121.441227,-121.481354,-121.442144};
    double[] south55lon_A = {-121.3895562,-121.442925353268762,-88.48694,-121.444843,-121.484971,-121.44374};
    double[] southGatelon_A = {-121.389532,-121.442589406582800,-88.48694,-121.444211,-121.484337,-121.444078};

    /**
     * Starting values only; each fix overwrites them from the arrays for the nearest lake.
     */
    double north55lat = 38.435895;//55 mph zone
    double north55lon = -121.3902;//55 mph zone
    double northGatelat = 38.435401;//start gate zone
    double northGatelon = -121.38940875765124;//start gate zone
    double south55lat = 38.432573;//55 mph zone
    double south55lon = -121.3895500;//55 mph zone
    double southGatelat = 38.433067;//finish gate zone
    double southGatelon = 0.00000000;
    /**
     * The triggers keep their last values while the boat is between the two 55 lines. They move
     * only when the boat is wholly on one side.
     */
    double northLatTrigger =  38.435895;//55 mph zone
    double southLatTrigger = 38.432573;//55 mph zone
    double dock55LonTrigger = -121.3902;
    double far55LonTrigger = -121.38955;

    double triggerLatOffset = 0;
    double triggerLatOffsetPost = 0;
    double triggerLonOffset = 0;
    double triggerLonOffsetPost = 0;
    /**
     * One arc-second of a degree until the first fix replaces it with a fraction of the gate
     * length.
     */
    double courseClearedOffset = 1.0 / 3600;

    /**
     * Location listener retrieve location changes by gps and network. We note all changes here and start nessessary
     * location based services.
     */
    private final LocationListener mGpslistener = new LocationListener() {

        // The steps run in order: pick the lake, load its coordinates, derive offsets, classify
        // the position, move the triggers, then decide record on or off. Later steps read fields
        // set by earlier ones.
        @Override
        public void onLocationChanged(Location location) {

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

            double gateLatOffsetBefore = 0.0;
            double gateLonOffsetBefore = 0.0;
            double gateLatOffsetAfter = 0.0;
            double gateLonOffsetAfter = 0.0;

            double locationLat = location.getLatitude();
            double locationLon = location.getLongitude();

            // On the first fix prior and current are equal, so both direction flags are false and
            // the position is classified by the south-end branch.
            if ( priorLocation == null) {
                priorLocation = location;
            }

            double priorLat = priorLocation.getLatitude();
            double priorLon = priorLocation.getLongitude();

            // directionNS is true when latitude is falling and directionEW when longitude is
            // rising. Equal readings give false.
            boolean directionNS = priorLat > locationLat ? true : false;
            boolean directionEW = priorLon < locationLon ? true : false;

            priorLocation = location;

            int lakeNum = 2;//default stillwater

            //find lake with the closest start gate
            double distance = distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[STILLWATER], northGatelon_A[STILLWATER], STILLWATER);
            lake = "Stillwater";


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

            // The SSID field is reused to show the lake.
            mSecondSSID.setText("Lake: " + lake);

            //define course positions according to lake defined above
            north55lat = north55lat_A[lakeNum];
            northGatelat = northGatelat_A[lakeNum];
            southGatelat = southGatelat_A[lakeNum];
            south55lat = south55lat_A[lakeNum];
            north55lon = north55lon_A[lakeNum];
            northGatelon = northGatelon_A[lakeNum];
            southGatelon = southGatelon_A[lakeNum];
            south55lon = south55lon_A[lakeNum];
            //flag for NS or EW oriented course, true for NS
            boolean lakeTypeNS = true;
            if ( (lakeNum == RWS) || (lakeNum == LZ) ){
                lakeTypeNS = false;
            }

            //offsets are fractions of the gate-to-gate length
            if (lakeTypeNS) {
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
            if (trickMode) { gateLatOffsetBefore = (northGatelat - southGatelat) * 0.637065637065637; }
             gateLatOffsetAfter = (northGatelat - southGatelat) * 0.30115830115830117;
            if (trickMode) { gateLatOffsetAfter = (northGatelat - southGatelat) * 0.4247104247104247;}

             gateLonOffsetBefore = (northGatelon - southGatelon) * 0.46332046332046334;
            if (trickMode) { gateLonOffsetBefore = (northGatelon - southGatelon) * 0.637065637065637; }
             gateLonOffsetAfter = (northGatelon - southGatelon) * 0.30115830115830117;
            if (trickMode) { gateLonOffsetAfter = (northGatelon - southGatelon) * 0.4247104247104247; }

            if ( lakeTypeNS ){

                //North or South positions
                beforeNorth55 = locationLat > (north55lat + gateLatOffsetBefore) ? true : false;
                beforeSouth55 = locationLat < (south55lat - gateLatOffsetBefore) ? true : false;
                beforeNorthGateOffset = locationLat > (northGatelat + gateLatOffsetBefore * 1.5)? true : false;
                afterNorthGateOffset = locationLat < (northGatelat - gateLatOffsetAfter * 0.5 ) ? true : false;
                beforeNorthGateExitOffset = locationLat > (southGatelat + gateLatOffsetBefore * 1.5) ? true : false;
                afterNorthGateExitOffset = locationLat < (southGatelat - gateLatOffsetAfter * 0.5) ? true : false;
                beforeSouthGateOffset = locationLat < (southGatelat - gateLatOffsetBefore* 1.5) ? true : false;
                afterSouthGateOffset = locationLat > (southGatelat + gateLatOffsetAfter * 0.5) ? true : false;
                beforeSouthGateExitOffset = locationLat < (northGatelat - gateLatOffsetBefore * 1.5) ? true : false;
                afterSouthGateExitOffset = locationLat > (northGatelat + gateLatOffsetAfter * 0.5) ? true : false;
                afterNorthGate = locationLat < northGatelat ? true : false;
                afterSouthGate = locationLat > southGatelat ? true : false;

            }else{//East-West lake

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

            System.out.print(" bn55:" + beforeNorth55 + " bs55:" + beforeSouth55 + " aNG:" + afterNorthGate + " aSG:" + afterSouthGate + " ");
            
            // Travel toward the south end (or rising longitude) is judged against the north gate,
            // otherwise against the south gate. The zones overlap, so branch order decides the
            // label: drop zones first, then the narrow pre-gate bands, then the wider stretches.
            if ( (lakeTypeNS && directionNS) || (!lakeTypeNS && directionEW) ) {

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


            mSecondDirection.setText(boatPos);

            // show position and speed
            String message = boatPos;
            // getSpeed is in m/s; * 3600 / 1609.34 gives mph, e.g. 10 m/s ≈ 22.4 mph.
            message += "Speed(mph):" + location.getSpeed() * 3600.0F / 1609.34F + " " + locationLat + " " + locationLon;

            // 6.1 m/s ≈ 13.6 mph. This is appended after the text fields are set, so only later
            // readers of boatPos see it.
            if (location.getSpeed() < 6.1){
                boatPos += "Slow";
            }

            mSecondGpsLocOther.setText(message);

            //find range of recording
            boolean speedAboveMin = location.getSpeed() * 3600.0F / 1609.0F > 12.5F ? true : false; //above ~20kmph
            if (trickMode){
                speedAboveMin = location.getSpeed() * 3600.0F / 1609.0F > 8.5F ? true : false;
            }

            boolean aboveNorthLat = locationLat > north55lat ? true : false;
            boolean aboveSouthLat = locationLat > south55lat ? true : false;
            boolean aboveNorthLon = locationLon > north55lon ? true : false;
            boolean aboveSouthLon = locationLon > south55lon ? true : false;

            // Shortline example: (38.435895 - 38.432573) * 0.07317 ≈ 0.000243 degrees beyond each
            // 55 line, or ≈ 0.000495 in trick mode.
            triggerLatOffset = ( north55lat - south55lat ) * 0.07317073170731707;
            triggerLatOffsetPost = ( north55lat - south55lat ) * 0.07317073170731707;
            if (trickMode){
                triggerLatOffset = ( north55lat - south55lat ) * 0.14905149051490515;
                triggerLatOffsetPost = ( north55lat - south55lat ) * 0.14905149051490515;
            }

            triggerLonOffset = ( north55lon - south55lon ) * 0.07317073170731707;
            triggerLonOffsetPost = ( north55lon - south55lon ) * 0.07317073170731707;
            if (trickMode){
                triggerLonOffset = ( north55lon - south55lon ) * 0.14905149051490515;
                triggerLonOffsetPost = ( north55lon - south55lon ) * 0.14905149051490515;
            }

            //adjust triggers to the side of the course the boat is on
            if (aboveNorthLat && aboveSouthLat ){
                northLatTrigger =  north55lat + triggerLatOffset;
                southLatTrigger = southGatelat - triggerLatOffsetPost;

                phoneRecordOnSent = false;
            } if (!aboveNorthLat && !aboveSouthLat){
                northLatTrigger =  northGatelat + triggerLatOffsetPost;
                southLatTrigger = south55lat - triggerLatOffset;

                phoneRecordOnSent = false;
            } if ( aboveNorthLon && aboveSouthLon ){
                dock55LonTrigger =  north55lon + triggerLonOffset;
                far55LonTrigger = southGatelon - triggerLonOffsetPost;
                phoneRecordOnSent = false;
            } if ( !aboveNorthLon && !aboveSouthLon ){
                dock55LonTrigger =  northGatelon + triggerLonOffsetPost;
                far55LonTrigger = south55lon - triggerLonOffset;

                phoneRecordOnSent = false;
            }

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
            
            if ( spanA || spanB ){
                phoneRecordCleared = true; //occurs before 'on'
            }


            if (aboveNorthTrigger){
                mPosAboveNorth.setBackgroundColor(Color.GREEN);
                // loopCounter is not changed here; trick mode just derives the count from it.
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
                if ( (trickMode) && (loopCounter > 25) ){recordingStatusTrueCount = loopCounter - 25; }
                mPosAboveSouth.setBackgroundColor(Color.RED);
                if (lakeTypeNS) { mPosAboveSouth.setText(" N< " + south55lat);
                }else{ mPosAboveSouth.setText(" E< " + south55lon); }
            }


            if (phoneGpsOn) {
                //only start / stop recording between start and finish 55 mph triggers
                if ( aboveNorthTrigger ^ aboveSouthTrigger ) { //^ is XOR Operator

                    if (!recordingStatus && !phoneRecordOnSent && (phoneRecordCleared  || trickMode)) {
                        // Not recording, recording is desired, not sent.
                        if (speedAboveMin) {
                            // While not synchronized, a busy server fragment defers 'record on'.
                            // No flag changes, so the next fix retries.
                            if ((!synchronizedRecord) && ((mNetFragGetServer.mDownloading) ||
                                    (mNetFragPostFile.mDownloading) ||
                                    (mNetFragFilePostedCheck.mDownloading))) {
                                logIntroText("\nWant to 'Record on', but  not SynchronizedRecord and server connection active, try next time ");
                            } else{

                                locationSpeed = location.getSpeed() * 3600.0F / 1609.34F;
                                processRecordOn = true;
                                processRecordOff = false;
                                recordMessage = "\nRecord On, In Course, Speed(mph):" + locationSpeed;

                                // The camera command is sent only when not synchronized. In
                                // synchronized mode only processRecordOn/Off change, and
                                // phoneRecordOnSent stays false.
                                if (!synchronizedRecord) { //send recording signal to camera
                                    mCameraRecord.setBackgroundColor(Color.GREEN);
                                    String relayCommand = "http://10.5.5.9/gp/gpControl/command/shutter?p=1";
                                    updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
                                    mNetFragRelayGpComm.mDoContinue = false;

                                    // The command counts as sent even with no camera connected, so
                                    // there is no retry this pass. Yellow marks the miss.
                                    if (isCameraConnected()) {
                                        logIntroText(recordMessage);
                                        actOnFragment("Relay");

                                    } else { //camera not connected
                                        mCameraRecord.setBackgroundColor(Color.YELLOW);
                                    }
                                    phoneRecordOnSent = true;
                                    phoneRecordCleared = false;
                                    phoneRecordOffSent = false;
                                    phoneRecordOffResetSent = false;
                                }
                                // Baseline in m/s for the speed-drop test below. It keeps the
                                // value from the last 'record on' and starts at 0.
                                recordOnSpeed = location.getSpeed();
                            }
                        } else { // speed too low to record
                            processRecordOn = false;
                            processRecordOff = true;
                            logIntroText("\nWant to 'Record on', but speed is not above min:" + location.getSpeed() * 3600.0F / 1609.34F);
                        }
                    } // Record ON

                    // determine (if) min speed has dropped enough to stop recording
                    if( ( (!trickMode) && (location.getSpeed() < recordOnSpeed * 0.7F )) || (trickMode) && (!speedAboveMin)) {

                        // phoneRecordOffResetSent allows one speed-drop 'record off' per pass and
                        // is cleared only by a sent 'record on'.
                        if ((!phoneRecordOffResetSent) && ((synchronizedRecord) ||
                                (!((mNetFragGetServer.mDownloading) ||
                                        (mNetFragPostFile.mDownloading) ||
                                        (mNetFragFilePostedCheck.mDownloading))))) { //only continue if server connection not active, or SyncRecord

                            locationSpeed = location.getSpeed() * 3600.0F / 1609.34F;
                            processRecordOn = false;
                            processRecordOff = true;
                            recordMessage = "\nRecord Off, Speed Drop to:" + locationSpeed;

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
                                phoneRecordOffResetSent = true;
                            }
                        }

                    }// Record off decide

                } else if (recordingStatus || phoneRecordOnSent) { //outside of course -> send recording off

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
                        processRecordOn = false;
                        processRecordOff = true;
                        recordMessage = "\nRecord Off, Outside Course, Speed:" + locationSpeed;

                        if (!synchronizedRecord) {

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
                        phoneRecordOffSent = true;

                    } else {//try 'record off' again on the next location update
                        // Nothing is changed here, so the next fix tries again.
                        logIntroText("\nWant to 'Record Off', but server connection active, try next time ");
                    }

                } //outside trigger if-else

            }
        }


    }; //mGpslistener

} //class
