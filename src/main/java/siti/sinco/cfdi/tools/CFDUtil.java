/*
 * Signs, certifies and stores CFDI tax receipts for the comprobante and configuration given at
 * construction. generaCFD is the main path. When the comprobante has no seal, it signs the
 * original chain with the private key file and base64-encodes the certificate file. It then has
 * CFDenXML write the XML, sends that XML to the PAC client for a timbre, and writes the returned
 * timbre data into the DTO, several database tables and two more XML outputs. A PAC rejection
 * instead writes an error text file, may email a notice, and moves the original XML into an ERROR
 * folder. Static and instance helpers read whole files into bytes, convert between files and
 * base64 text, and call the PAC cancellation service.
 */
package siti.sinco.cfdi.tools;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.ssl.PKCS8Key;
import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import siti.conexion.BDUtil;
import siti.conexion.LeeConexion;
import siti.constantes.Constantes;
import siti.excepciones.RegistraLOG;
import siti.sinco.cfdi.CFDenXML;
import siti.sinco.cfdi.dao.CfdEmisionDAO;
import siti.sinco.cfdi.dao.ComprobantesDAO;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dao.LogcfdDAO;
import siti.sinco.cfdi.dao.ParametroCFDConnectDAO;
import siti.sinco.cfdi.dto.CFDICanceladosDTO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;

public class CFDUtil {
	
	private int empNum;
	private ConfiguracionDTO configuracion = null;
	private ComprobanteDTO comprobante = null;
	private ComprobantesDAO comprobantesDAO = null;
	private ConfiguracionDAO configDAO = null;

	
	// CONSTRUCTOR --------------------------------------------------------
	public CFDUtil(BDUtil bdUtil, ComprobanteDTO comprobante, ConfiguracionDTO configuracion, int empNum) {
		
		this.empNum = empNum;
		this.configuracion = configuracion;
		
		this.configDAO = new ConfiguracionDAO();
		// Built from the configuration's timbre output path, so a null configuracion makes the
		// constructor throw NullPointerException.
		this.comprobantesDAO = new ComprobantesDAO(this.configuracion.getRutaSalidaTimbre());
		
		this.comprobante = comprobante;
	}
	
	/**
	 * Reads longitud bytes of the key file, decrypts them as a PKCS#8 key with password, signs the
	 * UTF-8 bytes of the comprobante's cadena original and returns the signature in base64.
	 * Failing to open the key file is logged and rethrown; encoding or signing errors are only
	 * logged, and the method then returns an empty string.
	 */
	public String getSelloDigital(String nombreArchivoKey, String password, int longitud, ComprobanteDTO comprobante) throws GeneralSecurityException {
	    String cadenaOriginal = comprobante.getCadenaOriginal();
	    String sello = "";
	    Signature firma = null;
	    FileInputStream archivoClavePrivada = null;
	    byte[] clavePrivada=null;
	
	    //Lee archivo con la key privada del CSD con extension .key
		System.out.println("1TRY");
		try {

			archivoClavePrivada = new FileInputStream(nombreArchivoKey);
		} catch (Exception e) {
			RegistraLOG.registrarLog(this.getClass().getName(), "getSelloDigital", e.toString(), "ERROR JAVA");
			// The original exception is kept as the cause, so callers see why the key file could
			// not be opened.
			throw new GeneralSecurityException(e.toString(), e);
		}
		System.out.println("DESPUESTRY");
	    // getBytes also closes the stream, so archivoClavePrivada must not be used after this
	    // line.
	    clavePrivada = getBytes(archivoClavePrivada,longitud);
	
	/**
	 * Se generan objetos para la manipulación del archivo con la key privada y se obtiene el password
	 */
	    char[] cPassword = password.toCharArray();
	    // A key that cannot be decoded or decrypted with this password surfaces as the
	    // GeneralSecurityException this method declares.
	    PKCS8Key pkcs8 = new PKCS8Key(clavePrivada, cPassword);
	    PrivateKey pk = pkcs8.getPrivateKey();
	
	    // The two branches together cover every non-null tipoDoc, so firma is always set before
	    // initSign. For example, "NM" selects SHA256withRSA and only "DV" selects SHA1withRSA. A
	    // null tipoDoc throws NullPointerException here.
	    if(!comprobante.getTipoDoc().equals("DV")){ //SHA256withRSA
	    	firma = Signature.getInstance("SHA256withRSA");
	    }
	    else if (comprobante.getTipoDoc().equals("DV")){//SHA1withRSA 
	    	firma = Signature.getInstance("SHA1withRSA");
	    }
	
		    
	/**
	 * Se genera la firma
	 */
	    firma.initSign(pk);
	    try {
			System.out.println("cadena original que se sella: "+cadenaOriginal);
			// Signing the UTF-8 bytes means a character such as "ñ" counts as two bytes in the
			// signed data.
			firma.update(cadenaOriginal.getBytes("UTF-8"));
			// sign() returns raw signature bytes; the base64 text is what callers store as the
			// comprobante's sello.
			sello = Base64.encodeBase64String(firma.sign());
		} catch (UnsupportedEncodingException e) {
			RegistraLOG.registrarLog(this.getClass().getName(), "getSelloDigital", e.toString(), "ERROR JAVA");
		} catch (SignatureException e) {
			RegistraLOG.registrarLog(this.getClass().getName(), "getSelloDigital", e.toString(), "ERROR JAVA");
		}
	
	    return sello;
	}
	
