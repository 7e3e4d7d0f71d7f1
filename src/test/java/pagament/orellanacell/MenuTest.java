/*
 * Robolectric tests for the menu screen and the account state it reads and writes through
 * AccountData. They cover the path from acceso to the menu and from each menu button to its
 * screen. They check that the WEB toggle and the remember box persist across menu instances, and
 * that Salir keeps or clears the credentials depending on the remember flag. They also cover the
 * balance query by SMS and against a BackOffice test server, including a rejected token that sends
 * the user back to acceso.
 */
package pagament.orellanacell;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu (WEB toggle, remember, Salir) and balance. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private BackOffice servidor;

    @After
    public void cerrar() {
        if (servidor != null) TestSupport.detener(servidor);
    }

    /** Opens the menu; today's version check is taken as done, so WEB mode starts no call. */
    static menu abrirMenu() {
        new AccountData(TestSupport.app()).setDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        return Robolectric.buildActivity(menu.class).setup().get();
    }

    /** acceso, then menu: each menu button opens its screen, which shows its views. */
    @Test
    public void cadaBotonDelMenuAbreSuPantalla() {
        TestSupport.sesion("agente1", "1234", false);
        acceso inicio = Robolectric.buildActivity(acceso.class).setup().get();
        // With a stored session, acceso goes straight on to the menu.
        Intent alMenu = shadowOf(inicio).getNextStartedActivity();
        assertEquals(menu.class.getName(), alMenu.getComponent().getClassName());
        menu m = Robolectric.buildActivity(menu.class, alMenu).setup().get();
        // Each row holds a menu button id, the screen class it must start and a view id that must
        // be visible on that screen.
        Object[][] botones = {
                {R.id.btnPaquetes, Operadoras.class, R.id.btnpaquete},
                {R.id.btnMovimientos, movimientos.class, R.id.btnRegresarmov},
                {R.id.btnRecargas, recargas.class, R.id.btnRecargar},
                {R.id.btnDepositos, deposito.class, R.id.btnDeposito},
                {R.id.btnNvaClave, cambioclave.class, R.id.btnCclave},
                {R.id.btnServicios, servicios.class, R.id.sp_servicios},
                {R.id.btnConsultaPagos, ConsultarPagos.class, R.id.btn_buscar},
                {R.id.btnherramientas, herramientas.class, R.id.btnImpresora},
                {R.id.btn_juegos, juegos.class, R.id.sp_producto},
                {R.id.btnStreaming, Streaming.class, R.id.sp_producto},
                {R.id.btnRecargasInt, RecargasInternacionales.class, R.id.sp_pais}};
        for (Object[] b : botones) {
            m.findViewById((Integer) b[0]).performClick();
            Intent i = shadowOf(m).getNextStartedActivity();
            assertEquals(((Class<?>) b[1]).getName(), i.getComponent().getClassName());
            // Each started intent is built into its activity, proving that the screen actually
            // lays out and not just that it was requested.
            android.app.Activity pantalla = Robolectric.buildActivity(((Class<? extends android.app.Activity>) b[1]), i).setup().get();
            assertTrue(pantalla.findViewById((Integer) b[2]).isShown());
        }
    }

    @Test
    public void webToggleAndRememberCheckboxPersist() {
        AccountData cuenta = TestSupport.sesion("agente1", "1234", false);
        // Starts with remember off, so both controls begin unchecked.
        cuenta.setRecovery(false);
        menu m = abrirMenu();
        ToggleButton web = m.findViewById(R.id.toggBtn);
        CheckBox recordar = m.findViewById(R.id.chrecordar);
        assertFalse(web.isChecked());
        assertFalse(recordar.isChecked());

        web.performClick();
        recordar.performClick();
        // The clicks are written straight to AccountData, and a second menu reads them back as
        // checked.
        assertTrue(cuenta.isWEB());
        assertTrue(cuenta.isRecovery());
        menu otro = abrirMenu();
        assertTrue(((ToggleButton) otro.findViewById(R.id.toggBtn)).isChecked());
        assertTrue(((CheckBox) otro.findViewById(R.id.chrecordar)).isChecked());

        // Clicking the first menu's controls again turns both flags off.
        web.performClick();
        recordar.performClick();
        assertFalse(cuenta.isWEB());
        assertFalse(cuenta.isRecovery());
    }

    @Test
    public void salirClearsCredentialsUnlessRemembered() {
        AccountData cuenta = TestSupport.sesion("agente1", "1234", false);
        cuenta.setToken("tok");
        cuenta.setRecovery(true);
        menu m = abrirMenu();
        // With remember on, Salir keeps user, key and token, finishes the menu and starts a home
        // intent.
        m.findViewById(R.id.btnSalir).performClick();
        assertEquals("agente1", cuenta.getUser());
        assertEquals("1234", cuenta.getPassword());
        assertEquals("tok", cuenta.getToken());
        assertTrue(m.isFinishing());
        assertTrue(shadowOf(m).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        cuenta.setRecovery(false);
        m = abrirMenu();
        m.findViewById(R.id.btnSalir).performClick();
        // With remember off, all three values are emptied.
        assertEquals("", cuenta.getUser());
        assertEquals("", cuenta.getPassword());
        assertEquals("", cuenta.getToken());
        assertTrue(m.isFinishing());
    }

    @Test
    public void smsBalanceSendsSaldoAndShowsTheServiceReply() {
        TestSupport.sesion("agente1", "1234", false);
        menu m = abrirMenu();
        m.findViewById(R.id.btnSaldo).performClick();
        // In SMS mode the balance query is a bare SALDO to 7145.
        assertEquals("7145|SALDO", TestSupport.ultimoSms());
        assertEquals("Consulta Enviada. ¡Espere Respuesta!", ShadowToast.getTextOfLatestToast());

        TestSupport.recibirSms("5555", "Saldo 1.00");          // not the service number
        TestSupport.recibirSms("7145", "Clave modificada con exito"); // not a balance
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Only a balance message from 7145 opens the dialog, and it shows the text unchanged.
        TestSupport.recibirSms("7145", "Saldo disponible 25.50");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("Saldo disponible 25.50", shadowOf(d).getMessage().toString());
    }

    /**
     * The server's balance reply for agente1 as it appears in the toast, spaces and line breaks
     * included.
     */
    static final String SALDO_AGENTE1 = "SALDO SIN COMISION 100.00 \n SALDO CON COMISION 0.00\n SALDO TOTAL 100.00";

    @Test
    public void webBalanceToastsTheThreeBalancesFromTheServer() {
        servidor = TestSupport.backOffice();
        TestSupport.sesion("agente1", "1234", true);
        abrirMenu().findViewById(R.id.btnSaldo).performClick();
        TestSupport.esperarToast(SALDO_AGENTE1);
        // In WEB mode no SMS is sent.
        assertNull(TestSupport.ultimoSms());
    }

    @Test
    public void webBalanceWithStaleTokenEndsSessionAndOpensLogin() {
        servidor = TestSupport.backOffice();
        AccountData cuenta = TestSupport.sesion("agente1", "1234", true);
        // A token the back office does not accept.
        cuenta.setToken("caducado");
        menu m = abrirMenu();
        m.findViewById(R.id.btnSaldo).performClick();
        AccesoTest.abre(acceso.class, AccesoTest.esperarPantalla(m));
        // After the rejected token, user, key and token are all emptied.
        assertEquals("", cuenta.getUser());
        assertEquals("", cuenta.getPassword());
        assertEquals("", cuenta.getToken());
    }
}
