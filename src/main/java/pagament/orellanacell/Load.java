package pagament.orellanacell;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.widget.TextView;

/**
 * Asks the service again by SMS for the receipt of a sale that was not confirmed. Sends the SMS
 * extra, waits up to 60 seconds for the reply from the service number, keeps it as the receipt of
 * the idPago payment, now confirmed, and returns it as Response. With no reply in time it returns
 * RESULT_CANCELED.
 */
public class Load extends AppCompatActivity {

    private BroadcastReceiver receiver;
    private CountDownTimer contador;
    private TextView temporizador;
    private mapeo orm;
    private long idPago;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        getSupportActionBar().hide();
        temporizador = findViewById(R.id.temporizador);
        orm = new mapeo(this);
        idPago = getIntent().getLongExtra("idPago", 0);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                processReceive(intent);
            }
        };
        registerReceiver(receiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

        SmsManager.getDefault().sendTextMessage(new AccountData(this).getPhone(), null,
                getIntent().getStringExtra("SMS"), null, null);

        contador = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                temporizador.setText((millisUntilFinished / 1000) + "");
            }

            public void onFinish() {
                temporizador.setText("");
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }.start();
    }

    private void processReceive(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        Object[] pdus = (Object[]) bundle.get("pdus");
        for (int i = 0; i < pdus.length; i++) {
            SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdus[i]);
            if (sms.getOriginatingAddress().contains(getResources().getString(R.string.PHONE_RECIBE))) {
                String recibo = sms.getMessageBody();
                // the receipt lines come separated by ';', as they are stored
                orm.agregarFilas(idPago, 1, 1, recibo);
                orm.actualizarPago(idPago, 1);
                contador.cancel();
                setResult(Activity.RESULT_OK, new Intent().putExtra("Response", recibo.replace(";", "\n")));
                finish();
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contador.cancel();
        unregisterReceiver(receiver);
    }
}
