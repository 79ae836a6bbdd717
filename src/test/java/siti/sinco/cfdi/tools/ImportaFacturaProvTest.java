/*
 * Tests the supplier-invoice importer against the test database, the test PAC and a SAT query
 * stub. A valid file ends up in cfd_recepcion with its XML and PDF copied into a date folder. A
 * UUID the SAT doesn't know goes to cfd_recepcion_invalido with a copy under errores. Failures
 * leave a message in cfd_recepcion_error keyed by prefix and UUID. cfdi builds the XML and stamps
 * it through the PAC when the SAT should recognise it. importa fixes every argument except source,
 * destination, file-or-folder flag, receiver and PDF. Other test classes also use consulta to read
 * a single value.
 */
package siti.sinco.cfdi.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pacsat.ServidorPacSat;
import siti.conexion.BDUtil;

// Importacion de facturas de proveedores (ImportaFacturaProv) contra la base y el SAT de prueba de stubs/
public class ImportaFacturaProvTest {

	static final String EMISOR = "EKU9003173C9", RECEPTOR = "ACM010101ABC";

	@TempDir
	Path dir;

	@BeforeAll
	static void servidor() throws Exception {
		// Started once for the class, since every valid CFDI is stamped through it.
		ServidorPacSat.paraEstaJvm("usuarioPac", "clavePac");
	}

	/** CFDI del proveedor; con timbrar=true lo timbra el PAC de prueba (el SAT lo conoce), si no lleva un timbre inventado */
	static String cfdi(String total, boolean timbrar) throws Exception {
		// Subtotal 1000 plus 160 transferred tax; the total is passed in, and the tests use both
		// 1160.00 and 580.00.
		String comprobante = "<cfdi:Comprobante xmlns:cfdi=\"http://www.sat.gob.mx/cfd/4\" Version=\"4.0\" Serie=\"A\" Folio=\"15\""
				+ " Fecha=\"2024-05-06T10:20:30\" SubTotal=\"1000.00\" Total=\"" + total + "\" TipoDeComprobante=\"I\" Moneda=\"MXN\""
				+ " Sello=\"c2VsbG8=\" Certificado=\"Y2Vy\" NoCertificado=\"30001000000400002434\">"
				+ "<cfdi:Emisor Rfc=\"" + EMISOR + "\" Nombre=\"PROVEEDOR\"/><cfdi:Receptor Rfc=\"" + RECEPTOR + "\" Nombre=\"EMPRESA\" UsoCFDI=\"G03\"/>"
				+ "<cfdi:Impuestos TotalImpuestosTrasladados=\"160.00\"><cfdi:Traslados><cfdi:Traslado Impuesto=\"002\" Importe=\"160.00\"/>"
				+ "</cfdi:Traslados></cfdi:Impuestos>";
		// The PAC's stamp gives a UUID the SAT stub can confirm. The made-up stamp gives a random
		// UUID that the SAT reports as not found, code 602 below.
		String timbre = timbrar ? new CfdiCliente().getTimbreCfdi("usuarioPac", "clavePac", comprobante + "</cfdi:Comprobante>", "TEST", "FC")
				: "<tfd:TimbreFiscalDigital xmlns:tfd=\"http://www.sat.gob.mx/TimbreFiscalDigital\" UUID=\"" + UUID.randomUUID() + "\"/>";
		return comprobante + "<cfdi:Complemento>" + timbre + "</cfdi:Complemento></cfdi:Comprobante>";
	}

	static String uuid(String xml) {
		// The greedy leading ".*" makes this take the last UUID attribute in the text; if none is
		// present, replaceAll returns the input unchanged.
		return xml.replaceAll("(?s).*UUID=\"([^\"]+)\".*", "$1");
	}

	static File escribe(Path carpeta, String nombre, String texto) throws Exception {
		Files.createDirectories(carpeta);
		return Files.write(carpeta.resolve(nombre), texto.getBytes(StandardCharsets.UTF_8)).toFile();
	}

	static void importa(String origen, String destino, String esArchivo, String rfcReceptor, String pdf) {
		// The fixed arguments give the V7 prefix that appears in idfactura and file names, the
		// expected issuer, the values 0 and F15, and a date folder written with backslashes that
		// ends up as 2024/05/06.
		ImportaFacturaProv.main(new String[] {origen, destino, esArchivo, "V7", EMISOR, rfcReceptor, pdf, "0", "F15", "2024\\05\\06"});
	}

	public static String consulta(String sql, String uuid) throws Exception {
		BDUtil bdUtil = new BDUtil();
		bdUtil.setConexion();
		// Opens and closes its own connection on each call and returns null when no row matches.
		try (java.sql.PreparedStatement ps = bdUtil.connection.prepareStatement(sql)) {
			ps.setString(1, uuid);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			bdUtil.cerrarConexion();
		}
	}

