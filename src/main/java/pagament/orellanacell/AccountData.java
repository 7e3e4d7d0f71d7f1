package pagament.orellanacell;

import android.content.Context;

/**
 * The agent's session and settings, kept in the Parametros table through mapeo so they survive a
 * restart: user, password, session token, WEB mode, remember-me, the service number and the date
 * of the last catalogue check.
 */
public class AccountData {
    private mapeo orm;

    public AccountData(Context context) {
        orm = new mapeo(context);
    }

    public String getUser() {
        return orm.getString("usuario", "");
    }

    public void setUser(String usuario) {
        orm.putString("usuario", usuario);
    }

    public String getPassword() {
        return orm.getString("clave", "");
    }

    public void setPassword(String clave) {
        orm.putString("clave", clave);
    }

    public String getToken() {
        return orm.getString("token", "");
    }

    public void setToken(String token) {
        orm.putString("token", token);
    }

    public boolean isWEB() {
        return orm.getString("WEB", "0").equals("1");
    }

    public void setWEB(boolean web) {
        orm.putString("WEB", web ? "1" : "0");
    }

    public boolean isRecovery() {
        return Boolean.parseBoolean(orm.getString("recordar", "false"));
    }

    public void setRecovery(boolean recordar) {
        orm.putString("recordar", String.valueOf(recordar));
    }

    public String getPhone() {
        return orm.getString("phone", "");
    }

    public void setDate(String fecha) {
        orm.putString("fecha", fecha);
    }

    /** True when the saved date is not the given one, so the day's check has not run yet. */
    public boolean comparedate(String hoy) {
        return !orm.getString("fecha", "").equals(hoy);
    }
}
