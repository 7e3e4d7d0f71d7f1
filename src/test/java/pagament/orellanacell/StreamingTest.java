/*
 * Tests the Streaming sales screen and holds helpers that other tests reuse. llamar sends a
 * back-office request through AsyncCallWS and blocks for the reply, saldo reads agente1's balance,
 * and recargar spends balance with a top-up. catalogo stores two products, one that asks for an
 * e-mail and one that does not. vender fills the screen and presses the sell button, leaving a
 * spinner as it is when its argument is null. Only web tests set servidor, and @After stops it
 * only when it is set, so SMS tests run without a server.
 */
package pagament.orellanacell;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pagament.orellanacell.TestSupport.*;

/** Streaming codes by SMS and through the back office. */
@RunWith(RobolectricTestRunner.class)
public class StreamingTest {
    private BackOffice servidor;

    @After
    public void cerrar() {
        if (servidor != null) detener(servidor);
    }

    /** Calls the back office the way the app does (an AsyncCallWS) and returns the reply text. */
    static String llamar(String url, String ns, String accion, String metodo, String... pares) {
        // Layout passed to AsyncCallWS: url, namespace, soap action, the method name at both index
        // 3 and index 4, then the alternating parameter names and values.
        String[] p = new String[5 + pares.length];
        p[0] = url;
        p[1] = ns;
        p[2] = accion;
        p[3] = metodo;
        p[4] = metodo;
        System.arraycopy(pares, 0, p, 5, pares.length);
        try {
            // Blocks for up to ten seconds on the task's result, so the callback does nothing; a
            // timeout or any failure becomes an AssertionError that fails the test.
            return new AsyncCallWS((texto, tag) -> { }).execute(p).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** agente1's balance for sales, as the menu's Saldo asks for it. */
    static String saldo() {
        String r = llamar(conexionws.getMenusaldo_url(), conexionws.getMenusaldo_namespace(),
                conexionws.getMenusaldo_soapaction(), conexionws.getMenusaldo_methodname(),
                conexionws.getMenusaldo_usuario(), "agente1", conexionws.getMenusaldo_clave(), "1234",
                conexionws.getAcceso_Token(), "");
        // Takes the reply text after the balance key and its "=", up to the next semicolon; a
        // reply holding "key=92.00;" yields "92.00". If the key is absent, index 1 throws.
        return r.split(conexionws.getMenusaldo_SaldoSinComision() + "=")[1].split(";")[0];
    }

    /** A CLARO top-up of agente1, as recargas sends it; returns the reply text. */
    static String recargar(String numero, String valor, String idCliente) {
        // Operator "1" and origin APP with the given customer id; used here to drain the balance
        // before a sale.
        return llamar(conexionws.getRecargas_url(), conexionws.getRecargas_namespace(),
                conexionws.getRecargas_soapaction(), conexionws.getRecargas_methodname(),
                conexionws.getRecargas_operadora(), "1", conexionws.getRecargas_usuario(), "agente1",
                conexionws.getRecargas_clave(), "1234", conexionws.getRecargas_refencia(), numero,
                conexionws.getRecargas_valorrecarga(), valor, conexionws.getRecargas_origen(), "APP",
                conexionws.getRecargas_cliente(), idCliente, conexionws.getAcceso_Token(), "");
    }

    /** The rows of the back office's streaming catalogue, as Actualizacion stores them. */
    private static void catalogo() {
        mapeo orm = new mapeo(app());
        // The last argument is 1 here and 0 in the next row; the tests show this product asks for
        // an e-mail and the next one does not.
        orm.actualizarStreaming("701", "NETFLIX BASICO 1 MES", "8.00", "NETFLIX", "1", "1", "1", "Celular del cliente", "1");
        orm.actualizarStreaming("711", "SPOTIFY PREMIUM 1 MES", "6.00", "SPOTIFY", "1", "1", "1", "Celular del cliente", "0");
    }

    /** The text of the screen's own toast (a custom view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown; otherwise it reads the text from the
        // R.id.text view inside the custom toast.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
    }

    private static void vender(Streaming s, String operadora, String producto, String referencia, String email) {
        if (operadora != null) elegir(s.findViewById(R.id.sp_producto), operadora);
        if (producto != null) elegir(s.findViewById(R.id.sp_valor), producto);
        ((EditText) s.findViewById(R.id.txNumRecarga)).setText(referencia);
        ((EditText) s.findViewById(R.id.tx_Email)).setText(email);
        s.findViewById(R.id.btnpaquete).performClick();
    }

    @Test
    public void porSmsEnviaCodigoClaveReferencia() {
        sesion("agente1", "1234", false);
        catalogo();
        Streaming s = Robolectric.buildActivity(Streaming.class).setup().get();
        vender(s, "SPOTIFY", "$6.00 SPOTIFY PREMIUM 1 MES", "0991234567", "");
        // This SMS ends with the reference; it carries only product code, password and reference.
        assertEquals("7145|711 1234 0991234567", ultimoSms());
        assertEquals("Solicitud Enviada. ¡Espere Respuesta!", toast());
    }

    @Test
    public void faltanDatosNoEnvia() {
        sesion("agente1", "1234", false);
        catalogo();
        Streaming s = Robolectric.buildActivity(Streaming.class).setup().get();
        // With no spinner chosen, the empty-fields check fires first.
        vender(s, null, null, "0991234567", "");
        assertEquals("¡No Se Aceptan Campos Vacios!", ShadowToast.getTextOfLatestToast());
        vender(s, "NETFLIX", "$8.00 NETFLIX BASICO 1 MES", "", "");
        assertEquals("¡Ingrese todos los datos!", ShadowToast.getTextOfLatestToast());
        // The spinners keep the previous product, which needs an e-mail, so now the e-mail check
        // fires.
        vender(s, null, null, "0991234567", "");   // this product needs the e-mail
        assertEquals("¡Ingrese el Email!", ShadowToast.getTextOfLatestToast());
        // None of the three attempts sent an SMS.
        assertNull(ultimoSms());
    }

    @Test
    public void porWebVendeYDebitaElSaldo() {
        servidor = backOffice();
        sesion("agente1", "1234", true);
        catalogo();
        Streaming s = Robolectric.buildActivity(Streaming.class).setup().get();
        vender(s, "NETFLIX", "$8.00 NETFLIX BASICO 1 MES", "0991234567", "cliente@correo.ec");
        esperar(() -> "Recarga Exitosa".equals(toast()));
        // 100.00 minus the 8.00 product leaves 92.00.
        assertEquals("92.00", saldo());
    }

    @Test
    public void porWebSinSaldoSuficienteAvisa() {
        servidor = backOffice();
        sesion("agente1", "1234", true);
        catalogo();
        // Spends 95 of the 100.00 first, leaving 5.00, which is less than the 6.00 product.
        assertTrue(recargar("0991234567", "95", "GASTO").contains("pec_CodigoRespuesta=200;"));
        Streaming s = Robolectric.buildActivity(Streaming.class).setup().get();
        vender(s, "SPOTIFY", "$6.00 SPOTIFY PREMIUM 1 MES", "0991234567", "");
        esperar(() -> "Saldo Insuficiente".equals(toast()));
        // The refused sale leaves the balance at 5.00.
        assertEquals("5.00", saldo());
    }
}
