/*
 * Stand-in for the printer SDK's device record (see PrintService): a device, not rebuilt.
 */
package com.smartdevicesdk.printer;

/** A printer found by a scan. */
public class Device {
    public String deviceName;
    public String deviceAddress;

    public Device(String deviceName, String deviceAddress) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
    }

    @Override
    public String toString() {
        return deviceName + "\n" + deviceAddress;
    }
}
