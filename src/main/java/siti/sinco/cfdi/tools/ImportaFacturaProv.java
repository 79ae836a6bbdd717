package siti.sinco.cfdi.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.datacontract.schemas._2004._07.Sat_Cfdi_Negocio_ConsultaCfdi_Servicio.Acuse;
import org.tempuri.ConsultaCFDIServiceLocator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import siti.conexion.BDUtil;

public class ImportaFacturaProv 
{
	public ImportaFacturaProv()
	{
		
	}
	/**
	 * 
	 * @param args Parametros de ejecucion: El primero es la ruta de la carpeta Origen o Archivo, 
	 * El segundo es la ruta destino donde se copiara el archivo si es valido o invalido.
	 */
	public static void main(String[] args) 
	{
		System.out.println("Num de parámetros: "+args.length);
		// Exactly 10 arguments are required. The third selects file (1) or folder (0), and any
		// other value only prints an error.
		if(args.length == 10)
		{
			if(args[2].equals("1"))
			{
				new ImportaFacturaProv(args[0],args[1],true,args[3], args[4], args[5], args[6], args[7], args[8],args[9]); // True para archivo
			}
			else if(args[2].equals("0"))			
			{
				new ImportaFacturaProv(args[0],args[1],false,args[3], args[4], args[5], args[6], args[7], args[8],args[9]); // false para carpeta
			}
			else
			{
				System.out.println("|---Error: Tercer parametro debe ser 0 Carpeta o 1 Archivo: "+args[2]+"-");
			}
		}
		else
		{
			System.out.println("Parametros: RutaOrigen RutaDestino 0/1(Carpeta/Archivo) Pedido RFCEmisor RFCReceptor RutaPDF Total Factura [O | E | V](tipoFactura) Fecha(YYYY\\MM\\DD)");
		}
	}

