package pagament.orellanacell;
// TEMPORARY SKELETON
public class recargas extends android.support.v7.app.AppCompatActivity {


}
