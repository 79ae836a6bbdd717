/*
 * Imports XML files from a folder into the database. main passes route, mode, levels and type from
 * args in that order. importaXML opens a BDUtil connection, calls ImportaXML.leerCarpeta with all
 * four, then closes the connection.
 */
package siti.sinco.cfdi.test;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import siti.conexion.BDUtil;
import siti.conexion.LeeConexion;
import siti.sinco.cfdi.ImportaXML;

public class ImportaCarpetaXml {

	private String ruta="";
	private String modo="";
	private String niveles="";
	private String tipo="";
	
	public ImportaCarpetaXml(String ruta, String modo, String niveles, String tipo)
	{
		this.ruta    =ruta;
		this.modo    =modo;
		this.niveles =niveles;
		this.tipo	 =tipo;
	}	
	
	public static void main(String[] args) throws ParserConfigurationException, SAXException {
		
		ImportaCarpetaXml importa=new ImportaCarpetaXml(args[0], args[1], args[2], args[3]);
		importa.importaXML();
	}
	
	public  void importaXML() {
		LeeConexion.path="C:\\SITI\\APIMAZ\\CFDI";
		BDUtil bdUtil = new BDUtil();	
		// Parsed before any try, so a non-numeric levels value throws NumberFormatException out of
		// importaXML.
		int niveles=Integer.parseInt(this.niveles);		

		try {
			bdUtil.setConexion();
			System.out.println("Se establecio conexion");
		} catch (Exception bde) {
		}		
		
		try {
			ImportaXML.leerCarpeta(bdUtil, this.ruta, this.modo, niveles, this.tipo);
			// Closed and nulled only when leerCarpeta returns normally; if it throws, the error is
			// printed and the connection is left open.
			if (bdUtil.connection != null){
				bdUtil.connection.close();
				bdUtil.connection = null;
			}			

		} catch (Exception e) {
			System.out.println("Error en ImportaCarpetaXml: "+e.toString());
		}
		
	}
	
}
