/*
 * Holds, as private static strings, the connection settings and element names for calls to a set
 * of SOAP operations spread over two .asmx services, WS_API_Productos and wsCatalogoProductos, and
 * exposes each string through a public static getter. For each operation a group of fields gives
 * the endpoint URL, the namespace, the SOAP action and the method name, followed by pec_-prefixed
 * names for the request parameters and, for some operations, for the response fields. Every SOAP
 * action here is the shared namespace, a slash and the method name. No code in the class assigns a
 * field after its initializer, so callers read fixed values and no call order is required.
 */
package pagament.orellanacell;

/**
 * Only static members are declared, so callers use the getters on the class name and an instance
 * carries no state of its own. Every field is private. To change a value, edit its initializer;
 * every caller of the matching getter then sees the new string.
 */
public class conexionws {
    /**
     * pec_Recibo is held here and also by ConsultaReciboServicios_recibo, consultapago_Recibo and
     * consultarpagos_Recibo. Their getters return equal strings, but each is a separate field, so
     * editing one leaves the others as they were.
     */
    private static String recargas_Recibo="pec_Recibo";
    /**
     * This field and the next both hold pec_MensajeRespuesta, as do consultapago_MensajeRespuesta,
     * consulta_mensajeRespuesta and cambioclave_MensajeRespuesta. The groups share the value but
     * not the field.
     */
    private static String deposito_MensajeRespuesta="pec_MensajeRespuesta";
    private static String ConsultaReciboServicios_mensaje="pec_MensajeRespuesta";
    private static String ConsultaReciboServicios_recibo="pec_Recibo";
    /**
     * These names belong to the ConsultaReciboServicios call set up just below. They are declared
     * ahead of its URL, so that group's fields are split across both blocks and are tied together
     * only by the getter names.
     */
    private static String ConsultaReciboServicios_idcliente="pec_IDCliente";
    private static String ConsultaReciboServicios_codigorespuesta="pec_CodigoRespuesta";

    /**
     * ConsultaReciboServicios on WS_API_Productos. These four strings are identical to the
     * consultarpagos group's URL, namespace, action and method further down, so both groups
     * address one operation. Editing only one of them makes the two sets of getters point at
     * different places.
     */
    private static String ConsultaReciboServicios_url="https://www.servicios.example:8080/ServiciosAPP_WS/WS_API_Productos.asmx";
    private static String ConsultaReciboServicios_namespace="http://www.servicios.example/webservices";
    private static String ConsultaReciboServicios_soapaction="http://www.servicios.example/webservices/ConsultaReciboServicios";
    private static String ConsultaReciboServicios_methodname="ConsultaReciboServicios";
    /**
     * pec_Clave is the password name in every group whose URL is WS_API_Productos; every group on
     * wsCatalogoProductos uses pec_Contrasena instead. A block copied from one service to the
     * other needs this name changed as well.
     */
    private static String ConsultaReciboServicios_usuario="pec_Usuario";
    private static String ConsultaReciboServicios_clave="pec_Clave";
    /**
     * The same pec_OrigenTransaccion name is declared by the Recargas, Recarga_Paquete_Datos,
     * Recargas_Internacionales, Pago_Servicios, Consulta_Servicios, ConsultaReciboServicios
     * (consultarpagos) and Recarga_Paquetes_Streaming groups.
     */
    private static String ConsultaReciboServicios_origen="pec_OrigenTransaccion";


    /**
     * ReporteTransacciones, also on WS_API_Productos. As in every group, the action is the
     * namespace plus "/" plus the method name, so here it ends in /ReporteTransacciones. Keep the
     * method name and the action in step when either changes.
     */
    private static String ReporteTransacciones_url="https://www.servicios.example:8080/ServiciosAPP_WS/WS_API_Productos.asmx";
    private static String ReporteTransacciones_namespace="http://www.servicios.example/webservices";
    private static String ReporteTransacciones_soapaction="http://www.servicios.example/webservices/ReporteTransacciones";
    private static String ReporteTransacciones_methodname="ReporteTransacciones";
    /**
     * Credential names only: the strings are the element names pec_Usuario and pec_Clave, not user
     * or password values. The values themselves come from whoever builds the request.
     */
    private static String ReporteTransacciones_usuario="pec_Usuario";
    private static String ReporteTransacciones_clave="pec_Clave";
    /**
     * pec_FechaInicial and pec_FechaFinal name the two ends of the report range. Only the names
     * live here; the date values and their text format are up to the caller.
     */
    private static String ReporteTransacciones_fechainicial="pec_FechaInicial";
    private static String ReporteTransacciones_fechafinal="pec_FechaFinal";
    /**
     * ReporteTransacciones_referencia and ReporteTransacciones_ref both hold pec_Referencia. As a
     * result, getReporteTransacciones_referencia and getReporteTransacciones_ref return equal
     * strings, and the group has one name for both the request reference and the one read back per
     * row.
     */
    private static String ReporteTransacciones_referencia="pec_Referencia";
    /**
     * From here down the names match per-transaction fields: code, date, time, reference, value,
     * pec_TRX, state and client id. The date, time, reference, value and state strings are the
     * same ones the movimientos group declares for ConsultarUltimasTRX.
     */
    private static String ReporteTransacciones_respuesta="pec_CodigoRespuesta";
    private static String ReporteTransacciones_fecha="pec_Fecha";
    private static String ReporteTransacciones_hora="pec_Hora";
    private static String ReporteTransacciones_ref="pec_Referencia";
    private static String ReporteTransacciones_valor="pec_Valor";
    private static String ReporteTransacciones_trx="pec_TRX";
    private static String ReporteTransacciones_estado="pec_Estado";
    private static String ReporteTransacciones_idcliente="pec_IDCliente";

    //catalogo de version de descarga de la APP
    private static String actualiazacionAPP_url="https://www.servicios.example:8080/ServiciosAPP_WS/wsCatalogoProductos.asmx";
    /**
     * CatalogoVersionDescargaAPP is on wsCatalogoProductos, not WS_API_Productos, so its
     * credential pair is pec_Usuario with pec_Contrasena. The version name it declares,
     * pec_VersionApp, is the same one the CatalogoVersionAPP group uses further down on the same
     * endpoint under a different action and method.
     */
    private static String actualiazacionAPP_namespace="http://www.servicios.example/webservices";
    private static String actualiazacionAPP_soapaction="http://www.servicios.example/webservices/CatalogoVersionDescargaAPP";
    private static String actualiazacionAPP_methodname="CatalogoVersionDescargaAPP";
    private static String actualiazacionAPP_usuario="pec_Usuario";
    private static String actualiazacionAPP_clave="pec_Contrasena";
    private static String actualiazacionAPP_versionapp="pec_VersionApp";

    //Obtener el codigo con el cual se debe mandar a llamar
    private static String shortCode_url="https://www.servicios.example:8080/ServiciosAPP_WS/wsCatalogoProductos.asmx";
    /**
     * Catalogo_ShortCode, also on wsCatalogoProductos with pec_Contrasena. Its only non-credential
     * name, pec_ShortCode, is read through getShortCode, which lacks the group prefix that the
     * other getters of this group carry.
     */
    private static String shortCode_namespane="http://www.servicios.example/webservices";
    private static String shortCode_soapaction="http://www.servicios.example/webservices/Catalogo_ShortCode";
    private static String shortCode_methodname="Catalogo_ShortCode";
    private static String shortCode_usuario="pec_Usuario";
    private static String shortCode_clave="pec_Contrasena";
    private static String ShortCode="pec_ShortCode";

    //catalogo de paquetes de datos
    private static String  actualiazacionT_url="https://www.servicios.example:8080/ServiciosAPP_WS/wsCatalogoProductos.asmx";
    /**
     * Catalogo_Paquetes_Datos on wsCatalogoProductos. The getters for these endpoint and
     * credential fields sit far down the class, after the getActualiazacionSC_ endpoint getters.
     * The getters for the item names below come much earlier.
     */
    private static String  actualiazacionT_namespace="http://www.servicios.example/webservices";
    private static String  actualiazacionT_soapaction="http://www.servicios.example/webservices/Catalogo_Paquetes_Datos";
    private static String  actualiazacionT_methodname="Catalogo_Paquetes_Datos";
    private static String  actualiazacionT_usuario="pec_Usuario";
    private static String  actualiazacionT_clave="pec_Contrasena";
    //recibimos codigo nombre valor operadora
    private static String  actualiazacionT_codigo="pec_CodigoProducto";
    /**
     * pec_CodigoProducto, pec_NombreProducto, pec_ValorProducto and pec_Operadora are the same
     * four strings that the Catalogo_Recarga_Juegos and Catalogo_Paquetes_Streaming groups
     * declare. Code reading one of these catalogs by name gets the same element names from any of
     * the three getter sets.
     */
    private static String  actualiazacionT_nombre="pec_NombreProducto";
    private static String  actualiazacionT_valor="pec_ValorProducto";
    private static String  actualiazacionT_operadora="pec_Operadora";

