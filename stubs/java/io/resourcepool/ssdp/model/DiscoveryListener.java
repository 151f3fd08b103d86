/*
 * Stand-in for the resourcepool ssdp-client's DiscoveryListener (io.resourcepool.ssdp.model),
 * as SsdpUtil implements it. Called on SsdpClient's receive thread.
 */
package io.resourcepool.ssdp.model;

public interface DiscoveryListener {
    void onServiceDiscovered(SsdpService service);

    void onServiceAnnouncement(SsdpServiceAnnouncement announcement);

    void onFailed(Exception ex);
}
