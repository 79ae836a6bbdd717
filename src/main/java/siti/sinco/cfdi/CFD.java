package siti.sinco.cfdi;

import com.itextpdf.text.DocumentException;

import java.io.IOException;
import java.security.GeneralSecurityException;

import siti.conexion.BDUtil;
import siti.conexion.LeeConexion;
import siti.constantes.Constantes;
import siti.sinco.cfdi.dao.CfdEmisionDAO;
import siti.sinco.cfdi.dao.ComprobantesDAO;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dao.CorreosAEnviarDAO;
import siti.sinco.cfdi.dao.LogcfdDAO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.dto.CorreosAEnviarDTO;
import siti.sinco.cfdi.pdf.PDFBuilder;
import siti.sinco.cfdi.tools.CFDUtil;

/*********************************************************************
 * Esta clase se encarga de hacer el llamado a CFDUtil para generar el 
 * comprobante 
 * 
 *	 <h3>Modo de uso desde la linea de comandos</h3>
 * <p>
 * En la linea de comandos desde un bat se puede invocar a CFD con los
 * parámetros mencionados en el main.
 * </p>
 * 
 * <h3>Modo de uso como clase Java</h3>
 * <p>
 * Se se crea un objeto de este tipo se debe especificar empnum= la empresa
 * objetivo
 * NumCompr=el número de comprobante, 
 * Path=la ruta donde se encuentra el archivo .properties de conexion de la BD
 * Email= correo 
 * CierraCon= 1 si se debe cerrar la conexion  0 en caso contrario. 
 * </p>
 * 
 */
public class CFD{
	
	//-------------------------------------
	//	Atributos o campos de la clase
	//-------------------------------------
	private int 				empNum;//empnum
	private int 					numComprobante;
	private ConfiguracionDTO 	configuracion;
	private ComprobanteDTO 		comprobante;
	public String		path; // archivo de configuracion .properties
	private String 				mail;	
    public String           modo; 
    private int                preview;
    public String tipoDoc;
	public int envios;
	
	
	public int getEnvios(){
		return envios;
	}
	
	
	
	public int cierraConexion;	
	private BDUtil bdUtil;
	
    public static String certificado;
	//-------------------------------------
	//	Metodos de la clase
	//-------------------------------------	

	/****************************************************************************
	 * Crea el generador con los datos del comprobante a procesar
	 * 
	 * @param empresa Id de la empresa 
	 * @param noComprobante número de comprobante
	 * @param path ruta del archivo .properties de conexion
	 * @param mail correo 
	 * @param cierraCon 1 si se cierra la conexion al terminar
	 */  
	public CFD(int empresa, int noComprobante, String path, String mail, BDUtil bdUtil, int cierraCon, String modo, String tipoDoc,int envios, int preview){
		this.empNum= empresa;
		this.numComprobante= noComprobante;
		this.path= path;
		this.mail  = mail;
		this.bdUtil= bdUtil;
		this.cierraConexion=cierraCon;
        this.modo= modo;
        this.tipoDoc= tipoDoc;
		this.envios=envios;
        this.preview=preview;

	}
	
	/*********************************************************************
	 * Este es el main que se debe utilizar para que el comprobante sea 
	 * generado en el caso de factura electronica 
	 * 
	 * @param String Args[]
	 *  
	 *  1.- En el primer argumento esta la empresa
	 *  2.- En el segundoa la ruta del arhivo de propiedades que contiene la informacion de las propiedades
	 * 	3.- En el tercer a correo
	 * 	4.- En el cuarto un valor 1 o 0 para decirle al programa si cierra la conexion
     *  5.- En el quinto el modo
	 * 	6.- es el tipo de documento, puede ser FA, NM ...
	 * 	7.- es el número de envios
	 * 	8.- es el valor de previsualizacion
	 * 	9.- es el número de comprobante
	 * @throws GeneralSecurityException 
	 */
	public static void main(String[] args) throws IOException, DocumentException, GeneralSecurityException	{			
		
		// All nine arguments are required. The comprobante number is the ninth, and arguments 1,
		// 4, 7, 8 and 9 must parse as integers.
		System.out.println( "[CFD] Empresa=" + args[0] + " Comprobante=" + args[8]);
		// The connection properties path is static and must be set before setConexion is called.
		LeeConexion.path = args[1];
		
		BDUtil bdUtil = new BDUtil  ();
		// A failed connection is only printed. Generation still runs with this bdUtil.
		try{bdUtil.setConexion ();System.out.println("[CFD] Se establecio conexion");}catch( Exception e){System.out.println("[CFD] Error al conectarse: " + e.toString ());}
        
		CFD cfd = new CFD(Integer.parseInt(args[0]), Integer.parseInt(args[8]), args[1], args[2], bdUtil, Integer.parseInt(args[3]), args[4], args[5],Integer.parseInt(args[6]),  Integer.parseInt(args[7]));
		cfd.generaCFD();
	}

