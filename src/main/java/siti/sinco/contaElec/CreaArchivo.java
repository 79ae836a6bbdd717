/*
 * Writes a JDOM element tree to an .xml file under the given folder, creating the folder if
 * missing, using pretty-printed UTF-8 output with normalized text.
 */
package siti.sinco.contaElec;

import java.io.File;
import java.io.FileOutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import siti.sinco.contaElec.dto.CabeceraDTO;

public class CreaArchivo {

	public void creaXml(String ruta, Element elementoRaiz, CabeceraDTO dto, String tipo, String pNombreArchivo) {

		System.out.println("Creando xml");

		// The name is split on a literal dot and only the part before the first dot is kept, so
		// "poliza.2024.txt" becomes "poliza.xml".
		String[] vNombreAux = pNombreArchivo.split("\\.");
		String rutaCompleta = ruta;
		String nombreArchivoXML = "";

		nombreArchivoXML = rutaCompleta + File.separator + vNombreAux[0] + ".xml";
		System.out.println("rutacompleta:" + rutaCompleta);
		System.out.println("nombreArchivoXML:" + nombreArchivoXML);
		File carpetas = new File(rutaCompleta);

		if (!carpetas.exists()) {
			carpetas.mkdirs();
		}

		// Creación del documento a partir del elemento raiz
		Document doc = new Document(elementoRaiz);

		// Xml con codificación UTF-8

		Format format;

		try {
			format = Format.getPrettyFormat();
			format.setEncoding("utf-8");
			format.setTextMode(Format.TextMode.NORMALIZE);
			XMLOutputter out = new XMLOutputter(format);
			FileOutputStream file = new FileOutputStream(nombreArchivoXML);
			// Three fixed bytes are written to the stream before the document itself.
			file.write(239);
			file.write(187);
			file.write(191);
			out.output(doc, file);
			file.flush();
			file.close();
			System.out.println("\nSe creo el XML: " + nombreArchivoXML);
		} catch (Exception e) {
			// Failures are only printed, so the caller cannot tell whether the file was written.
			System.out.println("\nNo se creo el XML: " + e.getMessage());
		}

	}

}
