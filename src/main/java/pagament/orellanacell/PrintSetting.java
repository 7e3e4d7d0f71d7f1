/*
 * Shows a static, shared list of printer devices. Tapping one connects to that device's address
 * through PrintService and closes the screen. The search button starts a scan whose found devices
 * are appended without duplicates and the list redrawn. Because the list is static, devices found
 * earlier remain on later openings.
 */
package pagament.orellanacell;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.smartdevicesdk.printer.Device;
import com.smartdevicesdk.printer.PrintService;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the printers found (deviceList, also filled by menu's handler) and connects the one
 * chosen; then goes back to the receipt.
 */
public class PrintSetting extends AppCompatActivity {
    /**
     * Public and static, so it outlives this activity and can be filled from elsewhere; onCreate
     * creates it only when it is still null.
     */
    public static List<Device> deviceList;

    private ListView lista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_setting);
        getSupportActionBar().hide();
        if (deviceList == null) deviceList = new ArrayList<>();

        lista = findViewById(R.id.listaImpresoras);
        mostrar();
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes deviceList directly, because mostrar builds the adapter
                // from that same list in its order.
                PrintService.pl().connect(deviceList.get(position).deviceAddress);
                finish();
            }
        });

        Button btnBuscar = findViewById(R.id.btnBuscar);
        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scan results arrive on this handler. Only what 1 with a Device object counts as
                // a found device, and other messages are ignored.
                PrintService.PrinterInit(0, PrintSetting.this, PrintTest.mhandler, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Device d = (Device) msg.obj;
                        if (msg.what == 1 && d != null && !contiene(d)) {
                            deviceList.add(d);
                            mostrar();
                        }
                    }
                });
                PrintService.pl().scan();
            }
        });
    }

    /**
     * Matches by deviceAddress rather than by object, so a device reported again by the scan is
     * listed once.
     */
    private boolean contiene(Device d) {
        for (Device d1 : deviceList) {
            if (d1.deviceAddress.equals(d.deviceAddress)) return true;
        }
        return false;
    }

    private void mostrar() {
        // Builds a fresh adapter each time; each row shows the Device's toString text.
        lista.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, deviceList));
    }
}
