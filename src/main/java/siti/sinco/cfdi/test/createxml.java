/*
 * Generates the XML for one voucher from command-line arguments. main opens a database connection
 * and builds a createxml, whose constructor stores the arguments and immediately runs generaxml.
 * generaxml loads the configuration, builds a CFDUtil and fills the voucher from the database. It
 * then writes the XML to the path from getRutaSalidaTimbre and closes the connection.
 */
package siti.sinco.cfdi.test;

import java.sql.SQLException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import siti.conexion.BDUtil;
import siti.conexion.LeeConexion;
import siti.sinco.cfdi.dao.ComprobantesDAO;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.tools.CFDUtil;
import siti.sinco.cfdi.tools.GeneraXML;

public class createxml 
{
	private int empNum;
	private int numComprobante;
	private ConfiguracionDTO configuracion;
	private ComprobanteDTO comprobante;
	public String path;
	private String mail;
	public String modo;	
	private int preview;
	public String tipoDoc;
	public int envios;
	public int cierraConexion;
	private BDUtil bdUtil;
	public static String certificado;
	
	/**
	 * All the work runs inside the constructor, so creating an instance generates the XML; checked
	 * exceptions are only printed, and the caller gets an object even when generation failed.
	 */
	public createxml(int empNum,int numComprobante,String path,String mail,BDUtil bdUtil,int cierraConexion,String modo,
			         String tipoDoc,int envios,int preview)
	{
		this.empNum         = empNum;
		this.numComprobante = numComprobante;
		this.path           = path;
		this.mail           = mail;
		this.bdUtil         = bdUtil;
		this.cierraConexion = cierraConexion;
		this.modo           = modo;	
		this.tipoDoc        = tipoDoc;
		this.envios         = envios;
		this.preview        = preview;
	    try 
		{
			generaxml();
		} catch (ClassNotFoundException e) 
		{
			e.printStackTrace();
		} catch (SQLException e) 
		{
			e.printStackTrace();
		} catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		} catch (TransformerFactoryConfigurationError e) 
		{
			e.printStackTrace();
		} catch (TransformerException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * @param args
	 * @throws SQLException 
	 * @throws ClassNotFoundException 
	 */
	public static void main(String[] args) throws ClassNotFoundException, SQLException 
	{
		// Expects nine arguments: args[0] company number, args[1] a directory used both for
		// LeeConexion and as the DAO path, args[2] to args[7] mail, cierraConexion, modo, tipoDoc,
		// envios and preview, and args[8] the voucher number.
		LeeConexion.path = args[1];
		BDUtil bdUtil        = new BDUtil();
		
		try 
		{
			// A failed connection is discarded without a message, and execution continues to the
			// constructor.
			bdUtil.setConexion();
			System.out.println("Se establecio conexion");
		}
		catch (Exception e ) 
		{
		}
		
		//					 empNu,comprobant,path,mail,bdUtil,cierraConexion,modo,tipoDoc,envios,preview
		createxml x = new createxml(Integer.parseInt(args[0]),Integer.parseInt(args[8]),args[1],args[2],bdUtil,Integer.parseInt(args[3]),args[4],args[5],Integer.parseInt(args[6]),Integer.parseInt(args[7]));
	}

	private void generaxml() throws ParserConfigurationException, 
			TransformerFactoryConfigurationError, TransformerException, ClassNotFoundException, SQLException 
	{
		GeneraXML      xml         = new GeneraXML();
		configuracion              = new ConfiguracionDTO();
		comprobante                = new ComprobanteDTO(numComprobante);
		ConfiguracionDAO configDAO = new ConfiguracionDAO();
		configDAO.llenarConfiguracion( bdUtil, configuracion , 1);
		System.out.println("antes de CFDUtil");
		ComprobantesDAO comprobanteDAO = new ComprobantesDAO(path);
		
		@SuppressWarnings("unused")
		CFDUtil      util        = new CFDUtil( bdUtil, comprobante, configuracion , empNum );
		comprobanteDAO.llenarComprobante( bdUtil, comprobante );
		
		System.out.println( "Ruta de guardado: " + configuracion.getRutaSalidaTimbre());
		xml.generaxml( comprobante, configuracion.getRutaSalidaTimbre(), 0);
		// Closes the BDUtil passed in by the caller once the XML is written, so that connection is
		// no longer open after construction.
		bdUtil.cerrarConexion();
		System.out.println("El programa terminó");
		
	}
	
}
