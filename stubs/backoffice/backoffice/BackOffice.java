/*
 * STAND-IN for the back office (the SOAP services WS_API_Productos.asmx and wsCatalogoProductos.asmx
 * that the app calls), which can't be had here. It is not part of the app.
 *
 * A small SOAP 1.1 server on 127.0.0.1 built on the JDK's com.sun.net.httpserver. It answers every
 * method the app calls (element names from pagament.orellanacell.conexionws) on both paths, doing
 * the work from its own data file (stubs/backoffice/backoffice-data.txt): accounts, passwords,
 * OTP and session token, balances debited by sales, deposits, bills, a transaction log, and the
 * catalogues. State lives in memory for the run; the data file is only read.
 *
 * Run alone:  java stubs/backoffice/backoffice/BackOffice.java [port] [datafile]   (port 8089)
 * In tests:   BackOffice bo = BackOffice.start(0, path); ... bo.port() ... bo.stop();
 *
 * Every value sent back is non-empty and holds none of ; = { } ' " nor the word Table, because
 * the app reads the reply as "name=value; " text and splits it on those.
 */
package backoffice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

public final class BackOffice {
    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String NS = "http://www.servicios.example/webservices";
    private static final String[] RUTAS = {
            "/ServiciosAPP_WS/WS_API_Productos.asmx", "/ServiciosAPP_WS/wsCatalogoProductos.asmx"};
    /** Catalogues sent as they are in the data file (section name = method name). */
    private static final Set<String> CATALOGOS = Set.of("CatalogoServicios", "CatalogoServiciosCampos",
            "Catalogo_Paquetes_Datos", "CuentasBancarias", "Catalogo_Recarga_Juegos",
            "Catalogo_Recargas_Internacionales", "Catalogo_Paquetes_Streaming", "Catalogo_ShortCode",
            "CatalogoVersionAPP", "CatalogoVersionDescargaAPP");
    /** Other methods whose reply is a NewDataSet list. */
    private static final Set<String> LISTAS = Set.of("CatalogoServiciosAdicionales",
            "ReporteTransacciones", "ConsultarUltimasTRX");
    /** Methods (past the login) whose reply is flat fields. */
    private static final Set<String> PLANOS = Set.of("Obtener_SaldosCuentaCliente", "CambioClave",
            "RegistrarDeposito", "RegistrarDepositoOtros", "Recargas", "Recarga_Paquete_Datos",
            "Recargas_Internacionales", "Recarga_Paquetes_Streaming", "Consulta_Servicios", "Pago_Servicios",
            "ConsultaReciboServicios");
    private static final BigDecimal CIEN = new BigDecimal(100);

    private final Map<String, List<Map<String, String>>> datos;
    private final Map<String, Cuenta> cuentas = new LinkedHashMap<>();
    private final Map<String, Factura> facturas = new LinkedHashMap<>();
    private final Map<String, Consulta> consultas = new HashMap<>();
    private final Set<String> depositos = new HashSet<>();
    private final List<Trx> registro = new ArrayList<>();
    private final SecureRandom azar = new SecureRandom();
    private long otpVigencia;
    private long siguienteTrx = 100001;
    private long siguienteConsulta = 700001;
    private HttpServer servidor;
    private ExecutorService hilos;

    private static final class Cuenta {
        String usuario, clave, local, sesion, otpToken, otpCodigo, ultimoOtp;
        boolean conOtp;
        BigDecimal saldo, comisiones = BigDecimal.ZERO.setScale(2), tasa;
        long otpEmitido;
        int otpIntentos;
    }

    private static final class Factura {
        String servicio, referencia, nombres;
        BigDecimal deuda;
    }

    private static final class Consulta {
        String usuario, servicio, referencia;
    }

    private static final class Trx {
        String usuario, idCliente, referencia, valor, fecha, hora, trx, estado, recibo;
    }

