package pagament.orellanacell;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.widget.Spinner;

import org.robolectric.RuntimeEnvironment;

import com.android.internal.telephony.EncodeException;
import com.android.internal.telephony.GsmAlphabet;

import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backoffice.BackOffice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the session, incoming SMS, waiting for replies and the back office. */
final class TestSupport {
    static final String SERVICIO = "7145";

    private TestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants the SMS permissions and stores a logged-in session in SMS or WEB mode. */
    static AccountData sesion(String usuario, String clave, boolean web) {
        shadowOf(app()).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_PHONE_STATE);
        // Robolectric keeps the last SMS sent by an earlier test
        shadowOf(android.telephony.SmsManager.getDefault()).clearLastSentTextMessageParams();
        AccountData cuenta = new AccountData(app());
        cuenta.setUser(usuario);
        cuenta.setPassword(clave);
        cuenta.setWEB(web);
        // the catalogue is taken as downloaded, so opening the menu starts no update
        new mapeo(app()).putString("version", "1");
        return cuenta;
    }

    /** Starts the back office stand-in on a free port and points the app at it. */
    static BackOffice backOffice() {
        BackOffice servidor = BackOffice.start(0, Paths.get("stubs/backoffice/backoffice-data.txt"));
        System.setProperty(AsyncCallWS.SERVIDOR, "http://127.0.0.1:" + servidor.port());
        return servidor;
    }

    static void detener(BackOffice servidor) {
        servidor.stop();
        System.clearProperty(AsyncCallWS.SERVIDOR);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    static void esperar(BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) return;
            assertTrue("esperando la respuesta", System.currentTimeMillis() < fin);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until a toast with that text shows. */
    static void esperarToast(String texto) {
        esperar(() -> texto.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The last SMS the app sent, as "destino|texto". */
    static String ultimoSms() {
        android.telephony.SmsManager sms = android.telephony.SmsManager.getDefault();
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams p = shadowOf(sms).getLastSentTextMessageParams();
        return p == null ? null : p.getDestinationAddress() + "|" + p.getText();
    }

    /** Delivers an SMS to the app as the SMS_RECEIVED broadcast, with a real SMS-DELIVER PDU. */
    static void recibirSms(String remitente, String texto) {
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", new Object[]{pdu(remitente, texto)});
        intent.putExtra("format", "3gpp");
        app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] pdu(String remitente, String texto) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);                 // no SMSC
        out.write(0x04);                 // SMS-DELIVER
        out.write(remitente.length());   // digits of the sender
        out.write(0x81);
        String digitos = remitente.length() % 2 == 0 ? remitente : remitente + "F";
        for (int i = 0; i < digitos.length(); i += 2) {
            out.write(Integer.parseInt("" + digitos.charAt(i + 1) + digitos.charAt(i), 16));
        }
        out.write(0x00);                 // protocol
        out.write(0x00);                 // GSM 7-bit
        byte[] hora = {0x62, 0x21, 0x71, 0x02, 0x00, 0x00, 0x00};
        out.write(hora, 0, hora.length);
        try {
            byte[] datos = GsmAlphabet.stringToGsm7BitPacked(texto);
            out.write(datos, 0, datos.length);
        } catch (EncodeException e) {
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    /** Selects the spinner item with that text, as a person would. */
    static void elegir(Spinner spinner, String texto) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (texto.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no hay " + texto + " en la lista");
    }
}
