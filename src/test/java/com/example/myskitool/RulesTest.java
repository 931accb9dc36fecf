package com.example.myskitool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.VideoView;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** The rules, branches and error paths that the jobs rest on. */
public class RulesTest extends AppCase {

    /** The fragment made for url, as onCreate makes one for each kind of request. */
    NetworkFragment fragment(String url) {
        // Returns the first fragment whose URL contains url; when none matches, the AssertionError
        // carries url as its message.
        for (NetworkFragment fragment : fragments()) if (fragment.mUrlString.contains(url)) return fragment;
        throw new AssertionError(url);
    }

    /**
     * Gives a fix and returns the zone name that the direction view then shows.
     */
    String placed(double lat, double lon, float speed) {
        fix(lat, lon, speed);
        return text(R.id.direction);
    }

    @Test
    public void northSouthPassPlacesTheBoatAndDecidesRecording() throws Exception {
        // Longitude stays fixed while latitude falls in steps of about 0.0005°, roughly 55 m each,
        // so the boat passes through each zone in order heading south.
        double lon = -121.3894;
        assertEquals("NorthDrop", placed(38.4375, lon, 15));
        assertEquals("NorthDrop", placed(38.4370, lon, 15));
        assertEquals("NSPreGate", placed(38.4365, lon, 15));
        // The first fix inside NSPreGate does not start recording yet; the second fix in the same
        // zone sets processRecordOn.
        assertFalse(activity.processRecordOn);
        assertEquals("NSPreGate", placed(38.4360, lon, 15));
        assertTrue(activity.processRecordOn);
        // 33.554 is the speed 15 given to fix multiplied by 2.23694, the m/s-to-mph factor; the
        // 11.18 below is 5 × 2.23694.
        assertTrue(activity.recordMessage.startsWith("\nRecord On, In Course, Speed(mph):33.554"));
        assertEquals("NSMidCourse", placed(38.4349, lon, 15));
        assertEquals("NSPreGateExit", placed(38.4340, lon, 5));
        assertTrue(activity.processRecordOff);
        assertTrue(activity.recordMessage.startsWith("\nRecord Off, Speed Drop to:11.18"));
        assertEquals("NSPreGateExitToDrop", placed(38.4327, lon, 15));
        // Marks the camera as recording and clears the flag, so the SouthDrop fix must raise
        // processRecordOff again, this time through the outside-course branch.
        activity.recordingStatus = true;
        activity.processRecordOff = false;
        assertEquals("SouthDrop", placed(38.4310, lon, 15));
        assertTrue(activity.processRecordOff);
        assertTrue(activity.recordMessage.startsWith("\nRecord Off, Outside Course"));
        assertEquals(" N< 38.432573", text(R.id.posBelowSouth));
        assertEquals(Color.RED, color(R.id.posBelowSouth));
        tick(1);
        assertTrue(await(() -> color(R.id.cameraRecord) == Color.RED && camera.received().contains("shutter?p=0")));
    }

    @Test
    public void aSidewaysDriftOnANorthSouthCourseStillSendsRecordOff() {
        // Joins a network other than CSR00001, and the course runs 0.0001° further east than in
        // the test above.
        Phone.wifi("HomeNet");
        double lon = -121.3893;
        placed(38.4375, lon, 15);
        placed(38.4365, lon, 15);
        placed(38.4360, lon, 15);
        tick(1);
        placed(38.4349, lon, 15);
        // At 38.4327 the earlier test was still in NSPreGateExitToDrop; here the drift yields the
        // outside-course message.
        placed(38.4327, lon, 15);
        assertTrue(activity.recordMessage.startsWith("\nRecord Off, Outside Course"));
    }

    @Test
    public void eastWestPassUsesLongitude() {
        // Latitude stays fixed and longitude rises eastward, so the course bounds shown below are
        // longitudes: -121.444843 and -121.440595.
        double lat = 38.8928;
        assertEquals("SouthDrop", placed(lat, -121.4470, 15));
        assertEquals("Lake: RedwoodShores", text(R.id.ssidName2));
        assertEquals("SouthDrop", placed(lat, -121.4465, 15));
        assertFalse(activity.processRecordOn);
        assertEquals("NSPreGateExitToDrop", placed(lat, -121.4450, 15));
        assertTrue(activity.processRecordOn);
        assertEquals(" E< -121.440595", text(R.id.posAboveNorth));
        assertEquals(" E> -121.444843", text(R.id.posBelowSouth));
        assertEquals("NSMidCourse", placed(lat, -121.4419, 15));
    }