    private BackOffice(Path archivo) throws IOException {
        datos = leerDatos(archivo);
        for (Map<String, String> f : seccion("cuentas")) {
            Cuenta c = new Cuenta();
            c.usuario = f.get("usuario");
            c.clave = f.get("clave");
            c.conOtp = "1".equals(f.get("otp"));
            c.saldo = dinero(f.getOrDefault("saldo", "0"));
            c.tasa = new BigDecimal(f.getOrDefault("tasa", "0"));
            c.local = f.getOrDefault("local", "PUNTO DE VENTA");
            c.sesion = c.conOtp ? null : "";   // plain accounts: the app sends pec_Token empty
            cuentas.put(c.usuario, c);
        }
        for (Map<String, String> f : seccion("facturas")) {
            Factura b = new Factura();
            b.servicio = f.get("servicio");
            b.referencia = f.get("referencia");
            b.nombres = f.get("nombres");
            b.deuda = dinero(f.get("valor"));
            facturas.put(b.servicio + "|" + b.referencia, b);
        }
        otpVigencia = Long.parseLong(parametro("otp_minutos", "5")) * 60_000L;
    }

    // ------------------------------------------------------------------ public API

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with the data of that file. */
    public static BackOffice start(int port, Path dataFile) {
        try {
            BackOffice bo = new BackOffice(dataFile);
            bo.servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            for (String ruta : RUTAS) bo.servidor.createContext(ruta, bo::atender);
            bo.hilos = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backoffice");
                t.setDaemon(true);
                return t;
            });
            bo.servidor.setExecutor(bo.hilos);
            bo.servidor.start();
            System.out.println("BackOffice listening on http://127.0.0.1:" + bo.port());
            return bo;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return servidor.getAddress().getPort();
    }

    public void stop() {
        servidor.stop(0);
        hilos.shutdownNow();
        log("detenido");
    }

    /** The OTP last issued to that user (also printed to the log), or null. */
    public synchronized String lastOtp(String user) {
        Cuenta c = cuentas.get(user);
        return c == null ? null : c.ultimoOtp;
    }

    public synchronized void setOtpLifetimeMillis(long ms) {
        otpVigencia = ms;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path archivo = Paths.get(args.length > 1 ? args[1] : "stubs/backoffice/backoffice-data.txt");
        start(port, archivo);
    }

    // ------------------------------------------------------------------ HTTP and SOAP

    private void atender(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Allow", "POST");
                enviar(ex, 405, "text/plain; charset=utf-8", "Solo POST (SOAP 1.1)");
                return;
            }
            String metodo;
            String ns;
            Map<String, String> p = new HashMap<>();
            try {
                DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
                f.setNamespaceAware(true);
                f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                DocumentBuilder db = f.newDocumentBuilder();
                db.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());   // throws, prints nothing
                Document doc = db.parse(ex.getRequestBody());
                NodeList cuerpos = doc.getElementsByTagNameNS(SOAP, "Body");
                Element llamada = cuerpos.getLength() == 0 ? null : primerHijo((Element) cuerpos.item(0));
                if (llamada == null) throw new IllegalArgumentException("sin soap:Body o sin metodo");
                metodo = llamada.getLocalName();
                ns = llamada.getNamespaceURI() == null ? NS : llamada.getNamespaceURI();
                for (Element e = primerHijo(llamada); e != null; e = siguiente(e)) p.put(e.getLocalName(), e.getTextContent().trim());
            } catch (Exception e) {
                enviar(ex, 500, "text/xml; charset=utf-8", falla("soap:Client", "Solicitud SOAP invalida: " + e.getMessage()));
                return;
            }
            Object respuesta;
            synchronized (this) {
                respuesta = despachar(metodo, p);
            }
            if (respuesta == null) {
                log(metodo + " -> metodo desconocido (Fault)");
                enviar(ex, 500, "text/xml; charset=utf-8", falla("soap:Client", "Metodo desconocido: " + metodo));
                return;
            }
            log(metodo + " " + p.getOrDefault("pec_Usuario", "") + " -> " + codigo(respuesta));
            enviar(ex, 200, "text/xml; charset=utf-8", sobre(metodo, ns, respuesta));
        } catch (Exception e) {
            e.printStackTrace();
            enviar(ex, 500, "text/xml; charset=utf-8", falla("soap:Server", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static Element primerHijo(Element padre) {
        Node n = padre.getFirstChild();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) n = n.getNextSibling();
        return (Element) n;
    }

    private static Element siguiente(Element e) {
        Node n = e.getNextSibling();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) n = n.getNextSibling();
        return (Element) n;
    }

    private static void enviar(HttpExchange ex, int estado, String tipo, String cuerpo) throws IOException {
        byte[] b = cuerpo.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(estado, b.length);
        ex.getResponseBody().write(b);
    }

    private static final String CABECERA = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP
            + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>";
    private static final String PIE = "</soap:Body></soap:Envelope>";

    @SuppressWarnings("unchecked")
    private static String sobre(String metodo, String ns, Object respuesta) {
        StringBuilder b = new StringBuilder(CABECERA);
        b.append('<').append(metodo).append("Response xmlns=\"").append(esc(ns)).append("\"><").append(metodo).append("Result>");
        if (respuesta instanceof Map) {
            campos(b, (Map<String, String>) respuesta);
        } else {
            b.append("<NewDataSet>");
            for (Map<String, String> fila : (List<Map<String, String>>) respuesta) {
                b.append("<Table>");
                campos(b, fila);
                b.append("</Table>");
            }
            b.append("</NewDataSet>");
        }
        b.append("</").append(metodo).append("Result></").append(metodo).append("Response>").append(PIE);
        return b.toString();
    }

    private static void campos(StringBuilder b, Map<String, String> m) {
        m.forEach((k, v) -> b.append('<').append(k).append('>').append(esc(limpio(v))).append("</").append(k).append('>'));
    }

    private static String falla(String codigo, String texto) {
        return CABECERA + "<soap:Fault><faultcode>" + codigo + "</faultcode><faultstring>" + esc(texto)
                + "</faultstring></soap:Fault>" + PIE;
    }

    /** What the app's crude parsers can take: non-empty, none of ; = { } ' " and no "Table". */
    private static String limpio(String v) {
        String s = v == null ? "" : v.replaceAll("[;={}'\"]", " ").replaceAll("\\s+", " ").replace("Table", "Tabla").trim();
        return s.isEmpty() ? "-" : s;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String codigo(Object r) {
        if (r instanceof Map) return String.valueOf(((Map<?, ?>) r).get("pec_CodigoRespuesta"));
        List<?> l = (List<?>) r;
        return l.size() + " filas" + (l.isEmpty() ? "" : " (" + ((Map<?, ?>) l.get(0)).get("pec_CodigoRespuesta") + ")");
    }

    // ------------------------------------------------------------------ methods

    /** The reply (a Map for flat fields, a List for a NewDataSet), or null for an unknown method. */
    private Object despachar(String m, Map<String, String> p) {
        if (m.equals("ValidarCliente")) return validarCliente(p);
        if (m.equals("ValidarCliente_OTP")) return validarOtp(p);
        boolean lista = CATALOGOS.contains(m) || LISTAS.contains(m);
        if (!lista && !PLANOS.contains(m)) return null;
        Cuenta c = cuentas.get(p.getOrDefault("pec_Usuario", ""));
        String clave = p.containsKey("pec_Clave") ? p.get("pec_Clave") : p.getOrDefault("pec_Contrasena", "");
        Map<String, String> error = null;
        if (c == null || !c.clave.equals(clave)) error = r("201", "Usuario o clave incorrectos");
        else if (p.containsKey("pec_Token") && !Objects.equals(p.get("pec_Token"), c.sesion))
            error = r("220", "Sesion caducada, vuelva a ingresar");
        if (error != null) return lista ? List.of(error) : error;
        if (CATALOGOS.contains(m)) return catalogo(m, fila -> true);
        switch (m) {
            case "CatalogoServiciosAdicionales":
                return catalogo(m, f -> Objects.equals(f.get("servicio"), p.get("pec_CodigoItem"))
                        && Objects.equals(f.get("posicion"), p.get("pec_CA_Posicion")));
            case "Obtener_SaldosCuentaCliente":
                return r("200", "Consulta exitosa", "pec_SaldoSinComision", txt(c.saldo),
                        "pec_SaldoConComision", txt(c.comisiones), "pec_SaldoTotal", txt(c.saldo.add(c.comisiones)));
            case "CambioClave": return cambioClave(c, p);
            case "RegistrarDeposito":
            case "RegistrarDepositoOtros": return deposito(c, p);
            case "Recargas": return recarga(c, p);
            case "Recarga_Paquete_Datos": return paquete(c, p);
            case "Recargas_Internacionales": return internacional(c, p);
            case "Recarga_Paquetes_Streaming": return streaming(c, p);
            case "Consulta_Servicios": return consultaServicio(c, p);
            case "Pago_Servicios": return pagoServicio(c, p);
            case "ReporteTransacciones": return reporte(c, p);
            case "ConsultarUltimasTRX": return ultimas(c);
            case "ConsultaReciboServicios": return recibo(c, p);
            default: return null;
        }
    }

    private Map<String, String> validarCliente(Map<String, String> p) {
        Cuenta c = cuentas.get(p.getOrDefault("pec_Usuario", ""));
        if (c == null || !c.clave.equals(p.getOrDefault("pec_Clave", ""))) return r("201", "Usuario o clave incorrectos");
        if (!c.conOtp) return r("200", "Bienvenido " + c.local, "pec_Solicitar_OTP", "0");
        c.otpToken = hex(16);
        c.otpCodigo = String.format("%06d", azar.nextInt(1_000_000));
        c.ultimoOtp = c.otpCodigo;
        c.otpEmitido = System.currentTimeMillis();
        c.otpIntentos = 0;
        log("OTP para " + c.usuario + ": " + c.otpCodigo + " (vence en " + otpVigencia / 1000 + " s)");
        return r("200", "Ingrese el codigo OTP enviado", "pec_Solicitar_OTP", "1", "pec_Token", c.otpToken);
    }

    private Map<String, String> validarOtp(Map<String, String> p) {
        Cuenta c = cuentas.get(p.getOrDefault("pec_Usuario", ""));
        if (c == null || !c.clave.equals(p.getOrDefault("pec_Clave", ""))) return r("201", "Usuario o clave incorrectos");
        if (c.otpToken == null || !c.otpToken.equals(p.get("pec_Token"))) return r("203", "Solicitud OTP no vigente, ingrese nuevamente");
        if (System.currentTimeMillis() - c.otpEmitido >= otpVigencia) {   // lifetime 0 = already expired
            c.otpToken = null;
            return r("203", "El codigo OTP ha caducado");
        }
        if (!c.otpCodigo.equals(p.get("pec_OTP"))) {
            if (++c.otpIntentos >= 3) c.otpToken = null;   // three wrong codes: start again
            return r("201", "Codigo OTP incorrecto");
        }
        c.otpToken = null;
        c.sesion = hex(24);
        return r("200", "Bienvenido " + c.local, "pec_Token", c.sesion);
    }

    private Map<String, String> cambioClave(Cuenta c, Map<String, String> p) {
        String nueva = p.getOrDefault("pec_ClaveNuevas", "");
        if (nueva.isEmpty() || !limpio(nueva).equals(nueva)) return r("201", "La nueva clave no es valida");
        if (nueva.equals(c.clave)) return r("201", "La nueva clave debe ser diferente de la actual");
        c.clave = nueva;
        log("clave cambiada para " + c.usuario);
        return r("200", "Clave modificada con exito");
    }

    private Map<String, String> deposito(Cuenta c, Map<String, String> p) {
        String banco = p.getOrDefault("pec_CodigoBanco", "");
        String documento = p.getOrDefault("pec_NumeroDocumento", "");
        if (buscar("CuentasBancarias", "pec_CodigoBanco", banco) == null) return r("400", "Banco no valido");
        LocalDate fecha;
        try {
            fecha = LocalDate.parse(p.getOrDefault("pec_FechaDeposito", ""));
        } catch (Exception e) {
            return r("400", "Fecha de deposito incorrecta");
        }
        if (fecha.isAfter(LocalDate.now())) return r("400", "La fecha de deposito es futura");
        if (!documento.matches("[0-9A-Za-z-]{1,20}")) return r("400", "Numero de documento incorrecto");
        BigDecimal valor = numero(p.getOrDefault("pec_ValorDeposito", "").replace(',', '.'));
        if (valor == null) return r("400", "Valor incorrecto");
        if (valor.signum() <= 0 || valor.scale() > 2) return r("230", "Valor no permitido");
        if (!depositos.add(banco + "|" + documento)) return r("201", "El deposito " + documento + " ya fue registrado");
        log("DEPOSITO " + c.usuario + " banco " + banco + " documento " + documento + " fecha " + fecha + " valor "
                + txt(valor) + (p.containsKey("pec_PDV") ? " pdv " + p.get("pec_PDV") : "") + " (pendiente de verificacion)");
        return r("200", "Deposito " + documento + " por $" + txt(valor) + " registrado, pendiente de verificacion");
    }

    private Map<String, String> recarga(Cuenta c, Map<String, String> p) {
        Map<String, String> op = buscar("operadoras", "codigo", p.getOrDefault("pec_Operadora", ""));
        if (op == null) return r("400", "Operadora no valida");
        String numero = p.getOrDefault("pec_Referencia", "");
        if (!numero.matches("[0-9]{6,15}")) return r("400", "Numero incorrecto");
        String texto = p.getOrDefault("pec_ValorRecarga", "");
        if (texto.contains(".") || texto.contains(",")) return r("210", "No incluir decimales");
        BigDecimal valor = numero(texto);
        if (valor == null) return r("400", "Valor incorrecto");
        if (valor.compareTo(new BigDecimal(op.get("minimo"))) < 0 || valor.compareTo(new BigDecimal(op.get("maximo"))) > 0)
            return r("230", "Valor no permitido, de " + op.get("minimo") + " a " + op.get("maximo"));
        return vender(c, p, "200", "RECARGA " + op.get("nombre"), "Numero: " + numero, valor, porcentaje(c, valor));
    }

    private Map<String, String> paquete(Cuenta c, Map<String, String> p) {
        String codigo = p.getOrDefault("pec_CodigoProducto", "");
        String ref = p.getOrDefault("pec_Referencia", "");
        Map<String, String> f = buscar("Catalogo_Paquetes_Datos", "pec_CodigoProducto", codigo);
        if (f != null) {
            if (!ref.matches("[0-9]{6,15}")) return r("400", "Numero incorrecto");
            BigDecimal valor = dinero(f.get("pec_ValorProducto"));
            return vender(c, p, "200", "PAQUETE " + f.get("pec_Operadora"), "Numero: " + ref, valor, porcentaje(c, valor),
                    "Paquete: " + f.get("pec_NombreProducto"));
        }
        f = buscar("Catalogo_Recarga_Juegos", "pec_CodigoProducto", codigo);
        if (f == null) return r("400", "Producto no valido");
        if (ref.isEmpty() || !limpio(ref).equals(ref)) return r("400", f.get("pec_Etiqueta") + " incorrecto");
        BigDecimal valor = dinero(f.get("pec_ValorProducto"));
        return vender(c, p, "200", "RECARGA " + f.get("pec_Operadora"), f.get("pec_Etiqueta") + ": " + ref, valor,
                porcentaje(c, valor), "Producto: " + f.get("pec_NombreProducto"));
    }

    private Map<String, String> internacional(Cuenta c, Map<String, String> p) {
        Map<String, String> f = buscar("Catalogo_Recargas_Internacionales", "pec_CodigoProducto", p.getOrDefault("pec_CodigoProducto", ""));
        if (f == null) return r("400", "Producto no valido");
        String numero = p.getOrDefault("pec_Referencia", "");
        if (!numero.matches("[0-9]{8,15}")) return r("400", "Numero incorrecto");
        String nombre = p.getOrDefault("pec_Cliente_Nombres", ""), cedula = p.getOrDefault("pec_Cliente_Identificacion", "");
        if (nombre.isEmpty() || cedula.isEmpty()) return r("400", "Ingrese nombre e identificacion del cliente");
        BigDecimal valor = dinero(f.get("pec_ValorProducto"));
        return vender(c, p, "0", "RECARGA INTERNACIONAL", "Numero: " + numero, valor, porcentaje(c, valor),
                "Pais: " + f.get("pec_Pais"), "Operadora: " + f.get("pec_Operadora"), "Producto: " + f.get("pec_Detalle"),
                "Cliente: " + nombre, "Identificacion: " + cedula, "Lote: " + lleno(p.get("pec_NumeroLote"), "-"));
    }

    private Map<String, String> streaming(Cuenta c, Map<String, String> p) {
        String codigo = p.getOrDefault("pec_CodigoProducto", ""), sub = p.getOrDefault("pec_SubCodigoProducto", "");
        Map<String, String> f = null;
        for (Map<String, String> x : seccion("Catalogo_Paquetes_Streaming"))
            if (codigo.equals(x.get("pec_CodigoProducto")) && (sub.isEmpty() || sub.equals(x.get("pec_SubCodigoProducto")))) f = x;
        if (f == null) return r("400", "Producto no valido");
        String ref = p.getOrDefault("pec_Referencia", ""), email = p.getOrDefault("pec_Email", "");
        if (ref.isEmpty()) return r("400", f.get("pec_Etiqueta") + " incorrecto");
        if ("1".equals(f.get("pec_Email")) && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return r("400", "Email incorrecto");
        String pin = String.format("%04d-%04d-%04d", azar.nextInt(10000), azar.nextInt(10000), azar.nextInt(10000));
        BigDecimal valor = dinero(f.get("pec_ValorProducto"));
        return vender(c, p, "200", "STREAMING " + f.get("pec_Operadora"), f.get("pec_Etiqueta") + ": " + ref, valor,
                porcentaje(c, valor), "Producto: " + f.get("pec_NombreProducto"), "Codigo de activacion: " + pin,
                email.isEmpty() ? "Entregar el codigo al cliente" : "Enviado a: " + email);
    }

    private Map<String, String> consultaServicio(Cuenta c, Map<String, String> p) {
        String servicio = p.getOrDefault("pec_CodigoProducto", ""), ref = p.getOrDefault("pec_Referencia", "");
        Map<String, String> s = buscar("CatalogoServicios", "pec_CodigoItem", servicio);
        if (s == null) return r("400", "Servicio no disponible");
        Factura b = facturas.get(servicio + "|" + ref);
        if (b == null) return r("300", "No existen valores pendientes para la referencia " + ref);
        if (b.deuda.signum() == 0) return r("300", "La referencia " + ref + " no tiene deuda, factura pagada");
        BigDecimal comision = dinero(s.get("comision"));
        String trx = String.valueOf(siguienteConsulta++);
        Consulta q = new Consulta();
        q.usuario = c.usuario;
        q.servicio = servicio;
        q.referencia = ref;
        consultas.put(trx, q);
        return r("200", "Consulta exitosa " + s.get("pec_NombreServicio"), "pec_Nombres", b.nombres,
                "pec_ValorTotal", txt(b.deuda.add(comision)), "pec_ValorSinComision", txt(b.deuda),
                "pec_ValorComision", txt(comision), "pec_AdmiteAbono", s.getOrDefault("abono", "0"), "pec_CodigoTRX", trx);
    }

    private Map<String, String> pagoServicio(Cuenta c, Map<String, String> p) {
        String servicio = p.getOrDefault("pec_CodigoProducto", ""), ref = p.getOrDefault("pec_Referencia", "");
        Consulta q = consultas.get(p.getOrDefault("pec_CodigoTRX", ""));
        if (q == null || !q.usuario.equals(c.usuario) || !q.servicio.equals(servicio) || !q.referencia.equals(ref))
            return r("300", "Transaccion no existe, consulte nuevamente");
        Map<String, String> s = buscar("CatalogoServicios", "pec_CodigoItem", servicio);
        Factura b = facturas.get(servicio + "|" + ref);
        BigDecimal comision = dinero(s.get("comision"));
        BigDecimal total = numero(p.getOrDefault("pec_ValorTotal", "").replace(',', '.'));
        if (total == null) return r("400", "Valor incorrecto");
        BigDecimal abono = total.subtract(comision);
        boolean parcial = "1".equals(s.get("abono"));
        if (total.scale() > 2 || abono.signum() <= 0 || abono.compareTo(b.deuda) > 0 || (!parcial && abono.compareTo(b.deuda) != 0))
            return r("230", "Valor no permitido, total a pagar $" + txt(b.deuda.add(comision)));
        String cliente = (p.getOrDefault("pec_Factura_NombreCliente", "") + " " + p.getOrDefault("pec_Factura_ApellidoCliente", "")).trim();
        Map<String, String> venta = vender(c, p, "200", "PAGO " + s.get("pec_NombreServicio"), "Referencia: " + ref, total, comision,
                "Titular: " + b.nombres, "Factura a: " + (cliente.isEmpty() ? "CONSUMIDOR FINAL" : cliente),
                "CI RUC: " + lleno(p.get("pec_Factura_IdentificacionCliente"), "9999999999999"),
                "Abono: $" + txt(abono), "Comision: $" + txt(comision));
        if (venta.get("pec_CodigoRespuesta").equals("200")) {
            b.deuda = b.deuda.subtract(abono);
            consultas.remove(p.get("pec_CodigoTRX"));
            venta.put("pec_MensajeRespuesta", "Pago registrado, saldo pendiente $" + txt(b.deuda));
        }
        return venta;
    }

    /** Debits the sale, credits the agent's commission, logs it and answers with the receipt. */
    private Map<String, String> vender(Cuenta c, Map<String, String> p, String ok, String titulo, String referencia,
                                       BigDecimal valor, BigDecimal ganancia, String... detalle) {
        if (c.saldo.compareTo(valor) < 0) return r("205", "Saldo insuficiente, disponible $" + txt(c.saldo));
        c.saldo = c.saldo.subtract(valor);
        c.comisiones = c.comisiones.add(ganancia);
        Trx t = new Trx();
        t.usuario = c.usuario;
        t.trx = String.valueOf(siguienteTrx++);
        t.idCliente = limpio(lleno(p.get("pec_IDCliente"), t.trx));
        t.referencia = p.getOrDefault("pec_Referencia", "");
        t.valor = txt(valor);
        t.fecha = LocalDate.now().toString();
        t.hora = LocalTime.now().withNano(0).toString();
        t.estado = "APROBADA";
        List<String> lineas = new ArrayList<>(List.of(c.local, titulo, "Fecha: " + t.fecha + " " + t.hora, referencia));
        lineas.addAll(List.of(detalle));
        lineas.addAll(List.of("Valor: $" + t.valor, "Transaccion: " + t.trx, "Estado: " + t.estado, "Gracias por su compra"));
        StringBuilder recibo = new StringBuilder();
        for (String l : lineas) recibo.append(recibo.length() == 0 ? "" : "|").append(limpio(l).replace("|", "/"));
        t.recibo = recibo.toString();
        registro.add(t);
        log("TRX " + t.trx + " " + c.usuario + " idCliente " + t.idCliente + " ref " + t.referencia + " valor " + t.valor
                + " " + t.estado + " saldo " + txt(c.saldo) + " | " + t.recibo);
        return r(ok, "Transaccion exitosa", "pec_Recibo", t.recibo);
    }

    private List<Map<String, String>> reporte(Cuenta c, Map<String, String> p) {
        LocalDate desde, hasta;
        try {
            desde = LocalDate.parse(p.getOrDefault("pec_FechaInicial", ""));
            hasta = LocalDate.parse(p.getOrDefault("pec_FechaFinal", ""));
        } catch (Exception e) {
            return List.of(r("400", "Fechas incorrectas"));
        }
        String ref = p.getOrDefault("pec_Referencia", "");
        List<Map<String, String>> filas = new ArrayList<>();
        for (Trx t : delUsuario(c)) {
            LocalDate f = LocalDate.parse(t.fecha);
            if (f.isBefore(desde) || f.isAfter(hasta) || (!ref.isEmpty() && !ref.equals(t.referencia))) continue;
            filas.add(r("200", null, "pec_IDCliente", t.idCliente, "pec_Referencia", t.referencia, "pec_Valor", t.valor,
                    "pec_Fecha", t.fecha, "pec_Hora", t.hora, "pec_TRX", t.trx, "pec_Estado", t.estado));
        }
        return filas;
    }

    private List<Map<String, String>> ultimas(Cuenta c) {
        List<Map<String, String>> filas = new ArrayList<>();
        for (Trx t : delUsuario(c)) {
            if (filas.size() == 10) break;
            filas.add(r("200", null, "pec_Fecha", t.fecha, "pec_Hora", t.hora, "pec_Referencia", t.referencia,
                    "pec_Valor", t.valor, "pec_Estado", t.estado));
        }
        return filas;
    }

    /** By pec_IDCliente; the app's re-query of an unconfirmed sale puts that id in pec_OrigenTransaccion. */
    private Map<String, String> recibo(Cuenta c, Map<String, String> p) {
        for (String clave : new String[]{"pec_IDCliente", "pec_OrigenTransaccion"})
            for (Trx t : delUsuario(c))
                if (t.idCliente.equals(p.get(clave))) return r("200", null, "pec_IDCliente", t.idCliente, "pec_Recibo", t.recibo);
        return r("300", "No existe recibo para " + p.getOrDefault("pec_IDCliente", ""));
    }

    /** The user's transactions, newest first. */
    private List<Trx> delUsuario(Cuenta c) {
        List<Trx> lista = new ArrayList<>();
        for (int i = registro.size() - 1; i >= 0; i--) if (registro.get(i).usuario.equals(c.usuario)) lista.add(registro.get(i));
        return lista;
    }

    // ------------------------------------------------------------------ data and helpers

    private List<Map<String, String>> catalogo(String seccion, Predicate<Map<String, String>> filtro) {
        List<Map<String, String>> filas = new ArrayList<>();
        for (Map<String, String> f : seccion(seccion)) {
            if (!filtro.test(f)) continue;
            Map<String, String> fila = r("200", null);
            f.forEach((k, v) -> { if (k.startsWith("pec_")) fila.put(k, v); });
            filas.add(fila);
        }
        return filas;
    }

    private List<Map<String, String>> seccion(String nombre) {
        return datos.getOrDefault(nombre, List.of());
    }

    private Map<String, String> buscar(String seccion, String columna, String valor) {
        for (Map<String, String> f : seccion(seccion)) if (Objects.equals(f.get(columna), valor)) return f;
        return null;
    }

    private String parametro(String clave, String defecto) {
        List<Map<String, String>> s = seccion("parametros");
        for (Map<String, String> f : s) if (f.containsKey(clave)) return f.get(clave);
        return defecto;
    }

    /** "[section]" lines and "key=value; key=value" rows; # starts a comment line. */
    private static Map<String, List<Map<String, String>>> leerDatos(Path archivo) throws IOException {
        Map<String, List<Map<String, String>>> d = new LinkedHashMap<>();
        List<Map<String, String>> actual = null;
        int n = 0;
        for (String linea : Files.readAllLines(archivo, StandardCharsets.UTF_8)) {
            n++;
            linea = linea.trim();
            if (linea.isEmpty() || linea.startsWith("#")) continue;
            if (linea.startsWith("[") && linea.endsWith("]")) {
                actual = d.computeIfAbsent(linea.substring(1, linea.length() - 1).trim(), k -> new ArrayList<>());
                continue;
            }
            if (actual == null) throw new IOException(archivo + ":" + n + ": fila fuera de una seccion");
            Map<String, String> fila = new LinkedHashMap<>();
            for (String par : linea.split(";")) {
                if (par.isBlank()) continue;
                int i = par.indexOf('=');
                if (i < 1) throw new IOException(archivo + ":" + n + ": se esperaba clave=valor en '" + par.trim() + "'");
                String v = par.substring(i + 1).trim();
                if (!limpio(v).equals(v)) throw new IOException(archivo + ":" + n + ": valor no permitido '" + v + "'");
                fila.put(par.substring(0, i).trim(), v);
            }
            actual.add(fila);
        }
        return d;
    }

    /** A reply map: pec_CodigoRespuesta, then pec_MensajeRespuesta (unless null), then name/value pairs. */
    private static Map<String, String> r(String codigo, String mensaje, String... pares) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("pec_CodigoRespuesta", codigo);
        if (mensaje != null) m.put("pec_MensajeRespuesta", mensaje);
        for (int i = 0; i + 1 < pares.length; i += 2) m.put(pares[i], pares[i + 1]);
        return m;
    }

    private static String lleno(String v, String defecto) {
        return v == null || v.isBlank() ? defecto : v;
    }

    private static BigDecimal numero(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (Exception e) {
            return null;
        }
    }

    private static BigDecimal dinero(String s) {
        return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal porcentaje(Cuenta c, BigDecimal valor) {
        return valor.multiply(c.tasa).divide(CIEN, 2, RoundingMode.HALF_UP);
    }

    private static String txt(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", azar.nextInt(256)));
        return b.toString();
    }

    private static void log(String texto) {
        System.out.println("[backoffice " + LocalTime.now().withNano(0) + "] " + texto);
    }
}
