/*
 * Sells game codes. The game spinner is filled once from the local catalogue. Choosing a game
 * resets the value spinner and reloads it for that game, and choosing a value stores its product
 * code in codigo and its name in tvTitulo. enviar needs both plus a reference, then either calls
 * the web service, whose reply comes back through processFinish, or sends an SMS to the service
 * number. Either way the form is reset, and AccountData.isWEB decides the mode on each send.
 */
package pagament.orellanacell;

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
 * Game codes (menu juegos). The game spinner comes from getjuegosnombre (game -> label of its
 * reference field, shown as the reference label and hint), the value spinner from
 * getJuegosValores (product name -> product code). WEB sells with Recarga_Paquete_Datos, SMS sends
 * "codigo clave referencia" to the service number. Game sales are not recorded.
 */
public class juegos extends AppCompatActivity implements AsyncResponse {

    /**
     * Passed with the web call as its tag; processFinish drops any reply whose servicio differs
     * from it.
     */
    private static final String TAG_WS = "Juegos";
    /**
     * Shown in tvTitulo while no value is chosen, and enviar refuses to send while the title
     * equals it.
     */
    private static final String SIN_PRODUCTO = "PRODUCTOS SELECCIONADO";

    private EditText txNumRecarga, et_etiqueta;
    private TextView tvTitulo;
    private Button btn_enviar;
    private ImageButton btnRegresarpaq;
    /**
     * Product code of the chosen value; "" means none, and cargarCodigo never leaves it null.
     */
    private String codigo = "";
    private Context context = this;
    private mapeo orm;
    /**
     * For the game spinner, game name to reference label; for the current game, value name to
     * product code.
     */
    private Map<String, String> juegosnombre;
    private Map<String, String> juegosvalores;
    private ProgressDialog progress;
    private Spinner sp_juegos, sp_valores;
    /**
     * Keys of the two maps in spinner order, so a spinner position p leads back into its map
     * through nombre_juegos[p] or nombre_valores[p].
     */
    private String nombre_juegos[], nombre_valores[];
    private conexionws dws;
    private AccountData account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_juegos);
        orm = new mapeo(this);
        dws = new conexionws();
        progress = new ProgressDialog(this);
        account = new AccountData(this);
        sp_juegos = findViewById(R.id.sp_producto);
        sp_valores = findViewById(R.id.sp_valor);
        btn_enviar = findViewById(R.id.btnpaquete);
        tvTitulo = findViewById(R.id.txpaqselect);
        txNumRecarga = findViewById(R.id.txNumRecarga);
        et_etiqueta = findViewById(R.id.et_etiqueta);
        btnRegresarpaq = findViewById(R.id.btnRegresarpaq);
        btnRegresarpaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(new Intent(getApplicationContext(), menu.class));
            }
        });

        // Any exception while sending becomes a toast instead of closing the screen.
        btn_enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    enviar();
                } catch (Exception e) {
                    Toast.makeText(context, "Fallo el envio!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        juegosnombre = orm.getjuegosnombre();
        // The keys become the spinner items in whatever order the map returns them, and position 0
        // is treated as no game.
        nombre_juegos = juegosnombre.keySet().toArray(new String[0]);
        ArrayAdapter<String> adapterjuegos = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, nombre_juegos);
        adapterjuegos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_juegos.setAdapter(adapterjuegos);
        sp_juegos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Clears the previous game's values and code and restores the default label before
                // this game's own label is applied.
                limpiarjuegos();
                et_etiqueta.setText("Referencia");
                txNumRecarga.setHint("Referencia");
                // Colours the selected item's text black; a missing or non-text child is ignored.
                try {
                    ((TextView) arg0.getChildAt(0)).setTextColor(Color.BLACK);
                } catch (Exception e) {}
                if (arg2 != 0) {
                    String etiqueta = juegosnombre.get(nombre_juegos[arg2]);
                    // An empty or missing label keeps the default "Referencia".
                    if (etiqueta != null && etiqueta.length() > 0) {
                        et_etiqueta.setText(etiqueta);
                        txNumRecarga.setHint(etiqueta);
                    }
                    cargar_valores(nombre_juegos[arg2]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });
    }

    private void enviar() {
        String referencia = txNumRecarga.getText().toString().trim();
        // The title check matters after a send: the title is reset to SIN_PRODUCTO there, so a
        // repeat send is blocked until a value is picked again, even though codigo may still hold
        // the old code.
        if (codigo.length() == 0 || tvTitulo.getText().toString().equals(SIN_PRODUCTO) || referencia.length() == 0) {
            Toast.makeText(context, "¡No Se Aceptan Campos Vacios!", Toast.LENGTH_LONG).show();
            return;
        }
        String password = account.getPassword();
        if (account.isWEB()) {
            inciarProgress("Enviando Solicitud...");
            // The call runs asynchronously; the progress dialog stays up, not cancelable, until
            // processFinish cancels it.
            AsyncCallWS task = new AsyncCallWS(juegos.this);
            // After the five fixed arguments (url, namespace, action, method, tag) come parameter
            // name and value pairs; the client value is the send time as 14 digits.
            task.execute(dws.getPaquetes_url(),
                    dws.getPaquetes_namespace(),
                    dws.getPaquetes_soapaction(),
                    dws.getPaquetes_methodname(),
                    TAG_WS,
                    dws.getPaquetes_codigoproducto(), codigo + "",
                    dws.getPaquetes_usuario(), account.getUser() + "",
                    dws.getPaquetes_clave(), password + "",
                    dws.getPaquetes_refencia(), referencia + "",
                    dws.getPaquetes_origen(), "APP",
                    dws.getPaquetes_cliente(), getCurrentTimeStamp() + "",
                    dws.getAcceso_Token(), account.getToken() + "");
        } else {
            // Example: code "X1", password "p" and reference "123" give the text "X1 p 123".
            String sms = codigo + " " + password + " " + referencia;
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(account.getPhone(), null, sms, null, null);
            showToast("Solicitud Enviada. ¡Espere Respuesta!");
        }

        // Runs in both modes right after sending, not after the reply, so the form is already
        // empty while the web call is pending.
        txNumRecarga.setText("");
        tvTitulo.setText(SIN_PRODUCTO);
        sp_juegos.setSelection(0);
    }

    /**
     * yyyyMMddHHmmss: year, month, day, hour from 0 to 23, minute and second as 14 digits with no
     * separators; two sends in the same second get the same value.
     */
    private String getCurrentTimeStamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private void inciarProgress(String mensaje) {
        progress.setMessage(mensaje);
        progress.setProgress(0);
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * Replaces both the map and the key array before the listener is set, so lookups by position
     * use the current game's values.
     */
    private void cargar_valores(String juego) {
        juegosvalores = orm.getJuegosValores(juego);
        nombre_valores = juegosvalores.keySet().toArray(new String[0]);

        ArrayAdapter<String> adapterapp = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, nombre_valores);
        adapterapp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_valores.setAdapter(adapterapp);
        sp_valores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    ((TextView) arg0.getChildAt(0)).setTextColor(Color.BLACK);
                } catch (Exception e) {}
                // Position 0 is treated as no value and clears the code.
                if (arg2 != 0) {
                    cargarCodigo(juegosvalores.get(nombre_valores[arg2]), nombre_valores[arg2]);
                    return;
                }
                cargarCodigo(null, SIN_PRODUCTO);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });
    }

    private void cargarCodigo(String codigoProducto, String nombre) {
        tvTitulo.setText(nombre);
        codigo = codigoProducto == null ? "" : codigoProducto;
    }

    /**
     * Removing the adapter leaves the value spinner empty until cargar_valores gives it the new
     * game's values.
     */
    private void limpiarjuegos() {
        sp_valores.setAdapter(null);
        cargarCodigo(null, SIN_PRODUCTO);
    }

    /**
     * Inflates the app's toast layout and shows it centred vertically for the long duration.
     */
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
     * Reads the value of campo from a reply such as "A=200;B=x". split treats campo as a regular
     * expression; the part after its first match is cut at the first ';' and every '=' is removed,
     * so campo "A" gives "200". When campo is absent, b has one element, b[1] throws, and "" is
     * returned.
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

    @Override
    public void processFinish(String s, String servicio) {
        // Replies to other calls are ignored.
        if (!servicio.equals(TAG_WS)) return;
        Log.v("LLega...", s);
        progress.cancel();
        // An absent code reads as "" and falls to the default case.
        String codRespuesta = leer_campo(s, dws.getPaquetes_CodigoRespuesta());
        switch (codRespuesta) {
            case "200": // TRX exitosa
                showToast("Recarga Exitosa");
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
                // Expired session: the stored token, user and password are cleared and the login
                // screen is opened.
                showToast("ERROR OTP CADUCADO, CIERRE SESION Y VUELVA A INGRESAR");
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
