/*
 * Wraps the remote SOAP services for stamping and cancelling CFDI documents, and reads the stamp
 * data back from stamped XML. Each remote call first goes through autenticar, which picks the PROD
 * or TEST endpoint from the mode string and returns a token. getTimbreCfdi and the cancellation
 * methods pass that token to their own service stubs. Stamping failures are turned into
 * CfdiExceptionPac and logged through EscribeSalidaProcesos. leerNodo parses a stamped XML string
 * and hands either the root element or its children to helpers that copy the TimbreFiscalDigital
 * attributes into a NodoComplemento.
 */
package siti.sinco.cfdi.tools;

import com.mivolin.WsAutenticacionLocator;
import com.mivolin.WsAutenticacionSoap;
import com.mivolin.WsAutenticacionSoapStub;
import com.mivolin.WsCancelacionLocator;
import com.mivolin.WsCancelacionSoap;
import com.mivolin.WsCancelacionSoapStub;
import com.mivolin.WsTimbradoLocator;
import com.mivolin.WsTimbradoSoap;
import com.mivolin.WsTimbradoSoapStub;

import java.io.ByteArrayInputStream;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.datacontract.schemas._2004._07.Sat_Cfdi_Negocio_ConsultaCfdi_Servicio.Acuse;
import org.tempuri.ConsultaCFDIServiceLocator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import siti.sinco.cfdi.dao.LogcfdDAO;
import siti.sinco.cfdi.dto.CFDICanceladosDTO;

public class CfdiCliente {

	/**
	 * Set by one of the two constructors, either from the given string or with ArchivoXml's
	 * no-argument constructor; it is public, so callers can read or replace it directly.
	 */
	public ArchivoXml timbre;

	public CfdiCliente(String in_archivoxml) {
		timbre = new ArchivoXml(in_archivoxml);
	}

	public CfdiCliente() {
		timbre = new ArchivoXml();
	}

	// Función de autenticación
	public String autenticar(String usuario, String pass, String modo) throws Exception {
		// Returns the token from autenticarBasico, or null when modo is neither "PROD" nor "TEST",
		// since no branch runs then; modo must not be null because equals is called on it.
		String tokenAutorizacion = null;
		// vPaso records the last step reached so the outer catch can print where the failure
		// happened, for example "2c" and then "3c" on the TEST path.
		String vPaso = "[CFDICliente.autenticar] 1";
		WsAutenticacionLocator autenticaClient = new WsAutenticacionLocator();

		try {
			vPaso = "[CFDICliente.autenticar] 2";
			if (modo.equals("PROD")) {
				vPaso = "[CFDICliente.autenticar] 2b";
				System.out.println("Autenticando en modo PROD");
				// In PROD, failures are wrapped in CfdiExceptionSiti with code 100; the TEST
				// branch has no inner handling, so its original exception reaches the outer catch
				// unchanged.
				try {// intenta autenticarse en el PAC
					vPaso = "[CFDICliente.autenticar] 3b";
					WsAutenticacionSoap servicio = new WsAutenticacionSoapStub(
							new java.net.URL("https://timbrado.mivolin.com.mx/Autenticacion/wsAutenticacion.asmx"),
							autenticaClient);
					System.out.println("Se contacto el servicio de autenticar en modo PROD");
					try {
						vPaso = "[CFDICliente.autenticar] 4b";
						tokenAutorizacion = servicio.autenticarBasico(usuario, pass);
						// The token itself is masked in the console output.
						System.out.println(
								"Se obtuvo respuesta del Server de MIVOLIN en mod PROD y el token es: " + "****");
						EscribeSalidaProcesos.Log("Se obtuvo respuesta del Server de MIVOLIN en mod PROD");
					} catch (Exception e) {// error en autenticación
						System.out.println("\n||| Error a la hora de obtener el TOKEN DE AUTORIZACION:" + e.toString());
						throw new CfdiExceptionSiti(100, "Imposible obtener el token: " + e.toString(),
								"No se pudo obtener el token de autorización para timbrar: " + e.toString());
					}
				} catch (Exception e) {// error en aplicación del servicio
					System.out.println("[EXCEPCION] Error a la hora de consumir el WEB SERVICE:" + e.toString());
					throw new CfdiExceptionSiti(100, "Imposible autenticar: " + e.toString(),
							"Error a la hora de consumir el WEB SERVICE: " + e.toString());
				}
			} else if (modo.equals("TEST")) {
				vPaso = "[CFDICliente.autenticar] 2c";
				System.out.println("Autenticando en modo TEST");
				WsAutenticacionSoap servicio = new WsAutenticacionSoapStub(
						new java.net.URL("http://testtimbrado.mivolin.com.mx/Autenticacion/wsAutenticacion.asmx"),
						autenticaClient);
				vPaso = "[CFDICliente.autenticar] 3c";
				tokenAutorizacion = servicio.autenticarBasico(usuario, pass);
				System.out.println("Se obtuvo respuesta al autenticar del Server de MIVOLIN en modo TEST y el token es: " + "****");			
			}
		} catch (Exception e) {
			System.out.println("Error autenticar Paso:" + vPaso + " - " + e);
			throw e;
		}
		return tokenAutorizacion;
	}

