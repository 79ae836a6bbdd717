/*
 * Drives the Timbrado thread end to end against the database and the PAC server set up by
 * ServidorPacSat, and checks what each stamping leaves behind. configura runs once and points the
 * PAC credentials, the CSD and the sat_configuracion output folders at a temporary directory. Each
 * test then writes pending comprobantes with inserta, runs timbra until the comprobante shows up
 * in sat_logcfd, and inspects the result with revisaTimbrado. All tests share the connection in bd
 * and the folder in carpeta, and each uses its own comprobante numbers and folios so their rows
 * and files don't collide.
 */
package siti.monitoring;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;

import javax.swing.JTextArea;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pacsat.ServidorPacSat;
import siti.conexion.BDUtil;
import siti.sinco.cfdi.CFD;
import siti.sinco.cfdi.tools.CorreoPrueba;

// Timbrado de punta a punta (XML sellado, PAC, bitacora, cfd_emision, PDF y correo en cola) con los stand-ins
class TimbradoTest {

	/**
	 * Static, so JUnit creates it once before configura and every test of the class writes into
	 * the same folder.
	 */
	@TempDir
	static Path carpeta;
	/**
	 * Opened by CorreoPrueba.configura and used by every helper and test for both seeding and
	 * checking.
	 */
	static BDUtil bd;

	@BeforeAll
	static void configura() throws Exception {
		// The same user and password are handed to configuraCsd below, so the credentials stored
		// for the thread match the ones registered here.
		ServidorPacSat.paraEstaJvm("usuarioPac", "clavePac");
		bd = CorreoPrueba.configura();
		// Resolved against the working directory, so the tests must run from the folder that holds
		// recursos.
		Path recursos = Paths.get("recursos");
		Files.createDirectories(carpeta.resolve("recursos/1"));
		// Timbrado receives carpeta as its base path, so the logos are copied there under the same
		// relative names they have in recursos.
		for (String logo : new String[] {"1/logo.jpg", "logo_asipona.jpg", "logo_api.jpg"}) {
			Files.copy(recursos.resolve(logo), carpeta.resolve("recursos/" + logo));
		}
		CorreoPrueba.configuraCsd(bd, "usuarioPac", "clavePac");
		String salida = carpeta.resolve("cfdi").toString();
		// Every XML output goes to <carpeta>/cfdi, CB output to <carpeta>/cobros, and the PDF
		// folders stay the relative 'pdf'. revisaTimbrado relies on these roots.
		bd.ejecutaSentencia("UPDATE sat_configuracion SET noCertificado = '30001000000400002434', rutaSalidaXml = '" + salida
				+ "', rutaSalidaPdf = 'pdf', rutaSalidaXmlNomina = '" + salida + "', rutaSalidaPdfCob_emisCompl = 'pdf', rutaSalidaXmlCob_emisCompl = '"
				+ carpeta.resolve("cobros") + "', "
				+ "fechaLogo = DATE '2020-01-01' WHERE empnum = 1");
	}

