/*
 * Pays bills from a catalogue of services. Picking a service makes cargarCampos build one input
 * per catalogue field into ll_campos, tracked by three parallel lists, and leerCampos turns those
 * inputs into referencia and adicionales. In web mode consultar sends them, and the consultation
 * reply stores codigoTRX and valorTotal and shows ll_resultado. pagarWeb proceeds only once those
 * two are set, and sends the invoice fields as well; the payment reply records and prints the
 * receipt. In SMS mode pagarSms sends and records in one step, and limpiarConsulta drops a
 * consultation whenever the service changes or a new consultation starts.
 */
package pagament.orellanacell;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Bill payment. The agent picks a service, fills the fields the catalogue lists for it and then:
 * WEB: Consulta_Servicios shows the debt, the invoice data is filled in and Pago_Servicios pays it;
 * the payment is recorded confirmed with its receipt rows and the receipt is printed.
 * SMS: only services with a single field; "PAGO clave servicio referencia valor codigo" is sent
 * and the payment recorded unconfirmed (2), to be confirmed later from ConsultarPagos.
 */
public class servicios extends AppCompatActivity implements AsyncResponse {

    /**
     * Text of spinner item 0, whose id 0 means no service.
     */
    private static final String SELECCIONE = "SELECCIONE SERVICIO";
    /**
     * Tags passed with the two web calls; processFinish routes each reply by them and ignores any
     * other tag.
     */
    private static final String TAG_CONSULTA = "Consulta_Servicios";
    private static final String TAG_PAGO = "Pago_Servicios";

    private Context context = this;
    private mapeo orm;
    private conexionws dws;
    private AccountData account;
    private ProgressDialog progress;

    private Spinner sp_servicios;
    private LinearLayout ll_campos, ll_resultado;
    private EditText txValor, etNombre, etApellido, etIdentificacion, etDireccion;
    private TextView tvDetalle;
    private Button btnConsultar, btnPagar;

    /** The chosen service (0 = none) and the input view of each of its fields, in display order. */
    private int idServicio = 0;
    /**
     * Parallel lists with one entry per field in display order: the catalogue field, its input
     * view, and, for list fields, the map from shown text to code (null for text fields). Index i
     * refers to the same field in all three, so they are cleared and filled together.
     */
    private final List<CatalogoServiciosCampos> campos = new ArrayList<>();
    private final List<View> entradas = new ArrayList<>();
    private final List<Map<String, String>> opciones = new ArrayList<>();

    /** What the consultation returned, used by the payment. */
    private String referencia = "", adicionales = "", codigoTRX = "", valorTotal = "";
    /**
     * Unique code sent with the current payment; the confirmed record is stored under it.
     */
    private String codigoPago = "";

