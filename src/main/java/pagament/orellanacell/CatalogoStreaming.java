/*
 * Carries one streaming product's nine column values as plain strings. They are set once through
 * the constructor and never changed, so callers can read the product codes and which customer data
 * the sale must ask for.
 */
package pagament.orellanacell;

/**
 * A streaming product, in the order mapeo.getStreamingValores passes its columns. email,
 * cliente_telefonoContacto and cliente_identificacion are "1" when the sale asks for that datum.
 */
public class CatalogoStreaming {
    private String codigoProducto;
    private String nombreProducto;
    private String valorProducto;
    private String operadora;
    private String subCodigoProducto;
    private String cliente_identificacion;
    private String cliente_telefonoContacto;
    private String email;
    private String etiqueta;

    /**
     * Arguments are stored exactly in the order given, with no checks, trimming or conversion. A
     * caller that passes columns in another order silently swaps fields, and a null argument is
     * kept as null.
     */
    public CatalogoStreaming(String codigoProducto, String nombreProducto, String valorProducto, String operadora,
                             String subCodigoProducto, String cliente_identificacion,
                             String cliente_telefonoContacto, String email, String etiqueta) {
        this.codigoProducto = codigoProducto;
        this.nombreProducto = nombreProducto;
        this.valorProducto = valorProducto;
        this.operadora = operadora;
        this.subCodigoProducto = subCodigoProducto;
        this.cliente_identificacion = cliente_identificacion;
        this.cliente_telefonoContacto = cliente_telefonoContacto;
        this.email = email;
        this.etiqueta = etiqueta;
    }

    public String getCodigoProducto() {
        return codigoProducto;
    }

    public String getSubCodigoProducto() {
        return subCodigoProducto;
    }

    public String getCliente_identificacion() {
        return cliente_identificacion;
    }

    public String getCliente_telefonoContacto() {
        return cliente_telefonoContacto;
    }

    public String getEmail() {
        return email;
    }
}
