package pagament.orellanacell;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists payments either from the web service (when account.isWEB()) or from the local database,
 * and reopens their receipts for printing. Web results come back through processFinish.
 */
public class ConsultarPagos extends AppCompatActivity implements AsyncResponse{

    private Button btn_fecha,btn_fechahasta,btn_volver;
    private Button btn_consultar;
    private TextView et_referencia;
    private ProgressDialog progress;
    private mapeo orm;

    private static final int ENVIO_CONSULTA = 5;
    private ListView miLista;
    private List<CatalogoPagos> listaPagos;
    private conexionws dws;
    private AccountData account;
    private String clave;
    private String referencias ="";
    private boolean fecha=false;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /// ONCREATE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultar_pagos);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getSupportActionBar().hide();

        btn_consultar = findViewById(R.id.btn_buscar);
        btn_fecha   = findViewById(R.id.btn_fecha);
        btn_fechahasta   = findViewById(R.id.btn_fechahasta);
        et_referencia = findViewById(R.id.et_referencia);
        miLista = findViewById(R.id.lista);
        orm = new mapeo(this);
        account = new AccountData(this);

        //------------ Botoness
        btn_volver = findViewById(R.id.volver);

        clave = account.getPassword();
        ////----------------------
        dws = new conexionws();

        progress = new ProgressDialog(this);


