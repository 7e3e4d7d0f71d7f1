package pagament.orellanacell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

/**
 * Logs the body of each incoming SMS whose sender contains the number in R.string.PHONE_RECIBE.
 * The match is a substring test, so a longer number containing it also passes.
 */
public class RecepcionSMS extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Obtengo el contenido del SMS en un objeto Bundle
        Bundle bundle = intent.getExtras();

        if (bundle != null){
            // Obtenemos la data (pdu) que contiene el SMS
            Object[] pdus = (Object[]) bundle.get("pdus");

            // Each PDU is one segment, so a multi-part message is logged piece by piece.
            for (int i=0; i<pdus.length; i++){
                // Convierto el pdu en un objeto SmsMessage
                SmsMessage sms = SmsMessage.createFromPdu((byte[])pdus[i]);

                // Obtengo el remitente (número de telefono)
                String remitente = sms.getOriginatingAddress();

                // Obtengo el contenido del mensaje (SMS)
                String msgRecibido = sms.getMessageBody().toString();
                if(remitente.contains(context.getResources().getString(R.string.PHONE_RECIBE))) {
                    Log.v("OTRO_2->", msgRecibido);
                }

            }
        }

    }

}