	/**
	 * Comprobante por timbrar de tipo FC (1000 con IVA 16% e IEPS 8%, 500 con IVA 16%; impuestos agrupados), NM (sueldo 5000
	 * menos ISR 500) o CB (pago de 1820 del comprobante pagado)
	 */
	static void inserta(int comprobante, String tipoDoc, String subtipo, String folioDoc) throws Exception {
		// Clears every table keyed by comprobante first, so a test can rerun on a database that
		// still holds rows from an earlier run.
		for (String tabla : new String[] {"comprobantes", "sat_cfdConceptos", "sat_cfdImpuestos", "sat_cfdImpuestosAgrupados", "sat_logcfd",
				"metadatos_aprovechamiento", "metadatos_nomina", "metadatos_cob", "sat_complementonomina", "sat_percepciones_deducciones",
				"SAT_COMPLEMENTOPAGO", "sat_complementoPagoTotales", "SAT_doctosRelacionadosPagos"}) {
			bd.ejecutaSentencia("DELETE FROM " + tabla + " WHERE comprobante = " + comprobante);
		}
		// These tables are keyed by folio rather than comprobante, so they are cleared separately.
		bd.ejecutaSentencia("DELETE FROM cfd_emision WHERE folio = '" + folioDoc + "'");
		bd.ejecutaSentencia("DELETE FROM cfdi_emision_nomina WHERE folio = '" + folioDoc + "'");
		bd.ejecutaSentencia("DELETE FROM servicio.correosAEnviar WHERE clave = '" + folioDoc + "'");
		// Values for tipoDeComprobante, subTotal, descuento, moneda, claveSatUsoCFDI, total and
		// totalImpuestosTrasladados, in that order. For FC, 1,500 + 240 IVA + 80 IEPS = 1,820
		// total with 320 transferred; for NM, 5,000 − 500 = 4,500.
		String[] importes = tipoDoc.equals("FC") ? new String[] {"I", "1,500.00", "0.00", "MXN", "G03", "1,820.00", "320.00"}
				: tipoDoc.equals("NM") ? new String[] {"N", "5,000.00", "500.00", "MXN", "CN01", "4,500.00", null}
				: new String[] {"P", "0", "0.00", "XXX", "CP01", "0", null};
		// String.join wraps each value in quotes, so the null entry becomes 'null' and the replace
		// turns it into SQL NULL. For NM the list ends in '4,500.00', NULL. The literal '1' after
		// it is tipoCambio.
		bd.ejecutaSentencia("INSERT INTO comprobantes (comprobante, empNum, sucClave, tipoDoc, folioDoc, subtipodoc, version, serie, folio, "
				+ "fecha, formaDePago, tipoDeComprobante, subTotal, descuento, moneda, claveSatUsoCFDI, total, totalImpuestosTrasladados, "
				+ "tipoCambio, metodoDePago, lugarExpedicion, rfcEmisor, nombreEmisor, claveRegimen, rfcReceptor, nombreReceptor, "
				+ "totalEnLetra, status, codigoPostalReceptor, claveRegimenReceptor, emailReceptor, cteNum, municipioEmisor, estadoEmisor) "
				+ "VALUES (" + comprobante + ", 1, 'API', '" + tipoDoc + "', '" + folioDoc + "', '" + subtipo + "', '4.0', 'F', "
				+ comprobante + ", '2024-03-01T10:00:00', '03', " + ("'" + String.join("', '", importes) + "'").replace("'null'", "NULL") + ", '1', "
				+ "'PUE', '82000', 'EKU9003173C9', 'ESCUELA KEMPER URGATE', '601', 'URE180429TM6', 'UNIVERSIDAD ROBOTICA ESPAÑOLA', "
				+ "'MIL OCHOCIENTOS VEINTE PESOS', 1, '65000', '601', 'cliente@correo.example', 1, 'MAZATLAN', 'SINALOA')");
		// NM and CB get one concept and nothing else: 84111505 worth 5000 with a 500 discount, or
		// 84111506 worth 0 with no discount. No tax rows or aprovechamiento metadata are written
		// for them.
		if (!tipoDoc.equals("FC")) {
			String valor = tipoDoc.equals("NM") ? "5000" : "0";
			bd.ejecutaSentencia("INSERT INTO sat_cfdConceptos VALUES (" + comprobante + ", 1, '8411150" + (tipoDoc.equals("NM") ? "5" : "6")
					+ "', NULL, 1, 'ACT', NULL, '" + (tipoDoc.equals("NM") ? "Pago de nómina" : "Pago") + "', " + valor + ", " + valor
					+ ", " + (tipoDoc.equals("NM") ? "500" : "NULL") + ", NULL, NULL, NULL, NULL, 0)");
			return;
		}
		// Two FC concepts: 1 × 1000 and 2 × 250 = 500, each with IVA 16% (160 and 80).
		bd.ejecutaSentencia("INSERT INTO sat_cfdConceptos VALUES (" + comprobante + ", 1, '78101800', 'MUE-01', 1, 'E48', 'SERVICIO', "
				+ "'Servicio de muellaje', 1000, 1000, 0, 1000, 'Tasa', '002', 0.16, 160), (" + comprobante + ", 2, '78101800', 'ATR-01', "
				+ "2, 'E48', 'SERVICIO', 'Servicio de atraque', 250, 500, 0, 500, 'Tasa', '002', 0.16, 80)");
		// Concept 1 also carries IEPS 8% on 1000 (80), so its taxes total 240 and concept 2's
		// total 80.
		bd.ejecutaSentencia("INSERT INTO sat_cfdImpuestos VALUES (" + comprobante + ", 1, 1, 'T', 1000, '002', 'Tasa', 0.16, 160), ("
				+ comprobante + ", 1, 2, 'T', 1000, '003', 'Tasa', 0.08, 80), (" + comprobante + ", 2, 1, 'T', 500, '002', 'Tasa', 0.16, 80)");
		// Grouped per tax: IVA 240 on base 1500 and IEPS 80 on base 1000, which add up to the 320
		// in totalImpuestosTrasladados.
		bd.ejecutaSentencia("INSERT INTO sat_cfdImpuestosAgrupados VALUES (" + comprobante + ", 'T', '002', 'Tasa', 0.16, 240, 1500), ("
				+ comprobante + ", 'T', '003', 'Tasa', 0.08, 80, 1000)");
		bd.ejecutaSentencia("INSERT INTO metadatos_aprovechamiento (comprobante, folio_sip, tipo_factura, nocopias, referenciabancaria, "
				+ "cuentabancaria, regimenfiscal, metodopago, formapago, usocfdi, tasa_iva, observaciones, factura) VALUES (" + comprobante
				+ ", 'SIP-1', 'APROVECHAMIENTO', 1, 'REF-1', '0123456789', '601', 'PUE', '03', 'G03', '16', 'SIN OBSERVACIONES', 'F-1')");
	}

