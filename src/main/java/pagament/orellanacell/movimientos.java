/*
 * Lists the agent's latest movements in a single ListView backed by filas. In web mode onCreate
 * starts the ConsultarUltimasTRX call, and processFinish rebuilds filas from the reply. In SMS
 * mode onCreate registers a receiver for incoming SMS, processReceive appends each body from the
 * service number, and onDestroy unregisters it. An expired session in the web reply clears the
 * stored credentials and opens the login screen.
 */
package pagament.orellanacell;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The agent's last movements. WEB: ConsultarUltimasTRX, its rows (through Soap2Json) in the list.
 * SMS: the menu has already sent the request; each reply from the service number is added to the
 * list as it arrives.
 */
public class movimientos extends AppCompatActivity implements AsyncResponse {

    private static final String TAG_MOVIMIENTOS = "ConsultarUltimasTRX";

    private AccountData account;
    private conexionws dws;
    private ProgressDialog progress;
    private TextView tvEstado;
    /**
     * Backing list of the adapter, which shows its contents directly; the ListView redraws when
     * notifyDataSetChanged is called.
     */
    private final List<String> filas = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Set only in SMS mode once registered and null otherwise, which onDestroy uses to skip
     * unregistering.
     */
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movimientos);
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
        account = new AccountData(this);
        progress = new ProgressDialog(this);
        tvEstado = findViewById(R.id.tvEstadoMov);
        ListView lista = findViewById(R.id.lv_movimientos);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, filas);
        lista.setAdapter(adapter);

        findViewById(R.id.btnRegresarmov).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(new Intent(getApplicationContext(), menu.class));
            }
        });

        if (account.isWEB()) {
            progress.setMessage("Consultando...");
            progress.setCancelable(false);
            progress.show();
            new AsyncCallWS(movimientos.this).execute(
                    dws.getMovimientos_url(),
                    dws.getMovimientos_namespane(),
                    dws.getMovimientos_soapaction(),
                    dws.getMovimientos_methodname(),
                    TAG_MOVIMIENTOS,
                    dws.getMovimientos_usuario(), account.getUser() + "",
                    dws.getMovimientos_clave(), account.getPassword() + "",
                    dws.getAcceso_Token(), account.getToken() + "");
        } else {
            tvEstado.setText("Consulta Enviada. ¡Espere Respuesta!");
            // If registration fails the receiver stays null, so onDestroy has nothing to
            // unregister and no replies are listed.
            try {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        processReceive(intent);
                    }
                };
                registerReceiver(receiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
            } catch (Exception e) {
                receiver = null;
            }
        }
    }

    /** Adds each message from the service number to the list. */
    private void processReceive(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        // Standard SMS_RECEIVED extras: the raw PDUs and, where given, their format; without a
        // format the single-argument createFromPdu is used.
        Object[] pdus = (Object[]) bundle.get("pdus");
        if (pdus == null) return;
        String formato = bundle.getString("format");
        String phone = account.getPhone();
        for (Object pdu : pdus) {
            SmsMessage sms = formato == null ? SmsMessage.createFromPdu((byte[]) pdu)
                    : SmsMessage.createFromPdu((byte[]) pdu, formato);
            if (sms == null) continue;
            String sender = sms.getOriginatingAddress();
            // An empty stored phone is skipped, since phone.substring(1) would throw on it.
            if (sender == null || phone.length() == 0) continue;
            // Matching the number without its first character lets, for example, a stored "0123"
            // match a sender "+9123" through "123".
            if (sender.contains(phone) || sender.contains(phone.substring(1))) {
                filas.add(sms.getMessageBody());
                adapter.notifyDataSetChanged();
                tvEstado.setText("Últimos movimientos");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
            }
            receiver = null;
        }
    }

    /**
     * Returns the text after "campo=" up to the next ';' or the end: "A=220;X=1" with campo "A"
     * gives "220". An absent field gives "".
     */
    private String leer_campo(String cadena, String campo) {
        String res = "";
        try {
            int inicio = cadena.indexOf(campo + "=");
            if (inicio < 0) return "";
            inicio += campo.length() + 1;
            int fin = cadena.indexOf(";", inicio);
            res = fin < 0 ? cadena.substring(inicio) : cadena.substring(inicio, fin);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Clears token, user and password so the next login starts over, then opens the login screen.
     */
    private void otpCaducado() {
        Toast.makeText(getApplicationContext(), "ERROR OTP CADUCADO, CIERRE SESION Y VUELVA A INGRESAR", Toast.LENGTH_LONG).show();
        account.setToken("");
        account.setUser("");
        account.setPassword("");
        startActivity(new Intent(getApplicationContext(), acceso.class));
    }

    @Override
    public void processFinish(String text, String servicio) {
        if (!servicio.equals(TAG_MOVIMIENTOS)) return;
        progress.cancel();
        // Each reply replaces the list rather than adding to it.
        filas.clear();
        try {
            // Soap2Json turns the SOAP text into a JSON array of rows; a parse failure is logged
            // and leaves whatever rows were already added.
            JSONArray rows = new JSONArray(new Soap2Json(text).convert());
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // A 220 code in any row stops processing at once and logs out.
                if (row.optString(dws.getMovimientos_CodigoRespuesta()).equals("220")) {
                    otpCaducado();
                    return;
                }
                // Rows without a date field are left out.
                if (!row.has(dws.getMovimientos_Fecha())) continue;
                // Two lines per movement: date and time, then reference, value and state.
                filas.add(row.optString(dws.getMovimientos_Fecha()) + " " + row.optString(dws.getMovimientos_Hora())
                        + "\n" + row.optString(dws.getMovimientos_Referencia())
                        + "  $" + row.optString(dws.getMovimientos_Valor())
                        + "  " + row.optString(dws.getMovimientos_Estado()));
            }
        } catch (Exception e) {
            Log.e("movimientos", "respuesta", e);
        }
        // a reply that carries no data set at all (for example an expired session)
        if (filas.isEmpty() && leer_campo(text, dws.getMovimientos_CodigoRespuesta()).equals("220")) {
            otpCaducado();
            return;
        }
        adapter.notifyDataSetChanged();
        // An empty list after a successful parse means the reply had no rows with a date.
        tvEstado.setText(filas.isEmpty() ? "No hay movimientos" : "Últimos movimientos");
    }
}
