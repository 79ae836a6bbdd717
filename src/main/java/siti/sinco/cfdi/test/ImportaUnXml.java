/*
 * Imports one XML file into the database. main takes route, invoice number and series from args.
 * importaXML opens a BDUtil connection, passes them to ImportaXMLPIS.leerArchivoXML and prints the
 * comprobante number it returns.
 */
package siti.sinco.cfdi.test;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import siti.conexion.BDUtil;
import siti.conexion.LeeConexion;
import siti.sinco.cfdi.ImportaXMLPIS;

public class ImportaUnXml {

	private String ruta="";
	private String serie="";
	private String numFactura="";
	
	public ImportaUnXml(String ruta, String numFactura, String serie)
	{
		this.ruta    	=ruta;
		this.serie    	=serie;
		this.numFactura =numFactura;
	}	
	
	public static void main(String[] args) throws ParserConfigurationException, SAXException {
		
		ImportaUnXml importaUnXml=new ImportaUnXml(args[0], args[1], args[2]);
		importaUnXml.importaXML();
	}
	
	public  void importaXML() {
		
		int vComprobante=0;
		
		LeeConexion.path="C:\\SITI\\APIMAZ\\CFDI";
		BDUtil bdUtil = new BDUtil();	

		try {
			bdUtil.setConexion();
			System.out.println("Se establecio conexion");
		} catch (Exception bde) {
		}		
		
		try {
			// Arguments go in the order route, series, number, unlike the constructor's route,
			// number, series. If the call throws, only the exception text is printed.
			vComprobante = ImportaXMLPIS.leerArchivoXML(bdUtil, this.ruta, this.serie, this.numFactura);		
			System.out.println("NUMERO DE COMPROBANTE: "+vComprobante+" ruta:"+this.ruta);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		
	}
	
}
