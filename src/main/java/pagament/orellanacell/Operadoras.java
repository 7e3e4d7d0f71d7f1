/*
 * Builds a package sale from two spinners and a phone field and sends it either as a SOAP call
 * through AsyncCallWS or as an SMS, depending on AccountData.isWEB. The chosen package name and
 * code live in fields that the package spinner listener sets and that every list reload clears. A
 * WEB sale copies them into the venta fields before the call, because the form is cleared at once
 * and processFinish records the sale only when the reply arrives. The reply's response code picks
 * the message, and a 220 also wipes the stored session and opens the login screen.
 */
package pagament.orellanacell;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Data packages (menu Paquetes). Operator, package and phone number.
 * WEB: the packages of the chosen operator (paquetes(operadora), from the web catalogue), sold
 * with Recarga_Paquete_Datos; a 200 is recorded with its receipt and printed.
 * SMS: all packages downloaded by SMS (paquetes(), they carry no operator); "Actualizar paquetes"
 * downloads them again through Update (campo APAQ); a sale is "codigo clave numero codigoUnico"
 * to the service number, recorded unconfirmed (2). Sales are recorded with fk_Servicios 0 and the
 * package name as value.
 */
public class Operadoras extends AppCompatActivity implements AsyncResponse {

    /**
     * Given to AsyncCallWS as the tag and checked in processFinish, so replies to any other call
     * are ignored.
     */
    private static final String TAG_WS = "Paquetes";
    /**
     * Request code for the Update screen, matched again in onActivityResult.
     */
    static final int ACTUALIZAR_PAQUETES = 1;

    private Spinner sp_operadora, sp_paquete;
    private EditText txNumRecarga;
    private Button btnEnviar, btnActualizar;
    private ImageButton btnRegresar;
    private Context context = this;
    private mapeo orm;
    private conexionws dws;
    private AccountData account;
    private ProgressDialog progress;
    private String[] nombre_operadoras, nombre_paquetes;
    private Map<String, String> paquetes;
    /**
     * Set by the package spinner listener. Both stay empty while position 0 is selected, and
     * enviar refuses to send with an empty or null codigo.
     */
    private String codigo = "", nombrePaquete = "";

