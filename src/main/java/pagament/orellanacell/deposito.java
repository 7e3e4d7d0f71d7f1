/*
 * Screen for reporting a bank deposit: the user picks a bank and enters a deposit number, amount
 * and date, and the report goes either to a SOAP web service or out as an SMS, depending on the
 * account's WEB flag. Banks come from mapeo as a name-to-code map, and the chosen code stays in
 * idBanco until a send clears it. A receiver registered at runtime shows SMS replies from the
 * account's configured number in a dialog. Web replies come back through processFinish, which
 * reads the response code out of the result text and shows a matching message. The receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package pagament.orellanacell;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class deposito extends AppCompatActivity implements AsyncResponse {
    private TextView txfecha;
    private Spinner opciones;
    private EditText txMonto, txNdeposito;
    private mapeo orm;
    /**
     * Code of the chosen bank from the ObtenerBancos map; an empty value means no bank is chosen
     * and blocks sending.
     */
    private String idBanco;
    private BroadcastReceiver receiver;
    private conexionws dws;
    /**
     * Account password, read once in onCreate and used in both the SMS text and the web request.
     */
    private String Clave;

    private AccountData adata;
    private ProgressDialog progress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // requestWindowFeature must run before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Oculta el titulo
        // Orientacion vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_deposito);

        Button btnDeposito = findViewById(R.id.btnDeposito);
        ImageButton btnRegresardep = findViewById(R.id.btnRegresardep);
        txfecha = findViewById(R.id.txfecha);
        opciones = findViewById(R.id.sp01);


        adata= new AccountData(this);
        dws = new conexionws();
        Clave=adata.getPassword();
        this.getSupportActionBar().hide();
        //Inicia progress Dialog
        progress = new ProgressDialog(this);

        txfecha.setText(getCurrentTimeStamp());
        orm = new mapeo(this);

        Map<String, String> Mp = orm.ObtenerBancos();
        // Spinner entries are the map's keys; the selection listener treats position 0 as the
        // no-bank entry, so the key at that position is never mapped to a code.
        final String[] bancos = Mp.keySet().toArray(new String[0]);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, bancos);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); //Opcional para presentar el array en un tipo lista.


        opciones.setAdapter(adapter);


        try {
            // Registered at runtime, so SMS replies reach this screen only while it exists; a
            // failure to register is swallowed, and the screen then works without showing replies.
            IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    processReceive(context, intent);
                }
            };

            registerReceiver(receiver, intentFilter);
        }catch (Exception e){

        }


        txfecha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePickerDialog(txfecha);
            }
        });
        opciones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                try {
                    // The cast is wrapped in try because the first child may be missing or not a
                    // TextView; any failure only skips the recoloring.
                    TextView t = (TextView) parent.getChildAt(0);
                    t.setTextColor(Color.BLACK);
                } catch (Exception e) {

                }
                // Example: picking the entry at pos 2 looks up bancos[2] in the map and stores its
                // code, and going back to entry 0 resets idBanco to empty.
                if (pos != 0) {
                    String i = bancos[pos];
                    idBanco = Mp.get(i);


                } else {
                    idBanco = "";

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnDeposito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    txMonto = findViewById(R.id.txMonto);
                    txNdeposito = findViewById(R.id.txNdeposito);
                    // All inputs are read and the SMS text is assembled before any validation, so
                    // these steps run even when the web path is taken.
                    String Date = txfecha.getText().toString();
                    String Ndeposito = txNdeposito.getText().toString();
                    String Monto = txMonto.getText().toString();
                    String phone = adata.getPhone();


                    String parametro = getResources().getString(R.string.PARAMETRO_DEPOSITO);
                    // Expects dd/MM/yyyy, as produced by getCurrentTimeStamp or the date picker; a
                    // text without two slashes makes fecha[2] throw, which lands in the catch
                    // below with the generic failure toast.
                    String[] fecha = Date.split("/");
                    // SMS layout: parameter, password, bank code, deposit number, amount and the
                    // date as ddMMyyyy, all separated by single spaces.
                    String msg_sms = parametro + " " + Clave + " " + idBanco + " " + Ndeposito + " " + Monto + " " + fecha[0] + fecha[1] + fecha[2];


                    if (idBanco.length() != 0) {
                        if (!Ndeposito.equals("")) {
                            // A non-numeric amount makes parseFloat throw, which also ends in the
                            // catch; a zero or negative amount gets the amount prompt instead.
                            if (!Monto.equals("") && Float.parseFloat(Monto) > 0) {
                                if (!Date.equals("")) {

                                    if (adata.isWEB()) {
                                        inciarProgress("Enviando...");

                                        // The task receives the service address, namespace, action
                                        // and method, then the label RegistrarDeposito that
                                        // processFinish matches on, then name/value pairs; the
                                        // date is reordered from dd/MM/yyyy to yyyy-MM-dd for the
                                        // service.
                                        AsyncCallWS task = new AsyncCallWS(deposito.this);
                                        task.execute(dws.getDeposito_url(), dws.getDeposito_namespace(), dws.getDeposito_soapaction(), dws.getDeposito_methodname(), "RegistrarDeposito", dws.getDeposito_usuario(), adata.getUser() + "", dws.getDeposito_clave(), Clave + "", dws.getDeposito_codigo(), idBanco + "", dws.getDeposito_fecha(), fecha[2] + "-" + fecha[1] + "-" + fecha[0], dws.getDeposito_numero(), Ndeposito + "", dws.getDeposito_valor(), Monto + "",dws.getAcceso_Token(),adata.getToken()+"");
                                    } else {
                                        showToast("Deposito, Realizado. ¡Espere Respuesta!");
                                        // The SMS path has no result callback; any reply arrives
                                        // through the receiver and processReceive.
                                        SmsManager smsManager = SmsManager.getDefault();
                                        smsManager.sendTextMessage(phone, null, msg_sms, null, null);
                                    }

                                    // Inputs and bank choice are cleared right after dispatch in
                                    // both paths, before any web reply arrives.
                                    txMonto.setText("");
                                    txNdeposito.setText("");
                                    opciones.setSelection(0);
                                    idBanco="";
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "¡Ingrese el monto a depositar!", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "¡Ingrese numero de deposito!", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "¡Selecione el banco y numero de cuenta!", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Fallo el envio!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        });

        btnRegresardep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is finished before menu is opened, so it is no longer on the back
                // stack.
                finish();
                Intent in = new Intent(deposito.this, menu.class);
                startActivity(in);

            }
        });
    }

    private void showDatePickerDialog(final TextView editText) {
        DatePickerFragment newFragment = DatePickerFragment.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based, hence month + 1; twoDigits pads each part so
                // the text matches the dd/MM/yyyy form that the send button splits.
                final String selectedDate = twoDigits(day) + "/" + twoDigits(month + 1) + "/" + year;
                editText.setText(selectedDate);

            }
        });

        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    public static String getCurrentTimeStamp() {
        // Uses the device's default locale and time zone; this is the format the send button
        // parses.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    private void inciarProgress(String texto) {
        // The dialog cannot be cancelled by the user, so it stays up until processFinish cancels
        // it.
        progress.setMessage(texto);
        progress.setProgress(0);
        progress.setCancelable(false);
        progress.show();
    }

    private String twoDigits(int n) {
        // Example: 7 gives 07, and 12 stays 12.
        return (n <= 9) ? ("0" + n) : String.valueOf(n);
    }

    private void processReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            // Each PDU in the broadcast is decoded and checked on its own, so a reply split into
            // several parts shows as several dialogs.
            Object pdus[] = (Object[]) bundle.get("pdus");
            for (int i = 0; i < pdus.length; i++) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
                String sender = smsMessage.getOriginatingAddress();
                String msg = smsMessage.getMessageBody().toString();
                String phone = adata.getPhone();
                // The sender is accepted when its address contains the stored number, either whole
                // or without its first character, so it still matches when the sender's form lacks
                // or changes that leading character.
                if(sender.contains(phone) || sender.contains(phone.substring(1))){
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(msg+"")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(receiver);
    }

    private void showToast(String msg) {
        // Inflates the custom toast layout and shows it centered vertically for the long duration.
        View v = getLayoutInflater().inflate(R.layout.toast, findViewById(R.id.toast_layout_root));
        TextView text = v.findViewById(R.id.text);
        text.setText(msg);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);
        toast.show();
    }

    /**
     * Takes one field out of a flat key=value; response: splits on llave, read as a regular
     * expression, keeps the text after its first match up to the next semicolon, and strips any
     * '='. Example: 'codigo=200;msg=OK;' with llave 'codigo' gives '=200', then '200'. Any
     * failure, such as a missing key or null input, returns an empty string.
     */
    private String leer_campo(String recibido,String llave){
        String r="";
        try {
            String[] rec=recibido.split(llave);
            String[] r2=rec[1].split(";");
            r=r2[0].replace("=","");
        }catch (Exception e){

        }
        return r;
    }

    @Override
    public void processFinish(String result,String URL_METHODNAME) {
        if (URL_METHODNAME.equals("RegistrarDeposito")) {
            // Closes the dialog opened before the request, whatever the result.
            progress.cancel();
            // An empty or unknown code falls to the default branch and shows the generic error.
            switch (leer_campo(result,dws.getDeposito_CodigoRespuesta())){
                // On success, the toast shows the message field read from the same response.
                case"200":
                    showToast(leer_campo(result,dws.getDeposito_MensajeRespuesta()));
                    break;
                case"201":
                    showToast("Error en la Transaccion");
                    break;
                case"210":
                    showToast("No incluir decimales");
                    break;
                case"205":
                    showToast("Saldo Insuficiente");
                    break;
                case"300":
                    showToast("Transaccion no existe");
                    break;
                case"230":
                    showToast("Valor no permitido");
                    break;
                // For code 220, the stored token, user and password are cleared and the acceso
                // screen is opened on top, without finishing this one.
                case"220":
                    showToast("ERROR OTP CADUCADO, CIERRE SESION Y VUELVA A INGRESAR");
                    adata.setToken("");
                    adata.setUser("");
                    adata.setPassword("");
                    startActivity(new Intent(getApplicationContext(),acceso.class));
                    break;
                case"400":
                    showToast("Datos incorrectos");
                    break;
                default:
                    showToast("Error");
                    break;
            }
        }

    }
}
