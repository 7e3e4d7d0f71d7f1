/*
 * Password change screen with two paths, chosen by the stored web flag. In web mode the current
 * and new passwords go to a SOAP service with the user and the stored token, and processFinish
 * stores the new password on 200 or clears the session on 220. Otherwise a text message is sent
 * and the answer is awaited as an incoming SMS. A BroadcastReceiver registered in onCreate and
 * removed in onDestroy passes each message to processReceive, which stores the new password when
 * the reply comes from the expected number with the success text. clavenueva holds the new
 * password between the press and either answer.
 */
package pagament.orellanacell;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

public class cambioclave extends AppCompatActivity implements AsyncResponse {
    private Button btnCclave;
    private EditText et_pass;
    private conexionws dws;
    private AccountData account;
    private ProgressDialog progress;
    private String clavenueva;
    private EditText txcontrasenia;
    private EditText txcontraseniaconfir;
    private BroadcastReceiver receiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cambioclave);
        ImageButton btnRegresarcc = findViewById(R.id.btnRegresarcc);
        et_pass = findViewById(R.id.et_pass);
        txcontrasenia = findViewById(R.id.txcontrasenia);
        txcontraseniaconfir = findViewById(R.id.txcontraseniaconfir);
        btnCclave = findViewById(R.id.btnCclave);
        account = new AccountData(this);
        dws = new conexionws();
        // One dialog serves the whole life of the activity; it is reused for each web request and
        // cancelled in processFinish.
        progress = new ProgressDialog(this);

        getSupportActionBar().hide();

        try {
            // recuperar el mensaje para pdoerlo leer
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");

            // Registered at runtime, so it receives SMS_RECEIVED only between this call and
            // onDestroy.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    processReceive(context, intent);
                }
            };
            //Registra el 'BroadcastReceiver'
            this.registerReceiver(receiver, filter);

        } catch (Exception a) {
            Log.v("error", a.toString());
        }



        btnCclave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   String claveactual= et_pass.getText().toString();
                    String clavenuevaa= txcontrasenia.getText().toString();
                    String clavenuevaconf = txcontraseniaconfir.getText().toString();
                        // The checks run in order: all three fields filled, current password equal
                        // to the stored one, then new password equal to the confirmation. Each
                        // failure shows a message and clears all three fields.
                        if (claveactual.isEmpty() == false && clavenuevaa.isEmpty() == false && clavenuevaconf.isEmpty() == false) {

                            if (claveactual.equals(account.getPassword())) {
                                if (clavenuevaa.equals(clavenuevaconf)) {
                                    // Kept in a field because the answer comes later, through
                                    // processFinish or processReceive.
                                    clavenueva=clavenuevaa;

                                    if(account.isWEB()){

                                        // The token goes under the name from getAcceso_Token
                                        // rather than a cambioclave getter; CambioClave is the
                                        // label that processFinish matches.
                                        new AsyncCallWS(cambioclave.this).execute(
                                                dws.getCambioclave_url(),
                                                dws.getCambioclave_namespace(),
                                                dws.getCambioclave_soapaction(),
                                                dws.getCambioclave_methodname(),
                                                "CambioClave",
                                                dws.getCambioclave_usuario(), account.getUser(),
                                                dws.getCambioclave_clave(),""+claveactual,
                                                dws.getCambioclave_clavenueva(),""+clavenueva,
                                                dws.getAcceso_Token(),""+account.getToken()

                                        );

                                        // Shown after execute is called; processFinish cancels it.
                                        progress.setMessage("Actualizando ...");
                                        progress.setProgress(0);
                                        progress.setCancelable(false);
                                        progress.show();

                                    }else{
                                        String parametros = getResources().getString(R.string.PARAMETRO_CAMBIOCLAVE);
                                        // With prefix P, current password abc and new password
                                        // xyz, the message is P abc xyz.
                                        String mensaje = parametros + " " + claveactual + " "+ clavenueva ;

                                        // Sent to the fixed number from resources, not to the
                                        // phone in AccountData that acceso uses.
                                        String phone= getResources().getString(R.string.PHONE_ENVIA);

                                        // The form is disabled while the answer SMS is awaited.
                                        et_pass.setEnabled(false);
                                        txcontrasenia.setEnabled(false);
                                        txcontraseniaconfir.setEnabled(false);
                                        btnCclave.setEnabled(false);

                                        SmsManager.getDefault()
                                                .sendTextMessage(phone, null, mensaje, null, null);


                                        Toast.makeText(getApplicationContext(), "Cambio de Clave, Realizada. ¡Espere Respuesta!", Toast.LENGTH_LONG).show();
                                    }


                                } else {
                                     show("¡Claves Diferentes, Verifique!");
                                    et_pass.setText("");
                                    txcontrasenia.setText("");
                                    txcontraseniaconfir.setText("");
                                }

                            } else {
                                show("¡Clave ingresada es incorrecta!");
                                et_pass.setText("");
                                txcontrasenia.setText("");
                                txcontraseniaconfir.setText("");
                            }
                        } else {
                            show("¡No Se Aceptan Campos Vacios!");
                            et_pass.setText("");
                            txcontrasenia.setText("");
                            txcontraseniaconfir.setText("");
                        }
            }
        });

        btnRegresarcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // finish does not return early, so the menu is still started below and this screen
                // leaves the back stack.
                finish();
                Intent intent = new Intent(cambioclave.this, menu.class);
                startActivity(intent);



            }
        });




    }
    private void show(String mensaje){
        Toast.makeText(this.getApplicationContext(),mensaje,Toast.LENGTH_LONG).show();
    }


    // funcion de recepcion de mensaje
    private void processReceive(Context context, Intent intent) {



        // pdus is the standard extra of the SMS broadcast. Each PDU is parsed as its own message,
        // so the success text must fall within a single part.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Object[] smsextras = (Object[]) extras.get("pdus");
            for (int i = 0; i < smsextras.length; i++) {
                SmsMessage smsmsg = SmsMessage.createFromPdu((byte[]) smsextras[i]);
                String strMsgSrc = smsmsg.getOriginatingAddress();
                String strMsgBody = smsmsg.getMessageBody().toString();

               // The sender must contain the PHONE_RECIBE number as a substring, and the body must
               // contain the success text; any other SMS is ignored.
               if(strMsgSrc.contains(getResources().getString(R.string.PHONE_RECIBE))&& strMsgBody.contains("Clave modificada con exito")){
                   // The password is stored here at once and again when OK is pressed.
                   account.setPassword(clavenueva);

                   // The dialog is built on the context passed to the receiver.
                   AlertDialog.Builder builder = new AlertDialog.Builder(context);

                   builder.setMessage("" + strMsgBody)
                           .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int id) {
                                   account.setPassword(clavenueva);
                                   Intent  intent = new Intent(cambioclave.this,menu.class);
                                   startActivity(intent);
                               }
                           }).setCancelable(false);

                   builder.create().show();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //Deshabilita el 'BroadcastReceiver' y libera la memoría que está usando
        this.unregisterReceiver(this.receiver);
    }

    private void showToast(String mensaje){
        Toast.makeText(getApplicationContext(),mensaje,Toast.LENGTH_LONG).show();
    }



    /**
     * Same parsing as the other screens: the text after the first match of dato, up to the next
     * semicolon, with = removed, or "" on failure, which leads to the default branch below.
     */
    private String leer_campo(String output, String dato) {

        String resultado="";
        try{

            String[] cadena = output.split(dato);
            String[] cadena1 = cadena[1].split(";");
            resultado=cadena1[0].replace("=", "");

        }
        catch(Exception e){

            resultado="";

        }
        return resultado;
    }

    @Override
    public void processFinish(String output, String Operation) {

        if(Operation.equals("CambioClave")){

            progress.cancel();
            String codigo=leer_campo(output,dws.getCambioclave_CodigoRespuesta());

                // 200 stores the new password locally. 220 means the token expired: session data
                // is cleared and login opens, and then, with no break, the default branch also
                // clears the fields and shows the server's message. Any other code, including ""
                // from an unreadable reply, only clears the fields and shows that message.
                switch (codigo) {

                    case "200" :
                        // In web mode, this is the only place where the stored password changes.
                        account.setPassword(clavenueva);
                        et_pass.setText("");
                        txcontrasenia.setText("");
                        txcontraseniaconfir.setText("");
                        showToast("Cambio de Clave, Realizada");
                         break;
                    case "220":
                        showToast("ERROR OTP CADUCADO, CIERRE SESION Y VUELVA A INGRESAR");
                        account.setToken("");
                        account.setUser("");
                        account.setPassword("");
                        startActivity(new Intent(getApplicationContext(), acceso.class));
                        // continúa con el caso por defecto
                        default:
                            et_pass.setText("");
                            txcontrasenia.setText("");
                            txcontraseniaconfir.setText("");
                            showToast(leer_campo(output,dws.getCambioclave_MensajeRespuesta()));
                            break;
                          }

        }


    }
}
