/*
 * Runs the command-line tools end to end against the test database, the in-JVM test PAC and a
 * temporary folder. The tools covered are PDF generation, cfd_emision insertion, cancellation,
 * building the XML to be stamped, and renaming collection XMLs, along with the file and zip
 * helpers. Each database test starts from ComprobantePrueba.configura with the temporary folder
 * and inserts its own invoice number between 9611 and 9618, so tests don't share rows. It then
 * calls the tool and reads back the files or rows it produced.
 */
package siti.sinco.cfdi.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import pacsat.ServidorPacSat;
import siti.conexion.BDUtil;
import siti.conexion.LeeConexion;
import siti.sinco.cfdi.tools.CfdiCliente;
import siti.sinco.cfdi.tools.ArchivoZip;
import siti.sinco.cfdi.tools.ManejadorArchivos;

class HerramientasTest {

	/**
	 * JUnit gives each test a fresh directory, and configura sends the XML, stamp and error
	 * outputs into it.
	 */
	@TempDir
	File salida;

	@Test
	void testPDFGeneraElPdfDeUnComprobanteTimbradoYGuardaSuRuta() throws Exception {
		BDUtil bdUtil = ComprobantePrueba.configura(salida);
		ComprobantePrueba.inserta(bdUtil, 9611, true);
		// Sets the shared static path to the working directory before the tool runs; the same
		// value also goes in as the tool's path argument.
		LeeConexion.path = new File("").getAbsolutePath();

		// Constructing testPDF does the whole job on the open connection; no method is called on
		// it afterwards.
		new testPDF(1, 9611, LeeConexion.path, "@", bdUtil, 0, "TEST", "FC", 0, 0, null);

		// The PDF lands under the XML output folder, in a year/month/day subfolder taken from the
		// invoice date. Its name is built from the issuer RFC, the document type and the invoice
		// number.
		File pdf = new File(salida, "xml/2024/03/01/PDF/CFDi_EKU9003173C9_FC_9611.pdf");
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
		// "000000009611" is 9611 padded to 12 digits, matching the UUID that inserta stored.
		assertTrue(texto.contains(ComprobantePrueba.UUID + "000000009611"), texto);
		assertTrue(texto.contains("Servicio de muellaje"), texto);
		// The tool must also write that same path back into the invoice's cfd_emision row.
		assertEquals(pdf.getPath(), bdUtil.getResultadosQuery("SELECT rutaPDF FROM cfd_emision WHERE idfactura = '9611'").getRenglon(0)[0]);
		bdUtil.cerrarConexion();
	}

	@Test
	void testPDFGeneraElPdfDeUnEmisorSinMunicipioNiEstadoYElDeUnCobroSinPagos() throws Exception {
		BDUtil bdUtil = ComprobantePrueba.configura(salida);
		// Points the separate collection-output column at the same xml folder, which is where the
		// assertion below expects the CB PDF.
		bdUtil.ejecutaSentencia("UPDATE sat_configuracion SET rutaSalidaXmlCob_emisCompl = '" + salida.getAbsolutePath() + "/xml', fechaLogo = DATE '2020-01-01' "
				+ "WHERE empnum = 1");
		ComprobantePrueba.inserta(bdUtil, 9617, true);
		ComprobantePrueba.inserta(bdUtil, 9618, true);
		// Clears the issuer's municipality and state so the PDF has to be built without them.
		bdUtil.ejecutaSentencia("UPDATE comprobantes SET municipioEmisor = NULL, estadoEmisor = NULL WHERE comprobante = 9617");
		// Turns 9618 into a collection document; its metadata comes from metadatos_cob, which gets
		// no payment rows.
		bdUtil.ejecutaSentencia("UPDATE comprobantes SET tipoDoc = 'CB', subtipodoc = 'cob' WHERE comprobante = 9618");
		bdUtil.ejecutaSentencia("DELETE FROM metadatos_cob WHERE comprobante = 9618");
		bdUtil.ejecutaSentencia("INSERT INTO metadatos_cob (comprobante, tipo_factura, formapago, usocfdi) VALUES (9618, 'COBRO', '03', 'CP01')");
		LeeConexion.path = new File("").getAbsolutePath();

		new testPDF(1, 9617, LeeConexion.path, "@", bdUtil, 0, "TEST", "FC", 0, 0, null);
		new testPDF(1, 9618, LeeConexion.path, "@", bdUtil, 0, "TEST", "CB", 0, 0, null);

		String factura = PdfTextExtractor.getTextFromPage(new PdfReader(new File(salida, "xml/2024/03/01/PDF/CFDi_EKU9003173C9_FC_9617.pdf").getPath()), 1);
		assertTrue(factura.contains("incondicionalmente"), factura);
		String cobro = PdfTextExtractor.getTextFromPage(new PdfReader(new File(salida, "xml/2024/03/01/PDF/CFDi_EKU9003173C9_CB_9618.pdf").getPath()), 1);
		assertTrue(cobro.contains(ComprobantePrueba.UUID + "000000009618"), cobro);
		bdUtil.cerrarConexion();
	}

