/*
 * Robolectric tests for the deposito screen. In SMS mode a complete form becomes one SMS to 7145
 * and the form is reset; a form with a missing field is rejected with its toast and nothing is
 * sent. In WEB mode the reply of a BackOffice test server appears in the screen's own custom
 * toast. Each test stores one bank through mapeo.actualizarBancos before the screen is built, so
 * the bank spinner has an entry to pick.
 */
package pagament.orellanacell;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Deposit (deposito). */
@RunWith(RobolectricTestRunner.class)
public class DepositoTest {
    /**
     * Started only by the WEB test and stopped by cerrar.
     */
    private BackOffice servidor;

    @After
    public void cerrar() {
        if (servidor != null) TestSupport.detener(servidor);
    }

    /** Opens deposito with one bank in the catalogue and fills the form. */
    private static deposito depositar(String banco, String numero, String monto, String fecha) {
        deposito d = Robolectric.buildActivity(deposito.class).setup().get();
        // A null bank leaves the spinner on its prompt, which the first rejection case relies on.
        if (banco != null) TestSupport.elegir(d.findViewById(R.id.sp01), banco);
        ((EditText) d.findViewById(R.id.txNdeposito)).setText(numero);
        ((EditText) d.findViewById(R.id.txMonto)).setText(monto);
        ((TextView) d.findViewById(R.id.txfecha)).setText(fecha);
        d.findViewById(R.id.btnDeposito).performClick();
        return d;
    }

    /**
     * Reads the text of the layout inside the latest toast; it returns null when there is no toast
     * or that toast has no view.
     */
    private static String textoToastPropio() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) return null;
        return ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void smsDepositSendsClaveBankDocumentAmountAndDate() {
        TestSupport.sesion("agente1", "1234", false);
        new mapeo(TestSupport.app()).actualizarBancos("3", "PICHINCHA CTA 123", "");
        deposito d = depositar("PICHINCHA CTA 123", "98765", "50", "05/03/2024");
        Spinner bancos = d.findViewById(R.id.sp01);
        // Two entries: the prompt at position 0 and the single stored bank.
        assertEquals(2, bancos.getCount());
        assertEquals("SELECCIONE EL BANCO", bancos.getItemAtPosition(0));

        // The SMS carries the key, the bank's id 3 (the first argument to actualizarBancos), the
        // document number, the amount and the date without slashes: 05/03/2024 becomes 05032024.
        assertEquals("7145|DEPOSITO 1234 3 98765 50 05032024", TestSupport.ultimoSms());
        assertEquals("Deposito, Realizado. ¡Espere Respuesta!", textoToastPropio());
        // After sending, the amount is cleared and the bank spinner goes back to its prompt.
        assertEquals("", ((EditText) d.findViewById(R.id.txMonto)).getText().toString());
        assertEquals(0, bancos.getSelectedItemPosition());
    }

    @Test
    public void incompleteFormIsRejectedWithItsToast() {
        TestSupport.sesion("agente1", "1234", false);
        new mapeo(TestSupport.app()).actualizarBancos("3", "PICHINCHA CTA 123", "");
        // Each row holds bank, document number, amount and expected toast; an amount of 0 is
        // rejected just like an empty one.
        String[][] casos = {
                {null, "98765", "50", "¡Selecione el banco y numero de cuenta!"},
                {"PICHINCHA CTA 123", "", "50", "¡Ingrese numero de deposito!"},
                {"PICHINCHA CTA 123", "98765", "", "¡Ingrese el monto a depositar!"},
                {"PICHINCHA CTA 123", "98765", "0", "¡Ingrese el monto a depositar!"},
        };
        for (String[] c : casos) {
            depositar(c[0], c[1], c[2], "05/03/2024");
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected forms sent an SMS.
        assertNull(TestSupport.ultimoSms());
    }

    @Test
    public void webDepositToastsTheServerMessage() {
        servidor = TestSupport.backOffice();
        TestSupport.sesion("agente1", "1234", true);
        String banco = "BANCO PICHINCHA CTA CTE 2200145871";
        new mapeo(TestSupport.app()).actualizarBancos("10", banco, "");
        depositar(banco, "98765", "50", "05/03/2024");
        String mensaje = "Deposito 98765 por $50.00 registrado, pendiente de verificacion";
        // The server's confirmation arrives asynchronously, so the test polls until the custom
        // toast shows it; no SMS goes out in WEB mode.
        TestSupport.esperar(() -> mensaje.equals(textoToastPropio()));
        assertNull(TestSupport.ultimoSms());
    }
}
