/*
 * Lets a logged-in user buy an international top-up by choosing a country, an operator, a product
 * and an amount in four chained spinners, then typing the number, the client name and the ID. Each
 * choice reloads the next spinner from the local mapeo store and clears every level below it.
 * Choosing an amount stores the product code in codigo. The submit button checks codigo and the
 * text fields, sends all values through AsyncCallWS and resets the form. processFinish then reads
 * the response code from the reply text and shows a matching message, sending the user back to
 * login on code 220.
 */
package pagament.orellanacell;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class RecargasInternacionales extends AppCompatActivity implements AsyncResponse {
    private Spinner sp_paises, sp_operadora,sp_productos,sp_valores;
    private Map<String, String> paises, operadoras, productos, valores;
    /**
     * Key arrays that back the spinners, indexed by spinner position; nombre_valor instead holds
     * the map values, which are the amounts passed to cargarCodigo.
     */
    private String[] nombre_paises, nombre_operadoras, nombre_producto, nombre_valor;
    private mapeo orm;
    private EditText txNumRecarga;
    private EditText et_Identificacion, et_nombre;
    private conexionws wsdat;
    private AccountData adata;
    /**
     * Empty until a non-first amount is picked; submit refuses to send while it is empty, and
     * limpiarvalores resets it at every level change.
     */
    private String codigo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recargas_internacionales);
        //Fija la orientacion vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        wsdat = new conexionws();
        sp_operadora = findViewById(R.id.sp_operadora);
        sp_paises = findViewById(R.id.sp_pais);
        sp_productos = findViewById(R.id.sp_productos);
        sp_valores = findViewById(R.id.sp_valores);
        et_Identificacion = findViewById(R.id.et_Identificacion);
        et_nombre = findViewById(R.id.et_nombrecliente);
        // Every list shown in the four spinners and the final product code come from this store.
        orm = new mapeo(this);
        txNumRecarga = findViewById(R.id.txNumRecarga);

        //Declarar el boton regresar y enviar al menú
        ImageButton bntRegresar = findViewById(R.id.btnRegresarpaq);
        bntRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), menu.class);
                startActivity(i);
            }
        });

        //Información que contiene los datos del usuario logueado dentro de la App
        adata = new AccountData(this);
        // The checks run in a fixed order (product, number, name, ID), so only the first missing
        // item is reported and nothing is sent until all pass.
        Button btnRecarga = findViewById(R.id.btnrecargaint);
        btnRecarga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Verificacion de que se haya seleccionado un producto y llenado los datos
                if (codigo.length() > 0) {
                    // Only the length is checked: the number needs at least 10 characters.
                    if (txNumRecarga.getText().toString().length() >= 10) {
                        if (et_nombre.getText().toString().length() > 0) {
                            if (et_Identificacion.getText().toString().length() > 0) {
                                // The activity, which implements AsyncResponse, is handed to the
                                // task; processFinish only acts on the same "RECARGAINTERNACIONAL"
                                // tag given below.
                                AsyncCallWS task = new AsyncCallWS(RecargasInternacionales.this);
                                // After the four connection values and the tag, the arguments come
                                // in pairs: a parameter name from wsdat followed by its value. The
                                // client ID slot carries the mmssSSSS time stamp and the batch
                                // slot carries the yyyyMMdd date.
                                task.execute(wsdat.getRecargaInt_url(),
                                        wsdat.getRecargaInt_namespane(),
                                        wsdat.getRecargaInt_soapaction(),
                                        wsdat.getRecargaInt_methodname(),
                                        "RECARGAINTERNACIONAL",
                                        wsdat.getRecargaInt_codigoProducto(),
                                        "" + codigo,
                                        wsdat.getRecargaInt_usuario(),
                                        "" + adata.getUser(),
                                        wsdat.getRecargaInt_clave(),
                                        "" + adata.getPassword(),
                                        wsdat.getRecargaInt_referencia(),
                                        "" + txNumRecarga.getText().toString(),
                                        wsdat.getRecargaInt_origen(),
                                        "APP",
                                        wsdat.getRecargaInt_idCliente(),
                                        "" + getCurrentTimeStamp(),
                                        wsdat.getRecargaInt_numeroLote(),
                                        "" + getCurrentLote(),
                                        wsdat.getRecargaInt_nombre(),
                                        "" + et_nombre.getText().toString(),
                                        wsdat.getRecargaInt_identificacion(),
                                        "" + et_Identificacion.getText().toString(),
                                        wsdat.getAcceso_Token(),
                                        "" + adata.getToken()
                                );

                                //Limpieza de los campos
                                limpiarpaises();

                                // Clearing is safe right after execute because every text value
                                // was already read into the argument list before the call.
                                txNumRecarga.setText("");
                                et_Identificacion.setText("");
                                et_nombre.setText("");
                            } else {
                                showToast("INGRESE LA IDENTIFICACION");
                            }
                        } else {
                            showToast("INGRESE EL NOMBRE DEL CLIENTE");
                        }
                    } else {
                        showToast("INGRESE EL NUMERO A RECARCAR");
                    }
                } else {
                    showToast("SELECCIONE EL PRODUCTO QUE DESEA UTILIZAR");
                }
            }
        });

        //Lista todos los paises para recargas internacionales
        paises = orm.getPaisesRecargas();

        //Los paises van a estar disponibles para seleccionar
        nombre_paises = paises.keySet().toArray(new String[paises.size()]);
        ArrayAdapter<String> localArrayAdapter = new ArrayAdapter<String>(this.getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, nombre_paises);
        localArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        //Llenar el spinner
        sp_paises.setAdapter(localArrayAdapter);

        //Mostrar la opcion elegida en el spinner
        sp_paises.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Any country change, even back to the first entry, wipes operators, products,
                // amounts and codigo before anything new is loaded.
                limpiaroperadoras();
                // Colors the shown item black; if the first child is missing or is not a TextView,
                // the exception is ignored and the color stays as it was.
                try {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                } catch (Exception e) {
                }
                // Position 0 loads nothing, so whatever key sits first in the country list acts as
                // the unselected entry. The same rule holds at every lower level.
                if (position != 0) {
                    // Indexes the same array given to the adapter, so the position maps straight
                    // to the displayed name.
                    cargar_operadoras(nombre_paises[position]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    //Numero de lote con la fecha actual
    private String getCurrentLote() {
        // Eight digits, year then month then day, taken from the device clock in the default time
        // zone.
        String sDateFormat = "yyyyMMdd";
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(sDateFormat);
        return mSimpleDateFormat.format(new Date());
    }

    //Mostrar las operadoras dentro del spinner de acuerdo al pais que haya sido seleccionado
    void cargar_operadoras(final String pais) {
        // Rebuilt on each country choice. The listener is registered again each time, capturing
        // pais so the lower levels know the full path.
        operadoras = orm.getOperadorasIntRecargas(pais);
        nombre_operadoras = operadoras.keySet().toArray(new String[operadoras.size()]);
        //Las operadoras van a estar disponibles segun el pais seleccionado
        ArrayAdapter<String> localArrayAdapter = new ArrayAdapter<String>(this.getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, nombre_operadoras);
        localArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        sp_operadora.setAdapter(localArrayAdapter);
        sp_operadora.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                limpiarproductos();
                try {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                } catch (Exception e) {
                }
                if (position != 0) {
                    // Passes the captured country along with the chosen operator, since product
                    // lookups need both.
                    cargar_producto(pais, nombre_operadoras[position]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    //Muestra los productos dentro del spinner de acuerdo al operadora que haya sido seleccionado
    void cargar_producto(final String pais, final String operadora) {
        // Products depend on both country and operator; the final selection path is carried in the
        // final parameters.
        productos = orm.getProductosRecInt(pais, operadora);
        nombre_producto = productos.keySet().toArray(new String[productos.size()]);

        ArrayAdapter<String> localArrayAdapter = new ArrayAdapter<String>(this.getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, nombre_producto);
        localArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        sp_productos.setAdapter(localArrayAdapter);
        sp_productos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A product change clears the amounts and codigo, so a code from an earlier
                // product cannot be submitted.
                limpiarvalores();
                try {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                } catch (Exception e) {
                }
                if (position != 0) {
                    cargar_valores(pais, operadora, nombre_producto[position]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    //Muestra los valores dentro del spinner de acuerdo al producto que haya sido seleccionado
    void cargar_valores(final String pais, final String operadora, final String producto) {
        valores = orm.getValoresRecInt(pais, operadora, producto);
        Log.v("xdxd", valores.toString());

        // Both arrays come from the same map. The spinner shows the keys, while position p hands
        // nombre_valor[p] to cargarCodigo.
        nombre_valor = valores.values().toArray(new String[valores.size()]);
        String[] nombre = valores.keySet().toArray(new String[valores.size()]);

        ArrayAdapter<String> localArrayAdapter = new ArrayAdapter<String>(this.getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, nombre);
        localArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        sp_valores.setAdapter(localArrayAdapter);
        sp_valores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                } catch (Exception e) {
                }
                if (position != 0) {
                    // Passes the amount value, not the displayed key, as the fourth part of the
                    // lookup.
                    cargarCodigo(pais, operadora, producto, nombre_valor[position]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Looks up the product code for the whole country, operator, product and amount path; within
     * this class this is the only place codigo can become non-empty.
     */
    private void cargarCodigo(String pais, String operadora, String producto, String Valor) {
        //Obtiene de la bd el codigo del producto seleccionado
        codigo = orm.getCodigoRecInt(pais, operadora, producto, Valor);

        Log.v("xxxyyy",codigo);
    }

    //Limpieza del spinner paises
    void limpiarpaises() {
        // Each limpiar method clears its own spinner and then calls the next one down, so clearing
        // countries empties the three spinners below it and codigo. The country list stays, back
        // on its first entry, so another top-up can be chosen.
        sp_paises.setSelection(0);
        limpiaroperadoras();
    }

    //Limpieza del spinner operadoras
    private void limpiaroperadoras() {
        // A null adapter empties the spinner, so an operator list from an earlier country does not
        // stay visible.
        sp_operadora.setAdapter(null);
        limpiarproductos();
    }

    //Limpieza del spinner productos
    private void limpiarproductos() {
        sp_productos.setAdapter(null);
        limpiarvalores();
    }

    //Limpieza del spinner valores
    private void limpiarvalores() {
        sp_valores.setAdapter(null);
        // Clearing codigo here means a change at any level blocks submit until a new amount is
        // chosen.
        codigo = "";
    }

    /**
     * mm is minutes, ss is seconds and SSSS is milliseconds padded to four digits. For example,
     * 10:42:07.123 gives "42070123".
     */
    private String getCurrentTimeStamp() {
        String sDateFormat = "mmssSSSS";
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(sDateFormat);
        return mSimpleDateFormat.format(new Date());
    }

    //Se verifica el estado de la transaccion mediante el codigo obtenido
    @Override
    public void processFinish(String codf, String func) {
        // Replies tagged with any other function are ignored.
        if (func.equals("RECARGAINTERNACIONAL")) {
            // If the field is absent, leer_campo returns "", which falls to the default "Error"
            // message.
            String cod = "" + leer_campo(codf, wsdat.getRecargas_CodigoRespuesta());
            // Codes are compared as strings, so "0" matches but "00" or " 0" would fall to
            // default.
            switch (cod) {
                case "0":
                    showToast("Recarga Exitosa");
                    break;
                case "201":
                    showToast("Error en la Transaccion");
                    break;
                case "210":
                    showToast("No incluir decimales");
                    break;

                case "205":
                    showToast("Saldo Insuficiente");
                    break;

                case "300":
                    showToast("Transaccion no existe");
                    break;

                case "230":
                    showToast("Valor no permitido");
                    break;

                case "220":
                    showToast("ERROR OTP CADUCADO, CIERRE SESION Y VUELVA A INGRESAR");
                    // On code 220 the stored token, user and password are emptied before the login
                    // screen acceso is opened.
                    adata.setToken("");
                    adata.setUser("");
                    adata.setPassword("");
                    startActivity(new Intent(getApplicationContext(), acceso.class));
                    break;

                case "400":
                    showToast("Datos incorrectos");
                    break;

                default:
                    showToast("Error");
                    break;
            }
        }
    }

    //Filtro del campo en el XML para buscar el dato
    private String leer_campo(String xml, String campo) {
        String datos = "";
        try {
            // split reads campo as a regular expression, and element 1 is the text after its first
            // match, cut at the next ';' with every '=' removed. For example, campo "X" on
            // "A=1;X=205;B=2" gives "=205", then "205". If campo is absent, index 1 throws and ""
            // is returned.
            datos = xml.split(campo)[1].split(";")[0].replace("=", "");
        } catch (Exception ex) {

        }
        return datos;
    }

    private void showToast(String message) {
        // Uses the application context and a long duration, so the message can still be shown
        // while another activity opens.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

}
