/*
 * Command-line check of voucher cancellation: it connects to the database, loads the company
 * configuration and one voucher by number, then has the cancellation DAO read that voucher by its
 * folio with the code "CA".
 */
package siti.sinco.cfdi.test;

import siti.conexion.BDUtil;
import siti.conexion.LeeConexion;
import siti.sinco.cfdi.dao.CfdiCanceladosDAO;
import siti.sinco.cfdi.dao.ComprobantesDAO;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;

/**
 * Prueba la cancelacion del un CFD
 */
public class cancelarUnCFDI 
{
	public static void main(String[] args) 
	{
		//Atributos
		int empNum;
		int comprobanteNum;
		String modo;
		BDUtil bdUtil;
		ConfiguracionDTO configuracionDTO;
		ConfiguracionDAO configDAO;
		ComprobanteDTO comprobanteDTO;
		ComprobantesDAO comprDAO;
		CfdiCanceladosDAO canceladosDAO;
		
		//Inicializar atributos
		empNum = Integer.parseInt( args[0] );
		comprobanteNum = Integer.parseInt( args[1] );
		modo = args[2];
		configuracionDTO     = null;
		comprobanteDTO       = null;
		LeeConexion.path = "C:\\SITI\\APIMAZ\\CFDI";
		bdUtil = new BDUtil();
		
		try 
		{
			// If connecting fails, the exception is discarded silently and the DAO calls below
			// still run.
			bdUtil.setConexion();
			System.out.println("Se establecio conexion");
		}
		catch (Exception e ) 
		{
		}
		
		configuracionDTO     = new ConfiguracionDTO();
		configDAO            = new ConfiguracionDAO();		
		configDAO.llenarConfiguracion( bdUtil, configuracionDTO , empNum );
		comprobanteDTO       = new ComprobanteDTO( comprobanteNum );
		comprDAO             = new ComprobantesDAO("");
		comprDAO.llenarComprobante( bdUtil, comprobanteDTO );
		canceladosDAO        = new CfdiCanceladosDAO();
		// The folio only comes from the voucher after llenarComprobante has filled it, so this
		// call must stay after that one.
		canceladosDAO.leerComprobanteACancelar( bdUtil, "CA", comprobanteDTO.getFolio() );
		
	}

}
