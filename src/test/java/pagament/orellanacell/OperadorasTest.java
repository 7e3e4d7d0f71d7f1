/*
 * Drives the Operadoras package screen and the Update screen, checking what each sends and what
 * each records. In SMS mode a package sale sends one message to 7145 and stores a payment left
 * unconfirmed. In web mode the sale goes to the back office, the receipt is handed to PrintTest,
 * and the payment is stored confirmed with the receipt as its row. A catalogue refresh goes from
 * Operadoras to Update, started for a result, which sends a request SMS and parses the reply SMS
 * into the Paquetes table. The last test also checks that Update waits for the SMS permission and
 * recreates a dropped table.
 */
package pagament.orellanacell;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OperadorasTest {

    @Test
    public void paquetePorSmsSaleAl7145YQuedaSinConfirmar() {
        TestSupport.sesion("agente", "1234", false);
        // Stores one package so the spinner has an entry; it is listed as "$3 - 1GB", price first
        // and description after.
        new mapeo(TestSupport.app()).actualizarTarjetas("P1", "1GB", "3", "CLARO");
        Operadoras act = Robolectric.buildActivity(Operadoras.class).setup().get();
        TestSupport.elegir(act.findViewById(R.id.sp_paquete), "$3 - 1GB");
        ((EditText) act.findViewById(R.id.txNumRecarga)).setText("0991234567");
        act.findViewById(R.id.btnpaquete).performClick();

        String sms = TestSupport.ultimoSms();
        // The message is the service number, a pipe, then package code, password, number and a
        // 14-digit trailing code.
        assertTrue(sms, sms.matches("7145\\|P1 1234 0991234567 \\d{14}"));
        List<CatalogoPagos> pagos = new mapeo(act).obtenerPagos("0991234567", false);
        assertEquals(1, pagos.size());
        // Takes the text after the last space, which is the 14-digit code, and checks it is the
        // one stored as the payment's unique code.
        assertEquals(sms.substring(sms.lastIndexOf(' ') + 1), pagos.get(0).getS_CodigoUnico());
        // Package sales use 0 as the service key, while plain top-ups in RecargasTest use -1.
        assertEquals(0, pagos.get(0).getFk_Servicios());
        // 2 is the state an SMS sale is left in; the web test below expects 1 once the server
        // accepts.
        assertEquals(2, pagos.get(0).getIb_confirmacion());
        assertEquals("$3 - 1GB", pagos.get(0).getS_Valor());
    }

    @Test
    public void paqueteWebImprimeYQuedaConfirmado() {
        backoffice.BackOffice bo = TestSupport.backOffice();
        try {
            TestSupport.sesion("agente1", "1234", true);
            new mapeo(TestSupport.app()).actualizarTarjetas("301", "1GB 7 DIAS", "3.00", "CLARO");
            Operadoras act = Robolectric.buildActivity(Operadoras.class).setup().get();
            TestSupport.elegir(act.findViewById(R.id.sp_operadora), "CLARO");
            TestSupport.elegir(act.findViewById(R.id.sp_paquete), "$3.00 - 1GB 7 DIAS");
            ((EditText) act.findViewById(R.id.txNumRecarga)).setText("0991234567");
            act.findViewById(R.id.btnpaquete).performClick();
            // The web call completes off the main thread, so the test keeps idling the looper
            // until the print activity has been started.
            TestSupport.esperar(() -> shadowOf(act).peekNextStartedActivity() != null);

            Intent impresion = shadowOf(act).getNextStartedActivity();
            assertEquals(PrintTest.class.getName(), impresion.getComponent().getClassName());
            assertTrue(impresion.getStringExtra("message"), impresion.getStringExtra("message").contains("Paquete: 1GB 7 DIAS\nValor: $3.00\n"));
            List<CatalogoPagos> pagos = new mapeo(act).obtenerPagos("0991234567", false);
            assertEquals(1, pagos.size());
            assertEquals(0, pagos.get(0).getFk_Servicios());
            assertEquals(1, pagos.get(0).getIb_confirmacion());
            assertEquals("$3.00 - 1GB 7 DIAS", pagos.get(0).getS_Valor());
            // The stored row is the receipt text with each newline replaced by a semicolon.
            assertEquals(impresion.getStringExtra("message").replace("\n", ";"),
                    new mapeo(act).obtenerFilas(pagos.get(0).getI_IdPagos()).get(0).getS_ValorFila());
        } finally {
            TestSupport.detener(bo);
        }
    }

    @Test
    public void actualizarPaquetesPorSmsLlenaLaLista() {
        TestSupport.sesion("agente", "1234", false);
        Operadoras act = Robolectric.buildActivity(Operadoras.class).setup().get();
        act.findViewById(R.id.btnActualizarPaq).performClick();

        // The click starts Update for a result, so the test keeps that request in order to replay
        // its result into Operadoras later.
        ShadowActivity.IntentForResult pedido = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Update.class.getName(), pedido.intent.getComponent().getClassName());
        assertEquals("APAQ", pedido.intent.getStringExtra("campo"));
        // Update is built from the same intent Operadoras sent, so it gets the APAQ field and
        // sends the refresh request during setup.
        Update update = Robolectric.buildActivity(Update.class, pedido.intent).setup().get();
        assertTrue(TestSupport.ultimoSms(), TestSupport.ultimoSms().startsWith("7145|APAQ 1234 "));
        // The reply carries one package, code P1 named "Paquete 1GB", which the spinner must list
        // once the result is delivered.
        TestSupport.recibirSms("7145", "APAQ;1;1;P1,Paquete 1GB;");

        assertTrue(update.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        // The result is delivered back to Operadoras by hand; elegir then throws an AssertionError
        // if the new package is missing from the spinner.
        shadowOf(act).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent());
        TestSupport.elegir(act.findViewById(R.id.sp_paquete), "Paquete 1GB");
    }

    @Test
    public void actualizarPaquetesEsperaElPermisoYCreaLaTablaQueFalta() {
        TestSupport.sesion("agente", "1234", false);
        // The permission is denied before Update starts, so no SMS may leave yet.
        shadowOf(TestSupport.app()).denyPermissions(Manifest.permission.SEND_SMS);
        SQLiteDatabase db = new database(TestSupport.app()).getWritableDatabase();
        // Dropping the table forces the reply to be stored in a table that Update must recreate.
        db.execSQL("DROP TABLE Paquetes");
        db.close();
        Update update = Robolectric.buildActivity(Update.class,
                new Intent(TestSupport.app(), Update.class).putExtra("campo", "APAQ")).setup().get();
        assertNull(TestSupport.ultimoSms());

        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.SEND_SMS);
        // Simulates the user granting both permissions under request code 1; after this callback
        // the request SMS has to go out.
        update.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(TestSupport.ultimoSms(), TestSupport.ultimoSms().startsWith("7145|APAQ 1234 "));
        TestSupport.recibirSms("7145", "APAQ;1;1;P1,Paquete 1GB;");
        // paquetes() maps a display name to its code, so the parsed reply is looked up by "Paquete
        // 1GB".
        assertEquals("P1", new mapeo(update).paquetes().get("Paquete 1GB"));
    }
}
