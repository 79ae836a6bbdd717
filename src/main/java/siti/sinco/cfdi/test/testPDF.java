package siti.sinco.cfdi.test;

import com.itextpdf.text.DocumentException;

import java.io.IOException;
import java.security.GeneralSecurityException;

import siti.conexion.BDUtil;
import siti.conexion.LeeConexion;
import siti.constantes.Constantes;
import siti.sinco.cfdi.dao.CfdEmisionDAO;
import siti.sinco.cfdi.dao.ComprobantesDAO;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.pdf.PDFBuilder;
import siti.sinco.cfdi.tools.EnvioCorreo;

/**
 * Command-line tool that builds the PDF of one stored comprobante. All the work runs from the
 * constructor, so there is nothing to call afterwards.
 */
public class testPDF {
	
	private int empNum;
	private int numComprobante;
	private ConfiguracionDTO configuracion;
	private ComprobanteDTO comprobante;
	public String path; // ruta donde se encuentra el archivo de conexion a la BD
	public String modo; // Modo prueba para timbrar
	private int preview; // Vista previa
    public String tipoDoc;  
    public int envios;
    public int cierraConexion;
    private BDUtil bdUtil;
    public static  String certificado;
    
	/**
	 * Creating an instance reads the database, writes the PDF and updates its stored path before
	 * returning.
	 */
	public testPDF(int empNum, int numComprobante, String path, String mail, BDUtil bdUtil, int cierraConexion, String modo, String tipoDoc,int envios, int preview, String pNombrePDF ){
		
		this.empNum = empNum;		
		this.numComprobante = numComprobante;
		this.path = path;
		this.bdUtil = bdUtil;
		this.cierraConexion = cierraConexion; 
		this.modo = modo;
		this.tipoDoc = tipoDoc;
		this.envios = envios;
		this.preview = preview;
		String vNombrePDF = pNombrePDF;
		
		// Removes every ".txt" and ".xml" from the name, not only a suffix, so a source file name
		// can be passed. For example, "recibo1.xml" becomes "recibo1". A null name reaches creaPDF
		// unchanged.
		if( pNombrePDF != null ){
			vNombrePDF = pNombrePDF.replace(".txt","").replace(".xml", "");
		}
		
		generaPDF( vNombrePDF );
	}
	
	/**
	 * Clase principal para probar la funcionalidad de Generar PDF
	 * @param args Parametros de Facturacion
	 * @throws GeneralSecurityException 
	 * @throws DocumentException 
	 * @throws IOException 
	 */
	public static void main(String args[]) throws IOException, DocumentException, GeneralSecurityException{
		
		/*
		emp < path > <recibe> < cierraConexion > <modo> <tipoDoc> <envios> <preview> <comprobante> [pNombrePDF]";
		args[0]->emp 
		args[1]->< path >  
		args[2]->< recibe > 
		args[3]->< cierraConexion > 
		args[4]->< modo >
		args[5]-><tipoDoc>
		args[6]-><envios>
		args[7]-><preview>
		args[8]-><comprobante>
		args[9]-> [pNombrePDF]
		 
		*/
		
		
		System.out.println(args[0] + " " + args[8]);
		
		// Set before the connection is opened, so the connection settings come from the path in
		// args[1].
		LeeConexion.path = args[1];
		BDUtil bdUtil = new BDUtil();
		// Estableciendo la conexion
		try{
			bdUtil.setConexion();
			System.out.println("Se establecio conexion");
		}catch (Exception ex) {
		}	

		// Arguments 0 to 8 are required, and 0, 3, 6, 7 and 8 must be integers or parseInt throws.
		// Only args[9] is optional.
		new testPDF(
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
				, args.length > 9 ? args[9] : null //nombre pdf
			);
		
	}
	
	
	
