/*
 * Generates a CFDI XML for one stored comprobante, either from the command line through main or
 * through the constructor, which leaves its outcome in mensaje. Both paths open a BDUtil
 * connection, load configuration 1 into a ConfiguracionDTO, fill a ComprobanteDTO through
 * ComprobantesDAO, and pass both DTOs with a timbrado flag and document type to
 * CFDenXML.generarXML. main uses timbrado 0 and takes the certificate from
 * CFDUtil.getCertificadoRE. The constructor uses timbrado 1, first checks that the stored subtype
 * matches the requested one, then reads the .cer file and sets certificate number and seal before
 * generating.
 */
package siti.sinco.cfdi.test;

import java.io.File;
import java.io.FileInputStream;

import siti.conexion.BDUtil;
import siti.sinco.cfdi.CFDenXML;
import siti.sinco.cfdi.dao.ComprobantesDAO;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.tools.CFDUtil;

public class GeneraXMLDB {

	/**
	 * Holds the generated XML path, a subtype-mismatch message or a generic failure text; only the
	 * constructor sets it.
	 */
	String mensaje;
	
	public static void main(String[] args) {
		CFDenXML gxml;		
		
		// args must hold connection path, comprobante number, empNum and document type; fewer than
		// four throws ArrayIndexOutOfBoundsException here. A non-numeric args[1] or args[2] throws
		// NumberFormatException before the try.
		System.out.println(args[0]);
		System.out.println(args[1]);
		System.out.println(args[2]);
		System.out.println(args[3]);

		String pathConexion=args[0];
		String rutaXMLGen="";		
		
		int numComprobante=Integer.parseInt(args[1]);
		int empNum=Integer.parseInt(args[2]);
		int timbrado=0;
		String tipodoc=args[3];

		BDUtil bdUtil = new BDUtil();
		ConfiguracionDTO configuracionDTO;
		ComprobanteDTO comprobanteDTO = new ComprobanteDTO(numComprobante);
		ComprobantesDAO comprobanteDAO = new ComprobantesDAO(pathConexion);
		configuracionDTO=new ConfiguracionDTO();		

		try {
			bdUtil.setConexion();
			System.out.println("Se establecio conexion");
			
			ConfiguracionDAO configDAO=new ConfiguracionDAO();
			configDAO.llenarConfiguracion(bdUtil, configuracionDTO, 1);
			// The certificate is set before llenarComprobante runs, so CFDUtil receives a DTO
			// holding only the comprobante number.
			comprobanteDTO.setCertificado(new CFDUtil(bdUtil, comprobanteDTO, configuracionDTO, empNum).getCertificadoRE(configuracionDTO));
			comprobanteDAO.llenarComprobante(bdUtil, comprobanteDTO);
			
		      gxml = new CFDenXML(comprobanteDTO,configuracionDTO,timbrado,tipodoc);
		      rutaXMLGen = gxml.generarXML("sello", 0);
		      System.out.println("XML generado en " + rutaXMLGen);				  
			
		} catch (Exception bde) {
			System.out.println(bde.toString());
		}

	}

	/**
	 * The number strings are parsed outside the try, so non-numeric input throws
	 * NumberFormatException to the caller and leaves no mensaje.
	 */
	public GeneraXMLDB(String ppathConexion, String pnumComprobante, String pempNum, String ptipodoc, String pSubTipoDoc) {

		CFDenXML gxml;		
		String rutaXMLGen="";		
		int timbrado=1;
		String tipodoc=ptipodoc;
		String subtipodoc;

		String pathConexion=ppathConexion;
		int numComprobante=Integer.parseInt(pnumComprobante);
		int empNum=Integer.parseInt(pempNum);

		subtipodoc=pSubTipoDoc;
		
		BDUtil bdUtil = new BDUtil();
		ConfiguracionDTO configuracionDTO;
		CFDUtil cfdiUtil;
		ComprobanteDTO comprobanteDTO = new ComprobanteDTO(numComprobante);
		ComprobantesDAO comprobanteDAO = new ComprobantesDAO(pathConexion);
		configuracionDTO=new ConfiguracionDTO();		

		try {
			bdUtil.setConexion();
			System.out.println("Se establecio conexion");
			
			ConfiguracionDAO configDAO=new ConfiguracionDAO();
			
			configDAO.llenarConfiguracion(bdUtil, configuracionDTO, 1);
			cfdiUtil=new CFDUtil(bdUtil, comprobanteDTO, configuracionDTO, empNum);		
			comprobanteDAO.llenarComprobante(bdUtil, comprobanteDTO);
			
			
			// Case-insensitive containment, not equality: a requested "CO" matches a stored "cob",
			// and an empty request matches any subtype. A null stored subtype throws, and the
			// catch then sets the failure text.
			if (comprobanteDTO.getSubtipoDoc().toUpperCase().contains(subtipodoc.toUpperCase())) {  
			
				String nombreArchivoCER = configuracionDTO.getArchivoEntradaCer();			
			
				System.out.println("nombreArchivoCER= "+nombreArchivoCER);
				
				FileInputStream archivoCER=new FileInputStream(nombreArchivoCER);
				// The file length is narrowed to int and passed with the stream so getCertificado
				// knows how many bytes to read.
				int longitudCER=(int) new File(nombreArchivoCER).length();
				
				String certificado =cfdiUtil.getCertificado(archivoCER,longitudCER);
				System.out.println("certificado= "+certificado);
				
				certificado="XXXXXXXXXXXXX";		
				comprobanteDTO.setCertificado(certificado);
				
				configuracionDTO.getClavePrivada();
				String nombreArchivoKey=configuracionDTO.getArchivoEntradaKey();
				
		  		System.out.println("nombreArchivoKey= "+nombreArchivoKey);
		  						  		
		            FileInputStream archivoKey=new FileInputStream(nombreArchivoKey);
		            int longitudKey=(int) new File(nombreArchivoKey).length();            
		  		
				// The certificate number comes from configuration, not from the .cer file read
				// above.
				String nocertificado=configuracionDTO.getNoCertificado();
				
				comprobanteDTO.setNocertificado(nocertificado);
				System.out.println(comprobanteDTO.getNocertificado());
				
				String selloDigital="XXXXXX";		
				comprobanteDTO.setSello(selloDigital);
				
				System.out.println(comprobanteDTO.getSello());
				System.out.println("Antes de CFDEnXM "+comprobanteDTO.getTipoDoc()+" - "+comprobanteDTO.getCertificado());
				
			      gxml = new CFDenXML(comprobanteDTO,configuracionDTO,timbrado,tipodoc);
			      rutaXMLGen = gxml.generarXML(selloDigital, 2);
			      System.out.println("XML generado en " + rutaXMLGen);				  
			      mensaje=rutaXMLGen;
			} else {
				mensaje="El tipo de documento ingresado no coincide con el del comprobante: "+
						subtipodoc+" != "+comprobanteDTO.getSubtipoDoc();
			}
		} catch (Exception bde) {
			// Any exception in the try, such as a missing .cer or .key file, ends here and sets
			// mensaje to the generic failure text.
			System.out.println(bde.toString());
			mensaje="No fué posible generar el XML.";
		}

	}	
	
	public String getMensaje(){ 
		return mensaje;
	}
}