	@Test
	void testPDFSinElNombreOpcionalGeneraElPdf() throws Exception {
		BDUtil bdUtil = ComprobantePrueba.configura(salida);
		ComprobantePrueba.inserta(bdUtil, 9613, true);
		bdUtil.cerrarConexion();

		// Called through main with nine string arguments and the invoice number last, leaving out
		// the optional name that the test title refers to.
		testPDF.main(new String[] {"1", new File("").getAbsolutePath(), "@", "1", "TEST", "FC", "0", "0", "9613"});

		assertTrue(new File(salida, "xml/2024/03/01/PDF/CFDi_EKU9003173C9_FC_9613.pdf").isFile());
	}

	@Test
	void insertarCfdEmisionGuardaLaRutaDelInterpretadoEnLaBoveda() throws Exception {
		BDUtil bdUtil = ComprobantePrueba.configura(salida);
		ComprobantePrueba.inserta(bdUtil, 9614, true);
		// The tool keys its row as "9614-9614", so a row left by an earlier run is removed first.
		bdUtil.ejecutaSentencia("DELETE FROM cfd_emision WHERE idfactura = '9614-9614'");

		InsertarCfdEmision.main(new String[] {"1", "9614"});

		// The stored interpreted path is a fixed vault location, not anything under the temporary
		// folder.
		assertEquals("\\\\172.16.250.10\\cfdi_cliente\\emision\\boveda\\2022\\01\\03\\INTERPRETADO\\INT_213705apr.xml",
				bdUtil.getResultadosQuery("SELECT rutaInterpretado FROM cfd_emision WHERE idfactura = '9614-9614'").getRenglon(0)[0]);
		bdUtil.cerrarConexion();
	}

	// Factura timbrada en el PAC de prueba con su solicitud de cancelacion (clave del SAT) en facturacion.cfdi_cancelados
	static String porCancelar(BDUtil bdUtil, int factura, String clave) throws Exception {
		// A stamped insert supplies the cfd_emision row that estado later joins on.
		ComprobantePrueba.inserta(bdUtil, factura, true);
		CfdiCliente cliente = new CfdiCliente();
		// Stamps a minimal comprobante through the test PAC to get a UUID the PAC knows. That UUID
		// then replaces the predictable one inserta stored, in both comprobantes and cfd_emision.
		String uuid = cliente.leerNodo(0, cliente.getTimbreCfdi("usuarioPac", "clavePac", "<cfdi:Comprobante xmlns:cfdi=\"http://www.sat.gob.mx/cfd/4\" "
				+ "Version=\"4.0\" Total=\"1160.00\" Sello=\"c2VsbG8=\" Certificado=\"TUlJ\" NoCertificado=\"30001000000400002434\"><cfdi:Emisor "
				+ "Rfc=\"EKU9003173C9\"/><cfdi:Receptor Rfc=\"URE180429TM6\"/></cfdi:Comprobante>", "TEST", "FC")).getUUID();
		bdUtil.ejecutaSentencia("UPDATE comprobantes SET uuid = '" + uuid + "' WHERE comprobante = " + factura);
		bdUtil.ejecutaSentencia("UPDATE cfd_emision SET uuid = '" + uuid + "' WHERE idfactura = '" + factura + "'");
		// MERGE keeps company 1 present without failing when the row already exists.
		bdUtil.ejecutaSentencia("MERGE INTO facturacion.empresas KEY (empresa) VALUES (1, 'EKU9003173C9', 'ESCUELA KEMPER URGATE')");
		bdUtil.ejecutaSentencia("DELETE FROM facturacion.cfdi_cancelados WHERE factura = " + factura);
		// Requests start in status PC; the tests expect a successful cancellation to move them to
		// CA and a refused one to leave them at PC.
		bdUtil.ejecutaSentencia("INSERT INTO facturacion.cfdi_cancelados (empresa, sucursal, factura, folio, rfc, uuid, total, tipodocumento, status, "
				+ "clavesatcancelacion) VALUES (1, 'API', " + factura + ", '" + factura + "', 'URE180429TM6', '" + uuid + "', 1160, 'FC', 'PC', '" + clave + "')");
		return uuid;
	}

