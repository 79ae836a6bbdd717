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

import siti.conexion.BDUtil;
import siti.conexion.LeeConexion;
import siti.sinco.cfdi.tools.ArchivoZip;
import siti.sinco.cfdi.tools.ManejadorArchivos;

class HerramientasTest {

	@TempDir
	File salida;

	@Test
	void testPDFGeneraElPdfDeUnComprobanteTimbradoYGuardaSuRuta() throws Exception {
		BDUtil bdUtil = ComprobantePrueba.configura(salida);
		ComprobantePrueba.inserta(bdUtil, 9611, true);
		LeeConexion.path = new File("").getAbsolutePath();

		new testPDF(1, 9611, LeeConexion.path, "@", bdUtil, 0, "TEST", "FC", 0, 0, null);

		File pdf = new File(salida, "xml/2024/03/01/PDF/CFDi_EKU9003173C9_FC_9611.pdf");
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
		assertTrue(texto.contains(ComprobantePrueba.UUID + "000000009611"), texto);
		assertTrue(texto.contains("Servicio de muellaje"), texto);
		assertEquals(pdf.getPath(), bdUtil.getResultadosQuery("SELECT rutaPDF FROM cfd_emision WHERE idfactura = '9611'").getRenglon(0)[0]);
		bdUtil.cerrarConexion();
	}

	@Test
	void createxmlEscribeElXmlParaTimbrarDelComprobante() throws Exception {
		BDUtil bdUtil = ComprobantePrueba.configura(salida);
		ComprobantePrueba.inserta(bdUtil, 9612, false);
		bdUtil.cerrarConexion();

		createxml.main(new String[] {"1", new File("").getAbsolutePath(), "@", "1", "TEST", "FC", "0", "0", "9612"});

		File xml = new File(salida, "timbre/nuevo4.29612_URE180429TM6_20240301apr.xml");
		Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
		assertEquals("cfdi:Comprobante", raiz.getTagName());
		assertEquals("9612", raiz.getAttribute("Folio"));
		assertEquals("1160.00", raiz.getAttribute("Total"));
		assertEquals("EKU9003173C9", ((Element) raiz.getElementsByTagName("cfdi:Emisor").item(0)).getAttribute("Rfc"));
		Element concepto = (Element) raiz.getElementsByTagName("cfdi:Concepto").item(0);
		assertEquals("Servicio de muellaje", concepto.getAttribute("Descripcion"));
		assertEquals("160", ((Element) concepto.getElementsByTagName("cfdi:Traslado").item(0)).getAttribute("Importe"));
	}

	@Test
	void cambiarNombresRenombraLosXmlDeCobrosEnCfdiEInterpretado() throws Exception {
		File cfdi = new File(salida, "2024/CFDI");
		File interpretado = new File(salida, "2024/INTERPRETADO");
		cfdi.mkdirs();
		interpretado.mkdirs();
		for (File archivo : new File[] {new File(cfdi, "CFDi_A1cob.xml"), new File(interpretado, "INT_A1cob.xml"),
				new File(interpretado, "INT_A2apr.xml"), new File(cfdi, "A1cob.txt")}) {
			Files.write(archivo.toPath(), "<x/>".getBytes("UTF-8"));
		}

		CambiarNombres.main(new String[] {salida.getPath()});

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

		int enElDirectorio = new File("").getAbsoluteFile().list().length;

		ManejadorArchivos.eliminarCarpetas(basura.getPath());

		assertEquals(0, basura.list().length);
		assertEquals(enElDirectorio, new File("").getAbsoluteFile().list().length); // nada se fue al directorio de trabajo
	}

	@Test
	void renombrarArchivoSobreUnoQueYaExisteNoLoPisaYLoDice() throws Exception {
		File a = new File(salida, "a.txt"), b = new File(salida, "b.txt");
		Files.write(a.toPath(), "a".getBytes());
		Files.write(b.toPath(), "b".getBytes());

		assertFalse(ManejadorArchivos.renombrarArchivo(a.getPath(), "b"));
		assertEquals("b", new String(Files.readAllBytes(b.toPath())));
	}

	@Test
	void carpetaZipDeUnaCarpetaQueNoExisteAvisaDelError() {
		assertThrows(Exception.class, () -> new ArchivoZip().carpetaZip(new File(salida, "c.zip").getPath(), new File(salida, "no").getPath()));
	}
}