	/**
	 * Base64-encodes the first longitud bytes of any stream and closes it; callers use it for both
	 * the .cer and the .key file.
	 */
	public String getCertificado(FileInputStream archivoClavePrivada, int longitud) throws GeneralSecurityException {
	    byte[] archivoCER = getBytes(archivoClavePrivada,longitud);
	    String certificado = "";

	    certificado = Base64.encodeBase64String(archivoCER);
	
	    return certificado;
	}
	
	/**
	 * Allocates exactly longitud bytes, fills them with one read call and closes the stream. On
	 * IOException the stack trace is printed and the buffer is still returned. A negative longitud
	 * throws NegativeArraySizeException, which is not caught here.
	 */
	public static byte[] getBytes(FileInputStream is, int longitud)  {
		byte[] buffer = null; 
		try{
			// Se crea el array de bytes que contendrá el archivo
			buffer = new byte[longitud]; 
	
			// Lee todos los bytes al array
			is.read(buffer, 0, longitud); 
			is.close();
		  }catch(IOException e){  
			e.printStackTrace();
		}
		return buffer;
	}
	
	/*******************************************************************************
	 * @return XML de un documento vacío con codificación utf-8
	 *******************************************************************************/
	public String getCFD(){
		
		// Pretty format with a utf-8 declaration and normalized text; the output is an empty JDOM
		// Document.
		Format format = Format.getPrettyFormat();
		format.setEncoding("utf-8");
		format.setTextMode(Format.TextMode.NORMALIZE);
		
		XMLOutputter xmlOutputer = new XMLOutputter(format);
		
		Document body=new Document();
		String res = xmlOutputer.outputString(body);

		try {
			// Re-decodes the UTF-8 bytes with the platform default charset; an encoding failure is
			// logged and the first string is returned.
			res = new String(res.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			RegistraLOG.registrarLog(this.getClass().getName(), "getCFD", e.toString(),"ERROR JAVA");
		} 
		
		return res;
	}
	
	/**
	 * Loads the key file and the certificate file as base64 text and calls the PAC cancellation
	 * service with the PAC user, PAC password and key password. It returns the service's reply, or
	 * an empty string if the call throws.
	 */
	public String cancelaCFD(CFDICanceladosDTO cfdiCanceladoDto, String modo){
		String passwordKey = configuracion.getClavePrivada();
		String nombreArchivoKey = configuracion.getArchivoEntradaKey();
		String xmlCancelado = "";
		char[] cPassword = null;
		String certificado = "";
		String keyPem = "";
		try {
			
			FileInputStream archivoClavePrivada = new FileInputStream(nombreArchivoKey);
			// The long file length is cast to int and used as the read size.
			int longitudKey = (int) new File(nombreArchivoKey).length();
			keyPem = getCertificado(archivoClavePrivada,longitudKey);
		    cPassword = passwordKey.toCharArray();
			String nombreArchivoCER = configuracion.getArchivoEntradaCer();
			FileInputStream archivoCER = new FileInputStream(nombreArchivoCER);
			int longitudCER = (int) new File(nombreArchivoCER).length();
			certificado = getCertificado(archivoCER,longitudCER);
		
		} catch (Exception e) {
			System.out.println("error en cancelaCFD "+e.toString());
		}
		
		CfdiCliente cfdiCiente = new CfdiCliente();
		try{
			// If reading either file failed above, the matching base64 value is still the empty
			// string and is sent as is.
			xmlCancelado = cfdiCiente.cancelarCFDICSD(configuracion.getUsuarioPac(), configuracion.getPassPac(), certificado, keyPem, passwordKey, cfdiCanceladoDto, modo);
			System.out.println("xmlCancelado= "+xmlCancelado);
		}
		catch(Exception cancelacionPacEx){
			System.out.println(cancelacionPacEx.toString());
		}
		
		return xmlCancelado;
	}

	
	// ==========================================================================================
	// GENERA COMPROBANTE DIGITAL
	// ==========================================================================================
	
	public void generaCFD(BDUtil bdUtil, String modo, String tipodoc, int preview){
			
		System.out.println("Inicia generaCFD");		
		// ---- Prepara variables para generacion del comprobante
		String vPaso = "";
		String selloDigital = "";
		String rutaXML = null;
		
		// ---- Variables generales
		Boolean con_sellodigital = true;
		
		// ---- Datos para complemento de certificacion
		NodoComplemento complemento = null;
		// 1 when the comprobante already carries a UUID, else 0; passed to CFDenXML and
		// generarXML.
		int timbrado = 0;
		
		String path = LeeConexion.path;
		
		// Local DAO built from the same timbre output path; the certification steps below use this
		// one.
		ComprobantesDAO comprobantesDAO = new ComprobantesDAO(this.configuracion.getRutaSalidaTimbre());
		LogcfdDAO log = new LogcfdDAO();
		 
		// ==========================================================================================
		// GENERA LA CADENA Y EL SELLO
		// ==========================================================================================
		try {
			// A null sello is what marks the comprobante as needing both signing and certification
			// in this call.
			selloDigital = this.comprobante.getSello();
			
			if (selloDigital == null){
				con_sellodigital = false;
				
				// ---- Prepara el sello digital
				
					String password = this.configuracion.getClavePrivada();
				    
				    String nombreArchivoKey = this.configuracion.getArchivoEntradaKey();
				    FileInputStream archivoClavePrivada = new FileInputStream(nombreArchivoKey);
				    int longitudKey = (int) new File(nombreArchivoKey).length();
					
				    // ---- Prepara el sello digital en el comprobante
					this.comprobante.setNocertificado(this.configuracion.getNoCertificado());
					// The certificate number is set on the DTO before the signature is taken.
					selloDigital = getSelloDigital(nombreArchivoKey,password,longitudKey,this.comprobante);
					this.comprobante.setSello(selloDigital);
			}
			
			// The certificate is read and attached on every call, including when a seal already
			// existed.
			String nombreArchivoCER = this.configuracion.getArchivoEntradaCer();
			FileInputStream archivoCER = new FileInputStream(nombreArchivoCER);
			int longitudCER = (int) new File(nombreArchivoCER).length();

			String certificado = getCertificado(archivoCER,longitudCER);

			this.comprobante.setCertificado(certificado);

			
		} catch (Exception e) {
			System.out.println("CFDUTIL 1 error: "+e.toString());
			// Any failure while signing or reading the certificate ends the method with no XML
			// written and nothing logged to the database.
			return;
		}
		// ==========================================================================================
		// CONSTRUYE EL COMPROBANTE
		// ==========================================================================================

		// ---- Indica si el comprobante ya tiene timbre (UUID)
		timbrado = (this.comprobante.getUUID() != null)? 1 : 0;

		// ---- Genera el comprobante (con o sin certificacion)
		String nombreArchivoXML = "";

		CFDenXML gxml = new CFDenXML(this.comprobante, this.configuracion, timbrado,tipodoc);	
		
		// Writes the XML and returns its file name, which is kept as the comprobante's original
		// path.
		nombreArchivoXML = gxml.generarXML(selloDigital, timbrado);	
		
		this.comprobante.setRutaOriginal(nombreArchivoXML);
		
		// ==========================================================================================
		// CERTIFICA EL COMPROBANTE
		// ==========================================================================================
		String rutaXml = "";
		String rutaXmlBase = "";
		
		// Certification runs only when the seal was generated in this call; an already sealed
		// comprobante stops after the XML is written.
		if(!con_sellodigital){
		// ---- Obtiene los nombres de los directorios para los archivos
			rutaXmlBase = gxml.getRutaBaseXml();
			
			String prefijo = "";
			// ---- Obtiene el nombre del archivo del comprobante
			String nombreArchivo = ComprobantesDAO.creaNombreArchivo(this.comprobante.getComprobante());
			
			// ---- Obtiene el archivo base
			File archivoXmlOrig = new File(rutaXmlBase);
			if (!archivoXmlOrig.exists()) {
				archivoXmlOrig.mkdirs();
				System.out.println("Se creó a ruta: "+rutaXmlBase);
				}
			// ---- Concatena las rutas
			String rutaSalidaXml 	 = rutaXmlBase + File.separator + "CFDI";
			String rutaSalidaError   = rutaXmlBase + File.separator + "ERROR";
			// The original XML is expected under ORIGINAL in the base folder. For example, base
			// "/out/E1" and name "F100" give "/out/E1/ORIGINAL/F100.xml" with "/" as separator.
			String rutaNombreEntradaXml = rutaXmlBase + File.separator + "ORIGINAL" + File.separator + nombreArchivo + ".xml";
			
			System.out.println("rutaSalidaXml=       "+rutaSalidaXml);
			System.out.println("rutaSalidaError=     "+rutaSalidaError);
			System.out.println("rutaNombreEntradaXml="+rutaNombreEntradaXml);
			
			File archivoXmlTimbrado = new File(rutaSalidaXml);
			if (!archivoXmlTimbrado.exists()) {
				archivoXmlTimbrado.mkdirs();
			}
			try {
				// ---- Solicita al PAC el XML con timbre
				
					vPaso = "Creando archivoXML";
					ArchivoXml xmlFile = new ArchivoXml();
				
				// ---- Obtiene el XML de salida como un string de bytes
					String xmlString = xmlFile.XmlToArray(rutaNombreEntradaXml);
					
					//Ejecuto la certificación e incorporación del certificado al xml
					String xmlTimbrado = null;
					
					CfdiCliente cfdiCliente = new CfdiCliente();
					
					try {
								
						vPaso = "0010 getTimbre";
						// A null reply skips every update below and falls through to "1000 fin"
						// with nothing logged.
						xmlTimbrado = cfdiCliente.getTimbreCfdi(this.configuracion.getUsuarioPac(), this.configuracion.getPassPac(), xmlString, modo, this.comprobante.getTipoDoc());
						
						if (xmlTimbrado!=null) {
							
							vPaso = "0011 leerTimbre";
							complemento = cfdiCliente.leerNodo(0,xmlTimbrado);
							 
							vPaso = "0012 actualizaComprobante01";
							// The sello update comes first, then the timbre update; both receive
							// the parsed complement.
							comprobantesDAO.actualizaComprobante(bdUtil,this.comprobante,Constantes.UPDATE_SELLO,complemento);
							
							vPaso = "0013 actualizarComprobante02";
							comprobantesDAO.actualizaComprobante(bdUtil,this.comprobante,Constantes.UPDATE_TIMBRE,complemento);	  
							
							vPaso = "0014 version";	
							// The timbre fields are copied into the DTO before the XML is
							// regenerated, so the new files carry them.
							this.comprobante.setVersionTFD(complemento.getVersion());
							
							vPaso = "0015 getUUID";	
							this.comprobante.setUUID(complemento.getUUID());
							
							vPaso = "0016 fechaTimbrado";	
							this.comprobante.setFechaTimbrado(complemento.getFechaTimbrado());
							
							vPaso = "0017 certiicadoSAT";	
							this.comprobante.setNoCertificadoSAT(complemento.getNoCertificadoSAT());
							
							vPaso = "0018 selloSAT";	
							this.comprobante.setSelloSAT(complemento.getSelloSAT());
							
							vPaso = "0010 gtRFCProvCertif";	
							this.comprobante.setRfcProvCertif(complemento.getRfcProvCertif());
							
							vPaso = "0020 actualizaLog";	
							log.actualizaLogCfd(bdUtil, this.comprobante.getComprobante(), 1, "TIMBRADO");
							
							vPaso = "0021 DENXML";	
							CFDenXML gxmlTimbrado=new CFDenXML(this.comprobante, this.configuracion,
									1,tipodoc);
							
							vPaso = "0022 generaXML";	
							// Mode 1 produces the certified CFDI file, whose name is stored as
							// RutaCdfi.
							nombreArchivoXML = gxmlTimbrado.generarXML(selloDigital,1);	
							
							vPaso = "0023 rutaCFDi";	
							this.comprobante.setRutaCdfi(nombreArchivoXML);
							System.out.println("Despues de timbrado, la ruta es:"+this.comprobante.getRutaCdfi());
							
							vPaso = "0024 CFDenXML";								
							CFDenXML gxmlInterpretado=new CFDenXML(this.comprobante, this.configuracion,
									1,tipodoc);
							
							vPaso = "0025 generarXML";	
							// Mode 2 produces the second file, stored as RutaInterpretado.
							nombreArchivoXML = gxmlInterpretado.generarXML(selloDigital,2);	
							
							vPaso = "0026 rutaInterpretado";	
							this.comprobante.setRutaInterpretado(nombreArchivoXML);
							
							vPaso = "0027 CFDemisioDAO";	
							CfdEmisionDAO pCfd = new CfdEmisionDAO();
							
							// NOMINA 
							vPaso = "0028 IF de NM";
							// Payroll ("NM") uses the nomina inserts; any other type uses the
							// general inserts, and "CB" also records related documents.
							if (tipodoc.equals("NM")){
								pCfd.insertaCfdiEmisionNomina(bdUtil, this.comprobante.getComprobante());
								pCfd.insertaCfdiCustomDataNomina(bdUtil, this.comprobante.getComprobante());
							}else{
								pCfd.insertaCfdiEmision2(bdUtil, this.comprobante.getComprobante());
								pCfd.insertaCfdiCustomData2(bdUtil, this.comprobante.getComprobante());
								if (this.comprobante.getTipoDoc().equals("CB")){
									pCfd.insertaDoctoRelacionado(bdUtil, this.comprobante.getFolioDoc());
								}
							}
														
							vPaso = "0029 actualizaFolioFiscal";										
							// Stores the new UUID as the folio fiscal of this folio.
							comprobantesDAO.actualizarFolioFiscal(bdUtil, this.comprobante.getFolio(), this.comprobante.getUUID());	
							
							// After a successful timbre, this clears older error files for the
							// same document. Any file in ERROR whose name contains folioDoc is
							// deleted; for example, folioDoc "A123" matches "A123I_ERROR.txt".
							File salidaError = new File(rutaSalidaError+File.separator);
							String cadenafiltro= this.comprobante.getFolioDoc();
							File[] files = salidaError.listFiles();
							  if (files!=null){
								  for (int i=0; i<files.length; i++) {
									if (files[i].getName().contains(cadenafiltro)) {
										System.out.println("Archivo encontrado :"+files[i].getName());
										File archivoError = new File(files[i].getAbsolutePath());
										if (archivoError.exists()) {
											FileUtils.forceDelete(archivoError);
										}										
									}
								  }
							  }
						}
						
						vPaso = "1000 fin";	
						
					} catch(CfdiExceptionPac cfdiExceptionPac) {

						try{
							System.out.println("Guardando el archivo");
							//Revisar ruta
							String vRutaXMLRecibido =  rutaSalidaError +  "\\" + this.comprobante.getFolioDoc()+  this.comprobante.getSubtipoDoc() + "_ERROR"  + ".txt";
							File vXMLRecibido = new File(vRutaXMLRecibido);
							if(!vXMLRecibido.exists()){
								vXMLRecibido.createNewFile();
							}
							FileWriter fw = new FileWriter(vXMLRecibido);
							BufferedWriter bw = new BufferedWriter(fw);			
							
							if (xmlTimbrado == null){
								// With no reply, the text becomes "code, text, textCode". Code
								// 40147, or a mention of the receptor's fiscal address tag, also
								// appends the receptor's RFC, name and postal code.
								xmlTimbrado = cfdiExceptionPac.getCod() + ", " + cfdiExceptionPac.getText() + ", " +  cfdiExceptionPac.getTextCode();
								if (xmlTimbrado.contains("40147") || xmlTimbrado.toUpperCase().contains("DOMICILIOFISCALRESCEPTOR")){
									xmlTimbrado = xmlTimbrado + "<br>" + "(" + this.comprobante.getRfcReceptor() + ") " + "Receptor: " +this.comprobante.getNombreReceptor() + " C.P: " + this.comprobante.getCodigoPostalReceptor();
								}
							}							
							
							// Newlines are stripped, so the error file holds a single line.
							bw.write(xmlTimbrado.replace("\n",""));
							bw.close();
							
							
							String vMensaje = "<div style=\" padding:5% 10%; text-align: left; \">" +
							"<h3>No timbrado</h3>" +
							 "<div style=\"padding:0% 5%;\">" +
							 "<p>Ocurrió algo que provocó que el timbrado fallara. Revice el comprobante con folio: <b>" + this.comprobante.getFolioDoc() +  "</b> y folio interno:<b>" +  this.comprobante.getFolio() +  "</b>." 
							 +	"<br>Se adjunta la ubicacion del XML recibido,el error y el archivo XML recibido por el PAC." + "<br>" +
							 "<br><b>Ubicacion del archivo: <br></b>" + vRutaXMLRecibido + "</p>" 
							 + "<p>"
							 +"<b>Detalles del error:</b> <br>   " +	xmlTimbrado + "</p>" 							
							 + "</div>" +
							 "</div>";
							
							ParametroCFDConnectDAO parametro = new ParametroCFDConnectDAO();
							// The recipient list comes from a parameter; payroll documents switch
							// to a separate recipient parameter below.
							String destinatarios = parametro.obtenparametro(bdUtil, "mail.recipients_monitor", "NOTIFICACIONES MAIL");
							String vAsunto = "Error en el timbrado";
							
							if(this.comprobante.getTipoDoc().equals("NM")){
								vAsunto += " de un recibo de nómina";
								destinatarios = parametro.obtenparametro(bdUtil, "mail.recipients_monitor_nom", "NOTIFICACIONES MAIL");
							}
							
							EnvioCorreo envioCorreo = new EnvioCorreo(bdUtil,this.configuracion);
							// The notification mail is sent only when the connection mode is
							// "PROD"; the error file is written in every mode.
							if (bdUtil.Modo.equals("PROD"))
							{
								System.out.println("ENVIANDO CORREO DE NOTIFICACION DE ERROR");
								envioCorreo.enviarCorreo(destinatarios,vAsunto,vMensaje,vRutaXMLRecibido,this.comprobante.getNombreEmisor());
							}
							
						}catch(Exception e){
							System.out.println("No se pudo guardar el XML devuelto por MIVOLIN. ERROR:" + e.toString());
						}
						System.out.println("El formato es incorrecto: " + cfdiExceptionPac.getCod() + ", " + cfdiExceptionPac.getText() + ", " + cfdiExceptionPac.getTextCode());
						
						// ---- Obtiene el archivo XML
						File archivoSalidaError = new File(rutaSalidaError);
						if (!archivoSalidaError.exists()) { archivoSalidaError.mkdirs(); }
						File archivoOrigenXml = new File(rutaNombreEntradaXml);
							
						// ---- Copia el archivo a la carpeta de ERROR y lo elimina del origen
						Archivos archivos = new Archivos();
						// Copies the original XML into ERROR, then deletes the source, so the next
						// run starts without it in ORIGINAL.
						archivos.copiar(archivoOrigenXml,archivoSalidaError, 1);
						archivoOrigenXml.delete();
						
						// ---- Limpia el sello para que vuelva a generar el sello
						selloDigital = "";
						this.comprobante.setSello(selloDigital);
						
						// Records the PAC code, text and text code in the log with status "ERROR".
						log.actualizaLogError(bdUtil, this.comprobante.getComprobante(), cfdiExceptionPac.getCod(), cfdiExceptionPac.getText(), cfdiExceptionPac.getTextCode(),"ERROR");
						
						System.out.println("Error del PAC:"+cfdiExceptionPac.toString());
					}
				
			} catch(CfdiExceptionSiti cfdiExceptionSiti) {
				// The numeric code from this exception is converted to text for the log.
				log.actualizaLogError(bdUtil, this.comprobante.getComprobante(), Integer.toString(cfdiExceptionSiti.getCod()), cfdiExceptionSiti.getText(), cfdiExceptionSiti.getTextCode(),"ERROR");
				System.out.println("[CFDUtil] ERROR de excepción: "+ vPaso +" | "+cfdiExceptionSiti.toString());
			} catch (Exception e) {
				e.printStackTrace();
				// Unexpected failures are logged with code "E" and the exception text, and vPaso
				// is printed to show the last step reached.
				log.actualizaLogError(bdUtil, this.comprobante.getComprobante(), "E", "Error inesperado", e.toString(),"ERROR");
				System.out.println("[CFDUtil] ERROR de excepción: "+ vPaso +" | "+e.toString());
			}
			
		}   //fin if certificacion
	}
	
	/**
	 * Returns the base64 text of the file at ruta/nombreArchivo, or an empty string if it cannot
	 * be opened or read.
	 */
	public static String getContenidoArchivo(String ruta, String nombreArchivo){
		String contenido = "";
		
		String nombreArchivoCompleto = ruta+File.separator+nombreArchivo;
		
		System.out.println("nombreArchivoCompleto="+nombreArchivoCompleto);

		try {
			
		    FileInputStream archivo = new FileInputStream(nombreArchivoCompleto);
		    int longitud = (int) new File(nombreArchivoCompleto).length();
	
		    System.out.println("longitud="+longitud);
		    
		    byte[] archivoBytes = getBytes(archivo,longitud);
		    
		    contenido = Base64.encodeBase64String(archivoBytes);
		
		} catch (Exception e) {
			System.out.println("CFDUTIL 2 error: "+e.toString());
		}	
		     
		return contenido;
	}
	
	/**
	 * Reverses getContenidoArchivo by decoding base64 text and writing the bytes to
	 * ruta/nombreArchivo, replacing any existing file. Failures are only printed.
	 */
	public static void createArchivo(String ruta, String nombreArchivo, String contenido){
		
		byte[] archivoBytes = new byte[contenido.length()];
		
		// Base64 text is ASCII, so the default-charset bytes equal the encoded characters.
		archivoBytes = contenido.getBytes();
		
		archivoBytes = Base64.decodeBase64(archivoBytes);
		 
		try {
			 
			String nombreArchivoCompleto = ruta+File.separator+nombreArchivo;
		 
			File archivo = new File(nombreArchivoCompleto);
			FileOutputStream fos = new FileOutputStream(archivo); 
		 
			// Se escribe el nuevo archivo con los nuevos cambios de string a byte.
			fos.write(archivoBytes);
			fos.close();
        
    } catch (Exception e) {
        System.out.println("CFDUTIL 3  error: "+e.toString());
    }
		 
	}	
	
	/**
	 * Same sealing path as generaCFD, but for a caller-supplied configuration and comprobante. It
	 * sets the certificate number on pComprobante and returns the signature. A missing key file
	 * fails early with FileNotFoundException.
	 */
	public String getSelloDigitalRE(ConfiguracionDTO pConfiguracion, ComprobanteDTO pComprobante)
			throws FileNotFoundException, GeneralSecurityException {
		
		//Obtiene password (llave)
		String password = pConfiguracion.getClavePrivada();
		    
		String nombreArchivoKey = pConfiguracion.getArchivoEntradaKey();
		
		FileInputStream archivoClavePrivada = new FileInputStream(nombreArchivoKey);
		int longitudKey = (int) new File(nombreArchivoKey).length();
			
		// Prepara el sello digital en el comprobante
		pComprobante.setNocertificado(pConfiguracion.getNoCertificado());
		String selloDigital = getSelloDigital(nombreArchivoKey, password,
				longitudKey, pComprobante);

		return selloDigital;

	}

	/**
	 * Returns the base64 text of the configuration's certificate file; a missing file raises
	 * FileNotFoundException.
	 */
	public String getCertificadoRE(ConfiguracionDTO pConfiguracion)
			throws FileNotFoundException, GeneralSecurityException {

		FileInputStream archivoCER = new FileInputStream(pConfiguracion.getArchivoEntradaCer());
		int longitudCER = (int) new File(pConfiguracion.getArchivoEntradaCer()).length();

		String certificado = getCertificado(archivoCER, longitudCER);

		return certificado;

	}

}
