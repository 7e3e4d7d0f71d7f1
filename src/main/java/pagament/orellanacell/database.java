/*
 * Builds and migrates the app's local SQLite schema through Android's SQLiteOpenHelper, at schema
 * version 6. A fresh install runs every migration step in order from onCreate. An upgrade runs
 * only the steps numbered above the installed version, so each step has to cope with tables that
 * earlier steps may or may not have made. The steps share isTableExists, which queries
 * sqlite_master, to decide whether to drop, skip or create a table. Later steps depend on earlier
 * ones: for instance, the token insert needs the Parametros table made in step two.
 */
package pagament.orellanacell;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class database extends SQLiteOpenHelper {


    /**
     * Schema version passed to SQLiteOpenHelper; raising it makes onUpgrade run on existing
     * installs, so a new value needs its own case in onUpgrade and a call in onCreate, or the new
     * step never runs.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String DATABASE_NAME = "db_orellana.db";

    public database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {




        // Order matters here: step 2 creates Parametros, which steps 5 and 6 insert into, and
        // steps 3, 4 and 6 each drop and rebuild Servicios or juegos, so each table ends in the
        // shape given by the last step that touches it.
        actualizacion2(db);
        actualizacion3(db);
        actualizacion4(db);
        actualizacion5(db);
        actualizacion6(db);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Aplica en orden cada actualizacion posterior a la version instalada

        for(int i = (oldVersion+1); i<=newVersion; i++){
            switch (i){
                case 2: actualizacion2(db);break;
                case 3: actualizacion3(db);break;
                case 4: actualizacion4(db);break;
                case 5: actualizacion5(db);break;
                case 6: actualizacion6(db);break;
            }
        }

    }


    /**
     * Latest step, also run last on a fresh install; it creates Streaming and
     * recargasInternacionales only when missing, so running it after step 5 creates neither twice,
     * and then rebuilds juegos empty with the s_etiqueta column.
     */
    private void actualizacion6(SQLiteDatabase db) {
        // The NOT EXISTS guard makes this insert repeatable: when step 5 has already added the
        // token row, this one adds nothing and the stored value is kept.
        String insertQuery = "INSERT INTO Parametros(llave, valor) " +
                "SELECT 'token', '' " +
                "WHERE NOT EXISTS (SELECT 1 FROM Parametros WHERE llave = 'token')";
        db.execSQL(insertQuery);

        if(!isTableExists(db,"Streaming")){
            db.execSQL("CREATE TABLE " + "Streaming" + " (" +
                    "st_codigoproducto TEXT, " +
                    "st_nombreproducto TEXT, " +
                    "st_valorproducto TEXT, " +
                    "st_operadora TEXT, " +
                    "st_subcodigoproducto TEXT, " +
                    "st_clienteidentificacion TEXT, " +
                    "st_clientetelefonocontacto TEXT, "+
                    "st_etiqueta TEXT, "+
                    "st_email TEXT "+
                    ")"
            );
        }
        if(!isTableExists(db,"recargasInternacionales")){
            db.execSQL("CREATE TABLE " + "recargasInternacionales" + " (" +
                    "pais TEXT, " +
                    "Operadora TEXT, " +
                    "Producto TEXT, " +
                    "ValorProducto TEXT, " +
                    "Detalle TEXT, " +
                    "CodigoProducto TEXT "+
                    ")"
            );
        }

        // Dropping juegos discards any rows it held; the table is rebuilt empty right below.
        if(isTableExists(db,"juegos")){
            db.execSQL("DROP TABLE juegos");

        }

        db.execSQL("CREATE TABLE " + "juegos" + " (" +
                "s_Codigo TEXT, " +
                "s_Nombre TEXT, " +
                "s_Operadora TEXT, " +
                "s_etiqueta TEXT, " +
                "s_Valor TEXT " +
                ")"
        );

    }

    /**
     * Adds the token parameter and the recargasInternacionales and Streaming tables;
     * recargasInternacionales is created with no existence check, while Streaming is created only
     * when absent.
     */
    private void actualizacion5(SQLiteDatabase db) {

        String insertQuery = "INSERT INTO Parametros(llave, valor) " +
                "SELECT 'token', '' " +
                "WHERE NOT EXISTS (SELECT 1 FROM Parametros WHERE llave = 'token')";
        db.execSQL(insertQuery);

        db.execSQL("CREATE TABLE " + "recargasInternacionales" + " (" +
                "pais TEXT, " +
                "Operadora TEXT, " +
                "Producto TEXT, " +
                "ValorProducto TEXT, " +
                "Detalle TEXT, " +
                "CodigoProducto TEXT "+
                ")"
        );
        if(!isTableExists(db,"Streaming")){
            db.execSQL("CREATE TABLE " + "Streaming" + " (" +
                    "st_codigoproducto TEXT, " +
                    "st_nombreproducto TEXT, " +
                    "st_valorproducto TEXT, " +
                    "st_operadora TEXT, " +
                    "st_subcodigoproducto TEXT, " +
                    "st_clienteidentificacion TEXT, " +
                    "st_clientetelefonocontacto TEXT, "+
                    "st_etiqueta TEXT, "+
                    "st_email TEXT "+
                    ")"
            );
        }

    }

    /**
     * Replaces juegos with a form that adds the s_etiqueta column; because the old table is
     * dropped, existing rows are lost rather than carried over.
     */
    private void actualizacion4(SQLiteDatabase db) {

        if(isTableExists(db,"juegos")){
            db.execSQL("DROP TABLE juegos");

        }

        db.execSQL("CREATE TABLE " + "juegos" + " (" +
                "s_Codigo TEXT, " +
                "s_Nombre TEXT, " +
                "s_Operadora TEXT, " +
                "s_etiqueta TEXT, " +
                "s_Valor TEXT " +
                ")"
        );
    }

    /**
     * Creates juegos in its four-column form only when it is missing, then rebuilds Servicios
     * through tableServi, which empties whatever Servicios held.
     */
    private void actualizacion3(SQLiteDatabase db) {

        if(!isTableExists(db,"juegos")) {

            db.execSQL("CREATE TABLE " + "juegos" + " (" +
                    "s_Codigo TEXT, " +
                    "s_Nombre TEXT, " +
                    "s_Operadora TEXT, " +
                    "s_Valor TEXT " +
                    ")"
            );
        }


        tableServi(db);


    }

    /**
     * First versioned step: recreates Parametros as a key/value table, seeds its default keys,
     * then builds the service, payment, row, package, operator and field tables; Parametros,
     * Servicios, pagos, Filas, Paquetes and Operadoras are dropped first when present, while the
     * last three tables are created without a check.
     */
    private void actualizacion2(SQLiteDatabase db) {
        if(isTableExists(db,"Parametros")){
            db.execSQL("DROP TABLE Parametros");
        }

        db.execSQL("CREATE TABLE " + "Parametros" + " (" +
                "llave TEXT, " +
                "valor TEXT" +
                ")"
        );
        // Parametros has no unique constraint on llave, so a repeated insert would add a second
        // row for the same key; the later token inserts guard against that with NOT EXISTS.
        db.execSQL("INSERT INTO  Parametros(llave,valor) values('version','0')");
        db.execSQL("INSERT INTO  Parametros(llave,valor) values('usuario','')");
        db.execSQL("INSERT INTO  Parametros(llave,valor) values('clave','')");
        db.execSQL("INSERT INTO  Parametros(llave,valor) values('WEB','0')");
        db.execSQL("INSERT INTO  Parametros(llave,valor) values('fecha','')");
        db.execSQL("INSERT INTO  Parametros(llave,valor) values('recordar','true')");
        db.execSQL("INSERT INTO  Parametros(llave,valor) values('phone','7145')");


        //Tabla de Servicios

        tableServi(db);

        // Tabla pagos
        if(isTableExists(db,"pagos")){
            db.execSQL("DROP TABLE pagos");
        }
        // Each payment links to one Servicios row through fk_Servicios, and the Filas rows below
        // link to a payment through fk_i_IdPagos.
        db.execSQL("CREATE TABLE " + "pagos" + " (" +
                "i_IdPagos INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "s_CodigoUnico TEXT, " +
                "s_CodigoTransacion TEXT, " +
                "s_Referencia TEXT, " +
                "s_Valor TEXT, " +
                "s_Fecha TEXT, "+
                "ib_Confirmacion INTEGER, "+
                "fk_Servicios INTEGER, "+
                "FOREIGN KEY(fk_Servicios) REFERENCES Servicios(i_IdServicios)"+
                ")"
        );
        if(isTableExists(db,"Filas")){
            db.execSQL("DROP TABLE Filas");
        }
        db.execSQL("CREATE TABLE " + "Filas" + " (" +
                "i_IdFila INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "i_Fila INTEGER, " +
                "i_CantFilas INTEGER, " +
                "s_ValorFila TEXT, " +
                "fk_i_IdPagos INTEGER, "+
                "FOREIGN KEY(fk_i_IdPagos) REFERENCES pagos(i_IdPagos)"+
                ")"
        );
        // tabla paquetes
        if(isTableExists(db,"Paquetes")){
            db.execSQL("DROP TABLE Paquetes");
        }
        String CREATE_PAQUETES ="CREATE TABLE Paquetes (" +
                "intCodigoPaquete INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "vchNombrePaquete TEXT NOT NULL, " +
                "vchOperadora TEXT NOT NULL, " +
                "vchCodigoPaquete TEXT NOT NULL)";
        db.execSQL(CREATE_PAQUETES);
        // tabla operadoras
        if(isTableExists(db,"Operadoras")){
            db.execSQL("DROP TABLE Operadoras");
        }
        String CREATE_OPERADORA = "CREATE TABLE Operadoras (intCodigoOperadora INTEGER PRIMARY KEY, vchNombreOperadora TEXT, vchCodigoOperadora TEXT)";
        db.execSQL(CREATE_OPERADORA);
        //Tabla Campos adicionales
        db.execSQL("CREATE TABLE " + "ServiciosCamposAdicionales" + " (" +
                "intservicio INTEGER, " +
                "intposicion INTEGER, " +
                "codigo TEXT, " +
                "detalle TEXT "+
                ")"
        );
        // Tabla campos
        db.execSQL("CREATE TABLE " + "ServiciosCampos" + " (" +
                "intservicio INTEGER, " +
                "datosadicionales INTEGER, "+
                "intposicion INTEGER, " +
                "orden INTEGER, " +
                "etiquesta TEXT, " +
                "referencia TEXT "+
                ")"
        );
        db.execSQL("CREATE TABLE " + "bancocuenta" + " (" +
                "codigo TEXT, " +
                "bancocuenta TEXT, " +
                "respuesta TEXT "+
                ")"
        );

    }

    /**
     * Drops and recreates Servicios, so every call leaves it empty; both step 2 and step 3 call
     * it.
     */
    private void tableServi(SQLiteDatabase db){
        if(isTableExists(db,"Servicios")){
            db.execSQL("DROP TABLE Servicios");
        }
        String CREATE_SERVICIOS = "CREATE TABLE Servicios (" +
                "i_IdServicios INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "Referencia TEXT," +
                "DocumentoIdentificacion TEXT," +
                "Nombres TEXT," +
                "ComboServicio TEXT," +
                "ComboTipoDocumentoIdentidad TEXT," +
                "s_NameServicio TEXT" +
                ")";
        db.execSQL(CREATE_SERVICIOS);
    }

    /**
     * Returns true when sqlite_master has any entry whose tbl_name matches, with the name bound as
     * a query argument; the cursor is closed on both paths, and a null cursor counts as absent.
     */
    public boolean isTableExists(SQLiteDatabase db,String tableName)
    {

        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        if(cursor!=null)
        {
            if(cursor.getCount()>0)
            {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }
}
