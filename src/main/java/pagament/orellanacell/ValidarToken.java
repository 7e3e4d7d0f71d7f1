/*
 * Second login step. It takes the password, remember-me flag and token passed on by the login
 * screen, asks the user for the one-time code, and sends user, password, token and code to the web
 * service. The reply arrives in processFinish, which reads the response code from the raw text
 * with leer_campo. On 200 it saves the token, remember flag, password and user in AccountData and
 * opens the menu; on 201 it asks for the code again; on 203 it sends the user back to login.
 * iniciarWS must run before each request because processFinish cancels the dialog it creates.
 */
package pagament.orellanacell;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

public class ValidarToken extends AppCompatActivity implements AsyncResponse{
    private Button btnValidarOTP;
    private AccountData account;
    private conexionws dws;
    private String usuario;
    private String clave;
    /**
     * Remember-me flag from the login checkbox; it is stored with setRecovery only after a 200
     * reply.
     */
    private boolean  check = false;
    private EditText et_otp;
    private ProgressDialog progress;
    /**
     * Token from the login reply, sent back unchanged together with the code.
     */
    private String token;
    private ImageButton btnRegresarcc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validar_token);
        btnValidarOTP = findViewById(R.id.btnValidarOTP);
        et_otp=findViewById(R.id.et_otp);
        btnRegresarcc = findViewById(R.id.btnRegresarcc);

        try {
            // acceso adds these extras when a LOGIN reply asks for a token. Without them getExtras
            // returns null and the lookup throws, so the login screen is opened, but this method
            // still runs to the end.
            Bundle bundle = getIntent().getExtras();
            clave = bundle.getString("Clave");
            check = bundle.getBoolean("Check");
            token = bundle.getString("TOKEN");

        } catch (Exception e) {
            startActivity(new Intent(getApplicationContext(), acceso.class));

        }

        dws = new conexionws();
        account = new AccountData(this);
        usuario=account.getUser();

        // acceso saves the user before it opens this screen, so an empty stored user means no
        // login is in progress.
        if(usuario.length()==0){

            startActivity(new Intent(getApplicationContext(), acceso.class));
        }

        btnValidarOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp= et_otp.getText().toString();
                if(otp.length()>0){
                    // The dialog is shown before the call so that processFinish has one to cancel.
                    iniciarWS();
                        // After the four service fields come the operation label and then
                        // name/value pairs; ValidarCliente_OTP is the label processFinish checks
                        // for. The "" + prefix turns a null value into the text null.
                        new AsyncCallWS(ValidarToken.this).execute(
                                dws.getToken_url(),
                                dws.getToken_namespace(),
                                dws.getToken_soapaction(),
                                dws.getToken_methodname(),
                                "ValidarCliente_OTP",
                                dws.getToken_usuario(),"" + usuario,
                                dws.getToken_clave(),"" + clave,
                                dws.getToken_token(),"" + token,
                                dws.getToken_otp(),"" + otp);

                }else{
                    Toast.makeText(getApplicationContext(),"INGRESE OTP!", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    private void iniciarWS() {
        progress = new ProgressDialog(this);
        progress.setMessage("Iniciando ...");
        progress.setProgress(0);
        // Back cannot close the dialog; only processFinish cancels it.
        progress.setCancelable(false);
        progress.show();
    }
    @Override
    protected void onResume() {
        super.onResume();
        //Al Volver de otro Activity Verifica Si Sigue en Sessio y esta Logeado.
        if (account.getUser().length()==0){
            startActivity(new Intent(getApplicationContext(), acceso.class));
        }

    }


    @Override
    public void processFinish(String output, String Operacion) {

        if (Operacion.equals("ValidarCliente_OTP")) {

            // For any code other than 200, 201 or 203, the only effect is that the dialog closes
            // and the screen stays as it is.
            progress.cancel();
            String codigo = leer_campo(output, dws.getAcceso_CodigoRespuesta());
            if (codigo.equals("200")) {

                // The token from this reply replaces the stored one; cambioclave later sends it
                // with a password change.
                account.setToken(leer_campo(output, dws.getAcceso_Token()));
                account.setRecovery(check);
                account.setPassword(clave);
                account.setUser(usuario);
                startActivity(new Intent(getApplicationContext(), menu.class));
            }
            if (codigo.equals("201")) {

                Toast.makeText(getApplicationContext(), "CODIGO OTP INGRESADO ES INCORRECTO, REVISE Y VUELVA A INGRESARLO", Toast.LENGTH_LONG).show();

            }

            //Se por alguna cuestion el OTP Ya caduco
            if (codigo.equals("203")) {
                alerta();
            }
        }
    }


    private void alerta(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Informacion");
        alertDialogBuilder
                .setMessage("EL CODIGO OTP HA CADUCADO, POR FAVOR VUELVA A INGRESAR SUS CREDENCIALES PARA INICIAR LE PROCESO NUEVAMENTE")
                .setCancelable(false)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    // This button is the only way out of the dialog, and it opens the login
                    // screen.
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent= new Intent(getApplicationContext(),acceso.class);

                        startActivity(intent);

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show alert
        alertDialog.show();

    }

    /**
     * Returns the text after the first match of dato, up to the next semicolon, with every =
     * removed. For output Codigo=200;Token=ab; and dato Codigo, the first split gives
     * =200;Token=ab;, the second gives =200, and the result is 200. dato is used as a regular
     * expression. If it is absent, or output is null, the exception is caught and "" is returned,
     * which matches none of the codes above.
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


}