	/**
	 * All processing happens in the constructor. The created object keeps no state.
	 */
	public ImportaFacturaProv(String pRutaOrigen, String pRutaDestino, boolean pIsArchivo, String pPedido, String pRFCEmisor, String pRFCReceptor, String pRutaPDF, String pTotal, String pFactura, String pFecha)
	{	
		this.leerCarpetaOArchivo(pRutaOrigen,pRutaDestino,pIsArchivo, pPedido, pRFCEmisor,  pRFCReceptor, pRutaPDF, pTotal, pFactura,pFecha);
	}
	/**
	 * Devuelve el primer nodo con el nombre especificado, el tag debe existir con ese mismo nombre, sin llaves {} ni ningun otro caracter.
	 * @param pFactura documento de la factura.
	 * @param pNombreNodo Nombre del nodo, por ejemplo "cfdi:Comprobante"
	 * @return El objeto nodo. type: Node
	 */
	public static Node getNodoDe(Document pFactura, String pNombreNodo)
	{
		// Matches the tag name as written, prefix included. "cfdi:Comprobante" does not match an
		// element written with another prefix.
		Node vNodo=pFactura==null ? null : pFactura.getElementsByTagName(pNombreNodo).item(0);
		if(vNodo==null)
		{
			System.out.println("---Error: No existe el nodo '"+pNombreNodo+"'.");
		}
		return vNodo;
	}
	/**
	 * Este metodo es para obtener el nodo hijo directo del nodo padre, el resultado puede ser null.
	 * @param pNodoPadre Nodo a buscar
	 * @param pNodoHijo hijo directo del padre
	 * @return nodo obtenido.
	 */
	public static Node getNodoHijoDe(Node pNodoPadre, String pNodoHijo)
	{
		Node vNodoR=null;
		if(pNodoPadre!=null)
		{
			// getElementsByTagName also returns deeper descendants, so only elements whose parent
			// is this node are kept. There is no break, so if several direct children share the
			// name, the last one wins. Returns null when there is none.
			Element vElement=(Element) pNodoPadre;
			NodeList vHijos=vElement.getElementsByTagName(pNodoHijo);
			if(vHijos!=null)
			{
				for(int i=0;i<vHijos.getLength();i++)
				{
					if(vHijos.item(i).getNodeType()==Node.ELEMENT_NODE)
					{
						if(vHijos.item(i).getParentNode()==pNodoPadre)
						{
							vNodoR=vHijos.item(i);
						}
					}
				}
			}
			else
			{
				System.out.println("--- Nodo '"+pNodoHijo+"' no existe.");
			}
		}
		return vNodoR;
	}
	/**
	 * Devuelve el valor del atributo especificado
	 * @param pNodo Nodo del XML
	 * @param pAtributo Atributo a buscar
	 * @return Valor encontrado
	 */
	public static String getAtributo(Node pNodo, String pAtributo)
	{
		String vValor=null;
		if(pNodo!=null)
		{
			int vLongitud=pNodo.getAttributes().getLength();
			if(vLongitud>0)
			{
				NamedNodeMap vAtributos=pNodo.getAttributes();
				for(int i=0;i<vLongitud;i++)
				{
					// Attribute names are compared ignoring case, so "rfc" matches "Rfc" and
					// "RFC". The first match is returned, and null is returned when the node is
					// null or has no such attribute.
					if(vAtributos.item(i).getNodeName().toUpperCase().equals(pAtributo.toUpperCase()))
					{
						vValor=vAtributos.item(i).getNodeValue();
						break;
					}
				}
			}
			else
			{
				System.out.println("--- No contiene atributos el nodo: '"+pNodo.getNodeName()+"'");
			}
		}
		return vValor;
	}
	/**
	 * Devuelve el texto del primer nodo con la etiqueta dada dentro del nodo
	 * @param pNodo nodo donde buscar
	 * @param pEtiqueta nombre del nodo a consultar 
	 * @return contenido de texto del nodo o null si no existe
	 */
	public static String getContenidoDe(Node pNodo, String pEtiqueta)
	{
		String vValor=null;
		Element vElement=(Element) pNodo;
		// Searches all descendants and takes the first in document order. pNodo must be an
		// Element.
		Node vNodo=vElement.getElementsByTagName(pEtiqueta).item(0);
		if(vNodo!=null)
		{
			vValor=vElement.getElementsByTagName(pEtiqueta).item(0).getTextContent();
		}
		else
		{
			System.out.println("Etiqueta: "+pEtiqueta+" | No existe.");
		}
		return vValor;
	}
	/**
	 * Lee el archivo y lo normaliza para recorrerlo.
	 * @param pRutaFactura
	 * @return objeto con el archivo xml.
	 */
	public static Document facturaNormalizada(String pRutaFactura)
	{
		Document vFactura=null;
		try
		{
			File vFFactura=new File(pRutaFactura);
			DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
			// No se resuelven entidades externas del XML recibido.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setExpandEntityReferences(false);
		    DocumentBuilder db=dbf.newDocumentBuilder();
		    // Any parse or I/O failure returns null. getNodoDe accepts a null document, so the
		    // caller sees every node as missing.
		    vFactura=db.parse(vFFactura);
		    // Merges adjacent text nodes so text content is read as one piece.
		    vFactura.getDocumentElement().normalize();
		}
		catch(Exception e)
		{
			System.out.println("|---Error:No se pudo normalizar la FACTURA: \n\t"+pRutaFactura+"\n\terror: "+e.toString());
		}
		
		return vFactura;
	}
	/**
	 * Esto copia los archivos en la carpeta destino junto a su ruta, creando las carpetas necesarias.
	 * @param pRutaDestino Ruta + Archivo
	 * @param pRutaArchivo Ruta archivo origen
	 * @param pExtensionAVerificar Extension a verificar antes de copiar (pdf, xml)
	 */
	public static void importarA( String pRutaDestino,String pRutaArchivo,String pExtensionAVerificar)
	{
		String vDestinoFinal="";
		// The last path segment is the file name. The segments before it rebuild the folder to
		// create. For example, "C:\out\x\f.xml" gives the folder "C:\out\x", and a leading empty
		// segment from an absolute Unix path becomes a separator.
		String[] auxRuta=pRutaDestino.replace("\\\\", "\\").replace("\\", "/").split("/");
		for(int i=0;i<(auxRuta.length-1);i++)
		{
			vDestinoFinal += ((i==0 && !auxRuta[i].isEmpty() ? "" : File.separator)+auxRuta[i]);
		}
		try
		{
			// The extension only has to appear somewhere in the path, so "a.xml.bak" is also
			// accepted for "xml".
			if(pRutaArchivo.contains("."+pExtensionAVerificar))
			{
				File vArchivoOrigen=new File(pRutaArchivo);
				if(vArchivoOrigen.exists())
				{
					File vDestino=new File(vDestinoFinal);
					if(!vDestino.exists())
					{
						vDestino.mkdirs(); // Crear las carpetas necesarias.
						System.out.println("Se creó la carpeta para guardar el archivo");
					}
					Path vPathOrigen=Paths.get(pRutaArchivo);
					Path vPathDestino=Paths.get(pRutaDestino);
					
					System.out.println("Origen:"+pRutaArchivo);
					System.out.println("Destino:"+pRutaDestino);
					// An existing file at the destination is overwritten.
					Files.copy(vPathOrigen, vPathDestino, StandardCopyOption.REPLACE_EXISTING); 
					System.out.println("¡Se copió de forma exitosa! "+auxRuta[auxRuta.length-1]);
				}
				else
				{
					System.out.println("No se pudo mover el archivo: "+auxRuta[auxRuta.length-1]+" ya que no existe.");
				}
			}
			else
			{
				System.out.println("No se movió:"+pRutaArchivo+" ya que no coincide con la extensión ."+pExtensionAVerificar);
			}
		}
		catch(Exception e)
		{
			System.out.println("|---Error: No se pudo mover : "+auxRuta[auxRuta.length-1]+"\n\tError: "+e.toString());
		}
	}
	/**
	 * Se crea una expresión para enviarla al SAT y esperar la respuesta.
	 * @param pRfcEmisor 
	 * @param pRfcReceptor
	 * @param pTotal
	 * @param pId
	 * @return El mensaje de respuesta
	 */
	public static Acuse comprobarFactura(String pRfcEmisor,String pRfcReceptor, String pTotal, String pId)
	{
		// Query string format used by the SAT CFDI consultation service: emitter RFC, receiver
		// RFC, total and UUID.
		String vExpresion="re="+pRfcEmisor+"&rr="+pRfcReceptor+"&tt="+pTotal+"&id="+pId;
		System.out.println("Cadena enviada: "+vExpresion);
		Acuse vAcuse=null;
		try
		{
			ConsultaCFDIServiceLocator locator=new ConsultaCFDIServiceLocator();
			long inicio=System.currentTimeMillis(); //Tomar tiempo de inicio
			vAcuse=locator.getBasicHttpBinding_IConsultaCFDIService().consulta(vExpresion);
			long fin=System.currentTimeMillis()-inicio;//Tomar tiempo final
			System.out.println("El servidor ha tardado en responder:"+(double) (fin/1000)+" segundos ( "+fin+" milisegundos ).");
		}
		catch(Exception e)
		{
			System.out.println("|---Error: No se pudo contactar al SAT: "+e.toString());
		}
		// Null on any failure. leerFactura treats null as "SAT could not be contacted".
		return vAcuse;
	}
	/**
	 * Se le establece una respuesta y el estatus de la factura.
	 * @param pFolioInterno Identificador unico
	 * @param pESTATUSTIMBRADO Validada, invalida o incompatible con la versión del sat.
	 * @param pRESPUESTAPAC S o E , error o si se encontro
	 * @param pUUID Solo si fue encontrado y válido.
	 */
	public static void actualizarFactura(BDUtil pbdUtil, String pFolioInterno, String pESTATUSTIMBRADO, String pRESPUESTAPAC, String pUUID)
	{
		String vUUID = pUUID;
		// A missing UUID is stored as an empty string.
		if ( vUUID == null ) vUUID = "";
		String query ="UPDATE inventario.facturas SET "  
				+ "\testatustimbrado = ?, "
				+ "\t\trespuestapac = ?, "
				+ "\t\tuuid = ? "
				+ "WHERE "
				+ "\tempresa = 1 "
				+ "AND\tfactura = ?";
		PreparedStatement ps=null;
		try
		{
			ps=pbdUtil.connection.prepareStatement(query);
			ps.setString(1, String.valueOf(pESTATUSTIMBRADO));
			ps.setString(2, String.valueOf(pRESPUESTAPAC));
			ps.setString(3, vUUID);
			ps.setString(4, pFolioInterno);
			ps.executeUpdate();
			pbdUtil.connection.commit();
			System.out.println("Se actualizó la factura: "+pFolioInterno);
		}
		catch(Exception e)
		{
			System.out.println("No se pudo actualizar la factura: "+pFolioInterno+" Error:"+e.toString());
		}
		if (ps != null) {
			try { ps.close(); } catch (SQLException sqle) { ps = null; }
		}
	}

