/*
 * Stand-in for the resourcepool ssdp-client's SsdpServiceAnnouncement
 * (io.resourcepool.ssdp.model). SsdpUtil only names the type; this replacement listens for
 * M-SEARCH replies only, so it never makes one.
 */
package io.resourcepool.ssdp.model;

public class SsdpServiceAnnouncement {
}