	String estado(BDUtil bdUtil, int factura) throws Exception {
		// Returns the status and the cancelled flag as one string, for example "PC 0". NVL turns a
		// null flag into 0. The join goes through the UUID, so porCancelar must have written the
		// same UUID to both tables.
		return bdUtil.getResultadosQuery("SELECT cc.status || ' ' || NVL(e.cancelado, 0) FROM facturacion.cfdi_cancelados cc, cfd_emision e "
				+ "WHERE e.uuid = cc.uuid AND cc.factura = " + factura).getRenglon(0)[0];
	}

	@Test
	void cancelarUnCFDNoMarcaCanceladoLoQueElPacRechaza() throws Exception {
		// The test PAC answers for the same user and password that configuraCsd stores in
		// configuration row 1.
		ServidorPacSat pac = ServidorPacSat.paraEstaJvm("usuarioPac", "clavePac");
		BDUtil bdUtil = ComprobantePrueba.configura(salida);
		// The PAC is told to refuse this UUID, so after the run the row must still read status PC
		// with cancelled 0.
		pac.marcarNoCancelable(porCancelar(bdUtil, 9615, "01"));

		cancelarUnCFD.main(new String[] {"1", "TEST", "9615"});

		assertEquals("PC 0", estado(bdUtil, 9615));
		bdUtil.ejecutaSentencia("DELETE FROM facturacion.cfdi_cancelados WHERE factura = 9615");
		bdUtil.cerrarConexion();
	}

	@Test
	void cancelarUnCFDCancelaConLaConfiguracionDeLaEmpresaIndicada() throws Exception {
		ServidorPacSat.paraEstaJvm("usuarioPac", "clavePac");
		BDUtil bdUtil = ComprobantePrueba.configura(salida);
		porCancelar(bdUtil, 9616, "02");
		// Company 2 copies company 1's certificate, key and PAC credentials. Company 1's PAC user
		// is then changed, so a success shows the tool used configuration 2, as named by its first
		// argument.
		bdUtil.ejecutaSentencia("DELETE FROM sat_configuracion WHERE empnum = 2");
		bdUtil.ejecutaSentencia("INSERT INTO sat_configuracion (empnum, numDiasAviso, numFoliosAviso, archivoEntradaCer, archivoEntradaKey, clavePrivada, "
				+ "usuarioPac, passPac) SELECT 2, 10, 100, archivoEntradaCer, archivoEntradaKey, clavePrivada, usuarioPac, passPac FROM sat_configuracion WHERE empnum = 1");
		bdUtil.ejecutaSentencia("UPDATE sat_configuracion SET usuarioPac = 'otroPac' WHERE empnum = 1");

		cancelarUnCFD.main(new String[] {"2", "TEST", "9616"});

		assertEquals("CA 1", estado(bdUtil, 9616));
		bdUtil.ejecutaSentencia("DELETE FROM sat_configuracion WHERE empnum = 2");
		bdUtil.cerrarConexion();
	}