	/**
	 * Ingresa la factura válida a la base de datos.
	 * @param pbdUtil Instancia para la base de datos.
	 * @param pDatos Valores de los parametros en orden, el ultimo es el contenido del XML
	 * @return "EXITO" o el mensaje de error
	 */
	public static String insertarFacturaValida(BDUtil pbdUtil, ArrayList<String> pDatos)
	{
		String vMensaje="ERROR";
		// Marks the last step reached, and is printed only for non-SQL exceptions.
		String linea="210"; //Ayuda a localizar donde se encontró un error.
		
		CallableStatement callable = null;
		linea="212";
		
		// There are 39 placeholders, bound in order from pDatos indices 0 to 38. Index 38 must be
		// the XML text, so leerFactura has to add all of its indices 0 to 37 before appending the
		// content.
		String query = "{ call insertarcfd_recepcion(?,?,?,?,?,?,?,?,?,"
				+ 							"?,?,?,?,?,?,?,?,?,"
				+ 							"?,?,?,?,?,?,?,?,?,"
				+ 							"?,?,?,?,?,?,?,?,?,?,"
				+ 							"?,? )}";
		try 
		{
			callable = pbdUtil.connection.prepareCall(query);
			int vIndice=1;
			int vIndice2=0;
			// se asignan los parametros al query
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Folio //0
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Serie //1
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Numero Factura //2
			callable.setString(vIndice++,pDatos.get(vIndice2++));//RFC Proveedor //3
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Nombre Proveedor //4
			callable.setString(vIndice++,pDatos.get(vIndice2++));//RFC de la empresa
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Nombre de la empresa
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Folio Fiscal (UUID SAT)
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Estado
			
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Tipo de Comprobante
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Total
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Impuestos
			
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Subtotal
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Fecha Emisión
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Fecha Cancelacion
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Cancelado
			
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Ruta CFD
			
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Encontrado
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Tipo de compra
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Id Factura UUID
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Folio interno
			callable.setString(vIndice++,pDatos.get(vIndice2++));//RUTA_PROVEEDOR_PDF
			callable.setString(vIndice++,pDatos.get(vIndice2++));//FECHA VENCIMIENTO
			callable.setString(vIndice++,pDatos.get(vIndice2++));//INTENTO_CAN
			callable.setString(vIndice++,pDatos.get(vIndice2++));//USUARIO
			callable.setString(vIndice++,(pDatos.get(vIndice2++)));//SOLICITA_CANCELACION
			callable.setString(vIndice++,pDatos.get(vIndice2++));	  // USO DE CFDI
			callable.setString(vIndice++,pDatos.get(vIndice2++));  // METODO DE PAGO
			callable.setString(vIndice++,pDatos.get(vIndice2++));  // FORMA DE PAGO
			callable.setString(vIndice++,pDatos.get(vIndice2++));
			callable.setString(vIndice++,pDatos.get(vIndice2++));
			callable.setString(vIndice++,pDatos.get(vIndice2++));
			callable.setString(vIndice++,pDatos.get(vIndice2++));
			callable.setString(vIndice++,pDatos.get(vIndice2++));
			callable.setString(vIndice++,pDatos.get(vIndice2++));//MENSAJE_VALIDACION
			
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Ruta destino pdf
			
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Otros Impuestos
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Fecha recepcion
			
			linea="287";
			String cfdS = pDatos.get(vIndice2++);
			linea="296";
			// Content longer than 32768 characters is replaced by a single space, so the call
			// still runs but stores no XML.
			if ( ( cfdS!= null ) && ( cfdS.length() > 32768 ) ) { // Clob 
				cfdS = " ";
			}
			StringReader cfd = new StringReader(cfdS);
			linea="298";
			callable.setCharacterStream(vIndice++, cfd, cfdS.length());
			
			// Se realiza la ejecución
			System.out.println("agregando valores");
			linea="299";
			callable.execute();
			linea="300";
			// Si todo esta ok se hace commit a la conexion
			pbdUtil.connection.commit();
			vMensaje="EXITO";
		} 
		catch (java.sql.SQLException sqle) {
			int codigoError = sqle.getErrorCode();
			
			// Codes 20001 and 20002 are raised by the stored procedure when the UUID already
			// exists in CFD_RECEPCION or DOCTO_RECIB. Any other SQL error returns its own message
			// and cause.
			switch (codigoError)
			{
		    	//Folio
	    		case 20001: 
	    			// Takes the text after the first colon of the driver message, so a message
	    			// without a colon throws here.
	    			System.out.println("Mensaje devuelto por ORACLE: "+sqle.getErrorCode()+" Mensaje: "+sqle.getMessage().split(":")[1]);
	    			vMensaje="El UUID ya fue insertado con anterioridad.CFD_RECEPCION";
	    			break;
	    		case 20002:
	    			vMensaje="El UUID ya fue recibido con anterioridad.DOCTO_RECIB";
	    			break;
	    		default:
	    			vMensaje=sqle.getMessage()+ " | "+ sqle.getCause();
			}
		}
		catch (Exception e) 
		{
			System.out.println("|---Error Java:  linea "+ linea+" No se pudo guardar en CFD_RECEPCION: "+e.toString());
			vMensaje=e.toString();
		}
		// se cierra el stmt
		if (callable != null) {
			// Close failures are ignored. The work is already committed at this point.
			try { callable.close(); } catch (SQLException sqle) { callable = null; }
		}
		return vMensaje;
	}
	/**
	 * Ingresa la factura inválida a la base de datos.
	 * @param pbdUtil Instancia para la base de datos.
	 * @param pDatos Valores de los parametros en orden, el ultimo es el contenido del XML
	 * @return "EXITO" o el mensaje de error
	 */
	public static String insertarFacturaInvalida(BDUtil pbdUtil, ArrayList<String> pDatos)
	{
		String vMensaje="ERROR";
		String linea="210"; //Ayuda a localizar donde se encontró un error.
		
		CallableStatement callable = null;
		linea="212";
		// There are 18 placeholders: pDatos indices 0 to 16, then the XML text at index 17. This
		// matches the list leerFactura builds when the SAT did not find the invoice.
		String query = "{ call insertarcfd_recepcion_invalido(?,?,?,?,?,?,?,?,?,"
				+ 							"?,?,?,?,?,?,?,?,?)}";
		try 
		{
			callable = pbdUtil.connection.prepareCall(query);
			// se asignan los parametros al query
			
			int vIndice=1;
			int vIndice2=0;
			
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Folio1
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Número de Pedido Serie
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Numero Factura
			callable.setString(vIndice++,pDatos.get(vIndice2++));//RFCProveedor
			callable.setString(vIndice++,pDatos.get(vIndice2++));//NombreProveedor
			callable.setString(vIndice++,pDatos.get(vIndice2++));//RFCEmpresa
			callable.setString(vIndice++,pDatos.get(vIndice2++));//NombreEmpresa
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Folio Fiscal -UUID SAT
			callable.setString(vIndice++,pDatos.get(vIndice2++));//EstadoCFD
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Tipo de Comprobante
			
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Total
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Impuestos
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Subtotal
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Fecha Emisión
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Fecha Cancelacion
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Cancelado
			
			callable.setString(vIndice++,pDatos.get(vIndice2++));//Ruta CFD
			
			linea="443";
			String cfdS = pDatos.get(vIndice2++);
			linea="446";
			StringReader cfd = new StringReader(cfdS);
			linea="448";
			callable.setCharacterStream(vIndice++, cfd, cfdS.length());
			
			// Se realiza la ejecución
			linea="451";
			callable.execute();
			// Si todo esta ok se hace commit a la conexion
			pbdUtil.connection.commit();
			vMensaje="EXITO";
		} 
		catch (Exception e) 
		{
			System.out.println("|---Error:  linea "+ linea+" No se pudo guardar en CFD_RECEPCION_INVALIDO: "+e.toString());
			vMensaje=e.toString();
		}
		// se cierra el stmt
		if (callable != null) {
			try { callable.close(); } catch (SQLException sqle) { callable = null; }
		}
		return vMensaje;
	}
	
