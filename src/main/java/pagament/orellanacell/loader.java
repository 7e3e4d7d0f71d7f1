package pagament.orellanacell;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The SMS end of the login: acceso has sent the access SMS, and this screen keeps the user, the
 * password and the remember choice it was given, as acceso does for the web login, and opens the
 * menu.
 */
public class loader extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loader);
        getSupportActionBar().hide();

        Bundle bundle = getIntent().getExtras();
        AccountData account = new AccountData(this);
        account.setRecovery(bundle.getBoolean("Check"));
        account.setPassword(bundle.getString("Clave"));
        account.setUser(bundle.getString("Usuario"));

        startActivity(new Intent(getApplicationContext(), menu.class));
        finish();
    }
}