    //RECARGAS INTERNACIONALES
    private static String recargaInt_url="https://www.servicios.example:8080/ServiciosAPP_WS/WS_API_Productos.asmx";
    /**
     * Recargas_Internacionales on WS_API_Productos, so its password name is pec_Clave. Unlike
     * Recargas and Recarga_Paquete_Datos, this group declares no response names at all, not even a
     * response code.
     */
    private static String recargaInt_namespane="http://www.servicios.example/webservices";
    private static String recargaInt_soapaction="http://www.servicios.example/webservices/Recargas_Internacionales";
    private static String recargaInt_methodname="Recargas_Internacionales";

    /**
     * Credential names sit between the action block and the request names, the same layout as the
     * other transaction groups.
     */
    private static String recargaInt_usuario="pec_Usuario";
    private static String recargaInt_clave="pec_Clave";
    //envio
    private static String recargaInt_codigoProducto="pec_CodigoProducto";
    /**
     * pec_Referencia, pec_OrigenTransaccion and pec_IDCliente match the Recargas group's names.
     * The additions are the product code, pec_NumeroLote and two client fields,
     * pec_Cliente_Nombres and pec_Cliente_Identificacion.
     */
    private static String recargaInt_referencia="pec_Referencia";
    private static String recargaInt_origen="pec_OrigenTransaccion";
    private static String recargaInt_idCliente="pec_IDCliente";
    private static String recargaInt_numeroLote="pec_NumeroLote";
    private static String recargaInt_nombre="pec_Cliente_Nombres";
    /**
     * pec_Cliente_Identificacion is also declared by both the streaming catalog and the streaming
     * recharge groups.
     */
    private static String recargaInt_identificacion="pec_Cliente_Identificacion";

    /**
     * Catalogo_Recargas_Internacionales is on wsCatalogoProductos, so it uses pec_Contrasena. The
     * international recharge call just above uses the other endpoint and pec_Clave.
     */
    private static String actualizacionRInt_url="https://www.servicios.example:8080/ServiciosAPP_WS/wsCatalogoProductos.asmx";
    private static String actualizacionRInt_namespace="http://www.servicios.example/webservices";
    private static String actualizacionRInt_soapaction="http://www.servicios.example/webservices/Catalogo_Recargas_Internacionales";
    private static String actualizacionRInt_methodname="Catalogo_Recargas_Internacionales";
    private static String actualizacionRInt_usuario="pec_Usuario";
    private static String actualizacionRInt_clave="pec_Contrasena";

    /**
     * Six names for each catalog entry. pec_CodigoProducto here is the same string the
     * Recargas_Internacionales group declares as its product code name.
     */
    private static String actualizacionRInt_Pais="pec_Pais";
    private static String actualizacionRInt_Operadora="pec_Operadora";
    private static String actualizacionRInt_Producto="pec_Producto";
    private static String actualizacionRInt_ValorProducto="pec_ValorProducto";
    private static String actualizacionRInt_Detalle="pec_Detalle";
    private static String actualizacionRInt_CodigoProducto="pec_CodigoProducto";

    /**
     * Response names for Obtener_SaldosCuentaCliente, declared here, away from that call's URL
     * group further down; only the menusaldo_ prefix links the two halves. The three balances are
     * separate names, and nothing in this class derives the total from the other two.
     */
    private static String menusaldo_CodigoRespuesta="pec_CodigoRespuesta";
    private static String menusaldo_SaldoSinComision="pec_SaldoSinComision";
    private static String menusaldo_SaldoConComision="pec_SaldoConComision";
    private static String menusaldo_SaldoTotal="pec_SaldoTotal";

    //MIS ACCESOS
    private static String acceso_CodigoRespuesta="pec_CodigoRespuesta";
    /**
     * The values are pec_Solicitar_OTP and pec_Token, not the field names, so match a response
     * against the string value. pec_Token is also token_token in the ValidarCliente_OTP group.
     */
    private static String acceso_SolicitarToken="pec_Solicitar_OTP";
    private static String acceso_Token="pec_Token";
    /**
     * ValidarCliente on WS_API_Productos. Its credential names come after the action block.
     * getAcceso_password is the only password getter in the class that is not named clave or
     * contrasena.
     */
    private static String acceso_url="https://www.servicios.example:8080/ServiciosAPP_WS/WS_API_Productos.asmx";
    private static String acceso_namespace="http://www.servicios.example/webservices";
    private static String acceso_soapaction="http://www.servicios.example/webservices/ValidarCliente";
    private static String acceso_methodname="ValidarCliente";

    /**
     * pec_Clave again, following the WS_API_Productos pattern even though this field is named
     * password.
     */
    private static String acceso_usuario="pec_Usuario";
    private static String acceso_password="pec_Clave";

    //MIS RECARGAS:metodo: Recargas
    private static String recargas_CodigoRespuesta="pec_CodigoRespuesta";
    /**
     * Recargas on WS_API_Productos. Its response code name sits just above, and its receipt name,
     * recargas_Recibo, is the first field in the class.
     */
    private static String recargas_url="https://www.servicios.example:8080/ServiciosAPP_WS/WS_API_Productos.asmx";
    private static String recargas_namespace="http://www.servicios.example/webservices";
    private static String recargas_soapaction="http://www.servicios.example/webservices/Recargas";
    private static String recargas_methodname="Recargas";
    /**
     * Request names for a top-up: operator, credentials, reference, amount, origin and client id.
     * pec_ValorRecarga appears in no other group. Other groups send amounts under
     * pec_ValorDeposito or pec_ValorTotal, or send a product code and no amount.
     */
    private static String recargas_operadora="pec_Operadora";
    private static String recargas_usuario="pec_Usuario";
    private static String recargas_clave="pec_Clave";
    private static String recargas_refencia="pec_Referencia";
    private static String recargas_valorrecarga="pec_ValorRecarga";
    private static String recargas_origen="pec_OrigenTransaccion";
    private static String recargas_cliente="pec_IDCliente";

    //MIS PAQUETES:metodo: Recarga_Paquete_Datos
    private static String paquetes_CodigoRespuesta="pec_CodigoRespuesta";
    /**
     * Recarga_Paquete_Datos on WS_API_Productos. It has the same request names as Recargas, except
     * that pec_CodigoProducto takes the place of pec_Operadora and pec_ValorRecarga.
     */
    private static String paquetes_url="https://www.servicios.example:8080/ServiciosAPP_WS/WS_API_Productos.asmx";
    private static String paquetes_namespace="http://www.servicios.example/webservices";
    private static String paquetes_soapaction="http://www.servicios.example/webservices/Recarga_Paquete_Datos";
    private static String paquetes_methodname="Recarga_Paquete_Datos";
    private static String Paquetes_codigoproducto="pec_CodigoProducto";
    private static String paquetes_usuario="pec_Usuario";
    private static String paquetes_clave="pec_Clave";
    private static String paquetes_refencia="pec_Referencia";
    private static String paquetes_origen="pec_OrigenTransaccion";
    private static String paquetes_cliente="pec_IDCliente";


    //MIS MOVIMIENTOS: metodo: ConsultarUltimasTRX
    private static String movimientos_CodigoRespuesta="pec_CodigoRespuesta";
    /**
     * Response names for ConsultarUltimasTRX, declared before the call's URL group. The request
     * part below declares only the credential pair, with no date range, unlike
     * ReporteTransacciones.
     */
    private static String movimientos_Fecha="pec_Fecha";
    private static String movimientos_Hora="pec_Hora";
    private static String movimientos_Referencia="pec_Referencia";
    private static String movimientos_Valor="pec_Valor";
    private static String movimientos_Estado="pec_Estado";

    /**
     * ConsultarUltimasTRX on WS_API_Productos. As elsewhere, the action is the namespace, a slash
     * and the method name.
     */
    private static String movimientos_url="https://www.servicios.example:8080/ServiciosAPP_WS/WS_API_Productos.asmx";
    private static String movimientos_namespane="http://www.servicios.example/webservices";
    private static String movimientos_soapaction="http://www.servicios.example/webservices/ConsultarUltimasTRX";
    private static String movimientos_methodname="ConsultarUltimasTRX";
    private static String movimientos_usuario="pec_Usuario";
    private static String movimientos_clave="pec_Clave";


    //MENU SALDOS: metodo: Obtener_SaldosCuentaCliente
    private static String menusaldo_url="https://www.servicios.example:8080/ServiciosAPP_WS/WS_API_Productos.asmx";
    /**
     * Obtener_SaldosCuentaCliente. Like ConsultarUltimasTRX, it declares only credential names for
     * the request. Its response names are the menusaldo_ fields higher up.
     */
    private static String menusaldo_namespace="http://www.servicios.example/webservices";
    private static String menusaldo_soapaction="http://www.servicios.example/webservices/Obtener_SaldosCuentaCliente";
    private static String menusaldo_methodname="Obtener_SaldosCuentaCliente";
    private static String menusaldo_usuario="pec_Usuario";
    private static String menusaldo_clave="pec_Clave";


