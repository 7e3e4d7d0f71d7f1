package pagament.orellanacell;

/**
 * A field that a service asks for, in the order mapeo reads it: service, label, display order,
 * whether its value is picked from a list (datosadicionales 1), reference and position.
 */
public class CatalogoServiciosCampos {
    private int intcodigoservicio;
    private String etiqueta;
    private int orden;
    private int datosadicionales;
    private int referencia;
    private int posicion;

    public CatalogoServiciosCampos(int intcodigoservicio, String etiqueta, int orden, int datosadicionales,
                                   int referencia, int posicion) {
        this.intcodigoservicio = intcodigoservicio;
        this.etiqueta = etiqueta;
        this.orden = orden;
        this.datosadicionales = datosadicionales;
        this.referencia = referencia;
        this.posicion = posicion;
    }

    public int getIntcodigoservicio() {
        return intcodigoservicio;
    }

    public String getEtiqueta() {
        return etiqueta;
    }

    public int getDatosadicionales() {
        return datosadicionales;
    }

    public int getPosicion() {
        return posicion;
    }

    /** 1 when this field holds the bill reference. */
    public int getReferencia() {
        return referencia;
    }
}
