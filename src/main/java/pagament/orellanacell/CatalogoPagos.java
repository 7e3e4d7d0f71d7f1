package pagament.orellanacell;

/**
 * One sale kept in the pagos table, in its column order. fk_Servicios is -1 for a top-up, 0 for a
 * data package and the service id for a bill; ib_Confirmacion is 1 when confirmed, 2 when sent by
 * SMS and not yet confirmed.
 */
public class CatalogoPagos {
    private int i_IdPagos;
    private String s_CodigoUnico;
    private String s_CodigoTransacion;
    private String s_Referencia;
    private String s_Valor;
    private String s_Fecha;
    private int ib_confirmacion;
    private int fk_Servicios;

    public CatalogoPagos(int i_IdPagos, String s_CodigoUnico, String s_CodigoTransacion, String s_Referencia,
                         String s_Valor, String s_Fecha, int ib_confirmacion, int fk_Servicios) {
        this.i_IdPagos = i_IdPagos;
        this.s_CodigoUnico = s_CodigoUnico;
        this.s_CodigoTransacion = s_CodigoTransacion;
        this.s_Referencia = s_Referencia;
        this.s_Valor = s_Valor;
        this.s_Fecha = s_Fecha;
        this.ib_confirmacion = ib_confirmacion;
        this.fk_Servicios = fk_Servicios;
    }

    public int getI_IdPagos() {
        return i_IdPagos;
    }

    public String getS_CodigoUnico() {
        return s_CodigoUnico;
    }

    public String getS_Referencia() {
        return s_Referencia;
    }

    public String getS_Valor() {
        return s_Valor;
    }

    public String getS_Fecha() {
        return s_Fecha;
    }

    public int getIb_confirmacion() {
        return ib_confirmacion;
    }

    public int getFk_Servicios() {
        return fk_Servicios;
    }
}