    //MIS DEPOSITOS metodo: RegistrarDeposito
    private static String deposito_url="https://www.servicios.example:8080/ServiciosAPP_WS/WS_API_Productos.asmx";
    /**
     * RegistrarDeposito on WS_API_Productos. Its response names are deposito_CodigoRespuesta,
     * declared after the RegistrarDepositoOtros block, and deposito_MensajeRespuesta near the top
     * of the class.
     */
    private static String deposito_namespace="http://www.servicios.example/webservices";
    private static String deposito_soapaction="http://www.servicios.example/webservices/RegistrarDeposito";
    private static String deposito_methodname="RegistrarDeposito";
    private static String deposito_usuario="pec_Usuario";
    private static String deposito_clave="pec_Clave";
    /**
     * Five request names: bank code, deposit date, document number, amount and pec_TipoSaldo.
     * RegistrarDepositoOtros below declares the same five strings plus pec_PDV.
     */
    private static String deposito_codigo="pec_CodigoBanco";
    private static String deposito_fecha="pec_FechaDeposito";
    private static String deposito_numero="pec_NumeroDocumento";
    private static String deposito_valor="pec_ValorDeposito";
    private static String deposito_tipo="pec_TipoSaldo";

    //deposito metodo: RegistrarDepositoOtros
    private static String depositoSL_url="https://www.servicios.example:8080/ServiciosAPP_WS/WS_API_Productos.asmx";
    /**
     * RegistrarDepositoOtros shares this endpoint and namespace with RegistrarDeposito but has its
     * own action and method name. Its own response code field holds the same string as
     * deposito_CodigoRespuesta.
     */
    private static String depositoSL_namespace="http://www.servicios.example/webservices";
    private static String depositoSL_soapaction="http://www.servicios.example/webservices/RegistrarDepositoOtros";
    private static String depositoSL_methodname="RegistrarDepositoOtros";
    private static String depositoSL_usuario="pec_Usuario";
    private static String depositoSL_clave="pec_Clave";
    private static String depositoSL_codigo="pec_CodigoBanco";
    private static String depositoSL_fecha="pec_FechaDeposito";
    private static String depositoSL_numero="pec_NumeroDocumento";
    /**
     * pec_PDV is the one request name this group adds over RegistrarDeposito. Its place between
     * document number and amount is only declaration order; no request is assembled in this class.
     */
    private static String depositoSL_PDV="pec_PDV";
    private static String depositoSL_valor="pec_ValorDeposito";
    private static String depositoSL_tipo="pec_TipoSaldo";
    private static String depositoSL_CodigoRespuesta="pec_CodigoRespuesta";


    /**
     * The RegistrarDeposito response code, kept apart from its group. getDeposito_CodigoRespuesta
     * and getDepositoSL_CodigoRespuesta return equal strings.
     */
    private static String deposito_CodigoRespuesta="pec_CodigoRespuesta";

    //CONSULTA PAGO DE SERVICIOS :Metodo Pago_Servicios
    private static String consultapago_url="https://www.servicios.example:8080/ServiciosAPP_WS/WS_API_Productos.asmx";
    /**
     * The prefix is consultapago, but the method this group configures is Pago_Servicios.
     * Consulta_Servicios belongs to the consulta group further down, so go by the method name and
     * action when choosing a group.
     */
    private static String consultapago_namespace="http://www.servicios.example/webservices";
    private static String consultapago_soapaction="http://www.servicios.example/webservices/Pago_Servicios";
    private static String consultapago_methodname="Pago_Servicios";
    private static String consultapago_usuario="pec_Usuario";
    private static String consultapago_clave="pec_Clave";
    /**
     * Request names are the reference and product code, as in Consulta_Servicios, then origin,
     * client id, pec_ValorTotal and four invoice fields for the payer's name, surname,
     * identification and address.
     */
    private static String consultapago_referencia="pec_Referencia";
    private static String consultapago_codigoproducto="pec_CodigoProducto";
    private static String consultapago_origen="pec_OrigenTransaccion";
    private static String consultapago_cliente="pec_IDCliente";
    /**
     * pec_ValorTotal is also a Consulta_Servicios response name (consulta_valorTotal). The two
     * groups share this string.
     */
    private static String consultapago_valor="pec_ValorTotal";
    private static String consultapago_nombre="pec_Factura_NombreCliente";
    private static String consultapago_apellido="pec_Factura_ApellidoCliente";
    private static String consultapago_identificacion="pec_Factura_IdentificacionCliente";
    private static String consultapago_direccion="pec_Factura_DireccionCliente";
    /**
     * pec_CodigoTRX is likewise a Consulta_Servicios response name (consulta_codigoTXR), and
     * pec_CamposAdicionales is a Consulta_Servicios request name (consulta_adicional).
     */
    private static String consultapago_codigo="pec_CodigoTRX";
    private static String consultapago_adicional="pec_CamposAdicionales";

    /**
     * Response names for Pago_Servicios: code, message and receipt, all strings also held by other
     * groups' fields.
     */
    private static String consultapago_CodigoRespuesta="pec_CodigoRespuesta";
    private static String consultapago_MensajeRespuesta="pec_MensajeRespuesta";
    private static String consultapago_Recibo="pec_Recibo";



    //MENU MIS CONSULTAS DE PAGOS:Metodo ConsultaReciboServicios
    private static String consultarpagos_url="https://www.servicios.example:8080/ServiciosAPP_WS/WS_API_Productos.asmx";
    /**
     * ConsultaReciboServicios again, with the same endpoint, namespace, action and method as the
     * block at the top of the class. The request names also equal that block's usuario, clave,
     * origen and idcliente values, and the two response names equal its codigorespuesta and
     * recibo.
     */
    private static String consultarpagos_namespace="http://www.servicios.example/webservices";
    private static String consultarpagos_soapaction="http://www.servicios.example/webservices/ConsultaReciboServicios";
    private static String consultarpagos_methodname="ConsultaReciboServicios";
    private static String consultarpagos_usuario="pec_Usuario";
    private static String consultarpagos_clave="pec_Clave";
    private static String consultarpagos_origen="pec_OrigenTransaccion";
    private static String consultarpagos_cliente="pec_IDCliente";

    private static String consultarpagos_CodigoRespuesta="pec_CodigoRespuesta";
    private static String consultarpagos_Recibo="pec_Recibo";


    //CONSULTA INFORMACION CLIENTE:Metodo=Consulta_Servicios
    private static String consulta_url="https://www.servicios.example:8080/ServiciosAPP_WS/WS_API_Productos.asmx";
    /**
     * Consulta_Servicios on WS_API_Productos. Its request names match Pago_Servicios for
     * reference, product code, origin, client id and additional fields.
     */
    private static String consulta_namespace="http://www.servicios.example/webservices";
    private static String consulta_soapaction="http://www.servicios.example/webservices/Consulta_Servicios";
    private static String consulta_methodname="Consulta_Servicios";
    private static String consulta_usuario="pec_Usuario";
    private static String consulta_clave="pec_Clave";
    private static String consulta_referencia="pec_Referencia";
    private static String consulta_producto="pec_CodigoProducto";
    private static String consulta_origen="pec_OrigenTransaccion";
    private static String consulta_cliente="pec_IDCliente";
    private static String consulta_adicional="pec_CamposAdicionales";

    /**
     * Response names: code, pec_AdmiteAbono, three amounts, pec_Nombres, message and transaction
     * code.
     */
    private static String consulta_codigoRespuesta="pec_CodigoRespuesta";
    private static String consulta_admiteAbono="pec_AdmiteAbono";
    private static String consulta_valorTotal="pec_ValorTotal";
    /**
     * pec_ValorSinComision and pec_ValorComision are separate names from pec_ValorTotal. Nothing
     * in this class computes or checks one amount from the others.
     */
    private static String consulta_valorsinComision="pec_ValorSinComision";
    private static String consulta_valorComision="pec_ValorComision";
    private static String consulta_nombres="pec_Nombres";
    private static String consulta_mensajeRespuesta="pec_MensajeRespuesta";
    private static String consulta_codigoTXR="pec_CodigoTRX";


    //CARGAR CATALOGO DE Servicios:Metodo=CatalogoServicios
    private static String actualiazacionS_url="https://www.servicios.example:8080/ServiciosAPP_WS/wsCatalogoProductos.asmx";
    /**
     * CatalogoServicios on wsCatalogoProductos with pec_Contrasena. Its item names are
     * pec_CodigoItem and pec_NombreServicio. pec_CodigoItem is also declared by the
     * CatalogoServiciosAdicionales and CatalogoServiciosCampos groups.
     */
    private static String actualiazacionS_namespace="http://www.servicios.example/webservices";
    private static String actualiazacionS_soapaction="http://www.servicios.example/webservices/CatalogoServicios";
    private static String actualiazacionS_methodname="CatalogoServicios";
    private static String actualiazacionS_usuario="pec_Usuario";
    private static String actualiazacionS_clave="pec_Contrasena";
    private static String actualizacionS_CodigoItem="pec_CodigoItem";
    private static String actualizacionS_NombreServicio="pec_NombreServicio";