	public static void insertarCFDRecepcionError(BDUtil pbdUtil, String pFolio, String pError)
	{
		String query="INSERT INTO cfd_recepcion_error (idfactura,descripcion, id)"
							+ " VALUES(?, ?, seq_cfd_recepcion_error.nextVal)";
		PreparedStatement ps=null;
		try
		{
			ps=pbdUtil.connection.prepareStatement(query);
			ps.setString(1, String.valueOf(pFolio));
			ps.setString(2, String.valueOf(pError));
			ps.executeUpdate();
			pbdUtil.connection.commit();
			System.out.println("Se inserto en CFD_RECEPCION_ERROR: "+pFolio);
		}
		catch(Exception e)
		{
			System.out.println("|---Error: No se pudo guardar en CFD_RECEPCION_ERROR: "+e.toString());
		}
		if (ps != null) {
			try { ps.close(); } catch (SQLException sqle) { ps = null; }
		}
	}
	/**
	 * Devuelve el contenido XML en una cadena.
	 * @param pRutaXML archivo xml
	 * @return cadena con el contenido
	 */
	public static String getContenidoXML(String pRutaXML)
	{
		String vValor="";
		if(!pRutaXML.isEmpty())
		{
			File vArchivoXML=new File(pRutaXML);
			if(vArchivoXML.exists())
			{
				try
				{
					String vLinea;
					BufferedReader in= new BufferedReader(new InputStreamReader(new FileInputStream(vArchivoXML), "UTF8"));
					while((vLinea=in.readLine())!=null)
					{
						// Lines are joined without line breaks, so the stored XML is one line.
						vValor=new StringBuilder(vValor).append(vLinea).toString();
					}
					// Runs of two or more whitespace characters collapse to one space. On a read
					// error, the text read so far is returned without this step.
					vValor = vValor.replaceAll("\\s{2,}", " ");
					in.close();
				}
				catch(Exception e)
				{
					System.out.println("|---Error: Algo salió mal a la hora de leer el archivo."+e.toString());
					return vValor;
				}
			}
			else
			{
				System.out.println("|---Error: El archivo"+pRutaXML+" no existe.");
			}
		}
		else
		{
			System.out.println("|---Error: La ruta ingresada está vacía.");
		}
		return vValor;
	}
	/**
	 * Decodifica el valor dado por el servicio (I,E,N,P) a (ingreso,egreso,nomina,pago)
	 * @param pTipoDeComprobante I,E,N,P
	 * @return Diccionario
	 */
	public static String decodifica_tipoDeComprobante(String pTipoDeComprobante )
	{
		String vTipoDeComprobante="";
		// The caller uppercases the value first. Codes outside I, E, N and P map to "".
		switch (pTipoDeComprobante) 
		{
		    case "I":
		    	vTipoDeComprobante="ingreso";
		        break;
		    case "E":
		    	vTipoDeComprobante="egreso";
		        break;
		    case "N":
		    	vTipoDeComprobante="nomina";
		        break;
		    case "P":
		    	vTipoDeComprobante="pago";
		        break;
		    default:
		        vTipoDeComprobante="";
		        break;
		}
		return vTipoDeComprobante;
	}
	/**
	 * Verifica que existan los nodos requeridos en el XML
	 * @param pNodos_a_comprobar nodos de interés
	 * @return Mensaje de error si falta alguno o vacío si todo está ok.
	 */
	public static String verifica_estructura(Node[] pNodos_a_comprobar)
	{
		String vMensaje="";
		// Any null node gives the same fixed message. An empty result means all required nodes are
		// present.
		for(Node nodo : pNodos_a_comprobar)
		{
			if(nodo==null)
			{
				vMensaje="ERROR:La estructura del XML es incorrecta, revise que exista el nodo comprobante, emisor, receptor y complemento.";
				break;
			}
		}
		return vMensaje;
	}
	/**
	 * 
	 * @param pbdUtil BD
	 * @param pRutaXML ruta del archivo a leer xml
	 * @param pRutaDestino ruta donde colocar la carpeta si es que no existe
	 */
	public static void leerFactura(BDUtil pbdUtil, String pRutaXML, String pRutaDestino, String pPedido, String pRFCEmisor, String pRFCReceptor, String pRutaPDF, String pTotal, String pFactura, String pFechaRecepcion)
	{
		String vMensajeGeneral="";
		
		String[] auxNombreXML=pRutaXML.replace("\\", "/").split("/");
		String[] auxNombrePDF=pRutaPDF.replace("\\", "/").split("/");
		Document vFactura=facturaNormalizada(pRutaXML);
		Acuse vRespuesta=null;
		ArrayList<String> vDatos=new ArrayList<String>();
		
		Node vComprobante=getNodoDe(vFactura,"cfdi:Comprobante");
		Node vEmisor=getNodoDe(vFactura,"cfdi:Emisor");
		Node vReceptor=getNodoDe(vFactura,"cfdi:Receptor");
		Node vComplemento=getNodoDe(vFactura,"cfdi:Complemento");
		
		Node vTimbreFiscal=getNodoHijoDe(vComplemento,"tfd:TimbreFiscalDigital");
		Node vImpuestos = getNodoHijoDe(vComprobante,"cfdi:Impuestos");
		
		Node vcfdiRelaciona2 = getNodoHijoDe(vComprobante, "cfdi:CfdiRelacionados");
		Node vcfdiRelacion = getNodoHijoDe(vcfdiRelaciona2, "cfdi:CfdiRelacionado");

		String vRFCEmisor=getAtributo(vEmisor,"rfc");
		String vRFCReceptor=getAtributo(vReceptor,"rfc");
		String vTotal=getAtributo(vComprobante,"total");
		String vId=getAtributo(vTimbreFiscal, "UUID");
		String vFecha=getAtributo(vComprobante,"fecha");
		
		// Orders starting with "V" are keyed by the SAT UUID, other orders by the invoice number
		// given as a parameter. For example, order "V12" with UUID "1A2B..." gives "V12-1A2B...".
		// The same key is used for the error row.
		String vIdFactura=pPedido+"-";
		
		if ( pPedido.startsWith("V")) {
			vIdFactura+=vId;
		} else {
			vIdFactura+=pFactura;
		}
		
		// Verificar que no haya un nodo faltante en la estructura del XML.
		Node[] vEstructura={vComprobante,vEmisor,vReceptor,vComplemento,vTimbreFiscal};
		vMensajeGeneral=verifica_estructura(vEstructura); //Verifica nodos requeridos.
		if(vMensajeGeneral.isEmpty())
		{
			// RFCs are compared ignoring case. A mismatch skips the SAT query, the insert and the
			// copy, and only the error row is written.
			if(pRFCEmisor.toUpperCase().equals(vRFCEmisor.toUpperCase()))
			{
				if(pRFCReceptor.toUpperCase().equals(vRFCReceptor.toUpperCase()))
				{
					String vRutaDestinoCFD=null;
					String vRutaDestinoPDF=null;
					vRespuesta=comprobarFactura(vRFCEmisor,vRFCReceptor, vTotal, vId); // Se observa si la factura es válida para el SAT y regresa una respuesta.
					// A null Acuse means the service call failed. Only the error row is written,
					// and neither file is copied.
					if(vRespuesta==null)
					{
						insertarCFDRecepcionError(pbdUtil, vIdFactura, "ERROR: No se pudo contactar al SAT.");
						return;
					}
					System.out.println("Validacion EFOS\t: "+vRespuesta.getValidacionEFOS()+"\nCodigo Status\t: "+vRespuesta.getCodigoEstatus()+"\nEstado\t\t: "+vRespuesta.getEstado()+"\nEstatus cancel\t: "+vRespuesta.getEstatusCancelacion());
					
					String vRutaBase=pRutaDestino.replace("\\", "/");
					if(!vRutaBase.endsWith("/"))
					{
						vRutaBase=(new StringBuilder(vRutaBase)).append("/").toString();
					}
					String vMensajePAC=vRespuesta.getCodigoEstatus(); //Primer char indica si se encontró (S,N)
					int vEstadoValidacion=0;
					boolean encontrado=false;
					int vCancelado=0;
					
					String vFechaRecepcion = pFechaRecepcion.replace("\\", "/");
					// A status starting with "S" means the SAT found the comprobante. Any other
					// status goes through the not-found branch.
					if(vMensajePAC.startsWith("S")) //S
					{
						vEstadoValidacion=1;
						/*
						Codigo estatus:
						S - Comprobante encontrado
						N - 601: La expresión impresa proporcionada no es válida.
						N - 602: Comprobante no encontrado.
						*/
						if(vRespuesta.getEstado().equals("Vigente"))
						{
							vCancelado=0;
						}
						else
						{
							vCancelado=1;
						}
						String auxFecha[]=vFecha.split("T");

						// The keyword FECHACOMPROBANTE replaces the reception folder with the date
						// part of the comprobante fecha, with "YYYY-MM-DD" turned into
						// "YYYY/MM/DD".
						if(pFechaRecepcion.equals("FECHACOMPROBANTE"))
							vFechaRecepcion=(auxFecha[0]).replace("-", "/");

						// A found invoice goes to <destino>/<fecha>/<pedido>_<first 8 UUID chars>.
						// For example, order O55 with UUID "1A2B3C4D-..." gives
						// ".../O55_1A2B3C4D.xml", and the PDF gets the same name. The UUID must
						// have at least 8 characters.
						vRutaBase=(new StringBuilder(vRutaBase).append(vFechaRecepcion).append("/"+pPedido+"_").append(vId.substring(0, 8))).toString();
						vRutaDestinoCFD=(new StringBuilder(vRutaBase).append(".xml")).toString();
						vRutaDestinoPDF=(new StringBuilder(vRutaBase).append(".pdf")).toString();
						encontrado=true;
					}
					else
					{
						vEstadoValidacion=0;
						vCancelado=0; // La factura no fue validada por el SAT.
						// An invoice that was not found goes under "errores/" with the same
						// <pedido>_<8 UUID chars> name, without a date folder.
						vRutaBase=(new StringBuilder(vRutaBase).append("errores/").append(pPedido+"_").append(vId.substring(0, 8))).toString();
						vRutaDestinoCFD=(new StringBuilder(vRutaBase).append(".xml")).toString();
						vRutaDestinoPDF=(new StringBuilder(vRutaBase).append(".pdf")).toString();
						if(vMensajePAC.contains("601"))
						{
							vMensajePAC="Revise el RFC del Emisor, del Receptor y el Total. ";
						}
						else if(vMensajePAC.contains("602"))
						{
							vMensajePAC="Revise el UUID. ";
						}
						else
						{
							vMensajePAC= new StringBuilder("Cadena enviada:re="+vRFCEmisor+"&rr="+vRFCReceptor+"&tt="+vTotal+"&id="+vId).toString();
						}
						// The raw status code is always appended after the hint, so the stored
						// message keeps the SAT text.
						vMensajePAC = vMensajePAC+vRespuesta.getCodigoEstatus();
						encontrado=false;
					}
					vRutaDestinoCFD = vRutaDestinoCFD.replace("/", File.separator);
					vRutaDestinoPDF = vRutaDestinoPDF.replace("/", File.separator);
					
					String TipoDeComprobante=getAtributo(vComprobante, "TipoDeComprobante").toUpperCase();
					TipoDeComprobante=decodifica_tipoDeComprobante(TipoDeComprobante);

					Double vOtrosImpuestos=0.0;
					// Other taxes are the sum of retained taxes, airline TotalCargos and local
					// transferred taxes. For example, 16 + 100 + 5 is stored as "121.0". Any
					// missing part counts as 0.
					if(getAtributo(vImpuestos, "TotalImpuestosRetenidos")!=null)
						vOtrosImpuestos+=Double.valueOf(getAtributo(vImpuestos, "TotalImpuestosRetenidos"));
					Node aerolineas= getNodoHijoDe(vComplemento, "aerolineas:Aerolineas"); 
					Node otrosCargos=getNodoHijoDe(aerolineas,"aerolineas:OtrosCargos");
					if(getAtributo(otrosCargos, "TotalCargos")!=null)
						vOtrosImpuestos+=Double.valueOf(getAtributo(otrosCargos, "TotalCargos"));
					Node impuestosLocales=getNodoHijoDe(vComplemento,"implocal:ImpuestosLocales");
					if(getAtributo(impuestosLocales, "TotaldeTraslados")!=null)
						vOtrosImpuestos+=Double.valueOf(getAtributo(impuestosLocales, "TotaldeTraslados"));
					String otrosImpuestos=String.valueOf(vOtrosImpuestos);
					float iva=0;
					if(vImpuestos!=null)
					{
						NodeList vImpuestosList=vImpuestos.getChildNodes();
						int vImpuestosLong=vImpuestosList.getLength();
						
						// Walks every element child of Impuestos (transferred and retained groups)
						// and each of their element children. Every Importe whose Impuesto is
						// "002" is added to the float total.
						for(int i=0;i<vImpuestosLong;i++)
						{
							if(vImpuestosList.item(i).getNodeType()==Node.ELEMENT_NODE)
							{
								NodeList vSubLista=vImpuestosList.item(i).getChildNodes();
								int vSubListaLong=vSubLista.getLength();
								Node impuesto=null;
								for(int j=0;j<vSubListaLong;j++)
								{
									if(vSubLista.item(j).getNodeType()==Node.ELEMENT_NODE)
									{
										impuesto=vSubLista.item(j);
										// Impuesto 002 = IVA
										if(getAtributo(impuesto, "Impuesto").equals("002"))
										{
											if(getAtributo(impuesto, "Importe")!=null)
												iva+=( ( Float.valueOf(getAtributo(impuesto, "Importe")) )  );
										}
									}
								}
							}
						}
						System.out.println("Termino de obtener el IVA");
					}
					System.out.println("--\n"+iva+"\n--");
					
					// Fecha de emision con formato DD/MM/AA hh:mm:ss
					String fechaEmision=getAtributo(vComprobante, "Fecha").replace("T", " ").replace("-", "/");
					String aux[]=fechaEmision.split(" ");
					String aux2[]=aux[0].split("/");
					// Turns "YYYY-MM-DDThh:mm:ss" into "DD/MM/YY hh:mm:ss". It keeps only the last
					// two digits of the year and expects a "T" before the time.
					fechaEmision=(aux2[2]+"/"+ aux2[1]+"/"+aux2[0].substring(2,4)+" "+aux[1]);
					
					
					double vSubtotal=0;
					
					if(getAtributo(vComprobante, "SubTotal")!=null)
						vSubtotal= Double.valueOf(getAtributo(vComprobante, "SubTotal"));
					
					// The stored subtotal already has the discount subtracted. For example,
					// SubTotal 1000 and Descuento 50 give "950.0".
					if(getAtributo(vComprobante, "Descuento")!=null)
						vSubtotal-=Double.valueOf(getAtributo(vComprobante, "Descuento"));
					
					vDatos.add(vIdFactura); // 0  //Folio XML
					
					vDatos.add(getAtributo(vComprobante,"Serie")); //1 //Numero orden (Serie)
					vDatos.add(getAtributo(vComprobante,"Folio")); //2 //Numero Factura
					vDatos.add(vRFCEmisor);													//3 //rfc Emisor
					vDatos.add(getAtributo(vEmisor,"Nombre"));   //4 //Nombre Emisor
					vDatos.add(vRFCReceptor);												//5 //rfc Receptor
					vDatos.add(getAtributo(vReceptor,"Nombre")); //6	  //Nombre Receptor
					vDatos.add(null); //7
					vDatos.add(null); //8
					vDatos.add(TipoDeComprobante); //9 //Tipo de comprobante

					vDatos.add(getAtributo(vComprobante,"Total"));	//10 //Total
					vDatos.add(String.valueOf(iva)); //11 //Impuestos
					vDatos.add(String.valueOf(vSubtotal)); //12	//Subtotal
					vDatos.add(fechaEmision); //13
					vDatos.add(getAtributo(vComprobante,"FECHA_CANCELACION")); //14 // Si existe se agrega.
					vDatos.add(String.valueOf(vCancelado));	//15 // Cancelado: 0,1
					vDatos.add(vRutaDestinoCFD); 	//16 // Dirección del XML
					// The extra indices 17 to 37 are added only for found invoices. That keeps the
					// list length equal to the parameter count of whichever procedure is called
					// below.
					if(encontrado)
					{
						vDatos.add(String.valueOf(vEstadoValidacion)); 		// 17 //estado de validacion
						vDatos.add(getAtributo(vComprobante,"TIPO_COMPRA"));   		// 18
						vDatos.add(getAtributo(vTimbreFiscal, "UUID")); // 19 
						vDatos.add(pFactura); // 20 // folio original

						vDatos.add(getAtributo(vComprobante,"RUTA_PROVEEDOR_PDF")); // 21
						
						vDatos.add(getAtributo(vComprobante,"FECHA_VENCIMIENTO")); 	// 22
						vDatos.add(getAtributo(vComprobante,"INTENTO_CAN"));  		//23
						vDatos.add(getAtributo(vComprobante,"USUARIO"));  			//24
						vDatos.add(getAtributo(vComprobante,"SOLICITA_CANCELACION"));	// 25

						vDatos.add(getAtributo(vReceptor,"UsoCFDI"));	//26
						vDatos.add(getAtributo(vComprobante,"MetodoPago")); 	//27
						vDatos.add(getAtributo(vComprobante,"FormaPago"));  	//28
						
						vDatos.add(getAtributo(vComprobante, "TIPO_CAMBIO"));	//29
						vDatos.add(getAtributo(vComprobante, "Moneda"));	//30

						vDatos.add(getAtributo(vcfdiRelacion, "UUID"));	//31
						vDatos.add(getAtributo(vComprobante, "TIPO_RELACION"));	//32
						vDatos.add(getAtributo(vComprobante, "TIPO_CFD"));	//33
						vDatos.add(getAtributo(vComprobante, "MENSAJE_VALIDACION"));	//34
						
						vDatos.add(vRutaDestinoPDF); // 35

						vDatos.add(otrosImpuestos); // 36
						vDatos.add(vFechaRecepcion.replace("\\", "/"));			// 37
						
					}
					
					
					String vContenidoXML=getContenidoXML(pRutaXML);
					// Always the last element, and never null, because getContenidoXML returns ""
					// on failure.
					vDatos.add(vContenidoXML);
					
					String vMensajeInsercion=null;
					String vEstatusValidacionSat="ERROR";
					String vUUID=null;
					if(encontrado)
					{
						vMensajeInsercion=insertarFacturaValida(pbdUtil, vDatos);
						if(vMensajeInsercion.equals("EXITO"))
						{
							vEstatusValidacionSat="EXITO";
							vUUID=getAtributo(vTimbreFiscal, "UUID");
							System.out.println("--------------\n    EXITO\n--------------");
						}
						else
						{
							System.out.println("--------------\n    EXITO CON ERROR EN LA INSERCCION\n--------------");
							// An insert failure replaces the SAT text in the final message, while
							// vEstatusValidacionSat stays "ERROR".
							vMensajePAC=vMensajeInsercion;
						}
					}
					else
					{
						vMensajeInsercion=insertarFacturaInvalida(pbdUtil, vDatos);
						System.out.println("--------------\n    NO ENCONTRADO\n--------------");
						if(!vMensajeInsercion.equals("EXITO"))
						{
							vMensajePAC=vMensajeInsercion;	
						}
					}
					// Files are copied whether or not the insert succeeded. The PDF path is the
					// one given on the command line, not one found in the XML.
					importarA(vRutaDestinoCFD,pRutaXML,"xml");
					importarA(vRutaDestinoPDF,pRutaPDF,"pdf");
					vMensajeGeneral=vEstatusValidacionSat+": "+vMensajePAC;
				}
				else
				{
					vMensajeGeneral= new StringBuilder("ERROR:El RFC del XML("+vRFCReceptor+") no coincide con el del RFC receptor ("+pRFCReceptor+") Archivo:"+auxNombreXML[auxNombreXML.length-1]).toString();
				}
			}
			else
			{
				vMensajeGeneral= new StringBuilder("ERROR:El RFC del XML("+vRFCEmisor+") no coincide con el RFC del provedor("+pRFCEmisor+") Archivo:"+auxNombreXML[auxNombreXML.length-1]).toString();
			}
		}
		System.out.println(vMensajeGeneral);
		// Runs after every outcome, including success, so each processed file leaves one row in
		// CFD_RECEPCION_ERROR with its final message.
		insertarCFDRecepcionError(pbdUtil, vIdFactura, vMensajeGeneral);
	}
	
	
	/**
	 * 
	 * @param pRutaOrigen carpeta origen
	 * @param pRutaDestino carpeta destino
	 * @param pIsArchivo archivo o carpeta
	 */
	public static void leerCarpetaOArchivo(String pRutaOrigen, String pRutaDestino, boolean pIsArchivo, String pPedido, String pRFCEmisor, String pRFCReceptor, String pRutaPDF, String pTotal, String pFactura, String pFechaRecepcion)
	{
		if(!pRutaOrigen.isEmpty() && !pRutaDestino.isEmpty())
		{
			File vRutaOrigen=new File(pRutaOrigen);
			File vRutaDestino=new File(pRutaDestino);
			if(vRutaOrigen.exists())
			{
				if(vRutaDestino.exists() && vRutaDestino.isDirectory())
				{
					BDUtil bdUtil = new BDUtil();
					try 
					{
						bdUtil.setConexion();
						if(pIsArchivo==true)
						{
							leerFactura(bdUtil, pRutaOrigen, pRutaDestino, pPedido, pRFCEmisor, pRFCReceptor, pRutaPDF, pTotal, pFactura,pFechaRecepcion);
						}
						else if(vRutaOrigen.isDirectory())
						{
							// Only direct entries are scanned, and only names ending in ".XML" in
							// any case are read. Every XML in the folder gets the same order,
							// RFCs, PDF path and invoice number. The logged count includes skipped
							// files and subfolders.
							File[] vListaArchivos=vRutaOrigen.listFiles();
							for(int i=0; i<vListaArchivos.length;i++)
							{
								String vRutaElemento=vListaArchivos[i].getAbsolutePath();
								if(vRutaElemento.toUpperCase().endsWith(".XML"))
								{
									System.out.println(vRutaElemento);
									leerFactura(bdUtil, vRutaElemento, pRutaDestino, pPedido, pRFCEmisor, pRFCReceptor, pRutaPDF, pTotal, pFactura,pFechaRecepcion);
								}
							}
							
							
							System.out.println("En "+pRutaOrigen+" se leyeron "+vListaArchivos.length+" Archivos/Carpetas.");
						}
						else
						{
							System.out.println("Seleccione 'Archivo' para poder importar la Factura.");
						}
						
						// Closed only when processing finishes without an exception. The catch
						// below writes an error row keyed by the order number alone.
						bdUtil.cerrarConexion();
					} 
					catch (Exception e) 
					{	
						insertarCFDRecepcionError(bdUtil, pPedido, e.getMessage());
						System.out.println("Sucedió un error: "+e.toString());
					}	
				}
				else
				{
					System.out.println("La carpeta de DESTINO NO existe. "+pRutaDestino);
				}
			}
			else
			{
				System.out.println("La carpeta o archivo de ORIGEN NO existe."+pRutaOrigen);
			}
		}
		else
		{
			System.out.println("Alguna ruta viene vacia. Parámetros: RutaOrigen RutaDestino EsArchivo(true/false)");
		}
	}
}