	// Función de timbbrado
	public String getTimbreCfdi(String usuario, String pass, String xmlFile, String modo, String tipoDoc) throws Exception {
		// Returns the stamped XML from timbrarXML, or null when tipoDoc is not FC, CB or NM, or
		// when modo is neither PROD nor TEST.
		String xmlFile_timbrado = null;
		String token = null;
		LogcfdDAO LogcfdDAO = new LogcfdDAO();
		try {
			// Authentication runs on every call before stamping; any exception it throws is
			// rethrown unchanged.
			token = autenticar(usuario, pass, modo);
		} catch (Exception e) {
			token = null;
			System.out.println("No se pudo obtener el token de autorización.");
			throw e;
		}
		// autenticar returns null for an unknown mode; in that case nothing is sent and null is
		// returned.
		if (token != null) {
			WsTimbradoLocator timbraClient = new WsTimbradoLocator();
			try {
				if (tipoDoc.equals("FC") || tipoDoc.equals("CB") || tipoDoc.equals("NM")) {
					if (modo.equals("PROD")) {
						System.out.println("Timbrando MODO_PROD");
						WsTimbradoSoap servicio = new WsTimbradoSoapStub(
								new java.net.URL("https://timbrado.mivolin.com.mx/Timbrado/wsTimbrado.asmx"),
								timbraClient);
						xmlFile_timbrado = servicio.timbrarXML(xmlFile, token);
						System.out.println("Se obtuvo respuesta del Server de MIVOLIN en mod PROD");
						EscribeSalidaProcesos.Log("Se obtuvo respuesta del Server de MIVOLIN en mod PROD");
					} else if (modo.equals("TEST")) {
						System.out.println("Timbrando MODO_TEST");
						WsTimbradoSoap servicio = new WsTimbradoSoapStub(
								new java.net.URL("http://testtimbrado.mivolin.com.mx/Timbrado/wsTimbrado.asmx"),
								timbraClient);
						xmlFile_timbrado = servicio.timbrarXML(xmlFile, token);
						System.out.println("Se obtuvo respuesta del Server de MIVOLIN en mod TEST");
					}
				}
			} catch (Exception e) {
				// CfdiExceptionPac is built from the caught exception; its code and texts are
				// printed and logged, and it is thrown in place of the original.
				CfdiExceptionPac CFDIe = new CfdiExceptionPac(e);
				System.out.println("CodigoError: " + CFDIe.getCod());
				System.out.println("TextoError: " + CFDIe.getText());
				System.out.println("ExplicacionError: " + CFDIe.getTextCode());
				System.out.println("e");
				// When the wrapper's text is null or empty it is replaced with e.toString(), so
				// the log line carries the original exception's description.
				if(CFDIe.getText() != null) {
					if(CFDIe.getText().isEmpty()) {
						CFDIe.setText(e.toString());
					}
				} else {
					CFDIe.setText(e.toString());
				}
				
				EscribeSalidaProcesos.Log("getCod()=" + CFDIe.getCod() 
											+ "\n" + "getText()=" + CFDIe.getText() 
											+ "\n" + "getTextCode()=" + CFDIe.getTextCode());
				throw CFDIe;
			}
		}
		return xmlFile_timbrado;
	}

