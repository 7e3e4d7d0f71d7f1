/*
 * Robolectric tests for printing and incoming SMS. They cover herramientas opening PrintTest with
 * a test message, and PrintTest sending the user to PrintSetting when no printer is connected.
 * They also cover picking the simulated printer listed there, printing through it, and
 * RecepcionSMS logging only messages from 7145. Printed output is checked by capturing System.out.
 * PrintService, PrintTest.mhandler and PrintSetting.deviceList are static, so sinImpresora resets
 * them both before and after each test, and restaurar also puts back the real System.out.
 */
package pagament.orellanacell;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.smartdevicesdk.printer.PrintService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pagament.orellanacell.TestSupport.*;

/** Printer test from herramientas, PrintTest / PrintSetting, RecepcionSMS. */
@RunWith(RobolectricTestRunner.class)
public class ImpresionTest {
    /**
     * The original stdout, kept so restaurar can put it back even when a test fails while output
     * is redirected.
     */
    private final PrintStream salida = System.out;

    @Before
    public void sinImpresora() {
        // the printer SDK and these screens keep static state between tests
        PrintService.PrinterInit(0, app(), null, null);
        PrintTest.mhandler = null;
        PrintSetting.deviceList = null;
    }

    @After
    public void restaurar() {
        System.setOut(salida);
        sinImpresora();   // no connected printer left for other tests
    }

    @Test
    public void herramientasPruebaLaImpresoraConHola() {
        sesion("agente1", "1234", false);
        herramientas h = Robolectric.buildActivity(herramientas.class).setup().get();
        h.findViewById(R.id.btnImpresora).performClick();
        Intent i = shadowOf(h).getNextStartedActivity();
        assertEquals(PrintTest.class.getName(), i.getComponent().getClassName());
        assertEquals("HOLA", i.getStringExtra("message"));
    }

    @Test
    public void sinImpresoraSeEligeLaSimuladaYSeImprime() {
        sesion("agente1", "1234", false);
        // menu installs the printer state handler that reports on screen
        Robolectric.buildActivity(menu.class).setup();
        Intent recibo = new Intent(app(), PrintTest.class).putExtra("message", "RECIBO 0991000001");
        PrintTest print = Robolectric.buildActivity(PrintTest.class, recibo).setup().get();

        // With no printer connected, Imprimir opens PrintSetting instead of printing.
        print.findViewById(R.id.btnImprimir).performClick();
        Intent ajuste = shadowOf(print).getNextStartedActivity();
        assertEquals(PrintSetting.class.getName(), ajuste.getComponent().getClassName());

        PrintSetting setting = Robolectric.buildActivity(PrintSetting.class, ajuste).setup().get();
        setting.findViewById(R.id.btnBuscar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lista = setting.findViewById(R.id.listaImpresoras);
        // The search lists one device, the simulated printer, with its name and address on two
        // lines.
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("Impresora simulada\n00:11:22:33:44:55", String.valueOf(lista.getAdapter().getItem(0)));

        shadowOf(lista).populateItems();
        // Choosing it connects, closes the settings screen and shows a connecting toast followed
        // by a connected toast.
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrintService.pl().isConnected());
        assertTrue(setting.isFinishing());
        assertTrue(ShadowToast.showedToast("Conectando con la impresora…"));
        assertEquals("Impresora conectada", ShadowToast.getTextOfLatestToast());

        ByteArrayOutputStream impreso = new ByteArrayOutputStream();
        // The simulated printer writes to System.out, so output is captured only around the click
        // and restored right after.
        System.setOut(new PrintStream(impreso, true));
        print.findViewById(R.id.btnImprimir).performClick();
        System.setOut(salida);
        // Draining the looper afterwards lets the printing toast appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(impreso.toString(StandardCharsets.UTF_8).contains("RECIBO 0991000001"));
        assertEquals("imprimiendo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recepcionSmsRegistraSoloLosDelServicio() {
        sesion("agente1", "1234", false);
        recibirSms("5550001", "PUBLICIDAD");
        recibirSms("7145", "Saldo 25.00");
        // Only the 7145 message is logged under the tag OTRO_2->, with its text unchanged; the
        // other sender leaves no entry.
        assertEquals(1, ShadowLog.getLogsForTag("OTRO_2->").size());
        assertEquals("Saldo 25.00", ShadowLog.getLogsForTag("OTRO_2->").get(0).msg);
    }
}
