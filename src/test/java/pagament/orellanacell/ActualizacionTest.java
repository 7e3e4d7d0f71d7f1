/*
 * Checks the catalogue download and the version prompt that menu starts in WEB mode against a
 * local BackOffice, reading results back through mapeo, the same stored data the screens use. Each
 * test starts the server and seeds agente1 in WEB mode before creating mapeo, and stops the server
 * afterwards. A test sets stored keys such as version or phone, then builds a screen or calls
 * Actualizacion directly. It then polls with esperar until the stored version changes, since the
 * download finishes asynchronously.
 */
package pagament.orellanacell;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pagament.orellanacell.TestSupport.*;

/** Catalogue update and app version check, both started by the menu in WEB mode. */
@RunWith(RobolectricTestRunner.class)
public class ActualizacionTest {
    private BackOffice servidor;
    /**
     * Built on the app context, so it reads and writes the same stored catalogues and keys the
     * activities use.
     */
    private mapeo orm;

    @Before
    public void abrir() {
        servidor = backOffice();
        sesion("agente1", "1234", true);
        orm = new mapeo(app());
    }

    @After
    public void cerrar() {
        detener(servidor);
    }

    /**
     * Collects each spinner item's text so tests can check that downloaded entries reached the
     * screens.
     */
    private static List<String> opciones(Spinner s) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < s.getCount(); i++) l.add(String.valueOf(s.getItemAtPosition(i)));
        return l;
    }

    @Test
    public void primerInicioDescargaLosCatalogos() {
        // Version 0 with a placeholder phone simulates a first start; the wait below ends once
        // version leaves 0.
        orm.putString("version", "0");
        orm.putString("phone", "0000");
        Robolectric.buildActivity(menu.class).setup();
        esperar(() -> !orm.getString("version", "0").equals("0"));
        // After the download the stored version is the 3 the server reports, and the catalogue
        // queries below read the saved rows.
        assertEquals("3", orm.getString("version", ""));

        assertEquals("10", orm.ObtenerBancos().get("BANCO PICHINCHA CTA CTE 2200145871"));
        assertEquals(5, orm.ObtenerBancos().size());
        assertEquals("301", orm.paquetes("CLARO").get("$3.00 - 1GB 7 DIAS"));
        assertEquals(3, orm.paquetes("CLARO").size());
        assertEquals("ID de jugador", orm.getjuegosnombre().get("FREE FIRE"));
        // The assertion depends on keySet order: the placeholder entry first, then the countries
        // in the order given.
        assertEquals("[SELECCIONE PAIS, COLOMBIA, PERU, VENEZUELA]", orm.getPaisesRecargas().keySet().toString());
        assertEquals("Celular del cliente", orm.getStreamingnombre().get("NETFLIX"));
        List<String> servicios = new ArrayList<>();
        for (CatalogoServicios s : orm.obtenerServicios(true)) servicios.add(s.getI_IdServicios() + " " + s.getS_NameServicios());
        assertTrue(servicios.toString(), servicios.contains("103 CNT TELEFONIA E INTERNET") && servicios.size() == 4);
        // Field types are looked up by service id 103 and a second key 1; the expected string also
        // fixes their order.
        Map<String, String> tipos = orm.SpinnerCampos("103", "1");
        assertEquals("{TELEFONIA FIJA=01, INTERNET FIJO=02}", tipos.toString());
        assertEquals("7145", orm.getString("phone", ""));

        // the screens read them
        deposito d = Robolectric.buildActivity(deposito.class).setup().get();
        assertTrue(opciones((Spinner) d.findViewById(R.id.sp01)).contains("BANCO PICHINCHA CTA CTE 2200145871"));
        Streaming s = Robolectric.buildActivity(Streaming.class).setup().get();
        assertTrue(opciones((Spinner) s.findViewById(R.id.sp_producto)).contains("NETFLIX"));
        RecargasInternacionales r = Robolectric.buildActivity(RecargasInternacionales.class).setup().get();
        assertTrue(opciones((Spinner) r.findViewById(R.id.sp_pais)).contains("PERU"));
    }

    /** A fields reply with an empty column ("anyType{}", as the reply text gives it). */
    @Test
    public void campoVacioNoCortaSuFila() {
        orm.putString("version", "0");
        // Built on a herramientas activity so that processFinish can be fed reply texts directly,
        // tag by tag.
        Actualizacion act = new Actualizacion(Robolectric.buildActivity(herramientas.class).setup().get(), "agente1", "1234", "");
        // These tags get empty replies so that only the fields tag carries data; the wait below
        // expects version 3 once every tag has been answered.
        for (String tag : new String[]{"CatalogoServicios", "CatalogoTarjetas", "CuentasBancarias",
                "Catalogo_Recarga_Juegos", "RecagasInternacionales", "Streaming", "ShortCode"}) {
            act.processFinish("", tag);
        }
        // The two %s slots take the item code and the label; each row ends with "}; ", the
        // separator between rows in the reply text.
        String fila = "Table=anyType{pec_CodigoItem=%s; pec_Etiqueta=%s; pec_CA_Posicion=1; pec_OrdenMostrar=1; "
                + "pec_DatosAdicionales=0; pec_Referencia=1; }; ";
        // The second row's label is anyType{}, whose braces must not be read as the end of the
        // row.
        act.processFinish("anyType{NewDataSet=anyType{" + String.format(fila, "101", "Codigo unico")
                + String.format(fila, "102", "anyType{}") + "}; }", "CatalogoServiciosCampos");

        esperar(() -> orm.getString("version", "0").equals("3"));
        assertEquals("Codigo unico", orm.obtenerCampos(101).get(0).getEtiqueta());
        // The empty column is stored as an empty label, and the row is still saved.
        assertEquals("", orm.obtenerCampos(102).get(0).getEtiqueta());
    }

    @Test
    public void versionPublicadaNuevaOfreceActualizar() {
        // version "1" stored and no check today: the menu asks for both versions
        menu m = Robolectric.buildActivity(menu.class).setup().get();
        // Waits for both the prompt and the catalogue update, since menu starts both and either
        // may finish first.
        esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && orm.getString("version", "").equals("3"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Nueva version. desea actualizar?", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // The check records today's ISO date under fecha.
        assertEquals(LocalDate.now().toString(), orm.getString("fecha", ""));

        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the click, so the view intent has been
        // started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent descarga = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, descarga.getAction());
        assertEquals(Uri.parse("https://www.pagos-movil.example:8080/AppSMS/app.apk"), descarga.getData());
    }
}
