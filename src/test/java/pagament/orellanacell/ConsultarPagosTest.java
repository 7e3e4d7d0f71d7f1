/*
 * Robolectric tests for the ConsultarPagos payment search screen in two modes. In SMS mode,
 * payments saved through mapeo are searched by reference or by date, and a tapped row is either
 * reprinted or queried again through the Load screen by SMS. In WEB mode, a BackOffice test server
 * answers both the reports and the receipts. buscar fills the reference field and the two date
 * buttons, presses Buscar and reads the rows; filas drains the main looper before reading the list
 * adapter, and tocar clicks one row. Each test sets the session (user, key, WEB flag) before it
 * builds the screen.
 */
package pagament.orellanacell;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pagament.orellanacell.TestSupport.*;

/** Payments and receipts, local (SMS mode) with Load, and through the back office. */
@RunWith(RobolectricTestRunner.class)
public class ConsultarPagosTest {
    /**
     * Set only by the WEB tests; it stays null in SMS tests, so cerrar stops a server only when
     * one was started.
     */
    private BackOffice servidor;

    @After
    public void cerrar() {
        if (servidor != null) detener(servidor);
    }

    /**
     * setup() runs the whole create/start/resume cycle, so the views exist before the helpers fill
     * them.
     */
    private static ConsultarPagos pantalla() {
        return Robolectric.buildActivity(ConsultarPagos.class).setup().get();
    }

    /** Fills the search fields as a person (or the date picker) would and presses Buscar. */
    private static List<String> buscar(ConsultarPagos a, String ref, String desde, String hasta) {
        ((TextView) a.findViewById(R.id.et_referencia)).setText(ref);
        ((Button) a.findViewById(R.id.btn_fecha)).setText(desde);
        ((Button) a.findViewById(R.id.btn_fechahasta)).setText(hasta);
        a.findViewById(R.id.btn_buscar).performClick();
        return filas(a);
    }

    private static List<String> filas(ConsultarPagos a) {
        // Runs queued main-thread work first, so rows posted after the click are already in the
        // adapter.
        shadowOf(Looper.getMainLooper()).idle();
        ListView lista = a.findViewById(R.id.lista);
        List<String> filas = new ArrayList<>();
        // The adapter null check returns an empty list, rather than throwing, for a screen that
        // has shown no results yet.
        for (int i = 0; lista.getAdapter() != null && i < lista.getAdapter().getCount(); i++) {
            // String.valueOf gives each item's text, line breaks included, so the assertions
            // compare whole rows exactly.
            filas.add(String.valueOf(lista.getAdapter().getItem(i)));
        }
        return filas;
    }

    private static void tocar(ConsultarPagos a, int i) {
        ListView lista = a.findViewById(R.id.lista);
        // Lays out the list's rows so that the item click has real views to act on.
        shadowOf(lista).populateItems();
        // The row view comes straight from the adapter, and both the position and the id passed
        // are i.
        lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, i);
        // Idles again so that whatever the click starts (an activity, a toast) is done before the
        // test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buscaPorReferenciaPorUnDiaYPorRangoQueCruzaFinDeMes() {
        sesion("agente1", "1234", false);
        mapeo orm = new mapeo(app());
        // The last argument is the confirmation state that getIb_confirmacion reads back later; as
        // U5 shows, only states 1 and 2 are listed.
        orm.registrarPago("U1", "T1", -1, "0991000001", "5", "27/02/2026", 1);
        orm.registrarPago("U2", "T2", -1, "0991000002", "6", "28/02/2026", 2);
        orm.registrarPago("U3", "T3", 0, "0991000003", "7", "01/03/2026", 1);
        orm.registrarPago("U4", "T4", -1, "0991000004", "8", "03/03/2026", 1);
        orm.registrarPago("U5", "T5", -1, "0991000005", "9", "01/03/2026", 0); // neither 1 nor 2: hidden
        ConsultarPagos a = pantalla();

        // The placeholder texts FECHA DESDE and FECHA HASTA mean no date was picked, so this
        // search is by reference only.
        List<String> porRef = buscar(a, "0991000002", "FECHA DESDE", "FECHA HASTA");
        assertEquals(1, porRef.size());
        assertEquals("0991000002\n6-28/02/2026-x", porRef.get(0));

        // With only a start date, the search covers that one day: U3 and U5 fall on 01/03, and U5
        // is dropped by its state, which leaves one row.
        List<String> unDia = buscar(a, "", "01/03/2026", "FECHA HASTA");
        assertEquals(1, unDia.size());
        assertTrue(unDia.get(0), unDia.get(0).startsWith("7\n0991000003-01/03/2026-"));

