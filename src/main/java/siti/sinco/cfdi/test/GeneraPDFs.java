/*
 * Reads comprobante numbers from the comprobantes table, using a query fixed to one document
 * number in one month and excluding types NM and CB. For each row it maps subtipoDoc to a
 * two-letter code and builds a testPDF with the shared BDUtil connection. main sets
 * LeeConexion.path and opens that connection before calling leerLista, which closes the connection
 * once the rows are read.
 */
package siti.sinco.cfdi.test;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import siti.conexion.BDUtil;
import siti.conexion.LeeConexion;

public class GeneraPDFs 
{
	public void leerLista(BDUtil bdUtil)
	throws Exception
	{
		String query="SELECT comprobante, subtipoDoc "+
					"FROM   comprobantes "+			
					"WHERE  tipodoc != 'NM' "+
					" AND tipoDoc != 'CB' "+
					"AND    fecha LIKE '2021-11%' "+	
					"AND    comprobante = 22636 "+
					"ORDER BY 1 ";
					
				System.out.println("SELECT: "+query);
				PreparedStatement prpdStatement=bdUtil.connection.prepareStatement(query);		
				ResultSet rs = prpdStatement.executeQuery();
		
				int vComprobante=0;
				testPDF pdf = null;
				String subTipoDoc = "";
	
				try {
					while (rs.next()) {
						vComprobante = rs.getInt("comprobante");
						// Maps "cob" to CB, "nom" to NM and any other value to FC; a null
						// subtipoDoc throws NullPointerException on this call.
						if(rs.getString("subtipoDoc").equals("cob")){
							subTipoDoc = "CB";
						} else if(rs.getString("subtipoDoc").equals("nom")){
							subTipoDoc = "NM";
						} else {
							subTipoDoc = "FC";
						}
						
						// pdf is reassigned on every row, so only the last instance stays
						// referenced after the loop.
						pdf = new testPDF(1, vComprobante, "C:\\SITI\\APIMAZ\\CFDI", "@", bdUtil, 0, "PROD", subTipoDoc, 3, 0, null);

					}
					// Reached only when the loop ends normally. A SQLException is rewrapped with
					// the class name, and the statement is closed in finally either way.
					bdUtil.cerrarConexion();
				} catch (SQLException sqlEx) {
					throw new Exception(getClass().getCanonicalName()+": Error en leerComprobanteRelac. "+sqlEx);
				} finally {
					if (prpdStatement != null)
						prpdStatement.close();
				}
	}
	
	public static void main(String[] args) 
	{
		BDUtil bdUtil = new BDUtil();
		LeeConexion.path="C:\\SITI\\APIMAZ\\CFDI";		
		
		try {
			bdUtil.setConexion();
			System.out.println("Se establecio conexion");
		} catch (Exception bde) {
		}
		
		GeneraPDFs genera = new GeneraPDFs();
		
		try {
			genera.leerLista(bdUtil);
		} catch (Exception e) {	
		}

	}

}
