/*
 * Login screen that sends the user name and password either to a SOAP web service or, when web
 * mode is off, as a text message. The web toggle is kept in AccountData and is read on each press
 * to choose the path. processFinish handles a successful web reply. If the service asks for a
 * token, the user is saved and ValidarToken gets the password, remember flag and token; otherwise
 * the credentials are stored and the menu opens. On start the screen requests the SMS and
 * phone-state permissions, and it goes straight to the menu when a remembered password exists.
 */
package pagament.orellanacell;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

public class acceso extends AppCompatActivity implements AsyncResponse {
    /**
     * Request code for the phone-state request in consultarPermiso; it has the same value, 1, as
     * the code used by verificar.
     */
    private static final Integer PHONESTATS=0x1;
    private CheckBox  Estado;
    private Button Acceso;
    private EditText txtUsuario, txtClave;
    /**
     * Value of the remember-me checkbox at the last press, read again when the reply arrives.
     */
    private boolean check = false;
    private AccountData account;
    private conexionws dws;
    private NotificationChannel channel;
    private String NOTIFICATION_CHANNEL_ID = "tutorialspoint_01";
    private ToggleButton toggBtn;
    private static final int MY_PERMISSIONS_REQUEST_SMS_RECEIVE = 10;
    private ProgressDialog progress;
    /**
     * clave and usuario keep the values typed at the last press so that processFinish can store or
     * forward them; each new press overwrites them.
     */
    private  String clave="";
    private  String usuario = "";

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("iniciando", "iniciando");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acceso);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Estado = findViewById(R.id.estado);
        Acceso = findViewById(R.id.btnEnviar);

        try {
            // getSupportActionBar returns null when the theme has no action bar; the empty catch
            // lets setup continue.
            getSupportActionBar().hide();

        } catch (Exception a) {
            //función vacia
        }

        account = new AccountData(this);

        toggBtn = findViewById(R.id.toggBtn);
        // The toggle starts from the stored web flag, and each change is written back at once, so
        // the click handler and cambioclave read the latest choice.
        toggBtn.setChecked(account.isWEB());
        toggBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton arg0, boolean state) {
                account.setWEB(state);
            }
        });

        // VERSION_CODE is the integer build number, not the version name.
        int version = BuildConfig.VERSION_CODE;
        TextView txVersion = findViewById(R.id.txversion);
        txVersion.setText("Version: " + String.valueOf(version));
        dws = new conexionws();

        //verificar si la aplicacion tiene permiso para enviar y recibir sms, o en signifite caso solicitarlo
        try {
            verificar();

            if (ContextCompat.checkSelfPermission( this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_DENIED ||
                    ContextCompat.checkSelfPermission( this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.SEND_SMS
                }, 1);


            }


            Boolean recordar = account.isRecovery();
            String clave = account.getPassword();

            consultarPermiso(Manifest.permission.READ_PHONE_STATE,PHONESTATS);

            // Auto-login runs only when the remember flag is set and the stored password is
            // non-empty. The local clave shadows the field and comes from storage, not from the
            // form.
            if (recordar) {
                if(clave.length() > 0) {
                    if (account.getPassword().length() > 0) {

                        startActivity(new Intent(getApplicationContext(), menu.class));

                    }


                }


            }
        } catch (Exception a) {


        }


        Acceso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // verificar runs on each press, before the SMS path may need SEND_SMS.
                    verificar();
                    txtUsuario = findViewById(R.id.txUsuario);
                    txtClave = findViewById(R.id.txClave);

                    clave = txtClave.getText().toString();

                    usuario = txtUsuario.getText().toString();


                    String phone = account.getPhone();
                    String parametros = getResources().getString(R.string.PARAMETRO_ACCESO);
                    // Text for the SMS path: resource prefix, password, then user, separated by
                    // single spaces. With prefix P, password abc and user juan, the message is P
                    // abc juan.
                    String mensaje = parametros + " " + clave +" "+usuario;

                    check = Estado.isChecked();

                    // Both fields must be non-empty; whitespace alone counts as content.
                    if (clave.equals("") == false && usuario.equals("") == false) {

                        if (account.isWEB()) {
                            // The dialog is shown before the request because processFinish cancels
                            // it for every LOGIN reply.
                            iniciarWS();


                            // LOGIN is the operation label that processFinish matches; user and
                            // password follow as name/value pairs.
                            new AsyncCallWS(acceso.this).execute(
                                    dws.getAcceso_url(),
                                    dws.getAcceso_namespace(),
                                    dws.getAcceso_soapaction(),
                                    dws.getAcceso_methodname(),
                                    "LOGIN",
                                    dws.getAcceso_usuario(),"" + usuario,
                                    dws.getAcceso_password(),"" + clave);


                        } else {

                            // The message goes to the phone stored in AccountData with no sent or
                            // delivery intents, so the screen moves on without knowing whether it
                            // left. If SEND_SMS has not been granted, this call throws and control
                            // lands in the catch below.
                            SmsManager.getDefault()
                                    .sendTextMessage(phone, null, mensaje, null, null);


                            Toast.makeText(getApplicationContext(), "Accediendo al Sistema! ", Toast.LENGTH_LONG).show();
                            // loader receives the same credentials and remember flag; unlike the
                            // web path, nothing is stored in AccountData here.
                            Intent mainIntent = new Intent(getApplicationContext(), loader.class);
                            mainIntent.putExtra("Clave", clave);
                            mainIntent.putExtra("Usuario", usuario);
                            mainIntent.putExtra("Check", check);
                            startActivity(mainIntent);
                        }
                    } else {

                        Toast.makeText(getApplicationContext(), "¡No Se Aceptan Campos Vacios! ", Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e) {

                    // Any exception during the press, including a failed SMS send, ends here.
                    Toast.makeText(getApplicationContext(), "Fallo el envio!", Toast.LENGTH_LONG).show();

                    e.printStackTrace();


                }

            }

        });


    }
    private void iniciarWS(){
        progress = new ProgressDialog(this);
        progress.setMessage("Iniciando ...");
        progress.setProgress(0);
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * Writes fixed values to the PreferenciasUsuario file; commit writes synchronously and returns
     * whether it succeeded.
     */
    private void GuardarPreferencias(){

        //establece las preferencias de usuario o subnombre
        SharedPreferences preferences=getSharedPreferences("PreferenciasUsuario",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("clave", "123");
        editor.putBoolean("recordar",true);
        editor.commit();


    }

    //vericacion de persimos
    private void verificar() {
        //Realizamos la verificacion de persimos para que no tengamos problemas parsados
        if (ContextCompat.checkSelfPermission( this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission( this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            // Both permissions are requested together if either one is denied.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.SEND_SMS
            }, 1);
        }

        // RECEIVE_SMS is requested on every call, whether or not it is already granted;
        // onRequestPermissionsResult receives this code.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, MY_PERMISSIONS_REQUEST_SMS_RECEIVE);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 10 is looked at, and only to log; grantResults is never read, so a
        // refusal changes nothing here, and results for code 1 pass through the switch.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SMS_RECEIVE:
                if (requestCode == MY_PERMISSIONS_REQUEST_SMS_RECEIVE) {
                    Log.i("TAG", "MY_PERMISSIONS_REQUEST_SMS_RECEIVE --> YES");
                }
                break;
        }
    }


    //Consultar Persimos
    private void consultarPermiso(String permiso, Integer requestCode){
        //Verificamos si ya se tiene o no il permiso
        if(ContextCompat.checkSelfPermission(this, permiso) != PackageManager.PERMISSION_GRANTED){
            //En caso de no tenerlo se crea una variable llamada shouldProvideRationale que almacenara si el usuario
            //ah denegado el permiso con la opcion de no volver a preguntar de nuevo
            boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permiso);
            if(shouldProvideRationale){
                ActivityCompat.requestPermissions(this,new String[]{permiso},requestCode);
            }else{
                //En caso de no haberlo denegado con la opcion de no volver a preguntar se puede proceder a pedir el permiso
                ActivityCompat.requestPermissions(this,new String[]{permiso},requestCode);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Same parsing as in ValidarToken: the text after the first match of dato, up to the next
     * semicolon, with every = dropped. A missing field or null output gives "".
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

        // Only LOGIN replies are handled; the dialog from iniciarWS is closed first.
        if(Operation.equals("LOGIN")){


            progress.cancel();
            String codigo=leer_campo(output,dws.getAcceso_CodigoRespuesta());

            // Any code other than 200, including "" from a reply that could not be parsed, is
            // reported as wrong data.
            if(codigo.equals("200")) {

                // SolicitarToken equal to 1 means a one-time code is needed. Only the user is
                // saved, so the stored-user checks in ValidarToken pass, while the password and
                // remember flag travel in the extras until the code is confirmed.
                if(leer_campo(output,dws.getAcceso_SolicitarToken()).equals("1")==true){


                    account.setUser(usuario);

                    Intent mainIntent = new Intent(getApplicationContext(), ValidarToken.class);

                    mainIntent.putExtra("Clave", clave);
                    mainIntent.putExtra("Check",check);
                    // Token from this reply; ValidarToken sends it back with the code.
                    mainIntent.putExtra("TOKEN", leer_campo(output, dws.getAcceso_Token()));
                    startActivity(mainIntent);
                }else {

                    // No code needed: the remember flag, password and user are saved, and onCreate
                    // checks these values for auto-login on a later start.
                    account.setRecovery(check);
                    account.setPassword(clave);
                    account.setUser(usuario);
                    startActivity(new Intent(getApplicationContext(), menu.class));
                }


            }else{
                Toast.makeText(getApplicationContext(),"Datos Incorrectos!", Toast.LENGTH_LONG).show();
            }



        }

    }





}
