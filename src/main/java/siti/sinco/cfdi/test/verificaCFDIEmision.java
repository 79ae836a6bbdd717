/*
 * Checks issued CFDI records against the SAT status service. It loads the records to verify from
 * the database for a fixed date range, builds a query expression from each record's issuer RFC,
 * receiver RFC, total and UUID, and reads the status code in the returned acknowledgement. Records
 * whose code starts with "S" get a progress line, and the others are collected and listed at the
 * end. Each query is retried until it returns without an exception, and the loop pauses after
 * every 100 records.
 */
package siti.sinco.cfdi.test;

import java.util.ArrayList;

import org.datacontract.schemas._2004._07.Sat_Cfdi_Negocio_ConsultaCfdi_Servicio.Acuse;

import siti.conexion.BDUtil;
import siti.sinco.cfdi.dao.CfdEmisionDAO;
import siti.sinco.cfdi.dto.CfdEmisionDTO;
import siti.sinco.cfdi.tools.CfdiCliente;

public class verificaCFDIEmision{

	public verificaCFDIEmision() {
	}
	
	public static void main( String[] args ){
		
		BDUtil bdUtil = new BDUtil();
		
		// Estableciendo la conexion
		try{
			bdUtil.setConexion();
		}catch (Exception e) {
			// A failed connection only prints this message; execution goes on and the records are
			// still requested through the same BDUtil.
			System.out.println("No se estableció la conexión.");
		}
		
		CfdEmisionDAO CFDEmision = new CfdEmisionDAO();
		ArrayList<CfdEmisionDTO> listaAComprobar = new ArrayList<CfdEmisionDTO>();
		CfdiCliente cfdiCliente = new CfdiCliente();
		Acuse acuse = null;
		
		listaAComprobar = CFDEmision.getCFDISAComprobarEnElSAT(bdUtil, null, "08/11/22","13/11/22");
		ArrayList<CfdEmisionDTO> listaInexistentes = new ArrayList<CfdEmisionDTO>();
		String vMensajeInterfaz = "";
		
		// AQUÍ DEFINO EL TIEMPO DE ESPERA EN SEGUNDOS: 5 MINUTOS CADA 100 CONSULTAS
		int vSegundos = 60;
		int vMinutos = 5 ;
		int vHoras = 1;
		
		// With the values above, 60 * 5 * 1 = 300 seconds; the sleep below multiplies by 1000,
		// giving 300000 milliseconds.
		int vTiempoEspera = vSegundos * vMinutos * vHoras;
		
		String vExpresion = "";
		
		int vContador = 0;
		int vTotalesVerificados = 0;
		// The total includes every record, so the progress line shows the count found so far over
		// all records, e.g. 3 of 10 after the fourth record when one was not found.
		int vTotalAVerificar = listaAComprobar.size();
		boolean seguirBucle = true;
		//Mensaje para interfaz
		vMensajeInterfaz = "Se van a verificar :" + vTotalAVerificar +" CFDI's.";
		System.out.println(vMensajeInterfaz);
		for( CfdEmisionDTO vCFD: listaAComprobar ){
			//Expresion para verificar en el SAT.		
			vExpresion = "re=" + vCFD.getRFCEMISOR() + "&rr=" + vCFD.getRFCRECEPTOR() + "&tt=" + vCFD.getTOTAL() + "&id=" + vCFD.getUUID(); 
			//Consultando SAT
			//ESTE BUCLE REPITE LA CONSULTA MIENTRAS OCURRA UN ERROR
			seguirBucle = true;
			// There is no retry limit: while the call keeps throwing, the run stays on this
			// record.
			while( seguirBucle ) {
				try {
					acuse = cfdiCliente.consultaServicioCancelacionSAT(vExpresion);
					seguirBucle = false;
				} catch(Exception e ) {
					System.out.println("Ocurrio un error (se volverá a consultar en 10 segundos) al consultar con el SAT: " + e.toString() );
					try {
						Thread.sleep( 10000 );
					} catch (Exception e1) {
						System.out.println("Ocurrio un error: " + e1.toString() );
					}
				}
			}
						
			vContador += 1;			
			vTotalesVerificados += 1;
			//Si el codigo de estatus no inicia con S, el SAT no lo encontro
			if ( ! acuse.getCodigoEstatus().startsWith("S") ) {
				//Le restamos uno porque no se verifico
				vTotalesVerificados -= 1;
				listaInexistentes.add(vCFD);
			}else {
				//Si el SAT lo enecuentra
				vMensajeInterfaz = "CFD[" + String.format("%5s", String.valueOf(vTotalesVerificados) ) + "/" + String.format("%5s", String.valueOf(vTotalAVerificar) )+ "] " + String.format("%15s", vCFD.getIDFACTURA())
				+ " " + String.format("%15s", vCFD.getFOLIO())+ " " + acuse.getCodigoEstatus().substring(0, 1);
				System.out.println(vMensajeInterfaz);
			}
			
			// vContador counts every query, found or not, and is reset here, so the pause happens
			// after the 100th, the 200th and so on.
			if( vContador == 100 ) {
				vMensajeInterfaz = "Se han verificado: " + vTotalesVerificados + " Descansando durante: " + vTiempoEspera ;
				System.out.println(vMensajeInterfaz);
				vContador = 0;								
				try {
					Thread.sleep(1000 * vTiempoEspera);
				}
				catch(Exception e ) {
					
				}
				vMensajeInterfaz = "la verificación continuará...";
				System.out.println(vMensajeInterfaz);
			}
			
		}
		
		//Mensaje para interfaz
		vMensajeInterfaz = "CFD's inexistentes en el SAT:";
		System.out.println(vMensajeInterfaz);
				
		vMensajeInterfaz = String.format("%17s", "IDFACTURA") + " " + String.format("%15s", "Folio");
		System.out.println(vMensajeInterfaz);
		
		// Reused as the 1-based row number in the list of records the SAT did not find.
		vContador = 0;		
		for( CfdEmisionDTO vCFD: listaInexistentes ){
			vContador += 1;			
			vMensajeInterfaz = String.format("%2s", String.valueOf(vContador) ) + String.format("%15s", vCFD.getIDFACTURA())
			+ " " + String.format("%15s", vCFD.getFOLIO()) ;
			System.out.println(vMensajeInterfaz);
		}
		
		

	}

}