    @Test
    public void slowBoatsRecordOnlyInTrickModeWhichWaitsTwentyTicks() throws Exception {
        // 5 gives 11.18 mph, which is not above the minimum, so neither fix turns recording on
        // until trick mode is clicked.
        placed(38.4365, -121.3894, 5);
        placed(38.4360, -121.3894, 5);
        assertFalse(activity.processRecordOn);
        assertTrue(text(R.id.intro_text).contains("Want to 'Record on', but speed is not above min:11.18"));
        click(R.id.trickMode);
        placed(38.4359, -121.3894, 5);
        assertTrue(activity.processRecordOn);
        tick(1);
        assertTrue(read(new File(sd, "Documents/MySkiTool2/LogFile.TXT"))
                .contains("Want to processRecordOn but TrickMode, and loopCounter not +20"));
        // Trick mode sets processRecordOn but, per the logged line, waits for the loop counter to
        // grow by 20; after one tick no shutter?p=1 has reached the camera.
        assertFalse(camera.received().contains("shutter?p=1"));
    }

    /**
     * The first %s fills status "2" and the second fills setting "2"; each %% becomes a single %
     * after String.format, matching the %XX clock form that Camera.status builds.
     */
    static final String STATUS = "{\"status\":{\"2\":%s,\"8\":1,\"30\":1,\"35\":3599,\"40\":\"%%1A%%0C%%10%%11%%1E%%05\","
            + "\"54\":1234,\"57\":1797442129},\"settings\":{\"2\":%s,\"121\":6,\"122\":20,\"128\":12,\"135\":100,\"143\":1}}";

    @Test
    public void eachCameraTypeParsesItsStatus() {
        String json = String.format(STATUS, "1", "21");
        // Status "2" set to 1 with setting "2" set to 21 parses fully for Max; the tail of the
        // string also carries the battery and version fields the activity adds.
        String max = activity.processGoProSettings("Max", json);
        assertEquals("&WiFi=1&RemainSD=1234&Battery=LowLow&CameraMode=Video&Recording=Recording&RemainVideo=59"
                + "&VideoResolution=5.6K&VideoLens=Narrow&VideoStab=ONE&PhotoLens=Max SuperView&GpTime=1797442129"
                + "&GpTime2=26/12/16-17:30:5&CameraDirection=Rear&Lake=Shortline&BoatPos=&Camera=&PhoneGps=true"
                + "B-87T-0.0&Version=08-28-23-Rev0.1", max);
        assertTrue(activity.recordingStatus);
        assertEquals("26/12/16-17:30:5", text(R.id.goProTime));
        String hero8 = activity.processGoProSettings("Hero8", json);
        // The same JSON gives Hero8 an empty VideoStab and Hero10 an empty VideoLens, while the
        // other fields match Max.
        assertTrue(hero8, hero8.contains("&VideoStab=&PhotoLens=Max SuperView&GpTime=1797442129&GpTime2=26/12/16-17:30:5&Lake="));
        assertEquals("5.6K", text(R.id.direction));
        String hero10 = activity.processGoProSettings("Hero10", json);
        assertTrue(hero10, hero10.contains("&VideoResolution=5.6K&VideoLens=&VideoStab=ONE&PhotoLens=Max SuperView&GpTime2="));
        assertEquals("Lens: Max SuperView", text(R.id.lens));
        // A type outside Max, Hero8 and Hero10 gives an empty string.
        assertEquals("", activity.processGoProSettings("Hero5", json));
    }

    @Test
    public void unknownCodesAndAMissingKey() {
        activity.processGoProSettings("Hero10", String.format(STATUS, "3", "9"));
        // Setting "2" at 99 has no known resolution, so the resolution view shows a red "Not
        // found"; the status string is still built.
        String status = activity.processGoProSettings("Hero10", String.format(STATUS, "4", "99"));
        assertTrue(status, status.startsWith("&WiFi=1&RemainSD=1234&Battery=ChargingFull&CameraMode=Video"));
        assertEquals("Not found", text(R.id.resolution));
        assertEquals(Color.RED, color(R.id.resolution));
        // Renaming key 54 makes the JSON lookup throw once "&WiFi=1" is built; the exception text
        // goes to the log and the partial string is returned.
        String partial = activity.processGoProSettings("Max", String.format(STATUS, "3", "9").replace("\"54\"", "\"55\""));
        assertEquals("&WiFi=1", partial);
        assertTrue(text(R.id.intro_text).contains("JSON exception error: No value for 54"));
    }

