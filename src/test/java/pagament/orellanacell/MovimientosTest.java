/*
 * Exercises the movements screen in both session modes and reads its rows back through the adapter
 * of lv_movimientos. In SMS mode only replies from the service number TestSupport.SERVICIO become
 * rows. In web mode the rows come from the back office started by TestSupport.backOffice, after a
 * sale made through AsyncCallWS so that a movement exists. Each web test stops that server in a
 * finally block, so the system property pointing the app at it is cleared even when an assertion
 * fails.
 */
package pagament.orellanacell;

import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MovimientosTest {

    /**
     * Turns every adapter item into text with String.valueOf, so tests compare rows as plain
     * strings whatever the item type; an empty adapter gives an empty list.
     */
    private static List<String> filas(movimientos act) {
        ListAdapter adapter = ((ListView) act.findViewById(R.id.lv_movimientos)).getAdapter();
        List<String> lista = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) lista.add(String.valueOf(adapter.getItem(i)));
        return lista;
    }

    @Test
    public void porSmsMuestraLasRespuestasDelNumeroDeServicio() {
        TestSupport.sesion("agente", "1234", false);
        movimientos act = Robolectric.buildActivity(movimientos.class).setup().get();

        // This first message comes from another number and must not show; only the second one,
        // from the service number, is expected as the single row.
        TestSupport.recibirSms("0991234567", "Hola de otro numero");
        TestSupport.recibirSms(TestSupport.SERVICIO, "Mov 17/12 RECARGA 0991234567 $5.00 OK");

        assertEquals(List.of("Mov 17/12 RECARGA 0991234567 $5.00 OK"), filas(act));
    }

    /** A $5 CLARO top-up sold on the back office, so the agent has a movement. */
    private static void venderRecarga(AccountData cuenta) {
        // A one-element array lets the callback lambda hand the reply back; it stays null until
        // the call finishes, which is what esperar polls for.
        String[] respuesta = new String[1];
        new AsyncCallWS((texto, tag) -> respuesta[0] = texto).execute(conexionws.getRecargas_url(),
                conexionws.getRecargas_namespace(), conexionws.getRecargas_soapaction(),
                conexionws.getRecargas_methodname(), "Recargas",
                "pec_Operadora", "1", "pec_Usuario", cuenta.getUser(), "pec_Clave", cuenta.getPassword(),
                "pec_Referencia", "0991234567", "pec_ValorRecarga", "5", "pec_OrigenTransaccion", "APP",
                "pec_IDCliente", "20261217000001", "pec_Token", cuenta.getToken());
        TestSupport.esperar(() -> respuesta[0] != null);
        // The reply text doubles as the assertion message, so a failed sale shows what the back
        // office answered.
        assertTrue(respuesta[0], respuesta[0].contains("pec_CodigoRespuesta=200;"));
    }

    @Test
    public void porWebMuestraLasUltimasTransacciones() {
        BackOffice servidor = TestSupport.backOffice();
        try {
            venderRecarga(TestSupport.sesion("agente1", "1234", true));
            movimientos act = Robolectric.buildActivity(movimientos.class).setup().get();
            // The list fills asynchronously after the web query, so the test polls until at least
            // one row is present before counting.
            TestSupport.esperar(() -> !filas(act).isEmpty());
            List<String> filas = filas(act);
            assertEquals(1, filas.size());
            // A row is the date and time on the first line, then reference, amount and state
            // separated by two spaces; the timestamp comes from the server, so it is matched by
            // pattern.
            assertTrue(filas.get(0), filas.get(0).matches(
                    "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\n0991234567  \\$5\\.00  APROBADA"));

            // a reference with an apostrophe (a player's name) keeps the list
            act.processFinish("anyType{NewDataSet=anyType{Table=anyType{pec_Fecha=2026-12-17; pec_Hora=10:00:00; "
                    + "pec_Referencia=D'ARTAGNAN; pec_Valor=5.00; pec_Estado=APROBADA; }; }; }", "ConsultarUltimasTRX");
            assertEquals(List.of("2026-12-17 10:00:00\nD'ARTAGNAN  $5.00  APROBADA"), filas(act));
        } finally {
            TestSupport.detener(servidor);
        }
    }

    @Test
    public void sesionCaducadaVuelveAlAcceso() {
        BackOffice servidor = TestSupport.backOffice();
        try {
            AccountData cuenta = TestSupport.sesion("agente1", "1234", true);
            // The server does not accept this token, so the screen's first query gets the
            // expired-session reply.
            cuenta.setToken("caducado");
            movimientos act = Robolectric.buildActivity(movimientos.class).setup().get();
            TestSupport.esperarToast("ERROR OTP CADUCADO, CIERRE SESION Y VUELVA A INGRESAR");
            assertEquals(acceso.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
            // Concatenating the three fields checks in one assertion that user, password and token
            // were all emptied on logout.
            assertEquals("", cuenta.getUser() + cuenta.getPassword() + cuenta.getToken());
            assertTrue(filas(act).isEmpty());
        } finally {
            TestSupport.detener(servidor);
        }
    }
}
