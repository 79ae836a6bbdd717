/*
 * Reads values out of a cancellation response given as an XML string: one method returns the text
 * of a named element inside Folios elements, and the other returns the Fecha attribute of the
 * first Acuse element. Both parse the string into a DOM through a factory first passed to
 * deshabilitaEntidadesExternas, which must run before newDocumentBuilder for its settings to
 * apply.
 */
package siti.monitoring;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LecturaPAC {
	
	public static void main(String args[]) throws SAXException, IOException, ParserConfigurationException {
	}

	/**
	 * Returns the text of the first pNodo element inside each Folios element, keeping only the
	 * last Folios's result. With two Folios where only the first contains pNodo, the result is
	 * null; it is also null when there is no Folios element.
	 */
	public String leyendoRespuestaCancelacion(String pRespuesta, String pNodo) throws SAXException, IOException, ParserConfigurationException {
		
		String vValor      = null;
		int vLenFolios      = 0;
		byte[] vRespuesta   = pRespuesta.getBytes(); 
		ByteArrayInputStream vBAISRespuesta = new ByteArrayInputStream(vRespuesta);		      	
	     
		DocumentBuilderFactory dbf   = DocumentBuilderFactory.newInstance();
		deshabilitaEntidadesExternas(dbf);
		DocumentBuilder db           = dbf.newDocumentBuilder();
		Document documentoXML        = db.parse(vBAISRespuesta); 
       
        documentoXML.getDocumentElement().normalize();
        NodeList vElementos = documentoXML.getElementsByTagName("Folios");
        vLenFolios          = vElementos.getLength();
        
		Element vNodoPadre        = null;
	    for(int i = 0; i < vLenFolios; i++){
	      if ( vElementos.item(i).getNodeType() == Element.ELEMENT_NODE ) { 
	        vNodoPadre = (Element)vElementos.item(i);
	        
	        Node vNodo = vNodoPadre.getElementsByTagName(pNodo).item(0);
	        vValor     = vNodo != null ? vNodo.getTextContent() : null;	
	      }
	    }
		System.out.println(pNodo+" : "+vValor);
		
		return vValor;
	}
	
	/**
	 * Returns an empty string when there is no Acuse element or no attribute named Fecha in any
	 * letter case; otherwise the first match wins.
	 */
	public String getFechaCancelacion(String pRespuesta) throws SAXException, IOException, ParserConfigurationException {
		
		String vValor      = "";
		int vLenFolios     = 0;
		byte[] vRespuesta  = pRespuesta.getBytes(); 
		ByteArrayInputStream vBAISRespuesta = new ByteArrayInputStream(vRespuesta);		      	
	     
		DocumentBuilderFactory dbf   = DocumentBuilderFactory.newInstance();
		deshabilitaEntidadesExternas(dbf);
		DocumentBuilder db           = dbf.newDocumentBuilder();
		Document documentoXML        = db.parse(vBAISRespuesta); 
       
        documentoXML.getDocumentElement().normalize();
        Node vAcuse = documentoXML.getElementsByTagName("Acuse").item(0);
        
        if (vAcuse == null) {
        	return vValor;
        }
        
        int vLongitud   = vAcuse.getAttributes().getLength();
        NamedNodeMap vAtributos;
		
        if(vLongitud>0){
	        vAtributos = vAcuse.getAttributes();
	        	        	        
	        for (int i=0; i<vLongitud; i++){
	        	// toUpperCase makes the match case-insensitive, so fecha, Fecha and FECHA are all
	        	// accepted.
	        	if(vAtributos.item(i).getNodeName().toUpperCase().equals("FECHA")){
		        	vValor=vAtributos.item(i).getNodeValue();
		        	return vValor;
	        	}
	        }
        }else{
        	System.out.println("--- No contiene atributos el nodo: '" + vAcuse.getNodeName()+"'");
        	return vValor;
        }
        
        return vValor;
	}
	
	// Evita que la respuesta del PAC resuelva entidades externas
	private static void deshabilitaEntidadesExternas(DocumentBuilderFactory dbf) throws ParserConfigurationException {
		// setFeature throws ParserConfigurationException if the parser lacks one of these
		// features, and the exception then propagates out of both reading methods before any
		// parsing.
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setXIncludeAware(false);
		dbf.setExpandEntityReferences(false);
	}
	
	public static void convertirAClob() {
	}

}