    @Test
    public void serverRepliesSetValuesAndCommands() {
        String[] commands = {"GoProName:", "GoProSpeed:", "GoProRope:", "EwscdName:", "EwscdSpeed:", "EwscdRope:",
                "GoProRequestMP4:", "GoProSanction:", "GoProFileTypeTarget:", "GoProFileAge:", "GoProFileSize:",
                "GoProCommand:", "EwscdEvent:"};
        // One slot more than commands; slots follow the commands array, so 0 is GoProName, 3
        // EwscdName, 9 GoProFileAge and 11 GoProCommand.
        String[] values = new String[commands.length + 1];
        String[] message = {""};
        String reply = "GoProName:[]GoProSpeed:[30mph]GoProRope:[5]GoProFileAge:[3Day]GoProCommand:[%s]";
        assertFalse(activity.processServer_isRelay(String.format(reply, "phoneGpsOff"), message, commands, values));
        // An empty GoProName gives Skier, while EwscdName, absent from the reply, gives an empty
        // value.
        assertEquals("Skier,30mph,5,,3Day,phoneGpsOff", String.join(",", values[0], values[1], values[2], values[3],
                values[9], values[11]));
        assertFalse(activity.phoneGpsOn);
        // Each row is a command and the expected phoneGpsOn, postMobile and trickMode; an empty
        // cell means that flag is not compared, and actual joins only the compared ones.
        String[][] switches = {{"phoneGpsOn", "true", "", ""}, {"postMobileOn", "", "true", ""},
                {"postMobileOff", "", "false", ""}, {"trickModeOn", "", "", "true"}, {"trickModeOff", "", "", "false"}};
        for (String[] command : switches) {
            activity.processServer_isRelay(String.format(reply, command[0]), message, commands, values);
            String actual = (command[1].isEmpty() ? "" : "" + activity.phoneGpsOn)
                    + (command[2].isEmpty() ? "" : "" + activity.postMobile)
                    + (command[3].isEmpty() ? "" : "" + activity.trickMode);
            assertEquals(command[0], command[1] + command[2] + command[3], actual);
        }
        assertFalse(activity.processServer_isRelay(String.format(reply, "https://example/gp/gpControl/x"), message,
                commands, values));
        String shutter = "http://10.5.5.9/gp/gpControl/command/shutter?p=1";
        assertTrue(activity.processServer_isRelay(String.format(reply, shutter), message, commands, values));
        assertEquals(shutter, fragment("gpControl/command").mUrlString);
    }

    @Test
    public void extractValueFolderLinksAndTheDistanceToACourse() throws Exception {
        assertEquals("true", activity.extractValue("FileStatus:", "x FileStatus:[true] y"));
        assertEquals("", activity.extractValue("FileStatus:", "FileStatus:[]"));
        // Without the key the result is NothingFound, while empty brackets give an empty string.
        assertEquals("NothingFound", activity.extractValue("FileStatus:", "Status:[true]"));
        assertEquals(0, activity.distGpsLine(38.435895, -121.3893819, 0), 1e-6);
        double offCourse = activity.distGpsLine(38.4343, -121.3884, 0);
        // A point on the course line gives 0; this one, about 0.0016° south and 0.001° east, must
        // fall between 350 and 400.
        assertTrue("" + offCourse, offCourse > 350 && offCourse < 400);
        // Runs on a daemon thread with a 5 s limit, so a parse that never ends on the cut-off
        // second link fails the test without keeping the JVM alive; only the complete link is
        // returned.
        FutureTask<String> links = new FutureTask<>(() -> activity.processGoProFiles(
                "<a href=\"/videos/DCIM/100GOPRO/GL010001.LRV\">1</a><a href=\"/videos/DCIM/100GOPRO/GL01"));
        Thread thread = new Thread(links);
        thread.setDaemon(true);
        thread.start();
        assertEquals("/videos/DCIM/100GOPRO/GL010001.LRV\n", links.get(5, TimeUnit.SECONDS));
    }

    String media(long seconds, String size, String name) {
        return "{\"n\":\"" + name + "\",\"mod\":\"" + seconds + "\",\"s\":\"" + size + "\"}";
    }

    @Test
    public void recentListTakesNewSmallClipsOnce() {
        long now = System.currentTimeMillis() / 1000;
        String list = "{\"media\":[{\"d\":\"100GOPRO\",\"fs\":[" + media(now - 3 * 86400, "100", "GX010001.MP4") + ","
                + media(now, "600000000", "GX010002.MP4") + "," + media(now, "100", "GOPR0003.JPG") + ","
                + media(now, "100", "GX010004.MP4") + "]}]}";
        String[] file = {""};
        int[] index = {-1};
        activity.isCameraConnected();
        activity.processGoProMediaList(list, file, index);
        // Of four entries, only the new small GX010004.MP4 qualifies: one is three days old, one
        // is 600000000 bytes and one is a JPG; the chosen name uses the .LRV form, and index 0 is
        // its row in recentFiles.
        assertEquals("CSR01!!!H10100GOPROGL010004.LRV", file[0]);
        assertEquals(0, index[0]);
        // With recentDays at 4 the three-day-old clip is listed too, after GX010004, and the third
        // row stays null.
        activity.recentDays = 4;
        activity.processGoProMediaList(list, file, index);
        assertEquals("GX010004.MP4 GX010001.MP4 null", activity.recentFiles[0][1] + " " + activity.recentFiles[1][1]
                + " " + activity.recentFiles[2][1]);
        // Columns 4 and 5 mark a row as loaded and posted; with both rows marked, the next pass
        // finds nothing and sets index to -1.
        activity.recentFiles[0][4] = "loaded";
        activity.recentFiles[1][5] = "posted";
        activity.processGoProMediaList(list, file, index);
        assertEquals(-1, index[0]);
    }