	/*********************************************************************
	 * Genera el comprobante de acuerdo a la informacion con la que se cuenta
	 * 
	 */ 	
public String generaCFD(){
		
        // The path is static, so each call sets it again, and the instance that runs last decides
        // its value.
        LeeConexion.path = this.path;

        String nombreArchivo ="";
        String vPaso="";
        String UUID="";
        
		//-----------------------------------------------
		//	Inicializacion de variables locales
		//-----------------------------------------------		
		configuracion = new ConfiguracionDTO ();
		comprobante = new ComprobanteDTO (this.numComprobante);
		ConfiguracionDAO configDAO = new ConfiguracionDAO ();
		ComprobantesDAO comprobantesDAO = null;
		configDAO.llenarConfiguracion(this.bdUtil, this.configuracion, this.empNum);		
		// Built after llenarConfiguracion because it needs the stamp output route from the
		// configuration.
		comprobantesDAO = new ComprobantesDAO (this.configuracion.getRutaSalidaTimbre());	
		comprobantesDAO.llenarComprobante (this.bdUtil, this.comprobante);
		// Step 01 runs outside the try, so its errors are not caught below. vPaso names the
		// current step in the error message.
		vPaso="01 - llenado de configuración y comprobante";
		
		CFDUtil cfdiUtil = new CFDUtil(this.bdUtil, this.comprobante, this.configuracion, this.empNum);		
		try{
			vPaso="02 - Generando el XML";
		    cfdiUtil.generaCFD(this.bdUtil, this.modo, this.tipoDoc, this.preview );
		    
		    // A null UUID means the comprobante was not stamped. Then there is no PDF, no route
		    // update and no mail, and "" is returned.
		    if (comprobante.getUUID()!=null){
		    	vPaso= "03 - Generando el PDF, sin embargo, si se timbró.";
			    PDFBuilder builder = new PDFBuilder(comprobante, configuracion,this.tipoDoc, this.modo,this.preview, "NO");
				nombreArchivo  = builder.creaPDF(null);

		        CfdEmisionDAO vCfdEmision = new CfdEmisionDAO();
		        vCfdEmision.actualizarRutaPDF(this.bdUtil, comprobante.getUUID(), nombreArchivo, this.tipoDoc);
		        comprobante.setRutaPDF(nombreArchivo);		    	
				// "@" stands for no recipient. In that case nothing is queued and "" is returned
				// even though the CFDI was stamped.
				if( !comprobante.getCorreoReceptor().equals("@") ){
					System.out.println("[CFD] Se agregará al listado de correos a enviar");
					CorreosAEnviarDTO correo = new CorreosAEnviarDTO();
					
					correo.setClave(this.comprobante.getFolioDoc());
					correo.setEstatus("0");
					correo.setDestino(null);
					
					// Payroll (NM) uses a different jar and mail type, and only two parameters.
					if (!this.comprobante.getTipoDoc().equals("NM")) {//si no es nómina
						correo.setRutaBAT("C:\\Mediport_Fuentes\\PORTAL_CFDI\\tablero-portal-cfdi\\Jar\\ReenvioDeCorreo.jar");
						correo.setTipoCorreo("TIMBRADOFACTURACION");
						correo.setParametro1(this.comprobante.getFolioDoc());
						correo.setParametro2(this.comprobante.getSerie());
						correo.setParametro3("false");
					} else {
						correo.setRutaBAT("C:\\Mediport_Fuentes\\PORTAL_CFDI\\tablero-portal-cfdi\\Jar\\ReenvioDeCorreoNomina.jar");
						correo.setTipoCorreo("TIMBRADONOMINA");
						correo.setParametro1(this.comprobante.getFolioDoc());
						correo.setParametro2("false");
					}

					CorreosAEnviarDAO.InsertarEnvioCorreo(bdUtil, correo);
					System.out.println("[CFD] Se terminó de agregar al listado de correos a enviar");

					UUID = this.comprobante.getUUID();
				}
		    }
		}catch( Exception e){		    	
	        System.out.println("[CFD] Error en el paso:" + vPaso + " " + e.toString());
	        LogcfdDAO  log= new LogcfdDAO();
            // Failures in steps 02 and 03 are recorded under code "002" and not rethrown. The
            // caller gets an empty string.
            log.actualizaLogError(this.bdUtil, this.comprobante.getComprobante(), "002", "Error al generar archivos", e.toString(), "ERROR");            
		}			    
		// This runs after success or after a caught failure. The connection stays open unless
		// cierraConexion equals Constantes.CIERRA_CONEXION.
		if(this.cierraConexion==Constantes.CIERRA_CONEXION) this.bdUtil.cerrarConexion();
		return UUID;
	}
		
	/*****************************************************************************************************************************************
	 * Regresa los parametros del comprobante separados por espacios
	 * 
	 */
	@Override
	public String toString(){
		// The field order here differs from main: the comprobante is second here but the ninth
		// argument there.
		return String.valueOf(empNum) + " " + numComprobante + " " + path + " " + mail + " " + this.cierraConexion + " " + this.modo + " " + this.tipoDoc + " " + this.envios + " " + this.preview;
	}	
}