	// Función de cancelación
	public String cancelarCFDICSD(String usuarioPAC, String passPAC, String CSDCer, String CSDKey, String passKey,
			CFDICanceladosDTO cfdicanceladoDto, String modo) throws Exception {
		String token = "";
		String xmlFile_cancelado = "";
		// The service takes an array of UUIDs; only the one from the DTO is sent, along with the
		// replacement UUID and the cancellation key from the same DTO.
		String[] UUIDs = new String[1];
		UUIDs[0] = cfdicanceladoDto.getUuid();
		WsCancelacionSoap servicio = null;
		String vURL = "";
		
		// The token is fetched before the endpoint is chosen, so an authentication failure stops
		// the call before any cancellation stub is built.
		token = autenticar(usuarioPAC, passPAC, modo);
		WsCancelacionLocator cancelaLocator = new WsCancelacionLocator();

		// The TEST cancellation endpoint is on a different host from the TEST authentication and
		// stamping endpoints.
		if (modo.equals("PROD")) {
			System.out.println("Cancelando MODO_PROD..........");
			vURL = "https://timbrado.mivolin.com.mx/Cancelacion/wsCancelacion.asmx";
			servicio = new WsCancelacionSoapStub(new java.net.URL(vURL), cancelaLocator);
			System.out.println("1");
		} else if (modo.equals("TEST")) {
			System.out.println("Cancelando MODO_TEST..........");
			vURL = "http://mivolin2t.cloudapp.net/Cancelacion/wsCancelacion.asmx";
			servicio = new WsCancelacionSoapStub(new java.net.URL(vURL), cancelaLocator);
		}	
		
		// The key and its password are masked in this console dump; the certificate, RFC, UUIDs
		// and cancellation key are printed in full.
		System.out.println("CER " + CSDCer + "\n" + "KEY " + "****" + "\n" + "PSS " + "****" + "\n" +
							"RFC " + cfdicanceladoDto.getRfcEmisor() + "\n" + "UUID " + UUIDs[0] + "\n" + 
							"UUIDS " + cfdicanceladoDto.getUuid_sustitucion() + "\n" + "ClaveSATCancelacion " +
							cfdicanceladoDto.getClavesatcancelacion());
		// Returns the raw XML response without parsing it; the arguments go in the order the stub
		// expects: certificate, key, key password, issuer RFC, UUID array, replacement UUID,
		// cancellation key and token.
		xmlFile_cancelado = servicio.cancelarCSDV2(		
				CSDCer, 							// cer
				CSDKey, 							// key
				passKey, 							// contraseña
				cfdicanceladoDto.getRfcEmisor(), 	// Emisor
				UUIDs, 								// IDAComoCancelar
				cfdicanceladoDto.getUuid_sustitucion(), // idasustituir
				cfdicanceladoDto.getClavesatcancelacion(), token);

		System.out.println("XML DEVUELTO DE LA CANCELACIÓN: " + xmlFile_cancelado);
		return xmlFile_cancelado;
	}
	
	public String cancelarCFDIPEMV2(String pusuarioPAC, String ppassPAC, String pCerPEM, String pKeyPEM, String prfcEmisor, String pUUID, 
				String pmodo) throws Exception{
		String vURL="";
		String vtoken="";
		String xmlFile_cancelado = "";
		String[] vUUIDs = new String[1];
		vUUIDs[0] = pUUID;
		
		WsCancelacionSoap servicio = null;
		// Authentication runs first, and its exceptions propagate to the caller.
		vtoken = autenticar(pusuarioPAC, ppassPAC, pmodo);
		WsCancelacionLocator cancelaLocator = new WsCancelacionLocator();

		System.out.println("pmodo="+pmodo);
		if (pmodo.equals("PROD")) {
			System.out.println("Cancelando MODO_PROD..........");
		} else if (pmodo.equals("TEST")) {
			System.out.println("Cancelando MODO_TEST..........");
			vURL="http://mivolin2t.cloudapp.net/Cancelacion/wsCancelacion.asmx";
			servicio = new WsCancelacionSoapStub(new java.net.URL(vURL), cancelaLocator);
		}	
		System.out.println("contacto a cancelando");
		return xmlFile_cancelado;
	}

	
	/**
	 * Queries ConsultaCFDIService through the locator's BasicHttpBinding port with the given
	 * expression; any failure is printed and null is returned instead of thrown, so callers must
	 * check for null.
	 */
	public Acuse consultaServicioCancelacionSAT(String pExpresion){
		Acuse acuse = null;
		
		QName portName = new QName("ConsultaCFDIService"); 
	    String wsldLoc = "http://tempuri.org/";
	    
		try {
			ConsultaCFDIServiceLocator locator = new ConsultaCFDIServiceLocator();
			
			acuse =  locator.getBasicHttpBinding_IConsultaCFDIService().consulta(pExpresion);
			
		} catch (Exception e) {
			System.out.println("Error:" + e.toString());
		}
		
		return acuse;
	}
	
	
	/**
	 * Parses archivoTimbrado as UTF-8 bytes. tipo_archivo 0 expects the root element itself to be
	 * tfd:TimbreFiscalDigital, and 1 searches under the root's Complemento child. Any other value
	 * returns an empty NodoComplemento, and either helper returns null when no stamp element
	 * matches.
	 */
	public NodoComplemento leerNodo(int tipo_archivo, String archivoTimbrado) throws Exception {
		NodoComplemento nodocomplemento = new NodoComplemento();
		
		// INICIO LEER ARCHIVO XLM ( BD )
		byte[] xml = archivoTimbrado.getBytes("UTF-8");
		// fin leer archivo
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = null;
		try {
			// Sin DOCTYPE para evitar entidades externas
			dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(new ByteArrayInputStream(xml));
			Element raiz = doc.getDocumentElement();
			// The same element as raiz, held as a Node for getAtributosTimbre.
			Node timbre = doc.getDocumentElement();
			NodeList hijosRaiz = raiz.getChildNodes();
			
			/** SI TIPO_ARCHIVO = 0  - - > El xml es una version mivolin(sin complemento)**/
			if (tipo_archivo == 0) {
				nodocomplemento = getAtributosTimbre(timbre);
			}
			/** SI TIPO_ARCHIVO = 1  - - > El xml es una version mivolin(con complemento)**/
			if (tipo_archivo == 1) {
				nodocomplemento = getNodosHijos(hijosRaiz);
			}
			
			
		} catch (Exception e) {

			e.printStackTrace();
			throw e;
		}
		return nodocomplemento;

	}

