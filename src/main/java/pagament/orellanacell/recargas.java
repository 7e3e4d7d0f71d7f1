/*
 * Sells phone top-ups. onCreate fills the operator spinner from a string-array resource, with
 * position 0 meaning none. enviar validates the form, looks up the operator's code in the local
 * catalogue, and sends by web service or SMS according to AccountData.isWEB. A web send keeps the
 * sale's data in the venta fields until processFinish gets the reply, and a 200 reply passes the
 * receipt to registrarEImprimir, which records it and opens PrintTest. The form is reset as soon
 * as a request is sent.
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

/**
 * Top-ups (menu Recargas). The agent picks an operator, types the phone number and the value and
 * sends: WEB calls Recargas (operator code set alterna=true) and prints the receipt of a 200
 * reply; SMS sends "codigo clave numero valor codigoUnico" (code set false) to the service number.
 * Every sale is recorded in pagos with fk_Servicios -1: confirmed with its receipt rows in WEB,
 * unconfirmed (2) by SMS so that ConsultarPagos can ask for it later with RECCNS.
 */
public class recargas extends AppCompatActivity implements AsyncResponse {

    private static final String TAG_WS = "Recargas";

    private Spinner sp_operadora;
    private EditText txNumRecarga, txValorRecarga;
    private Button btnRecargar;
    private ImageButton btnRegresar;
    private Context context = this;
    private mapeo orm;
    private conexionws dws;
    private AccountData account;
    private ProgressDialog progress;
    private String[] nombre_operadoras;
    /**
     * Name of the chosen operator; "" while the first spinner entry is selected, which enviar
     * rejects.
     */
    private String operadora = "";

    // datos de la venta enviada por WEB, para registrarla cuando llegue la respuesta
    private String ventaCodigoUnico = "", ventaCodigo = "", ventaNumero = "", ventaValor = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_recargas);
        orm = new mapeo(this);
        dws = new conexionws();
        account = new AccountData(this);
        progress = new ProgressDialog(this);

        sp_operadora = findViewById(R.id.sp_operadora);
        txNumRecarga = findViewById(R.id.txNumRecarga);
        txValorRecarga = findViewById(R.id.txValorRecarga);
        btnRecargar = findViewById(R.id.btnRecargar);
        btnRegresar = findViewById(R.id.btnRegresarrec);

        btnRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(new Intent(getApplicationContext(), menu.class));
            }
        });

        // The first array entry is treated as the placeholder, never as an operator.
        nombre_operadoras = getResources().getStringArray(R.array.operadoras);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, nombre_operadoras);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_operadora.setAdapter(adapter);
        sp_operadora.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                } catch (Exception e) {}
                // Position 0 maps to "", so enviar reports empty fields.
                operadora = position != 0 ? nombre_operadoras[position] : "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Any exception while sending becomes a toast instead of closing the screen.
        btnRecargar.setOnClickListener(new View.OnClickListener() {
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
    }

    private void enviar() {
        String numero = txNumRecarga.getText().toString().trim();
        String valor = txValorRecarga.getText().toString().trim();
        if (operadora.length() == 0 || numero.length() == 0 || valor.length() == 0) {
            Toast.makeText(context, "¡No Se Aceptan Campos Vacios!", Toast.LENGTH_LONG).show();
            return;
        }
        String clave = account.getPassword();
        // One code per sale, used three ways: as the web client code or the last SMS word, and as
        // the record's unique code.
        String codigoUnico = getCurrentTimeStamp();

        if (account.isWEB()) {
            // Only one web sale is held at a time: a second send before the reply overwrites these
            // values, and the reply is recorded with whatever they hold then.
            ventaCodigoUnico = codigoUnico;
            // true picks the code set used by the web service; the SMS branch asks with false for
            // the other set.
            ventaCodigo = orm.obtenerIdOperadora(operadora, true);
            ventaNumero = numero;
            ventaValor = valor;
            inciarProgress("Enviando Solicitud...");
            AsyncCallWS task = new AsyncCallWS(recargas.this);
            // After url, namespace, action, method and tag come parameter name and value pairs;
            // TAG_WS is the tag processFinish checks.
            task.execute(dws.getRecargas_url(),
                    dws.getRecargas_namespace(),
                    dws.getRecargas_soapaction(),
                    dws.getRecargas_methodname(),
                    TAG_WS,
                    dws.getRecargas_operadora(), ventaCodigo + "",
                    dws.getRecargas_usuario(), account.getUser() + "",
                    dws.getRecargas_clave(), clave + "",
                    dws.getRecargas_refencia(), numero + "",
                    dws.getRecargas_valorrecarga(), valor + "",
                    dws.getRecargas_origen(), "APP",
                    dws.getRecargas_cliente(), codigoUnico + "",
                    dws.getAcceso_Token(), account.getToken() + "");
        } else {
            String codigo = orm.obtenerIdOperadora(operadora, false);
            // Example: code "R1", password "p", number "0123", value "5" and a 14-digit code T
            // give "R1 p 0123 5 T".
            String sms = codigo + " " + clave + " " + numero + " " + valor + " " + codigoUnico;
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(account.getPhone(), null, sms, null, null);
            // sin confirmar: ConsultarPagos la vuelve a pedir con RECCNS y el codigo unico
            orm.registrarPago(codigoUnico, codigo, -1, numero, valor, getFechaHoy(), 2);
            showToast("Solicitud Enviada. ¡Espere Respuesta!");
        }

        // Cleared right after sending in both modes, not after the reply; meanwhile the web sale's
        // data lives in the venta fields.
        txNumRecarga.setText("");
        txValorRecarga.setText("");
        sp_operadora.setSelection(0);
    }

    /**
     * yyyyMMddHHmmss as 14 digits; two sends within the same second get the same value.
     */
    private String getCurrentTimeStamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * Day/month/year, stored as the record date.
     */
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
     * For "A=200;B=x" and campo "A", split (campo is a regular expression) leaves "=200;B=x" after
     * the match; cutting at ';' and removing '=' gives "200". An absent campo makes b[1] throw,
     * and "" is returned. Every '=' is removed, including any inside the value.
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
        // Stored as confirmed (1) from the venta fields of the pending sale; the returned id links
        // the receipt rows to it.
        long id = orm.registrarPago(ventaCodigoUnico, ventaCodigo, -1, ventaNumero, ventaValor, getFechaHoy(), 1);
        // '|' separates receipt lines in the reply. They are stored joined by ';' and printed one
        // per line, so "A|B" is stored as "A;B" and printed as "A" then "B".
        orm.agregarFilas(id, 1, 1, recibo.replace("|", ";"));
        Intent in = new Intent(this, PrintTest.class);
        in.putExtra("message", recibo.replace("|", "\n"));
        startActivity(in);
    }

    @Override
    public void processFinish(String s, String servicio) {
        // Replies to other calls are ignored.
        if (!servicio.equals(TAG_WS)) return;
        Log.v("LLega...", s);
        progress.cancel();
        // An absent code reads as "" and goes to the default case.
        String codRespuesta = leer_campo(s, dws.getRecargas_CodigoRespuesta());
        switch (codRespuesta) {
            case "200": // TRX exitosa
                showToast("Recarga Exitosa");
                // An absent receipt field gives "", and the sale is still recorded, with an empty
                // receipt.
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
                // Expired session: credentials are cleared and the login screen opened, and
                // nothing is recorded.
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