    /**
     * Last code handed out by codigoUnico, shared by all instances for the life of the process.
     */
    private static long ultimoCodigo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicios);
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
        orm = new mapeo(this);
        account = new AccountData(this);
        progress = new ProgressDialog(this);

        sp_servicios = findViewById(R.id.sp_servicios);
        ll_campos = findViewById(R.id.ll_campos);
        ll_resultado = findViewById(R.id.ll_resultado);
        txValor = findViewById(R.id.txValor);
        tvDetalle = findViewById(R.id.tvDetalle);
        etNombre = findViewById(R.id.etNombre);
        etApellido = findViewById(R.id.etApellido);
        etIdentificacion = findViewById(R.id.etIdentificacion);
        etDireccion = findViewById(R.id.etDireccion);
        btnConsultar = findViewById(R.id.btnConsultar);
        btnPagar = findViewById(R.id.btnPagar);

        findViewById(R.id.btnRegresarser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(new Intent(getApplicationContext(), menu.class));
            }
        });

        // In web mode the amount comes from the consultation, so the typed value field is hidden.
        if (account.isWEB()) {
            btnConsultar.setText("Consultar");
            txValor.setVisibility(View.GONE);
        } else {
            btnConsultar.setText("Pagar por SMS");
            txValor.setVisibility(View.VISIBLE);
        }

        List<GeneralSpinner> lista = new ArrayList<>();
        lista.add(new GeneralSpinner(0, SELECCIONE));
        // The catalogue query is given the mode, so the list offered can differ between web and
        // SMS.
        for (CatalogoServicios s : orm.obtenerServicios(account.isWEB())) {
            lista.add(new GeneralSpinner(s.getI_IdServicios(), s.getS_NameServicios()));
        }
        ArrayAdapter<GeneralSpinner> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, lista);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_servicios.setAdapter(adapter);
        sp_servicios.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                try {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                } catch (Exception e) {
                }
                GeneralSpinner elegido = (GeneralSpinner) parent.getItemAtPosition(pos);
                // Position 0 is the placeholder and maps to id 0, which empties the form.
                cargarCampos(pos == 0 ? 0 : elegido.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // One button: consultation in web mode, direct payment in SMS mode.
        btnConsultar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (account.isWEB()) consultar();
                    else pagarSms();
                } catch (Exception e) {
                    Toast.makeText(context, "Fallo el envio!", Toast.LENGTH_LONG).show();
                    Log.e("servicios", "envio", e);
                }
            }
        });

        // Any exception while paying is logged and shown as a toast.
        btnPagar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    pagarWeb();
                } catch (Exception e) {
                    Toast.makeText(context, "Fallo el envio!", Toast.LENGTH_LONG).show();
                    Log.e("servicios", "pago", e);
                }
            }
        });
    }

    /** Builds a label and an input (EditText, or Spinner for list fields) per field of the service. */
    private void cargarCampos(int id) {
        // All three lists and the views are reset before rebuilding so their indexes stay aligned,
        // and any consultation of the previous service is dropped.
        idServicio = id;
        campos.clear();
        entradas.clear();
        opciones.clear();
        ll_campos.removeAllViews();
        limpiarConsulta();
        if (id == 0) return;
        // In SMS mode a service without SMS support only gets a warning here; its fields are still
        // built, and pagarSms refuses it.
        if (!account.isWEB() && !orm.ServicioSMS(id)) {
            Toast.makeText(context, "Servicio no disponible por SMS", Toast.LENGTH_LONG).show();
        }
        for (CatalogoServiciosCampos campo : orm.obtenerCampos(id)) {
            TextView etiqueta = new TextView(context);
            etiqueta.setText(campo.getEtiqueta());
            ll_campos.addView(etiqueta);
            View entrada;
            Map<String, String> lista = null;
            // datosadicionales 1 marks a list field. Its entries are the keys of the map
            // SpinnerCampos returns for this service and field position, and the value of the
            // chosen key is what gets sent.
            if (campo.getDatosadicionales() == 1) {
                lista = orm.SpinnerCampos("" + id, "" + campo.getPosicion());
                Spinner sp = new Spinner(context);
                ArrayAdapter<String> ad = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item,
                        lista.keySet().toArray(new String[0]));
                ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp.setAdapter(ad);
                entrada = sp;
            } else {
                EditText et = new EditText(context);
                et.setHint(campo.getEtiqueta());
                et.setSingleLine(true);
                entrada = et;
            }
            ll_campos.addView(entrada);
            campos.add(campo);
            entradas.add(entrada);
            // Adding null for text fields keeps opciones aligned with campos and entradas.
            opciones.add(lista);
        }
    }

    /** The value of field i: the typed text, or the code of the chosen list entry. */
    private String valorCampo(int i) {
        View v = entradas.get(i);
        // For a list field the shown text is looked up in its map; no selection or an unknown key
        // gives "".
        if (v instanceof Spinner) {
            Object item = ((Spinner) v).getSelectedItem();
            if (item == null) return "";
            String codigo = opciones.get(i).get(item.toString());
            return codigo == null ? "" : codigo;
        }
        return ((EditText) v).getText().toString().trim();
    }

    /**
     * Reads the fields into referencia (the field the catalogue marks as reference, else the
     * first) and adicionales ("posicion:valor" of the others joined by "|"). False, with a toast,
     * when no service is chosen or a field is empty.
     */
    private boolean leerCampos() {
        if (idServicio == 0 || campos.isEmpty()) {
            Toast.makeText(context, "¡Seleccione el servicio!", Toast.LENGTH_LONG).show();
            return false;
        }
        // Defaults to the first field when none is marked as reference.
        int indiceRef = 0;
        for (int i = 0; i < campos.size(); i++) {
            if (campos.get(i).getReferencia() == 1) {
                indiceRef = i;
                break;
            }
        }
        StringBuilder extra = new StringBuilder();
        String ref = "";
        // Example: fields at positions 1 (reference), 2 and 3 holding "A", "B" and "C" give
        // referencia "A" and adicionales "2:B|3:C". A single-field service gives adicionales "".
        for (int i = 0; i < campos.size(); i++) {
            String valor = valorCampo(i);
            // Any empty field aborts before referencia and adicionales are changed.
            if (valor.length() == 0) {
                Toast.makeText(context, "¡Ingrese todos los datos!", Toast.LENGTH_LONG).show();
                return false;
            }
            if (i == indiceRef) {
                ref = valor;
            } else {
                if (extra.length() > 0) extra.append("|");
                extra.append(campos.get(i).getPosicion()).append(":").append(valor);
            }
        }
        referencia = ref;
        adicionales = extra.toString();
        return true;
    }

    private void consultar() {
        // Cleared first, so even a failed validation leaves nothing payable.
        limpiarConsulta();
        if (!leerCampos()) return;
        inciarProgress("Consultando...");
        // The client code here comes from codigoUnico but is not kept; the payment gets its own
        // code.
        new AsyncCallWS(servicios.this).execute(
                dws.getConsulta_url(),
                dws.getConsulta_namespace(),
                dws.getConsulta_soapaction(),
                dws.getConsulta_methodname(),
                TAG_CONSULTA,
                dws.getConsulta_usuario(), account.getUser() + "",
                dws.getConsulta_clave(), account.getPassword() + "",
                dws.getConsulta_referencia(), referencia,
                dws.getConsulta_producto(), "" + idServicio,
                dws.getConsulta_origen(), "APP",
                dws.getConsulta_cliente(), codigoUnico(),
                dws.getConsulta_adicional(), adicionales,
                dws.getAcceso_Token(), account.getToken() + "");
    }

    private void pagarWeb() {
        // Both are set only by a 200 consultation reply and cleared by limpiarConsulta, so a
        // payment needs a fresh consultation.
        if (codigoTRX.length() == 0 || valorTotal.length() == 0) {
            Toast.makeText(context, "¡Consulte primero el servicio!", Toast.LENGTH_LONG).show();
            return;
        }
        String nombre = etNombre.getText().toString().trim();
        String apellido = etApellido.getText().toString().trim();
        String identificacion = etIdentificacion.getText().toString().trim();
        String direccion = etDireccion.getText().toString().trim();
        // Surname and address may be empty.
        if (nombre.length() == 0 || identificacion.length() == 0) {
            Toast.makeText(context, "¡Ingrese nombre e identificación de la factura!", Toast.LENGTH_LONG).show();
            return;
        }
        // referencia and adicionales are the values read at consultation time; inputs edited since
        // then are not read again.
        codigoPago = codigoUnico();
        // Disabled until the payment reply arrives, which stops a second payment of the same
        // consultation; processFinish enables it again.
        btnPagar.setEnabled(false);
        inciarProgress("Pagando...");
        new AsyncCallWS(servicios.this).execute(
                dws.getConsultapago_url(),
                dws.getConsultapago_namespace(),
                dws.getConsultapago_soapaction(),
                dws.getConsultapago_methodname(),
                TAG_PAGO,
                dws.getConsultapago_usuario(), account.getUser() + "",
                dws.getConsultapago_clave(), account.getPassword() + "",
                dws.getConsultapago_referencia(), referencia,
                dws.getConsultapago_codigoproducto(), "" + idServicio,
                dws.getConsultapago_origen(), "APP",
                dws.getConsultapago_cliente(), codigoPago,
                dws.getConsultapago_valor(), valorTotal,
                dws.getConsultapago_nombre(), nombre,
                dws.getConsultapago_apellido(), apellido,
                dws.getConsultapago_identificacion(), identificacion,
                dws.getConsultapago_direccion(), direccion,
                dws.getConsultapago_codigo(), codigoTRX,
                dws.getConsultapago_adicional(), adicionales,
                dws.getAcceso_Token(), account.getToken() + "");
    }

    private void pagarSms() {
        // With no service chosen this check is skipped, and leerCampos reports it.
        if (idServicio != 0 && !orm.ServicioSMS(idServicio)) {
            Toast.makeText(context, "Servicio no disponible por SMS", Toast.LENGTH_LONG).show();
            return;
        }
        if (!leerCampos()) return;
        String valor = txValor.getText().toString().trim();
        double monto;
        // Unparsable text counts as 0 and is rejected like a zero or negative amount.
        try {
            monto = Double.parseDouble(valor);
        } catch (NumberFormatException e) {
            monto = 0;
        }
        if (monto <= 0) {
            Toast.makeText(context, "¡Ingrese el valor a pagar!", Toast.LENGTH_LONG).show();
            return;
        }
        String codigo = codigoUnico();
        // The typed text, not the parsed number, is sent: password "p", service 7, reference
        // "123", value "12.50" and code T give "PAGO p 7 123 12.50 T".
        String sms = "PAGO " + account.getPassword() + " " + idServicio + " " + referencia + " " + valor + " " + codigo;
        SmsManager.getDefault().sendTextMessage(account.getPhone(), null, sms, null, null);
        // No transaction code yet; state 2 leaves the payment to be confirmed later.
        orm.registrarPago(codigo, "", idServicio, referencia, valor, hoy(), 2);
        Toast.makeText(context, "Solicitud Enviada. ¡Espere Respuesta!", Toast.LENGTH_LONG).show();
        txValor.setText("");
        sp_servicios.setSelection(0);
        // Clears the fields and the consultation state at once, without waiting for the spinner
        // listener.
        cargarCampos(0);
    }

    private void limpiarConsulta() {
        // Also re-enables btnPagar, but pagarWeb still refuses until a new consultation sets
        // codigoTRX and valorTotal.
        codigoTRX = "";
        valorTotal = "";
        tvDetalle.setText("");
        etNombre.setText("");
        etApellido.setText("");
        etIdentificacion.setText("");
        etDireccion.setText("");
        ll_resultado.setVisibility(View.GONE);
        btnPagar.setEnabled(true);
    }

    /** A code no other request of this app has used: yyyyMMddHHmmss, moved on if already taken. */
    static synchronized String codigoUnico() {
        // Example: if the clock gives T and T was already handed out, T+1 is returned, and a third
        // call in that second gets T+2. The result can therefore run ahead of the clock and need
        // not be a valid time, since a seconds field of 59 plus 1 gives 60.
        long codigo = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        if (codigo <= ultimoCodigo) codigo = ultimoCodigo + 1;
        ultimoCodigo = codigo;
        return "" + codigo;
    }

    /**
     * Day/month/year, stored as the record date.
     */
    private static String hoy() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    private void inciarProgress(String mensaje) {
        progress.setMessage(mensaje);
        progress.setProgress(0);
        progress.setCancelable(false);
        progress.show();
    }

    /** The text after "campo=" up to the next ';' ("" when absent or empty). */
    private String leer_campo(String cadena, String campo) {
        String res = "";
        try {
            // Example: "A=10.50;B=x" with campo "A" gives "10.50"; a last field with no ';' runs
            // to the end of the text.
            int inicio = cadena.indexOf(campo + "=");
            if (inicio < 0) return "";
            inicio += campo.length() + 1;
            int fin = cadena.indexOf(";", inicio);
            res = fin < 0 ? cadena.substring(inicio) : cadena.substring(inicio, fin);
            // The literal anyType{} in a field is treated as empty.
            if (res.equals("anyType{}")) res = "";
        } catch (Exception e) {
        }
        return res;
    }

    private String mensajeCodigo(String codigo, String mensaje) {
        // The server's message takes precedence; the code's fixed text is only a fallback.
        if (mensaje.length() > 0) return mensaje;
        switch (codigo) {
            case "201": return "Error en la Transaccion";
            case "205": return "Saldo Insuficiente";
            case "210": return "No incluir decimales";
            case "230": return "Valor no permitido";
            case "300": return "Transaccion no existe";
            case "400": return "Datos incorrectos";
            default: return "Error en la consulta";
        }
    }

    private void otpCaducado() {
        Toast.makeText(context, "ERROR OTP CADUCADO, CIERRE SESION Y VUELVA A INGRESAR", Toast.LENGTH_LONG).show();
        // Clearing token, user and password forces a full login.
        account.setToken("");
        account.setUser("");
        account.setPassword("");
        startActivity(new Intent(getApplicationContext(), acceso.class));
    }

    @Override
    public void processFinish(String s, String servicio) {
        // Replies are routed by the tag sent with each call; any other tag is ignored.
        if (servicio.equals(TAG_CONSULTA)) {
            progress.cancel();
            String codigo = leer_campo(s, dws.getConsulta_codigoRespuesta());
            switch (codigo) {
                case "200":
                    // These two values are what pagarWeb requires before paying.
                    codigoTRX = leer_campo(s, dws.getConsulta_codigoTXR());
                    valorTotal = leer_campo(s, dws.getConsulta_valorTotal());
                    String nombres = leer_campo(s, dws.getConsulta_nombres());
                    tvDetalle.setText("Cliente: " + nombres
                            + "\nValor: $" + leer_campo(s, dws.getConsulta_valorsinComision())
                            + "\nComisión: $" + leer_campo(s, dws.getConsulta_valorComision())
                            + "\nTotal a pagar: $" + valorTotal);
                    // Prefills the invoice name with the customer name from the consultation; it
                    // can still be edited.
                    etNombre.setText(nombres);
                    ll_resultado.setVisibility(View.VISIBLE);
                    btnPagar.setEnabled(true);
                    break;
                case "220":
                    otpCaducado();
                    break;
                // Any other code shows the server message or the code's text, and codigoTRX stays
                // empty, so payment remains blocked.
                default:
                    Toast.makeText(context, mensajeCodigo(codigo, leer_campo(s, dws.getConsulta_mensajeRespuesta())),
                            Toast.LENGTH_LONG).show();
            }
        } else if (servicio.equals(TAG_PAGO)) {
            progress.cancel();
            // Re-enabled for every reply, so a failed payment can be retried with the same
            // consultation.
            btnPagar.setEnabled(true);
            String codigo = leer_campo(s, dws.getConsultapago_CodigoRespuesta());
            switch (codigo) {
                case "200":
                    String recibo = leer_campo(s, dws.getConsultapago_Recibo());
                    String trx = leer_campo(s, dws.getConsultapago_codigo());
                    // Falls back to the consultation's transaction code when the reply carries
                    // none.
                    if (trx.length() == 0) trx = codigoTRX;
                    // Recorded as confirmed (1) under codigoPago; the id links the receipt rows,
                    // which are stored with ';' in place of '|'.
                    long id = orm.registrarPago(codigoPago, trx, idServicio, referencia, valorTotal, hoy(), 1);
                    orm.agregarFilas(id, 1, 1, recibo.replace("|", ";"));
                    Toast.makeText(context, "Pago Exitoso", Toast.LENGTH_LONG).show();
                    // Clears codigoTRX and valorTotal so the same consultation cannot be paid
                    // again.
                    limpiarConsulta();
                    Intent in = new Intent(this, PrintTest.class);
                    // '|' separates receipt lines, so each is printed on its own line.
                    in.putExtra("message", recibo.replace("|", "\n"));
                    startActivity(in);
                    break;
                case "205":
                    // Refused for insufficient balance; the consultation is kept so the payment
                    // can be retried.
                    Toast.makeText(context, "Saldo Insuficiente", Toast.LENGTH_LONG).show();
                    break;
                case "220":
                    otpCaducado();
                    break;
                default:
                    Toast.makeText(context, mensajeCodigo(codigo, leer_campo(s, dws.getConsultapago_MensajeRespuesta())),
                            Toast.LENGTH_LONG).show();
            }
        }
    }
}
