/*
 * Searches the network over SSDP for UPnP root devices through SsdpWifiClient, fetches each
 * matching device's description over HTTP and passes the filled UPnPDevice to the listener. A
 * volatile finish flag is shared by the discovery callbacks, a timeout watcher thread and
 * stopDiscovery. OnStart comes first, and every description fetch sets the flag and reports
 * OnFinish whatever its outcome. A discovery failure before that reports OnError, and the watcher
 * reports a timeout error if the flag is still clear after ten seconds.
 */
package com.lorverix.upnpdiscovery;

import android.text.TextUtils;
import android.util.Log;

import io.resourcepool.ssdp.model.DiscoveryListener;
import io.resourcepool.ssdp.model.DiscoveryRequest;
import io.resourcepool.ssdp.model.SsdpService;
import io.resourcepool.ssdp.model.SsdpServiceAnnouncement;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SsdpUtil {

    private OnDiscoveryListener onDiscoveryListener;
    private SsdpWifiClient ssdpClientImpl;
    private static final String TAG="XY_APP";
    /**
     * Volatile so the watcher thread sees writes made by callbacks or stopDiscovery.
     */
    private volatile boolean isDiscoveryFinish=false;
    /**
     * Milliseconds, so the watcher gives up after 10 seconds.
     */
    private static final int TIME_OUT=10*1000;

    public interface OnDiscoveryListener {

        void OnFoundNewDevice(UPnPDevice originDevice);

        void OnStart();

        void OnError(Exception e);

        void OnFinish();

    }

    public SsdpUtil(OnDiscoveryListener onDiscoveryListener) {
        this.onDiscoveryListener = onDiscoveryListener;
    }



    public void startDiscoveryRoot(String wifiIp) {
        final long startTime = System.currentTimeMillis();
        //discover devices on wifi
        ssdpClientImpl = new SsdpWifiClient();
        onDiscoveryListener.OnStart();

        // Cleared before searching so a flag set by an earlier run does not end the new watcher at
        // once.
        isDiscoveryFinish=false;

        DiscoveryRequest request = DiscoveryRequest.discoverRootDevice();
        ssdpClientImpl.discoverServices(request, new DiscoveryListener() {
            @Override
            public void onServiceDiscovered(SsdpService service) {
                if (service == null || service.getServiceType() == null) return;
                if (!service.getServiceType().contains("upnp:rootdevice"))
                    return;
                Log.d(TAG, "service=" + service.toString());
                if (TextUtils.isEmpty(service.getLocation()) || TextUtils.isEmpty(wifiIp) || !service.getLocation().contains(wifiIp)) {
                    return;
                }
                // The device starts with the responder's address and an empty second value, and
                // getData fills in the rest.
                UPnPDevice root = new UPnPDevice(service.getRemoteIp().getHostAddress(), "");
                getData(service.getLocation(), root);
            }

            @Override
            public void onServiceAnnouncement(SsdpServiceAnnouncement ssdpServiceAnnouncement) {
            }

            @Override
            public void onFailed(Exception ex) {
                Log.d(TAG, "upnp failed " + ex.getMessage());
                // The check keeps this path from reporting an error once discovery has already
                // finished.
                if (!isDiscoveryFinish){
                    isDiscoveryFinish =true;
                    onDiscoveryListener.OnError(ex);
                }
            }
        });

        // report a timeout if discovery has not finished in time
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls continuously, leaving when the flag is set or when elapsed time exceeds
                // 10000 ms, e.g. started at 1000 and checked at 11001.
                while (true){
                    if (isDiscoveryFinish){
                        break;
                    }
                    if (System.currentTimeMillis()-startTime>TIME_OUT){
                        onDiscoveryListener.OnError(new Exception("timeOut"));
                        break;
                    }
                }
            }
        }).start();

    }

    public void stopDiscovery(){
        // Setting the flag also ends the watcher loop.
        isDiscoveryFinish=true;
        if (ssdpClientImpl != null) {
            ssdpClientImpl.stopDiscovery();
        }
    }

    private void getData(String url, final UPnPDevice root) {
        try {
            URL trueUrl;
            HttpURLConnection conn;
            trueUrl = new URL(url);
            conn = (HttpURLConnection) trueUrl.openConnection();
            // Only the connect wait is bounded, at one second.
            conn.setConnectTimeout(1000);
            conn.setRequestMethod("GET");
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                InputStream inputStream = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                int temp;
                // Copies the body in 1 KB chunks until read returns -1.
                while ((temp = inputStream.read(bytes)) != -1) {
                    baos.write(bytes, 0, temp);
                }
                inputStream.close();
                // The body is decoded as UTF-8 and applied to the device before the listener sees
                // it.
                root.update(new String(baos.toByteArray(), "utf-8"));
                onDiscoveryListener.OnFoundNewDevice(root);
            } else {
                Log.d(TAG, "URL: " + url + " get content error!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "URL: " + url + " get content error!");
        } finally {

            // Runs on success, non-200 replies and exceptions alike, so any fetch outcome ends the
            // watcher and reports OnFinish.
            isDiscoveryFinish=true;
            onDiscoveryListener.OnFinish();
        }
    }
}
