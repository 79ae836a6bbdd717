/*
 * Command-line entry that emails a survey link; the arguments are link, recipient address and
 * service, in that order. It opens a database connection, loads configuration record 1, builds
 * EnvioCorreo from both and sends under a fixed sender name. Failures are printed, not thrown.
 */
package siti.sinco.cfdi.tools;

import siti.conexion.BDUtil;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;

public class EnvioCorreoEncuestas {
	
	public static void main(String[] args) throws InterruptedException{
		EnviarCorreo(args[0], args[1], args[2]);
	}
	
	public static void EnviarCorreo(String pLink, String pCorreoDestinatario, String pServicio){
		
		BDUtil bdutil = new BDUtil();
		try {                    
			bdutil.setConexion();
			
			ConfiguracionDTO vConfiguraciondto=new ConfiguracionDTO();
	    	ConfiguracionDAO vConfiguraciondao = new ConfiguracionDAO();
	    	vConfiguraciondao.llenarConfiguracion(bdutil, vConfiguraciondto, 1);									
	    	 
	    	EnvioCorreo servidor = new EnvioCorreo(bdutil, vConfiguraciondto);
	    	
	    	servidor.enviarCorreoEncuestasServicio("EMPRESA EJEMPLO", pCorreoDestinatario, pLink, pServicio);
		} catch (Exception e) {
			System.out.println("Ocurrió un error al intentar enviar la encuesta: " + e.toString());
		}
	}
}
