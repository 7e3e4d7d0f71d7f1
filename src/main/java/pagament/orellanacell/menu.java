/*
 * Main menu screen: each button either opens another screen or runs a balance, statement or
 * version request, and a toggle stored in AccountData picks web-service mode or SMS mode. Web
 * requests go through AsyncCallWS with a tag string, and the reply comes back to processFinish
 * with that tag so it can be routed. SMS replies arrive through the receiver registered in
 * onCreate, handled by processReceive and unregistered in onDestroy. Version checks chain: the
 * checkwsversion reply leads to checkAppVersion, whose reply may open the solicitardw download
 * prompt. Two handlers relay printer messages: one shows printer state and paper width, the other
 * collects discovered devices into PrintSetting.deviceList.
 */
package pagament.orellanacell;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.smartdevicesdk.printer.Device;
import com.smartdevicesdk.printer.PrintService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class menu extends AppCompatActivity implements AsyncResponse{

    /**
     * Message codes for the printer handler; its switch acts on MESSAGE_STATE_CHANGE (1) and
     * MESSAGE_READ (2).
     */
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_WRITE = 3;

    private Button
            Salir,
            Saldo,Paquetes,
            Movimiento,
            Recarga,
            Deposito,
            CamClave,
            btnServicios,
            btnConsultaPagos,
            btnActualizar,
            btnherramientas,
            juegos,
            btnStreaming,
            btnRecargasInt;

    private ToggleButton
            toggBtn;

    /**
     * Password cached once in onCreate and sent by the SMS and web-service calls, so a password
     * changed later in AccountData is not seen here until the activity is recreated.
     */
    private String Clave;
    private CheckBox Estado;
    /**
     * Mirror of the stored recovery ("remember me") flag, kept in step by the Estado listener.
     */
    private boolean Check;
    private AccountData adata;
    private mapeo orm;
    /**
     * Raw list filled in onCreate with one GeneralSpinner (id, name) per entry of listaServicios.
     */
    private LinkedList servicios;
    private List<CatalogoServicios> listaServicios;
    private static String url="https://www.pagos-movil.example:8080/AppSMS/app.apk";
    private Actualizacion act;
    /**
     * Today's date as yyyy-MM-dd, for example "2024-03-15" style text, written to AccountData
     * whenever an update is forced.
     */
    private String fDate;
    private conexionws dws;
    private BluetoothAdapter bAdapter;
    /**
     * Kept so onDestroy can unregister the same receiver instance registered in onCreate.
     */
    private BroadcastReceiver receptor;
    /**
     * Device-discovery handler passed to PrintService.PrinterInit; it is assigned at the end of
     * onCreate, before any button click can pass it on.
     */
    Handler handler = null;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is locked before super.onCreate so the activity is not laid out in another
        // orientation first.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        dws = new conexionws();
        Salir=findViewById(R.id.btnSalir);
        Saldo=findViewById(R.id.btnSaldo);
        Movimiento=findViewById(R.id.btnMovimientos);
        Recarga=findViewById(R.id.btnRecargas);
        Deposito=findViewById(R.id.btnDepositos);
        CamClave=findViewById(R.id.btnNvaClave);
        Estado=findViewById(R.id.chrecordar);
        Paquetes=findViewById(R.id.btnPaquetes);
        btnActualizar=findViewById((R.id.btnActualizar));
        btnherramientas=findViewById((R.id.btnherramientas));
        toggBtn=findViewById(R.id.toggBtn);
        btnRecargasInt=findViewById(R.id.btnRecargasInt);
        juegos=findViewById(R.id.btn_juegos);
        btnStreaming =findViewById(R.id.btnStreaming);

        adata=new AccountData(this);
        Clave=adata.getPassword();
        Check=adata.isRecovery();
        orm = new mapeo(this);
        servicios= new LinkedList();
        // The service catalog is loaded for the mode active at creation; flipping the toggle later
        // does not reload it.
        listaServicios= orm.obtenerServicios(adata.isWEB());


        // The toggle is set before its listener is attached, so restoring the saved state does not
        // write it back through setWEB.
        toggBtn.setChecked(adata.isWEB());
        toggBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                adata.setWEB(b);
            }
        });


        for(int i=0;i<listaServicios.size();i++) {
            CatalogoServicios s=listaServicios.get(i);
            String ServicesName = s.getS_NameServicios();
            servicios.add(new GeneralSpinner(s.getI_IdServicios(),ServicesName));
        }
        //SI ESTA ON CHECKBOX, Sera TRUE
        if (Check==true){
            Estado.setChecked(Check);
        }
        getSupportActionBar().hide();


        //RECIBIR MENSAJES
        try {
            // Listens for incoming SMS so balance replies sent in SMS mode can be shown; a failure
            // to register is ignored and the menu still works without it.
            IntentFilter filter= new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            this.registerReceiver(receptor = new BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent){
                    processReceive(context,intent);
                }
            },filter);
        }catch(Exception e){}


        btnStreaming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent  i = new Intent(menu.this,Streaming.class);
                startActivity(i);
            }
        });

        btnRecargasInt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent  i = new Intent(menu.this,RecargasInternacionales.class);
                startActivity(i);
            }
        });

        btnherramientas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(menu.this, herramientas.class);
                startActivity(intent);
            }
        });

        juegos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(menu.this, juegos.class);
                startActivity(intent);
            }
        });


        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        fDate = df.format(c);

        act=new Actualizacion(this,adata.getUser(),adata.getPassword(),adata.getToken());
        Log.v("VERSIONAPP", fDate);

        // A version of "0" from Actualizacion forces the update flag and stamps today's date;
        // otherwise, in web mode only, the server version is queried when adata.comparedate(fDate)
        // returns true.
        if (act.getVersion().equals("0")) {
            act.setUpdate();
            adata.setDate(fDate);
        } else if (adata.isWEB())
            if (adata.comparedate(fDate)) {
                checkwsversion();
            }



        btnActualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A manual update works only in web mode; it sets the update flag and asks for the
                // app version directly, skipping the catalog-version step used at startup.
                if (adata.isWEB()) {
                    act.setUpdate();
                    checkAppVersion();

                } else
                    Toast.makeText(getApplicationContext(), "Actualizacion solo disponible con internet!", Toast.LENGTH_LONG).show();
            }
        });



        Salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Unless "remember me" is on, the stored user, password and token are blanked; the
                // activity then finishes and the home screen is brought up.
                if (!adata.isRecovery()) {
                    adata.setUser("");
                    adata.setPassword("");
                    adata.setToken("");
                }

                finish();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory( Intent.CATEGORY_HOME );
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                startActivity( intent );
            }
        });
        Saldo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // The toggle's state equals adata.isWEB() because its listener writes every
                // change, so either can pick the mode.
                if (toggBtn.isChecked()){
                    //WEB SERVICE
                    AsyncCallWS task = new AsyncCallWS(menu.this);
                    // Arguments are URL, namespace, SOAP action, method, the routing tag "SALDO",
                    // then name/value pairs for user, password and token; the tag comes back as
                    // processFinish's request argument.
                    task.execute(dws.getMenusaldo_url(), dws.getMenusaldo_namespace(),
                            dws.getMenusaldo_soapaction(),
                            dws.getMenusaldo_methodname(),
                            "SALDO",
                            dws.getMenusaldo_usuario(),
                            adata.getUser(),
                            dws.getMenusaldo_clave(),
                            Clave,
                            //DYNAMIC TOKEN
                            dws.getAcceso_Token(),
                            ""+adata.getToken());



                }
                else{

                    // SMS mode sends the word SALDO to the configured phone; the answer is shown
                    // by processReceive if its first word is "Saldo".
                    String recipient=adata.getPhone();
                    String smsBody="SALDO";
                    SmsManager.getDefault().sendTextMessage(recipient,null,smsBody,null,null);
                    Toast.makeText(getApplicationContext(),"Consulta Enviada. ¡Espere Respuesta!",Toast.LENGTH_LONG).show();
                }
            }
        });
        Paquetes.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // A failure to open the Operadoras screen is logged and reported with a toast
                // instead of closing the app.
                try {
                    Intent intent = new Intent(menu.this, Operadoras.class);
                    startActivity(intent);
                }
                catch(Exception e){
                    Log.v("xxxxx",""+e);
                    Toast.makeText(getApplicationContext(), "Fallo el envio!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();

                }
            }
        });

        Deposito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent  intent= new Intent(menu.this, deposito.class);
                startActivity(intent);
            }
        });
        CamClave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(menu.this,cambioclave.class);
                startActivity(intent);
            }
        });

        Movimiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only SMS mode sends the statement request (resource keyword, a space, then the
                // password); in both modes the toast is shown and the movimientos screen opens.
                if (!adata.isWEB()) {
                    String recipient = adata.getPhone();
                    String smsBody = getResources().getString(R.string.PARAMETRO_CONMOVIMIENTO) + " " + Clave;
                    SmsManager.getDefault().sendTextMessage(recipient, null, smsBody, null, null);
                }
                Toast.makeText(getApplicationContext(), "Consulta Enviada. ¡Espere Respuesta!", Toast.LENGTH_LONG).show();
                Intent intent=new Intent(menu.this, movimientos.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        Estado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each change updates both the stored recovery flag and Check, which Salir reads
                // through adata.isRecovery().
                if (b) {
                    adata.setRecovery(true);
                    Check=true;
                } else{
                    adata.setRecovery(false);
                    Check=false;
                }

            }
        });
        Recarga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent  intent= new Intent(menu.this, recargas.class);
                startActivity(intent);
            }
        });

        btnConsultaPagos = findViewById(R.id.btnConsultaPagos);
        btnServicios = findViewById(R.id.btnServicios);

        btnConsultaPagos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Before the payments query opens, Bluetooth is switched on when an adapter
                // exists, and the printer is set up only once, when PrintService.pl() is still
                // null.
                bAdapter = BluetoothAdapter.getDefaultAdapter();

                if(bAdapter!=null){

                    bAdapter.enable();

                }

                if(PrintService.pl()==null){

                    PrintService.PrinterInit(0,menu.this, PrintTest.mhandler, handler);
                }

                Intent  intent= new Intent(menu.this, ConsultarPagos.class);
                startActivity(intent);
            }
        });

        btnServicios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent  intent= new Intent(menu.this, servicios.class);
                startActivity(intent);
            }
        });

        // PrintTest.mhandler is a static field, so each onCreate replaces it and printer messages
        // reach the most recently created menu.
        PrintTest.mhandler=new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    // connection state, carried in arg1
                    case MESSAGE_STATE_CHANGE:
                        // arg1 codes 2, 3 and 5 only show a status string; 4 also brings
                        // PrintSetting to the front so a printer can be chosen again; 6 writes a
                        // fixed two-byte command to the printer.
                        switch (msg.arg1)
                        {
                            case 2:
                                PrintTest.ShowMsg(getResources().getString(R.string.str_connecting));
                                break;
                            case 3:
                                PrintTest.ShowMsg(getResources().getString(R.string.str_succonnect));
                                break;
                            case 4:
                                PrintTest.ShowMsg(getResources().getString(R.string.str_lose));
                                Intent intent=new Intent();
                                intent.setClass(menu .this, PrintSetting.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                                break;
                            case 5:
                                PrintTest.ShowMsg(getResources().getString(R.string.str_faileconnect));
                                break;
                            case 6:
                                PrintService.pl().write(new byte[]{27, 43});
                                break;
                        }
                        break;
                    // printer state bytes
                    case MESSAGE_READ:
                        byte[] readBuf = (byte[]) msg.obj;

                        // Only the first byte picks the status; the 0x13 and 0x11 cases also set
                        // or clear PrintService.isFUll besides showing a message.
                        if (readBuf[0] == 0x13)
                        {
                            PrintService.isFUll = true;
                            PrintTest.ShowMsg(getResources().getString(R.string.str_printer_state)+":"+getResources().getString(R.string.str_printer_bufferfull));

                        }
                        else if(readBuf[0] == 0x11)
                        {
                            PrintService.isFUll = false;
                            PrintTest.ShowMsg(getResources().getString(R.string.str_printer_state)+":"+getResources().getString(R.string.str_printer_buffernull));

                        }
                        else if(readBuf[0] == 0x08)
                        {
                            PrintTest.ShowMsg(getResources().getString(R.string.str_printer_state)+":"+getResources().getString(R.string.str_printer_nopaper));
                        }
                        else if(readBuf[0] == 0x01)
                        {
                            PrintTest.ShowMsg(getResources().getString(R.string.str_printer_state)+":"+getResources().getString(R.string.str_printer_printing));
                        }
                        else if(readBuf[0] == 0x04)
                        {
                            PrintTest.ShowMsg(getResources().getString(R.string.str_printer_state)+":"+getResources().getString(R.string.str_printer_hightemperature));

                        }
                        else if(readBuf[0] == 0x02)
                        {
                            PrintTest.ShowMsg(getResources().getString(R.string.str_printer_state)+":"+getResources().getString(R.string.str_printer_lowpower));
                        }
                        else
                        {

                            // Any other reply is read as text of its first arg1 bytes; text
                            // containing "800" sets imageWidth to 72, text containing "580" sets
                            // it to 48, and anything else is shown as is.
                            String readMessage = new String(readBuf, 0, msg.arg1);

                            if(readMessage.contains("800"))//80mm paper
                            {
                                PrintService.imageWidth=72;
                                PrintTest.ShowMsg("80mm");
                            }
                            else if(readMessage.contains("580"))//58mm paper
                            {
                                PrintService.imageWidth=48;
                                PrintTest.ShowMsg("58mm");
                            }
                            else
                            {
                                PrintTest.ShowMsg(readMessage);

                            }
                        }
                        break;
                }

                super.handleMessage(msg);
            } //mHandler
        };

        // A what value of 1 carries a found Device; it is added to the shared
        // PrintSetting.deviceList, which is created on first use, unless a device with the same
        // address is already listed.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // device found
                    case 1:

                        Device d1 = (Device) msg.obj;

                        if (d1 != null)
                        {
                            if (PrintSetting.deviceList == null)
                                PrintSetting.deviceList = new ArrayList<Device>();
                            if (!checkData(PrintSetting.deviceList, d1))
                            {
                                PrintSetting.deviceList.add(d1);

                            }
                        }
                        break;
                }
            }

        };

    }

    /**
     * Sends the version-catalog request tagged "CatalogoVersionAPPResult"; the answer is handled
     * in processFinish, and the true return value holds no result.
     */
    private boolean checkwsversion(){
        AsyncCallWS task = new AsyncCallWS(menu.this);
        task.execute(dws.getActualiazacionV_url(), dws.getActualiazacionV_namespace(),
                dws.getActualiazacionV_soapaction(),
                dws.getActualiazacionV_methodname(),
                "CatalogoVersionAPPResult",
                dws.getActualiazacionV_usuario(),
                ""+adata.getUser(),
                dws.getActualiazacionV_clave(),
                ""+Clave);
        return true;
    }

    /**
     * Linear scan that matches on deviceAddress with equals, so each stored device needs a
     * non-null address; an empty list gives false.
     */
    private boolean checkData(List<Device> data, Device d)
    {
        for (Device d1 : data)
        {
            if (d1.deviceAddress.equals(d.deviceAddress))
            {
                return true;
            }
        }
        return false;
    }

    private boolean isAlertDialogShowing = false;
    /**
     * Shows msg in the custom toast layout, centered vertically and for the long duration;
     * processFinish uses it for the expired-OTP message.
     */
    private void showToast(String msg){

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,
                findViewById(R.id.toast_layout_root));

        TextView text = layout.findViewById(R.id.text);
        text.setText(msg);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Reads the "pdus" array from the SMS broadcast; a broadcast without extras is ignored.
     */
    private void processReceive(Context ctx,Intent intent){
        //GETTING RESPOND MESSAGE
        Bundle pudsBundle=intent.getExtras();
        if(pudsBundle!=null){
            Object[] pdus=(Object[])pudsBundle.get("pdus");
            //ITERATION REGARDS VALUE OF PDUS
            for(int i=0;i<pdus.length;i++){
                SmsMessage msg=SmsMessage.createFromPdu((byte[])pdus[i]);
                //CREATING MSG BODY
                String Sender=msg.getOriginatingAddress();
                String Message=msg.getMessageBody().toString();
                String RECIBIR_DE_PHONE_NUMBER = adata.getPhone();

                // The sender matches when it contains the stored phone either whole or without its
                // first character; for example, a stored "0991234567" is also found as "991234567"
                // inside a sender written with a country prefix.
                if(Sender.contains(RECIBIR_DE_PHONE_NUMBER) || Sender.contains(RECIBIR_DE_PHONE_NUMBER.substring(1))){

                    Log.v("OTRO_1->", Message);
                    String[] mensaje=Message.split(" ");
                    // Only an exact first word "Saldo" (split on single spaces) triggers the
                    // dialog, which shows the whole message with an OK button that does nothing
                    // else.
                    if(mensaje[0].equals("Saldo")){
                        // 1. Instantiate an AlertDialog.Builder with its constructor
                        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

                        // 2. Chain together various setter methods to set the dialog characteristics
                        builder.setMessage(""+Message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });

                        // 3. Get the AlertDialog from create()
                        AlertDialog dialog = builder.create();
                        dialog.show();

                    }
                }

            }
        }
    }

    /**
     * On API 26 and later this returns "" unless READ_PHONE_STATE is granted, and otherwise
     * returns getImei(); earlier versions use getDeviceId().
     */
    private String obtenerIMEI(){
        TelephonyManager tm= (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if ( android.os.Build.VERSION.SDK_INT>= 26){
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            String deviceImei = tm.getImei();
            return deviceImei;
        }
        else{
            String deviceId = tm.getDeviceId();
            return deviceId;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adata.getUser().length() == 0 ||
                adata.getPassword().length() == 0 || adata.getToken().length()==0){

            Intent i = new Intent(this, menu.class);
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receptor);

    }

    /**
     * The three request tags are checked in separate ifs, so exactly one branch matches each
     * reply; an unknown tag does nothing.
     */
    @Override
    public void processFinish(String output, String request) {
        String response = "";

        // aqui retornará el resultado del WebServices

        if (request.equals("SALDO")) {

            // Response code "200" shows the three balance fields; "220" means the OTP expired, so
            // credentials are blanked and the login screen (acceso) opens; any other code,
            // including "" for a missing field, shows a generic toast.
            response = leer_campo(output,dws.getMenusaldo_CodigoRespuesta());
            if (response.equals("200")) {

                String s2 = leer_campo(output,dws.getMenusaldo_SaldoSinComision());
                String s3 = leer_campo(output,dws.getMenusaldo_SaldoConComision());
                String s4 = leer_campo(output,dws.getMenusaldo_SaldoTotal());

                Log.v("_________********", "SALDO SIN COMISION "+s2
                        +" \n SALDO CON COMISION "+s3+"\n SALDO TOTAL "+s4);
                Toast.makeText(getApplicationContext(),"SALDO SIN COMISION "+s2+" \n SALDO CON COMISION "+s3+"\n SALDO TOTAL "+s4, Toast.LENGTH_LONG).show();

            }else if (leer_campo(output,dws.getMenusaldo_CodigoRespuesta()).equals("220")) {
                showToast("ERROR OTP CADUCADO, CIERRE SESION Y VUELVA A INGRESAR");
                adata.setToken("");
                adata.setUser("");
                adata.setPassword("");
                startActivity(new Intent(getApplicationContext(), acceso.class));
            } else {
                Toast.makeText(getApplicationContext(), "La consulta no esta disponible por el momento", Toast.LENGTH_LONG).show();
            }

        }

        if(request.equals("CatalogoVersionAPPResult")){
            // The server's version is compared with the "version" value stored by mapeo (default
            // "0"); in both cases checkAppVersion runs, and on a mismatch the update flag and date
            // are set first.
            String version_app=leer_campo(output,dws.getActualiazacionV_versionapp());

            // A reply without the field ("") is no news of a new version.
            if (version_app.length()==0 || version_app.equals(orm.getString("version","0"))) {
                checkAppVersion();
                Log.v("VERSIONAPP","version actualizada");
            }else {
                Log.v("VERSIONAPP","version NO actualizada");
                act.setUpdate();
                adata.setDate(fDate);
                checkAppVersion();
            }
        }
        if(request.equals("ACTUALIZACIONAPP")){
            Log.v("VERSIONAPP",String.valueOf(BuildConfig.VERSION_CODE));
            String versionapp=leer_campo(output,dws.getActualiazacionAPP_versionapp());
            Log.v("VERSIONAPP",versionapp);
            // The reply is compared as text with BuildConfig.VERSION_CODE; only a non-empty,
            // different value opens the download prompt.
            if (versionapp.length()==0 || versionapp.equals(String.valueOf(BuildConfig.VERSION_CODE))){
                Log.v("VERSIONAPP","igual");
            }
            else{
                Log.v("VERSIONAPP","diferente");
                solicitardw();
            }
        }
    }
    /**
     * The dialog cannot be dismissed with Back; "Si" opens the address in url through ACTION_VIEW,
     * so download and install are left to the browser, and "No" just closes it.
     */
    private void solicitardw(){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(menu.this);
        builder.setTitle("Actualizar");
        builder.setMessage("Nueva version. desea actualizar?")
                .setCancelable(false).setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }
    /**
     * Takes the text after the first match of valor up to the next ";" and drops every "="; for
     * example, result "a=1;b=2;" with valor "b" gives "=2;", then "=2", then "2". valor is used as
     * a regular expression, and a missing field or null result gives "".
     */
    private String leer_campo(String result,String valor) {


        String dato = "";
        try {
            dato = result.split(valor)[1].split(";")[0];
            dato = dato.replace("=", "");
        } catch (Exception e) {
        }

        return dato;

    }



    /**
     * Requests the current app version code tagged "ACTUALIZACIONAPP"; the reply is compared with
     * BuildConfig.VERSION_CODE in processFinish.
     */
    private void checkAppVersion() {


        AsyncCallWS task = new AsyncCallWS(menu.this);


        task.execute(dws.getActualiazacionAPP_url(), dws.getActualiazacionAPP_namespace(),
                dws.getActualiazacionAPP_soapaction(),
                dws.getActualiazacionAPP_methodname(),
                "ACTUALIZACIONAPP",
                dws.getActualiazacionAPP_usuario(),
                adata.getUser(),
                dws.getActualiazacionAPP_clave(),
                Clave);
    }

}