    //METHODO: SERVICIOS ADICIONALES
    private static String actualiazacionSA_url="https://www.servicios.example:8080/ServiciosAPP_WS/wsCatalogoProductos.asmx";
    /**
     * CatalogoServiciosAdicionales on wsCatalogoProductos. Besides pec_CodigoItem, it declares
     * pec_CA_Posicion, the same string as actualiazacionSC_CA_Posicion in the
     * CatalogoServiciosCampos group.
     */
    private static String actualiazacionSA_namespace="http://www.servicios.example/webservices";
    private static String actualiazacionSA_soapaction="http://www.servicios.example/webservices/CatalogoServiciosAdicionales";
    private static String actualiazacionSA_methodname="CatalogoServiciosAdicionales";
    private static String actualiazacionSA_usuario="pec_Usuario";
    private static String actualiazacionSA_clave="pec_Contrasena";
    private static String actualiazacionSA_codigo="pec_CodigoItem";
    private static String actualiazacionSA_posicion="pec_CA_Posicion";
    /**
     * Names for each additional entry's code and detail. These two strings occur in no other
     * group.
     */
    private static String actualiazacionSA_CodigoAdicional="pec_CodigoAdicional";
    private static String actualiazacionSA_DetalleAdicional="pec_DetalleAdicional";

    //METODO Catalogo servicios campos
    private static String actualiazacionSC_Etiqueta="pec_Etiqueta";
    /**
     * Names for the CatalogoServiciosCampos result, declared before that call's URL group: label,
     * position, display order, additional data and pec_Referencia.
     */
    private static String actualiazacionSC_CA_Posicion="pec_CA_Posicion";
    private static String actualiazacionSC_OrdenMostrar="pec_OrdenMostrar";
    private static String actualiazacionSC_DatosAdicionales="pec_DatosAdicionales";
    private static String actualiazacionSC_Referencia="pec_Referencia";
    /**
     * CatalogoServiciosCampos on wsCatalogoProductos. The pec_CodigoItem field below is the
     * group's last.
     */
    private static String actualiazacionSC_url="https://www.servicios.example:8080/ServiciosAPP_WS/wsCatalogoProductos.asmx";
    private static String actualiazacionSC_namespace="http://www.servicios.example/webservices";
    private static String actualiazacionSC_soapaction="http://www.servicios.example/webservices/CatalogoServiciosCampos";
    private static String actualiazacionSC_methodname="CatalogoServiciosCampos";
    private static String actualiazacionSC_usuario="pec_Usuario";
    private static String actualiazacionSC_clave="pec_Contrasena";
    private static String actualiazacionSC_CodigoItem="pec_CodigoItem";

    //Metodo cuentas bancarias
    private static String actualiazacionB_url="https://www.servicios.example:8080/ServiciosAPP_WS/WS_API_Productos.asmx";
    /**
     * CuentasBancarias is on WS_API_Productos rather than the catalog service, so by that
     * service's pattern its password name is pec_Clave, not pec_Contrasena.
     */
    private static String actualiazacionB_namespace="http://www.servicios.example/webservices";
    private static String actualiazacionB_soapaction="http://www.servicios.example/webservices/CuentasBancarias";
    private static String actualiazacionB_methodname="CuentasBancarias";
    private static String actualiazacionB_usuario="pec_Usuario";
    private static String actualiazacionB_clave="pec_Clave";
    /**
     * pec_CodigoBanco is the same string RegistrarDeposito and RegistrarDepositoOtros use for
     * their bank code.
     */
    private static String actualiazacionB_CodigoBanco="pec_CodigoBanco";
    private static String actualiazacionB_BancoCuenta="pec_BancoCuenta";
    private static String actualiazacionB_CodigoRespuesta="pec_CodigoRespuesta";


    //Metodo catalogo version app
    private static String actualiazacionV_url="https://www.servicios.example:8080/ServiciosAPP_WS/wsCatalogoProductos.asmx";
    /**
     * CatalogoVersionAPP on wsCatalogoProductos. It declares pec_VersionApp like
     * CatalogoVersionDescargaAPP; the two groups differ only in action and method name.
     */
    private static String actualiazacionV_namespace="http://www.servicios.example/webservices";
    private static String actualiazacionV_soapaction="http://www.servicios.example/webservices/CatalogoVersionAPP";
    private static String actualiazacionV_methodname="CatalogoVersionAPP";
    private static String actualiazacionV_usuario="pec_Usuario";
    private static String actualiazacionV_clave="pec_Contrasena";
    private static String actualiazacionV_versionapp="pec_VersionApp";

    /**
     * CambioClave on WS_API_Productos. It declares pec_Clave, as every group on this service does,
     * plus pec_ClaveNuevas.
     */
    private static String cambioclave_url="https://www.servicios.example:8080/ServiciosAPP_WS/WS_API_Productos.asmx";
    private static String cambioclave_namespace="http://www.servicios.example/webservices";
    private static String cambioclave_soapaction="http://www.servicios.example/webservices/CambioClave";
    private static String cambioclave_methodname="CambioClave";
    private static String cambioclave_usuario="pec_Usuario";
    private static String cambioclave_clave="pec_Clave";
    private static String cambioclave_clavenueva="pec_ClaveNuevas";

    /**
     * CambioClave response names: code and message.
     */
    private static String cambioclave_CodigoRespuesta="pec_CodigoRespuesta";
    private static String cambioclave_MensajeRespuesta="pec_MensajeRespuesta";


    //recargar juegos
    private static String recargarjuegos_url="https://www.servicios.example:8080/ServiciosAPP_WS/wsCatalogoProductos.asmx";
    /**
     * Catalogo_Recarga_Juegos is a catalog on wsCatalogoProductos. Its password name sits in a
     * field called contrasena, read by getRecargarjuegos_contrasena. pec_Etiqueta is shared with
     * CatalogoServiciosCampos and Catalogo_Paquetes_Streaming.
     */
    private static String recargarjuegos_namespace="http://www.servicios.example/webservices";
    private static String recargarjuegos_soapaction="http://www.servicios.example/webservices/Catalogo_Recarga_Juegos";
    private static String recargarjuegos_methodname="Catalogo_Recarga_Juegos";
    private static String recargarjuegos_usuario="pec_Usuario";
    private static String recargarjuegos_contrasena="pec_Contrasena";
    private static String recargarjuegos_codigo="pec_CodigoProducto";
    private static String recargarjuegos_nombre="pec_NombreProducto";
    private static String recargarjuegos_valor="pec_ValorProducto";
    private static String recargarjuegos_operadora="pec_Operadora";
    private static String recargarjuegos_etiqueta="pec_Etiqueta";

    //token
    private static String token_url="https://www.servicios.example:8080/ServiciosAPP_WS/WS_API_Productos.asmx";
    /**
     * ValidarCliente_OTP on WS_API_Productos. It declares pec_Token, the same string the
     * ValidarCliente group holds in acceso_Token, together with pec_OTP. Its response code is in
     * token_respuesta.
     */
    private static String token_namespace="http://www.servicios.example/webservices";
    private static String token_soapaction="http://www.servicios.example/webservices/ValidarCliente_OTP";
    private static String token_methodname="ValidarCliente_OTP";
    private static String token_usuario="pec_Usuario";
    private static String token_clave="pec_Clave";

    private static String token_token="pec_Token";
    private static String token_otp="pec_OTP";

    private static String token_respuesta="pec_CodigoRespuesta";

    //CATALOGO DE PAQUETES DE STREAMING:Metodo=Catalogo_Paquetes_Streaming

    private static String streaming_url="https://www.servicios.example:8080/ServiciosAPP_WS/wsCatalogoProductos.asmx";
    /**
     * Catalogo_Paquetes_Streaming on wsCatalogoProductos. Beyond the four item names shared with
     * the data and game catalogs, it declares a sub code, three client contact names and
     * pec_Etiqueta.
     */
    private static String streaming_namespace="http://www.servicios.example/webservices";
    private static String streaming_soapaction="http://www.servicios.example/webservices/Catalogo_Paquetes_Streaming";
    private static String streaming_methodname="Catalogo_Paquetes_Streaming";
    private static String streaming_usuario="pec_Usuario";
    private static String streaming_clave="pec_Contrasena";
    private static String streaming_CodigoProducto="pec_CodigoProducto";
    private static String streaming_NombreProducto="pec_NombreProducto";
    private static String streaming_ValorProducto="pec_ValorProducto";
    private static String streaming_Operadora="pec_Operadora";
    /**
     * pec_SubCodigoProducto, pec_Cliente_Identificacion, pec_Cliente_TelefonoContacto and
     * pec_Email are also declared by Recarga_Paquetes_Streaming below.
     */
    private static String streaming_SubCodigoProducto="pec_SubCodigoProducto";
    private static String streaming_ClienteIdentificacion="pec_Cliente_Identificacion";
    private static String streaming_ClienteTelefono="pec_Cliente_TelefonoContacto";
    private static String streaming_Email="pec_Email";
    private static String streaming_Etiqueta="pec_Etiqueta";

