package siti.sinco.cfdi.test;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Clase temprano ejemplo de cómo leer un XML
 * importante para leer nodos
 */
public class lectorXML 
{
	/**
	 * Test entry that prints the ValorUnitario of each concept in one fixed file.
	 */
	public static void main(String[] args) 
	{
		leeXML( "C:/SITI/Incidencias/221109_recepcionFacturas/3683.xml", "cfdi:Concepto" );
	}
	
	/**
	 * Retorna el XML normalizado
	 * @param pRutaFactura ruta del xml/factura
	 * @return documento o null si es que no lo encontró
	 */
	public static Document facturaNormalizada( String pRutaFactura )
	{
		Document vFactura;
		
		vFactura = null;
		
		try
		{
			File vFFactura;
			DocumentBuilderFactory dbf;
			DocumentBuilder db;
			
			vFFactura = new File( pRutaFactura );
			dbf = DocumentBuilderFactory.newInstance();
			//No se permiten DTD para evitar entidades externas
			dbf.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
			db = dbf.newDocumentBuilder();
			vFactura = db.parse( vFFactura );
			vFactura.getDocumentElement().normalize();
		}
		catch ( Exception e ) 
		{
			System.out.println( "|---Error:No se pudo normalizar la FACTURA: \n\t" + pRutaFactura +"\n\terror: " + e.toString() );
		}
		
		// Returns null on any read or parse failure, after printing the path and error.
		return vFactura;
	}
	
	
	
	/**
	 * Lee el archivo xml y recibe el nombre del nodo a leer
	 * @param pRutaXML
	 */
	public static void leeXML( String pRutaXML, String pNodo )
	{
		//Atributo
		Double vValorUnitario;
		Document vFactura;
		NodeList vLista;
		Element vNodoHijo;
		String[] vRutaSeparada;
		
		pRutaXML.replace( "\\", "/" );
		vRutaSeparada = pRutaXML.split( "/" );
		
		vFactura = facturaNormalizada( pRutaXML );
		
		// The factory is not namespace-aware, so the prefixed name is matched literally.
		vLista = vFactura.getElementsByTagName( pNodo );
		
		final int TAMANO = vLista.getLength();
		
		for (int i = 0; i < TAMANO; i++ ) 
		{
			vNodoHijo = (Element) vLista.item( i );
			// A missing attribute gives an empty string, so parseDouble throws and stops the loop.
			vValorUnitario = Double.parseDouble( vNodoHijo.getAttribute( "ValorUnitario" ) );
			System.out.println( vValorUnitario );
		}
		
		System.out.println( vLista.getLength() );
		
		return;
	}

}
