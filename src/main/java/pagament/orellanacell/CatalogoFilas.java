package pagament.orellanacell;

/**
 * One stored row of a receipt, in the column order of the Filas table.
 */
public class CatalogoFilas {
    private int i_IdFila;
    private int i_Fila;
    private int i_CantFilas;
    private String s_ValorFila;
    private int fk_i_IdPagos;

    public CatalogoFilas(int i_IdFila, int i_Fila, int i_CantFilas, String s_ValorFila, int fk_i_IdPagos) {
        this.i_IdFila = i_IdFila;
        this.i_Fila = i_Fila;
        this.i_CantFilas = i_CantFilas;
        this.s_ValorFila = s_ValorFila;
        this.fk_i_IdPagos = fk_i_IdPagos;
    }

    public String getS_ValorFila() {
        return s_ValorFila;
    }
}
