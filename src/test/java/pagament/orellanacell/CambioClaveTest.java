/*
 * Exercises the change-password screen cambioclave: opening it from herramientas, form checks that
 * refuse with a toast, the SMS path where a reply text confirms through a dialog, and the WEB path
 * against a local BackOffice. cambiar builds a fresh screen, fills the current, new and
 * confirmation fields and presses the button; each test seeds the session first. After a WEB
 * change, the menu's balance request is made to show that later requests send the new password.
 */
package pagament.orellanacell;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change password (cambioclave, also from herramientas). */
@RunWith(RobolectricTestRunner.class)
public class CambioClaveTest {
    /**
     * Started only by the WEB test; cerrar stops it when set.
     */
    private BackOffice servidor;

    @After
    public void cerrar() {
        if (servidor != null) TestSupport.detener(servidor);
    }

    private static cambioclave cambiar(String actual, String nueva, String confirmacion) {
        cambioclave c = Robolectric.buildActivity(cambioclave.class).setup().get();
        ((EditText) c.findViewById(R.id.et_pass)).setText(actual);
        ((EditText) c.findViewById(R.id.txcontrasenia)).setText(nueva);
        ((EditText) c.findViewById(R.id.txcontraseniaconfir)).setText(confirmacion);
        c.findViewById(R.id.btnCclave).performClick();
        return c;
    }

    @Test
    public void herramientasOpensCambioClave() {
        TestSupport.sesion("agente1", "1234", false);
        herramientas h = Robolectric.buildActivity(herramientas.class).setup().get();
        h.findViewById(R.id.btnNvaClave).performClick();
        assertEquals(cambioclave.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyWrongCurrentAndMismatchAreRejected() {
        AccountData cuenta = TestSupport.sesion("agente1", "1234", false);
        // Each row holds the current, new and confirmation passwords and the expected toast: an
        // empty field, a wrong current password against the stored 1234, then a mismatched
        // confirmation.
        String[][] casos = {
                {"", "5678", "5678", "¡No Se Aceptan Campos Vacios!"},
                {"9999", "5678", "5678", "¡Clave ingresada es incorrecta!"},
                {"1234", "5678", "8765", "¡Claves Diferentes, Verifique!"},
        };
        for (String[] c : casos) {
            cambioclave pantalla = cambiar(c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // Every refusal also clears the new-password field.
            assertEquals("", ((EditText) pantalla.findViewById(R.id.txcontrasenia)).getText().toString());
        }
        // No refusal sends a text or changes the stored password.
        assertNull(TestSupport.ultimoSms());
        assertEquals("1234", cuenta.getPassword());
    }

    @Test
    public void smsChangeSendsSmsAndReplySavesNewPasswordOnOk() {
        AccountData cuenta = TestSupport.sesion("agente1", "1234", false);
        cambioclave c = cambiar("1234", "5678", "5678");
        // The text carries the old password, then the new one.
        assertEquals("7145|CLAVE 1234 5678", TestSupport.ultimoSms());
        // After the text is sent the button is disabled.
        assertFalse(c.findViewById(R.id.btnCclave).isEnabled());

        // on a device the receiver gets the activity; Robolectric hands it the activity's base
        // context, which needs the app theme for the support dialog
        c.getBaseContext().setTheme(R.style.AppTheme);
        // Feeding a reply as an incoming text from the same number makes the screen show its
        // confirmation dialog.
        TestSupport.recibirSms("7145", "Clave modificada con exito");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AlertDialog && d.isShowing());
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.esperar(() -> true);
        // The new password is saved and menu opened only after OK is pressed.
        assertEquals("5678", cuenta.getPassword());
        assertEquals(menu.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webChangeSavesNewPasswordThatTheNextBalanceUses() {
        servidor = TestSupport.backOffice();
        AccountData cuenta = TestSupport.sesion("agente1", "1234", true);
        // In WEB mode the server's answer shows as a toast and the new password is saved.
        cambiar("1234", "4321", "4321");
        TestSupport.esperarToast("Cambio de Clave, Realizada");
        assertEquals("4321", cuenta.getPassword());

        // The balance request sends the stored password, so getting agente1's balance back shows
        // the server accepted 4321.
        MenuTest.abrirMenu().findViewById(R.id.btnSaldo).performClick();
        TestSupport.esperarToast(MenuTest.SALDO_AGENTE1);
    }
}