    //RECARGA DE PAQUETES DE STREAMING:Metodo=Recarga_Paquetes_Streaming
    private static String recargarstreaming_url="https://www.servicios.example:8080/ServiciosAPP_WS/WS_API_Productos.asmx";
    /**
     * Recarga_Paquetes_Streaming on WS_API_Productos with pec_Clave. It has the common product
     * code, reference, origin and client id names plus the streaming-specific ones.
     */
    private static String recargarstreaming_namespace="http://www.servicios.example/webservices";
    private static String recargarstreaming_soapaction="http://www.servicios.example/webservices/Recarga_Paquetes_Streaming";
    private static String recargarstreaming_methodname="Recarga_Paquetes_Streaming";
    private static String recargarstreaming_usuario="pec_Usuario";
    private static String recargarstreaming_clave="pec_Clave";
    private static String recargarstreaming_codigoproducto="pec_CodigoProducto";
    private static String recargarstreaming_referencia="pec_Referencia";
    private static String recargarstreaming_origentransaccion="pec_OrigenTransaccion";
    private static String recargarstreaming_idcliente="pec_IDCliente";
    private static String recargarstreaming_subcodigo="pec_SubCodigoProducto";
    /**
     * pec_TipoDocumentoIdentificacion occurs only in this group; the streaming catalog declares no
     * name for a document type.
     */
    private static String recargarstreaming_tipodocumento="pec_TipoDocumentoIdentificacion";
    private static String recargarstreaming_clienteiden="pec_Cliente_Identificacion";
    private static String recargarstreaming_telefono="pec_Cliente_TelefonoContacto";
    private static String recargarstreaming_email="pec_Email";

    /**
     * Getters start here. Each is a one-line static read of a private static field that nothing in
     * the class reassigns, so every call returns the initializer's string and the getters can be
     * called in any order.
     */
    public static String getRecargas_Recibo() {
        return recargas_Recibo;
    }
    public static String getDeposito_MensajeRespuesta() {
        return deposito_MensajeRespuesta;
    }
    /**
     * Getters for the ConsultaReciboServicios block. They return the same endpoint, namespace,
     * action and method strings as the consultarpagos getters further down.
     */
    public static String getConsultaReciboServicios_url() {
        return ConsultaReciboServicios_url;
    }

    public static String getConsultaReciboServicios_namespace() {
        return ConsultaReciboServicios_namespace;
    }

    public static String getConsultaReciboServicios_soapaction() {
        return ConsultaReciboServicios_soapaction;
    }

    public static String getConsultaReciboServicios_methodname() {
        return ConsultaReciboServicios_methodname;
    }

    public static String getConsultaReciboServicios_usuario() {
        return ConsultaReciboServicios_usuario;
    }

    public static String getConsultaReciboServicios_clave() {
        return ConsultaReciboServicios_clave;
    }

    public static String getConsultaReciboServicios_origen() {
        return ConsultaReciboServicios_origen;
    }

    public static String getConsultaReciboServicios_idcliente() {
        return ConsultaReciboServicios_idcliente;
    }

    public static String getConsultaReciboServicios_codigorespuesta() {
        return ConsultaReciboServicios_codigorespuesta;
    }



    /**
     * Message and receipt names for ConsultaReciboServicios, whose fields are declared ahead of
     * that block's URL.
     */
    public static String getConsultaReciboServicios_mensaje() {
        return ConsultaReciboServicios_mensaje;
    }

    public static String getConsultaReciboServicios_recibo() {
        return ConsultaReciboServicios_recibo;
    }

    /**
     * ReporteTransacciones getters follow the field order: endpoint and action, credentials, the
     * date range, then the per-transaction names.
     */
    public static String getReporteTransacciones_url() {
        return ReporteTransacciones_url;
    }

    public static String getReporteTransacciones_namespace() {
        return ReporteTransacciones_namespace;
    }

    public static String getReporteTransacciones_soapaction() {
        return ReporteTransacciones_soapaction;
    }

    public static String getReporteTransacciones_methodname() {
        return ReporteTransacciones_methodname;
    }

    public static String getReporteTransacciones_usuario() {
        return ReporteTransacciones_usuario;
    }

    public static String getReporteTransacciones_clave() {
        return ReporteTransacciones_clave;
    }

    public static String getReporteTransacciones_fechainicial() {
        return ReporteTransacciones_fechainicial;
    }

    public static String getReporteTransacciones_fechafinal() {
        return ReporteTransacciones_fechafinal;
    }

    public static String getReporteTransacciones_referencia() {
        return ReporteTransacciones_referencia;
    }

    public static String getReporteTransacciones_respuesta() {
        return ReporteTransacciones_respuesta;
    }

    public static String getReporteTransacciones_fecha() {
        return ReporteTransacciones_fecha;
    }

    public static String getReporteTransacciones_hora() {
        return ReporteTransacciones_hora;
    }

    /**
     * getReporteTransacciones_ref returns pec_Referencia, equal to
     * getReporteTransacciones_referencia above.
     */
    public static String getReporteTransacciones_ref() {
        return ReporteTransacciones_ref;
    }

    public static String getReporteTransacciones_valor() {
        return ReporteTransacciones_valor;
    }

    public static String getReporteTransacciones_trx() {
        return ReporteTransacciones_trx;
    }

    public static String getReporteTransacciones_estado() {
        return ReporteTransacciones_estado;
    }

    public static String getReporteTransacciones_idcliente() {
        return ReporteTransacciones_idcliente;
    }

    /**
     * Getters for CatalogoVersionDescargaAPP. Its clave getter returns pec_Contrasena, as on every
     * wsCatalogoProductos group.
     */
    public static String getActualiazacionAPP_url() {
        return actualiazacionAPP_url;
    }

    public static String getActualiazacionAPP_namespace() {
        return actualiazacionAPP_namespace;
    }

    public static String getActualiazacionAPP_soapaction() {
        return actualiazacionAPP_soapaction;
    }

    public static String getActualiazacionAPP_methodname() {
        return actualiazacionAPP_methodname;
    }

    public static String getActualiazacionAPP_usuario() {
        return actualiazacionAPP_usuario;
    }

    public static String getActualiazacionAPP_clave() {
        return actualiazacionAPP_clave;
    }

    public static String getActualiazacionAPP_versionapp() {
        return actualiazacionAPP_versionapp;
    }

    /**
     * Catalogo_ShortCode getters. The namespace getter keeps the field's own spelling.
     */
    public static String getShortCode_url() {
        return shortCode_url;
    }

    public static String getShortCode_namespane() {
        return shortCode_namespane;
    }

    public static String getShortCode_soapaction() {
        return shortCode_soapaction;
    }

    public static String getShortCode_methodname() {
        return shortCode_methodname;
    }

    public static String getShortCode_usuario() {
        return shortCode_usuario;
    }

    public static String getShortCode_clave() {
        return shortCode_clave;
    }

    /**
     * Returns pec_ShortCode, the only non-credential name of the Catalogo_ShortCode group.
     */
    public static String getShortCode() {
        return ShortCode;
    }

    /**
     * The Catalogo_Paquetes_Datos item-name getters come here; its endpoint and credential getters
     * appear later, after the getActualiazacionSC_ endpoint getters.
     */
    public static String getActualiazacionT_codigo() {
        return actualiazacionT_codigo;
    }

    public static String getActualiazacionT_nombre() {
        return actualiazacionT_nombre;
    }

    public static String getActualiazacionT_valor() {
        return actualiazacionT_valor;
    }

    public static String getActualiazacionT_operadora() {
        return actualiazacionT_operadora;
    }

    /**
     * Getters for Recargas_Internacionales. getRecargaInt_codigoProducto sits among the endpoint
     * getters, before the credential ones, which is not the order the fields are declared in.
     */
    public static String getRecargaInt_url() {
        return recargaInt_url;
    }

    public static String getRecargaInt_namespane() {
        return recargaInt_namespane;
    }

    public static String getRecargaInt_soapaction() {
        return recargaInt_soapaction;
    }

    public static String getRecargaInt_methodname() {
        return recargaInt_methodname;
    }

    public static String getRecargaInt_codigoProducto() {
        return recargaInt_codigoProducto;
    }

    public static String getRecargaInt_usuario() {
        return recargaInt_usuario;
    }

    public static String getRecargaInt_clave() {
        return recargaInt_clave;
    }

    public static String getRecargaInt_referencia() {
        return recargaInt_referencia;
    }

    public static String getRecargaInt_origen() {
        return recargaInt_origen;
    }

    public static String getRecargaInt_idCliente() {
        return recargaInt_idCliente;
    }

