/*
 * Drives the login screen acceso under Robolectric in both modes the stored session can hold. In
 * SMS mode a press sends a text and hands off to loader, which stores the credentials and opens
 * menu. In WEB mode the screen calls a BackOffice server and either opens menu, stays put with a
 * toast, or opens ValidarToken for the one-time-code account. TestSupport.sesion seeds the stored
 * account before any activity is built, and entrar, siguiente and esperarPantalla fill the form,
 * read started screens and wait for asynchronous replies.
 */
package pagament.orellanacell;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Log in (acceso, loader) and OTP (ValidarToken). */
@RunWith(RobolectricTestRunner.class)
public class AccesoTest {
    /**
     * Set only by WEB-mode tests and null otherwise, which is why cerrar checks it before stopping
     * the server.
     */
    private BackOffice servidor;

    @After
    public void cerrar() {
        if (servidor != null) TestSupport.detener(servidor);
    }

    /** Opens acceso with no stored session, fills the form and presses the button. */
    private static acceso entrar(String usuario, String clave, boolean recordar) {
        // setup() takes the activity through create, start and resume, so any redirect from a
        // stored session has already happened before the form is filled.
        acceso a = Robolectric.buildActivity(acceso.class).setup().get();
        ((EditText) a.findViewById(R.id.txUsuario)).setText(usuario);
        ((EditText) a.findViewById(R.id.txClave)).setText(clave);
        ((CheckBox) a.findViewById(R.id.estado)).setChecked(recordar);
        // The click runs synchronously, but a WEB reply arrives later, so callers wait with
        // esperarPantalla or esperarToast.
        a.findViewById(R.id.btnEnviar).performClick();
        return a;
    }

    /** The next screen the activity started, skipping the permission requests. */
    static Intent siguiente(android.app.Activity a) {
        Intent i;
        // Intents without a component are drained until one names a screen; null comes back once
        // the queue is empty.
        do i = shadowOf(a).getNextStartedActivity();
        while (i != null && i.getComponent() == null);
        return i;
    }

