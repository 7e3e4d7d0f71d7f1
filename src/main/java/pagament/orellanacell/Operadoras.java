package pagament.orellanacell;
// TEMPORARY SKELETON
public class Operadoras extends android.support.v7.app.AppCompatActivity {


}
