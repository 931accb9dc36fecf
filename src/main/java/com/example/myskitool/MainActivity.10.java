package com.example.myskitool;
import android.graphics.Color;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that shows one camera's state in the mSecond* fields. Each process method adds the
 * current lake, boatPos, cameraCode, phoneGpsOn, batLevel, batTemp and mVersionSet values to its
 * result string.
 */
public class MainActivity extends FragmentActivity implements DownloadCallback {

    private EditText mSecondDirection;
    private EditText mSecondGoProTime;
    private EditText mSecondBattery;
    private EditText mSecondRecordingStatus;
    private EditText mSecondRecordTime;
    private EditText mSecondStorage;
    private EditText mSecondResolution;
    private EditText mSecondLens;
    private EditText mSecondCameraMode;

    /**
     * Sent as the Version key at the end of every status string.
     */
    private String mVersionSet = "08-28-23-Rev0.1";
    private String cameraSet = "";
    private String TAG;
    private String cameraCode;
    private String batteryLevel;

    String lake;

    String boatPos;

    boolean recordingStatus = false;

    boolean phoneGpsOn = true;

    boolean verboseLog = false;

    int batLevel = 100;

    float batTemp;


    /**
     * Parses a camera state JSON that holds "status" and "settings" objects, updates the mSecond*
     * fields, and returns a query-string fragment in which every key starts with "&". Null input
     * returns "" after logging and a toast. A missing key throws JSONException; the fragment built
     * up to that key is still returned, and fields already updated keep their new text. Views are
     * changed directly, so call this on the UI thread.
     */
    public String processGoProSettingsMax(String json) {
        String goProStatus = "";
        String cameraMode = "";
        String sent = "";

        if (verboseLog) {
            logIntroText(json);
        }
        if (json != null) {
            try {
                JSONObject jsnobject = new JSONObject(json);
                JSONObject jsonStatus = jsnobject.getJSONObject("status");
                JSONObject jsonSettings = jsnobject.getJSONObject("settings");

                // Keys are looked up by number. getString throws JSONException when a key is
                // absent, which ends the parse at that point.
                goProStatus += "&WiFi=" + jsonStatus.getString("30");      // 30 is WiFi status
                // getString returns number values as text, so the storage view shows status 54
                // without conversion.
                mSecondStorage.setText("SD: " + jsonStatus.getString("54"));
                goProStatus += "&RemainSD=" + jsonStatus.getString("54");     // 54 is remaining memory on SD card
                int batteryNumber = myParseInt(jsonStatus.getString("2"));
                String batteryString = "";
                if (batteryNumber == 0) {             // 2 is battery status
                    batteryString = "Empty";
                } else if (batteryNumber == 1) {
                    batteryString = "Low";
                    mSecondBattery.setBackgroundColor(Color.RED);
                    batteryLevel = "Low";
                } else if (batteryNumber == 2) {
                    batteryString = "Halfway";
                    mSecondBattery.setBackgroundColor(Color.YELLOW);
                    batteryLevel = "HalfWay";
                } else if (batteryNumber == 3) {
                    batteryString = "Full";
                    mSecondBattery.setBackgroundColor(Color.GREEN);
                    batteryLevel = "Full";
                } else if (batteryNumber == 4) {
                    batteryString = "Charging";
                } else {
                    batteryString = "Not found";
                }
                // batteryLevel is a field that is only set for codes 1 to 3. For 0, 4 or an
                // unknown code, the text ends with the level stored by an earlier call and the
                // background keeps its earlier color. Before any such call the field is null and
                // prints as "null".
                goProStatus += "&Battery=" + batteryString + batteryLevel;
                mSecondBattery.setText("Battery: " + batteryString + batteryLevel);

                goProStatus += sent;

                // Modes other than 12, 24, 13 and 17 show "Not found" in red.
                int cameraModeNumber = myParseInt(jsonSettings.getString("128"));       // 128 is camera mode (twelve for video, thirteen for time lapse)
                if (cameraModeNumber == 12) {
                    cameraMode = "Video";
                } else if (cameraModeNumber == 24) {
                    cameraMode = "TimeWarp";
                } else if (cameraModeNumber == 13) {
                    cameraMode = "TimeLapse";
                } else if (cameraModeNumber == 17) {
                    cameraMode = "Photo";
                } else {
                    cameraMode = "Not found";
                }
                mSecondCameraMode.setText(cameraMode);
                if (cameraMode.equals("Video")) {
                    mSecondCameraMode.setBackgroundColor(Color.GREEN);
                } else {
                    mSecondCameraMode.setBackgroundColor(Color.RED);
                }
                goProStatus += "&CameraMode=" + cameraMode;

                int cameraRecordingStatus = myParseInt(jsonStatus.getString("8"));        // 8 is the variable for recording (1 means recording)
                if (cameraRecordingStatus == 0) {
                    cameraMode = "NotRecording";
                    // recordingStatus is left unchanged when the code is neither 0 nor 1.
                    recordingStatus = false;
                } else if (cameraRecordingStatus == 1) {
                    cameraMode = "Recording";
                    recordingStatus = true;
                } else {
                    cameraMode = "Not found";
                }
                mSecondRecordingStatus.setText(cameraMode);
                goProStatus += "&Recording=" + cameraMode;

                // Integer division runs before Math.round, so this gives whole minutes, truncated:
                // 3599 seconds gives 59.
                goProStatus += "&RemainVideo=" + Math.round(myParseInt(jsonStatus.getString("35")) / 60);     // 35 is the variable for remaining record time (in seconds)
                mSecondRecordTime.setText("Rec minutes:" + Math.round(myParseInt(jsonStatus.getString("35")) / 60));

                int gpVideoResolutionNumber = myParseInt(jsonSettings.getString("2"));  //settings 2 is video resolution
                String gpVideoResolution = "";
                if (gpVideoResolutionNumber == 21) {
                    gpVideoResolution = "5.6K";
                } else if (gpVideoResolutionNumber == 7) {
                    gpVideoResolution = "1440";
                } else if (gpVideoResolutionNumber == 9) {
                    gpVideoResolution = "1080";
                } else {
                    gpVideoResolution = "Not found";
                }
                goProStatus += "&VideoResolution=" + gpVideoResolution;
                goProStatus += sent;
                mSecondResolution.setText(gpVideoResolution);
                // Green marks the expected setting. Here that is only 1080; the mode above is
                // green only for Video.
                if (gpVideoResolution.equals("1080")) {
                    mSecondResolution.setBackgroundColor(Color.GREEN);
                } else {
                    mSecondResolution.setBackgroundColor(Color.RED);
                }

                // variable 121 is video lens
                // (unknown lens codes overwrite gpVideoResolution, which is shown when the direction is unknown)
                int videoLensNumber = myParseInt(jsonSettings.getString("121"));
                String gpLens1 = "";
                if (videoLensNumber == 7) {
                    gpLens1 = "Max SV";
                } else if (videoLensNumber == 0) {
                    gpLens1 = "Wide";
                } else if (videoLensNumber == 4) {
                    gpLens1 = "Linear";
                } else if (videoLensNumber == 6) {
                    gpLens1 = "Narrow";
                } else if (videoLensNumber == 5) {
                    gpLens1 = "Dual";
                } else {
                    gpVideoResolution = "VideoLensNotFound";
                }
                goProStatus += "&VideoLens=" + gpLens1;
                // cameraSet becomes, for example, "N-Narrow,S-TWO". It is kept in the field and is
                // not added to the returned string.
                cameraSet = "N-" + gpLens1;

                // variable 135 is video stabilization
                int videoStabNumber = myParseInt(jsonSettings.getString("135"));
                String gpStabilization = "";
                if (videoStabNumber == 0) {
                    gpStabilization = "OFF";
                } else if (videoStabNumber == 100) {
                    gpStabilization = "ONE";
                } else if (videoStabNumber == 2) {
                    gpStabilization = "TWO";
                } else if (videoStabNumber == 3) {
                    gpStabilization = "BOOST";
                }
                // An unknown stabilization code leaves the name empty, so the result carries
                // "&VideoStab=" with no value.
                goProStatus += "&VideoStab=" + gpStabilization;
                cameraSet += ",S-" + gpStabilization;

                // variable 122 is photo lens
                int photoLensNumber = myParseInt(jsonSettings.getString("122"));
                String photoLens = "";
                if (photoLensNumber == 20) {
                    photoLens = "Max SuperView";
                } else if (photoLensNumber == 19) {
                    photoLens = "Wide";
                } else {
                    gpVideoResolution = "NotFound";
                }
                goProStatus += "&PhotoLens=" + photoLens;

                if (gpLens1.equals("VideoLensNotFound")) {
                    gpLens1 = "";
                }

                if (photoLens.equals("NotFound")) {
                    photoLens = "";
                }
                mSecondLens.setText("Lens: " + photoLens + gpLens1);
                // Green only when the combined text is exactly "Narrow". That needs video lens
                // code 6 and a photo lens code other than 19 or 20, because a named photo lens
                // would be prefixed to it.
                if ((photoLens + gpLens1).equals("Narrow")) {
                    mSecondLens.setBackgroundColor(Color.GREEN);
                } else {
                    mSecondLens.setBackgroundColor(Color.RED);
                }

                // status 57 is the GoPro time
                int gpTimeNumber = myParseInt(jsonStatus.getString("57"));
                goProStatus += "&GpTime=" + gpTimeNumber;
                // status 40 holds the date and time as hexadecimal pairs
                String gpTime2 = jsonStatus.getString("40");
                // Status 40 is read as six two-digit hex fields at offsets 1, 4, 7, 10, 13 and 16,
                // so the first character and every third one after it are skipped as separators.
                // The value must be at least 18 characters long; a shorter one throws
                // StringIndexOutOfBoundsException, which the JSONException handler below does not
                // catch. For example "%17%09%1C%0E%1E%05" gives 23/9/28-14:30:5, with no zero
                // padding.
                int gpTime2int = myParseInt(gpTime2.substring(1, 3), 16);
                int gpTime3int = myParseInt(gpTime2.substring(4, 6), 16);
                int gpTime4int = myParseInt(gpTime2.substring(7, 9), 16);
                int gpTime5int = myParseInt(gpTime2.substring(10, 12), 16);
                int gpTime6int = myParseInt(gpTime2.substring(13, 15), 16);
                int gpTime7int = myParseInt(gpTime2.substring(16, 18), 16);
                goProStatus += sent;
                goProStatus += "&GpTime2=" + gpTime2int + "/" + gpTime3int + "/" + gpTime4int + "-" + gpTime5int + ":" + gpTime6int + ":" + gpTime7int;

                int gpCameraDirectionNumber = myParseInt(jsonSettings.getString("143")); //settings 143 is camera direction
                String gpCameraDirection = gpVideoResolution;
                if (gpCameraDirectionNumber == 0) {
                    gpCameraDirection = "Front";
                } else if (gpCameraDirectionNumber == 1) {
                    gpCameraDirection = "Rear";
                }
                // PhoneGps, battery level and temperature share one parameter because no "&" comes
                // before "B-" or "T-". With phoneGpsOn true, batLevel 100 and batTemp 36.5, this
                // reads "&PhoneGps=trueB-100T-36.5". lake, boatPos and cameraCode are appended as
                // they are, and a null one appears as "null".
                goProStatus += "&CameraDirection=" + gpCameraDirection + "&Lake=" + lake + "&BoatPos=" + boatPos + "&Camera=" + cameraCode + "&PhoneGps=" + phoneGpsOn
                        + "B-" + batLevel + "T-" + batTemp + "&Version=" + mVersionSet;

                mSecondGoProTime.setText(gpTime2int + "/" + gpTime3int + "/" + gpTime4int + "-" + gpTime5int + ":" + gpTime6int + ":" + gpTime7int);
                mSecondDirection.setText(gpCameraDirection);

            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
                logIntroText("JSON exception error: " + e.getMessage() + " String: " + json);
                logFile("Exception: " + e.getMessage() + "JSON Error, object:" + json);

                // runOnUiThread shows the toast at once if already on the UI thread and otherwise
                // queues it there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Json parsing error(processGoProSettingsMax): " + e.getMessage(),
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });

            }

        } else {
            Log.e(TAG, "Couldn't get json from server.");
            logIntroText("JSON String is null: ");
            logIntroText("\nCouldn't get json from server(processGoProSettingsMax). Check LogCat for possible errors!");

            // The toast goes through runOnUiThread like the parse-error one; goProStatus stays ""
            // on this path.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),
                            "Couldn't get json from server(processGoProSettingsMax). Check LogCat for possible errors!",
                            Toast.LENGTH_LONG).show();
                }
            });
        }

        return goProStatus;

    }


    /**
     * Same parsing, display and return rules as processGoProSettingsMax, without the verbose log.
     * The direction field shows gpVideoResolution, and the result has no CameraDirection key.
     */
    public String processGoProSettingsHero78(String json) {
        String goProStatus = "";
        String cameraMode = "";
        String sent = "";

        if (json != null) {
            try {
                JSONObject jsnobject = new JSONObject(json);
                JSONObject jsonStatus = jsnobject.getJSONObject("status");
                JSONObject jsonSettings = jsnobject.getJSONObject("settings");

                goProStatus += "&WiFi=" + jsonStatus.getString("30");      // 30 is WiFi status
                mSecondStorage.setText("SD: " + jsonStatus.getString("54"));
                goProStatus += "&RemainSD=" + jsonStatus.getString("54");     // 54 is remaining memory on SD card
                int batteryNumber = myParseInt(jsonStatus.getString("2"));
                String batteryString = "";
                if (batteryNumber == 0) {             // 2 is battery status
                    batteryString = "Empty";
                } else if (batteryNumber == 1) {
                    batteryString = "Low";
                    mSecondBattery.setBackgroundColor(Color.RED);
                    batteryLevel = "Low";
                } else if (batteryNumber == 2) {
                    batteryString = "Halfway";
                    mSecondBattery.setBackgroundColor(Color.YELLOW);
                    batteryLevel = "HalfWay";
                } else if (batteryNumber == 3) {
                    batteryString = "Full";
                    mSecondBattery.setBackgroundColor(Color.GREEN);
                    batteryLevel = "Full";
                } else if (batteryNumber == 4) {
                    batteryString = "Charging";
                } else {
                    batteryString = "Not found";
                }
                // As in processGoProSettingsMax, codes other than 1 to 3 reuse the level and color
                // left by an earlier call.
                goProStatus += "&Battery=" + batteryString + batteryLevel;
                mSecondBattery.setText("Battery: " + batteryString + batteryLevel);

                goProStatus += sent;

                int cameraModeNumber = myParseInt(jsonSettings.getString("128"));       // 128 is camera mode (twelve for video, thirteen for time lapse)
                if (cameraModeNumber == 12) {
                    cameraMode = "Video";
                } else if (cameraModeNumber == 24) {
                    cameraMode = "TimeWarp";
                } else if (cameraModeNumber == 13) {
                    cameraMode = "TimeLapse";
                } else if (cameraModeNumber == 17) {
                    cameraMode = "Photo";
                } else {
                    cameraMode = "Not found";
                }
                mSecondCameraMode.setText(cameraMode);
                if (cameraMode.equals("Video")) {
                    mSecondCameraMode.setBackgroundColor(Color.GREEN);
                } else {
                    mSecondCameraMode.setBackgroundColor(Color.RED);
                }

                goProStatus += "&CameraMode=" + cameraMode;

                int cameraRecordingStatus = myParseInt(jsonStatus.getString("8"));        // 8 is the variable for recording (1 means recording)
                if (cameraRecordingStatus == 0) {
                    cameraMode = "NotRecording";
                    recordingStatus = false;
                } else if (cameraRecordingStatus == 1) {
                    cameraMode = "Recording";
                    recordingStatus = true;
                } else {
                    cameraMode = "Not found";
                }
                mSecondRecordingStatus.setText(cameraMode);
                goProStatus += "&Recording=" + cameraMode;

                // Whole minutes, truncated by integer division: 3599 seconds gives 59.
                goProStatus += "&RemainVideo=" + Math.round(myParseInt(jsonStatus.getString("35")) / 60);     // 35 is the variable for remaining record time (in seconds)
                mSecondRecordTime.setText("Rec minutes:" + Math.round(myParseInt(jsonStatus.getString("35")) / 60));


                int gpVideoResolutionNumber = myParseInt(jsonSettings.getString("2"));  //settings 2 is video resolution
                String gpVideoResolution = "";
                if (gpVideoResolutionNumber == 21) {
                    gpVideoResolution = "5.6K";
                } else if (gpVideoResolutionNumber == 7) {
                    gpVideoResolution = "1440";
                } else if (gpVideoResolutionNumber == 9) {
                    gpVideoResolution = "1080";
                } else {
                    gpVideoResolution = "Not found";
                }
                goProStatus += "&VideoResolution=" + gpVideoResolution;
                goProStatus += sent;
                mSecondResolution.setText(gpVideoResolution);
                if (gpVideoResolution.equals("1080")) {
                    mSecondResolution.setBackgroundColor(Color.GREEN);
                } else {
                    mSecondResolution.setBackgroundColor(Color.RED);
                }

                // variable 121 is video lens
                // (unknown lens codes overwrite gpVideoResolution, which is shown in the direction field)
                int videoLensNumber = myParseInt(jsonSettings.getString("121"));
                String gpLens1 = "";
                if (videoLensNumber == 7) {
                    gpLens1 = "Max SV";
                } else if (videoLensNumber == 0) {
                    gpLens1 = "Wide";
                } else if (videoLensNumber == 4) {
                    gpLens1 = "Linear";
                } else if (videoLensNumber == 6) {
                    gpLens1 = "Narrow";
                } else if (videoLensNumber == 5) {
                    gpLens1 = "Dual";
                } else {
                    gpVideoResolution = "VideoLensNotFound";
                }
                goProStatus += "&VideoLens=" + gpLens1;
                cameraSet = "N-" + gpLens1;

                // variable 135 is video stabilization
                int videoStabNumber = myParseInt(jsonSettings.getString("135"));
                String gpStabilization = "";
                if (videoStabNumber == 0) {
                    gpStabilization = "OFF";
                } else if (videoStabNumber == 1) {
                    gpStabilization = "ONE";
                } else if (videoStabNumber == 2) {
                    gpStabilization = "TWO";
                } else if (videoStabNumber == 3) {
                    gpStabilization = "BOOST";
                }

                goProStatus += "&VideoStab=" + gpStabilization;
                cameraSet += ",S-" + gpStabilization;

                // variable 122 is photo lens
                int photoLensNumber = myParseInt(jsonSettings.getString("122"));
                String photoLens = "";
                if (photoLensNumber == 20) {
                    photoLens = "Max SuperView";
                } else if (photoLensNumber == 19) {
                    photoLens = "Wide";
                } else {
                    gpVideoResolution = "NotFound";
                }
                goProStatus += "&PhotoLens=" + photoLens;

                if (gpLens1.equals("VideoLensNotFound")) {
                    gpLens1 = "";
                }
                if (photoLens.equals("NotFound")) {
                    photoLens = "";
                }
                mSecondLens.setText("Lens: " + photoLens + gpLens1);
                if ((photoLens + gpLens1).equals("Narrow")) {
                    mSecondLens.setBackgroundColor(Color.GREEN);
                } else {
                    mSecondLens.setBackgroundColor(Color.RED);
                }

                // status 57 is the GoPro time
                int gpTimeNumber = myParseInt(jsonStatus.getString("57"));
                goProStatus += "&GpTime=" + gpTimeNumber;

                // status 40 holds the date and time as hexadecimal pairs
                String gpTime2 = jsonStatus.getString("40");
                // Same six hex fields at offsets 1, 4, 7, 10, 13 and 16 as in
                // processGoProSettingsMax; the value needs at least 18 characters or this throws
                // an exception the handler does not catch.
                int gpTime2int = myParseInt(gpTime2.substring(1, 3), 16);
                int gpTime3int = myParseInt(gpTime2.substring(4, 6), 16);
                int gpTime4int = myParseInt(gpTime2.substring(7, 9), 16);
                int gpTime5int = myParseInt(gpTime2.substring(10, 12), 16);
                int gpTime6int = myParseInt(gpTime2.substring(13, 15), 16);
                int gpTime7int = myParseInt(gpTime2.substring(16, 18), 16);

                goProStatus += sent;
                goProStatus += "&GpTime2=" + gpTime2int + "/" + gpTime3int + "/" + gpTime4int + "-" + gpTime5int + ":" + gpTime6int + ":" + gpTime7int;

                // Same joined PhoneGps, battery and temperature parameter as in
                // processGoProSettingsMax, but with no CameraDirection key before it.
                goProStatus += "&Lake=" + lake + "&BoatPos=" + boatPos + "&Camera=" + cameraCode + "&PhoneGps=" + phoneGpsOn + "B-" + batLevel + "T-" + batTemp + "&Version=" + mVersionSet;

                mSecondGoProTime.setText(gpTime2int + "/" + gpTime3int + "/" + gpTime4int + "-" + gpTime5int + ":" + gpTime6int + ":" + gpTime7int);

                mSecondDirection.setText(gpVideoResolution);

            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
                logIntroText("JSON exception error: " + e.getMessage() + " String: " + json);
                logFile("Exception: " + e.getMessage() + "JSON Error, object:" + json);


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(getApplicationContext(),
                                "Json parsing error(processGoProSettings): " + e.getMessage(),
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });

            }

        } else {
            Log.e(TAG, "Couldn't get json from server.");
            logIntroText("JSON String is null: ");
            logIntroText("Couldn't get json from server(processGoProSettingsHero78). Check LogCat for possible errors!");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),
                            "Couldn't get json from server(processGoProSettingsHero78). Check LogCat for possible errors!",
                            Toast.LENGTH_LONG).show();
                }
            });
        }
        return goProStatus;
    }
}
