/*
 * Covers the plain top-up screen recargas; the pantalla helper opens it and fills in operator,
 * number and value. In SMS mode a top-up sends one message to 7145 and stores an unconfirmed
 * payment dated today. In web mode the back office approves the sale, the receipt goes to
 * PrintTest and the payment is stored confirmed. A second web top-up is then refused because the
 * balance is used up. With no operator chosen, nothing is sent or stored.
 */
package pagament.orellanacell;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecargasTest {

    private static recargas pantalla(String operadora, String numero, String valor) {
        recargas act = Robolectric.buildActivity(recargas.class).setup().get();
        // A null operator leaves the spinner at its initial selection, which the screen rejects as
        // an empty field.
        if (operadora != null) TestSupport.elegir(act.findViewById(R.id.sp_operadora), operadora);
        ((EditText) act.findViewById(R.id.txNumRecarga)).setText(numero);
        ((EditText) act.findViewById(R.id.txValorRecarga)).setText(valor);
        return act;
    }

    @Test
    public void recargaPorSmsSaleAl7145YQuedaSinConfirmar() {
        TestSupport.sesion("agente", "1234", false);
        recargas act = pantalla("CLARO", "0991234567", "5");
        act.findViewById(R.id.btnRecargar).performClick();

        String sms = TestSupport.ultimoSms();
        // The message is 7145, a pipe, then a fixed 6, password, number, value and a 14-digit
        // unique code.
        assertTrue(sms, sms.matches("7145\\|6 1234 0991234567 5 \\d{14}"));
        List<CatalogoPagos> pagos = new mapeo(act).obtenerPagos("0991234567", false);
        assertEquals(1, pagos.size());
        CatalogoPagos p = pagos.get(0);
        assertEquals(sms.substring(sms.lastIndexOf(' ') + 1), p.getS_CodigoUnico());
        // Plain top-ups are stored with -1 as the service key, where package sales use 0.
        assertEquals(-1, p.getFk_Servicios());
        assertEquals(2, p.getIb_confirmacion());
        assertEquals("5", p.getS_Valor());
        // The stored date is in dd/MM/yyyy and is compared with today's, so it would differ only
        // if the test ran across midnight.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), p.getS_Fecha());
    }

    @Test
    public void recargaWebImprimeElReciboYDescuentaElSaldo() {
        backoffice.BackOffice bo = TestSupport.backOffice();
        try {
            TestSupport.sesion("agente1", "1234", true);
            recargas act = pantalla("CLARO", "0991234567", "100");
            act.findViewById(R.id.btnRecargar).performClick();
            // The screen's toast has a custom view, so the check looks for the text in that view's
            // R.id.text rather than in the plain toast text.
            TestSupport.esperar(() -> ShadowToast.showedCustomToast("Recarga Exitosa", R.id.text));

            Intent impresion = shadowOf(act).getNextStartedActivity();
            assertEquals(PrintTest.class.getName(), impresion.getComponent().getClassName());
            // The value 100 is printed with a dollar sign and two decimals.
            assertTrue(impresion.getStringExtra("message"), impresion.getStringExtra("message").contains("\nNumero: 0991234567\nValor: $100.00\n"));
            List<CatalogoPagos> pagos = new mapeo(act).obtenerPagos("0991234567", false);
            assertEquals(1, pagos.size());
            assertEquals(-1, pagos.get(0).getFk_Servicios());
            assertEquals(1, pagos.get(0).getIb_confirmacion());
            String fila = new mapeo(act).obtenerFilas(pagos.get(0).getI_IdPagos()).get(0).getS_ValorFila();
            // The receipt is stored as a single row, with its newlines turned into semicolons.
            assertEquals(impresion.getStringExtra("message").replace("\n", ";"), fila);

            // the 100 of the balance are spent: the next top-up is refused and not recorded
            ((EditText) act.findViewById(R.id.txNumRecarga)).setText("0991234567");
            ((EditText) act.findViewById(R.id.txValorRecarga)).setText("1");
            TestSupport.elegir(act.findViewById(R.id.sp_operadora), "CLARO");
            act.findViewById(R.id.btnRecargar).performClick();
            TestSupport.esperar(() -> ShadowToast.showedCustomToast("Saldo Insuficiente", R.id.text));
            // Still only one payment: the refused top-up is not written to the payments table.
            assertEquals(1, new mapeo(act).obtenerPagos("0991234567", false).size());
        } finally {
            TestSupport.detener(bo);
        }
    }

    @Test
    public void sinOperadoraNoEnviaNada() {
        TestSupport.sesion("agente", "1234", false);
        recargas act = pantalla(null, "0991234567", "5");
        act.findViewById(R.id.btnRecargar).performClick();

        // The empty-field toast appears right away, with no SMS sent and no payment stored.
        assertEquals("¡No Se Aceptan Campos Vacios!", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.ultimoSms());
        assertEquals(0, new mapeo(act).obtenerPagos("0991234567", false).size());
    }
}