	@Test
	void createxmlEscribeElXmlParaTimbrarDelComprobante() throws Exception {
		BDUtil bdUtil = ComprobantePrueba.configura(salida);
		// Left unstamped, because createxml writes the XML that is still to be stamped.
		ComprobantePrueba.inserta(bdUtil, 9612, false);
		bdUtil.cerrarConexion();

		createxml.main(new String[] {"1", new File("").getAbsolutePath(), "@", "1", "TEST", "FC", "0", "0", "9612"});

		// The file is written in the stamp folder. Its name joins a fixed prefix, the invoice
		// number, the receiver RFC, the issue date and the subtype apr set by inserta.
		File xml = new File(salida, "timbre/nuevo4.29612_URE180429TM6_20240301apr.xml");
		Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
		assertEquals("cfdi:Comprobante", raiz.getTagName());
		assertEquals("9612", raiz.getAttribute("Folio"));
		assertEquals("1160.00", raiz.getAttribute("Total"));
		assertEquals("EKU9003173C9", ((Element) raiz.getElementsByTagName("cfdi:Emisor").item(0)).getAttribute("Rfc"));
		Element concepto = (Element) raiz.getElementsByTagName("cfdi:Concepto").item(0);
		assertEquals("Servicio de muellaje", concepto.getAttribute("Descripcion"));
		// The tax amount of 160 comes from the concept row and is written without decimals.
		assertEquals("160", ((Element) concepto.getElementsByTagName("cfdi:Traslado").item(0)).getAttribute("Importe"));
	}

	@Test
	void cambiarNombresRenombraLosXmlDeCobrosEnCfdiEInterpretado() throws Exception {
		// Lower-case "cob" XMLs go in CFDI and INTERPRETADO; an "apr" XML and a ".txt" cob file
		// act as controls that must stay unchanged.
		File cfdi = new File(salida, "2024/CFDI");
		File interpretado = new File(salida, "2024/INTERPRETADO");
		cfdi.mkdirs();
		interpretado.mkdirs();
		for (File archivo : new File[] {new File(cfdi, "CFDi_A1cob.xml"), new File(interpretado, "INT_A1cob.xml"),
				new File(interpretado, "INT_A2apr.xml"), new File(cfdi, "A1cob.txt")}) {
			Files.write(archivo.toPath(), "<x/>".getBytes("UTF-8"));
		}

		CambiarNombres.main(new String[] {salida.getPath()});

		// CFDI files get "Cob" capitalised. INTERPRETADO files also gain "N00_" after "INT_", and
		// the old name must no longer exist.
		assertTrue(new File(cfdi, "CFDi_A1Cob.xml").isFile());
		assertTrue(new File(interpretado, "INT_N00_A1Cob.xml").isFile());
		assertTrue(new File(interpretado, "INT_A2apr.xml").isFile());
		assertTrue(new File(cfdi, "A1cob.txt").isFile());
		assertFalse(new File(interpretado, "INT_A1cob.xml").exists());
	}

	@Test
	void eliminarCarpetasVaciaLaCarpetaConSusSubcarpetas() throws Exception {
		File basura = new File(salida, "basura");
		new File(basura, "sub").mkdirs();
		Files.write(new File(basura, "a.pdf").toPath(), "a".getBytes());
		Files.write(new File(basura, "sub/b.xml").toPath(), "b".getBytes());

		// Counts the working directory's entries so the check below can show that nothing was
		// created there.
		int enElDirectorio = new File("").getAbsoluteFile().list().length;

		ManejadorArchivos.eliminarCarpetas(basura.getPath());

		// The contents are gone but the folder itself still exists.
		assertEquals(0, basura.list().length);
		assertEquals(enElDirectorio, new File("").getAbsoluteFile().list().length); // nada se fue al directorio de trabajo
	}

	@Test
	void renombrarArchivoSobreUnoQueYaExisteNoLoPisaYLoDice() throws Exception {
		File a = new File(salida, "a.txt"), b = new File(salida, "b.txt");
		Files.write(a.toPath(), "a".getBytes());
		Files.write(b.toPath(), "b".getBytes());

		// Renaming a to "b" targets b.txt, so the extension is kept; since b.txt already exists,
		// the call returns false and b still holds "b".
		assertFalse(ManejadorArchivos.renombrarArchivo(a.getPath(), "b"));
		assertEquals("b", new String(Files.readAllBytes(b.toPath())));
	}

	@Test
	void carpetaZipDeUnaCarpetaQueNoExisteAvisaDelError() {
		// A source folder that does not exist must make carpetaZip throw.
		assertThrows(Exception.class, () -> new ArchivoZip().carpetaZip(new File(salida, "c.zip").getPath(), new File(salida, "no").getPath()));
	}
}
