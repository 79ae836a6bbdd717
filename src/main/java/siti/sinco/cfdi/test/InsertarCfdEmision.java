/*
 * Inserts the emission record for one comprobante from the command line: args[0] selects the
 * configuration and args[1] the comprobante. It sets the connection path, connects, fills the
 * configuration and the comprobante from the database, replaces the comprobante's four file paths
 * (CFDI, interpreted, original XML, PDF) with fixed locations, and then calls insertaCfdiEmision
 * with that modified DTO.
 */
package siti.sinco.cfdi.test;

import siti.conexion.BDUtil;
import siti.conexion.LeeConexion;
import siti.sinco.cfdi.dao.CfdEmisionDAO;
import siti.sinco.cfdi.dao.ComprobantesDAO;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;

public class InsertarCfdEmision {

	public static void main(String[] args) {
		
        // Both arguments are required and must be integers; otherwise parseInt or the array access
        // throws before anything is connected.
        int empNum=Integer.parseInt(args[0]);
        int comprobanteNum=Integer.parseInt(args[1]);
		ConfiguracionDTO configuracionDTO = null;			
		ComprobantesDAO  comprDAO = null;
		ComprobanteDTO   comprobanteDTO = null;
		BDUtil                bdUtil = null;

		// This static path is set before BDUtil is created and connected, and it applies to every
		// reader of LeeConexion.path in this process.
		LeeConexion.path="C:\\SITI\\APIMAZ\\CFDI";
		bdUtil = new BDUtil();
		
		try {
			// A connection failure is caught and ignored, so execution still continues to the DAO
			// calls with this BDUtil.
			bdUtil.setConexion();
			System.out.println("Se establecio conexion");
 		} catch (Exception bde) {
		}
        
        
		configuracionDTO=new ConfiguracionDTO();
		ConfiguracionDAO configDAO=new ConfiguracionDAO();
		configDAO.llenarConfiguracion(bdUtil, configuracionDTO,  empNum);
		
		// The DTO carries only the comprobante number until llenarComprobante fills it from the
		// database.
		comprobanteDTO=new ComprobanteDTO(comprobanteNum);
		comprDAO=new ComprobantesDAO("");
		comprDAO.llenarComprobante(bdUtil, comprobanteDTO);
		

		// These four fixed paths overwrite whatever llenarComprobante loaded, so the insert
		// records them regardless of the comprobante read.
		comprobanteDTO.setRutaCdfi("\\\\172.16.250.10\\cfdi_cliente\\emision\\boveda\\2022\\01\\03\\CFDI\\CFDi_213705apr.xml");
		comprobanteDTO.setRutaInterpretado("\\\\172.16.250.10\\cfdi_cliente\\emision\\boveda\\2022\\01\\03\\INTERPRETADO\\INT_213705apr.xml");
		comprobanteDTO.setRutaOriginal("\\\\172.16.250.10\\cfdi_cliente\\emision\\boveda\\2022\\01\\03\\ORIGINAL\\213705apr.xml");
		comprobanteDTO.setRutaPDF("\\\\172.16.250.10\\cfdi_cliente\\emision\\boveda\\2022\\01\\03\\PDF\\213705apr.pdf");
		CfdEmisionDAO emision = new CfdEmisionDAO();		

		emision.insertaCfdiEmision(bdUtil, comprobanteDTO);

	}

}
