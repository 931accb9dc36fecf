package com.example.myskitool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import androidx.fragment.app.FragmentActivity;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Activity that runs NetworkFragment jobs over a chosen transport. A job is named in
 * mobileDataFrag or wifiDataFrag, and that fragment starts when the matching requested network
 * reports onAvailable.
 */
public class MainActivity extends FragmentActivity implements DownloadCallback {

    private String TAG;

    private ConnectivityManager connMgr;
    private ConnectivityManager.NetworkCallback mMobileNetworkCallback;
    private ConnectivityManager.NetworkCallback mWifiNetworkCallback;
    private ConnectivityManager.NetworkCallback mDefaultNetworkCallback;

    private NetworkRequest mWiFiRequest;
    private NetworkRequest mMobileRequest;

    /**
     * Holds the field name of the fragment to start on the next onAvailable. An empty string
     * matches no job, and the value is cleared just before the job starts.
     */
    private String mobileDataFrag = "";
    private String wifiDataFrag = "";

    /**
     * Holds the last network each callback reported, including in onLost, so it stays non-null
     * after a loss.
     */
    private Network mMobileNetwork;
    private Network mWifiNetwork;

    private String mReturnText = "";
    boolean mDownloading = false;

    private NetworkFragment mNetFragGetServer;
    private NetworkFragment mNetFragPostFile;
    private NetworkFragment mNetFragFilePostedCheck;
    private NetworkFragment mNetFragLoadPic;
    private NetworkFragment mNetFragGetGpStatus;
    private NetworkFragment mNetFragLoadFile;
    private NetworkFragment mNetFragGetGpMedia;
    private NetworkFragment mNetFragRelayGpComm;

