/*
 * STAND-IN (solo pruebas, nunca en el jar del producto). Sustituye a los servicios web externos:
 *  - el PAC Mivolin: /Autenticacion/wsAutenticacion.asmx (autenticarBasico), /Timbrado/wsTimbrado.asmx (timbrarXML),
 *    /Cancelacion/wsCancelacion.asmx (cancelarCSDV2);
 *  - el servicio de consulta de CFDI del SAT: /ConsultaCFDIService.svc (Consulta).
 * Un solo servidor SOAP 1.1 local (com.sun.net.httpserver) que enruta por la ruta de la peticion, no por el host.
 * Arranque: java -cp <clases de prueba y dependencias> pacsat.ServidorPacSat <puerto> [usuario] [password]
 *   (usuario y password tambien por -Dpac.usuario / -Dpac.password).
 * El programa lo alcanza en modo TEST con -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<puerto> (PAC) y
 * -Dsat.consulta.url=http://127.0.0.1:<puerto>/ConsultaCFDIService.svc (SAT).
 * Timbra con un par de llaves RSA propio creado al arrancar y recuerda lo timbrado y cancelado (en memoria).
 * Como el PAC, rechaza con CFDI303 el CFDI cuyo Certificado (X.509) no es del RFC del emisor.
 */
package pacsat;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Local SOAP 1.1 server whose handle method reads the first element inside soap:Body, picks the
 * operation by the path suffix and the element's local name, and wraps the result escaped in an
 * operation Response/Result element; any exception becomes a SOAP Fault with status 500. The
 * services share state: autenticarBasico issues tokens that timbrarXML and cancelarCSDV2 require,
 * so a client must authenticate first. Each stamped CFDI is stored under its upper-case UUID.
 * Cancellation and marcarNoCancelable change that entry, and consulta reads it to report its
 * status. paraEstaJvm starts at most one server per JVM on a free port and points the proxy and
 * sat.consulta.url properties at it.
 */
public class ServidorPacSat implements HttpHandler {

	static final String NS_SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String RFC_PROV_CERTIF = "SAT970701NN3";
	static final String NO_CERTIFICADO_SAT = "30001000000500003456";

	/** Lo que el PAC timbro, por UUID */
	static class Timbrado {
		String rfcEmisor, rfcReceptor, total;
		boolean cancelado, noCancelable;
	}

	/** Falla SOAP con el texto que devuelve el servicio */
	static class Falla extends Exception {
		Falla(String texto) {
			super(texto);
		}
	}

	private static ServidorPacSat deLaJvm;

	private final String usuario;
	private final String password;
	private final HttpServer servidor;
	private final KeyPair llaves;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final Map<String, Timbrado> timbrados = new ConcurrentHashMap<>();

	private ServidorPacSat(int puerto, String usuario, String password) throws Exception {
		this.usuario = usuario;
		this.password = password;
		KeyPairGenerator generador = KeyPairGenerator.getInstance("RSA");
		generador.initialize(2048);
		llaves = generador.generateKeyPair();
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		servidor.createContext("/", this);
		servidor.start();
	}

	/** Arranca el servidor en el puerto dado (0 = uno libre) con el usuario y password del PAC */
	public static ServidorPacSat iniciar(int puerto, String usuario, String password) throws Exception {
		return new ServidorPacSat(puerto, usuario, password);
	}

