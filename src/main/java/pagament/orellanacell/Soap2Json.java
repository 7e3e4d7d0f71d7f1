package pagament.orellanacell;

import android.util.Log;

public class Soap2Json {
    private String xml="";
    public Soap2Json(String xml){
        this.xml=xml;
    }

    private String eliminarhtml(String dat) {
        return dat
                .replaceAll("&ntilde;", "ñ")
                .replaceAll("(?i)&Ntilde;", "Ñ")
                .replaceAll("&aacute;", "á")
                .replaceAll("&eacute;", "é")
                .replaceAll("&iacute;", "í")
                .replaceAll("&oacute;", "ó")
                .replaceAll("&uacute;", "ú")
                .replaceAll("(?i)&Aacute;", "Á")
                .replaceAll("(?i)&Eacute;", "É")
                .replaceAll("(?i)&Iacute;", "Í")
                .replaceAll("(?i)&Oacute;", "Ó")
                .replaceAll("(?i)&Uacute;", "Ú")
                .replaceAll("(?i)&euro;", "€");
    }

    /**
     * Turns a SOAP dataset dump into a JSON array. Text after "NewDataSet=anyType{" is split on
     * "Table". In each chunk, the text between the first { and the next } is split on ';' into
     * key=value pairs. Empty anyType{} values become "-".
     */
    public String convert(){
        String row="[";
        try {
            String[] arregloi = this.xml.split("NewDataSet=anyType\\{")[1].split("Table");
            tablas:
            for (int i = 0; i < arregloi.length; i++) {
                try {
                    String text = arregloi[i].replace("anyType{}", "-");
                    Log.v("TEXT", text);

                    if (text.length() > 0) {
                        row += "{";
                        String data_1 = "";
                        try {
                            data_1 += text.split("\\{")[1].split("\\}")[0];
                            Log.v("data_1", data_1);
                        } catch (Exception ex2) {
                            Log.v("error1", "" + ex2.getMessage());
                        }
                        // Entities are decoded before splitting on ';', so their own semicolons
                        // are not read as field separators.
                        data_1 = eliminarhtml(data_1);
                        Log.v("sinhtml", data_1);
                        String[] mdats = data_1.split(";");

                        for (int m = 0; m < mdats.length; m++) {
                            Log.v("____1_________", mdats[m]);
                            try {
                                if (mdats[m].replace(" ", "").length() > 0) {
                                    String campo = mdats[m].split("=")[0];

                                    row += "'" + campo.replace(" ", "") + "':";
                                    // Every occurrence of "campo=" is removed, and any '=' after
                                    // the first one stays in the value. Backslashes and quotes are
                                    // escaped, the apostrophe as a JSON unicode escape that the final
                                    // replace leaves alone.
                                    row += "'" + mdats[m].replace(campo + "=", "").replace("\\", "\\\\")
                                            .replace("\"", "\\\"").replace("'", "\\u0027") + "',";
                                }
                            } catch (Exception e) {
                                // Un campo mal formado detiene toda la conversion
                                break tablas;
                            }
                        }
                        Log.v("JSON", row);
                        // The closing 'F':'F' pair lets every field keep its trailing comma.
                        row += "'F':'F'},";
                    }
                } catch (Exception er) {
                    break;
                }
            }
        }catch(Exception ec){}
        // The sentinel plus replace drops the last row's trailing comma. With no rows nothing
        // precedes it, so the result is [{"FF":"FF"}].
        row += "{'FF':'FF'}]";
        row=row.replace(",{'FF':'FF'}","");
        // The single quotes around keys and values become double quotes.
        return row.replace("'","\"");
    }
}
