/*
 * Lets the user request a streaming-service recharge by choosing a product and then one of its
 * values, both loaded from the local mapeo store. Choosing a value copies its product code,
 * subcode and email flag into fields that the send button reads later. On send, the input is
 * checked and then sent one of two ways: if the account is web-based, AsyncCallWS gets a parameter
 * list; otherwise an SMS of code, password and reference goes to the account's phone. The web
 * answer returns through processFinish, which reads the response code and shows a matching
 * message. One of those codes clears the stored credentials and starts the acceso activity.
 */
package pagament.orellanacell;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * AsyncResponse lets the task report back through processFinish, which only acts when the service
 * tag equals "Streaming", the same string this class passes to the task.
 */
public class Streaming extends AppCompatActivity implements AsyncResponse{

    private EditText txNumRecarga,  et_etiqueta;
    private TextView tvTitulo;
    private Button btn_enviar;
    private ImageButton btnRegresarpaq;
    private String codigo="";
    private Context context=this;
    private mapeo orm;
    private Map<String,String> productos;
    private Map<String,String> tipoidentificacion;
    /**
     * Maps each value label to its catalog entry and is replaced by cargar_valores every time a
     * product is chosen.
     */
    private Map<String,CatalogoStreaming> valores;
    private ProgressDialog progress;
    private Spinner sp_productos,sp_valores;
    /**
     * The spinner listeners index these arrays by position and treat position 0 as no choice.
     */
    private String nombre_productos[],nombre_valores[],nombres_identifiacion[];
    private conexionws dws;
    private AccountData account;
    private Spinner sp_identificacion;
    /**
     * These are copied from the selected catalog entry by cargarCodigo; a cliente_email of "1"
     * makes the email field visible and required.
     */
    private String TipoID="C", cliente_identificacion="0",cliente_telefono="0",cliente_email="0";
    private LinearLayout ll_tipoidentificacion, ll_email, ll_telefono, ll_valoridentificacion;
    private EditText et_documento,tx_telefono,tx_Email;
    /**
     * Both stay empty until a value is chosen, and send refuses to go on while CodigoProducto is
     * empty.
     */
    private String CodigoProducto="",subcodigoProducto="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streaming);
        orm=new mapeo(this);
        progress=new ProgressDialog(this);
        account=new AccountData(this);
        dws=new conexionws();
        sp_productos=findViewById(R.id.sp_producto);
        sp_valores=findViewById(R.id.sp_valor);
        btn_enviar=findViewById(R.id.btnpaquete);
        tvTitulo=findViewById(R.id.txpaqselect);
        txNumRecarga=findViewById(R.id.txNumRecarga);
        et_etiqueta=findViewById(R.id.et_etiqueta);
        ll_tipoidentificacion=findViewById(R.id.ll_tipoidentificacion);
        ll_email=findViewById(R.id.ll_email);
        ll_telefono=findViewById(R.id.ll_telefono);
        ll_valoridentificacion=findViewById(R.id.ll_valoridentificacion);
        sp_identificacion=findViewById(R.id.sp_identi);
        tx_Email=findViewById(R.id.tx_Email);
        tx_telefono=findViewById(R.id.tx_telefono);
        et_documento=findViewById(R.id.et_documento);
        btnRegresarpaq=findViewById(R.id.btnRegresarpaq);
        btnRegresarpaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), menu.class));
            }});
        btn_enviar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try{
                    String recarga=txNumRecarga.getText().toString();
                    String numero=account.getPhone();
                    String password=account.getPassword();
                    // The body is built before validation but only used in the SMS branch, for
                    // example code "X1", password "abc" and reference "099" give "X1 abc 099".
                    String SMS=CodigoProducto+" "+password+" "+recarga;
                    String titulo=tvTitulo.getText().toString();
                    String email="";

                    // An empty reference stops here, so the later check on recarga is always true
                    // when reached.
                    if(recarga.length()==0){
                        Toast.makeText(context, "¡Ingrese todos los datos!",Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The email is required only when the selected entry's flag is "1"; otherwise
                    // an empty email is sent.
                    if(cliente_email.equals("1")){
                        email=tx_Email.getText().toString();
                        if(email.length()==0){
                            Toast.makeText(context, "¡Ingrese el Email!",Toast.LENGTH_LONG).show();
                            return;
                        }
                    }else{
                        email="";
                    }

                    // cargarCodigo sets the title to the chosen value's name and resets it to
                    // "PRODUCTOS SELECCIONADO" for no choice, so this text is also a no-selection
                    // marker.
                    if(CodigoProducto.length()>0){
                        if(!titulo.equals("PRODUCTOS SELECCIONADO")){
                            if(!recarga.equals("")){
                                if(account.isWEB()){

                                    // The dialog cannot be dismissed by the user and is only
                                    // closed when processFinish handles the answer.
                                    inciarProgress("Enviando Solicitud...");
                                    AsyncCallWS task = new AsyncCallWS(Streaming.this);
                                    // After the URL, namespace, SOAP action, method name and
                                    // service tag, each dws getter supplies a field name followed
                                    // by its value; the client id is the current time stamp and
                                    // "+""" turns any null value into the text "null".
                                    task.execute(dws.getRecargarstreaming_url(),
                                                    dws.getRecargarstreaming_namespace(),
                                                    dws.getRecargarstreaming_soapaction(),
                                                    dws.getRecargarstreaming_methodname(),
                                                    "Streaming",
                                                    dws.getRecargarstreaming_codigoproducto(), CodigoProducto+"",
                                                    dws.getRecargarstreaming_usuario(),account.getUser()+"",
                                                    dws.getRecargarstreaming_clave(), account.getPassword()+"",
                                                    dws.getRecargarstreaming_referencia(), recarga+"",
                                                    dws.getRecargarstreaming_origentransaccion(), "APP",
                                                    dws.getRecargarstreaming_idcliente(), getCurrentTimeStamp()+"",
                                                    dws.getRecargarstreaming_subcodigo(), subcodigoProducto+"",
                                                    dws.getRecargarstreaming_tipodocumento(), "C",
                                                    dws.getRecargarstreaming_clienteiden(), recarga+"",
                                                    dws.getRecargarstreaming_telefono(), recarga+"",
                                                    dws.getRecargarstreaming_email(), email+""
                                                    ,dws.getAcceso_Token(), account.getToken()+"");
                                }else {
                                    // No sent or delivery intents are passed, so this screen gets
                                    // no report of whether the SMS arrived.
                                    SmsManager smsManager = SmsManager.getDefault();
                                    smsManager.sendTextMessage(numero, null, SMS, null, null);
                                    showToast("Solicitud Enviada. ¡Espere Respuesta!");
                                }

                                // The form is reset on both paths; returning the product spinner
                                // to position 0 makes its listener clear the value spinner when
                                // the selection actually changes.
                                txNumRecarga.setText("");
                                tx_Email.setText("");
                                tvTitulo.setText("PRODUCTOS SELECCIONADO");
                                sp_productos.setSelection(0);

                            }
                        }else{
                            Toast.makeText(context, "¡No Se Aceptan Campos Vacios!",Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(context, "¡No Se Aceptan Campos Vacios!",Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    Toast.makeText(context, "Fallo el envio!",Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        // Identification labels map to their type codes, and the spinner shows them in key-set
        // order.
        tipoidentificacion=orm.getIdentificacion();
        nombres_identifiacion=tipoidentificacion.keySet().toArray(new String[0]);
        ArrayAdapter<String> adapteriden = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, nombres_identifiacion);
        adapteriden.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_identificacion.setAdapter(adapteriden);
        sp_identificacion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Recolors the displayed item; the exception is ignored when the spinner has no
                // child view yet.
                try {
                    ((TextView) arg0.getChildAt(0)).setTextColor(Color.BLACK);
                } catch (Exception e) {}
                // Position 0 leaves TipoID at its previous value, "C" at start.
                if (arg2!=0) {
                    TipoID = tipoidentificacion.get(nombres_identifiacion[arg2]);
                    return;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });


        productos=orm.getStreamingnombre();
        nombre_productos=productos.keySet().toArray(new String[0]);
        ArrayAdapter<String> adaptertipop = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, nombre_productos);
        adaptertipop.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_productos.setAdapter(adaptertipop);

        sp_productos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Each product change empties the value spinner and restores the default label
                // before the new product's values are loaded.
                limpiarvalores();
                et_etiqueta.setText("Referencia");
                txNumRecarga.setHint("Referencia");
                try {
                    ((TextView) arg0.getChildAt(0)).setTextColor(Color.BLACK);
                } catch (Exception e) {}
                if (arg2!=0) {
                    // The map value for a product name is the label text shown for its reference
                    // field.
                    String etiqueta =productos.get(nombre_productos[arg2]);
                    et_etiqueta.setText(etiqueta);
                    txNumRecarga.setHint(etiqueta);
                    cargar_valores(nombre_productos[arg2]);
                    return;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });
    }

    /**
     * Produces a 14-digit local time stamp, year first, which serves as the client id of each web
     * request.
     */
    private String getCurrentTimeStamp(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentTimeStamp = dateFormat.format(new Date()); // Find todays date

        return currentTimeStamp;
    }

    /**
     * Shows the dialog with the given message and makes it non-cancellable.
     */
    private void inciarProgress(String mensaje) {
        progress.setMessage(mensaje);
        progress.setProgress(0);
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * Reloads the value map for the given product and attaches a new listener each time; position
     * 0 clears the selection through cargarCodigo.
     */
    private void cargar_valores(String nombre){
        valores=orm.getStreamingValores(nombre);
        nombre_valores=valores.keySet().toArray(new String[0]);

        ArrayAdapter<String> adapterapp = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, nombre_valores);
        adapterapp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_valores.setAdapter(adapterapp);
        sp_valores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                try {
                    ((TextView) arg0.getChildAt(0)).setTextColor(Color.BLACK);
                } catch (Exception e) {}
                if (arg2!=0) {
                    cargarCodigo(valores.get(nombre_valores[arg2]),nombre_valores[arg2]);
                    return;
                }
                // The placeholder clears every code and flag and hides the optional fields, so a
                // send made now is rejected.
                cargarCodigo(null,"PRODUCTOS SELECCIONADO");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });
    }

    private void showToast(String mensaje){
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, findViewById(R.id.toast_layout_root));

        TextView textToast=layout.findViewById(R.id.text);
        textToast.setText(mensaje);

        final Toast toast= new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * A null entry clears all codes and hides all four optional layouts; a non-null entry copies
     * its codes and flags but only toggles the email layout.
     */
    private void cargarCodigo(CatalogoStreaming producto,String nombre){
        tvTitulo.setText(nombre);
        if(producto==null){
            CodigoProducto="";
            subcodigoProducto="";
            cliente_email="";
            cliente_telefono="";
            cliente_identificacion="";
            ll_tipoidentificacion.setVisibility(View.GONE);
            ll_telefono.setVisibility(View.GONE);
            ll_email.setVisibility(View.GONE);
            ll_valoridentificacion.setVisibility(View.GONE);
        }else{
            CodigoProducto=producto.getCodigoProducto();
            subcodigoProducto=producto.getSubCodigoProducto();
            cliente_email=producto.getEmail();
            cliente_telefono=producto.getCliente_telefonoContacto();
            cliente_identificacion=producto.getCliente_identificacion();
            if(cliente_email.equals("1")){
                ll_email.setVisibility(View.VISIBLE);
            }else{
                ll_email.setVisibility(View.GONE);
            }
        }
    }


    private void limpiarvalores(){
        // A null adapter empties the spinner, while valores and nombre_valores keep the old
        // contents until the next load.
        sp_valores.setAdapter(null);
    }

    /**
     * Splits the response on campo (a regex), takes the part after the first match up to ";", and
     * removes "="; for example, "A;COD=200;B" with "COD" gives "200", and any failure gives "".
     */
    private String leer_campo(String cadena,String campo){
        String res="";
        try{
            String[] b = cadena.split(campo);
            b=b[1].split(";");
            res=b[0].replace("=","");
        }catch (Exception e){}
        return res;
    }

    @Override
    public void processFinish(String s, String servicio) {
        String CodRespuesta;
        // Only answers tagged "Streaming" are handled, and the progress dialog is closed before
        // the answer is parsed.
        if(servicio.equals("Streaming")){
            Log.v("LLega...",s);
            progress.cancel();
            CodRespuesta=leer_campo(s,dws.getPaquetes_CodigoRespuesta());
            Log.v("respuesta...",""+CodRespuesta);
            // An unknown code, or the empty string returned when parsing fails, falls through to
            // the generic error message.
            switch (CodRespuesta) {
                case"200": // TRX exitosa,
                    showToast("Recarga Exitosa");
                    break;
                case"201": // Error en la transacción,
                    showToast("Error en la Transaccion");
                    break;
                case"205": // Saldo insuficiente,
                    showToast("Saldo Insuficiente");
                    break;
                case"210": // No incluir decimales,
                    showToast("No incluir decimales");
                    break;
                case"220": // ERROR OTP CADUCADO, CERRAR SESION,
                    showToast("ERROR OTP CADUCADO, CIERRE SESION Y VUELVA A INGRESAR");
                    // The token, user and password are cleared before acceso starts, so the stored
                    // session does not carry over.
                    account.setToken("");
                    account.setUser("");
                    account.setPassword("");
                    startActivity(new Intent(getApplicationContext(), acceso.class));
                    break;
                case"230": // Valor no permitido,
                    showToast("Valor no permitido");
                    break;
                case"300": // TRX no existe,
                    showToast("Transaccion no existe");
                    break;
                case"400": // Datos incorrectos
                    showToast("Datos incorrectos");
                    break;
                default:
                    showToast("Error");
                    break;
            }
        }
    }
}