	/**
	 * Un servidor por JVM (Axis guarda http.proxyHost/Port la primera vez que llama): lo arranca la primera vez,
	 * apunta a el las propiedades del proxy y sat.consulta.url, y despues devuelve el mismo.
	 */
	public static synchronized ServidorPacSat paraEstaJvm(String usuario, String password) throws Exception {
		if (deLaJvm == null) {
			deLaJvm = iniciar(0, usuario, password);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(deLaJvm.getPuerto()));
			System.setProperty("sat.consulta.url", "http://127.0.0.1:" + deLaJvm.getPuerto() + "/ConsultaCFDIService.svc");
		}
		return deLaJvm;
	}

	public int getPuerto() {
		return servidor.getAddress().getPort();
	}

	public void detener() {
		servidor.stop(0);
	}

	/** El SAT contestara "No cancelable" para este UUID timbrado y el PAC no lo cancelara */
	public void marcarNoCancelable(String uuid) {
		timbrados.get(uuid.toUpperCase()).noCancelable = true;
	}

	public static void main(String[] args) throws Exception {
		String usuario = args.length > 1 ? args[1] : System.getProperty("pac.usuario");
		String password = args.length > 2 ? args[2] : System.getProperty("pac.password");
		if (args.length < 1 || usuario == null || password == null) {
			System.out.println("Uso: pacsat.ServidorPacSat <puerto> <usuario> <password>");
			System.exit(1);
		}
		ServidorPacSat s = iniciar(Integer.parseInt(args[0]), usuario, password);
		System.out.println("PAC Mivolin y consulta SAT de prueba en http://127.0.0.1:" + s.getPuerto());
	}

	public void handle(HttpExchange intercambio) {
		String respuesta;
		int codigo = 200;
		try {
			Element operacion = leerOperacion(intercambio);
			String ruta = intercambio.getRequestURI().getPath();
			String nombre = operacion.getLocalName();
			if (ruta.endsWith("/Autenticacion/wsAutenticacion.asmx") && nombre.equals("autenticarBasico")) {
				respuesta = respuestaPac(nombre, autenticarBasico(operacion));
			} else if (ruta.endsWith("/Timbrado/wsTimbrado.asmx") && nombre.equals("timbrarXML")) {
				respuesta = respuestaPac(nombre, timbrarXML(operacion));
			} else if (ruta.endsWith("/Cancelacion/wsCancelacion.asmx") && nombre.equals("cancelarCSDV2")) {
				respuesta = respuestaPac(nombre, cancelarCSDV2(operacion));
			} else if (ruta.endsWith("/ConsultaCFDIService.svc") && nombre.equals("Consulta")) {
				respuesta = sobre(consulta(parametro(operacion, "expresionImpresa")));
			} else {
				throw new Falla("Operacion " + nombre + " no soportada en " + ruta);
			}
		} catch (Exception e) {
			codigo = 500;
			respuesta = sobre("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + xml(e.getMessage())
					+ "</faultstring></soap:Fault>");
		}
		try {
			byte[] cuerpo = respuesta.getBytes(StandardCharsets.UTF_8);
			intercambio.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			intercambio.sendResponseHeaders(codigo, cuerpo.length);
			try (OutputStream salida = intercambio.getResponseBody()) {
				salida.write(cuerpo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	String autenticarBasico(Element op) throws Falla {
		if (!usuario.equals(parametro(op, "usuario")) || !password.equals(parametro(op, "password"))) {
			throw new Falla("CFDI401. Usuario o contraseña inválidos. No se pudo autenticar al usuario " + parametro(op, "usuario"));
		}
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		return token;
	}

	String timbrarXML(Element op) throws Exception {
		validarToken(parametro(op, "token"));
		Element cfdi;
		try {
			cfdi = parsear(parametro(op, "xml")).getDocumentElement();
		} catch (Exception e) {
			throw new Falla("CFDI301. XML mal formado. " + e.getMessage());
		}
		// Unlike a real PAC, which verifies the CFDI's Sello against its Certificate before
		// stamping, this stub only checks that the Sello, Certificado and NoCertificado attributes
		// are present.
		String sello = cfdi.getAttribute("Sello");
		if (!"Comprobante".equals(cfdi.getLocalName()) || sello.isEmpty() || cfdi.getAttribute("Certificado").isEmpty()
				|| cfdi.getAttribute("NoCertificado").isEmpty()) {
			throw new Falla("CFDI302. Sello mal formado o inválido. El comprobante no trae Sello, Certificado y NoCertificado");
		}
		Timbrado timbrado = new Timbrado();
		timbrado.rfcEmisor = atributoHijo(cfdi, "Emisor", "Rfc");
		String sujeto = sujetoDelCertificado(cfdi.getAttribute("Certificado"));
		if (sujeto != null && !sujeto.contains(timbrado.rfcEmisor)) {
			throw new Falla("CFDI303. Sello no corresponde a emisor. El certificado no es del RFC " + timbrado.rfcEmisor);
		}
		timbrado.rfcReceptor = atributoHijo(cfdi, "Receptor", "Rfc");
		timbrado.total = cfdi.getAttribute("Total");
		String uuid = UUID.randomUUID().toString().toUpperCase();
		String fecha = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
		String cadena = "||1.1|" + uuid + "|" + fecha + "|" + RFC_PROV_CERTIF + "|" + sello + "|" + NO_CERTIFICADO_SAT + "||";
		// The timbre is signed with the key pair generated at startup, not with the certificate
		// that NoCertificadoSAT names, so unlike a real TimbreFiscalDigital its SelloSAT cannot be
		// verified against that certificate.
		Signature firma = Signature.getInstance("SHA256withRSA");
		firma.initSign(llaves.getPrivate());
		firma.update(cadena.getBytes(StandardCharsets.UTF_8));
		String selloSAT = Base64.getEncoder().encodeToString(firma.sign());
		timbrados.put(uuid, timbrado);
		return "<tfd:TimbreFiscalDigital xmlns:tfd=\"http://www.sat.gob.mx/TimbreFiscalDigital\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.sat.gob.mx/TimbreFiscalDigital"
				+ " http://www.sat.gob.mx/sitio_internet/cfd/TimbreFiscalDigital/TimbreFiscalDigitalv11.xsd\" Version=\"1.1\" UUID=\""
				+ uuid + "\" FechaTimbrado=\"" + fecha + "\" RfcProvCertif=\"" + RFC_PROV_CERTIF + "\" SelloCFD=\"" + xml(sello)
				+ "\" NoCertificadoSAT=\"" + NO_CERTIFICADO_SAT + "\" SelloSAT=\"" + selloSAT + "\"/>";
	}

	String cancelarCSDV2(Element op) throws Falla {
		validarToken(parametro(op, "tokenAutenticacion"));
		String rfcEmisor = parametro(op, "RFCEmisor");
		StringBuilder acuse = new StringBuilder("<Acuse Fecha=\"" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date())
				+ "\" RfcEmisor=\"" + xml(rfcEmisor) + "\">");
		for (Node n = hijo(op, "UUIDs").getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) {
				continue;
			}
			String uuid = n.getTextContent().trim();
			Timbrado timbrado = timbrados.get(uuid.toUpperCase());
			String estatus;
			if (timbrado == null) {
				estatus = "205"; // UUID no existe
			} else if (!timbrado.rfcEmisor.equalsIgnoreCase(rfcEmisor)) {
				estatus = "203"; // UUID no corresponde al emisor
			} else if (timbrado.cancelado) {
				estatus = "202"; // previamente cancelado
			} else if (timbrado.noCancelable) {
				estatus = "204"; // folio fiscal no aplicable a cancelacion
			} else {
				estatus = "201"; // solicitud de cancelacion exitosa
				timbrado.cancelado = true;
			}
			acuse.append("<Folios><UUID>").append(xml(uuid)).append("</UUID><EstatusUUID>").append(estatus)
					.append("</EstatusUUID></Folios>");
		}
		return acuse.append("</Acuse>").toString();
	}

	/** Consulta del SAT por la expresion impresa re=..&rr=..&tt=..&id=.. */
	String consulta(String expresion) {
		Map<String, String> valores = new HashMap<>();
		for (String par : expresion.replaceFirst("^\\?", "").split("&")) {
			String[] partes = par.split("=", 2);
			if (partes.length == 2) {
				valores.put(partes[0].trim(), partes[1].trim());
			}
		}
		String codigo = "S - Comprobante obtenido satisfactoriamente.";
		String estado, esCancelable = "", estatusCancelacion = "";
		Timbrado t = valores.containsKey("id") ? timbrados.get(valores.get("id").toUpperCase()) : null;
		if (!valores.containsKey("re") || !valores.containsKey("rr") || !valores.containsKey("tt") || !valores.containsKey("id")) {
			codigo = "N - 601: La expresión impresa proporcionada no es válida.";
			estado = "No Encontrado";
		} else if (t == null || !t.rfcEmisor.equalsIgnoreCase(valores.get("re")) || !t.rfcReceptor.equalsIgnoreCase(valores.get("rr"))
				|| !mismoTotal(t.total, valores.get("tt"))) {
			codigo = "N - 602: Comprobante no encontrado.";
			estado = "No Encontrado";
		} else {
			estado = t.cancelado ? "Cancelado" : "Vigente";
			esCancelable = t.noCancelable ? "No cancelable" : "Cancelable sin aceptación";
			estatusCancelacion = t.cancelado ? "Cancelado sin aceptación" : "";
		}
		return "<ConsultaResponse xmlns=\"http://tempuri.org/\"><ConsultaResult"
				+ " xmlns:a=\"http://schemas.datacontract.org/2004/07/Sat.Cfdi.Negocio.ConsultaCfdi.Servicio\""
				+ " xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"><a:CodigoEstatus>" + xml(codigo) + "</a:CodigoEstatus>"
				+ "<a:EsCancelable>" + xml(esCancelable) + "</a:EsCancelable><a:Estado>" + estado + "</a:Estado>"
				+ "<a:EstatusCancelacion>" + xml(estatusCancelacion) + "</a:EstatusCancelacion>"
				+ "<a:ValidacionEFOS>200</a:ValidacionEFOS></ConsultaResult></ConsultaResponse>";
	}

	/** Sujeto del certificado (el CSD lleva el RFC del emisor); el de un Certificado que no es X.509 no se revisa */
	private static String sujetoDelCertificado(String base64) {
		try {
			return ((java.security.cert.X509Certificate) java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(
					new ByteArrayInputStream(Base64.getDecoder().decode(base64)))).getSubjectX500Principal().toString();
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean mismoTotal(String total, String tt) {
		try {
			return new BigDecimal(total).compareTo(new BigDecimal(tt)) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private void validarToken(String token) throws Falla {
		if (!tokens.contains(token)) {
			throw new Falla("CFDI401. Token de autenticación inválido. Autentíquese de nuevo con autenticarBasico");
		}
	}

	private static Document parsear(String texto) throws Exception {
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setNamespaceAware(true);
		fabrica.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(texto.getBytes(StandardCharsets.UTF_8)));
	}

	/** El primer elemento dentro del soap:Body de la peticion */
	private static Element leerOperacion(HttpExchange intercambio) throws Exception {
		try {
			java.io.ByteArrayOutputStream leido = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = intercambio.getRequestBody().read(buffer)) > 0;) {
				leido.write(buffer, 0, n);
			}
			Element body = (Element) parsear(leido.toString("UTF-8")).getElementsByTagNameNS(NS_SOAP, "Body").item(0);
			for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					return (Element) n;
				}
			}
		} catch (Exception e) {
			// cae en la falla de abajo
		}
		throw new Falla("Peticion SOAP mal formada");
	}

	private static Element hijo(Element padre, String nombre) throws Falla {
		for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && nombre.equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		throw new Falla("Falta el parametro " + nombre);
	}

	private static String parametro(Element operacion, String nombre) throws Falla {
		return hijo(operacion, nombre).getTextContent();
	}

	private static String atributoHijo(Element cfdi, String nombre, String atributo) throws Falla {
		try {
			return hijo(cfdi, nombre).getAttribute(atributo);
		} catch (Falla f) {
			return "";
		}
	}

	private static String respuestaPac(String operacion, String resultado) {
		return sobre("<" + operacion + "Response xmlns=\"http://mivolin.com/\"><" + operacion + "Result>" + xml(resultado)
				+ "</" + operacion + "Result></" + operacion + "Response>");
	}

	private static String sobre(String cuerpo) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + NS_SOAP + "\"><soap:Body>" + cuerpo
				+ "</soap:Body></soap:Envelope>";
	}

	private static String xml(String texto) {
		return texto == null ? "" : texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
