package com.lorverix.upnpdiscovery;

import io.resourcepool.ssdp.client.SsdpClient;

/**
 * SSDP client for discovery on the Wi-Fi network: SsdpClient's M-SEARCH and reply reading. Where
 * the search goes is SsdpClient's setting (ssdp.address, default the SSDP group).
 */
public class SsdpWifiClient extends SsdpClient {
}
