/*
 * Stand-in for the printer SDK's connection (see PrintService): a device, not rebuilt. There is no
 * printer here, so a scan finds one simulated printer and what is printed goes to standard output.
 */
package com.smartdevicesdk.printer;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

/** The link to one printer, as PrintService.pl() returns it. */
public class PrinterLink {
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private final Handler estado;
    private final Handler dispositivos;
    private String conectado;

    PrinterLink(Handler estado, Handler dispositivos) {
        this.estado = estado;
        this.dispositivos = dispositivos;
    }

    /** Reports the printers in reach, each as a message what 1 with the Device. */
    public void scan() {
        if (dispositivos != null) {
            dispositivos.obtainMessage(1, new Device("Impresora simulada", "00:11:22:33:44:55")).sendToTarget();
        }
    }

    /** Connects to the printer at that address, reporting connecting, then connected. */
    public void connect(String address) {
        avisar(STATE_CONNECTING);
        conectado = address;
        avisar(STATE_CONNECTED);
    }

    public boolean isConnected() {
        return conectado != null;
    }

    /** Sends raw bytes to the printer. */
    public void write(byte[] datos) {
        try {
            System.out.write(datos);
            System.out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void avisar(int state) {
        if (estado != null) {
            Message m = estado.obtainMessage(1, state, 0);
            m.sendToTarget();
        }
    }
}
