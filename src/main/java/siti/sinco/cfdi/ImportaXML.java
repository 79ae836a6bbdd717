package siti.sinco.cfdi;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import siti.conexion.BDUtil;
import siti.excepciones.RegistraLOG;
import siti.sinco.cfdi.dao.CargaXmlDAO;

/********************************************************************************
 * Importa los XML timbrados de una carpeta: guarda el UUID y los importes de
 * cada CFDI y actualiza la fecha de su factura (empresa 1, sucursal API).
 * 
 */
public class ImportaXML {

	/**
	 * Every imported CFDI is stored under this empresa and sucursal.
	 */
	private static final int EMPRESA = 1;
	private static final String SUCURSAL = "API";

	/**
	 * @param ruta    carpeta con los XML
	 * @param modo    TEST o PROD
	 * @param niveles niveles de carpetas a revisar, 1 es solo la carpeta indicada
	 * @param tipo    tipo de documento: FC, NC o CB
	 */
	public static void leerCarpeta(BDUtil bdUtil, String ruta, String modo, int niveles, String tipo) throws Exception {
		// listFiles returns null when the path does not exist, is not a directory or cannot be
		// read.
		File[] archivos = new File(ruta).listFiles();
		if (archivos == null) {
			System.out.println("No existe la carpeta: " + ruta);
			return;
		}
		for (File archivo : archivos) {
			if (archivo.isDirectory()) {
				// With niveles 2, the folder and its direct subfolders are read. With 1 or less,
				// subfolders are skipped.
				if (niveles > 1) {
					leerCarpeta(bdUtil, archivo.getPath(), modo, niveles - 1, tipo);
				}
			} else if (archivo.getName().toLowerCase().endsWith(".xml")) {
				// Un XML que no se puede leer (sin Receptor o sin TimbreFiscalDigital) no detiene los demas
				try {
					// A null folio makes each file use the Folio written in its own XML.
					leerArchivo(bdUtil, archivo, null, tipo);
				} catch (Exception e) {
					RegistraLOG.registrarLog(ImportaXML.class.getName(), "leerCarpeta", archivo.getPath() + " " + e, "ERROR JAVA");
				}
			}
		}
	}

	/**
	 * Guarda los datos del CFDI para el folio indicado, o para el Folio del XML si es nulo.
	 * Regresa el Folio del XML.
	 */
	public static String leerArchivo(BDUtil bdUtil, File archivo, String folio, String tipo) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// A file with a DOCTYPE declaration fails to parse, and leerCarpeta logs it.
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(archivo);
		Element comprobante = doc.getDocumentElement();
		// A missing Receptor or TimbreFiscalDigital gives null here, and the getAttribute calls
		// below then throw.
		Element receptor = (Element) doc.getElementsByTagName("cfdi:Receptor").item(0);
		Element timbre = (Element) doc.getElementsByTagName("tfd:TimbreFiscalDigital").item(0);
		// Stays "0" when the root has no direct cfdi:Impuestos child. Impuestos inside conceptos
		// are not direct children, so they are ignored; if several direct ones exist, the last one
		// wins.
		String impuestos = "0";
		for (int i = 0; i < comprobante.getChildNodes().getLength(); i++) {
			if (comprobante.getChildNodes().item(i).getNodeName().equals("cfdi:Impuestos")) {
				impuestos = ((Element) comprobante.getChildNodes().item(i)).getAttribute("TotalImpuestosTrasladados");
			}
		}
		String folioXml = comprobante.getAttribute("Folio");
		// An empty folio is treated like null.
		if (folio == null || folio.equals("")) {
			folio = folioXml;
		}
		String fecha = comprobante.getAttribute("Fecha");
		CargaXmlDAO cargaXmlDAO = new CargaXmlDAO();
		String error = cargaXmlDAO.insertaDatosCfdi(bdUtil, EMPRESA, SUCURSAL, folio, archivo.getParent(), archivo.getName(),
				receptor.getAttribute("Rfc"), timbre.getAttribute("UUID"), comprobante.getAttribute("SubTotal"), impuestos,
				comprobante.getAttribute("Total"), fecha, timbre.getAttribute("FechaTimbrado"), tipo);
		// The invoice date is updated only when the insert reported no error.
		if (error == null || error.equals("")) {
			// For a Fecha of the form YYYY-MM-DDThh:mm:ss, the first 10 characters are YYYY-MM-DD.
			// A Fecha shorter than 10 characters, including a missing one, throws.
			error = cargaXmlDAO.actualizaFechafactura(bdUtil, folio, fecha.substring(0, 10), fecha);
		}
		if (error != null && !error.equals("")) {
			RegistraLOG.registrarLog(ImportaXML.class.getName(), "leerArchivo", archivo.getPath() + " " + error, "ERROR ORA");
		}
		System.out.println(archivo.getName() + " folio " + folio + " " + (error == null ? "" : error));
		// Returns the Folio from the XML even when the data was saved under a different folio.
		return folioXml;
	}
}
