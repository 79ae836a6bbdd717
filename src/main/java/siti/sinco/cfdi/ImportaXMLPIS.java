package siti.sinco.cfdi;

import java.io.File;

import siti.conexion.BDUtil;

/********************************************************************************
 * Importa un XML timbrado por la interfaz PIS a la factura indicada (serie y
 * numero); sin numero de factura se usa el Folio del XML.
 * 
 */
public class ImportaXMLPIS {

	/**
	 * Regresa el numero de comprobante (Folio) del XML importado
	 */
	public static int leerArchivoXML(BDUtil bdUtil, String ruta, String serie, String numFactura) throws Exception {
		System.out.println("Importando " + ruta + " a la factura " + serie + numFactura);
		return Integer.parseInt(ImportaXML.leerArchivo(bdUtil, new File(ruta), numFactura, "FC"));
	}
}
