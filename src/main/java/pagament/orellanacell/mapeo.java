package pagament.orellanacell;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class mapeo {

    /**
     * Source of every connection in this class; each method asks it for a writable database and
     * closes that database before it finishes.
     */
    private database helper;

    public mapeo(Context context) {
        helper = new database(context);
    }


    /**
     * Returns the voucher lines of one payment, ordered by i_Fila. Columns are read by position
     * from SELECT *, so the CatalogoFilas constructor order depends on the column order of Filas.
     * With no matching rows, moveToFirst fails, the first getInt throws, the catch logs it and the
     * empty list is returned.
     */
    public List<CatalogoFilas> obtenerFilas(int IdPagos) {
        SQLiteDatabase db = helper.getWritableDatabase();
        CatalogoFilas model;
        List<CatalogoFilas> modelIngresos = new ArrayList<>();
        String sql = "SELECT * FROM Filas WHERE fk_i_IdPagos = " + IdPagos + " ORDER BY i_Fila ASC";
        Cursor c = db.rawQuery(sql, null);
        try {
            c.moveToFirst();
            do {
                model = new CatalogoFilas(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c.getInt(4));
                modelIngresos.add(model);
            } while (c.moveToNext());
            c.close();
        } catch (Exception ex ){ Log.e("EXception!!!", " "+ex.getMessage());}
        db.close();
        return modelIngresos;
    }

    /**
     * Writes each service id and name to the verbose log; it returns nothing and changes no data.
     */
    public void prueba(){
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "SELECT   s.i_IdServicios, s.s_NameServicio FROM Servicios s";
        Log.v("-*****-",""+ sql);
        try {
            Cursor c = db.rawQuery(sql, null);
            c.moveToFirst();
            do {
                Log.v("-*****-",""+c.getInt(0) +" - "+ c.getString(1));
            } while (c.moveToNext());
            c.close();
        }
        catch (Exception ex){ Log.v("-*****-",""+ex.getMessage()); }
        db.close();
    }

    // conCampos is not used: the query always lists the services that have fields
    public List<CatalogoServicios> obtenerServicios(boolean conCampos){
        SQLiteDatabase db = helper.getWritableDatabase();
        CatalogoServicios model;
        List<CatalogoServicios> modelIngresos = new ArrayList<>();
        // The inner JOIN drops services that have no rows in ServiciosCampos. COUNT(1) per group
        // gives how many field rows each remaining service has, and that count becomes the third
        // constructor argument; results come sorted by service name.
        String sql = "SELECT   s.i_IdServicios, s.s_NameServicio, COUNT(1) cantidad FROM Servicios s" +
                " JOIN ServiciosCampos c on c.intservicio = s.i_IdServicios Group by s.i_IdServicios, s.s_NameServicio";
        sql = sql + " ORDER BY s_NameServicio";
        Log.v("*****", sql);
        try {
            Cursor c = db.rawQuery(sql, null);
            c.moveToFirst();
            do {
                model = new CatalogoServicios(c.getInt(0), c.getString(1), c.getInt(2));
                Log.v("*****",""+c.getInt(0));
                modelIngresos.add(model);
            } while (c.moveToNext());
            c.close();
        }
        catch (Exception ex){ Log.v("*****",""+ex.getMessage()); }
        db.close();
        return modelIngresos;
    }

    /**
     * Inserts one payment row and returns the row id from insert, which is -1 when the insert
     * fails. ib_Confirmacion is stored as given; obtenerPagos lists only rows where it is 1 or 2,
     * and actualizarPago can change it later.
     */
    public long registrarPago(String s_codigoUnico, String s_CodigoTransacion, int fk_Servicios, String s_Referencia, String s_Valor, String s_Fecha, int ib_Confirmacion) {
        SQLiteDatabase db = helper.getWritableDatabase();
         ContentValues values = new ContentValues();

        values.put("s_CodigoUnico", s_codigoUnico);
        values.put("s_CodigoTransacion", s_CodigoTransacion);
        values.put("fk_Servicios", fk_Servicios);
        values.put("s_Referencia", s_Referencia);
        values.put("s_Valor", s_Valor);
        values.put("s_Fecha", s_Fecha);
        values.put("ib_Confirmacion", ib_Confirmacion);

        long id  = db.insert("pagos", null, values);

        db.close();
        return id;
    }

    /**
     * Adds one voucher line; fk_i_IdPagos links it to its pagos row, and obtenerFilas and
     * eliminarVoucher find the line by that id.
     */
    public void agregarFilas(long fk_i_IdPagos, int i_CantFilas, int i_Fila, String s_ValorFila){
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fk_i_IdPagos", fk_i_IdPagos);
        values.put("i_CantFilas", i_CantFilas);
        values.put("i_Fila", i_Fila);
        values.put("s_ValorFila", s_ValorFila);

        db.insert("Filas", null, values);

        db.close();
    }

    /**
     * Looks up a service name with a bound parameter. If several rows match, the loop keeps the
     * last one; with none, the first read throws inside the try and the empty string is returned.
     */
    public String searchService(long id){
        SQLiteDatabase db = helper.getWritableDatabase();
        String recibido = "";
        try{
            String sql = "SELECT s_NameServicio FROM Servicios WHERE i_IdServicios=?";
            Cursor cursor = db.rawQuery(sql, new String[]{""+id});
            cursor.moveToFirst();
            do {
                recibido = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
        }
        catch (Exception ex){

        }
        db.close();
        return recibido;
    }

    /**
     * fecha picks the column compared with criterio: true matches s_Fecha exactly and false
     * matches s_Referencia. In both cases only payments with ib_Confirmacion 1 or 2 are returned.
     */
    public List<CatalogoPagos> obtenerPagos(String criterio, boolean fecha) {
        String sql;
        if(fecha)
            sql = "SELECT * FROM pagos WHERE s_Fecha=? AND (ib_Confirmacion=1 OR ib_Confirmacion=2)";
        else
            sql = "SELECT * FROM pagos WHERE s_Referencia=? AND (ib_Confirmacion=1 OR ib_Confirmacion=2)";
        return leerPagos(sql, new String[]{criterio});
    }

    /**
     * Payments dated from desde to hasta, both dd/MM/yyyy and included. The dates are compared as
     * yyyyMMdd, so a range may run across months and years.
     */
    public List<CatalogoPagos> obtenerPagos(String desde, String hasta) {
        // SQLite substr is 1-based, so characters 7 to 10 of dd/MM/yyyy are the year, 4 to 5 the
        // month and 1 to 2 the day, and the expression reorders a stored date the same way aDia
        // reorders the arguments. It assumes day and month are zero-padded; a stored d/M/yyyy
        // value yields pieces that do not line up.
        String dia = "substr(s_Fecha,7,4)||substr(s_Fecha,4,2)||substr(s_Fecha,1,2)";
        String sql = "SELECT * FROM pagos WHERE " + dia + " BETWEEN ? AND ? AND (ib_Confirmacion=1 OR ib_Confirmacion=2)";
        return leerPagos(sql, new String[]{aDia(desde), aDia(hasta)});
    }

    /**
     * Turns dd/MM/yyyy into yyyyMMdd by reversing the three slash-separated parts. Input with
     * fewer than three parts throws ArrayIndexOutOfBoundsException, which reaches the caller
     * because obtenerPagos(String, String) calls this outside any try. The parts are copied as
     * written, so unpadded digits do not compare correctly against the SQL side.
     */
    private static String aDia(String fecha) {
        String[] f = fecha.split("/");
        return f[2] + f[1] + f[0];
    }

    /**
     * Shared reader for both obtenerPagos overloads: it runs the query with the bound args and
     * maps columns 0 to 7 of pagos by position, reading the first and the last two as ints and the
     * rest as strings. An empty result throws on the first read, the empty catch swallows it, and
     * the empty list is returned.
     */
    private List<CatalogoPagos> leerPagos(String sql, String[] args) {
        SQLiteDatabase db = helper.getWritableDatabase();
        CatalogoPagos model;
        List<CatalogoPagos> modelIngresos = new ArrayList<>();
        try{
            Cursor cursor = db.rawQuery(sql, args);
            cursor.moveToFirst();
            do {
                model = new CatalogoPagos(cursor.getInt(0), cursor.getString(1),cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getInt(7));
                modelIngresos.add(model);
            } while (cursor.moveToNext());
            cursor.close();
        }
        catch (Exception ex){
        }
        db.close();
        return modelIngresos;
    }

    /**
     * Finds the payment id for a reference within one service. If several payments match, the last
     * row the cursor returns wins, and with no match the result is 0. The id is read with getInt,
     * so it is held to the int range before being widened to long.
     */
    public long obtenerIdxRefPagos(String referencia, long idServicio){
        SQLiteDatabase db = helper.getWritableDatabase();

        String sql = "SELECT i_IdPagos FROM pagos WHERE s_Referencia = ? AND fk_Servicios = " + idServicio;
        long id=0;
        Cursor cursor = db.rawQuery(sql, new String[]{referencia});
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(0);
            } while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return id;
    }

    /**
     * Maps an operator name to a code given as a string; alterna chooses which of the two code
     * tables is used, and the same name gets a different code in each. Names match exactly and
     * case-sensitively, and a name not listed returns the empty string. A null operadora throws
     * NullPointerException, as any switch on a null String does.
     */
    public String obtenerIdOperadora(String operadora, boolean alterna){
        String valor = "";
        if(alterna){
            switch (operadora){
                case "CLARO":
                    valor = "1";
                    break;
                case "CNT":
                    valor = "27";
                    break;
                case "TVCABLE":
                    valor = "32";
                    break;
                case "TUENTI":
                    valor = "29";
                    break;
                case "MOVISTAR":
                    valor = "2";
                    break;
                case "DIRECTV":
                    valor = "28";
                    break;
                case "CNTTV":
                    valor = "200";
                    break;
                case "MAXIPLUS":
                    valor = "984";
                    break;
                case "AKIMOVIL":
                    valor = "985";
                    break;

            }
        }
        else{
            switch (operadora) {
                case "CLARO":
                    valor = "6";
                    break;
                case "CNT":
                    valor = "4";
                    break;
                case "TVCABLE":
                    valor = "1";
                    break;
                case "TUENTI":
                    valor = "2";
                    break;
                case "MOVISTAR":
                    valor = "5";
                    break;
                case "DIRECTV":
                    valor = "3";
                    break;
                case "CNTTV":
                    valor = "7";
                    break;
                case "MAXIPLUS":
                    valor = "9";
                    break;
                case "AKIMOVIL":
                    valor = "10";
                    break;
            }
        }
        return valor;
    }

    /**
     * Returns the service name for id, or the empty string when no row matches. It checks getCount
     * before moving, so unlike searchService an empty result does not go through an exception, and
     * it finds the column by name with getColumnIndex instead of by position.
     */
    public String obtenerServicio(long id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "SELECT s_NameServicio FROM Servicios WHERE i_IdServicios=" + id;
        Cursor cursor = null;
        String nameService = "";
        try {
            cursor = db.rawQuery(sql, null);
            if(cursor.getCount() > 0) {
                cursor.moveToFirst();
                nameService = cursor.getString(cursor.getColumnIndex("s_NameServicio"));
            }
            cursor.close();
            db.close();
        }
        finally{
            cursor.close();
            db.close();
        }
        return nameService;
    }

    /**
     * Sets ib_Confirmacion of one payment to flag. Since obtenerPagos keeps only the values 1 and
     * 2, any other flag hides the payment from those listings without deleting it. An idPago with
     * no row updates nothing.
     */
    public void actualizarPago(long idPago, int flag){
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("ib_Confirmacion", flag);

        db.update("pagos", values, "i_IdPagos="+idPago, null);

        db.close();
    }

    /**
     * Removes all voucher lines of one payment from Filas; the pagos row stays, so obtenerPagos
     * can still list it.
     */
    public void eliminarVoucher(long idPago){
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("Filas", "fk_i_IdPagos="+idPago, null);

        db.close();
    }


    /**
     * Only the name "APAQ" does anything: it sets op to 0, which deletes every row of Paquetes.
     * Any other name leaves op at -1, no case matches, and the database is just opened and closed.
     */
    public void drop(String name) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int op = -1;

        switch (name) {
            case "APAQ":
                op = 0;
                break;
        }

            switch (op) {
                case 0:
                    db.delete("Paquetes", null, null);
                    break;
            }
        db.close();
    }


    /**
     * Adds a package with an empty vchOperadora. createTablePaquetes declares that column NOT
     * NULL, so the empty string keeps the insert valid. paquetes() returns these rows, and
     * paquetes(String) returns them only when passed the empty string.
     */
    public void updatePaquetes(String name, String data) {
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        Log.v("paquete", name + " " + data);

        values.put("vchNombrePaquete", name);
        values.put("vchCodigoPaquete", data);
        values.put("vchOperadora", "");
        db.insert("Paquetes", null, values);

        db.close();
    }


    /**
     * Builds a name-to-code map for a selection list. The placeholder key comes first, then rows
     * in intCodigoPaquete order, which follows insertion order for the AUTOINCREMENT key. A
     * repeated package name replaces the earlier code but keeps its first position. With an empty
     * table only the placeholder is returned.
     */
    public Map<String, String> paquetes() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Map<String, String> listPaquetes = new LinkedHashMap<>();
        listPaquetes.put("PAQUETE SELECCIONADO", "");
        String sql = "SELECT vchNombrePaquete, vchCodigoPaquete FROM Paquetes ORDER BY intCodigoPaquete";
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            do {
                listPaquetes.put(cursor.getString(0), cursor.getString(1));
            } while (cursor.moveToNext());
        }
        catch (Exception ex){

        }
        db.close();
        return listPaquetes;
    }


    /**
     * Same map as paquetes(), limited to rows whose vchOperadora equals name, as
     * actualizarTarjetas stores them. vchOperadora is also selected, but only to be logged.
     */
    public Map<String, String> paquetes(String name) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Map<String, String> listPaquetes = new LinkedHashMap<>();
        listPaquetes.put("PAQUETE SELECCIONADO", "");
        String sql = "SELECT vchNombrePaquete, vchCodigoPaquete, vchOperadora FROM Paquetes WHERE vchOperadora=? ORDER BY intCodigoPaquete";
        Log.v("sal",sql);
        try (Cursor cursor = db.rawQuery(sql, new String[]{name})) {
            cursor.moveToFirst();
            do {
                listPaquetes.put(cursor.getString(0), cursor.getString(1));
                Log.v("sal",cursor.getString(2));
            } while (cursor.moveToNext());
        }
        catch (Exception ex){

        }
        db.close();
        return listPaquetes;
    }

    /**
     * Reports whether sqlite_master has any entry whose tbl_name exactly equals tableName.
     * DISTINCT gives at most one row per name, so any count above zero means the table was found.
     */
    public boolean isTableExists(String tableName) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{""+tableName});

        if(cursor!=null) {
            if(cursor.getCount()>0) {
                cursor.close();
                db.close();
                return true;
            }
            cursor.close();
        }
        db.close();
        return false;
    }

    /**
     * Creates Paquetes without IF NOT EXISTS, so execSQL throws if the table is already there;
     * isTableExists("Paquetes") can be checked first. Every column but the key is NOT NULL, so
     * each insert must supply non-null vchNombrePaquete, vchOperadora and vchCodigoPaquete.
     */
    public void createTablePaquetes() {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "CREATE TABLE Paquetes (intCodigoPaquete INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                +"vchNombrePaquete TEXT NOT NULL, vchOperadora TEXT NOT NULL, vchCodigoPaquete TEXT NOT NULL)";
        db.execSQL(sql);
        db.close();
    }



    /**
     * Appends one service, with its id given as a string. This is a plain insert, so refilling the
     * catalog depends on deleteServicios clearing the table first; what a repeated id does depends
     * on the Servicios schema.
     */
    public void actualizarServicios(String id, String name) {
        Log.v("ACTUALIZANDO..", name + " - " + id);

        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("i_IdServicios", id);
        values.put("s_NameServicio", name);
        db.insert("Servicios", null, values);

        db.close();
    }

    /**
     * Clears the service catalog that actualizarServicios fills one row at a time.
     */
    public void deleteServicios() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("Servicios", null, null);

        db.close();
    }

    /**
     * Deletes every row of Paquetes, with the same effect as drop("APAQ").
     */
    public void deleteTarjetas() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("Paquetes", null, null);

        db.close();
    }

    /**
     * The display name is built as "$" + valor + " - " + detalle. For example, valor "5" and
     * detalle "Plan" give "$5 - Plan". operadora goes into vchOperadora, which paquetes(String)
     * filters on.
     */
    public void actualizarTarjetas(String codigo, String detalle, String valor, String operadora) {
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("vchCodigoPaquete", codigo);
        values.put("vchNombrePaquete", "$" + valor + " - " + detalle);
        values.put("vchOperadora", operadora);
        db.insert("Paquetes", null, values);

        db.close();
    }

    /**
     * Clears all field definitions. obtenerServicios joins on this table, so it lists no service
     * until the table is refilled.
     */
    public void deleteServiciosCampos() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("ServiciosCampos", null, null);

        db.close();
    }

    /**
     * Stores one field definition for a service, with every value passed as a string.
     * obtenerCamposAdicionales filters on datosadicionales = 1, and ServicioSMS counts these rows
     * per intservicio.
     */
    public void actualizarServiciosCampos(String pintservicio, String petiquesta, String pintposicion, String porden, String pdatosadicionales, String preferencia) {
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("intservicio", pintservicio);
        values.put("etiquesta", petiquesta);
        values.put("intposicion", pintposicion);
        values.put("orden", porden);
        values.put("datosadicionales", pdatosadicionales);
        values.put("referencia", preferencia);

        db.insert("ServiciosCampos", null, values);

        db.close();
    }

    /**
     * Clears the field options that SpinnerCampos reads.
     */
    public void deleteServiciosCamposAdicionales() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("ServiciosCamposAdicionales", null, null);

        db.close();
    }

    /**
     * Returns every field across all services whose datosadicionales is 1. The SELECT lists
     * columns in the order the CatalogoServiciosCampos constructor takes them, which differs from
     * the order actualizarServiciosCampos puts them in, so the column list and the constructor
     * call have to change together.
     */
    public List<CatalogoServiciosCampos> obtenerCamposAdicionales() {
        SQLiteDatabase db = helper.getWritableDatabase();
        CatalogoServiciosCampos model;
        List<CatalogoServiciosCampos> modelIngresos = new ArrayList<>();
        String sql = "SELECT intservicio, etiquesta, orden, datosadicionales, referencia, intposicion FROM ServiciosCampos WHERE datosadicionales = 1";
        try {
            Cursor cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            do {
                model = new CatalogoServiciosCampos(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5));
                modelIngresos.add(model);
            } while (cursor.moveToNext());
            cursor.close();
        }
        catch (Exception ex){
        }

        db.close();
        return modelIngresos;
    }

    /**
     * Returns the fields of one service sorted by orden, using the same column-to-constructor
     * mapping as obtenerCamposAdicionales; a service with no fields gives an empty list.
     */
    public  List<CatalogoServiciosCampos> obtenerCampos(int idservicio) {
        SQLiteDatabase db = helper.getWritableDatabase();
        CatalogoServiciosCampos model;
        List<CatalogoServiciosCampos> modelIngresos = new ArrayList<>();
        String sql = "SELECT intservicio, etiquesta, orden, datosadicionales, referencia, intposicion FROM ServiciosCampos WHERE intservicio = "+idservicio+ " ORDER BY orden";
        try {
            Cursor cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            do {
                model = new CatalogoServiciosCampos(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5));
                modelIngresos.add(model);
            } while (cursor.moveToNext());
            cursor.close();
        }
        catch (Exception ex){
        }

        db.close();
        return modelIngresos;
    }

    /**
     * Stores one option for a field, identified by the service and the field's intposicion;
     * SpinnerCampos reads options back by that same pair.
     */
    public void actualizarServiciosCamposAdicionales(String pintservicio, String pintposicion, String pcodigo, String pdetalle) {
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("intservicio", pintservicio);
        values.put("intposicion", pintposicion);
        values.put("codigo", pcodigo);
        values.put("detalle", pdetalle);
        db.insert("ServiciosCamposAdicionales", null, values);

        db.close();
    }


    /**
     * Returns the options of one field as detalle to codigo, in whatever order SQLite returns
     * them, since the query has no ORDER BY. Unlike most map readers it adds no placeholder, so no
     * match yields an empty map.
     */
    public Map<String, String> SpinnerCampos(String idServicio, String idCampos) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "SELECT detalle, codigo FROM ServiciosCamposAdicionales WHERE intservicio= ? AND intposicion=?";
        Map<String, String> listPaquetes = new LinkedHashMap<>();
        try (Cursor cursor = db.rawQuery(sql, new String[]{""+idServicio, ""+idCampos})) {
            cursor.moveToFirst();
            do {
                listPaquetes.put(cursor.getString(0), cursor.getString(1));
            } while (cursor.moveToNext());
        }
        catch (Exception ex){

        }
        db.close();
        return listPaquetes;
    }

    public void deleteBancos() {
        SQLiteDatabase db = helper.getWritableDatabase();

        db.delete("bancocuenta", null, null);

        db.close();
    }


    /**
     * The ""+ prefixes turn a null argument into the four-character string "null" instead of a SQL
     * NULL.
     */
    public void actualizarBancos(String pcodigo, String pbancocuenta, String prespuesta){
        Log.v("bancoxxx", pbancocuenta);

        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("codigo", ""+pcodigo);
        values.put("bancocuenta", ""+pbancocuenta);
        values.put("respuesta", ""+prespuesta);
        db.insert("bancocuenta", null, values);

        db.close();
    }


    /**
     * Maps each bank account label to its code. The placeholder is added after moveToFirst but
     * before the first read, so an empty table still returns the placeholder alone; it is missing
     * only when the query itself fails.
     */
    public Map<String, String> ObtenerBancos() {
        SQLiteDatabase db = helper.getWritableDatabase();

        Map<String, String> listPaquetes = new LinkedHashMap<>();
        String sql = "SELECT bancocuenta, codigo, respuesta FROM bancocuenta";
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            listPaquetes.put("SELECCIONE EL BANCO", "");
            do {
                listPaquetes.put(cursor.getString(0), cursor.getString(1));
            } while (cursor.moveToNext());
        } catch (Exception ex) {

        }

        db.close();
        return listPaquetes;
    }


    /**
     * True only when the service has exactly one row in ServiciosCampos: a count of 0 or of 2
     * gives false, and any error leaves the default false.
     */
    public boolean ServicioSMS(int idServicio){
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "SELECT COUNT(1) AA FROM ServiciosCampos WHERE intservicio = " + idServicio;
        System.out.println(sql);
        boolean resultado = false;
        try {
            Cursor cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            if(cursor.getInt(0) == 1) resultado = true;
            cursor.close();

        }
        catch (Exception ex){

        }
        db.close();
        return resultado;
    }



    /**
     * Reads a parameter by key. When no row exists the first read throws, the catch logs it and
     * the caller's defecto comes back unchanged; with several rows for the key, the last one read
     * wins.
     */
    public String getString(String llave, String defecto){
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "SELECT valor from Parametros WHERE llave=?";

        try (Cursor cursor = db.rawQuery(sql, new String[]{llave})) {
            cursor.moveToFirst();
            do {
                defecto = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        catch (Exception ex){
            Log.v("Eee", ex.toString());
        }
        db.close();
        return defecto;
    }

    /**
     * Updates an existing parameter only. If no row for llave exists, the update touches nothing,
     * no row is created, and getString keeps returning its default.
     */
    public void putString(String llave, String valor){
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("valor", valor);
        db.update("Parametros", values, "llave = ?", new String[]{""+llave});

        db.close();
    }

    /**
     * Clears the game products before actualizarJuegos refills them.
     */
    public void deleteJuegos() {
        SQLiteDatabase db = helper.getWritableDatabase();

        db.delete("juegos", null, null);

        db.close();
    }


    /**
     * Stores one game product. s_Operadora groups products for getjuegosnombre and
     * getJuegosValores, and s_etiqueta is the value getjuegosnombre shows for a group.
     */
    public void actualizarJuegos(String codigo, String nombre, String val, String tipooperadora, String pEtiqueta){
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("s_Codigo", codigo);
        values.put("s_Nombre", nombre);
        values.put("s_Valor", val);
        values.put("s_Operadora", tipooperadora);
        values.put("s_etiqueta", pEtiqueta);

        db.insert("juegos", null, values);

        db.close();
    }


    /**
     * One entry per s_Operadora, mapped to its s_etiqueta. Only s_Operadora is grouped, so SQLite
     * takes s_etiqueta from one row of the group, and a group whose rows carry different labels
     * gets just one of them.
     */
    public Map<String, String> getjuegosnombre() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Map<String, String> listPaquetes = new LinkedHashMap<>();
        listPaquetes.put("JUEGO SELECCIONADO", "");
        String sql = "SELECT s_Operadora, s_etiqueta FROM juegos GROUP BY s_Operadora";
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            do {
                listPaquetes.put(cursor.getString(0), cursor.getString(1));
            } while (cursor.moveToNext());
        } catch (Exception ex) {

        }

        db.close();
        return listPaquetes;
    }


        /**
         * Lists the products of one game group as name to code after a placeholder; a repeated
         * s_Nombre keeps the last code read.
         */
        public Map<String, String> getJuegosValores(String name) {
            SQLiteDatabase db = helper.getWritableDatabase();
            Map<String, String> listPaquetes = new LinkedHashMap<>();
            listPaquetes.put("SELECCIONE UNA OPCION", "");

            String sql = "SELECT s_Nombre, s_Codigo FROM juegos WHERE s_Operadora = ?";
            try (Cursor cursor = db.rawQuery(sql, new String[]{name})) {
                cursor.moveToFirst();
                do {
                    listPaquetes.put(cursor.getString(0), cursor.getString(1));
                } while (cursor.moveToNext());
            } catch (Exception ex) {

            }
            db.close();
            return listPaquetes;
        }

        /**
         * Adds one international top-up product. The readers below narrow by pais, then Operadora,
         * then Producto, then value, and getCodigoRecInt finds CodigoProducto from those four.
         */
        public void InsertRecargasInt(String pais, String operadora, String tipoproducto, String val, String detalle, String codigoProducto){
        Log.v("yyyy", ""+pais +" "+operadora+" "+tipoproducto+" "+detalle);
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("pais", pais);
        values.put("Operadora", operadora);
        values.put("Producto", tipoproducto);
        values.put("ValorProducto", val);
        values.put("Detalle", detalle);
        values.put("CodigoProducto", codigoProducto);

        db.insert("recargasInternacionales", null, values);

        db.close();
    }

    /**
     * An empty where clause deletes every row, the same as passing null.
     */
    public void eliminarRecargasInt(){
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("recargasInternacionales", "", null);

        db.close();
    }


    /**
     * Distinct countries after a placeholder, each used as both key and value; there is no ORDER
     * BY, so the order is whatever GROUP BY produces.
     */
    public Map<String, String> getPaisesRecargas() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Map<String, String> listPaquetes = new LinkedHashMap<>();
        listPaquetes.put("SELECCIONE PAIS", "");
        String sql = "SELECT pais FROM recargasInternacionales GROUP BY pais";
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            do {
                listPaquetes.put(cursor.getString(0), cursor.getString(0));
            } while (cursor.moveToNext());
        } catch (Exception ex) {

        }

        db.close();
        return listPaquetes;
    }


    /**
     * Distinct operators for one country, with the key equal to the value; errors are logged and
     * the placeholder-only map comes back.
     */
    public Map<String, String> getOperadorasIntRecargas(String pais) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Map<String, String> listPaquetes = new LinkedHashMap<>();
        listPaquetes.put("SELECCIONE OPERADORA", "");

        String sql = "SELECT Operadora FROM recargasInternacionales WHERE pais = ? GROUP BY Operadora";
        try (Cursor cursor = db.rawQuery(sql, new String[]{pais})) {
            cursor.moveToFirst();

            do {
                listPaquetes.put(cursor.getString(0), cursor.getString(0));
            } while (cursor.moveToNext());
        } catch (Exception ex) {
            Log.v("LLEGA", ""+ex.toString());
        }
        db.close();
        return listPaquetes;
    }

    /**
     * Distinct product types for one country and operator, with the key equal to the value.
     */
    public Map<String, String> getProductosRecInt(String pais, String operadora) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Map<String, String> listPaquetes = new LinkedHashMap<>();
        listPaquetes.put("SELECCIONE", "");

        String sql = "SELECT Producto FROM recargasInternacionales WHERE Operadora = ? AND pais = ? GROUP BY Producto";
        try (Cursor cursor = db.rawQuery(sql, new String[]{operadora, pais})) {
            cursor.moveToFirst();

            do {
                listPaquetes.put(cursor.getString(0), cursor.getString(0));
            } while (cursor.moveToNext());
        } catch (Exception ex) {
            Log.v("LLEGA", ""+ex.toString());
        }
        db.close();
        return listPaquetes;
    }

    /**
     * Returns the value choices for one product. The displayed key joins Detalle and ValorProducto
     * with a space, and the value joins them with "~" so that getCodigoRecInt can split them
     * apart. For Detalle "Basic" and ValorProducto "10" the key is "Basic 10" and the value is
     * "Basic~10". The CAST sorts values as numbers, so "5" comes before "10" instead of after it
     * as text would.
     */
    public Map<String, String> getValoresRecInt(String pais, String operadora, String producto) {
        String sql = "SELECT Detalle, ValorProducto FROM recargasInternacionales WHERE Operadora = ? AND pais = ? AND Producto = ? GROUP BY ValorProducto, Detalle ORDER BY Cast(ValorProducto as decimal)";
        Log.v("LLEGA", sql);
        SQLiteDatabase db = helper.getWritableDatabase();
        Map<String, String> listPaquetes = new LinkedHashMap<>();
        listPaquetes.put("SELECCIONE VALOR", "");
        try (Cursor cursor = db.rawQuery(sql, new String[]{operadora, pais, producto})) {
            cursor.moveToFirst();

            do {
                Log.v("orden", cursor.getString(0)+" "+cursor.getString(1));
                listPaquetes.put(cursor.getString(0)+" "+cursor.getString(1), cursor.getString(0)+"~"+cursor.getString(1));
            } while (cursor.moveToNext());
        } catch (Exception ex) {
            Log.v("LLEGA", ""+ex.toString());
        }
        db.close();
        return listPaquetes;
    }


    /**
     * Splits the "Detalle~ValorProducto" value built by getValoresRecInt and looks up the matching
     * CodigoProducto. With no "~" the split has one part: detalle gets the whole string, reading
     * index 1 throws, val stays empty, and the query matches only rows whose ValorProducto is
     * empty. A "~" inside Detalle shifts the parts the same way. With no match the result is the
     * empty string.
     */
    public String getCodigoRecInt(String pais, String operadora, String producto, String valorproductodetalle) {
        String detalle = "";
        String val = "";
        try {
            detalle = valorproductodetalle.split("~")[0];
            val = valorproductodetalle.split("~")[1];
        } catch (Exception e){

        }
        String sql = "SELECT CodigoProducto FROM recargasInternacionales WHERE Operadora = ? AND pais = ? AND Producto = ? AND ValorProducto = ? AND Detalle = ? GROUP BY CodigoProducto";
        Log.v("LLEGA", sql);
        SQLiteDatabase db = helper.getWritableDatabase();
        String codigo = "";
        try (Cursor cursor = db.rawQuery(sql, new String[]{operadora, pais, producto, val, detalle})) {
            cursor.moveToFirst();

            do {
                codigo = cursor.getString(0);
            } while (cursor.moveToNext());
        } catch (Exception ex) {
            Log.v("LLEGA", ""+ex.toString());
        }
        db.close();
        return codigo;
    }


    /**
     * Clears the streaming products.
     */
    public void eliminarStreaming() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("Streaming", null, null);

        db.close();
    }

    /**
     * Stores one streaming product along with customer identification, phone and email;
     * st_operadora and st_etiqueta group the products for getStreamingnombre and
     * getStreamingValores.
     */
    public void actualizarStreaming(String codigoproducto, String nombreproducto, String valorproducto, String operadora, String subcodigo, String clienteidentificacion, String clientetelefono, String pEtiqueta, String email)
    {
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("st_codigoproducto", codigoproducto);
        values.put("st_nombreproducto", nombreproducto);
        values.put("st_valorproducto", valorproducto);
        values.put("st_operadora", operadora);
        values.put("st_subcodigoproducto", subcodigo);
        values.put("st_clienteidentificacion", clienteidentificacion);
        values.put("st_clientetelefonocontacto", clientetelefono);
        values.put("st_email", email);
        values.put("st_etiqueta", pEtiqueta);

        db.insert("Streaming", null, values);

        db.close();
    }


    /**
     * Fixed identification types as name to one-letter code; this method does not touch the
     * database.
     */
    public Map<String, String> getIdentificacion() {

        Map<String, String> listPaquetes = new LinkedHashMap<>();


        listPaquetes.put("CEDULA", "C");
        listPaquetes.put("RUC", "R");
        listPaquetes.put("PASAPORTE", "P");

        return listPaquetes;
    }

    /**
     * Groups by both operator and label, so an operator with two labels yields two rows. The map
     * is keyed by operator, so the later row's label replaces the earlier one.
     */
    public Map<String, String> getStreamingnombre() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Map<String, String> listPaquetes = new LinkedHashMap<>();
        listPaquetes.put("Seleccione...", "");
        String sql = "SELECT st_operadora, st_etiqueta FROM Streaming GROUP BY st_operadora, st_etiqueta";
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            do {
                Log.v("hola", cursor.getString(0));
                listPaquetes.put(cursor.getString(0), cursor.getString(1));
            } while (cursor.moveToNext());
        } catch (Exception ex) {

        }

        db.close();
        return listPaquetes;
    }

    /**
     * Maps "$" + valor + " " + nombre to a full CatalogoStreaming; for valor "3" and nombre
     * "Basic" the key is "$3 Basic". The placeholder maps to null, so a lookup of that key returns
     * null. Products with the same price and name collapse to the last one read. The constructor
     * takes the code before the name, the reverse of the SELECT order, so columns 1 and 0 are
     * passed swapped.
     */
    public Map<String, CatalogoStreaming> getStreamingValores(String tipooperadora) {
        String sql = "SELECT st_nombreproducto, st_codigoproducto, st_valorproducto, st_operadora, st_subcodigoproducto, st_clienteidentificacion, st_clientetelefonocontacto, st_email, st_etiqueta"
                +" FROM Streaming WHERE st_operadora = ?";
        SQLiteDatabase db = helper.getWritableDatabase();
        Map<String, CatalogoStreaming> listPaquetes = new LinkedHashMap<>();
        listPaquetes.put("SELECCIONE UNA OPCION", null);
        try (Cursor cursor = db.rawQuery(sql, new String[]{tipooperadora})) {
            cursor.moveToFirst();

            do {
                Log.v("llega", cursor.getString(0));
                listPaquetes.put("$"+cursor.getString(2)+" "+cursor.getString(0), new CatalogoStreaming(cursor.getString(1), cursor.getString(0), cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8)));
            } while (cursor.moveToNext());
        } catch (Exception ex) {
            Log.v("llega", ex.getMessage());
        }

        db.close();
        return listPaquetes;
    }
}
