package pagament.orellanacell;

/**
 * A data package received by SMS, before Update stores it in Paquetes.
 */
public class CatalogoPaquetes {
    private String vchNombrePaquete;
    private String vchCodigoPaquete;

    public CatalogoPaquetes(String vchNombrePaquete, String vchCodigoPaquete) {
        this.vchNombrePaquete = vchNombrePaquete;
        this.vchCodigoPaquete = vchCodigoPaquete;
    }

    public String getVchNombrePaquete() {
        return vchNombrePaquete;
    }

    public String getVchCodigoPaquete() {
        return vchCodigoPaquete;
    }
}
