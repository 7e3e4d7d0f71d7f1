/*
 * Robolectric tests for the juegos screen that sells game codes. One product stored through
 * mapeo.actualizarJuegos fills the product and value spinners, and the hint of the chosen product
 * labels the player field. In SMS mode the sale becomes an SMS to 7145. In WEB mode it goes to a
 * BackOffice test server, which is stopped in a finally block because this class has no @After.
 */
package pagament.orellanacell;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JuegosTest {

    @Test
    public void codigoDeJuegoPorSmsSaleAl7145() {
        TestSupport.sesion("agente", "1234", false);
        new mapeo(TestSupport.app()).actualizarJuegos("FF100", "100 Diamantes", "1", "FREE FIRE", "ID Jugador");
        juegos act = Robolectric.buildActivity(juegos.class).setup().get();
        TestSupport.elegir(act.findViewById(R.id.sp_producto), "FREE FIRE");
        // The player field's hint is the last argument given to actualizarJuegos for the chosen
        // product.
        assertEquals("ID Jugador", ((EditText) act.findViewById(R.id.txNumRecarga)).getHint().toString());
        TestSupport.elegir(act.findViewById(R.id.sp_valor), "100 Diamantes");
        ((EditText) act.findViewById(R.id.txNumRecarga)).setText("55512");
        act.findViewById(R.id.btnpaquete).performClick();

        // The SMS is the product code, the key and the player id, separated by spaces.
        assertEquals("7145|FF100 1234 55512", TestSupport.ultimoSms());
        assertTrue(ShadowToast.showedCustomToast("Solicitud Enviada. ¡Espere Respuesta!", R.id.text));
    }

    @Test
    public void codigoDeJuegoWebSeVende() {
        backoffice.BackOffice bo = TestSupport.backOffice();
        try {
            TestSupport.sesion("agente1", "1234", true);
            new mapeo(TestSupport.app()).actualizarJuegos("501", "100 DIAMANTES", "1.00", "FREE FIRE", "ID de jugador");
            juegos act = Robolectric.buildActivity(juegos.class).setup().get();
            TestSupport.elegir(act.findViewById(R.id.sp_producto), "FREE FIRE");
            TestSupport.elegir(act.findViewById(R.id.sp_valor), "100 DIAMANTES");
            ((EditText) act.findViewById(R.id.txNumRecarga)).setText("55512");
            act.findViewById(R.id.btnpaquete).performClick();
            // The server's answer arrives asynchronously, so the test polls for the success toast.
            TestSupport.esperar(() -> ShadowToast.showedCustomToast("Recarga Exitosa", R.id.text));
        } finally {
            // Stops the server even when the wait fails, so it does not leak into later tests.
            TestSupport.detener(bo);
        }
    }
}
