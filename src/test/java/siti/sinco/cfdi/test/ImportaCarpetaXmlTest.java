/*
 * Tests importing stamped XML files into cfdi_uuid and vtfacturas. Each test first creates a bare
 * vtfacturas row with factura and writes a minimal stamped XML with a random UUID with xml. It
 * then runs the tool and reads back the folio, total, document type and invoice timestamp with
 * importado.
 */
package siti.sinco.cfdi.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import siti.conexion.BDUtil;
import siti.sinco.cfdi.dao.CargaXmlDAO;
import siti.sinco.cfdi.tools.ImportaFacturaProvTest;

// Importacion de XML timbrados (ImportaCarpetaXml, ImportaUnXml) a cfdi_uuid y vtfacturas en la base de prueba
class ImportaCarpetaXmlTest {

	@TempDir
	Path dir;

	/** Escribe un CFDI timbrado con el folio dado y regresa su UUID; deja la factura en vtfacturas sin fechas */
	static String xml(Path carpeta, int folio) throws Exception {
		// Random and upper-cased, so each run looks up only the rows it created.
		String uuid = UUID.randomUUID().toString().toUpperCase();
		Files.createDirectories(carpeta);
		// The file is named after the folio, as in 9101.xml. It holds the fields the importer
		// reads: folio, date, totals, receiver RFC and the stamp's UUID.
		Files.write(carpeta.resolve(folio + ".xml"), ("<cfdi:Comprobante xmlns:cfdi=\"http://www.sat.gob.mx/cfd/4\" Folio=\"" + folio
				+ "\" Fecha=\"2024-05-06T10:20:30\" SubTotal=\"100.00\" Total=\"116.00\"><cfdi:Receptor Rfc=\"XAXX010101000\"/>"
				+ "<cfdi:Impuestos TotalImpuestosTrasladados=\"16.00\"/><cfdi:Complemento><tfd:TimbreFiscalDigital"
				+ " xmlns:tfd=\"http://www.sat.gob.mx/TimbreFiscalDigital\" UUID=\"" + uuid + "\" FechaTimbrado=\"2024-05-06T10:21:00\"/>"
				+ "</cfdi:Complemento></cfdi:Comprobante>").getBytes(StandardCharsets.UTF_8));
		return uuid;
	}

	static void factura(int folio) throws Exception {
		BDUtil bdUtil = new BDUtil();
		bdUtil.setConexion();
		// Delete then insert leaves a row with only company, branch and number, with no fecha_cfdi
		// yet, so the date in importado proves the import filled it.
		bdUtil.ejecutaSentencia("DELETE FROM vtfacturas WHERE factura = " + folio);
		bdUtil.ejecutaSentencia("INSERT INTO vtfacturas (empresa, sucursal, factura) VALUES (1, 'API', " + folio + ")");
		bdUtil.cerrarConexion();
	}

	/** folio|total|tipo de cfdi_uuid y fecha_cfdi de la factura, o null si el UUID no se importo */
	static String importado(String uuid) throws Exception {
		// The LEFT JOIN keeps the cfdi_uuid values even when no matching invoice row exists. The
		// result has the form folio|total|type|timestamp.
		return ImportaFacturaProvTest.consulta("SELECT u.folio || '|' || u.total || '|' || u.tipoDocumento || '|' || "
				+ "TO_CHAR(f.fecha_cfdi, 'YYYY-MM-DD HH24:MI') FROM cfdi_uuid u LEFT JOIN vtfacturas f ON f.factura = u.folio WHERE u.uuid = ?", uuid);
	}

	@Test
	void importaLaCarpetaHastaLosNivelesIndicados() throws Exception {
		for (int folio = 9101; folio <= 9103; folio++) {
			factura(folio);
		}
		// Files sit at depths 0, 1 and 2 under dir.
		String uno = xml(dir, 9101), dos = xml(dir.resolve("sub"), 9102), tres = xml(dir.resolve("sub/sub"), 9103);

		// A level count of 2 imports the top folder and one subfolder down, so the file two levels
		// deep is not imported.
		ImportaCarpetaXml.main(new String[] {dir.toString(), "TEST", "2", "FC"});

		assertEquals("9101|116.00|FC|2024-05-06 10:20", importado(uno));
		assertEquals("9102|116.00|FC|2024-05-06 10:20", importado(dos));
		assertNull(importado(tres));
	}

	@Test
	void unXmlSeImportaALaFacturaIndicada() throws Exception {
		factura(9105);
		String uuid = xml(dir, 9104);

		// The second argument overrides the folio in the file: the XML says 9104 but the import is
		// stored under 9105.
		ImportaUnXml.main(new String[] {dir.resolve("9104.xml").toString(), "9105", "A"});

		assertEquals("9105|116.00|FC|2024-05-06 10:20", importado(uuid));
	}

	@Test
	void loQueLaBaseNoGuardaRegresaSuError() throws Exception {
		BDUtil bdUtil = new BDUtil();
		bdUtil.setConexion();
		// A non-empty return is how the DAO reports that the database did not save the change.
		assertNotEquals("", new CargaXmlDAO().actualizaFechafactura(bdUtil, "A-9106", "2024-05-06", "2024-05-06T10:20:30"));
		// Closing the raw connection makes the next insert fail, and the DAO must return the error
		// text instead of an empty string.
		bdUtil.connection.close();
		assertNotEquals("", new CargaXmlDAO().insertaDatosCfdi(bdUtil, 1, "API", "9106", dir.toString(), "9106.xml", "XAXX010101000",
				UUID.randomUUID().toString(), "100.00", "16.00", "116.00", "2024-05-06T10:20:30", "2024-05-06T10:21:00", "FC"));
	}
}
