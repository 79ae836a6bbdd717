/*
 * Runs generaXMLs_contaElec.main on text files written to a temporary folder and reads back the
 * XML it produces. The arguments are the output folder, the input file, the RFC, the version, the
 * year and the month. The input name picks the output: balanza_BN and balanza_BC read fixed-width
 * balance lines, and catalogo reads comma-separated accounts. The helper genera checks the root
 * attributes that every output shares.
 */
package siti.sinco.contaElec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GeneraXMLsContaElecTest {

	@TempDir
	Path dir;

	/** Renglon de ancho fijo como el reporte de balanza: cuenta 19, descripcion, saldos de 21/19/19 */
	private static String renglon(String cta, String desc, String ini, String debe, String haber, String fin) {
		// The account takes 20 columns and the description 20, so the initial balance,
		// right-aligned in 21, ends at column 61.
		return String.format("%-20s%-20s%21s%19s%19s%19s", cta, desc, ini, debe, haber, fin);
	}

	/**
	 * The input is written in the default charset, and the XML is read from the xml subfolder
	 * under the input's name with .xml.
	 */
	private Element genera(String nombre, List<String> lineas) throws Exception {
		Path txt = dir.resolve(nombre + ".txt");
		Files.write(txt, lineas, Charset.defaultCharset());
		Path destino = dir.resolve("xml");
		generaXMLs_contaElec.main(new String[] { destino.toString(), txt.toString(), "AAA010101AAA", "1.3", "2026", "11" });
		File xml = destino.resolve(nombre + ".xml").toFile();
		Document doc = new SAXBuilder().build(xml);
		Element raiz = doc.getRootElement();
		assertEquals("1.3", raiz.getAttributeValue("Version"));
		assertEquals("AAA010101AAA", raiz.getAttributeValue("RFC"));
		assertEquals("11", raiz.getAttributeValue("Mes"));
		assertEquals("2026", raiz.getAttributeValue("Anio"));
		return raiz;
	}

	@Test
	void balanzaNormalYComplementaria() throws Exception {
		String encabezado = String.format("%-40s%-80s", "Cuenta   Descripción", "Saldos Iniciales  Debe  Haber");
		// Three heading lines come before the data, and only the two account rows become Ctas.
		List<String> lineas = Arrays.asList(encabezado,
				String.format("%-60s%-60s", "Ejercicio: 2026", "Fecha: 05/12/2026"),
				String.format("%120s", "").replace(' ', '-'),
				renglon("1000-001", "Caja", "1,500.00", "200.00", "50.00", "1,650.00"),
				renglon("2000-001", "Proveedores", "-300.00", "0.00", "100.00", "-400.00"));

		Element raiz = genera("balanza_BN", lineas);
		assertEquals("Balanza", raiz.getName());
		assertEquals("N", raiz.getAttributeValue("TipoEnvio"));
		assertEquals(null, raiz.getAttributeValue("FechaModBal"));
		// Ctas is looked up in the root's own namespace; a plain name lookup would miss it.
		List<?> ctas = raiz.getChildren("Ctas", raiz.getNamespace());
		assertEquals(2, ctas.size());
		Element caja = (Element) ctas.get(0);
		// In a balance the dash is dropped from the account, and the thousands comma is dropped
		// from amounts, so 1,500.00 becomes 1500.00.
		assertEquals("1000001", caja.getAttributeValue("NumCta"));
		assertEquals("1500.00", caja.getAttributeValue("SaldoIni"));
		assertEquals("200.00", caja.getAttributeValue("Debe"));
		assertEquals("50.00", caja.getAttributeValue("Haber"));
		assertEquals("1650.00", caja.getAttributeValue("SaldoFin"));
		Element proveedores = (Element) ctas.get(1);
		assertEquals("-300.00", proveedores.getAttributeValue("SaldoIni"));
		assertEquals("-400.00", proveedores.getAttributeValue("SaldoFin"));

		// The same lines under a BC name give a complementary send. FechaModBal comes from "Fecha:
		// 05/12/2026" read as day/month/year, so it becomes 2026-12-05.
		Element complementaria = genera("balanza_BC", lineas);
		assertEquals("C", complementaria.getAttributeValue("TipoEnvio"));
		assertEquals("2026-12-05", complementaria.getAttributeValue("FechaModBal"));
	}

	@Test
	void catalogoDeCuentas() throws Exception {
		// The first line is a header, and the quoted description contains a comma.
		Element raiz = genera("catalogo", Arrays.asList(
				"Codigo agrupador,Numero de cuenta,Descripcion,Subcuenta de,Nivel,contanaturaleza",
				"101,1000,Caja,,1,D",
				"101.01,1000-001,\"Caja, chica\",1000,2,D"));
		assertEquals("Catalogo", raiz.getName());
		List<?> ctas = raiz.getChildren("Ctas", raiz.getNamespace());
		assertEquals(2, ctas.size());
		Element caja = (Element) ctas.get(0);
		assertEquals("101", caja.getAttributeValue("CodAgrup"));
		// An empty "Subcuenta de" field leaves the attribute out entirely.
		assertEquals(null, caja.getAttributeValue("SubCtaDe"));
		Element chica = (Element) ctas.get(1);
		assertEquals("1000-001", chica.getAttributeValue("NumCta"));
		// The comma inside the quotes is removed, not kept.
		assertEquals("Caja chica", chica.getAttributeValue("Desc"));
		assertEquals("1000", chica.getAttributeValue("SubCtaDe"));
		assertEquals("2", chica.getAttributeValue("Nivel"));
		assertEquals("D", chica.getAttributeValue("Natur"));
	}

	@Test
	void catalogoConUnNivelNoNumericoFallaSinEscribirElXml() throws Exception {
		Path txt = dir.resolve("catalogo.txt");
		// There is no header here, and the second row has the non-numeric level "uno".
		Files.write(txt, Arrays.asList("101,1000,Caja,,1,D", "102,2000,Bancos,,uno,D"), Charset.defaultCharset());
		assertThrows(RuntimeException.class, () -> generaXMLs_contaElec.main(
				new String[] { dir.resolve("xml").toString(), txt.toString(), "AAA010101AAA", "1.3", "2026", "11" }));
		// A failing row leaves no catalogo.xml behind.
		assertFalse(dir.resolve("xml/catalogo.xml").toFile().exists());
	}
}