    // datos de la venta enviada por WEB, para registrarla cuando llegue la respuesta
    private String ventaCodigoUnico = "", ventaCodigo = "", ventaNumero = "", ventaNombre = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_operadoras);
        orm = new mapeo(this);
        dws = new conexionws();
        account = new AccountData(this);
        progress = new ProgressDialog(this);

        sp_operadora = findViewById(R.id.sp_operadora);
        sp_paquete = findViewById(R.id.sp_paquete);
        txNumRecarga = findViewById(R.id.txNumRecarga);
        btnEnviar = findViewById(R.id.btnpaquete);
        btnActualizar = findViewById(R.id.btnActualizarPaq);
        btnRegresar = findViewById(R.id.btnRegresarpaq);

        btnRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes before opening the menu so this screen does not stay on the back stack.
                finish();
                startActivity(new Intent(getApplicationContext(), menu.class));
            }
        });

        nombre_operadoras = getResources().getStringArray(R.array.operadoras);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, nombre_operadoras);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_operadora.setAdapter(adapter);
        sp_operadora.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getChildAt(0) can be null before the spinner lays out its view. The swallowed
                // exception keeps recoloring from ever blocking the selection logic.
                try {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                } catch (Exception e) {}
                // en SMS los paquetes no tienen operadora: la lista no cambia
                if (account.isWEB()) {
                    // Position 0 counts as the placeholder, so it passes null, which
                    // cargar_paquetes turns into an empty operator name.
                    cargar_paquetes(position != 0 ? nombre_operadoras[position] : null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        if (account.isWEB()) {
            // The refresh button only makes sense in SMS mode, where the list comes from packages
            // downloaded through Update.
            btnActualizar.setVisibility(View.GONE);
        } else {
            btnActualizar.setVisibility(View.VISIBLE);
        }
        // Fills the package spinner before any operator event arrives. The operator spinner's
        // first selection callback may reload it again in WEB mode.
        cargar_paquetes(null);

        btnActualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(Operadoras.this, Update.class);
                in.putExtra("campo", "APAQ");
                // Update's outcome returns to onActivityResult under ACTUALIZAR_PAQUETES.
                startActivityForResult(in, ACTUALIZAR_PAQUETES);
            }
        });

        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any runtime exception raised by enviar is shown as a generic toast instead of
                // closing the screen.
                try {
                    enviar();
                } catch (Exception e) {
                    Toast.makeText(context, "Fallo el envio!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * WEB: the packages of that operator (none but the placeholder while no operator is chosen).
     * SMS: every package downloaded by SMS.
     */
    private void cargar_paquetes(String operadora) {
        if (account.isWEB()) {
            paquetes = orm.paquetes(operadora == null ? "" : operadora);
        } else {
            paquetes = orm.paquetes();
        }
        // Names come out in the map's iteration order, so the spinner order depends on the Map
        // type orm.paquetes returns. That includes which entry sits at position 0, the one treated
        // as the placeholder.
        nombre_paquetes = paquetes.keySet().toArray(new String[0]);
        // Clears the previous choice, because the new adapter may put a different package at the
        // same position.
        codigo = "";
        nombrePaquete = "";
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, nombre_paquetes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_paquete.setAdapter(adapter);
        sp_paquete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                } catch (Exception e) {}
                // The length check guards against a position that no longer fits after the list is
                // replaced. Position 0 is never sold.
                if (position != 0 && position < nombre_paquetes.length) {
                    nombrePaquete = nombre_paquetes[position];
                    // Returns null when the map has no such key; enviar's null test catches that
                    // case.
                    codigo = paquetes.get(nombrePaquete);
                } else {
                    nombrePaquete = "";
                    codigo = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    private void enviar() {
        String numero = txNumRecarga.getText().toString().trim();
        // Validation runs before anything is sent or recorded. A blank number or no chosen package
        // only shows a toast.
        if (codigo == null || codigo.length() == 0 || numero.length() == 0) {
            Toast.makeText(context, "¡No Se Aceptan Campos Vacios!", Toast.LENGTH_LONG).show();
            return;
        }
        String clave = account.getPassword();
        // This yyyyMMddHHmmss timestamp is the sale's unique code in both modes. It goes in the
        // client field of the SOAP call and as the last word of the SMS.
        String codigoUnico = getCurrentTimeStamp();

        if (account.isWEB()) {
            ventaCodigoUnico = codigoUnico;
            ventaCodigo = codigo;
            ventaNumero = numero;
            ventaNombre = nombrePaquete;
            inciarProgress("Enviando Solicitud...");
            AsyncCallWS task = new AsyncCallWS(Operadoras.this);
            // Values after the tag are name/value pairs for the request elements. Concatenating
            // with "" turns a null value into the text "null" instead of throwing.
            task.execute(dws.getPaquetes_url(),
                    dws.getPaquetes_namespace(),
                    dws.getPaquetes_soapaction(),
                    dws.getPaquetes_methodname(),
                    TAG_WS,
                    dws.getPaquetes_codigoproducto(), codigo + "",
                    dws.getPaquetes_usuario(), account.getUser() + "",
                    dws.getPaquetes_clave(), clave + "",
                    dws.getPaquetes_refencia(), numero + "",
                    dws.getPaquetes_origen(), "APP",
                    dws.getPaquetes_cliente(), codigoUnico + "",
                    dws.getAcceso_Token(), account.getToken() + "");
        } else {
            String sms = codigo + " " + clave + " " + numero + " " + codigoUnico;
            SmsManager smsManager = SmsManager.getDefault();
            // Sent with no sent or delivery intents, so the outcome of the send is not observed
            // and the sale is recorded either way.
            smsManager.sendTextMessage(account.getPhone(), null, sms, null, null);
            // sin confirmar: ConsultarPagos la vuelve a pedir con RECCNS y el codigo unico
            orm.registrarPago(codigoUnico, codigo, 0, numero, nombrePaquete, getFechaHoy(), 2);
            showToast("Solicitud Enviada. ¡Espere Respuesta!");
        }

        txNumRecarga.setText("");
        // When the selection actually changes, the package listener fires and clears codigo and
        // nombrePaquete, so a second tap cannot resend the same sale.
        sp_paquete.setSelection(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including the user leaving Update, is reported as a
        // timeout.
        if (requestCode == ACTUALIZAR_PAQUETES) {
            if (resultCode == Activity.RESULT_OK) {
                cargar_paquetes(null);
                showToast("Paquetes actualizados");
            } else {
                Toast.makeText(getApplicationContext(), "ERROR TIEMPO DE ESPERA SUPERADO", Toast.LENGTH_LONG).show();
            }
        }
    }

    private String getCurrentTimeStamp() {
        // Formatted in the device's default time zone, to the second.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private String getFechaHoy() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    private void inciarProgress(String mensaje) {
        progress.setMessage(mensaje);
        progress.setProgress(0);
        progress.setCancelable(false);
        progress.show();
    }

    private void showToast(String mensaje) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, findViewById(R.id.toast_layout_root));

        TextView textToast = layout.findViewById(R.id.text);
        textToast.setText(mensaje);

        final Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Splits the "name=value; " text from AsyncCallWS on campo (taken as a regular expression),
     * keeps what follows the first match up to the next ';', and strips '='. For campo X and text
     * "anyType{X=200; Y=a; }" it yields "200". If campo is absent, b[1] throws and the result is
     * "".
     */
    private String leer_campo(String cadena, String campo) {
        String res = "";
        try {
            String[] b = cadena.split(campo);
            b = b[1].split(";");
            res = b[0].replace("=", "");
        } catch (Exception e) {}
        return res;
    }

    /** Records the confirmed sale with its receipt and sends the receipt to the printer. */
    private void registrarEImprimir(String recibo) {
        // The id returned by registrarPago links the receipt rows stored by agregarFilas. The
        // receipt's '|' separators are stored as ';' and printed as line breaks.
        long id = orm.registrarPago(ventaCodigoUnico, ventaCodigo, 0, ventaNumero, ventaNombre, getFechaHoy(), 1);
        orm.agregarFilas(id, 1, 1, recibo.replace("|", ";"));
        Intent in = new Intent(this, PrintTest.class);
        in.putExtra("message", recibo.replace("|", "\n"));
        startActivity(in);
    }

    @Override
    public void processFinish(String s, String servicio) {
        // Replies tagged for any other call are dropped before the progress dialog is touched.
        if (!servicio.equals(TAG_WS)) return;
        Log.v("LLega...", s);
        progress.cancel();
        // An "Error: " reply from AsyncCallWS holds no such field. It yields an empty code and
        // falls to the default message.
        String codRespuesta = leer_campo(s, dws.getPaquetes_CodigoRespuesta());
        switch (codRespuesta) {
            case "200": // TRX exitosa
                showToast("Recarga Exitosa");
                // The receipt is read with the same field name used for top-up replies.
                registrarEImprimir(leer_campo(s, dws.getRecargas_Recibo()));
                break;
            case "201":
                showToast("Error en la Transaccion");
                break;
            case "205":
                showToast("Saldo Insuficiente");
                break;
            case "210":
                showToast("No incluir decimales");
                break;
            case "220":
                showToast("ERROR OTP CADUCADO, CIERRE SESION Y VUELVA A INGRESAR");
                // Clears the stored session so the login screen starts empty. This activity is not
                // finished, so going back returns here.
                account.setToken("");
                account.setUser("");
                account.setPassword("");
                startActivity(new Intent(getApplicationContext(), acceso.class));
                break;
            case "230":
                showToast("Valor no permitido");
                break;
            case "300":
                showToast("Transaccion no existe");
                break;
            case "400":
                showToast("Datos incorrectos");
                break;
            default:
                showToast("Error");
                break;
        }
    }
}