    /** Runs the main looper until the activity starts another screen, and returns it. */
    static Intent esperarPantalla(android.app.Activity a) {
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] i = {null};
        // Each poll consumes started intents, so the one found must be kept here rather than
        // fetched again.
        TestSupport.esperar(() -> (i[0] = siguiente(a)) != null);
        return i[0];
    }

    static void abre(Class<?> pantalla, Intent intent) {
        // Compares only the target class; extras and flags are not checked.
        assertEquals(pantalla.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void smsLoginSendsAccessSmsAndLoaderStoresSessionAndOpensMenu() {
        // Empty credentials with WEB false put acceso in SMS mode, so the press sends a text
        // instead of calling the server.
        AccountData cuenta = TestSupport.sesion("", "", false);
        acceso a = entrar("agente1", "1234", false);

        assertEquals("7145|ACCESO 1234 agente1", TestSupport.ultimoSms());
        Intent aLoader = siguiente(a);
        abre(loader.class, aLoader);

        // The account is read only after loader is set up, as loader is the step expected to store
        // the session.
        loader l = Robolectric.buildActivity(loader.class, aLoader).setup().get();
        assertEquals("agente1", cuenta.getUser());
        assertEquals("1234", cuenta.getPassword());
        assertFalse(cuenta.isRecovery()); // the table starts with recordar=true
        abre(menu.class, siguiente(l));
    }

    @Test
    public void emptyFieldIsRejectedWithToast() {
        TestSupport.sesion("", "", false);
        // Each row leaves one field empty; the toast is reset on every pass so a message from the
        // previous row cannot satisfy the check.
        for (String[] datos : new String[][]{{"", "1234"}, {"agente1", ""}}) {
            ShadowToast.reset();
            acceso a = entrar(datos[0], datos[1], false);
            assertEquals("¡No Se Aceptan Campos Vacios! ", ShadowToast.getTextOfLatestToast());
            assertNull(siguiente(a));
        }
        // Neither refused press may send a text.
        assertNull(TestSupport.ultimoSms());
    }

    @Test
    public void rememberedSessionGoesStraightToMenuOnlyWhenRemembered() {
        // With credentials stored, the recovery flag alone decides: true sends a fresh acceso
        // straight to menu, false keeps it on the form.
        AccountData cuenta = TestSupport.sesion("agente1", "1234", false);
        cuenta.setRecovery(true);
        acceso a = Robolectric.buildActivity(acceso.class).setup().get();
        abre(menu.class, siguiente(a));

        cuenta.setRecovery(false);
        acceso b = Robolectric.buildActivity(acceso.class).setup().get();
        assertNull(siguiente(b));
    }

    @Test
    public void rememberBoxIsStoredAsItIsWhenPressed() {
        AccountData cuenta = TestSupport.sesion("", "", false);
        // The first press is refused for the empty password, so the second press shows the box
        // state is read when that press is made, not kept from the first.
        acceso a = entrar("agente1", "", true); // refused with the box ticked
        ((EditText) a.findViewById(R.id.txClave)).setText("1234");
        ((CheckBox) a.findViewById(R.id.estado)).setChecked(false);
        a.findViewById(R.id.btnEnviar).performClick();
        // Setting up loader with the accepted press's intent is what stores the session, including
        // the unticked box.
        Robolectric.buildActivity(loader.class, siguiente(a)).setup();
        assertFalse(cuenta.isRecovery());
    }

    @Test
    public void modeToggleShowsStoredMode() {
        // Passing true seeds WEB mode, which the toggle must show as checked on creation; isWEB is
        // checked again to show building the screen did not change it.
        AccountData cuenta = TestSupport.sesion("", "", true);
        acceso a = Robolectric.buildActivity(acceso.class).setup().get();
        assertTrue(((ToggleButton) a.findViewById(R.id.toggBtn)).isChecked());
        assertTrue(cuenta.isWEB());
    }

    @Test
    public void webLoginOpensMenuAndSavesSession() {
        // The server must be running before the press, since WEB login calls it asynchronously.
        servidor = TestSupport.backOffice();
        AccountData cuenta = TestSupport.sesion("", "", true);
        acceso a = entrar("agente1", "1234", false);
        abre(menu.class, esperarPantalla(a));
        assertEquals("agente1", cuenta.getUser());
        assertEquals("1234", cuenta.getPassword());
        assertFalse(cuenta.isRecovery());
    }

    @Test
    public void webLoginWithWrongPasswordToastsAndStaysOut() {
        servidor = TestSupport.backOffice();
        AccountData cuenta = TestSupport.sesion("", "", true);
        acceso a = entrar("agente1", "9999", false);
        TestSupport.esperarToast("Datos Incorrectos!");
        assertNull(siguiente(a));
        // A failed login leaves the stored user empty.
        assertEquals("", cuenta.getUser());
    }

    /** WEB login of the OTP account: acceso must open ValidarToken with the request's token. */
    private static ValidarToken pedirOtp() {
        TestSupport.sesion("", "", true);
        // agente2 with 5678 is the account the server answers with a token request instead of a
        // direct login; the ticked box decides what isRecovery holds after validation.
        Intent i = esperarPantalla(entrar("agente2", "5678", true));
        abre(ValidarToken.class, i);
        // ValidarToken is built from this same intent, so its token must already be present and
        // non-empty.
        assertFalse(i.getStringExtra("TOKEN").isEmpty());
        return Robolectric.buildActivity(ValidarToken.class, i).setup().get();
    }

    private static void enviarOtp(ValidarToken v, String otp) {
        ((EditText) v.findViewById(R.id.et_otp)).setText(otp);
        v.findViewById(R.id.btnValidarOTP).performClick();
    }

    @Test
    public void otpRightCodeSavesTokenAndOpensMenu() {
        servidor = TestSupport.backOffice();
        ValidarToken v = pedirOtp();
        // A fresh AccountData reads the same stored values; the empty password shows nothing is
        // saved before the code is validated.
        AccountData cuenta = new AccountData(TestSupport.app());
        assertEquals("", cuenta.getPassword());
        // lastOtp returns the code the server issued for agente2, so the correct code is entered
        // without reading any message.
        enviarOtp(v, servidor.lastOtp("agente2"));
        abre(menu.class, esperarPantalla(v));
        assertFalse(cuenta.getToken().isEmpty());
        assertEquals("agente2", cuenta.getUser());
        assertEquals("5678", cuenta.getPassword());
        assertTrue(cuenta.isRecovery());
    }

    @Test
    public void otpWrongCodeToastsAndExpiredCodeShowsDialogBackToLogin() {
        servidor = TestSupport.backOffice();
        ValidarToken v = pedirOtp();
        String otp = servidor.lastOtp("agente2");
        // Picks a code certain to differ from the issued one: 000000, or 111111 when 000000 is the
        // real code.
        enviarOtp(v, otp.equals("000000") ? "111111" : "000000");
        TestSupport.esperarToast("CODIGO OTP INGRESADO ES INCORRECTO, REVISE Y VUELVA A INGRESARLO");

        // A lifetime of zero makes the correct code already expired, so sending it again yields
        // the expiry dialog instead of the menu.
        servidor.setOtpLifetimeMillis(0);
        enviarOtp(v, otp);
        TestSupport.esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString().contains("HA CADUCADO"));
        // Expiry stores no token and opens no screen until the dialog is confirmed.
        assertEquals("", new AccountData(TestSupport.app()).getToken());
        assertNull(siguiente(v));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        abre(acceso.class, esperarPantalla(v));
    }
}
