/*
 * Stand-in for the Bluetooth receipt printer SDK (com.smartdevicesdk.printer), which can't be had
 * here: a device, not rebuilt. Only the members the app calls, written from its callers.
 */
package com.smartdevicesdk.printer;

import android.content.Context;
import android.os.Handler;

/**
 * Holds the one printer link of the app and the printer's reported state.
 */
public class PrintService {
    /** Set by the app when the printer reports its buffer full or free. */
    public static boolean isFUll = false;
    /** Printable width in bytes of image data: 48 for 58 mm paper, 72 for 80 mm. */
    public static int imageWidth = 48;

    private static PrinterLink link;

    /** The link made by PrinterInit, or null before it. */
    public static PrinterLink pl() {
        return link;
    }

    /**
     * Makes the link. estado receives the connection states (what 1, arg1 2 connecting, 3
     * connected, 4 lost, 5 failed); dispositivos receives each printer found (what 1, obj a
     * Device). Either may be null.
     */
    public static void PrinterInit(int tipo, Context context, Handler estado, Handler dispositivos) {
        link = new PrinterLink(estado, dispositivos);
    }
}
