package siti.sinco.cfdi.test;

import java.util.ArrayList;

import siti.conexion.BDUtil;
import siti.sinco.cfdi.CFDenXML;
import siti.sinco.cfdi.dao.ComprobantesDAO;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.tools.CFDUtil;

/*
• Nombre de la clase: RegeneraXML.java
• Descripción: Programa que ayuda a regenerar los XML de los comprobantes de un subtipo de documento.*/
public class RegeneraXML {
	
	public static void main(String[] args) {
		
		String vTipodoc = "CB";
		
		try {
			//Declaramos una instancia de la Conexion a BD
			BDUtil bdUtil = new BDUtil();
			//Obtenemos una conexion
			bdUtil.setConexion();
			
			ConfiguracionDAO configDAO = new ConfiguracionDAO();
			ConfiguracionDTO vConfiguracionDTO = new ConfiguracionDTO();
			configDAO.llenarConfiguracion(bdUtil, vConfiguracionDTO, 1);
			
			ArrayList<ComprobanteDTO> vListaDeComprobantes = new ArrayList<ComprobanteDTO>();
			ComprobantesDAO dao = new ComprobantesDAO("");
			
			String vSelloDigital = "";
			String vCertificado = "";
			String vRutaXML = "";
			
			vListaDeComprobantes = dao.obtenComprobantesDeSubtipodoc(bdUtil, vTipodoc);
			
			for(ComprobanteDTO comprobante : vListaDeComprobantes)
			{
				CFDenXML gxmlTimbrado = new CFDenXML(comprobante, vConfiguracionDTO, 1 , vTipodoc );
				
				CFDUtil vCFD = new CFDUtil(bdUtil, comprobante, vConfiguracionDTO, 1);
				
				//OBTENEMOS EL SELLO DIGITAL DEL COMPROBANTE
				vSelloDigital = vCFD.getSelloDigitalRE(vConfiguracionDTO, comprobante);				
				comprobante.setSello(vSelloDigital);

				//OBTENEMOS EL CERTIFICADO DE LA EMPRESA
				vCertificado = vCFD.getCertificadoRE(vConfiguracionDTO);
				comprobante.setCertificado(vCertificado);
				
				//GENERAMOS EL XML
				vRutaXML = gxmlTimbrado.generarXML(vSelloDigital, 1);
				
				System.out.println(vRutaXML);
			}
			
			System.out.println("Terminó de regenerar los XML de subtipo:"+vTipodoc);
			
		} catch (Exception e) {
			System.out.println("Error al regenerar el XML: "+e.toString());
		}
	}
}