    public static String getRecargaInt_numeroLote() {
        return recargaInt_numeroLote;
    }

    public static String getRecargaInt_nombre() {
        return recargaInt_nombre;
    }

    public static String getRecargaInt_identificacion() {
        return recargaInt_identificacion;
    }

    /**
     * Catalogo_Recargas_Internacionales getters: item names first, then endpoint and credentials.
     */
    public static String getActualizacionRInt_Pais() {
        return actualizacionRInt_Pais;
    }

    public static String getActualizacionRInt_Operadora() {
        return actualizacionRInt_Operadora;
    }

    public static String getActualizacionRInt_Producto() {
        return actualizacionRInt_Producto;
    }

    public static String getActualizacionRInt_ValorProducto() {
        return actualizacionRInt_ValorProducto;
    }

    public static String getActualizacionRInt_Detalle() {
        return actualizacionRInt_Detalle;
    }

    public static String getActualizacionRInt_CodigoProducto() {
        return actualizacionRInt_CodigoProducto;
    }

    public static String getActualizacionRInt_url() {
        return actualizacionRInt_url;
    }

    public static String getActualizacionRInt_namespace() {
        return actualizacionRInt_namespace;
    }

    public static String getActualizacionRInt_soapaction() {
        return actualizacionRInt_soapaction;
    }

    public static String getActualizacionRInt_methodname() {
        return actualizacionRInt_methodname;
    }

    public static String getActualizacionRInt_usuario() {
        return actualizacionRInt_usuario;
    }

    public static String getActualizacionRInt_clave() {
        return actualizacionRInt_clave;
    }

    /**
     * Balance response-name getters, paired with the menusaldo_ endpoint getters further down.
     */
    public static String getMenusaldo_CodigoRespuesta() {
        return menusaldo_CodigoRespuesta;
    }

    public static String getMenusaldo_SaldoSinComision() {
        return menusaldo_SaldoSinComision;
    }

    public static String getMenusaldo_SaldoConComision() {
        return menusaldo_SaldoConComision;
    }

    public static String getMenusaldo_SaldoTotal() {
        return menusaldo_SaldoTotal;
    }

    /**
     * ValidarCliente response-name getters. getAcceso_Token returns the same string as
     * getToken_token.
     */
    public static String getAcceso_CodigoRespuesta() {
        return acceso_CodigoRespuesta;
    }

    public static String getAcceso_SolicitarToken() {
        return acceso_SolicitarToken;
    }

    public static String getAcceso_Token() {
        return acceso_Token;
    }

    /**
     * Every response-code field in the class holds pec_CodigoRespuesta, including
     * ReporteTransacciones_respuesta and token_respuesta, so these getters return equal strings.
     */
    public static String getRecargas_CodigoRespuesta() {
        return recargas_CodigoRespuesta;
    }

    public static String getPaquetes_CodigoRespuesta() {
        return paquetes_CodigoRespuesta;
    }

    /**
     * ConsultarUltimasTRX response-name getters, paired with the movimientos_ endpoint getters
     * later on.
     */
    public static String getMovimientos_CodigoRespuesta() {
        return movimientos_CodigoRespuesta;
    }

    public static String getMovimientos_Fecha() {
        return movimientos_Fecha;
    }

    public static String getMovimientos_Hora() {
        return movimientos_Hora;
    }

    public static String getMovimientos_Referencia() {
        return movimientos_Referencia;
    }

    public static String getMovimientos_Valor() {
        return movimientos_Valor;
    }

    public static String getMovimientos_Estado() {
        return movimientos_Estado;
    }

    /**
     * Both deposit response-code getters return pec_CodigoRespuesta.
     */
    public static String getDepositoSL_CodigoRespuesta() {
        return depositoSL_CodigoRespuesta;
    }

    public static String getDeposito_CodigoRespuesta() {
        return deposito_CodigoRespuesta;
    }

    /**
     * Pago_Servicios response getters: code, message and receipt.
     */
    public static String getConsultapago_CodigoRespuesta() {
        return consultapago_CodigoRespuesta;
    }

    public static String getConsultapago_MensajeRespuesta() {
        return consultapago_MensajeRespuesta;
    }

    public static String getConsultapago_Recibo() {
        return consultapago_Recibo;
    }

    /**
     * CambioClave response getters.
     */
    public static String getCambioclave_CodigoRespuesta() {
        return cambioclave_CodigoRespuesta;
    }

    public static String getCambioclave_MensajeRespuesta() {
        return cambioclave_MensajeRespuesta;
    }

    /**
     * CatalogoServiciosCampos name getters. The group's item code comes first, then the field
     * names of each result row.
     */
    public static String getActualiazacionSC_CodigoItem() {
        return actualiazacionSC_CodigoItem;
    }

    public static String getActualiazacionSC_Etiqueta() {
        return actualiazacionSC_Etiqueta;
    }

    public static String getActualiazacionSC_CA_Posicion() {
        return actualiazacionSC_CA_Posicion;
    }

    public static String getActualiazacionSC_OrdenMostrar() {
        return actualiazacionSC_OrdenMostrar;
    }

    public static String getActualiazacionSC_DatosAdicionales() {
        return actualiazacionSC_DatosAdicionales;
    }

    public static String getActualiazacionSC_Referencia() {
        return actualiazacionSC_Referencia;
    }

    /**
     * Names for the code and detail of each CatalogoServiciosAdicionales entry.
     */
    public static String getActualiazacionSA_CodigoAdicional() {
        return actualiazacionSA_CodigoAdicional;
    }

    public static String getActualiazacionSA_DetalleAdicional() {
        return actualiazacionSA_DetalleAdicional;
    }

    /**
     * CuentasBancarias name getters; getActualiazacionB_CodigoBanco returns the same string as the
     * deposit bank-code getters.
     */
    public static String getActualiazacionB_CodigoBanco() {
        return actualiazacionB_CodigoBanco;
    }

    public static String getActualiazacionB_BancoCuenta() {
        return actualiazacionB_BancoCuenta;
    }

    public static String getActualiazacionB_CodigoRespuesta() {
        return actualiazacionB_CodigoRespuesta;
    }

    /**
     * Response getters for the consultarpagos form of ConsultaReciboServicios.
     */
    public static String getConsultarpagos_CodigoRespuesta() {
        return consultarpagos_CodigoRespuesta;
    }

    public static String getConsultarpagos_Recibo() {
        return consultarpagos_Recibo;
    }

    /**
     * CatalogoServicios item-name getters.
     */
    public static String getActualizacionS_CodigoItem() {
        return actualizacionS_CodigoItem;
    }

    public static String getActualizacionS_NombreServicio() {
        return actualizacionS_NombreServicio;
    }

    /**
     * Returns pec_VersionApp, equal to getActualiazacionAPP_versionapp.
     */
    public static String getActualiazacionV_versionapp() {
        return actualiazacionV_versionapp;
    }

    /**
     * Consulta_Servicios response getters.
     */
    public static String getConsulta_codigoRespuesta() {
        return consulta_codigoRespuesta;
    }

    public static String getConsulta_admiteAbono() {
        return consulta_admiteAbono;
    }

    public static String getConsulta_valorTotal() {
        return consulta_valorTotal;
    }

    public static String getConsulta_valorsinComision() {
        return consulta_valorsinComision;
    }

    public static String getConsulta_valorComision() {
        return consulta_valorComision;
    }

    public static String getConsulta_nombres() {
        return consulta_nombres;
    }

    public static String getConsulta_mensajeRespuesta() {
        return consulta_mensajeRespuesta;
    }

    /**
     * Returns pec_CodigoTRX, equal to getConsultapago_codigo.
     */
    public static String getConsulta_codigoTXR() {
        return consulta_codigoTXR;
    }

    /**
     * CatalogoServicios endpoint and credential getters. The clave getter returns pec_Contrasena.
     */
    public static String getActualiazacionS_url() {
        return actualiazacionS_url;
    }

    public static String getActualiazacionS_namespace() {
        return actualiazacionS_namespace;
    }

    public static String getActualiazacionS_soapaction() {
        return actualiazacionS_soapaction;
    }

    public static String getActualiazacionS_methodname() {
        return actualiazacionS_methodname;
    }

    public static String getActualiazacionS_usuario() {
        return actualiazacionS_usuario;
    }

    public static String getActualiazacionS_clave() {
        return actualiazacionS_clave;
    }

    /**
     * CatalogoServiciosCampos endpoint and credential getters.
     */
    public static String getActualiazacionSC_url() {
        return actualiazacionSC_url;
    }

    public static String getActualiazacionSC_namespace() {
        return actualiazacionSC_namespace;
    }

    public static String getActualiazacionSC_soapaction() {
        return actualiazacionSC_soapaction;
    }

    public static String getActualiazacionSC_methodname() {
        return actualiazacionSC_methodname;
    }

    public static String getActualiazacionSC_usuario() {
        return actualiazacionSC_usuario;
    }

    public static String getActualiazacionSC_clave() {
        return actualiazacionSC_clave;
    }

