package pagament.orellanacell;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Calls one SOAP 1.1 method in the background and hands the reply to the caller's processFinish
 * on the main thread. execute takes the address, namespace, SOAPAction, method name, the tag that
 * processFinish receives, then name/value pairs for the request elements.
 *
 * The reply comes back as text in the form the screens parse: each element of the method's
 * result as "name=value; ", an element holding others as "name=anyType{...}; ". When the call
 * fails the text is "Error: " and the reason, which holds none of the names the screens look for.
 *
 * The system property orellanacell.ws (for example http://127.0.0.1:8089), when set, replaces the
 * scheme, host and port of every address, so the app can be pointed at another server.
 */
public class AsyncCallWS extends AsyncTask<String, Void, String> {
    public static final String SERVIDOR = "orellanacell.ws";

    private AsyncResponse delegate;
    private String tag = "";

    public AsyncCallWS(AsyncResponse delegate) {
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... params) {
        tag = params[4];
        try {
            StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<" + params[3] + " xmlns=\"" + params[1] + "\">");
            for (int i = 5; i + 1 < params.length; i += 2) {
                body.append("<").append(params[i]).append(">").append(escapar(params[i + 1]))
                        .append("</").append(params[i]).append(">");
            }
            body.append("</").append(params[3]).append("></soap:Body></soap:Envelope>");

            HttpURLConnection con = (HttpURLConnection) new URL(direccion(params[0])).openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(30000);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            con.setRequestProperty("SOAPAction", "\"" + params[2] + "\"");
            OutputStream out = con.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
            try {
                return leerRespuesta(in, params[3] + "Result");
            } finally {
                in.close();
                con.disconnect();
            }
        } catch (Exception e) {
            Log.e("AsyncCallWS", params[3], e);
            return "Error: " + e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        delegate.processFinish(result, tag);
    }

    static String direccion(String url) {
        String servidor = System.getProperty(SERVIDOR, "");
        if (servidor.length() == 0) return url;
        int ruta = url.indexOf('/', url.indexOf("://") + 3);
        return servidor + (ruta < 0 ? "" : url.substring(ruta));
    }

    private static String escapar(String valor) {
        return valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Writes the children of the result element (or of the Fault) as name=value text. */
    private static String leerRespuesta(InputStream in, String resultado) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        StringBuilder texto = new StringBuilder();
        StringBuilder valor = new StringBuilder();
        int nivel = -1;
        boolean hijos = false;
        for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
            String nombre = parser.getName();
            if (ev == XmlPullParser.START_TAG) {
                if (nivel < 0) {
                    if (nombre.equals(resultado) || nombre.equals("Fault")) {
                        nivel = 0;
                        texto.append("anyType{");
                    }
                    continue;
                }
                if (nivel > 0 && !hijos) texto.append("anyType{");
                texto.append(nombre).append("=");
                valor.setLength(0);
                hijos = false;
                nivel++;
            } else if (ev == XmlPullParser.TEXT && nivel > 0) {
                valor.append(parser.getText());
            } else if (ev == XmlPullParser.END_TAG && nivel >= 0) {
                if (nivel == 0) {
                    texto.append("}");
                    break;
                }
                if (hijos) texto.append("}");
                else if (valor.toString().trim().length() == 0) texto.append("anyType{}");
                else texto.append(valor);
                texto.append("; ");
                valor.setLength(0);
                hijos = true;
                nivel--;
            }
        }
        return texto.toString();
    }
}