	public NodoComplemento getAtributosTimbre(Node nodo_timbreFiscal) {
		NodoComplemento nodo_obj = null;
		// Matches only when the qualified name is exactly tfd:TimbreFiscalDigital; the factory is
		// not namespace-aware, so the same namespace under another prefix is not recognised and
		// null is returned.
		if (nodo_timbreFiscal instanceof Element && nodo_timbreFiscal.getNodeName().equals("tfd:TimbreFiscalDigital")) {
			nodo_obj = new NodoComplemento();
			// All seven attributes must be present, since getNamedItem returns null for a missing
			// one and getTextContent is then called on it.
			nodo_obj.setSelloSAT(nodo_timbreFiscal.getAttributes().getNamedItem("SelloSAT").getTextContent());
			nodo_obj.setNoCertificadoSAT(nodo_timbreFiscal.getAttributes().getNamedItem("NoCertificadoSAT").getTextContent());
			nodo_obj.setSelloCFD(nodo_timbreFiscal.getAttributes().getNamedItem("SelloCFD").getTextContent());
			nodo_obj.setRfcProvCertif(nodo_timbreFiscal.getAttributes().getNamedItem("RfcProvCertif").getTextContent());
			nodo_obj.setFechaTimbrado(nodo_timbreFiscal.getAttributes().getNamedItem("FechaTimbrado").getTextContent());
			nodo_obj.setUUID(nodo_timbreFiscal.getAttributes().getNamedItem("UUID").getTextContent());
			System.out.println("UUID:"+nodo_timbreFiscal.getAttributes().getNamedItem("UUID").getTextContent());
			nodo_obj.setVersion(nodo_timbreFiscal.getAttributes().getNamedItem("Version").getTextContent());
		}

		return nodo_obj;
	}

	public NodoComplemento getNodosHijos(NodeList nodos_hijosRaiz) {
		NodoComplemento nodo_obj = null;
		// Scans only the root's direct children; the result comes from the last matching
		// Complemento, even when that one holds no stamp and yields null.
		for (int i = 0; i < nodos_hijosRaiz.getLength(); i++) {
			Node nodo = nodos_hijosRaiz.item(i);
			// Complemento elements with either the cfdi: or the retenciones: prefix are accepted,
			// matched by literal name.
			if (nodo.getNodeName().equals("cfdi:Complemento")
					|| nodo.getNodeName().equals("retenciones:Complemento")) {
				if (nodo instanceof Element) {
					Element complemento = (Element) nodo;
					nodo_obj = getAtributos(complemento.getChildNodes());
				}
			}
		}
		
		return nodo_obj;
	}

	public NodoComplemento getAtributos(NodeList nodos_hijosRaiz) {
		NodoComplemento nodo_obj = null;
		// Applies the same attribute copy as getAtributosTimbre to each tfd:TimbreFiscalDigital
		// child; with several, the last one replaces the earlier results, and with none the result
		// stays null.
		for (int i = 0; i < nodos_hijosRaiz.getLength(); i++) {
			Node nodo = nodos_hijosRaiz.item(i);
			if (nodo instanceof Element && nodo.getNodeName().equals("tfd:TimbreFiscalDigital")) {
				nodo_obj = new NodoComplemento();
				nodo_obj.setSelloCFD(nodo.getAttributes().getNamedItem("SelloCFD").getTextContent());
				nodo_obj.setFechaTimbrado(nodo.getAttributes().getNamedItem("FechaTimbrado").getTextContent());
				System.out.println("UUID="+nodo.getAttributes().getNamedItem("UUID").getTextContent());
				nodo_obj.setUUID(nodo.getAttributes().getNamedItem("UUID").getTextContent());
				nodo_obj.setNoCertificadoSAT(nodo.getAttributes().getNamedItem("NoCertificadoSAT").getTextContent());
				nodo_obj.setVersion(nodo.getAttributes().getNamedItem("Version").getTextContent());
				nodo_obj.setSelloSAT(nodo.getAttributes().getNamedItem("SelloSAT").getTextContent());
				nodo_obj.setRfcProvCertif(nodo.getAttributes().getNamedItem("RfcProvCertif").getTextContent());
				
			}
		}
		return nodo_obj;
	}
	
	

}
