/*
 * Sets up the test database so the CFDI tools can run against one known invoice. configura
 * rebuilds configuration row 1 through CorreoPrueba, adds the test CSD and PAC user, and points
 * the XML, stamp and error output folders under a folder the caller gives. inserta then writes one
 * invoice with a single taxed line into every table the tools read. configura has to run before
 * inserta, because inserta relies on that configuration row. Callers keep the returned BDUtil and
 * close it themselves.
 */
package siti.sinco.cfdi.test;

import java.io.File;

import siti.conexion.BDUtil;
import siti.sinco.cfdi.tools.CorreoPrueba;

// Renglon de configuracion 1 con el CSD de prueba, el PAC de prueba y carpetas de salida, y una factura (subtipo apr) con un concepto
public class ComprobantePrueba {

	/**
	 * A stamped invoice's UUID is this prefix plus the invoice number padded with zeros to 12
	 * digits, so a test can predict the UUID printed on a PDF.
	 */
	public static final String UUID = "AAAAAAAA-BBBB-CCCC-DDDD-";

	public static BDUtil configura(File salida) throws Exception {
		// CorreoPrueba.configura deletes and reinserts row 1, which wipes anything set on it
		// before, so the CSD and path updates have to come after it.
		BDUtil bdUtil = CorreoPrueba.configura();
		CorreoPrueba.configuraCsd(bdUtil, "usuarioPac", "clavePac");
		// The absolute path sends output into the given folder whatever the working directory is;
		// only the PDF path stays relative.
		String ruta = salida.getAbsolutePath();
		bdUtil.ejecutaSentencia("UPDATE sat_configuracion SET noCertificado = '30001000000400002434', rutaSalidaXml = '" + ruta
				+ "/xml', rutaSalidaTimbre = '" + ruta + "/timbre', rutaSalidaError = '" + ruta + "/error', rutaSalidaPdf = 'target/pdf' WHERE empnum = 1");
		return bdUtil;
	}

	// Factura del 1 de marzo de 2024; timbrada trae su TimbreFiscalDigital y su renglon en cfd_emision
	public static void inserta(BDUtil bdUtil, int comprobante, boolean timbrado) throws Exception {
		// Clearing every dependent table first lets a test reuse the same invoice number on every
		// run without duplicate-key failures.
		for (String tabla : new String[] {"comprobantes", "sat_cfdConceptos", "sat_cfdImpuestos", "sat_cfdImpuestosAgrupados", "metadatos_aprovechamiento", "sat_logcfd"}) {
			bdUtil.ejecutaSentencia("DELETE FROM " + tabla + " WHERE comprobante = " + comprobante);
		}
		// cfd_emision keys the invoice as text in idfactura, so it is deleted by that column
		// instead of by comprobante.
		bdUtil.ejecutaSentencia("DELETE FROM cfd_emision WHERE idfactura = '" + comprobante + "'");
		// For invoice 9611 this gives the quoted prefix plus "000000009611". An unstamped invoice
		// stores NULL here and in every stamp column below.
		String uuid = timbrado ? "'" + UUID + String.format("%012d", comprobante) + "'" : "NULL";
		bdUtil.ejecutaSentencia("INSERT INTO comprobantes (comprobante, empNum, sucClave, tipoDoc, folioDoc, subtipodoc, version, serie, folio, "
				+ "fecha, formaDePago, subTotal, moneda, tipoDeComprobante, metodoDePago, lugarExpedicion, rfcEmisor, nombreEmisor, claveRegimen, "
				+ "rfcReceptor, nombreReceptor, claveSatUsoCFDI, total, totalImpuestosTrasladados, status, codigoPostalReceptor, "
				+ "claveRegimenReceptor, municipioEmisor, estadoEmisor, regimen, versiontfd, uuid, fechatimbrado, noCertificadoSAT, sello, sellosat, "
				+ "rfcProvCertif, emailReceptor) VALUES (" + comprobante + ", 1, 'API', 'FC', '" + comprobante + "', 'apr', '4.0', 'A', " + comprobante
				+ ", '2024-03-01T10:00:00', '03', '1000.00', 'MXN', 'I', 'PUE', '82000', 'EKU9003173C9', 'ESCUELA KEMPER URGATE', '601', "
				+ "'URE180429TM6', 'UNIVERSIDAD ROBOTICA', 'G03', '1160.00', '160.00', 1, '65000', '601', 'MAZATLAN', 'SINALOA', 'GENERAL DE LEY', "
				+ (timbrado ? "'1.1', " + uuid + ", '2024-03-01T10:05:00', '00001000000500000002', 'selloCFD==', 'selloSAT==', 'SAT970701NN3'"
						: "NULL, NULL, NULL, NULL, NULL, NULL, NULL") + ", 'cliente@correo.example')");
		// Single line: quantity 1 at 1000, transferred tax at rate 0.16 giving 160. With the
		// subtotal of 1000 this matches the header total of 1160.
		bdUtil.ejecutaSentencia("INSERT INTO sat_cfdConceptos VALUES (" + comprobante
				+ ", 1, '78101800', 'MUE-01', 1, 'E48', 'SERVICIO', 'Servicio de muellaje', 1000, 1000, 0, 1000, 'Tasa', '002', 0.16, 160)");
		bdUtil.ejecutaSentencia("INSERT INTO sat_cfdImpuestos VALUES (" + comprobante + ", 1, 1, 'T', 1000, '002', 'Tasa', 0.16, 160)");
		bdUtil.ejecutaSentencia("INSERT INTO sat_cfdImpuestosAgrupados VALUES (" + comprobante + ", 'T', '002', 'Tasa', 0.16, 160, 1000)");
		bdUtil.ejecutaSentencia("INSERT INTO metadatos_aprovechamiento (COMPROBANTE, NOCOPIAS, METODOPAGO, FORMAPAGO, USOCFDI) VALUES ("
				+ comprobante + ", 1, 'PUE', '03', 'G03')");
		// Only stamped invoices get a cfd_emision row, which the PDF and cancellation tests read
		// back or join on.
		if (timbrado) {
			bdUtil.ejecutaSentencia("INSERT INTO cfd_emision (IDFACTURA, SERIE, FOLIO, RFCEMISOR, RFCRECEPTOR, TOTAL, FECHA_EMISION, TIPODOCUMENTO, UUID) "
					+ "VALUES ('" + comprobante + "', 'A', '" + comprobante + "', 'EKU9003173C9', 'URE180429TM6', 1160, DATE '2024-03-01', 'FC', " + uuid + ")");
		}
	}
}
