/*
 * Tools screen with three actions: open the password change screen, return to the menu, or start
 * PrintTest with a fixed message. On creation it calls PrintService.PrinterInit only when
 * PrintService.pl() returns null. It passes PrintTest's static handler and this class's handler
 * field, which holds null here.
 */
package pagament.orellanacell;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.smartdevicesdk.printer.PrintService;

public class herramientas extends AppCompatActivity {


    private ImageButton btnRegresarM;
    private Button btnNvaClave, btnImpresora;
    Handler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_herramientas);

        btnRegresarM = findViewById(R.id.btnRegresar);
        btnImpresora = findViewById(R.id.btnImpresora);
        btnNvaClave = findViewById(R.id.btnNvaClave);
        if(PrintService.pl()==null){
            PrintService.PrinterInit(0, herramientas.this, PrintTest.mhandler, handler);
        }
        btnNvaClave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(herramientas.this, cambioclave.class);
                startActivity(intent);
            }
        });

        btnRegresarM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens menu as a new activity while this screen stays on the back stack.
                Intent melcaro = new Intent(herramientas.this, menu.class);
                startActivity(melcaro);
            }
        });

        btnImpresora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendprint();
            }
        });
    }

    private void sendprint() {
        Intent intentPrint = new Intent(this, PrintTest.class);
        // PrintTest receives the fixed text under the "message" extra key.
        intentPrint.putExtra("message", "HOLA");
        startActivity(intentPrint);
    }
}