	/**
	 * <p><b>Genera el PDF de un comprobante de la base de datos</b></p>
	 * <p>Lee la configuracion y el comprobante, crea el archivo pdf 
	 * y actualiza su ruta en la base de datos.</p>
	 */
	private void generaPDF( String pNombrePDF ){
		String nombreArchivo = "";
		/*
		 * Lee la configuracion del sistema para el cliente que se indica. 
		 */
		configuracion = new ConfiguracionDTO();
		comprobante = new ComprobanteDTO( numComprobante );
		ConfiguracionDAO	configDAO = new ConfiguracionDAO();
		ComprobantesDAO comprobantesDAO = null;		

		// The configuration must be filled first, because the comprobante DAO is built with its
		// RutaSalidaTimbre.
		configDAO.llenarConfiguracion(bdUtil, configuracion, empNum);
		
		comprobantesDAO = new ComprobantesDAO(configuracion.getRutaSalidaTimbre());
		comprobantesDAO.llenarComprobante(bdUtil, comprobante);		
		
		System.out.println("Tipo documento: " + tipoDoc + " Modo " + modo );
		
		
		// Empezamos el proceso de la creacion del PDF
		PDFBuilder builder = new PDFBuilder( comprobante, configuracion, tipoDoc, modo, preview, "SI");		
				
		nombreArchivo = builder.creaPDF( pNombrePDF );

		
		//Actualizando la ruta del PDF		
		CfdEmisionDAO pCfdEmision = new CfdEmisionDAO();
		// Keyed by the UUID read from the database, so this runs only after both the comprobante
		// is loaded and the file is created.
		pCfdEmision.actualizarRutaPDF(bdUtil, comprobante.getUUID(), nombreArchivo, tipoDoc);
		
		System.out.println("nombreArchivo PDF creado: " + nombreArchivo);
		
		// The connection stays open unless the flag equals Constantes.CIERRA_CONEXION, leaving it
		// to the caller.
		if ( cierraConexion == Constantes.CIERRA_CONEXION){
			// Cerramos nuestra conexion			
			bdUtil.cerrarConexion();
		}
		
		System.out.println("termino de generar PDF");
		
		
	}
	
	private void enviarCorreoNomina(String nombreArchivo, String correo){		
		
		// Sends only when there is an address, it is not the bare "@", and the comprobante has a
		// UUID.
		if( correo != null && !correo.equals("@") && comprobante.getUUID() != null){
			EnvioCorreo email = new EnvioCorreo(bdUtil, configuracion);
			String subject = "Recibo de la nomina " + comprobante.getFolioDoc() + "-"+ comprobante.getNombreReceptor();
			// In TEST mode the subject is prefixed so test mail can be told apart.
			if( this.modo.equals("TEST") ){
				subject = "TEST " + subject;
			}
			String mensajeCorreo = 
					"Estimado colaborador,\n\n"+
					"COMPANIA EMISORA EJEMPLO emiti"+(char)239+(char)191+(char)189+" para Usted un Comprobante Fiscal Digital por Internet.\n\n"+
					"Recibo " + comprobante.getFolioDoc() + "\n" +
					"Factura electr"+(char)239+(char)191+(char)189+"nica " + comprobante.getUUID() + "\n"+
					"\n"+
					"Este correo y todos los archivos transmitidos son confidenciales y dirigidos a la persona especificada.\n\n"+
					"Si recibi"+(char)239+(char)191+(char)189+" este correo por error o los datos de facturaci"+(char)239+(char)191+(char)189+"n no coinciden, favor de notificarlo a:\n\n"+
					"\n"+
					"Se envia archivo electronico de CFDI conforme a lo se"+(char)239+(char)191+(char)189+"alado por el LISR\n" +
					"NO RESPONDER AL PRESENTE, ES S"+(char)239+(char)191+(char)189+"LO INFORMATIVO\n\n";
			
			System.out.println(correo +" "+ nombreArchivo + " "+ comprobante.getTipoDoc());
			
			email.generarCorreoFactura(correo, nombreArchivo, mensajeCorreo, subject,envios, comprobante.getVersion(), comprobante.getTipoDoc(), comprobante.getFolioDoc());
			
		}
	}
}
