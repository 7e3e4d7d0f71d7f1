package pagament.orellanacell;
// TEMPORARY SKELETON
public class servicios extends android.support.v7.app.AppCompatActivity {


}
