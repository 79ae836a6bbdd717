/*
 * Command-line entry that emails a notice about a newly created support-desk request. It opens a
 * database connection and loads configuration record 1 into a DTO. EnvioCorreo then builds the
 * message body from the service, creator, subject and description and sends it under a fixed
 * sender name.
 */
package siti.sinco.cfdi.tools;

import siti.conexion.BDUtil;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;

public class EnvioCorreoCreacionSolicitudMesaRedonda {
	
	public static void main(String[] args) throws InterruptedException{
		// Exactly four arguments means no subtitle; otherwise the fifth is used. Fewer than four
		// fails on index access.
		String vSubtitulo = args.length == 4 ? null : args[4];
		EnviarCorreo(args[0], args[1], args[2], args[3], vSubtitulo);
	}
	
	public static void EnviarCorreo(String pServicio, String pCreador, String pAsunto, String pDescripcion, String pSubtitulo){
		
		BDUtil bdutil = new BDUtil();
		try {                    
			bdutil.setConexion();
			
			ConfiguracionDTO vConfiguraciondto=new ConfiguracionDTO();
	    	ConfiguracionDAO vConfiguraciondao = new ConfiguracionDAO();
	    	// The DTO is filled in place before EnvioCorreo is built from the same connection and
	    	// DTO.
	    	vConfiguraciondao.llenarConfiguracion(bdutil, vConfiguraciondto, 1);									
	    	 
	    	EnvioCorreo servidor = new EnvioCorreo(bdutil, vConfiguraciondto);
	    	
	    	String pMensaje = servidor.getFormatoCreacionSolicitudMesaDeApoyo(pServicio, pCreador, pAsunto, pDescripcion);
	    	
	    	String vNombreEmisor = "EMPRESA EJEMPLO";
	    	
	    	servidor.enviarCorreoCreacionSolicitudMesaDeApoyo(vNombreEmisor, pMensaje, pServicio, pSubtitulo);
		} catch (Exception e) {
			System.out.println("Ocurrió un error al intentar enviar la encuesta: " + e.toString());
		}
	}
}