    @Test
    public void busyFragmentsStopTheFlowAndThirtyBusyServersRelaunch() {
        activity.flowActive = true;
        fragment("gpControl/command").mDownloading = true;
        // A busy relay fragment stops the flow and shows Relay Fragment Busy.
        activity.actOnFragment("Relay");
        assertEquals("Relay Fragment Busy", text(R.id.status_text));
        assertFalse(activity.flowActive);
        NetworkFragment server = fragment("NodeJS");
        server.mDownloading = true;
        // Thirty busy calls start no activity, and the log shows the count 29; the next call
        // clears mDownloading and restarts MainActivity.
        for (int i = 0; i < 30; i++) activity.actOnFragment("Server");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(text(R.id.intro_text).contains("Flow stopped at server fragment is busy: 29"));
        activity.actOnFragment("Server");
        assertFalse(server.mDownloading);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedRequestsReachTheNoResponseBranches() throws Exception {
        Phone.StandIn gone = new Phone.StandIn("SkiServer", new File(dir, "gone"));
        gone.stop();
        System.setProperty("myskitool.camera", gone.base());
        System.setProperty("myskitool.server", gone.base());
        // Each pair is a menu item and the health view its failure should turn red.
        int[][] items = {{R.id.GpRelay, R.id.cameraHealth}, {R.id.GetAllFiles, R.id.cameraHealth},
                {R.id.CheckAllRecent, R.id.cameraHealth}, {R.id.GoProSettings, R.id.cameraHealth},
                {R.id.Server, R.id.serverHealth}, {R.id.CheckAllPosted, R.id.serverHealth}, {R.id.PostLog, R.id.serverHealth}};
        StringBuilder shown = new StringBuilder();
        for (int[] item : items) {
            shadowOf(activity).clickMenuItem(item[0]);
            await(this::settled);
            shown.append(text(item[1])).append(color(item[1]) == Color.RED ? " red," : " green,");
        }
        assertEquals("Relay Issue red,LoadFile Not Ok red,CheckRecent Not Ok red,Issue Settings red,"
                + "Server Not Ok red,NoStringCheckPosted red,PostFile NotOk red,", shown.toString());
    }

    @Test
    public void inputsTheJobsCheck() throws Exception {
        // An unexpected FileStatus gives Not Null-False-true, failed to connect gives NoConnect,
        // and a null result for an unknown kind gives Error connecting.
        activity.updateFromDownload("FileStatus:[maybe]", null, null, "CheckIfPosted");
        assertEquals("Not Null-False-true", text(R.id.serverHealth));
        activity.updateFromDownload("FileStatus:[failed to connect]", null, null, "CheckIfPosted");
        assertEquals("NoConnect", text(R.id.serverHealth));
        activity.updateFromDownload(null, null, null, "Elsewhere");
        assertEquals("Error connecting", text(R.id.status_text));
        ((EditText) view(R.id.lastLoaded)).setText("missing.MP4");
        write(new File(sd, "DCIM/MySkiTool2/other.MP4"), "clip");
        click(R.id.display);
        new File(sd, "DCIM/MySkiTool2/other.MP4").delete();
        // lastLoaded names a missing clip, and other.MP4 is deleted after display, so play2 leaves
        // the video state at -1 and the log names other.MP4 without Which Exists.
        click(R.id.play2);
        assertEquals(-1, shadowOf((VideoView) view(R.id.playbackView)).getCurrentVideoState());
        assertTrue(text(R.id.intro_text).contains("other.MP4") && !text(R.id.intro_text).contains("Which Exists"));
        cameraClip("100GOPRO", "GX010001.MP4", 100);
        try (RandomAccessFile big = new RandomAccessFile(new File(camera.dir, "100GOPRO/GL010001.LRV"), "rw")) {
            // After the .LRV is grown to 50000000 bytes, flow() leaves that clip's post column as
            // postNotOk.
            big.setLength(50000000);
        }
        flow();
        assertEquals("postNotOk", activity.recentFiles[0][5]);
    }
}