    /**
     * Catalogo_Paquetes_Datos endpoint and credential getters, apart from its item-name getters
     * near the top.
     */
    public static String getActualiazacionT_url() {
        return actualiazacionT_url;
    }

    public static String getActualiazacionT_namespace() {
        return actualiazacionT_namespace;
    }

    public static String getActualiazacionT_soapaction() {
        return actualiazacionT_soapaction;
    }

    public static String getActualiazacionT_methodname() {
        return actualiazacionT_methodname;
    }

    public static String getActualiazacionT_usuario() {
        return actualiazacionT_usuario;
    }

    public static String getActualiazacionT_clave() {
        return actualiazacionT_clave;
    }

    /**
     * CuentasBancarias endpoint getters point to WS_API_Productos, and the clave getter returns
     * pec_Clave.
     */
    public static String getActualiazacionB_url() {
        return actualiazacionB_url;
    }

    public static String getActualiazacionB_namespace() {
        return actualiazacionB_namespace;
    }

    public static String getActualiazacionB_soapaction() {
        return actualiazacionB_soapaction;
    }

    public static String getActualiazacionB_methodname() {
        return actualiazacionB_methodname;
    }

    public static String getActualiazacionB_usuario() {
        return actualiazacionB_usuario;
    }

    public static String getActualiazacionB_clave() {
        return actualiazacionB_clave;
    }

    /**
     * CatalogoVersionAPP endpoint and credential getters.
     */
    public static String getActualiazacionV_url() {
        return actualiazacionV_url;
    }

    public static String getActualiazacionV_namespace() {
        return actualiazacionV_namespace;
    }

    public static String getActualiazacionV_soapaction() {
        return actualiazacionV_soapaction;
    }

    public static String getActualiazacionV_methodname() {
        return actualiazacionV_methodname;
    }

    public static String getActualiazacionV_usuario() {
        return actualiazacionV_usuario;
    }

    public static String getActualiazacionV_clave() {
        return actualiazacionV_clave;
    }

    /**
     * CatalogoServiciosAdicionales endpoint and credential getters.
     */
    public static String getActualiazacionSA_url() {
        return actualiazacionSA_url;
    }

    public static String getActualiazacionSA_namespace() {
        return actualiazacionSA_namespace;
    }

    public static String getActualiazacionSA_soapaction() {
        return actualiazacionSA_soapaction;
    }

    public static String getActualiazacionSA_methodname() {
        return actualiazacionSA_methodname;
    }

    public static String getActualiazacionSA_usuario() {
        return actualiazacionSA_usuario;
    }

    public static String getActualiazacionSA_clave() {
        return actualiazacionSA_clave;
    }

    /**
     * Item code and position names; getActualiazacionSA_posicion equals
     * getActualiazacionSC_CA_Posicion.
     */
    public static String getActualiazacionSA_codigo() {
        return actualiazacionSA_codigo;
    }

    public static String getActualiazacionSA_posicion() {
        return actualiazacionSA_posicion;
    }

    /**
     * The one request name RegistrarDepositoOtros adds over RegistrarDeposito.
     */
    public static String getDepositoSL_PDV() {
        return depositoSL_PDV;
    }

    /**
     * RegistrarDepositoOtros getters: endpoint, credentials, then the five deposit names it shares
     * with RegistrarDeposito.
     */
    public static String getDepositoSL_url() {
        return depositoSL_url;
    }

    public static String getDepositoSL_namespace() {
        return depositoSL_namespace;
    }

    public static String getDepositoSL_soapaction() {
        return depositoSL_soapaction;
    }

    public static String getDepositoSL_methodname() {
        return depositoSL_methodname;
    }

    public static String getDepositoSL_usuario() {
        return depositoSL_usuario;
    }

    public static String getDepositoSL_clave() {
        return depositoSL_clave;
    }

    public static String getDepositoSL_codigo() {
        return depositoSL_codigo;
    }

    public static String getDepositoSL_fecha() {
        return depositoSL_fecha;
    }

    public static String getDepositoSL_numero() {
        return depositoSL_numero;
    }

    public static String getDepositoSL_valor() {
        return depositoSL_valor;
    }

    public static String getDepositoSL_tipo() {
        return depositoSL_tipo;
    }

    /**
     * getDeposito_tipo appears ahead of the other RegistrarDeposito getters but returns the same
     * pec_TipoSaldo as getDepositoSL_tipo.
     */
    public static String getDeposito_tipo() {
        return deposito_tipo;
    }

    /**
     * RegistrarDeposito endpoint, credential and deposit-field getters.
     */
    public static String getDeposito_url() {
        return deposito_url;
    }

    public static String getDeposito_namespace() {
        return deposito_namespace;
    }

    public static String getDeposito_soapaction() {
        return deposito_soapaction;
    }

    public static String getDeposito_methodname() {
        return deposito_methodname;
    }

    public static String getDeposito_usuario() {
        return deposito_usuario;
    }

    public static String getDeposito_clave() {
        return deposito_clave;
    }

    public static String getDeposito_codigo() {
        return deposito_codigo;
    }

    public static String getDeposito_fecha() {
        return deposito_fecha;
    }

    public static String getDeposito_numero() {
        return deposito_numero;
    }

    public static String getDeposito_valor() {
        return deposito_valor;
    }

    /**
     * Recargas getters, in the same order as the fields.
     */
    public static String getRecargas_url() {
        return recargas_url;
    }

    public static String getRecargas_namespace() {
        return recargas_namespace;
    }

    public static String getRecargas_soapaction() {
        return recargas_soapaction;
    }

    public static String getRecargas_methodname() {
        return recargas_methodname;
    }

    public static String getRecargas_operadora() {
        return recargas_operadora;
    }

    public static String getRecargas_usuario() {
        return recargas_usuario;
    }

    public static String getRecargas_clave() {
        return recargas_clave;
    }

    public static String getRecargas_refencia() {
        return recargas_refencia;
    }

    public static String getRecargas_valorrecarga() {
        return recargas_valorrecarga;
    }

    public static String getRecargas_origen() {
        return recargas_origen;
    }

    public static String getRecargas_cliente() {
        return recargas_cliente;
    }

    /**
     * Recarga_Paquete_Datos getters.
     */
    public static String getPaquetes_url() {
        return paquetes_url;
    }

    public static String getPaquetes_namespace() {
        return paquetes_namespace;
    }

    public static String getPaquetes_soapaction() {
        return paquetes_soapaction;
    }

    public static String getPaquetes_methodname() {
        return paquetes_methodname;
    }

    public static String getPaquetes_codigoproducto() {
        return Paquetes_codigoproducto;
    }

    public static String getPaquetes_usuario() {
        return paquetes_usuario;
    }

    public static String getPaquetes_clave() {
        return paquetes_clave;
    }

    public static String getPaquetes_refencia() {
        return paquetes_refencia;
    }

    public static String getPaquetes_origen() {
        return paquetes_origen;
    }

    public static String getPaquetes_cliente() {
        return paquetes_cliente;
    }

    /**
     * ConsultarUltimasTRX endpoint and credential getters.
     */
    public static String getMovimientos_url() {
        return movimientos_url;
    }

    public static String getMovimientos_namespane() {
        return movimientos_namespane;
    }

    public static String getMovimientos_soapaction() {
        return movimientos_soapaction;
    }

    public static String getMovimientos_methodname() {
        return movimientos_methodname;
    }

    public static String getMovimientos_usuario() {
        return movimientos_usuario;
    }

    public static String getMovimientos_clave() {
        return movimientos_clave;
    }

    /**
     * Obtener_SaldosCuentaCliente endpoint and credential getters.
     */
    public static String getMenusaldo_url() {
        return menusaldo_url;
    }

    public static String getMenusaldo_namespace() {
        return menusaldo_namespace;
    }

    public static String getMenusaldo_soapaction() {
        return menusaldo_soapaction;
    }

    public static String getMenusaldo_methodname() {
        return menusaldo_methodname;
    }

    public static String getMenusaldo_usuario() {
        return menusaldo_usuario;
    }

    public static String getMenusaldo_clave() {
        return menusaldo_clave;
    }

    /**
     * Pago_Servicios getters, although the prefix is consultapago.
     */
    public static String getConsultapago_url() {
        return consultapago_url;
    }

    public static String getConsultapago_namespace() {
        return consultapago_namespace;
    }

    public static String getConsultapago_soapaction() {
        return consultapago_soapaction;
    }

    public static String getConsultapago_methodname() {
        return consultapago_methodname;
    }

    public static String getConsultapago_usuario() {
        return consultapago_usuario;
    }

    public static String getConsultapago_clave() {
        return consultapago_clave;
    }

    public static String getConsultapago_referencia() {
        return consultapago_referencia;
    }

    public static String getConsultapago_codigoproducto() {
        return consultapago_codigoproducto;
    }

    public static String getConsultapago_origen() {
        return consultapago_origen;
    }

