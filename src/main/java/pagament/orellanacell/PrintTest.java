package pagament.orellanacell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.smartdevicesdk.printer.PrintService;

/**
 * Shows a receipt (the message extra) and prints it on the Bluetooth printer. With no printer
 * connected it opens PrintSetting to pick one. mhandler receives the printer's states; menu sets
 * it.
 */
public class PrintTest extends AppCompatActivity {
    public static Handler mhandler;
    private static Context contexto;

    private String mensaje;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_test);
        getSupportActionBar().hide();
        contexto = getApplicationContext();

        mensaje = getIntent().getStringExtra("message");
        TextView txMensaje = findViewById(R.id.txMensaje);
        txMensaje.setText(mensaje);

        Button btnImprimir = findViewById(R.id.btnImprimir);
        btnImprimir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imprimir();
            }
        });
        Button btnCerrar = findViewById(R.id.btnCerrar);
        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void imprimir() {
        if (PrintService.pl() == null) {
            PrintService.PrinterInit(0, this, mhandler, null);
        }
        if (!PrintService.pl().isConnected()) {
            startActivity(new Intent(this, PrintSetting.class));
            return;
        }
        // the text, then paper feed so the receipt can be torn off
        PrintService.pl().write((mensaje + "\n\n\n").getBytes());
        ShowMsg(getResources().getString(R.string.str_printer_printing));
    }

    /** Shows a printer message as a toast. */
    public static void ShowMsg(String msg) {
        if (contexto != null) {
            Toast.makeText(contexto, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