        // 28/02 to 02/03 crosses the month end: U2 and U3 match, U1 (27/02) and U4 (03/03) fall
        // outside and U5 is hidden, so two rows come back in date order.
        List<String> rango = buscar(a, "", "28/02/2026", "02/03/2026");
        assertEquals(2, rango.size());
        assertTrue(rango.get(0).contains("0991000002") && rango.get(1).contains("0991000003"));
    }

    @Test
    public void sinCoincidenciasOSinCriterioAvisa() {
        sesion("agente1", "1234", false);
        new mapeo(app()).registrarPago("U1", "T1", -1, "0991000001", "5", "27/02/2026", 1);
        ConsultarPagos a = pantalla();
        buscar(a, "0991000001", "FECHA DESDE", "FECHA HASTA");
        // A reference with no match still leaves one row: the list keeps the previous result while
        // a toast reports that there are no records.
        assertEquals(1, buscar(a, "0000000000", "FECHA DESDE", "FECHA HASTA").size());
        assertEquals("No hay Registros ", ShadowToast.getTextOfLatestToast());
        tocar(a, 0);   // the row still shown is still the one opened
        assertEquals(PrintTest.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // With neither a reference nor a date, a different toast asks for the criteria.
        buscar(a, "", "FECHA DESDE", "FECHA HASTA");
        assertEquals("Ingrese Fechas o Referencia ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagoConfirmadoReimprimeSusFilas() {
        sesion("agente1", "1234", false);
        mapeo orm = new mapeo(app());
        long id = orm.registrarPago("U1", "T1", 7, "0991000001", "5", "27/02/2026", 1);
        // Stores receipt lines under the payment id; the expected message shows each semicolon
        // becoming a line break and each row ending in one.
        orm.agregarFilas(id, 2, 1, "EMPRESA ELECTRICA;REF 0991000001");
        orm.agregarFilas(id, 2, 2, "VALOR 5.00");
        ConsultarPagos a = pantalla();
        buscar(a, "0991000001", "FECHA DESDE", "FECHA HASTA");
        tocar(a, 0);
        Intent impresion = shadowOf(a).getNextStartedActivity();
        assertEquals(PrintTest.class.getName(), impresion.getComponent().getClassName());
        assertEquals("EMPRESA ELECTRICA\nREF 0991000001\nVALOR 5.00\n", impresion.getStringExtra("message"));
    }

    @Test
    public void pagoSinConfirmarSeConsultaPorSmsYSeImprimeLaRespuesta() {
        sesion("agente1", "1234", false);
        mapeo orm = new mapeo(app());
        // Both payments are in state 2 and differ only in their third argument (-1 and 7), which
        // decides the query keyword.
        long recarga = orm.registrarPago("COD-R", "T1", -1, "0991000001", "5", "27/02/2026", 2);
        long servicio = orm.registrarPago("COD-S", "T2", 7, "0991000002", "9", "27/02/2026", 2);
        ConsultarPagos a = pantalla();
        buscar(a, "", "27/02/2026", "FECHA HASTA");

        // Row 1 is the payment whose third argument is 7; tapping it starts Load for a result,
        // with a PAGOCNS SMS built from key 1234 and the payment code, plus the payment id.
        tocar(a, 1);
        ShadowActivity.IntentForResult pago = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Load.class.getName(), pago.intent.getComponent().getClassName());
        assertEquals("PAGOCNS 1234 COD-S", pago.intent.getStringExtra("SMS"));
        assertEquals(servicio, pago.intent.getLongExtra("idPago", 0));

        // Row 0, whose third argument is -1, uses RECCNS instead.
        tocar(a, 0);
        ShadowActivity.IntentForResult consulta = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("RECCNS 1234 COD-R", consulta.intent.getStringExtra("SMS"));
        assertEquals(recarga, consulta.intent.getLongExtra("idPago", 0));

        // Load, built with the intent the list produced, sends the SMS as soon as it is created;
        // ultimoSms reports it as number|text.
        Load load = Robolectric.buildActivity(Load.class, consulta.intent).setup().get();
        assertEquals("7145|RECCNS 1234 COD-R", ultimoSms());
        recibirSms("5550001", "OTRO;MENSAJE");     // not from the service: ignored
        assertTrue(!load.isFinishing());
        // A reply from 7145 finishes Load with RESULT_OK: the Response extra has its semicolons
        // turned into newlines, the raw text is stored as the payment's first row, and the
        // payment's state becomes 1.
        recibirSms("7145", "RECARGA OK;REF 0991000001");
        assertTrue(load.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(load).getResultCode());
        Intent respuesta = shadowOf(load).getResultIntent();
        assertEquals("RECARGA OK\nREF 0991000001", respuesta.getStringExtra("Response"));
        assertEquals("RECARGA OK;REF 0991000001", orm.obtenerFilas((int) recarga).get(0).getS_ValorFila());
        assertEquals(1, orm.obtenerPagos("0991000001", false).get(0).getIb_confirmacion());

        // Delivering that result back to the list screen makes it open PrintTest with the reply as
        // the message.
        shadowOf(a).receiveResult(consulta.intent, Activity.RESULT_OK, respuesta);
        Intent impresion = shadowOf(a).getNextStartedActivity();
        assertEquals(PrintTest.class.getName(), impresion.getComponent().getClassName());
        assertEquals("RECARGA OK\nREF 0991000001", impresion.getStringExtra("message"));
    }

    @Test
    public void sinRespuestaEnUnMinutoLoadCancelaYSeAvisa() {
        sesion("agente1", "1234", false);
        long id = new mapeo(app()).registrarPago("COD-R", "T1", -1, "0991000001", "5", "27/02/2026", 2);
        ConsultarPagos a = pantalla();
        buscar(a, "0991000001", "FECHA DESDE", "FECHA HASTA");
        tocar(a, 0);
        ShadowActivity.IntentForResult consulta = shadowOf(a).getNextStartedActivityForResult();
        Load load = Robolectric.buildActivity(Load.class, consulta.intent).setup().get();
        // 59 seconds of looper time is not enough to cancel; two more seconds (61 in all) are, so
        // the limit falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(!load.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(load.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(load).getResultCode());
        // After a timeout the payment keeps state 2 and no row is stored for it.
        assertEquals(2, new mapeo(app()).obtenerPagos("0991000001", false).get(0).getIb_confirmacion());
        assertEquals(0, new mapeo(app()).obtenerFilas((int) id).size());

        // A cancelled result without data is turned into the timeout toast on the list screen.
        shadowOf(a).receiveResult(consulta.intent, Activity.RESULT_CANCELED, null);
        assertEquals("ERROR TIEMPO DE ESPERA SUPERADO", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Today shifted by masDias days, in the same dd/MM/yyyy form the date buttons show.
     */
    private static String dia(int masDias) {
        return LocalDate.now().plusDays(masDias).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    /** Two top-ups sold on the back office, then WEB reports by reference and by a range of days. */
    private ConsultarPagos reporteWeb() {
        servidor = backOffice();
        sesion("agente1", "1234", true);
        // Two top-ups sold through the server, each with its own client id, so the report has two
        // distinct rows.
        StreamingTest.recargar("0991000001", "5", "2026121701");
        StreamingTest.recargar("0991000002", "7", "2026121702");
        ConsultarPagos a = pantalla();
        // Yesterday to tomorrow covers today's sales whatever the time of day.
        buscar(a, "0991000001", dia(-1), dia(1));
        // The WEB query shows a progress dialog; once it has closed, the reply is in the list.
        esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, filas(a).size());
        // the second list must not keep the first one's ids
        buscar(a, "", dia(-1), dia(1));
        esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    @Test
    public void webListaLasVentasYAbreElReciboElegido() {
        ConsultarPagos a = reporteWeb();
        String hoy = LocalDate.now().toString();
        // Both sales are listed, the later one first, each as reference, value with two decimals,
        // ISO date and state.
        assertEquals("[0991000002\n7.00-" + hoy + "-APROBADA, 0991000001\n5.00-" + hoy + "-APROBADA]", filas(a).toString());
        // Row 1 is the first sale; its receipt is fetched from the server before PrintTest opens,
        // hence the wait.
        tocar(a, 1);
        esperar(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent impresion = shadowOf(a).getNextStartedActivity();
        assertEquals(PrintTest.class.getName(), impresion.getComponent().getClassName());
        String recibo = impresion.getStringExtra("message");
        assertTrue(recibo, recibo.startsWith("BAZAR EL COCA\nRECARGA CLARO\n") && recibo.contains("\nNumero: 0991000001\n"));
    }

    @Test
    public void webFilaIncompletaNoCambiaElReciboQueSeAbre() {
        servidor = backOffice();
        sesion("agente1", "1234", true);
        StreamingTest.recargar("0991000001", "5", "2026121701");
        ConsultarPagos a = pantalla();
        // the first row lacks fields, and its name holds an apostrophe
        a.processFinish("anyType{NewDataSet=anyType{Table=anyType{pec_CodigoRespuesta=200; pec_Local=BAZAR O'HIGGINS; }; "
                + "Table=anyType{pec_CodigoRespuesta=200; pec_Fecha=2026-12-17; pec_Referencia=0991000001; pec_Valor=5.00; "
                + "pec_Estado=APROBADA; pec_IDCliente=2026121701; }; }; }", "ReporteTransacciones");
        // The Table entry without its fields yields no row, so only the complete sale is listed.
        assertEquals("[0991000001\n5.00-2026-12-17-APROBADA]", filas(a).toString());
        // Tapping row 0 must open the complete sale's receipt, which shows that the skipped entry
        // did not shift the ids behind the rows.
        tocar(a, 0);
        esperar(() -> shadowOf(a).peekNextStartedActivity() != null);
        String recibo = shadowOf(a).getNextStartedActivity().getStringExtra("message");
        assertTrue(recibo, recibo.contains("\nNumero: 0991000001\n"));
    }

    @Test
    public void webSinFechasOSinReciboAvisa() {
        ConsultarPagos a = reporteWeb();
        detener(servidor);
        servidor = backOffice();   // a back office that has not heard of those sales
        // The fresh server knows nothing of the listed sale, so the receipt lookup ends in a
        // toast.
        tocar(a, 0);
        esperarToast("No Existe Recibo!");
        // In WEB mode the message for empty criteria asks only for dates.
        buscar(a, "", "FECHA DESDE", "FECHA HASTA");
        assertEquals("Ingrese Fechas ", ShadowToast.getTextOfLatestToast());
    }
}
