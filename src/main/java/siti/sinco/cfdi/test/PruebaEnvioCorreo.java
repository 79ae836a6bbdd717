/*
 * Sends one test email: it opens a database connection, loads configuration record 1 into a
 * ConfiguracionDTO, and passes both to EnvioCorreo to mail a fixed message to a single address.
 */
package siti.sinco.cfdi.test;

import siti.conexion.BDUtil;
import siti.conexion.LeeConexion;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.tools.EnvioCorreo;

public class PruebaEnvioCorreo {

	public static void main(String[] args) {
		
		BDUtil bdUtil = new BDUtil();
		LeeConexion.path = "C:\\SITI\\APIMAZ";
		ConfiguracionDTO configDto;
		
		try {
			// A connection failure is only printed, so the configuration load and the send still
			// run afterwards.
			bdUtil.setConexion();
		} catch (Exception e) {
			System.out.println("Error"+e.toString());
		}
		
		configDto = new ConfiguracionDTO();
		ConfiguracionDAO configDao = new ConfiguracionDAO();
		configDao.llenarConfiguracion(bdUtil, configDto, 1);
		
		EnvioCorreo envio = new EnvioCorreo(bdUtil, configDto);
		envio.enviarCorreo("usuario.prueba@correo.example", "PRUEBA", 
				"Este sólo es un correo para corroborar que se quitó CFDConnect por Mediport.", "", "EMPRESA DE PRUEBA S.A. DE C.V.");

	}

}