	@Test
	void carpetaConUnoValidoYUnoQueElSatNoConoce() throws Exception {
		String valido = cfdi("1160.00", true), desconocido = cfdi("1160.00", false);
		Path origen = dir.resolve("origen"), destino = Files.createDirectories(dir.resolve("destino"));
		escribe(origen, "valido.xml", valido);
		escribe(origen, "desconocido.xml", desconocido);
		escribe(origen, "truncado.xml", "<cfdi:Comprobante");
		File pdf = escribe(dir, "factura.pdf", "%PDF-1.4");

		// Flag "0" treats the source as a folder; the second import below passes "1" with a single
		// file.
		importa(origen.toString(), destino.toString(), "0", RECEPTOR, pdf.getPath());

		// corto is the first 8 characters of the UUID, which the copied file names use.
		String uuid = uuid(valido), corto = uuid.substring(0, 8);
		assertEquals("V7-" + uuid, consulta("SELECT idfactura FROM cfd_recepcion WHERE uuid = ?", uuid));
		assertTrue(new File(destino.toFile(), "2024/05/06/V7_" + corto + ".xml").exists());
		assertTrue(new File(destino.toFile(), "2024/05/06/V7_" + corto + ".pdf").exists());
		String otro = uuid(desconocido);
		File error = new File(destino.toFile(), "errores/V7_" + otro.substring(0, 8) + ".xml");
		// The unknown UUID gets a cfd_recepcion_invalido row whose rutacfd is the copy under
		// errores.
		assertEquals(error.getPath(), consulta("SELECT rutacfd FROM cfd_recepcion_invalido WHERE idfactura = ?", "V7-" + otro));
		assertTrue(error.exists());
		// El XML que no se puede leer deja su error y no detiene la carpeta
		assertTrue(consulta("SELECT MAX(descripcion) FROM cfd_recepcion_error WHERE idfactura = ?", "V7-null").startsWith("ERROR:La estructura del XML es incorrecta"));
		// The truncated file, having no UUID to read, was logged under "V7-null" just above. The
		// unknown UUID's error carries the SAT's 602 not-found reply.
		assertEquals("ERROR: Revise el UUID. N - 602: Comprobante no encontrado.",
				consulta("SELECT MAX(descripcion) FROM cfd_recepcion_error WHERE idfactura = ?", "V7-" + otro));

		// La misma factura otra vez: ya fue recibida
		importa(origen.resolve("valido.xml").toString(), destino.toString(), "1", RECEPTOR, pdf.getPath());
		// LIKE 'ERROR%' limits MAX to error messages among this UUID's rows, so the check reads
		// the duplicate-UUID refusal.
		assertEquals("ERROR: El UUID ya fue insertado con anterioridad.CFD_RECEPCION",
				consulta("SELECT MAX(descripcion) FROM cfd_recepcion_error WHERE idfactura = ? AND descripcion LIKE 'ERROR%'", "V7-" + uuid));
	}

	@Test
	void unReceptorDistintoAlEsperadoSeRechaza() throws Exception {
		String xml = cfdi("580.00", true), uuid = uuid(xml);
		File archivo = escribe(dir, "otro.xml", xml);
		Path destino = Files.createDirectories(dir.resolve("destino"));

		// The expected receiver differs from the RFC in the XML. Nothing is inserted, the error
		// quotes both RFCs, and no date folder appears under the destination.
		importa(archivo.getPath(), destino.toString(), "1", "XEXX010101000", "");

		assertEquals(null, consulta("SELECT idfactura FROM cfd_recepcion WHERE uuid = ?", uuid));
		assertTrue(consulta("SELECT MAX(descripcion) FROM cfd_recepcion_error WHERE idfactura = ?", "V7-" + uuid)
				.startsWith("ERROR:El RFC del XML(" + RECEPTOR + ") no coincide con el del RFC receptor (XEXX010101000)"));
		assertFalse(new File(destino.toFile(), "2024").exists());
	}

	@Test
	void siElSatNoContestaLaFacturaQuedaConSuError() throws Exception {
		// Keeps the original SAT URL so it can be restored afterwards.
		String xml = cfdi("580.00", false), url = System.getProperty("sat.consulta.url");
		File archivo = escribe(dir, "sinsat.xml", xml);
		// Points the query at an endpoint that doesn't answer. The finally restores the URL even
		// if the import throws, so later tests reach the stub again.
		System.setProperty("sat.consulta.url", url.replace("ConsultaCFDIService", "NoContesta"));
		try {
			importa(archivo.getPath(), Files.createDirectories(dir.resolve("destino")).toString(), "1", RECEPTOR, "");
		} finally {
			System.setProperty("sat.consulta.url", url);
		}
		assertEquals("ERROR: No se pudo contactar al SAT.", consulta("SELECT MAX(descripcion) FROM cfd_recepcion_error WHERE idfactura = ?", "V7-" + uuid(xml)));
	}

	@Test
	void unDestinoRelativoRecibeLaCopia() throws Exception {
		// Relative to the working directory and unique per UUID, so runs don't share a folder.
		String xml = cfdi("580.00", false), corto = uuid(xml).substring(0, 8), destino = "target/relativo-" + corto;
		new File(destino).mkdirs();

		importa(escribe(dir, "relativo.xml", xml).getPath(), destino, "1", RECEPTOR, "");

		// The UUID is unknown to the SAT, so the copy goes to errores inside the relative folder.
		assertTrue(new File(destino + "/errores/V7_" + corto + ".xml").exists());
	}

	@Test
	void unXmlSinTimbreQuedaConErrorDeEstructura() throws Exception {
		// Removing the self-closing tfd element leaves an empty Complemento, which the importer
		// must report as a structure error.
		File archivo = escribe(dir, "sintimbre.xml", cfdi("580.00", false).replaceAll("<tfd:[^>]*/>", ""));

		// Called directly with prefix P1 and folio F16; with no UUID in the file, the error is
		// keyed "P1-F16".
		ImportaFacturaProv.main(new String[] {archivo.getPath(), Files.createDirectories(dir.resolve("destino")).toString(), "1", "P1", EMISOR, RECEPTOR,
				"", "0", "F16", "2024\\05\\06"});

		assertTrue(consulta("SELECT MAX(descripcion) FROM cfd_recepcion_error WHERE idfactura = ?", "P1-F16").startsWith("ERROR:La estructura del XML"));
	}
}
