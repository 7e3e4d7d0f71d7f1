/*
 * Downloads a catalog over SMS: it sends campo, the password and a one-time key to a configured
 * number, then reads incoming SMS from the reply number. The first reply whose first field
 * contains campo gives the expected message count in its third field, stops the visible 60-second
 * countdown and opens a progress bar. Each matching reply adds entries to listaPaquetes and
 * restarts a 60-second inactivity timer. When all messages have arrived, upload replaces the
 * stored rows and the activity finishes with RESULT_OK; if either timer runs out, it finishes with
 * RESULT_CANCELED. The activity needs a "campo" extra, and only "APAQ" entries are stored.
 */
package pagament.orellanacell;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Update extends AppCompatActivity {

    /**
     * The expected total comes from the first reply, while mensajesrecibidos counts every matching
     * reply.
     */
    private int cantidadmensajes;
    private List<CatalogoPaquetes> listaPaquetes;
    private ProgressDialog progress;
    private mapeo orm;
    private String clave, claveUnica,campo;
    private BroadcastReceiver receiver;
    private CountDownTimer timeout,contador;
    private int mensajesrecibidos;
    private TextView temporizador;
    /**
     * Set when the request SMS had to wait for the send permission.
     */
    private boolean pendiente;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        orm=new mapeo(this);
        AccountData accountData=new AccountData(this);
        clave = accountData.getPassword();
        // getExtras() must return a bundle holding "campo" for this line to work.
        campo=getIntent().getExtras().getString("campo");
        listaPaquetes=new ArrayList<>();
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS)
                == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_DENIED){
            // The request uses code 1, and the deferred send happens in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.SEND_SMS}, 1);
        }
        try {
            // The receiver is registered at runtime for the SMS-received broadcast, and any
            // registration error is ignored.
            IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    processReceive(context,intent);
                }
            };
            registerReceiver(receiver, intentFilter);
        }catch (Exception e){

        }

        // The one-time key is a day-first time stamp followed by the password.
        claveUnica=getCurrentTimeStamp()+clave;
        String PhoneRemitente=getResources().getString(R.string.PHONE_ENVIA);
        // The request is campo, password and key, separated by spaces.
        String enviar=campo+" "+clave+" "+claveUnica;
        SmsManager smsManager=SmsManager.getDefault();
        // Without the permission the request is sent once it is granted (onRequestPermissionsResult).
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED)
            smsManager.sendTextMessage(PhoneRemitente,null, enviar,null,null);
        else pendiente = true;
        temporizador=findViewById(R.id.temporizador);

        // This timer is not started here; processReceive restarts it after each reply that does
        // not complete the download.
        timeout=new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.v("timeout",""+millisUntilFinished);
            }

            @Override
            public void onFinish() {
                progress.cancel();
                setResult(RESULT_CANCELED);
                finish();
            }
        };


        // Waits for the first reply and shows the whole seconds left, for example 45000 ms shown
        // as "45"; it is cancelled when the first matching reply arrives.
        contador=new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                temporizador.setText((millisUntilFinished/1000)+"");
            }public void onFinish() {
                temporizador.setText("");
                setResult(RESULT_CANCELED);
                finish();
            }
        }.start();
    }

    private void processReceive(Context context,Intent intent){
        Bundle bundle = intent.getExtras();
        if (bundle != null){
            // Each entry of "pdus" holds one raw message part and is decoded on its own.
            Object[] pdus = (Object[]) bundle.get("pdus");
            for (int i = 0; i < pdus.length; i++){
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdus[i]);
                String remitente = sms.getOriginatingAddress();
                String body = sms.getMessageBody().toString();
                if(remitente.contains(getResources().getString(R.string.PHONE_RECIBE))){
                    // Replies starting with 'N' are split, but nothing is done with them.
                    if(body.charAt(0)=='N'){
                        String d[] = body.split(" ");
                        if(d[2].contains("OK")){
                        }else{
                        }
                    }else{
                        String tipo[] = body.split(";");
                        // Only the first matching reply sets the count; a non-numeric third field
                        // makes parseInt throw.
                        if(mensajesrecibidos==0 && tipo[0].contains(""+this.campo)){
                            contador.cancel();
                            cantidadmensajes=Integer.parseInt(""+tipo[2]);
                            descargar();
                        }
                        if(tipo[0].contains(""+this.campo)){
                            mensajesrecibidos++;
                            // Integer percentage, for example 3 of 4 messages gives 300/4 = 75.
                            int porcentaje = mensajesrecibidos*100/cantidadmensajes;
                            progress.setProgress(porcentaje);
                            envioDato(body);

                            // The check uses >= 100, so a reply beyond the count still ends the
                            // download.
                            if(porcentaje >= 100){
                                upload();
                                timeout.cancel();
                                setResult(RESULT_OK);
                                finish();
                            }else{
                                timeout.cancel();
                                timeout.start();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the Paquetes table if it is missing and calls orm.drop with campo before writing the
     * collected entries.
     */
    private void upload(){
        if(!orm.isTableExists("Paquetes")){
            orm.createTablePaquetes();
        }
        orm.drop(this.campo);

        switch (this.campo) {
            case "APAQ":
                for (int i = 0; i < listaPaquetes.size(); i++) {
                    Log.v("SAVE",listaPaquetes.get(i).getVchNombrePaquete());
                    CatalogoPaquetes b = listaPaquetes.get(i);
                    orm.updatePaquetes(b.getVchNombrePaquete(),b.getVchCodigoPaquete());
                }
                // Setting receiver to null keeps onDestroy from unregistering it a second time.
                unregisterReceiver(receiver);
                receiver = null;
                progress.dismiss();
                break;

        }
    }

    /**
     * Fields from index 3 on are comma pairs whose two parts go into a CatalogoPaquetes in swapped
     * order, and fields of length 1 or less are skipped. For example, "APAQ;x;2;A1,Plan" adds one
     * entry, and an exception stops parsing of the rest of that message.
     */
    private void envioDato(String sms){
        String d[]=sms.split(";");
        Log.v("Resultado",""+d.length);
        try {
            for (int x = 3; x < d.length; x++) {
                if (d[x].length() > 1) {
                    String datos[] = d[x].split(",");
                    Log.v("DATOS",datos[0]+" <-> "+datos[1]);

                    switch (this.campo) {
                        case "APAQ":
                            listaPaquetes.add(new CatalogoPaquetes(datos[1], datos[0]));
                            break;

                    }
                }
            }
        }catch (Exception e){
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The deferred request is sent once, only when the send permission is now granted.
        if(pendiente && ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
            pendiente = false;
            SmsManager.getDefault().sendTextMessage(getResources().getString(R.string.PHONE_ENVIA), null, campo+" "+clave+" "+claveUnica, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // upload has already unregistered it when the download completed
        if(receiver != null) unregisterReceiver(receiver);
    }

    public static String getCurrentTimeStamp(){
        // Uses a day-first format, unlike the year-first stamp in Streaming.
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");
        String currentTimeStamp = dateFormat.format(new Date()); // Find todays date
        return currentTimeStamp;
    }

    public void descargar() {
        // Creates a new dialog on each call with a horizontal bar, so the percentages set in
        // processReceive are visible.
        progress = new ProgressDialog(this);
        progress.setMessage("Descargando ...");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setProgress(0);
        progress.setCancelable(false);
        progress.show();
    }

}
