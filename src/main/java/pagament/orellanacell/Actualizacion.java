/*
 * Refreshes the app's local catalogues from SOAP web services and shows a blocking progress dialog
 * while it runs. setUpdate resets the round's counters and fires eight labelled calls. Their
 * results come back through processFinish, which turns each SOAP text reply into a JSON array,
 * clears the matching table in orm and stores the rows. When the field catalogue arrives,
 * actualizarcamposadicionales clears the additional-field table and fires one more call per field.
 * Once every static and per-field reply has been counted, the dialog closes and a single
 * app-version call is made, whose row is saved under "version".
 */
package pagament.orellanacell;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Actualizacion implements AsyncResponse {

    private ProgressDialog progress;
    private mapeo orm;
    private String version;
    private conexionws dws;
    private String usuario;
    private String password;
    /**
     * Sent only with the bank-accounts call.
     */
    private String token = "";
    /**
     * Progress points added by each static reply.
     */
    private static int divisor = 10;
    /**
     * Progress points each per-field reply adds; set in actualizarcamposadicionales as the ceiling
     * of porcentajerestante divided by the number of fields.
     */
    private int actualizacionrestante = 0;
    private int porcentajecompletado = 0;
    /**
     * Eight static calls times 10 gives 80, the total respuestasstaticas must reach before the
     * round can end.
     */
    private static int actualizacionesstaticas = (divisor * 8);
    private int respuestasstaticas = 0;
    /**
     * Points shared among all per-field replies, so that static and dynamic progress together aim
     * at about 100.
     */
    private static int porcentajerestante = 20;
    /**
     * Starts at 1, not 0, so the completion check (dynamic expected equals dynamic received, which
     * is 0) cannot pass before the field-catalogue reply sets the real count.
     */
    private int actualizacionesdinamicas = 1;
    private int respuestasdinamicas = 0;
    /**
     * Set to 1 once the version call has been started, or when an error label is seen; while it is
     * 1 the final version download is not started again.
     */
    private int finalizar = 0;

    /**
     * The stored version is read only here, so getVersion keeps returning it even after
     * processFinish saves a newer one, until a new instance is built.
     */
    public  Actualizacion(Context actual,String usr,String pass,String token){
        progress = new ProgressDialog(actual);
        orm = new mapeo(actual);
        version = orm.getString("version","0");
        usuario = usr;
        password = pass;
        this.token= token;
        dws = new conexionws();
    }

    public String getVersion(){
        return  version;
    }

    /**
     * Starts a refresh round; the resets are needed because the same instance and dialog may run
     * more than one round, and leftover counts would satisfy or block the completion checks.
     */
    public void setUpdate(){

        actualizacionrestante = 0;
        porcentajecompletado = 0;
        respuestasstaticas = 0;
        actualizacionesdinamicas = 1;
        respuestasdinamicas = 0;
        finalizar = 0;

        // Shown before any call is fired, so every callback finds the dialog already up when it
        // sets progress or cancels it.
        inciarProgress();
        //*******************************************************
        //* descarga de SERVICIOS
        //*******************************************************
        AsyncCallWS a =  new AsyncCallWS(Actualizacion.this);
        // The fifth argument is the label that processFinish matches to pick how the reply is
        // stored; the arguments after it come as a dws name followed by its value.
        a.execute(
                dws.getActualiazacionS_url(),
                dws.getActualiazacionS_namespace(),
                dws.getActualiazacionS_soapaction(),
                dws.getActualiazacionS_methodname(),
                "CatalogoServicios",
                dws.getActualiazacionS_usuario(),""+usuario,
                dws.getActualiazacionS_clave(),""+password
        );

        //*******************************************************
        //* descarga de CAAMPOS DE SERVICIOS
        //*******************************************************
        AsyncCallWS a1 =  new AsyncCallWS(Actualizacion.this);
        a1.execute(
                dws.getActualiazacionSC_url(),
                dws.getActualiazacionSC_namespace(),
                dws.getActualiazacionSC_soapaction(),
                dws.getActualiazacionSC_methodname(),
                "CatalogoServiciosCampos",
                dws.getActualiazacionSC_usuario(),""+usuario,
                dws.getActualiazacionSC_clave(),""+password
        );

        //*******************************************************
        //* descarga de TARJETAS
        //*******************************************************
        AsyncCallWS a2 =  new AsyncCallWS(Actualizacion.this);
        a2.execute(
                dws.getActualiazacionT_url(),
                dws.getActualiazacionT_namespace(),
                dws.getActualiazacionT_soapaction(),
                dws.getActualiazacionT_methodname(),
                "CatalogoTarjetas",
                dws.getActualiazacionT_usuario(),""+usuario,
                dws.getActualiazacionT_clave(),""+password
        );

        //*******************************************************
        //* descarga de CUENTAS BANCARIAS
        //*******************************************************
        AsyncCallWS a3 =  new AsyncCallWS(Actualizacion.this);
        // The only call in the round that also sends the access token.
        a3.execute(
                dws.getActualiazacionB_url(),
                dws.getActualiazacionB_namespace(),
                dws.getActualiazacionB_soapaction(),
                dws.getActualiazacionB_methodname(),
                "CuentasBancarias",
                dws.getActualiazacionB_usuario(),""+usuario,
                dws.getActualiazacionB_clave(),""+password,
                dws.getAcceso_Token(),""+token
        );

        //*******************************************************
        //* descarga de RECARGAS /JUEGOS
        //*******************************************************
        AsyncCallWS a4 =  new AsyncCallWS(Actualizacion.this);
        a4.execute(
                dws.getRecargarjuegos_url(),
                dws.getRecargarjuegos_namespace(),
                dws.getRecargarjuegos_soapaction(),
                dws.getRecargarjuegos_methodname(),
                "Catalogo_Recarga_Juegos",
                dws.getRecargarjuegos_usuario(),""+usuario,
                dws.getRecargarjuegos_contrasena(),""+password
        );

        //*******************************************************
        //* descarga de RECARGAS INTERNACIONALES
        //*******************************************************
        AsyncCallWS a5 =  new AsyncCallWS(Actualizacion.this);
        a5.execute(
                dws.getActualizacionRInt_url(),dws.getActualizacionRInt_namespace(),
                dws.getActualizacionRInt_soapaction(),
                dws.getActualizacionRInt_methodname(),
                "RecagasInternacionales",
                dws.getActualizacionRInt_usuario(),""+usuario,
                dws.getActualizacionRInt_clave(),""+password
        );

        //*******************************************************
        //* descarga de STREAMING
        //*******************************************************
        AsyncCallWS a6 =  new AsyncCallWS(Actualizacion.this);
        a6.execute(
                dws.getStreaming_url(),dws.getStreaming_namespace(),
                dws.getStreaming_soapaction(),
                dws.getStreaming_methodname(),
                "Streaming",
                dws.getStreaming_usuario(),""+usuario,
                dws.getStreaming_clave(),""+password
        );
        //*******************************************************
        //* descarga de SHORTCODE
        //*******************************************************
        AsyncCallWS a7 =  new AsyncCallWS(Actualizacion.this);
        // The ShortCode reply does not clear any table; it only overwrites the stored phone value.
        a7.execute(
                dws.getShortCode_url(),
                dws.getShortCode_namespane(),
                dws.getShortCode_soapaction(),
                dws.getShortCode_methodname(),
                "ShortCode",
                dws.getShortCode_usuario(),""+usuario,
                dws.getShortCode_clave(),""+password
        );

    }

    /**
     * Not cancelable, so the user cannot dismiss it; only the cancel in processFinish closes it.
     */
    private void inciarProgress(){
        progress.setMessage("Actualizando ...");
        progress.setProgress(0);
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * Called once per reply. It counts the reply toward progress, rebuilds the SOAP text as JSON,
     * replaces the matching table's rows, and finally checks whether the round is complete. Labels
     * outside the list skip straight to that final check.
     */
    @Override
    public void processFinish(String result,String metedo) {
        //Extraemos la respuesta ,
        // la estandarizamos en formato Json y creamos el objeto JSON para
        // mejorar el manejo de los datos para el mapeo de los registros
        if(
                metedo.equals("CatalogoServicios") ||
                        metedo.equals("CatalogoTarjetas") ||
                        metedo.equals("CuentasBancarias") ||
                        metedo.equals("CatalogoServiciosCampos") || metedo.contains("XXX_") ||
                        metedo.contains("ShortCode") ||
                        metedo.equals("CatalogoVersionAPPResult") ||
                        metedo.equals("Catalogo_Recarga_Juegos") ||
                        metedo.equals("RecagasInternacionales") ||
                        metedo.equals("Streaming")
        ) {

            // Each of the eight static labels adds 10 once per reply, so after all eight have
            // arrived respuestasstaticas is exactly 80.
            if(metedo.equals("CatalogoServicios")){
                respuestasstaticas = respuestasstaticas +divisor;
            }

            if(metedo.equals("CatalogoTarjetas")){
                respuestasstaticas = respuestasstaticas +divisor;
            }

            if(metedo.equals("CatalogoServiciosCampos")){
                respuestasstaticas = respuestasstaticas +divisor;
            }

            if(metedo.equals("CuentasBancarias")){
                respuestasstaticas = respuestasstaticas +divisor;
            }

            if(metedo.equals("Catalogo_Recarga_Juegos")){
                respuestasstaticas = respuestasstaticas +divisor;
            }

            if(metedo.equals("RecagasInternacionales")){
                respuestasstaticas = respuestasstaticas +divisor;
            }

            if(metedo.equals("Streaming")){
                respuestasstaticas = respuestasstaticas +divisor;
            }

            if(metedo.equals("ShortCode")){
                respuestasstaticas = respuestasstaticas +divisor;
            }

            // Per-field replies are counted separately; with 3 fields each adds ceil(20/3) = 7,
            // reaching 21.
            if(metedo.contains("XXX_")){
                respuestasdinamicas += 1;
                porcentajecompletado += actualizacionrestante;
            }

            Log.v("TTTT",respuestasstaticas+" | "+porcentajecompletado);
            // For example, after all static replies and 2 of 3 per-field replies, the bar is 80 +
            // 14 = 94; after the third it is 101.
            progress.setProgress(respuestasstaticas+porcentajecompletado);

            // This check also runs for the version reply, which changes no counter, so the dialog
            // is cancelled again then.
            if(actualizacionesdinamicas == respuestasdinamicas && actualizacionesstaticas == respuestasstaticas  ){
                progress.cancel();
            }



            // Only labels that passed the list above reach this, so it applies to labels
            // containing XXX_ or ShortCode.
            if(metedo.contains("ErrorX="))finalizar =1;

            result = result.replace("\"", "~").replace("'", "~");
            String json = "[";
            // Un error al leer cualquier fila o columna interrumpe la lectura del resto
            try {
                // For instance, "...NewDataSet=anyType{Table=anyType{Codigo=5; Nombre=Luz; }; }"
                // splits into an empty chunk, which is skipped, and one row chunk yielding
                // {'Codigo':'5','Nombre':'Luz','F':'F'}. A reply without NewDataSet throws here
                // and leaves json as "[".
                String[] data = result.split("NewDataSet=anyType\\{")[1].split("Table");
                json = "[";

                for (String row: data) {
                    if(row.length() > 0) {
                        // An empty element ("anyType{}") would end the row at its "}".
                        row = row.replace("anyType{}", "");
                        json += "{";
                        String ROW_TEXT = "";
                        // A chunk with no "{" leaves ROW_TEXT empty, giving an object holding only
                        // the F marker, which the storing loop later skips.
                        try {ROW_TEXT += row.split("\\{")[1].split("\\}")[0];}catch(Exception ex){}
                        // Entities end in ";", so they must be decoded before splitting on ";", or
                        // "&ntilde;" would cut a column in two.
                        for (String col : eliminarhtml(ROW_TEXT).split(";")) {
                            if (col.replace(" ", "").length() > 0) {
                                // The text before the first "=" is the key and the rest is the
                                // value. A column with no "=" throws and stops the parse; the rows
                                // before it are kept.
                                json += "'" + col.split("=")[0].replace(" ", "") + "':";
                                json += "'" + col.split("=", 2)[1] + "',";
                            }
                        }
                        // The F marker makes every row end without a dangling comma and is never
                        // read as data.
                        json += "'F':'F'},";
                    }
                }
            } catch (Exception ex) {
                    // Whatever the failure, the substring keeps everything up to the last complete
                    // "},"; with no complete row, lastIndexOf gives -1 and the result is just "[".
                    Log.v("*ERROR*",ex.getMessage());
                    // Drops the row left half-built, after the last complete one.
                    json = json.substring(0, json.lastIndexOf("},") + 2);
            }

            // Closing with a marker object keeps the array valid after the trailing "}," of the
            // last row, and means the array is never empty.
            json +="{'F':'F'}]";
            // The single quotes used to build the text become JSON double quotes, and the "~"
            // placeholders become apostrophes inside values.
            json = json.replace("'", "\"").replace("~", "'");
            try {
                    // If the text still does not parse, control jumps to the outer catch and no
                    // table is cleared.
                    JSONArray jsonRootObject = new JSONArray(json);
                    // Tables are cleared only after the JSON parsed. A reply with no rows parses
                    // to just the marker, so its table ends up empty. Per-field, ShortCode and
                    // version replies clear nothing here.
                    if(metedo.equals("CatalogoServicios")) {
                        orm.deleteServicios();
                        Log.v("_____xxx___",metedo);
                        Log.v("_____xxx___",json);
                    }
                    if(metedo.equals("CatalogoTarjetas")) orm.deleteTarjetas();
                    if(metedo.equals("CatalogoServiciosCampos")) orm.deleteServiciosCampos();
                    if(metedo.equals("Catalogo_Recarga_Juegos")) {orm.deleteJuegos();Log.v("juegos...",result);}
                    if(metedo.equals("CuentasBancarias")) orm.deleteBancos();
                    if(metedo.equals("RecagasInternacionales"))orm.eliminarRecargasInt();
                    if(metedo.equals("Streaming"))orm.eliminarStreaming();

                    for (int i = 0; i < jsonRootObject.length(); i++) {
                        JSONObject jsonObject = jsonRootObject.getJSONObject(i);
                        // A missing key throws and skips only that row; the trailing marker object
                        // always lands here.
                        try {

                            // Each row overwrites the same key, so the last row that has the
                            // short-code column wins.
                            if(metedo.equals("ShortCode")) orm.putString("phone","" + jsonObject.getString(dws.getShortCode()));

                            //*****************************
                            //* Reestructuración de SERVICIOS
                            //*****************************
                            if(metedo.equals("CatalogoServicios")){
                                orm.actualizarServicios(
                                        jsonObject.getString(dws.getActualiazacionSC_CodigoItem()),
                                        jsonObject.getString(dws.getActualizacionS_NombreServicio())
                                );}

                            //*****************************
                            //* Reestructuración de TARJETAS
                            //*****************************
                            if(metedo.equals("CatalogoTarjetas")){
                                    orm.actualizarTarjetas(
                                            jsonObject.getString(dws.getActualiazacionT_codigo()),
                                            jsonObject.getString(dws.getActualiazacionT_nombre()),
                                            jsonObject.getString(dws.getActualiazacionT_valor()),
                                            jsonObject.getString(dws.getActualiazacionT_operadora())
                                        );
                                    }
                            //*****************************
                            //* Reestructuración de CAMPOS POR SERVICIOS
                            //*****************************
                            if(metedo.equals("CatalogoServiciosCampos")){
                                    orm.actualizarServiciosCampos(
                                            jsonObject.getString(dws.getActualiazacionSC_CodigoItem()),
                                            jsonObject.getString(dws.getActualiazacionSC_Etiqueta()),
                                            jsonObject.getString(dws.getActualiazacionSC_CA_Posicion()),
                                            jsonObject.getString(dws.getActualiazacionSC_OrdenMostrar()),
                                            jsonObject.getString(dws.getActualiazacionSC_DatosAdicionales()),
                                            jsonObject.getString(dws.getActualiazacionSC_Referencia())
                                    );

                            }

                            //* Reestructuración de RECARGAS /JUEGOS
                            if(metedo.equals("Catalogo_Recarga_Juegos")){
                                orm.actualizarJuegos(
                                        jsonObject.getString(dws.getRecargarjuegos_codigo()) ,
                                        jsonObject.getString(dws.getRecargarjuegos_nombre()),
                                        jsonObject.getString(dws.getRecargarjuegos_valor()),
                                        jsonObject.getString(dws.getRecargarjuegos_operadora()),
                                        jsonObject.getString(dws.getRecargarjuegos_etiqueta())
                                );}

                            if(metedo.equals("CuentasBancarias")){
                                orm.actualizarBancos(
                                            jsonObject.getString(dws.getActualiazacionB_CodigoBanco()),
                                            jsonObject.getString(dws.getActualiazacionB_BancoCuenta()),
                                            jsonObject.getString(dws.getActualiazacionB_CodigoRespuesta())
                                    );
                                }

                            //#####################
                            //* Reestructuración de STREAMING
                            if(metedo.equals("Streaming")){
                                orm.actualizarStreaming(
                                        jsonObject.getString(dws.getStreaming_CodigoProducto()),
                                        jsonObject.getString(dws.getStreaming_NombreProducto()),
                                        jsonObject.getString(dws.getStreaming_ValorProducto()),
                                        jsonObject.getString(dws.getStreaming_Operadora()),
                                        jsonObject.getString(dws.getStreaming_SubCodigoProducto()),
                                        jsonObject.getString(dws.getStreaming_ClienteIdentificacion()),
                                        jsonObject.getString(dws.getStreaming_ClienteTelefono()),
                                        jsonObject.getString(dws.getStreaming_Etiqueta()),
                                        jsonObject.getString(dws.getStreaming_Email())
                                );
                            }

                            //#####################
                            //* Reestructuración de RECARGAS INTERNACIONALES
                            if(metedo.equals("RecagasInternacionales")){
                                orm.InsertRecargasInt(
                                        jsonObject.getString(dws.getActualizacionRInt_Pais()),
                                        jsonObject.getString(dws.getActualizacionRInt_Operadora()),
                                        jsonObject.getString(dws.getActualizacionRInt_Producto()),
                                        jsonObject.getString(dws.getActualizacionRInt_ValorProducto()),
                                        jsonObject.getString(dws.getActualizacionRInt_Detalle()),
                                        jsonObject.getString(dws.getActualizacionRInt_CodigoProducto())
                                );
                            }

                            //*****************************
                            //* Reestructuración de CAMPOS DINAMICOS
                            //*****************************
                            if(metedo.contains("XXX_")) {

                                // The label has the form XXX_service_position, built in
                                // actualizarcamposadicionales, so index 1 is the service code and
                                // index 2 the position.
                                String serv = metedo.split("_")[1];
                                String id = metedo.split("_")[2];

                                orm.actualizarServiciosCamposAdicionales(
                                        serv,
                                        id,
                                        jsonObject.getString(dws.getActualiazacionSA_CodigoAdicional()),
                                        jsonObject.getString(dws.getActualiazacionSA_DetalleAdicional())
                                );
                            }

                            //*****************************
                            //* Reestructuración de VERSION APP
                            //*****************************
                            if(metedo.contains("CatalogoVersionAPPResult")) {
                                // Saved only in orm; the version field of this instance keeps its
                                // old value.
                                orm.putString("version",jsonObject.getString(dws.getActualiazacionV_versionapp()));
                            }

                        } catch (Exception ex) {
                        }
                    }
            } catch (Exception ex) {
                    Log.v("RES","--------");
            } finally {
                    // Called only after every row of this response has been handed to orm, so the
                    // field list it reads reflects this response. It runs even when the response
                    // does not parse, so the field count is set and the round can end.
                    if(metedo.equals("CatalogoServiciosCampos")) actualizarcamposadicionales();
            }
        }


        // Runs for every reply, whatever its label. finalizar makes the version call start once
        // per round, even though the counts stay equal when the version reply itself comes back.
        if(actualizacionesdinamicas == respuestasdinamicas && actualizacionesstaticas == respuestasstaticas && finalizar == 0 ) {
            finalizar = 1;

            //*******************************************************
            //* descarga de Versión de la apk
            //*******************************************************
            AsyncCallWS a2 =  new AsyncCallWS(Actualizacion.this);
            a2.execute(
                    dws.getActualiazacionV_url(),
                    dws.getActualiazacionV_namespace(),
                    dws.getActualiazacionV_soapaction(),
                    dws.getActualiazacionV_methodname(),
                    "CatalogoVersionAPPResult",
                    dws.getActualiazacionV_usuario(),""+usuario,
                    dws.getActualiazacionV_clave(),""+password
            );

        }
    }

    /**
     * The lower-case patterns match exactly; the upper-case ones ignore case and see what is left.
     */
    private String eliminarhtml(String texto){
        texto = texto.replaceAll("&ntilde;","ñ");
        texto = texto.replaceAll("(?i)&Ntilde;","Ñ");
        texto = texto.replaceAll("&aacute;","á");
        texto = texto.replaceAll("&eacute;","é");
        texto = texto.replaceAll("&iacute;","í");
        texto = texto.replaceAll("&oacute;","ó");
        texto = texto.replaceAll("&uacute;","ú");
        texto = texto.replaceAll("(?i)&Aacute;","Á");
        texto = texto.replaceAll("(?i)&Eacute;","É");
        texto = texto.replaceAll("(?i)&Iacute;","Í");
        texto = texto.replaceAll("(?i)&Oacute;","Ó");
        texto = texto.replaceAll("(?i)&Uacute;","Ú");
        texto = texto.replaceAll("(?i)&euro;","€");
        return texto;
    }

    /**
     * Runs once per field-catalogue reply, after the fields are stored, so it rebuilds the
     * additional-field table from scratch for the new list.
     */
    private void actualizarcamposadicionales(){
        orm.deleteServiciosCamposAdicionales();
        List<CatalogoServiciosCampos> lista = orm.obtenerCamposAdicionales();
        actualizacionesdinamicas = lista.size();
        // With 3 fields, 20 / 3 = 6.67 and the ceiling gives 7. With 0 fields the division gives
        // infinity, the cast yields Integer.MAX_VALUE, and no per-field call is made; both dynamic
        // counts are then 0, so the round can end on the static replies alone.
        float tmp = (float) ((double) porcentajerestante / actualizacionesdinamicas);
        actualizacionrestante = (int)Math.ceil(tmp);
        Log.v("TTTT",actualizacionesdinamicas+" "+tmp+" "+actualizacionrestante);

        // One call per field, each labelled with its service code and position so the reply can be
        // stored against that field.
        for (int i = 0 ;i < lista.size();i++) {
            CatalogoServiciosCampos campo = lista.get(i);
            AsyncCallWS a =  new AsyncCallWS(Actualizacion.this);
            a.execute(
                    dws.getActualiazacionSA_url(),
                    dws.getActualiazacionSA_namespace(),
                    dws.getActualiazacionSA_soapaction(),
                    dws.getActualiazacionSA_methodname(),
                    "XXX_"+campo.getIntcodigoservicio()+"_"+campo.getPosicion(),
                    dws.getActualiazacionSA_usuario(),""+usuario,
                    dws.getActualiazacionSA_clave(),""+password,
                    dws.getActualiazacionSA_codigo(),""+campo.getIntcodigoservicio(),
                    dws.getActualiazacionSA_posicion(),""+campo.getPosicion()
            );
        }
    }

}
