package siti.sinco.cfdi.test;

import com.itextpdf.text.DocumentException;

import java.io.IOException;
import java.security.GeneralSecurityException;

import siti.conexion.BDUtil;
import siti.conexion.LeeConexion;
import siti.constantes.Constantes;
import siti.sinco.cfdi.dao.ComprobantesDAO;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dao.LogcfdDAO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.tools.ArchivoXml;
import siti.sinco.cfdi.tools.CfdiCliente;
import siti.sinco.cfdi.tools.CfdiExceptionPac;
import siti.sinco.cfdi.tools.NodoComplemento;

/**
 * Command-line tool that stamps an XML through the PAC and records the result against a
 * comprobante in the database.
 */
public class testTimbrarXmlMivolin {
	
	private int empNum;
	private int numComprobante;
	private ConfiguracionDTO configuracion;
	private ComprobanteDTO comprobante;
	public String path; // ruta donde se encuentra el archivo de conexion a la BD
    private String mail;
	public String modo; // Modo prueba para timbrar
	private int preview; // Vista previa
    public String tipoDoc;  
    public int envios;
    public int cierraConexion;
    private BDUtil bdUtil;
    public static  String certificado;
    
	/**
	 * Creating an instance runs the whole stamping and database update.
	 */
	public testTimbrarXmlMivolin(int empNum, int numComprobante, String path, String mail, BDUtil bdUtil,int cierraConexion, String modo, String tipoDoc,int envios, int preview ) throws GeneralSecurityException{
		this.empNum = empNum;		
		this.numComprobante = numComprobante;
		this.path = path;
		this.mail = mail;
		this.bdUtil = bdUtil;
		this.cierraConexion = cierraConexion; 
		this.modo = modo;
		this.tipoDoc = tipoDoc;
		this.envios = envios;
		this.preview = preview;
		
		cfdUtilGeneraCFD();
	}
	
	/**
	 * Clase principal para probar el timbrado de un XML
	 * @param args Parametros de Facturacion
	 * @throws GeneralSecurityException 
	 * @throws DocumentException 
	 * @throws IOException 
	 */
	public static void main(String args[]) throws IOException, DocumentException, GeneralSecurityException{
		
		/*
		emp < path > <recibe> < cierraConexion > <modo> <tipoDoc> <envios> <preview> <comprobante>
		args[0]->emp 
		args[1]->< path >  
		args[2]->< recibe > 
		args[3]->< cierraConexion > 
		args[4]->< modo >
		args[5]-><tipoDoc>
		args[6]-><envios>
		args[7]-><preview>
		args[8]-><comprobante>
		 
		*/
		
		
		System.out.println(args[0] + " " + args[8]);
		
		LeeConexion.path = args[1];
		BDUtil bdUtil = new BDUtil();
		// Estableciendo la conexion
		try{
			bdUtil.setConexion();
			System.out.println("Se establecio conexion");
		}catch (Exception ex) {
		}	

		new testTimbrarXmlMivolin(
				Integer.parseInt(args[0]) //empleado
				, Integer.parseInt(args[8])  //comprobante
				, args[1] //ruta
				, args[2] //recibe > 
				, bdUtil
				, Integer.parseInt(args[3]) //cierra conexion
				, args[4] //modo timbrado
				, args[5] //tipodoc
				, Integer.parseInt(args[6]) //envios
				, Integer.parseInt(args[7]) //preview
			);
		
	}
	
	
	
	/**
	 * <p><b>Timbra un XML de prueba</b></p>
	 * <p>Lee la configuracion y el comprobante de la base de datos, 
	 * envia el xml al PAC y actualiza el comprobante y el log 
	 * con el resultado del timbrado.</p>
	 */
	private void cfdUtilGeneraCFD(){
		/*
		 * Lee la configuracion del sistema para el cliente que se indica. 
		 */
		configuracion = new ConfiguracionDTO();
		comprobante = new ComprobanteDTO( numComprobante );
		LogcfdDAO log = new LogcfdDAO();
		ConfiguracionDAO	configDAO = new ConfiguracionDAO();		

		configDAO.llenarConfiguracion(bdUtil, configuracion, empNum);
		
		// Built with the output path from the configuration, so the configuration has to be loaded
		// first.
		ComprobantesDAO comprobantesDAO = new ComprobantesDAO(configuracion.getRutaSalidaTimbre());
		comprobantesDAO.llenarComprobante(bdUtil, comprobante);		
		
		// Empezamos el proceso del timbrado
		ArchivoXml xmlFile = new ArchivoXml();
		
		NodoComplemento nodoTimbreFiscal = new NodoComplemento();
		
		try {
			// The XML sent is read from this fixed file, not built from the loaded comprobante.
			// The comprobante supplies the document type and the id used for the updates and log
			// rows.
			String xmlString = xmlFile.XmlToArray("C:\\SISTEMA\\CLIENTE\\CFDI\\emision\\nuevo4.2212489_XAXX010101000_20211110pto.xml");
			String xmlTimbrado = null;

			System.out.println(" xmlString: " + xmlString);

			CfdiCliente cfdiCliente = new CfdiCliente();

			try {
				// The inner catch only rethrows, so PAC errors reach the outer handler and get
				// logged.
				try {
					xmlTimbrado = cfdiCliente.getTimbreCfdi(
							configuracion.getUsuarioPac(),
							configuracion.getPassPac(), 
							xmlString, this.modo, comprobante.getTipoDoc());
					System.out.println(" xmlTimbrado: " + xmlTimbrado);
				}catch(CfdiExceptionPac ex){
					throw ex;
				}
				

				// ENTRA EN TIMBRADO EXITOSO XML
				if ( xmlTimbrado != null ){
					
					nodoTimbreFiscal = cfdiCliente.leerNodo(0, xmlTimbrado);
					// The database is updated from the stamp node before the same values are
					// copied into the in-memory comprobante.
					comprobantesDAO.actualizaComprobante(bdUtil, comprobante, Constantes.UPDATE_TIMBRE, nodoTimbreFiscal);
					System.out.println("actualizaComprobante: ");

					comprobante.setVersionTFD( nodoTimbreFiscal.getVersion() );
					comprobante.setUUID( nodoTimbreFiscal.getUUID() );
					comprobante.setFechaTimbrado( nodoTimbreFiscal.getFechaTimbrado() );
					comprobante.setNoCertificadoSAT( nodoTimbreFiscal.getNoCertificadoSAT() );
					comprobante.setSelloSAT( nodoTimbreFiscal.getSelloSAT() );
					comprobante.setRfcProvCertif( nodoTimbreFiscal.getRfcProvCertif() );
					
					// Actualizando el log error
					log.actualizaLogError(bdUtil, comprobante.getComprobante());
					// Insertando en el log Error
					log.insertaLogError(bdUtil, comprobante.getComprobante(), "","","","TIMBRADO");

				}

			}catch(CfdiExceptionPac ex){
				System.out.println("El formato es incorrecto 1: "+ ex.getCod() + ", " + ex.getText() +", " + ex.getTextCode());
				// A PAC rejection is logged as "ERROR" with its code and texts. Any other
				// exception is only printed.
				log.insertaLogError(bdUtil, comprobante.getComprobante(), ex.getCod(), ex.getText(), ex.getTextCode(), "ERROR");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}
}
