/*
 * Checks the current status of comprobantes against the SAT query service and prints them grouped
 * by that status. It opens a connection and loads configuration record 1. CfdiCanceladosDAO then
 * supplies the records for code CA over a fixed date range. Each record becomes a query expression
 * sent through CfdiCliente, and its summary line goes into a vigente, cancelado or other list. The
 * three lists are printed in that order at the end.
 */
package siti.sinco.cfdi.test;

import java.util.ArrayList;
import java.util.Iterator;

import org.datacontract.schemas._2004._07.Sat_Cfdi_Negocio_ConsultaCfdi_Servicio.Acuse;

import siti.conexion.BDUtil;
import siti.sinco.cfdi.dao.CfdiCanceladosDAO;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dto.CFDICanceladosDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.tools.CfdiCliente;

public class VerificacionCanceladosDB {
	
	public static void main(String[] args) 
	{
	
		BDUtil bdUtil = new BDUtil();
		ConfiguracionDTO configuracionDTO = null;		
		
		try {
			bdUtil.setConexion();
		} catch (Exception e) {
			System.out.println("No se estableció la conexión.");
		}

		configuracionDTO = new ConfiguracionDTO();
		ConfiguracionDAO configDAO = new ConfiguracionDAO();
		configDAO.llenarConfiguracion(bdUtil, configuracionDTO, 1);
		
		CFDICanceladosDTO cfdiCanceladoDTO = new CFDICanceladosDTO();
		CfdiCanceladosDAO canceladosDAO = new CfdiCanceladosDAO();
		CfdiCliente cfdiCliente = new CfdiCliente();
		Acuse acuse = null;		
		String expresion = "";
		String mensajeInterfaz = "";
			
		try 
		{
			ArrayList<CFDICanceladosDTO> lista = 
					canceladosDAO.obtenerComprobantesAVerificarSAT(bdUtil,"CA","18/12/22","31/12/22");
			
			System.out.println(lista.size());
			
			Iterator<CFDICanceladosDTO> itera = lista.iterator();
			
			ArrayList<String> listaVigentes = new ArrayList<String>();
			ArrayList<String> listaCancelados = new ArrayList<String>();
			ArrayList<String> listaOtros = new ArrayList<String>();
			String mensajeGen = "";
			
			float total = lista.size();
			float porcentaje = 0;
			
			while(itera.hasNext()) 
			{				
				
				cfdiCanceladoDTO = itera.next();
				
				// The expression has the form re=<rfc emisor>&rr=<rfc
				// receptor>&tt=<total>&id=<uuid>, built from the record's own fields.
				expresion = "re="+cfdiCanceladoDTO.getRfcEmisor()+"&rr="+cfdiCanceladoDTO.getRfcReceptor()+"&tt="+
						cfdiCanceladoDTO.getTotal()+"&id="+cfdiCanceladoDTO.getUuid();
				
				
				acuse = cfdiCliente.consultaServicioCancelacionSAT(expresion);
				
				
				// Tab-separated so the columns line up under the headers printed later.
				mensajeGen = cfdiCanceladoDTO.getStatus()+" "+cfdiCanceladoDTO.getFactura()+"\t"+cfdiCanceladoDTO.getFolio()+"\t"+
							cfdiCanceladoDTO.getUuid()+"\t"+acuse.getEstado()+" \t"+acuse.getEsCancelable()+
							" \t"+acuse.getEstatusCancelacion();
				
				//Se clasifica el comprobante según el estado que reporta el SAT
				if(acuse.getEstado().contains("Cancelado"))
				{
					listaCancelados.add(mensajeGen);
				}
				else
				{
				
					// Cancelado is tested first, so a state containing both words is classed as
					// cancelled; any state with neither word goes to the other list.
					if(acuse.getEstado().contains("Vigente"))
					{
						listaVigentes.add(mensajeGen);
					}
					else
					{
						listaOtros.add(mensajeGen);	
					}
				}
				
				// Despite its name this is a running count, printed as a float, so the third of
				// ten records shows as 3.0/10.0.
				porcentaje++;
				
				System.out.println((porcentaje)+"/"+total+". Factura consultada: "+ cfdiCanceladoDTO.getFactura());
			}
			
			lista = null;
			itera = null;
			
			
			System.out.println("----VIGENTES------");
			System.out.println("Factura  Folio \t UUID \t\t\t\t\t Estado \t¿Es cancelable?  \tEstatus de cancelacion");
			for(int i = 0 ;  i < listaVigentes.size(); i++)
			{
				// Entries are numbered from 1 within each group.
				System.out.println((i+1)+".- "+listaVigentes.get(i));
			}
			System.out.println("----CANCELADOS------");
			System.out.println("Factura  Folio \t UUID \t\t\t\t\t Estado \t¿Es cancelable?  \tEstatus de cancelacion");
			for(int i = 0 ;  i < listaCancelados.size(); i++)
			{
				System.out.println((i+1)+".- "+listaCancelados.get(i));
			}
			System.out.println("----OTROS-------");
			System.out.println("Factura  Folio \t UUID \t\t\t\t\t Estado \t¿Es cancelable?  \tEstatus de cancelacion");
			for(int i = 0 ;  i < listaOtros.size(); i++)
			{
				System.out.println((i+1)+".- "+listaOtros.get(i));
			}			
		} 
		catch (Exception e) 
		{
			// Any exception, including one from a single query, ends the loop and skips printing
			// all three lists.
			System.out.println("ERROR: "+e.toString());
		}
	}	
	
}
