/*
 * Runs international top-ups against the back office, which @Before starts for every test and
 * @After stops. Setup stores three catalogue rows. elegirProducto walks the four spinners
 * (country, operator, product, value) down to the 10.00 row. Balances are read from the server
 * with StreamingTest.saldo: each successful sale lowers it by 10 from 100.00, and refused input
 * leaves it unchanged.
 */
package pagament.orellanacell;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static pagament.orellanacell.TestSupport.*;

/** International top-ups through the back office (the screen has no SMS mode). */
@RunWith(RobolectricTestRunner.class)
public class RecargasInternacionalesTest {
    private BackOffice servidor;

    @Before
    public void abrir() {
        servidor = backOffice();
        sesion("agente1", "1234", true);
        // rows of the back office's catalogue, as Actualizacion stores them
        mapeo orm = new mapeo(app());
        // Arguments in stored order are country, operator, product, value, description and code;
        // the value spinner lists description followed by value, as in "Recarga 10 USD 10.00".
        orm.InsertRecargasInt("COLOMBIA", "CLARO COLOMBIA", "RECARGA", "5.00", "Recarga 5 USD", "901");
        orm.InsertRecargasInt("COLOMBIA", "CLARO COLOMBIA", "RECARGA", "10.00", "Recarga 10 USD", "902");
        orm.InsertRecargasInt("PERU", "CLARO PERU", "RECARGA", "5.00", "Recarga 5 USD", "921");
    }

    @After
    public void cerrar() {
        detener(servidor);
    }

    private static RecargasInternacionales elegirProducto() {
        return elegirProducto(Robolectric.buildActivity(RecargasInternacionales.class).setup().get());
    }

    /**
     * Selections go in order from country down to value, and elegir idles the main looper after
     * each one so the following spinner's items are present when it is searched.
     */
    private static RecargasInternacionales elegirProducto(RecargasInternacionales r) {
        elegir(r.findViewById(R.id.sp_pais), "COLOMBIA");
        elegir(r.findViewById(R.id.sp_operadora), "CLARO COLOMBIA");
        elegir(r.findViewById(R.id.sp_productos), "RECARGA");
        elegir(r.findViewById(R.id.sp_valores), "Recarga 10 USD 10.00");
        return r;
    }

    private static void enviar(RecargasInternacionales r, String numero, String nombre, String id) {
        ((EditText) r.findViewById(R.id.txNumRecarga)).setText(numero);
        ((EditText) r.findViewById(R.id.et_nombrecliente)).setText(nombre);
        ((EditText) r.findViewById(R.id.et_Identificacion)).setText(id);
        r.findViewById(R.id.btnrecargaint).performClick();
    }

    @Test
    public void recargaExitosaDebitaElSaldo() {
        RecargasInternacionales r = elegirProducto();
        enviar(r, "573001234567", "ANA TORRES", "1712345678");
        esperarToast("Recarga Exitosa");
        // 100.00 minus the 10.00 product gives 90.00; the second sale below brings it to 80.00.
        assertEquals("90.00", StreamingTest.saldo());
        // the same screen takes the next one
        ShadowToast.reset();
        enviar(elegirProducto(r), "573007654321", "LUIS MORA", "1798765432");
        esperarToast("Recarga Exitosa");
        assertEquals("80.00", StreamingTest.saldo());
    }

    @Test
    public void datosIncompletosNoSeEnvian() {
        RecargasInternacionales r = Robolectric.buildActivity(RecargasInternacionales.class).setup().get();
        elegir(r.findViewById(R.id.sp_pais), "COLOMBIA");
        // Only the country is chosen, so the screen stops at the product check before looking at
        // any other field.
        enviar(r, "573001234567", "ANA TORRES", "1712345678");   // no product yet
        assertEquals("SELECCIONE EL PRODUCTO QUE DESEA UTILIZAR", ShadowToast.getTextOfLatestToast());

        r = elegirProducto();
        // This nine-digit number is refused on the phone with a toast, before any call.
        enviar(r, "573001234", "ANA TORRES", "1712345678");
        assertEquals("INGRESE EL NUMERO A RECARCAR", ShadowToast.getTextOfLatestToast());
        enviar(r, "573001234567", "", "1712345678");
        assertEquals("INGRESE EL NOMBRE DEL CLIENTE", ShadowToast.getTextOfLatestToast());
        enviar(r, "573001234567", "ANA TORRES", "");
        assertEquals("INGRESE LA IDENTIFICACION", ShadowToast.getTextOfLatestToast());
        // None of the refused entries reached the server, so the balance is still the full 100.00.
        assertEquals("100.00", StreamingTest.saldo());
    }

    @Test
    public void numeroRechazadoPorElServidor() {
        // The result toast arrives only after the server call, so the test waits for it; the
        // unchanged 100.00 balance shows nothing was debited.
        enviar(elegirProducto(), "57300-ABCDE", "ANA TORRES", "1712345678");
        esperarToast("Datos incorrectos");
        assertEquals("100.00", StreamingTest.saldo());
    }
}
