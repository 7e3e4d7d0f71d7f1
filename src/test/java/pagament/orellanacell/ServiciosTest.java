/*
 * Tests bill payments on the servicios screen, which builds one EditText per text field of the
 * chosen service inside ll_campos. catalogo stores four services with their fields and choice
 * values as the download would, and campos reads the built inputs back in order. In SMS mode a
 * one-field service is paid with a single message and an unconfirmed payment, while a two-field
 * service is refused with a toast. In web mode the screen first queries the debt and shows it in
 * ll_resultado, then pays with the customer's data. The receipt goes to PrintTest and is stored as
 * the payment's only row.
 */
package pagament.orellanacell;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiciosTest {

    /** The services of stubs/backoffice/backoffice-data.txt, stored as the catalogue download would. */
    private static mapeo catalogo() {
        mapeo orm = new mapeo(TestSupport.app());
        orm.actualizarServicios("101", "CNEL EP ELECTRICIDAD");
        orm.actualizarServicios("102", "AGUA POTABLE MUNICIPAL");
        orm.actualizarServicios("103", "CNT TELEFONIA E INTERNET");
        orm.actualizarServicios("104", "MATRICULACION VEHICULAR ANT");
        // servicio, etiqueta, posicion, orden, datosadicionales, referencia
        orm.actualizarServiciosCampos("101", "Codigo unico", "1", "1", "0", "1");
        orm.actualizarServiciosCampos("102", "Numero de cuenta", "1", "1", "0", "1");
        orm.actualizarServiciosCampos("103", "Tipo de servicio", "1", "1", "1", "0");
        orm.actualizarServiciosCampos("103", "Numero de telefono", "2", "2", "0", "1");
        orm.actualizarServiciosCampos("104", "Placa", "1", "1", "0", "1");
        orm.actualizarServiciosCampos("104", "Cedula del propietario", "2", "2", "0", "0");
        // Choice values for the field at position 1 of service 103.
        orm.actualizarServiciosCamposAdicionales("103", "1", "01", "TELEFONIA FIJA");
        orm.actualizarServiciosCamposAdicionales("103", "1", "02", "INTERNET FIJO");
        return orm;
    }

    /** The EditTexts the screen built for the chosen service's fields, in order. */
    private static List<EditText> campos(servicios act) {
        LinearLayout contenedor = act.findViewById(R.id.ll_campos);
        List<EditText> lista = new ArrayList<>();
        for (int i = 0; i < contenedor.getChildCount(); i++) {
            View v = contenedor.getChildAt(i);
            // Only EditTexts are kept and other children are skipped, which is why, in the web
            // test, index 0 is the phone number even though a choice field comes first.
            if (v instanceof EditText) lista.add((EditText) v);
        }
        return lista;
    }

    private static void escribir(servicios act, int id, String texto) {
        ((EditText) act.findViewById(id)).setText(texto);
    }

    @Test
    public void porSmsPagaElServicioDeUnCampoYRechazaElDeVarios() {
        TestSupport.sesion("agente1", "1234", false);
        mapeo orm = catalogo();
        servicios act = Robolectric.buildActivity(servicios.class).setup().get();
        Spinner sp = act.findViewById(R.id.sp_servicios);

        TestSupport.elegir(sp, "AGUA POTABLE MUNICIPAL");
        // Service 102 has a single field, the account number the payment is stored under.
        campos(act).get(0).setText("2055001");
        escribir(act, R.id.txValor, "12.80");
        act.findViewById(R.id.btnConsultar).performClick();

        String sms = TestSupport.ultimoSms();
        // The message is 7145, a pipe, PAGO, password, service code 102, reference, value and a
        // 14-digit code.
        assertTrue(sms, sms.matches("7145\\|PAGO 1234 102 2055001 12\\.80 \\d{14}"));
        List<CatalogoPagos> pagos = orm.obtenerPagos("2055001", false);
        assertEquals(1, pagos.size());
        assertEquals(2, pagos.get(0).getIb_confirmacion());
        assertEquals(102, pagos.get(0).getFk_Servicios());
        assertEquals("12.80", pagos.get(0).getS_Valor());
        // The trailing code of the message is the payment's stored unique code.
        assertTrue(sms.endsWith(" " + pagos.get(0).getS_CodigoUnico()));

        TestSupport.elegir(sp, "MATRICULACION VEHICULAR ANT");
        campos(act).get(0).setText("PBA1234");
        campos(act).get(1).setText("1712345678");
        escribir(act, R.id.txValor, "68.50");
        act.findViewById(R.id.btnConsultar).performClick();
        // A service with two fields cannot be paid by SMS, so the screen only shows a toast.
        TestSupport.esperarToast("Servicio no disponible por SMS");
        // The last SMS is still the earlier payment's message, so nothing new went out, and no
        // payment is stored under the plate.
        assertEquals(sms, TestSupport.ultimoSms());
        assertEquals(0, orm.obtenerPagos("PBA1234", false).size());
    }

    @Test
    public void porWebConsultaPagaRegistraEImprimeElRecibo() {
        BackOffice servidor = TestSupport.backOffice();
        try {
            TestSupport.sesion("agente1", "1234", true);
            mapeo orm = catalogo();
            servicios act = Robolectric.buildActivity(servicios.class).setup().get();

            // 103: a choice field first, the reference (the phone number) second
            TestSupport.elegir(act.findViewById(R.id.sp_servicios), "CNT TELEFONIA E INTERNET");
            campos(act).get(0).setText("062880123");
            // With a web session this button queries the debt instead of paying.
            act.findViewById(R.id.btnConsultar).performClick();
            View resultado = act.findViewById(R.id.ll_resultado);
            // The query reply arrives asynchronously, and the result panel turns visible only once
            // it is shown.
            TestSupport.esperar(() -> resultado.getVisibility() == View.VISIBLE);
            String detalle = ((TextView) act.findViewById(R.id.tvDetalle)).getText().toString();
            // The name and amount come from the data file the back office is started with in
            // TestSupport.backOffice.
            assertTrue(detalle, detalle.contains("SALAZAR GUERRERO ANA LUCIA") && detalle.contains("$20.51"));

            escribir(act, R.id.etNombre, "Ana");
            escribir(act, R.id.etApellido, "Salazar");
            escribir(act, R.id.etIdentificacion, "1712345678");
            escribir(act, R.id.etDireccion, "Coca");
            // Name, surname, id and address are filled in before paying; the receipt then prints
            // name and surname after "Factura a".
            act.findViewById(R.id.btnPagar).performClick();
            TestSupport.esperar(() -> shadowOf(act).peekNextStartedActivity() != null);

            Intent impresion = shadowOf(act).getNextStartedActivity();
            assertEquals(PrintTest.class.getName(), impresion.getComponent().getClassName());
            String recibo = impresion.getStringExtra("message");
            assertTrue(recibo, recibo.contains("\nReferencia: 062880123\n")
                    && recibo.contains("\nFactura a: Ana Salazar\n") && recibo.contains("\nValor: $20.51\n"));

            List<CatalogoPagos> pagos = orm.obtenerPagos("062880123", false);
            assertEquals(1, pagos.size());
            assertEquals(1, pagos.get(0).getIb_confirmacion());
            assertEquals(103, pagos.get(0).getFk_Servicios());
            // The stored value is the queried amount without the dollar sign.
            assertEquals("20.51", pagos.get(0).getS_Valor());
            List<CatalogoFilas> filas = orm.obtenerFilas(pagos.get(0).getI_IdPagos());
            assertEquals(1, filas.size());
            // A single row holds the whole receipt, with newlines turned into semicolons.
            assertEquals(recibo.replace("\n", ";"), filas.get(0).getS_ValorFila());
        } finally {
            TestSupport.detener(servidor);
        }
    }
}
