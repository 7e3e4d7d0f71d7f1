package pagament.orellanacell;
// TEMPORARY SKELETON
public class juegos extends android.support.v7.app.AppCompatActivity {


}