    public static String getConsultapago_cliente() {
        return consultapago_cliente;
    }

    /**
     * Returns pec_ValorTotal, the same string as getConsulta_valorTotal.
     */
    public static String getConsultapago_valor() {
        return consultapago_valor;
    }

    public static String getConsultapago_nombre() {
        return consultapago_nombre;
    }

    public static String getConsultapago_apellido() {
        return consultapago_apellido;
    }

    public static String getConsultapago_identificacion() {
        return consultapago_identificacion;
    }

    public static String getConsultapago_direccion() {
        return consultapago_direccion;
    }

    public static String getConsultapago_codigo() {
        return consultapago_codigo;
    }

    public static String getConsultapago_adicional() {
        return consultapago_adicional;
    }

    /**
     * Consulta_Servicios request getters.
     */
    public static String getConsulta_url() {
        return consulta_url;
    }

    public static String getConsulta_namespace() {
        return consulta_namespace;
    }

    public static String getConsulta_soapaction() {
        return consulta_soapaction;
    }

    public static String getConsulta_methodname() {
        return consulta_methodname;
    }

    public static String getConsulta_usuario() {
        return consulta_usuario;
    }

    public static String getConsulta_clave() {
        return consulta_clave;
    }

    public static String getConsulta_referencia() {
        return consulta_referencia;
    }

    public static String getConsulta_producto() {
        return consulta_producto;
    }

    public static String getConsulta_origen() {
        return consulta_origen;
    }

    public static String getConsulta_cliente() {
        return consulta_cliente;
    }

    public static String getConsulta_adicional() {
        return consulta_adicional;
    }

    /**
     * The consultarpagos getters return the same strings as the getConsultaReciboServicios_
     * getters near the top.
     */
    public static String getConsultarpagos_url() {
        return consultarpagos_url;
    }

    public static String getConsultarpagos_namespace() {
        return consultarpagos_namespace;
    }

    public static String getConsultarpagos_soapaction() {
        return consultarpagos_soapaction;
    }

    public static String getConsultarpagos_methodname() {
        return consultarpagos_methodname;
    }

    public static String getConsultarpagos_usuario() {
        return consultarpagos_usuario;
    }

    public static String getConsultarpagos_clave() {
        return consultarpagos_clave;
    }

    public static String getConsultarpagos_origen() {
        return consultarpagos_origen;
    }

    public static String getConsultarpagos_cliente() {
        return consultarpagos_cliente;
    }

    /**
     * ValidarCliente endpoint and credential getters.
     */
    public static String getAcceso_url() {
        return acceso_url;
    }

    public static String getAcceso_namespace() {
        return acceso_namespace;
    }

    public static String getAcceso_soapaction() {
        return acceso_soapaction;
    }

    public static String getAcceso_methodname() {
        return acceso_methodname;
    }

    public static String getAcceso_usuario() {
        return acceso_usuario;
    }

    /**
     * Returns pec_Clave even though the getter is named password.
     */
    public static String getAcceso_password() {
        return acceso_password;
    }

    /**
     * CambioClave getters.
     */
    public static String getCambioclave_url() {
        return cambioclave_url;
    }

    public static String getCambioclave_namespace() {
        return cambioclave_namespace;
    }

    public static String getCambioclave_soapaction() {
        return cambioclave_soapaction;
    }

    public static String getCambioclave_methodname() {
        return cambioclave_methodname;
    }

    public static String getCambioclave_usuario() {
        return cambioclave_usuario;
    }

    public static String getCambioclave_clave() {
        return cambioclave_clave;
    }

    /**
     * Returns pec_ClaveNuevas, the only name this group adds to the credential pair.
     */
    public static String getCambioclave_clavenueva() {
        return cambioclave_clavenueva;
    }

    /**
     * Catalogo_Recarga_Juegos getters; its endpoint is wsCatalogoProductos.
     */
    public static String getRecargarjuegos_url() {
        return recargarjuegos_url;
    }

    public static String getRecargarjuegos_namespace() {
        return recargarjuegos_namespace;
    }

    public static String getRecargarjuegos_soapaction() {
        return recargarjuegos_soapaction;
    }

    public static String getRecargarjuegos_methodname() {
        return recargarjuegos_methodname;
    }

    public static String getRecargarjuegos_usuario() {
        return recargarjuegos_usuario;
    }

    /**
     * Returns pec_Contrasena, the catalog-service password name.
     */
    public static String getRecargarjuegos_contrasena() {
        return recargarjuegos_contrasena;
    }

    public static String getRecargarjuegos_codigo() {
        return recargarjuegos_codigo;
    }

    public static String getRecargarjuegos_nombre() {
        return recargarjuegos_nombre;
    }

    public static String getRecargarjuegos_valor() {
        return recargarjuegos_valor;
    }

    public static String getRecargarjuegos_operadora() {
        return recargarjuegos_operadora;
    }


    /**
     * Returns pec_Etiqueta, equal to getStreaming_Etiqueta and getActualiazacionSC_Etiqueta.
     */
    public static String getRecargarjuegos_etiqueta() {
        return recargarjuegos_etiqueta;
    }

    /**
     * ValidarCliente_OTP getters.
     */
    public static String getToken_url() {
        return token_url;
    }

    public static String getToken_namespace() {
        return token_namespace;
    }

    public static String getToken_soapaction() {
        return token_soapaction;
    }

    public static String getToken_methodname() {
        return token_methodname;
    }

    public static String getToken_usuario() {
        return token_usuario;
    }

    public static String getToken_clave() {
        return token_clave;
    }

    /**
     * Returns pec_Token, equal to getAcceso_Token.
     */
    public static String getToken_token() {
        return token_token;
    }

    public static String getToken_otp() {
        return token_otp;
    }

    public static String getToken_respuesta() {
        return token_respuesta;
    }

    /**
     * Catalogo_Paquetes_Streaming getters, all on wsCatalogoProductos.
     */
    public static String getStreaming_url() {
        return streaming_url;
    }

    public static String getStreaming_namespace() {
        return streaming_namespace;
    }

    public static String getStreaming_soapaction() {
        return streaming_soapaction;
    }

    public static String getStreaming_methodname() {
        return streaming_methodname;
    }

    public static String getStreaming_usuario() {
        return streaming_usuario;
    }

    public static String getStreaming_clave() {
        return streaming_clave;
    }

    /**
     * The four item-name getters return the same strings as the data and game catalog getters.
     */
    public static String getStreaming_CodigoProducto() {
        return streaming_CodigoProducto;
    }

    public static String getStreaming_NombreProducto() {
        return streaming_NombreProducto;
    }

    public static String getStreaming_ValorProducto() {
        return streaming_ValorProducto;
    }

    public static String getStreaming_Operadora() {
        return streaming_Operadora;
    }

    public static String getStreaming_SubCodigoProducto() {
        return streaming_SubCodigoProducto;
    }

    public static String getStreaming_ClienteIdentificacion() {
        return streaming_ClienteIdentificacion;
    }

    public static String getStreaming_ClienteTelefono() {
        return streaming_ClienteTelefono;
    }

    public static String getStreaming_Email() {
        return streaming_Email;
    }

    public static String getStreaming_Etiqueta() {
        return streaming_Etiqueta;
    }

    /**
     * Recarga_Paquetes_Streaming getters.
     */
    public static String getRecargarstreaming_url() {
        return recargarstreaming_url;
    }

    public static String getRecargarstreaming_namespace() {
        return recargarstreaming_namespace;
    }

    public static String getRecargarstreaming_soapaction() {
        return recargarstreaming_soapaction;
    }

    public static String getRecargarstreaming_methodname() {
        return recargarstreaming_methodname;
    }

    public static String getRecargarstreaming_usuario() {
        return recargarstreaming_usuario;
    }

    public static String getRecargarstreaming_clave() {
        return recargarstreaming_clave;
    }

    public static String getRecargarstreaming_codigoproducto() {
        return recargarstreaming_codigoproducto;
    }

    public static String getRecargarstreaming_referencia() {
        return recargarstreaming_referencia;
    }

    public static String getRecargarstreaming_origentransaccion() {
        return recargarstreaming_origentransaccion;
    }

    public static String getRecargarstreaming_idcliente() {
        return recargarstreaming_idcliente;
    }

    public static String getRecargarstreaming_subcodigo() {
        return recargarstreaming_subcodigo;
    }

    /**
     * Returns pec_TipoDocumentoIdentificacion, a name no other getter returns.
     */
    public static String getRecargarstreaming_tipodocumento() {
        return recargarstreaming_tipodocumento;
    }

    public static String getRecargarstreaming_clienteiden() {
        return recargarstreaming_clienteiden;
    }

    public static String getRecargarstreaming_telefono() {
        return recargarstreaming_telefono;
    }

    /**
     * Last getter; like the other streaming client getters, it returns a string also held by the
     * streaming catalog group, here pec_Email.
     */
    public static String getRecargarstreaming_email() {
        return recargarstreaming_email;
    }
}
