package com.example.myskitool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.VideoView;
import android.widget.ViewFlipper;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

/** One test for each job of MainActivity, driven as a user drives it. */
public class JobsTest extends AppCase {

    File phoneClip(String name) {
        return new File(sd, "DCIM/MySkiTool2/" + name);
    }

    File log() {
        return new File(sd, "Documents/MySkiTool2/LogFile.TXT");
    }

    void picture(String path) throws Exception {
        File file = new File(server.dir, path);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    @Test
    public void startOpensTheMainPageFillsTheSpinnersAndRunsTheLoop() throws Exception {
        ViewFlipper flipper = view(R.id.myViewFlipper);
        assertEquals(flipper.indexOfChild(view(R.id.mainLayout)), flipper.getDisplayedChild());
        assertEquals(35, ((Spinner) view(R.id.skier)).getCount());
        assertEquals(10, ((Spinner) view(R.id.speed)).getCount());
        assertEquals(3, ((Spinner) view(R.id.uploadType)).getCount());
        Menu menu = new PopupMenu(activity, null).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(12, menu.size());
        flow();
        tick(1);
        assertTrue(text(R.id.intro_text).contains("Restart, count: 1/3 v:08-28-23-Rev0.1 bat:87% temp:28.5C"));
        assertEquals("2", text(R.id.future4));
        assertEquals("LoadRecent-Off", text(R.id.loadRecent));
        assertEquals(Color.RED, color(R.id.future3));
        Phone.SdCard.root = null; // a phone with no SD card starts too
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void pageButtonsAndMenuSwitchPages() {
        ViewFlipper flipper = view(R.id.myViewFlipper);
        int[] pages = {R.id.mainLayout, R.id.secondLayout, R.id.thirdLayout, R.id.fourthLayout};
        int[][] buttons = {{R.id.mainView, R.id.secondView, R.id.thirdView, R.id.fourthView},
                {R.id.mainView2, R.id.secondView2, R.id.thirdView2, R.id.fourthView2},
                {R.id.mainView3, R.id.secondView3, R.id.thirdView3, R.id.fourthView3},
                {R.id.mainView4, R.id.secondView4, R.id.thirdView4, R.id.fourthView4}};
        for (int from = 0; from < 4; from++) {
            for (int to = 0; to < 4; to++) {
                flipper.setDisplayedChild(from);
                click(buttons[from][to]);
                assertEquals(flipper.indexOfChild(view(pages[to])), flipper.getDisplayedChild());
            }
        }
        shadowOf(activity).clickMenuItem(R.id.GoLog);
        assertEquals(flipper.indexOfChild(view(R.id.secondLayout)), flipper.getDisplayedChild());
        shadowOf(activity).clickMenuItem(R.id.GoMain);
        assertEquals(flipper.indexOfChild(view(R.id.mainLayout)), flipper.getDisplayedChild());
    }

    @Test
    public void togglesFlipOrStepAndTheLoopShowsThem() throws Exception {
        click(R.id.checkServer);
        tick(3);
        assertEquals("Server-Off", text(R.id.checkServer));
        assertEquals("C-GoPro-Off", text(R.id.checkServer2));
        assertFalse(camera.received().contains("status"));
        click(R.id.checkServer2);
        assertEquals("C-GoPro-On", text(R.id.checkServer2));
        shadowOf(activity).clickMenuItem(R.id.checkServerToggle);
        int[] toggles = {R.id.forceWifi, R.id.initMedia, R.id.serverConnect, R.id.updateWiFi, R.id.trickMode,
                R.id.future3, R.id.postLog, R.id.flowActive, R.id.phoneGPS, R.id.loopInterval, R.id.logStyle,
                R.id.setRecentDays, R.id.setFileSize};
        for (int toggle : toggles) click(toggle);
        click(R.id.loadRecent);
        assertEquals("Load-Recent-On", text(R.id.loadRecent));
        tick(1);
        String[][] shown = {{"F-0WifiOn", "InitMedia-On", "S-Connect-Off", "UpdateWiFi-On", "TRICK-ON",
                "POSTMOBILE-ON", "Loop-6sec", "Verbose-Log", "Days-2", "Size-600M"}, {
                text(R.id.forceWifi), text(R.id.initMedia), text(R.id.serverConnect), text(R.id.updateWiFi),
                text(R.id.trickMode), text(R.id.future3), text(R.id.loopInterval), text(R.id.logStyle),
                text(R.id.setRecentDays), text(R.id.setFileSize)}};
        assertEquals(String.join(",", shown[0]), String.join(",", shown[1]));
        assertEquals(Color.GREEN, color(R.id.postLog));
        assertEquals(Color.GREEN, color(R.id.flowActive));
        assertEquals(Color.RED, color(R.id.phoneGPS));
        assertEquals(Color.RED, color(R.id.serverConnect));
        for (int i = 0; i < 2; i++) click(R.id.loopInterval);
        for (int i = 0; i < 9; i++) click(R.id.setRecentDays);
        for (int i = 0; i < 5; i++) click(R.id.setFileSize);
        click(R.id.logStyle);
        tick(1);
        assertEquals("Loop-3sec Days-1 Size-500M Min-Log", text(R.id.loopInterval) + " " + text(R.id.setRecentDays)
                + " " + text(R.id.setFileSize) + " " + text(R.id.logStyle));
    }

    @Test
    public void cameraStatusFillsTheSecondPageAndGoesToTheServer() throws Exception {
        flow();
        assertEquals("1080", text(R.id.resolution));
        assertEquals(Color.GREEN, color(R.id.resolution));
        assertEquals("Video", text(R.id.cameraMode));
        assertEquals("NotRecording", text(R.id.recordingStatus));
        assertEquals("Battery: FullFull", text(R.id.battery));
        assertEquals("Lens: WideLinear", text(R.id.lens));
        assertTrue(camera.received().contains("GET /gp/gpControl/status"));
        assertTrue(server.received().contains("&VideoResolution=1080&VideoLens=Linear&VideoStab=TWO&PhotoLens=Wide"));
        assertTrue(server.received().contains("&Camera=CSR01!!!H10&PhoneGps=trueB-87T-28.5"));
    }

    @Test
    public void serverInstructionsSetTheSpinnersAndRelayACameraCommand() throws Exception {
        write(new File(server.dir, "instructions.properties"), "CSR01!!!H10.GoProName=Member05\n"
                + "CSR01!!!H10.GoProSpeed=30mph\nCSR01!!!H10.GoProRope=28off\nCSR01!!!H10.GoProFileTypeTarget=.MP4\n"
                + "CSR01!!!H10.GoProFileAge=3Day\nCSR01!!!H10.GoProFileSize=>8Meg\n");
        flow();
        assertEquals("Member05 30mph 28off .MP4 3Day >8Meg", ((Spinner) view(R.id.skier)).getSelectedItem() + " "
                + ((Spinner) view(R.id.speed)).getSelectedItem() + " " + ((Spinner) view(R.id.rope)).getSelectedItem()
                + " " + ((Spinner) view(R.id.uploadType)).getSelectedItem() + " "
                + ((Spinner) view(R.id.uploadAge)).getSelectedItem() + " " + ((Spinner) view(R.id.uploadSize)).getSelectedItem());
        write(new File(server.dir, "instructions.properties"),
                "CSR01!!!H10.GoProCommand=http://10.5.5.9/gp/gpControl/command/shutter?p=1\n");
        flow();
        String received = camera.received();
        assertTrue(received.contains("GET /gp/gpControl/command/shutter?p=1\nGET /gp/gpMediaList"));
    }

    @Test
    public void recentClipsAreCheckedLoadedAndCounted() throws Exception {
        byte[] lrv = Files.readAllBytes(cameraClip("100GOPRO", "GL010001.LRV", 1000).toPath());
        cameraClip("100GOPRO", "GX010001.MP4", 3000);
        cameraClip("100GOPRO", "GL010002.LRV", 900);
        cameraClip("100GOPRO", "GX010002.MP4", 2000);
        write(new File(server.dir, "CSR01!!!H10100GOPROGL010002.MP4"), "posted before");
        flow();
        assertTrue(java.util.Arrays.equals(lrv, Files.readAllBytes(phoneClip("CSR01!!!H10100GOPROGL010001.MP4").toPath())));
        String txt = read(new File(sd, "Documents/MySkiTool2/CSR01!!!H10100GOPROGL010001.TXT"));
        assertTrue(txt, txt.startsWith("\nCamera:[CSR00001]Date/Time:["));
        assertTrue(txt, txt.contains("]Filename:[CSR01!!!H10100GOPROGL010001.MP4]") && txt.endsWith("EwscdEvent:[]"));
        assertTrue(server.received().contains("FileGP=CSR01!!!H10100GOPROGL010002.LRV"));
        assertFalse(phoneClip("CSR01!!!H10100GOPROGL010002.MP4").exists());
        assertEquals("postLater", activity.recentFiles[0][5]);
        assertEquals("Tot:2", text(R.id.future5));
        assertEquals("UnPosted:1", text(R.id.future6));
    }

    @Test
    public void loadedClipsArePostedOffTheCameraWifi() throws Exception {
        byte[] lrv = Files.readAllBytes(cameraClip("100GOPRO", "GL010001.LRV", 1000).toPath());
        cameraClip("100GOPRO", "GX010001.MP4", 3000);
        flow();
        assertEquals("postLater", activity.recentFiles[0][5]);
        Phone.wifi("HomeNet");
        flow();
        assertTrue(java.util.Arrays.equals(lrv,
                Files.readAllBytes(new File(server.dir, "CSR01!!!H10100GOPROGL010001.MP4").toPath())));
        assertTrue(read(new File(server.dir, "CSR01!!!H10100GOPROGL010001.TXT")).contains("Camera:[CSR00001]"));
        assertEquals("posted", activity.recentFiles[0][5]);
    }

    @Test
    public void withNoCameraTheLoopTellsTheServerItsWifiAndPlace() throws Exception {
        Phone.wifi("HomeNet");
        flow();
        assertTrue(read(new File(server.dir, "reports.txt")).contains("&WiFi=HomeNet&Lake=Shortline&BoatPos="));
        assertFalse(camera.received().contains("status"));
    }

    @Test
    public void gpsFixesPlaceTheBoatAndTheLoopStartsRecording() throws Exception {
        fix(38.4375, -121.3894, 15);
        fix(38.4370, -121.3894, 15);
        fix(38.4360, -121.3894, 15);
        assertEquals("Lake: Shortline", text(R.id.ssidName2));
        assertEquals("NSPreGate", text(R.id.direction));
        assertTrue(text(R.id.gpsLocationOther).startsWith("NSPreGateSpeed(mph):33.5"));
        assertEquals(" N< 38.435895", text(R.id.posAboveNorth));
        assertEquals(Color.RED, color(R.id.posAboveNorth));
        assertEquals(Color.GREEN, color(R.id.posBelowSouth));
        tick(1);
        await(() -> camera.received().contains("GET /gp/gpControl/command/shutter?p=1"));
        assertEquals(Color.GREEN, color(R.id.cameraRecord));
        assertTrue(camera.received().contains("GET /gp/gpControl/command/shutter?p=1"));
    }

    @Test
    public void cameraOffPutsTheCameraToSleep() throws Exception {
        click(R.id.cameraOff);
        assertEquals(Color.RED, color(R.id.cameraOff));
        try {
            flow();
            assertTrue(camera.received().contains("GET /gp/gpControl/command/system/sleep"));
            assertEquals(0xffcccccc, color(R.id.cameraOff));
            flow();
            assertEquals("Issue Settings", text(R.id.cameraHealth));
        } finally {
            camera.stop();
            camera = new Phone.StandIn("Camera", camera.dir);
        }
    }

    @Test
    public void qrButtonLoadsThatSpeedsPictureAndSavesIt() throws Exception {
        picture("ski/Club/QRCodes/30.5-28.6mph(49-46).jpg");
        click(R.id.qr30mph);
        assertTrue(await(() -> ((ImageView) view(R.id.qrView)).getDrawable() != null));
        assertTrue(phoneClip("Test.PNG").length() > 0);
        assertEquals(Color.GREEN, color(R.id.qr30mph));
        assertEquals(0xffcccccc, color(R.id.qr16mph));
    }

    @Test
    public void storageCreatesListsAndPlays() throws Exception {
        click(R.id.create);
        assertEquals("This is a test", read(phoneClip("test-10-30-22.TXT")));
        write(phoneClip("CSR01!!!H10100GOPROGL010001.MP4"), "clip");
        click(R.id.display);
        Spinner files = view(R.id.recentFiles);
        assertEquals(1, files.getCount());
        assertEquals("CSR01!!!H10100GOPROGL010001.MP4", files.getItemAtPosition(0));
        ((EditText) view(R.id.lastLoaded)).setText("CSR01!!!H10100GOPROGL010001.MP4");
        click(R.id.play1);
        ShadowVideoView video = shadowOf((VideoView) view(R.id.playbackView));
        assertEquals(phoneClip("CSR01!!!H10100GOPROGL010001.MP4").getPath(), video.getVideoPath());
        video.setDuration(0);
        click(R.id.play2);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void loadRecentListsThePhonesRecentClips() throws Exception {
        delete(new File(sd, "DCIM/MySkiTool2"));
        activity.processGoProRecentPhoneList(new File(sd, "DCIM/MySkiTool2"));
        assertEquals("Tot:0", text(R.id.future5));
        assertEquals("", activity.manageStorage("loadRecentFiles", ""));
        write(phoneClip("CSR01!!!H10100GOPROGL010001.MP4"), "recent clip");
        write(phoneClip("CSR01!!!H10100GOPROGL010002.MP4"), "old clip");
        phoneClip("CSR01!!!H10100GOPROGL010002.MP4").setLastModified(System.currentTimeMillis() - 2 * 86400000L);
        click(R.id.loadRecent);
        tick(1);
        Spinner files = view(R.id.recentFiles);
        assertEquals(1, files.getCount());
        assertEquals("CSR01!!!H10100GOPROGL010001.MP4", text(R.id.lastLoaded));
        assertEquals("Tot:1", text(R.id.future5));
        assertEquals("UnPosted:1", text(R.id.future6));
    }

    @Test
    public void initMediaWritesItsTestFileAndListsTheFolder() throws Exception {
        click(R.id.initMedia);
        tick(1);
        assertEquals("This is a test", read(phoneClip("test.txt")));
        assertTrue(text(R.id.status_text).contains("Length of files in folder: 1\ntest.txt"));
        assertFalse(camera.received().contains("status"));
    }

    @Test
    public void logLinesGoOnTopAndToTheLogFileWhichClearsAndPosts() throws Exception {
        activity.logIntroText("\nFirst line");
        activity.logIntroText("\nSecond line");
        assertTrue(text(R.id.intro_text).startsWith("\nSecond line\nFirst line"));
        assertTrue(read(log()).contains(": \nFirst line\n") && read(log()).endsWith(": \nSecond line"));
        click(R.id.clearLog);
        assertEquals("CLEARED LOG", read(log()));
        activity.logIntroText("\nAfter clearing");
        shadowOf(activity).clickMenuItem(R.id.PostLog);
        assertTrue(await(this::settled));
        String posted = read(new File(server.dir, "LogFile.TXT"));
        assertTrue(posted, posted.startsWith("CLEARED LOG") && posted.contains("After clearing"));
    }

    @Test
    public void restartRelaunchesTheApp() {
        click(R.id.restart);
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void scanListsThePairedBluetoothDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("Boat speaker");
        shadowOf(adapter).setBondedDevices(Set.of(device));
        click(R.id.scanBT);
        assertTrue(text(R.id.intro_text).contains("\nBoat speaker Type: "));
        assertTrue(text(R.id.intro_text).contains(" Address: 00:11:22:33:44:55"));
    }

    @Test
    public void menuRequestsReachTheCameraAndTheServer() throws Exception {
        cameraClip("113GOPRO", "GL012561.LRV", 500);
        picture("ski/Club/QRCodes/28.6-26.7mph(46-43).jpg");
        shadowOf(activity).clickMenuItem(R.id.GoProFiles);
        assertTrue(await(() -> text(R.id.data_text).equals("/videos/DCIM/113GOPRO/GL012561.LRV\n")));
        int[] items = {R.id.GetAllFiles, R.id.GetLast, R.id.CheckAllPosted, R.id.CheckAllRecent, R.id.GpRelay,
                R.id.Server, R.id.GoProSettings};
        for (int item : items) {
            shadowOf(activity).clickMenuItem(item);
            await(this::settled);
        }
        assertEquals(500, phoneClip("GL012561.LRV").length());
        assertNotNull(((ImageView) view(R.id.qrView)).getDrawable());
        String received = camera.received() + server.received();
        for (String request : new String[] {"GET /gp/gpMediaList", "GET /gp/gpControl/command/set_mode?p=1001",
                "GET /gp/gpControl/status", "GET /skistream?AndroidGP=AndroidGP&FileGP=113GOPROGL012965.LRV",
                "GET /skistream?NodeJS=NodeJS&phone=0\n"}) {
            assertTrue(request, received.contains(request));
        }
    }

    @Test
    public void requestsWaitForTheNetworkTheAppAsksFor() throws Exception {
        click(R.id.forceWifi);
        shadowOf(activity).clickMenuItem(R.id.GoProSettings);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertFalse(camera.received().contains("status"));
        assertEquals(1, Phone.networksAvailable());
        assertTrue(await(() -> text(R.id.cameraHealth).equals("Settings Ok")));
        assertTrue(await(() -> server.received().contains("GET /skistream?NodeJS")));
    }
}