	/**
	 * Returns only the first row, so callers order or filter their query so that row is the one
	 * they mean.
	 */
	static String[] renglon(String query) throws Exception {
		return bd.getResultadosQuery(query).getRenglon(0);
	}

	/** Revisa lo que deja un comprobante timbrado y regresa el CFDI leido */
	static Element revisaTimbrado(int comprobante, String folioDoc, String tipoDoc) throws Exception {
		String uuid = renglon("SELECT uuid FROM comprobantes WHERE comprobante = " + comprobante)[0];
		assertNotNull(uuid);
		// ORDER BY numLog DESC makes row 0 the latest log entry, so earlier entries for the same
		// comprobante don't decide the check.
		assertEquals("TIMBRADO", renglon("SELECT status FROM sat_logcfd WHERE comprobante = " + comprobante + " ORDER BY numLog DESC")[0]);
		// Receipts are recorded in cfdi_emision_nomina and every other type in cfd_emision. Either
		// way the row must carry the same UUID as comprobantes.
		String[] emision = renglon("SELECT uuid, rutaPDF, rutaCFD FROM " + (tipoDoc.equals("NM") ? "cfdi_emision_nomina" : "cfd_emision")
				+ " WHERE folio = '" + folioDoc + "'");
		assertEquals(uuid, emision[0]);
		assertTrue(new File(emision[1]).isFile(), emision[1]);
		// The date folders come from the fecha 2024-03-01 written by inserta. Only CB output lives
		// under cobros.
		File base = new File(carpeta.toFile(), (tipoDoc.equals("CB") ? "cobros" : "cfdi") + "/2024/03/01");
		// Files are named <issuer RFC>_<tipoDoc>_<folioDoc>.xml. The interpreted copy adds the
		// prefix INT_ and the stamped CFDI adds CFDi_.
		String nombre = "EKU9003173C9_" + tipoDoc + "_" + folioDoc + ".xml";
		assertTrue(new File(base, "ORIGINAL/" + nombre).isFile());
		assertTrue(new File(base, "INTERPRETADO/INT_" + nombre).isFile());
		assertEquals(new File(base, "CFDI/CFDi_" + nombre), new File(emision[2]));
		Element cfdi = new SAXBuilder().build(new File(emision[2])).getRootElement();
		// At least one TimbreFiscalDigital inside Complemento must carry the UUID stored in the
		// database.
		assertTrue(cfdi.getChild("Complemento", cfdi.getNamespace()).getChildren().stream().anyMatch(tfd -> ((Element) tfd).getName().equals("TimbreFiscalDigital") && uuid.equals(((Element) tfd).getAttributeValue("UUID"))));

		// El CFDI trae el certificado del CSD, con su numero como lo escribe el SAT
		X509Certificate certificado = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
				new ByteArrayInputStream(Base64.getDecoder().decode(cfdi.getAttributeValue("Certificado"))));
		// The serial number's raw bytes, read as text, must equal the NoCertificado attribute.
		assertEquals(new String(certificado.getSerialNumber().toByteArray()), cfdi.getAttributeValue("NoCertificado"));
		// The embedded certificate must be byte-for-byte the test .cer file.
		assertTrue(Arrays.equals(certificado.getEncoded(), Files.readAllBytes(Paths.get("src/test/resources/csd/test.cer"))));
		// Stamping must also have queued at least one mail row under the folio.
		assertFalse(bd.getResultadosQuery("SELECT estatus FROM servicio.correosAEnviar WHERE clave = '" + folioDoc + "'")
				.getResultadosQuery().isEmpty());
		return cfdi;
	}

	/** Corre un ciclo del hilo "Timbrado" de Interfaz: se detiene en cuanto el comprobante entra a la bitacora */
	static void timbra(int comprobante, int esNomina) throws Exception {
		// No start() call appears here. The loop then waits at most 100 × 200 ms = 20 s for any
		// sat_logcfd row of the comprobante, and simply gives up after that, leaving the later
		// assertions to fail.
		Timbrado hilo = new Timbrado(new JTextArea(), 1, 1, carpeta.toString(), "TEST", esNomina);
		for (int i = 0; i < 100 && bd.getResultadosQuery("SELECT 1 FROM sat_logcfd WHERE comprobante = " + comprobante)
				.getResultadosQuery().isEmpty(); i++) {
			Thread.sleep(200);
		}
		// setBandera(0) is the stop signal, and join gives the thread up to 60 s to end before the
		// test reads its output.
		hilo.setBandera(0);
		hilo.join(60000);
	}

	@Test
	void timbrado_sinConexionLoDiceEnSuArea() throws Exception {
		// The connection-failure check lives in CancelacionTest and only needs a way to build the
		// process on a given text area.
		CancelacionTest.sinConexion(area -> new Timbrado(area, 1, 1, carpeta.toString(), "TEST", 0));
	}

	@Test
	void timbrado_facturaConDosConceptos() throws Exception {
		inserta(9601, "FC", "apr", "F09601001");
		// El PDF que ya existe se queda: el timbrado lo pide sin sobreescribir
		Path pdf = carpeta.resolve("cfdi/2024/03/01/PDF/CFDi_EKU9003173C9_FC_F09601001.pdf");
		// Created before timbra, so the file already exists when the thread produces the PDF with
		// this same name.
		Files.createDirectories(pdf.getParent());
		Files.write(pdf, "PDF previo".getBytes("UTF-8"));

		timbra(9601, 0);

		Element cfdi = revisaTimbrado(9601, "F09601001", "FC");
		assertEquals(2, cfdi.getChild("Conceptos", cfdi.getNamespace()).getChildren().size());
		// The content is unchanged, so the earlier PDF was not overwritten.
		assertEquals("PDF previo", new String(Files.readAllBytes(pdf), "UTF-8"));
	}

	@Test
	void timbrarNominaYTimbrado_reciboDeNominaYComplementoDePago() throws Exception {
		inserta(9602, "NM", "nom", "N09602001");
		bd.ejecutaSentencia("INSERT INTO metadatos_nomina VALUES (9602, 'NOMINA', 'PUE', '99')");
		// Version 1.2 complement: 5000 in gravado perceptions and 500 in deductions, all of it
		// withheld tax.
		bd.ejecutaSentencia("INSERT INTO sat_complementonomina (comprobante, nominanum, versionnom, tipoNomina, fechapago, fechainicialpago, "
				+ "fechafinalpago, numdiaspagados, curp, numempleado, tiporegimen, tipocontrato, sindicalizado, departamento, antiguedad, "
				+ "periodicidadpago, claveEntFed, totalsueldos, totalgravadopercepcion, totalexentopercepcion, TotalPercepciones, "
				+ "TotalDeducciones, deducSinRetenidos, impuestosRetenidos) VALUES (9602, 1, '1.2', 'O', '2024-03-01', '2024-02-16', "
				+ "'2024-02-29', '14', 'XEXX010101HNEXXXA4', '105', '02', '01', 'No', 'OPERACIONES', 'P52W', '04', 'SIN', '5000.00', "
				+ "'5000.00', '0.00', '5000.00', '500.00', '0.00', '500.00')");
		// One perception row (SUELDO 5000) and one deduction row (ISR 500), matching the totals
		// above.
		bd.ejecutaSentencia("INSERT INTO sat_percepciones_deducciones VALUES (9602, 'P', '001', '001', 'SUELDO', 5000, 0, 1, 0), "
				+ "(9602, 'D', '002', '101', 'ISR', 500, 0, 1, 0)");
		inserta(9603, "FC", "apr", "F09603001");
		// With a UUID and a SAT seal, 9603 counts as already stamped. The pending list leaves it
		// out, as ComprobantesDAOTest shows, and the payment can cite its UUID.
		bd.ejecutaSentencia("UPDATE comprobantes SET uuid = 'A1B2C3D4-0000-4000-8000-000000009603', sellosat = 'timbrado' WHERE comprobante = 9603");
		// Adds retentions of IVA 160 and ISR 150 on base 1500 next to the IVA and IEPS transfers
		// that inserta wrote.
		bd.ejecutaSentencia("INSERT INTO sat_cfdImpuestosAgrupados VALUES (9603, 'R', '002', 'Tasa', 0.106667, 160, 1500), (9603, 'R', '001', 'Tasa', 0.1, 150, 1500)");
		inserta(9604, "CB", "cob", "C09604001");
		bd.ejecutaSentencia("INSERT INTO metadatos_cob (comprobante, tipo_factura, pagos, formapago, usocfdi) VALUES (9604, 'COBRO', "
				+ "'F09603001', '03', 'CP01')");
		bd.ejecutaSentencia("INSERT INTO SAT_COMPLEMENTOPAGO (comprobante, pagoNum, versionNum, fechaPago, formaDePagoP, monedaP, tipoCambioP, "
				+ "monto, emis_recep) VALUES (9604, 1, '2.0', '2024-03-01T09:00:00', '03', 'MXN', '1', '1,820.00', 'E')");
		bd.ejecutaSentencia("INSERT INTO sat_complementoPagoTotales (comprobante, TOTALTRASLADOSBASEIVA16, TOTALTRASLADOSIMPUESTOIVA16, "
				+ "MONTOTOTALPAGOS) VALUES (9604, '1500.00', '240.00', '1820.00')");
		// Links the payment to 9603 by UUID and folio, paying the full 1820.00 in installment 1
		// and leaving 0.00 unpaid.
		bd.ejecutaSentencia("INSERT INTO SAT_doctosRelacionadosPagos (comprobante, pagoNum, doctoNum, idDocumento, folio, monedaDR, "
				+ "tipoCambioDR, metodoDePagoDR, numParcialidad, impSaldoAnt, impPagado, impSaldoInsoluto, emis_recep, empnum, serie) VALUES "
				+ "(9604, 1, 1, 'A1B2C3D4-0000-4000-8000-000000009603', 'F09603001', 'MXN', '1', 'PPD', '1', '1820.00', '1820.00', '0.00', 'E', 1, 'F')");

		// The receipt needs a thread with esNomina 1 and the payment one with 0. Each timbra call
		// starts and stops its own thread.
		timbra(9602, 1);
		timbra(9604, 0);

		Element nomina = revisaTimbrado(9602, "N09602001", "NM");
		assertEquals("1.2", nomina.getChild("Complemento", nomina.getNamespace()).getChild("Nomina", Namespace.getNamespace(
				"http://www.sat.gob.mx/nomina12")).getAttributeValue("Version"));
		Element pago = revisaTimbrado(9604, "C09604001", "CB");
		assertEquals("1820.00", pago.getChild("Complemento", pago.getNamespace()).getChild("Pagos", Namespace.getNamespace(
				"http://www.sat.gob.mx/Pagos20")).getChild("Totales", Namespace.getNamespace("http://www.sat.gob.mx/Pagos20"))
				.getAttributeValue("MontoTotalPagos"));
		// Cada impuesto del documento (retenciones antes que traslados) y su suma por impuesto en el ImpuestosP del pago
		String pagoXml = new XMLOutputter(Format.getCompactFormat()).outputString(pago.getChild("Complemento", pago.getNamespace()));
		// Pins the structure: within ImpuestosDR exactly two retentions come before two transfers,
		// and ImpuestosP lists retention 002 before 001 and transfer 002 before 003. The amounts
		// are fixed values as the payment code computes them.
		assertTrue(pagoXml.matches(".*<pago20:ImpuestosDR><pago20:RetencionesDR>(<pago20:RetencionDR [^>]*/>){2}</pago20:RetencionesDR>"
				+ "<pago20:TrasladosDR>(<pago20:TrasladoDR [^>]*/>){2}</pago20:TrasladosDR></pago20:ImpuestosDR></pago20:DoctoRelacionado>"
				+ "<pago20:ImpuestosP><pago20:RetencionesP><pago20:RetencionP ImpuestoP=\"002\" ImporteP=\"175.42\" /><pago20:RetencionP "
				+ "ImpuestoP=\"001\" ImporteP=\"165.45\" /></pago20:RetencionesP><pago20:TrasladosP><pago20:TrasladoP BaseP=\"1568.97\" "
				+ "ImpuestoP=\"002\" [^>]*/><pago20:TrasladoP BaseP=\"1685.19\" ImpuestoP=\"003\" [^>]*/></pago20:TrasladosP></pago20:ImpuestosP></pago20:Pago>.*"), pagoXml);
	}

	@Test
	void timbrado_elPacRechazaElComprobanteYSuXmlPasaAError() throws Exception {
		inserta(9605, "FC", "apr", "F09605001");
		// This issuer RFC differs from the CSD's, so the PAC rejects the seal with code 303.
		bd.ejecutaSentencia("UPDATE comprobantes SET rfcEmisor = 'AAA010101AAA' WHERE comprobante = 9605");

		timbra(9605, 0);

		String[] log = renglon("SELECT status, codigoError, textoError FROM sat_logcfd WHERE comprobante = 9605");
		assertArrayEquals(new String[] {"ERROR", "303", "Sello no corresponde a emisor"}, log);
		File base = new File(carpeta.toFile(), "cfdi/2024/03/01");
		// A rejected XML must not be left in ORIGINAL. It is kept only under ERROR, named with the
		// RFC that was sent.
		assertFalse(new File(base, "ORIGINAL/AAA010101AAA_FC_F09605001.xml").exists());
		assertTrue(new File(base, "ERROR/AAA010101AAA_FC_F09605001.xml").isFile());
		// No UUID is stored for a rejected comprobante.
		assertNull(renglon("SELECT uuid FROM comprobantes WHERE comprobante = 9605")[0]);
	}
}
