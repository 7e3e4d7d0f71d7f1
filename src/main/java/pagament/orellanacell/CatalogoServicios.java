package pagament.orellanacell;

/**
 * A payable service with the number of fields it asks for, as mapeo.obtenerServicios reads it.
 */
public class CatalogoServicios {
    private int i_IdServicios;
    private String s_NameServicios;
    private int cantidadCampos;

    public CatalogoServicios(int i_IdServicios, String s_NameServicios, int cantidadCampos) {
        this.i_IdServicios = i_IdServicios;
        this.s_NameServicios = s_NameServicios;
        this.cantidadCampos = cantidadCampos;
    }

    public int getI_IdServicios() {
        return i_IdServicios;
    }

    public String getS_NameServicios() {
        return s_NameServicios;
    }
}
