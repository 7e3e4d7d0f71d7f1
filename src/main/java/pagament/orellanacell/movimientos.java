package pagament.orellanacell;
// TEMPORARY SKELETON
public class movimientos extends android.support.v7.app.AppCompatActivity {


}
