/*
 * Stand-in for the resourcepool ssdp-client's DiscoveryRequest (io.resourcepool.ssdp.model):
 * the search target of an M-SEARCH. Only what SsdpUtil calls, plus what SsdpClient reads.
 */
package io.resourcepool.ssdp.model;

public class DiscoveryRequest {
    private final String serviceType;

    private DiscoveryRequest(String serviceType) {
        this.serviceType = serviceType;
    }

    public static DiscoveryRequest discoverRootDevice() {
        return new DiscoveryRequest("upnp:rootdevice");
    }

    /** The ST header of the M-SEARCH. */
    public String getServiceType() {
        return serviceType;
    }
}