        /////// BOTON DE FECHA
        btn_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(btn_fecha);
            }
        });
        btn_fechahasta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(btn_fechahasta);
            }
        });


        btn_consultar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fecha1 =btn_fecha.getText().toString();
                String fecha2 =btn_fechahasta.getText().toString();
                // Until a date is picked, the button still shows its placeholder containing
                // "FECHA", which counts as no date.
                if(fecha1.contains("FECHA"))
                    fecha1="";
                if(fecha2.contains("FECHA"))
                    fecha2="";

                if(account.isWEB())
                {
                    String fechainicial = "";
                    String fechafinal = "";
                    // A positive length means at least one date was chosen. A missing end takes
                    // the other date, so a single date queries that one day.
                    int largoFechas = (fecha1 + fecha2).length();
                    if(largoFechas>0)
                    {
                        if(fecha1.length()==0)
                            fecha1=fecha2;
                        if(fecha2.length()==0)
                            fecha2=fecha1;
                        try
                        {
                            // Converts the picker form dd/MM/yyyy to yyyy-MM-dd. If parsing fails,
                            // both strings stay "" and the request is still sent.
                            fechainicial = formatDate(fecha1, "dd/MM/yyyy", "yyyy-MM-dd");
                            fechafinal   = formatDate(fecha2, "dd/MM/yyyy", "yyyy-MM-dd");
                        }
                        catch (Exception ex)
                        {

                        }
                        // The fifth argument is the name processFinish branches on. After it come
                        // name/value pairs.
                        AsyncCallWS task = new AsyncCallWS(ConsultarPagos.this);
                        task.execute(dws.getReporteTransacciones_url(),
                                dws.getReporteTransacciones_namespace(),
                                dws.getReporteTransacciones_soapaction(),
                                dws.getReporteTransacciones_methodname(),
                                "ReporteTransacciones",
                                dws.getReporteTransacciones_usuario(),""+account.getUser(),
                                dws.getReporteTransacciones_clave(),""+account.getPassword(),
                                dws.getReporteTransacciones_fechainicial(),""+fechainicial,
                                dws.getReporteTransacciones_fechafinal(),""+fechafinal,
                                dws.getReporteTransacciones_referencia(),""+et_referencia.getText().toString(),
                                dws.getAcceso_Token(),""+account.getToken());
                        progress.setMessage("Buscando ...");
                        progress.setProgress(0);
                        progress.setCancelable(false);
                        progress.show();
                    }
                    else
                        Toast.makeText(getBaseContext(), "Ingrese Fechas " ,Toast.LENGTH_SHORT).show();

                }
                else {
                    if(et_referencia.getText().toString().length()>0)
                    {
                       // A reference takes priority over dates.
                        consultarPagos(orm.obtenerPagos(et_referencia.getText().toString(),false));
                    }
                    else
                    if(fecha1.length()==0&&fecha2.length()==0)
                        Toast.makeText(getBaseContext(), "Ingrese Fechas o Referencia " ,Toast.LENGTH_SHORT).show();
                    else if(fecha1.length()>0&&fecha2.length()>0)
                    {
                        // The range is inclusive at both ends.
                        consultarPagos(orm.obtenerPagos(fecha1,fecha2));
                    }
                    else
                    {
                        // Exactly one date is non-empty here, so the concatenation yields that
                        // single date.
                        consultarPagos(orm.obtenerPagos(fecha1 +fecha2,true));
                    }

                }
            }
        });


        ////////// BOTONES
        btn_volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(ConsultarPagos.this, menu.class);
                ConsultarPagos.this.startActivity(myIntent);
            }
        });
        miLista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position,
                                    long arg3) {
                // In the local path the id is the index into listaPagos. In the web path it is the
                // index into referencias.
                int fila = ((GeneralSpinner) adapter.getItemAtPosition(position)).getId();
                if(account.isWEB())
                {
                    String referencia="";
                    // An index past the end of referencias leaves referencia empty.
                    try
                    {referencia=referencias.split("-")[fila];}catch(Exception ex){}
                    AsyncCallWS task = new AsyncCallWS(ConsultarPagos.this);
                    task.execute(dws.getConsultaReciboServicios_url(),
                            dws.getConsultaReciboServicios_namespace(),
                            dws.getConsultaReciboServicios_soapaction(),
                            dws.getConsultaReciboServicios_methodname(),
                            "ConsultaReciboServicios",
                            dws.getConsultaReciboServicios_usuario(),""+account.getUser(),
                            dws.getConsultaReciboServicios_clave(),""+account.getPassword(),
                            dws.getConsultaReciboServicios_origen(),""+getCurrentTimeStamp(),
                            dws.getConsultaReciboServicios_idcliente(),""+referencia,
                            dws.getAcceso_Token(),""+account.getToken());
                    progress.setMessage("Buscando ...");
                    progress.setProgress(0);
                    progress.setCancelable(false);
                    progress.show();
                }
                else
                {
                    // Confirmed payments are reprinted from their stored rows. Unconfirmed ones
                    // are deleted and queried again.
                    CatalogoPagos linea = listaPagos.get(fila);
                    // COMPROBAR SI LA OPERACION ESTA CONFIRMADA
                    if(linea.getIb_confirmacion()==1) {
                        ///SI ES QUE ES CONFIRMADA CARGAMOS LAS FILAS
                        List < CatalogoFilas > linea1 = orm.obtenerFilas(linea.getI_IdPagos());
                        StringBuilder texto = new StringBuilder();
                        for (int zz = 0; zz < linea1.size(); zz++) {
                            String line = linea1.get(zz).getS_ValorFila();
                            // Each stored row holds several receipt lines separated by ';'.
                            String[] fields = line.split(";");
                            for (int xy = 0; xy < fields.length; xy++) {
                                texto.append(fields[xy] + "\n");
                            }
                        }
                        in = new Intent(ConsultarPagos.this, PrintTest.class);
                        in.putExtra("message", texto.toString());
                        ConsultarPagos.this.startActivity(in);
                    }
                    else {
                        ///// SI NO ESTA CONFIRMADA SE ELIMINA EL VOUCHER Y SE CONSULTA DE NUEVO
                        long id = linea.getI_IdPagos();
                        // The unconfirmed voucher is removed locally before the new query is sent.
                        orm.eliminarVoucher(id);
                        // PREGUNTAR SI ESTA EN CONTIGENCIA O NO
                        if(account.isWEB())
                        {
                            AsyncCallWS task = new AsyncCallWS(ConsultarPagos.this);
                            task.execute(dws.getConsultarpagos_url(),
                                    dws.getConsultarpagos_namespace(),
                                    dws.getConsultarpagos_soapaction(),
                                    dws.getConsultarpagos_methodname(),
                                    "ConsultaReciboServicios",
                                    dws.getConsultarpagos_usuario(),account.getUser(),
                                    dws.getConsultarpagos_clave(),""+account.getPassword(),
                                    dws.getConsultarpagos_origen(),""+linea.getS_CodigoUnico(),
                                    dws.getConsultarpagos_cliente(),""+getCurrentTimeStamp(),
                                    dws.getAcceso_Token(),""+account.getToken());
                            progress.setMessage("Buscando ...");
                            progress.setProgress(0);
                            progress.setCancelable(false);
                            progress.show();
                        }
                        else
                        {
                            // Service types -1 and 0 send RECCNS, and any other type sends
                            // PAGOCNS. The message is "<command> <clave> <unique code>".
                            int tipo_comando = linea.getFk_Servicios();
                            Intent in ;
                            switch (tipo_comando)
                            {
                                case -1:
                                    in = new Intent(ConsultarPagos.this, Load.class);
                                    in.putExtra("requestCode",ENVIO_CONSULTA);
                                    in.putExtra("idPago",id);
                                    in.putExtra("SMS","RECCNS " + clave + " " + linea.getS_CodigoUnico());
                                    break;
                                case 0:
                                    in = new Intent(ConsultarPagos.this, Load.class);
                                    in.putExtra("requestCode",ENVIO_CONSULTA);
                                    in.putExtra("idPago",id);
                                    in.putExtra("SMS","RECCNS " + clave + " " + linea.getS_CodigoUnico());
                                    break;
                                default:
                                    in = new Intent(ConsultarPagos.this, Load.class);
                                    in.putExtra("requestCode",ENVIO_CONSULTA);
                                    in.putExtra("idPago", id);
                                    in.putExtra("SMS","PAGOCNS " + clave + " " + linea.getS_CodigoUnico());
                                    break;

                            }
                            // The reply returns to onActivityResult under ENVIO_CONSULTA.
                            ConsultarPagos.this.startActivityForResult(in,ENVIO_CONSULTA);
                        }
                    }
                }
            }
        });


    }
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /// DATE TIME
    public static String getCurrentTimeStamp() {
        // Year, month, day, hour, minute and second: 14 digits.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        String currentTimeStamp = dateFormat.format(new Date()); // Find todays date

        return currentTimeStamp;
    }
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(String date, String initDateFormat, String endDateFormat) throws ParseException {

        // Throws ParseException when the text does not match initDateFormat.
        Date initDate = new SimpleDateFormat(initDateFormat).parse(date);

        SimpleDateFormat formatter = new SimpleDateFormat(endDateFormat);

        String parsedDate = formatter.format(initDate);

        return parsedDate;
    }
    /////-----
    private void consultarPagos(List<CatalogoPagos> pagos)
    {
        // On an empty result the previous list stays on screen, and listaPagos with it, since
        // its rows are read back by index.
        if(pagos.size()==0)
            Toast.makeText(getBaseContext(), "No hay Registros " ,Toast.LENGTH_SHORT).show();
        else {
            listaPagos = pagos;
            LinkedList< GeneralSpinner > items = new LinkedList< >();
            for (int l = 0; l < listaPagos.size(); l++) {
                CatalogoPagos joint = listaPagos.get(l);
                // "x" marks an unconfirmed payment and a check mark a confirmed one.
                String confir = "x";
                if (joint.getIb_confirmacion() == 1)
                    confir = "\u2713";
                int tipo_comando = joint.getFk_Servicios();
                String texto;
                switch (tipo_comando) {
                    case -1:
                        texto = joint.getS_Referencia() + "\n" + joint.getS_Valor() + "-" + joint.getS_Fecha() + "-" + confir;
                        break;
                    case 0:
                        texto = joint.getS_Valor() + "\n" + joint.getS_Referencia() + "-" + joint.getS_Fecha() + "-" + confir;
                        break;
                    default:
                        // For other service types the service name from the database leads the
                        // line.
                        texto = (orm.obtenerServicio(joint.getFk_Servicios()) + "\n" + joint.getS_Referencia() + "-" + joint.getS_Valor() + "-" + joint.getS_Fecha() + "-" + confir);
                }
                // The id is the index l, which the item click uses to read listaPagos back.
                items.add(new GeneralSpinner(l, texto));
            }
            mostrar(items);
        }
    }
    private void mostrar(LinkedList< GeneralSpinner > items)
    {
        ArrayAdapter adaptador = new ArrayAdapter< GeneralSpinner >(this,
                android.R.layout.simple_spinner_item,items){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                TextView myText = (TextView) super.getView(position, convertView, parent);
                myText.setTextColor(Color.parseColor("#000000"));
                myText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                // Three fixed lines keep the two-line entries at an even height.
                myText.setHeight(100);
                myText.setHorizontallyScrolling(false);
                myText.setLines(3);
                return myText;
            }
        };
        miLista.setAdapter(adaptador);
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /// SELECCIONAR LA FECHA
    private void showDatePickerDialog(final Button btn) {
        DatePickerFragment newFragment = DatePickerFragment.newInstance(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // +1 because January is zero
                final String selectedDate = twoDigits(dayOfMonth) + "/" + twoDigits(monthOfYear + 1) + "/" + year;
                btn.setText(selectedDate);
                fecha=true;

            }
        });
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }
    private String twoDigits(int n) {
        // Pads single digits, so 7 becomes "07" and 12 stays "12".
        return (n <= 9) ? ("0" + n) : String.valueOf(n);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /// FUNCION RESULT VOUCHER
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == ENVIO_CONSULTA)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                String result=data.getStringExtra("Response");
                in = new Intent(this, PrintTest.class);
                in.putExtra("message", result);
                ConsultarPagos.this.startActivity(in);
            }
            else
            {
                // A cancel is reported as a timeout.
                if(resultCode == Activity.RESULT_CANCELED)
                {
                    Toast.makeText(getApplicationContext(), "ERROR TIEMPO DE ESPERA SUPERADO" , Toast.LENGTH_LONG).show();
                }
            }

        }
    }
    Intent in;

    ///// ASYNCCALLls
    @Override
    public void processFinish(String data_r, String metodo) {
        // The dialog was shown non-cancelable, so it is dismissed here for every reply.
        progress.cancel();
        // Both the item-click query and the unconfirmed re-query use this tag, so both replies
        // arrive here.
        if(metodo.equals("ConsultaReciboServicios"))
        {
            // 200 carries a receipt, 220 means the OTP expired, 300 means there is no receipt. Any
            // other code, including a missing field (""), shows a generic error.
            String codrespuesta = leer_campo(data_r,dws.getConsultapago_CodigoRespuesta());
            if(codrespuesta.equals("200"))
            {
                String recibo = leer_campo(data_r,dws.getConsultapago_Recibo());
                // The receipt comes with '|' as line separator. For example "A|B" prints as two
                // lines.
                recibo = recibo.replace("|","\n");
                in = new Intent(this, PrintTest.class);
                in.putExtra("message",recibo);
                ConsultarPagos.this.startActivity(in);
            }
            else
            if(codrespuesta.equals("220"))
            {
                Toast.makeText(getApplicationContext(), "ERROR OTP CADUCADO, CIERRE SESION Y VUELVA A INGRESAR" , Toast.LENGTH_LONG).show();
                account.setToken("");
                account.setUser("");
                account.setPassword("");
                in = new Intent(getApplicationContext(), acceso.class);
                startActivity(in);

            }
            else
            if(codrespuesta.equals("300"))
            {
                Toast.makeText(getApplicationContext(), "No Existe Recibo!" , Toast.LENGTH_LONG).show();
            }
            else
                Toast.makeText(getApplicationContext(), "ERROR " , Toast.LENGTH_LONG).show();
        }
        else
        if(metodo.equals("ReporteTransacciones"))
        {
            String convertir = "[";
            try
            {
                // Rebuilds a JSON array from the text form of the SOAP reply. Each chunk after
                // "Table" becomes one object. For example "Table=anyType{a=1; b=2; }" becomes
                // {'a':'1','b':'2','F':'F'},. If the NewDataSet marker is absent, indexing [1]
                // throws and only the closing sentinel is left, so no rows are shown.
                String[] chunks = data_r.split("NewDataSet=anyType\\{")[1].split("Table");
                for(String cad : chunks)
                {
                    if(cad.length()>0)
                    {
                        convertir+="{";
                        // An empty element ("anyType{}") would end the row at its "}".
                        cad = cad.replace("anyType{}", "");
                        // Keeps only the text between the first '{' and the first '}' of the
                        // chunk.
                        try{cad = cad.split("\\{")[1].split("\\}")[0];}catch(Exception ex){cad="";}
                        for(String ca : cad.split(";"))
                        {
                            if(ca.replace(" ","").length()>0)
                            {
                                // Spaces are stripped from the key but kept in the value, and the
                                // value is all the text after the first '='. Backslashes and
                                // quotes in it are escaped, the apostrophe as a JSON unicode escape
                                // that the replace below leaves alone.
                                convertir+="\'"+ca.split("=")[0].replace(" ","") +"\':";
                                convertir+="\'"+ca.split("=", 2)[1].replace("\\", "\\\\").replace("\"", "\\\"")
                                        .replace("\'", "\\u0027") +"\',";
                            }
                        }
                        // The 'F':'F' pair lets every earlier pair end in a comma and still form
                        // valid JSON.
                        convertir+="\'F\':\'F\'},";
                    }
                }
            }catch(Exception ex){
                // A column with no '=' stops the reading; the rows before it are kept.
                convertir = convertir.substring(0, convertir.lastIndexOf("},") + 2);
            }


            // A final sentinel object absorbs the trailing comma after the last row, so the array
            // always has at least one element.
            convertir = convertir + "{\'F\':\'F\'}]";
            // The single quotes around keys and values become double quotes before parsing.
            convertir = convertir.replace("\'","\"");
            try
            {
                JSONArray jArray = new JSONArray(convertir);
                //---------------------------
                String valor;
                String ref;
                String fecha;
                String estado;
                LinkedList< GeneralSpinner > items = new LinkedList< >();
                Log.v("XXXX",""+jArray.length());
                for (int h=0 ; h<jArray.length() ; h++) {
                    JSONObject Objeto = jArray.getJSONObject(h);

                    // Rows without the response field throw here and are simply passed over. Code
                    // 220 clears the stored credentials and opens the login screen.
                    try{if(Objeto.getString(dws.getReporteTransacciones_respuesta()).equals("220"))
                    {
                        Toast.makeText(getApplicationContext(), "ERROR OTP CADUCADO, CIERRE SESION Y VUELVA A INGRESAR!" , Toast.LENGTH_LONG).show();
                        account.setToken("");
                        account.setUser("");
                        account.setPassword("");
                        in = new Intent(getApplicationContext(), acceso.class);
                        startActivity(in);
                    }}
                    catch(Exception ex){}

                    try
                    {
                        // A row missing any of these fields, such as the sentinel objects, is
                        // skipped whole and adds nothing to items or referencias.
                        ref = Objeto.getString(dws.getReporteTransacciones_idcliente());
                        Log.v("ffff",""+ref.length());
                        ref = Objeto.getString(dws.getReporteTransacciones_ref());
                        valor = Objeto.getString(dws.getReporteTransacciones_valor());
                        fecha = Objeto.getString(dws.getReporteTransacciones_fecha());
                        estado = Objeto.getString(dws.getReporteTransacciones_estado());
                        String texto = ref+ "\n" + valor + "-" + fecha + "-" + estado;
                        // las referencias de un reporte anterior no corresponden a la nueva lista
                        if(items.size()==0)
                            referencias="";
                        // The id is the row's place in referencias, which only holds rows shown.
                        items.add(new GeneralSpinner(items.size(), texto));
                        Log.v(".....",Objeto.getString(dws.getReporteTransacciones_idcliente()));
                        // Client ids are joined with '-' so the item click can pick one by
                        // splitting. For example "A-B-" splits to [A, B].
                        referencias+=Objeto.getString(dws.getReporteTransacciones_idcliente()) +"-";
                        Log.v("XXXXXXX",Objeto.getString(dws.getReporteTransacciones_idcliente()));
                        // The adapter is rebuilt after each added row, so the last call shows the
                        // full list.
                        mostrar(items);
                    }catch(Exception ex){}

                }
            }catch(Exception ex){}
        }
        else
        if(metodo.equals("ConsultaReciboServicios"))
        {
            String recibo = leer_campo(data_r,dws.getConsultaReciboServicios_recibo());
            Log.v("LLEGA",""+recibo);
        }
    }

    //---------- CAPTURAR CAMPOS DE LA PETICION
    private String leer_campo(String str_respuesta,String campo)
    {
        String resultado ="";
        try
        {
            // The field name is used as a regular expression. The result is the text after it up
            // to the next ';', with '=' removed. For example "Cod=200; X=1" with "Cod" gives
            // "200". If the field is absent, "" is returned.
            String[] parser=str_respuesta.split(campo)[1].split(";");
            resultado= parser[0].replace("=","");
        }catch(Exception ex){}

        return resultado;
    }
}
