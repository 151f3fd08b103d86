/*
 * Stand-in for the resourcepool ssdp-client's SsdpService (io.resourcepool.ssdp.model): one
 * M-SEARCH reply (ST, USN and LOCATION headers, and the address it came from).
 */
package io.resourcepool.ssdp.model;

import java.net.InetAddress;

public class SsdpService {
    private final String serviceType;
    private final String usn;
    private final String location;
    private final InetAddress remoteIp;

    public SsdpService(String serviceType, String usn, String location, InetAddress remoteIp) {
        this.serviceType = serviceType;
        this.usn = usn;
        this.location = location;
        this.remoteIp = remoteIp;
    }

    public String getServiceType() { return serviceType; }
    public String getLocation() { return location; }
    public InetAddress getRemoteIp() { return remoteIp; }

    @Override
    public String toString() {
        return "SsdpService{serviceType=" + serviceType + ", usn=" + usn + ", location=" + location
                + ", remoteIp=" + (remoteIp == null ? null : remoteIp.getHostAddress()) + "}";
    }
}