    /**
     * Each object is built only while null, so repeated calls are harmless and the default
     * callback is registered only once. Registering the same callback object twice throws. The
     * Wi-Fi and mobile callbacks are created here but registered only by setToWiFiData and
     * setToMobileData.
     */
    public void initNetworkObjects() {
        // Initial Network Callback, Request set-ups
        if (connMgr == null) {
            connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        // force connection to WIFI or MOBILE networks
        if (mWiFiRequest == null) {
            NetworkRequest.Builder nwBuilder = new NetworkRequest.Builder();
            nwBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            mWiFiRequest = nwBuilder.build();
        }
        if (mMobileRequest == null) {
            NetworkRequest.Builder nwBuilder = new NetworkRequest.Builder();
            nwBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            mMobileRequest = nwBuilder.build();
        }

        if (mWifiNetworkCallback == null) {
            logIntroText("\nInit WiFi NetworkCallback:");
            mWifiNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    try {
                        logIntroText("\nIn WiFi network (onAvailable) Callback, for: " + wifiDataFrag);
                        mWifiNetwork = network;
                        // Matching is by exact field name. Anything else, including an empty
                        // string, only reaches the log line at the end.
                        if (wifiDataFrag.equals("mNetFragRelayGpComm")) {
                            if(!mNetFragRelayGpComm.mDownloading) {
                                mNetFragRelayGpComm.mNetwork = mWifiNetwork;
                                mNetFragRelayGpComm.returnType = "StringWifi";
                                mNetFragRelayGpComm.downloadLocation = "Relay";
                                mNetFragRelayGpComm.mDownloading = true;
                                logFile("\nTrigger Relay Fragment");
                                // The name is cleared and mDownloading set before startDownload. A
                                // request stays active, so a later onAvailable for it only logs
                                // "Not triggered" instead of starting the job twice.
                                wifiDataFrag = "";
                                mNetFragRelayGpComm.startDownload();
                            } else {
                                logFile("Not triggered: "+wifiDataFrag);
                            }
                        } else
                        if (wifiDataFrag.equals("mNetFragGetGpMedia")) {
                            if(!mNetFragGetGpMedia.mDownloading) {
                                mNetFragGetGpMedia.mNetwork = mWifiNetwork;
                                mNetFragGetGpMedia.mDownloading = true;
                                logFile("\nTrigger CheckRecent Fragment");
                                wifiDataFrag = "";
                                mNetFragGetGpMedia.startDownload();
                            } else {
                                logFile("Not triggered: "+wifiDataFrag);
                            }
                        } else
                        if (wifiDataFrag.equals("mNetFragGetGpStatus")) {
                            if(!mNetFragGetGpStatus.mDownloading) {
                                mNetFragGetGpStatus.mNetwork = mWifiNetwork;
                                mNetFragGetGpStatus.mDownloading = true;
                                logFile("\nTrigger GoProSettings Fragment");
                                wifiDataFrag = "";
                                mNetFragGetGpStatus.startDownload();
                            } else {
                                logFile("Not triggered: "+wifiDataFrag);
                            }
                        } else
                        if (wifiDataFrag.equals("mNetFragLoadFile")) {
                            if(!mNetFragLoadFile.mDownloading) {
                                mNetFragLoadFile.mNetwork = mWifiNetwork;
                                mNetFragLoadFile.mDownloading = true;
                                logFile("\nTrigger LoadFile Fragment");
                                wifiDataFrag = "";
                                mNetFragLoadFile.startDownload();
                            } else {
                                logFile("Not triggered: "+wifiDataFrag);
                            }
                        } else
                        {
                            logFile("\nNo match for wifiDataFrag: " + wifiDataFrag);
                        }
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    } catch(IOException e) {
                        logFile("network connection:");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    try {
                        logIntroText("\nIn WiFi network (onLosing) Callback:"+maxMsToLive);
                        mWifiNetwork = network;
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                }

                @Override
                public void onLost(Network network) {
                    try {
                        logIntroText("\nIn WiFi network (onLost) Callback:");
                        mWifiNetwork = network;

                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                }
            };
        }

        if (mMobileNetworkCallback == null) {
            logIntroText("\nInit Mobile NetworkCallback:");
            mMobileNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    try {
                        mMobileNetwork = network;
                        if (mobileDataFrag.equals("mNetFragGetServer")) {
                            if(!mNetFragGetServer.mDownloading) {
                                mNetFragGetServer.mNetwork = mMobileNetwork;
                                mNetFragGetServer.returnType = "StringMobile";
                                mNetFragGetServer.downloadLocation = "Server";
                                mNetFragGetServer.mDownloading = true;
                                logFile("\nTrigger Server Fragment");
                                mobileDataFrag = "";
                                mNetFragGetServer.startDownload();
                            } else {
                                logFile("Not triggered: "+mobileDataFrag);
                            }
                        } else
                        if (mobileDataFrag.equals("mNetFragPostFile")) {
                            if(!mNetFragPostFile.mDownloading) {
                                mNetFragPostFile.mNetwork = mMobileNetwork;
                                mNetFragPostFile.returnType = "PostResponseFileMobile";
                                mNetFragPostFile.downloadLocation = "PostFile";
                                mNetFragPostFile.mDownloading = true;
                                logFile("\nTrigger PostFile Fragment");
                                mobileDataFrag = "";
                                mNetFragPostFile.startDownload();
                            } else {
                                logFile("Not triggered: "+mobileDataFrag);
                            }
                        } else
                        if (mobileDataFrag.equals("mNetFragFilePostedCheck")) {
                            if(!mNetFragFilePostedCheck.mDownloading) {
                                mNetFragFilePostedCheck.mNetwork = mMobileNetwork;
                                mNetFragFilePostedCheck.returnType = "StringMobile";
                                mNetFragFilePostedCheck.downloadLocation = "CheckIfPosted";
                                mNetFragFilePostedCheck.mDownloading = true;
                                logFile("\nTrigger CheckIfPosted Fragment");
                                mobileDataFrag = "";
                                mNetFragFilePostedCheck.startDownload();
                            } else {
                                logFile("Not triggered: "+mobileDataFrag);
                            }
                        } else
                        if (mobileDataFrag.equals("mNetFragLoadPic")) {
                            if (!mNetFragLoadPic.mDownloading) {
                                mNetFragLoadPic.mNetwork = mMobileNetwork;
                                mNetFragLoadPic.returnType = "BitmapMobile";
                                mNetFragLoadPic.downloadLocation = "LoadPic";
                                mNetFragLoadPic.mDownloading = true;
                                logFile("\nTrigger LoadPic Fragment");
                                mobileDataFrag = "";
                                mNetFragLoadPic.startDownload();
                            } else {
                                logFile("MobileData Not triggered: "+mobileDataFrag);
                            }
                        } else
                        {
                            logFile("\nNo match for mobileDataFrag: " + mobileDataFrag);
                            // On Wi-Fi an unmatched name is only logged, but on mobile data it
                            // also calls flowStops.
                            flowStops("At 'No match for mobileDataFrag:' check in mMobileNetworkCallback (noview)");
                        }
                    } catch (NullPointerException npe) {
                        logIntroText("\n Error in mMobileNetwork Callback:"+npe);
                        npe.printStackTrace();
                    } catch(IOException ioe) {
                        logIntroText("\n Error in mMobileNetwork Callback:"+ioe);
                        ioe.printStackTrace();
                    }
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    try {
                        logIntroText("\nIn Mobile_Data network (onLosing) Callback:"+maxMsToLive);
                        mMobileNetwork = network;
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                }

                @Override
                public void onLost(Network network) {
                    try {
                        logIntroText("\nIn Mobile_Data network (onLost) Callback:");
                        mMobileNetwork = network;
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                }
            };
        }

        // Only the default callback is registered in this method. The transport-specific ones wait
        // for requestNetwork.
        if (mDefaultNetworkCallback == null) {
            logIntroText("\nInit Default NetworkCallback:");
            mDefaultNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                logIntroText("\nIn Default network (onAvailable) Callback: " + getMySSID());
                            }
                        });
                        // This binds the whole process to the default network, so sockets opened
                        // without an explicit Network use it. The log above runs later on the UI
                        // thread, while the binding happens immediately.
                        connMgr.bindProcessToNetwork(network);
                    } catch(NullPointerException npe){
                            npe.printStackTrace();
                    }
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    logIntroText("\nIn Default network (onLosing) Callback:");
                                }
                            });
                    } catch(NullPointerException npe){
                        npe.printStackTrace();
                    }
                }

                @Override
                public void onLost(Network network) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                logIntroText("\nIn Default network (onLost) Callback:");
                            }
                        });
                    } catch(NullPointerException npe){
                        npe.printStackTrace();
                    }
                }
            };
            // Sets Network Callback for default Network
            connMgr.registerDefaultNetworkCallback(mDefaultNetworkCallback);
        }
    }

    // Sends a GET request over the given network and logs the response text
    public void sendToServer(Network network, String urlString) {
        try {
            URL url = new URL(urlString);
            // Opening through the given Network routes this request over it, whatever the process
            // is bound to.
            HttpURLConnection urlConnection = (HttpURLConnection) network.openConnection(url);
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            // The status code is discarded. For a status of 400 or higher getInputStream throws,
            // the catch only logs, and mReturnText keeps its previous value.
            urlConnection.getResponseCode();
            InputStream is = urlConnection.getInputStream();
            if (is != null) {
                // A body longer than 20000 characters is cut to its first 20000.
                mReturnText = readStream(is, 20000);
                logFile(mReturnText);
            }
        } catch (Exception e) {
            logIntroText("Caught Connection Exception:"+TAG+e.toString());
        }
    }
    // request mobile Data Network specifically
    public void setToMobileData() {
        if(mMobileNetworkCallback != null){
            try {
                // Unregistering first is required because a callback object can be registered only
                // once. On the first call it was never registered, so the exception is expected
                // and only logged.
                connMgr.unregisterNetworkCallback(mMobileNetworkCallback);
            } catch(Exception e) {
                logIntroText("\nException while unregistering mMobileNetworkCallback: "+e);
            }
            if(mMobileNetwork != null && mMobileRequest != null) {
                logIntroText("\nMobile Network: " + mMobileNetwork.toString()
                        + " Requested For: " + mobileDataFrag + " Request: " + mMobileRequest
                        + " Requested For: " + mobileDataFrag);
            } else {
                logIntroText("\n mMobileNetwork or mMobileRequest is null");
                // flowStops does not leave this method, so the request below is still made.
                flowStops("\nPostMobile: No network, turn S-Connect-Off");
            }
            try {
                // Callers must set mobileDataFrag before this call. onAvailable reads it to pick
                // the job, and an empty value triggers flowStops there.
                connMgr.requestNetwork(mMobileRequest, mMobileNetworkCallback);
            } catch (Exception e) {
                logIntroText("\nException while requesting mMobileNetworkCallback: "+e);
                flowStops("\nPostMobile:");
            }
        } else {
            logIntroText("\nmMobileNetworkCallback is null");
        }
    }

    /**
     * Wi-Fi counterpart of setToMobileData. It unregisters and then re-requests the same callback,
     * and failures here are only logged, never passed to flowStops.
     */
    public void setToWiFiData() {
        if(mWifiNetworkCallback != null) {
            try {
                connMgr.unregisterNetworkCallback(mWifiNetworkCallback);
            } catch(Exception e) {
                logIntroText("Exception: while unregistering mWiFiNetworkCallback:"+e);
            }
            if(mWifiNetwork != null) {
                logIntroText("\nRequest WiFi Network: " + wifiDataFrag + " Request: " + mWifiNetwork.toString());
            }
            try {
                // Callers must set wifiDataFrag first, since onAvailable dispatches on it.
                connMgr.requestNetwork(mWiFiRequest, mWifiNetworkCallback);
            } catch (Exception e) {
                logIntroText("Exception: while requesting WiFi Network:"+e);
            }
        } else {
            logIntroText("\nmWifiNetworkCallback is null");
        }
    }

    // Reads up to maxReadSize characters of UTF-8 text from the stream
    private String readStream(InputStream is, int maxReadSize)
            throws IOException
    {
        String returnText = null;
        InputStreamReader reader = new InputStreamReader(is, "UTF-8");
        char[] rawBuffer = new char[maxReadSize];
        int numChars = 0;
        int readSize = 0;

        // readSize starts at 0 so the first pass adds nothing. Each count is added only on the
        // next pass, so a final -1 is never added. With maxReadSize 10 and one read returning 10,
        // numChars becomes 10 and the loop ends after a zero-length read.
        while (numChars < maxReadSize && readSize != -1) {
            numChars += readSize;
            readSize = reader.read(rawBuffer, numChars, rawBuffer.length - numChars);
        }

        if (numChars != -1) {
            numChars = Math.min(numChars, maxReadSize);
            // With maxReadSize 20000 and a 25000-character body, this holds the first 20000
            // characters. An empty stream gives an empty string, not null.
            returnText = new String(rawBuffer, 0, numChars);
        }

        return returnText;
    }

    /**
     * Convenience overload that passes null for both remaining arguments.
     */
    public void actOnFragment(String location) {
        actOnFragment(location, null, null);
    }

}
