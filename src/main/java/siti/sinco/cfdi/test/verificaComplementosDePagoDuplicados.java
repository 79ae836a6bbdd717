/*
 * Finds CB-type receipts dated after the start of 2022 whose foliodoc appears more than once, and
 * checks each one with accedeSAT.verificaSAT. main gets the rows from
 * getConsultaConFilasYColumnas, builds one detail line per row and a comma-separated list of
 * comprobante values, then prints both.
 */
package siti.sinco.cfdi.test;

import java.util.ArrayList;

import siti.conexion.BDResultados;
import siti.conexion.BDUtil;

public class verificaComplementosDePagoDuplicados {
	public static void main( String[] args ){
		
		BDUtil bdUtil = new BDUtil();
		
		// Estableciendo la conexion
		try{
			// Any exception here is swallowed and execution continues to the query.
			bdUtil.setConexion();
		}catch (Exception e) {
		}		

		
		// The subquery counts duplicates over the whole table, before the date and type filters
		// apply; the column order sets the indexes used below, from 0 (comprobante) to 6 (uuid).
		String vQuery = "SELECT comprobante, foliodoc, folio, rfcEmisor, rfcReceptor, total, uuid " + 
				"FROM comprobantes " + 
				"WHERE foliodoc IN ( "  +
				" SELECT foliodoc " +
				" FROM comprobantes " +
				" GROUP BY foliodoc " +
				" HAVING " + 
				" count(foliodoc) > 1)" +
				"AND fecha > '2022-01-01' AND TIPODOC = 'CB' ORDER BY FOLiODOC, fecha ";
		ArrayList<String[]> registros = getConsultaConFilasYColumnas(bdUtil, vQuery);
		ArrayList<String> detalles = new ArrayList<String>();

		String respuesta = "";
				
		String vListadoComprobante = "";
		for ( String registro[] : registros) {
			respuesta = accedeSAT.verificaSAT(registro[3], registro[4], registro[5], registro[6]);
			
			// The checks run in this order, so a response containing both VIGENTE and CANCELADO
			// becomes VIGENTE, and a response matching none of the three is kept as it is.
			if( respuesta.toUpperCase().contains("VIGENTE") ) {
				respuesta = "VIGENTE"; 
			}else if( respuesta.toUpperCase().contains("CANCELADO") ) {
				respuesta = "CANCELADO";
			}else if( respuesta.toUpperCase().contains("NO ENCONTRADO") ) {
				respuesta = "NO ENCONTRADO";
			}
			
			detalles.add("EL COMPROBANTE: " + registro[0] + " CON FOLIODOC: " + registro[1] + " Y FOLIO: " + registro[2] + " Y UUID: " + registro[6] + " EL SAT DEVOVIÓ: " + respuesta ); 
			// Every entry ends with ", ", so a non-empty list ends with a trailing separator.
			vListadoComprobante = vListadoComprobante + registro[0] + ", ";  
		}
		
		System.out.println("--- MOSTRANDO DETALLES DE LAS CONSULTAS ---");
		for ( String pDetalle : detalles) {
			System.out.println(pDetalle);
		}
		System.out.println("--- Lista de comprobante ---\n" + vListadoComprobante);
		
	}
	
	public static ArrayList<String[]> getConsultaConFilasYColumnas( BDUtil pBDUtil, String pQuery){
		ArrayList<String[]> vRegistros = new ArrayList<String[]>();
		BDResultados resultados = null;
		try{
			// If this throws, resultados stays null and the empty list is returned.
			resultados = pBDUtil.getResultadosQuery(pQuery);
		}catch( Exception e ){
			System.out.println("Sucedió un error al verificar la ejecutción:");
		}
		if( resultados != null){
			String  renglonResultado[] = new String[resultados.getCuentaColumnas()];
			System.out.println("Columnas:"+resultados.getCuentaColumnas()+" Renglones:"+resultados.getCuentaRenglones());
			
			for (String pFila[] : resultados.getResultadosQuery() ){
				vRegistros.add(pFila);
			}
			
			return vRegistros;
		}else{
			return vRegistros;
		}        
	}
}
