/*
 * Loads the related-voucher rows of sat_comprobantesRelac and appends one ComprobanteRelacDTO per
 * row to the given ComprobanteDTO, in result order.
 */
package siti.sinco.cfdi.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ComprobanteRelacDTO;

public class ComprobanteRelacDAO 
{
	public void leerComprobanteRelac(Connection conexion, String where, ComprobanteDTO comprobante) throws Exception 
	{
		// The caller's filter is appended after WHERE 1=1, so it must start with AND. An empty
		// filter reads every row.
		String query		= "SELECT r.comprobante, r.uuidrel, r.tipoRelacion "
												+ "FROM   sat_comprobantesRelac r "
												+ "WHERE  1=1 " + where;

		PreparedStatement prpdStatement	= conexion.prepareStatement(query);
		ResultSet rs										= prpdStatement.executeQuery();

		ComprobanteRelacDTO dto = null;

		try 
		{
			while(rs.next()) 
			{
				dto	= new ComprobanteRelacDTO();

				dto.setComprobante(rs.getInt("comprobante"));
				dto.setTipoRelacion(rs.getString("tipoRelacion"));
				dto.setUUID(rs.getString("uuidrel"));

				comprobante.agregaComprobanteRelac(dto);
			}

			rs = null;
		} 
		catch (SQLException sqlEx) 
		{
			// SQL failures are rethrown as a plain Exception that carries the class name and the
			// original message.
			throw	new Exception(getClass().getCanonicalName() + ": Error en leerComprobanteRelac. " + sqlEx);            
		} 
		finally 
		{
			if ( prpdStatement != null ) { prpdStatement.close(); }
		}
	}
}
