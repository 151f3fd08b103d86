package com.lorverix.upnpdiscovery;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * A UPnP device found by SSDP: the address it answered from and what its description XML (the
 * LOCATION document) says of the root device. Fields the description lacks are empty.
 */
public class UPnPDevice {

    private final String hostAddress;
    private String description;
    private String deviceType = "";
    private String friendlyName = "";
    private String manufacturer = "";
    private String modelName = "";
    private String modelNumber = "";
    private String serialNumber = "";

    public UPnPDevice(String hostAddress, String description) {
        this.hostAddress = hostAddress;
        this.description = description;
    }

    /**
     * Reads the root device's fields from the description XML (&lt;root&gt;&lt;device&gt;...).
     */
    public void update(String description) throws Exception {
        this.description = description;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(false);
        // The description comes from the network, so it may declare no DTD or entity. Android's
        // own factory knows only the namespace and validation features and reads no external
        // entity; it refuses this one.
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
        }
        Document document = factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(description.getBytes(StandardCharsets.UTF_8)));
        NodeList devices = document.getElementsByTagName("device");
        if (devices.getLength() == 0) {
            return;
        }
        Element device = (Element) devices.item(0);
        deviceType = childText(device, "deviceType");
        friendlyName = childText(device, "friendlyName");
        manufacturer = childText(device, "manufacturer");
        modelName = childText(device, "modelName");
        modelNumber = childText(device, "modelNumber");
        serialNumber = childText(device, "serialNumber");
    }

    /**
     * Text of a direct child, so an embedded device's fields never replace the root's.
     */
    private static String childText(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName())) {
                return node.getTextContent().trim();
            }
        }
        return "";
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public String getDescription() {
        return description;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    public String toString() {
        return "UPnPDevice{hostAddress=" + hostAddress + ", deviceType=" + deviceType
                + ", friendlyName=" + friendlyName + ", manufacturer=" + manufacturer
                + ", modelName=" + modelName + ", modelNumber=" + modelNumber
                + ", serialNumber=" + serialNumber + "}";
    }
}
