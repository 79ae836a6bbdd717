/*
 * Reads database connection settings from conexion.xml on the classpath into public fields that
 * BDUtil uses to build its JDBC URL. Each conexion element overwrites the fields, so the last one
 * wins. On any failure, including a missing resource or tag, the error is logged and printed and
 * reading stops there. Fields assigned before the failure keep their new values.
 */
package siti.conexion;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import siti.excepciones.RegistraLOG;

public class LeeConexion {

  public String host;
  public String puerto;
  public String baseDatos;
  public String usuario;
  public String password;
  
  public static String path;
  public static String pathCertificados;
  
  public void leerConexion(){
    try {
      DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
      // No resolver entidades externas al leer la configuracion
      dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
      
      Document doc = dBuilder.parse(LeeConexion.class.getResourceAsStream("/siti/sinco/recursos/conexion.xml"));

      // Merges adjacent text nodes so that the first child read by getTagValue holds the whole
      // value.
      doc.getDocumentElement().normalize();

      NodeList listaParametros = doc.getElementsByTagName("conexion");

      for(int i=0;i< listaParametros.getLength();i++){
        Node conexion = listaParametros.item(i);

        if(conexion.getNodeType() == Node.ELEMENT_NODE){

          Element elemento = (Element) conexion;
          
          host = getTagValue("host",elemento);
          puerto = getTagValue("puerto",elemento);
          baseDatos = getTagValue("baseDatos",elemento);
          usuario = getTagValue("usuario", elemento);
          password = getTagValue("password",elemento);
        }
      }
      
      // The password is left out of this printed check.
      System.out.println(host +":"+puerto +" "+baseDatos +" "+usuario);
      
    }catch (Exception e) {
      RegistraLOG.registrarLog(getClass().getName(), "leerConexion", e.toString(), "ERROR JAVA");
      System.out.println("Fallo en la lectura de conexion.xml: "+e.toString());
    }
  }
  
  private static String getTagValue(String sTag, Element eElement){
    // Takes the first element with that tag below the conexion element. If there is none, or it is
    // empty, this throws NullPointerException, which leerConexion catches.
    NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes();
    Node nValue = nlList.item(0);
    return nValue.getNodeValue();
  }
}
