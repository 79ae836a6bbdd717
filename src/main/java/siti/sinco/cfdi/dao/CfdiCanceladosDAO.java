/*
 * Reads and updates cancellation records in facturacion.cfdi_cancelados, always limited to empresa
 * 1 and sucursal 'API', plus related rows in cfd_emision and comprobantes. Each read method runs
 * one parameterized SELECT, copies each row into a String array through leerRenglon, and fills a
 * CFDICanceladosDTO by column position. The setter order must therefore match the SELECT column
 * order exactly. Every method works on the connection held by the BDUtil it receives, and each
 * update commits right after it runs. Exceptions are printed and swallowed, so callers see an
 * empty list, a null DTO or an unchanged row instead of an error.
 */
package siti.sinco.cfdi.dao;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import siti.conexion.BDResultados;
import siti.conexion.BDUtil;
import siti.sinco.cfdi.dto.CFDICanceladosDTO;

public class CfdiCanceladosDAO {
	
	/**
	 * Copies every column of the current row as text, with array index 0 holding JDBC column 1.
	 * SQL NULL values stay null. The cursor must already be positioned by rs.next().
	 */
	private static String[] leerRenglon(ResultSet rs) throws SQLException {
		int columnas = rs.getMetaData().getColumnCount();
		String[] renglon = new String[columnas];
		for (int i = 0; i < columnas; i++) {
			renglon[i] = rs.getString(i + 1);
		}
		return renglon;
	}
	
	/**
	 * Returns every record with the given status as DTOs of 15 fields, including statusTipo, an
	 * HTML description and a recipient email. The list is empty when nothing matches or the query
	 * fails.
	 */
	public ArrayList<CFDICanceladosDTO> leerComprobantesCancelar(BDUtil bdUtil, String pEstatus){
		BDResultados resultados = null;
		PreparedStatement preparedStmt = null;
		ArrayList<CFDICanceladosDTO> lista_cancelar = new ArrayList<CFDICanceladosDTO>();
		try {
			// The envio column is 1 when no email was ever sent or the last one was sent on a day
			// other than today, and 0 otherwise. For example, a fechaEnvioCorreo stamped yesterday
			// yields "1". The descripcion and correoReceptor subqueries return a value only for
			// tipodocumento 'NE', looking up the payroll receipt whose folio_interno equals
			// cc.folio. Inside the correo subquery, alias e means nomina.empleados1, not the outer
			// empresas table.
			String query = "SELECT e.rfc rfcEmisor, cc.rfc rfcReceptor, cc.uuid,  "
					+ "       to_char(cc.total) total, cc.folio, cc.tipodocumento, "
					+ "		cc.factura, (CASE "
					+ "  WHEN fechaEnvioCorreo IS NULL THEN 1 "
					+ " WHEN trunc(fechaEnvioCorreo) != trunc(sysdate) THEN 1 "
					+ " ELSE 0 END) envio "
					+ "  ,(SELECT nombre FROM facturacion.empresas WHERE empresa = cc.empresa) AS NombreEmisor  "
					+ "  , cc.statusTipo  "
					+ "		,cc.clavesatcancelacion , cc.facturaasustituir, cc.uuid_sustitucion "
					+ " , DECODE(cc.tipodocumento, "
					+ "			'NE', (SELECT 'El recibo <b>' || rt.folio_interno || '</b> de la nómina <b>' || "
					+ " rt.nominanum || '</b> del empleado (<b>' || rt.trabnum || '</b>) <b>' || emp.nombre || ' ' || emp.apellidoPat || ' ' || emp.ApellidoMat || '</b>' AS descripcion "
					+ "FROM nomina.recibosTimbrados rt, nomina.empleados emp WHERE rt.trabnum = emp.trabnum  AND "
					+ "  rt.folio_interno = cc.folio AND ROWNUM = 1),"
					+ "			null) descripcion "
					+ "	, DECODE(cc.tipodocumento, "
					+ "			'NE', (SELECT nvl(e.email, null) correo FROM nomina.recibosTimbrados rt,  "
					+ " nomina.empleados1 e WHERE rt.trabnum = e.trabnum AND "
					+ " rt.folio_interno = cc.folio AND rownum = 1),"
					+ "			null) correoReceptor"
					+ " FROM   facturacion.cfdi_cancelados cc, facturacion.empresas e "
					+ "WHERE  cc.empresa = e.empresa "
					+ "AND    cc.empresa= 1 "
					+ "AND    cc.sucursal = 'API' AND  "
					+ "	cc.status= ? ";
			preparedStmt = bdUtil.connection.prepareStatement(query);
			preparedStmt.setString(1, pEstatus);
			ResultSet rs = preparedStmt.executeQuery();
			String[] renglonCancelados = null;
			CFDICanceladosDTO canceladoDTO = null;
			int indice = 0;
			// indice walks the 15 columns in SELECT order: 0 rfcEmisor, 1 rfcReceptor, 2 uuid, up
			// to 14 correoReceptor.
			while (rs.next()) {
				renglonCancelados = leerRenglon(rs);
				canceladoDTO = new CFDICanceladosDTO();
				canceladoDTO.setRfcEmisor(renglonCancelados[indice++]);
				canceladoDTO.setRfcReceptor(renglonCancelados[indice++]);
				canceladoDTO.setUuid(renglonCancelados[indice++]);
				canceladoDTO.setTotal(renglonCancelados[indice++]);
				canceladoDTO.setFolio(renglonCancelados[indice++]);
				canceladoDTO.setTipoDocumento(renglonCancelados[indice++]);
				canceladoDTO.setFactura(renglonCancelados[indice++]);
				canceladoDTO.setEnviarCorreo(renglonCancelados[indice++]);
				canceladoDTO.setNombreEmisor(renglonCancelados[indice++]);
				canceladoDTO.setStatusTipo(renglonCancelados[indice++]);
				canceladoDTO.setClavesatcancelacion(renglonCancelados[indice++]);
				canceladoDTO.setFacturaasustituir(renglonCancelados[indice++]);
				canceladoDTO.setUuid_sustitucion(renglonCancelados[indice++]);
				canceladoDTO.setDescripcion(renglonCancelados[indice++]);
				canceladoDTO.setCorreoDestino(renglonCancelados[indice++]);
				lista_cancelar.add(canceladoDTO);
				// Resetting indice is what lets the next row start at column 0. Without it, the
				// second row would begin at index 15 and throw, and the catch would return only
				// the first row.
				indice = 0; //Inicializo la variable
			} 
		} catch (Exception e) {
			// The error is only logged, and the rows added before the failure are still returned.
			System.out.println("Error en leerComprobantesCancelar: " + e.toString());
		}finally{
		    // Closing the statement in finally also closes its result set under JDBC rules, on
		    // both the success and the error path.
		    if (preparedStmt != null) {					            		
		    	try {
		    		preparedStmt.close();					            			
		    	} catch (SQLException e) {}
		    }
		}
		
		return lista_cancelar;
	}
	
	/**
	 * Same lookup as leerComprobantesCancelar, but limited by creation date and returned oldest
	 * first. Each DTO has 13 fields, with status in place of statusTipo, descripcion and correo.
	 */
	public ArrayList<CFDICanceladosDTO> obtenerComprobantesAVerificarSAT(BDUtil bdUtil, String pEstatus){
		BDResultados resultados = null;
		PreparedStatement preparedStmt = null;
		ArrayList<CFDICanceladosDTO> lista_cancelar = new ArrayList<CFDICanceladosDTO>();
		try {
			// The date window runs from midnight four days ago up to midnight today. For a run on
			// day 10, it covers day 6 at 00:00 through day 10 at 00:00.
			String query = "SELECT e.rfc rfcEmisor, cc.rfc rfcReceptor, cc.uuid,  "
					+ "       to_char(cc.total) total, cc.folio, cc.tipodocumento, "
					+ "		cc.factura, (CASE "
					+ "  WHEN fechaEnvioCorreo IS NULL THEN 1 "
					+ " WHEN trunc(fechaEnvioCorreo) != trunc(sysdate) THEN 1 "
					+ " ELSE 0 END) envio "
					+ "  ,(SELECT nombre FROM facturacion.empresas WHERE empresa = cc.empresa) AS NombreEmisor  "
					+ "		,cc.clavesatcancelacion , cc.facturaasustituir, cc.uuid_sustitucion  "
					+ " , status FROM   facturacion.cfdi_cancelados cc, facturacion.empresas e "
					+ "WHERE  cc.empresa = e.empresa "
					+ "AND    cc.empresa= 1 "
					+ "AND    cc.sucursal = 'API' AND  "
					+ " (cc.fechaalta BETWEEN trunc(sysdate-4) AND trunc(sysdate)) AND  "
					+ "	cc.status= ? ";
			query += " ORDER BY cc.fechaAlta";

			preparedStmt = bdUtil.connection.prepareStatement(query);
			preparedStmt.setString(1, pEstatus);
			ResultSet rs = preparedStmt.executeQuery();
			String[] renglonCancelados = null;
			CFDICanceladosDTO canceladoDTO = null;
			int indice = 0;
			while (rs.next()) {
				renglonCancelados = leerRenglon(rs);
				canceladoDTO = new CFDICanceladosDTO();
				canceladoDTO.setRfcEmisor(renglonCancelados[indice++]);
				canceladoDTO.setRfcReceptor(renglonCancelados[indice++]);
				canceladoDTO.setUuid(renglonCancelados[indice++]);
				canceladoDTO.setTotal(renglonCancelados[indice++]);
				canceladoDTO.setFolio(renglonCancelados[indice++]);
				canceladoDTO.setTipoDocumento(renglonCancelados[indice++]);
				canceladoDTO.setFactura(renglonCancelados[indice++]);
				canceladoDTO.setEnviarCorreo(renglonCancelados[indice++]);
				canceladoDTO.setNombreEmisor(renglonCancelados[indice++]);
				canceladoDTO.setClavesatcancelacion(renglonCancelados[indice++]);
				canceladoDTO.setFacturaasustituir(renglonCancelados[indice++]);
				canceladoDTO.setUuid_sustitucion(renglonCancelados[indice++]);
				// status is the 13th column, at index 12, because this SELECT has no statusTipo,
				// descripcion or correo columns.
				canceladoDTO.setStatus(renglonCancelados[indice++]);
				lista_cancelar.add(canceladoDTO);
				indice = 0; //Inicializo la variable
			} 
		} catch (Exception e) {
			System.out.println("Error en leerComprobantesCancelar: " + e.toString());
		}finally{
		    if (preparedStmt != null) {					            		
		    	try {
		    		preparedStmt.close();					            			
		    	} catch (SQLException e) {}
		    }
		}
		
		return lista_cancelar;
	}
	
	/**
	 * Overload whose date filter depends on the arguments. Dates are bound as strings, so the
	 * database must be able to convert them to dates for the comparison.
	 */
	public ArrayList<CFDICanceladosDTO> obtenerComprobantesAVerificarSAT(BDUtil bdUtil, String pEstatus, String pFechaInicial, String pFechaFinal){
		BDResultados resultados = null;
		PreparedStatement preparedStmt = null;
		ArrayList<CFDICanceladosDTO> lista_cancelar = new ArrayList<CFDICanceladosDTO>();
		try {
			// Sin fecha inicial se revisan los ultimos cuatro dias; con fecha vacia no se filtra por fecha
			String vFiltroFecha = "";
			if (pFechaInicial == null) {
				vFiltroFecha = "AND   (cc.fechaalta BETWEEN trunc(sysdate-4) AND trunc(sysdate))";
			} else {
				if (!pFechaInicial.isEmpty()) {
					
					// A non-empty start date with a final date gives an inclusive range of whole
					// days, because trunc drops the time of fechaalta. Without a final date, only
					// rows from that single day match.
					if (pFechaFinal != null) {
						vFiltroFecha = "AND   (trunc(cc.fechaalta) BETWEEN ? AND ?)";
					} else {
						vFiltroFecha = "AND   (trunc(cc.fechaalta) = ?)";
					}	
				}
			}
			String query = "SELECT e.rfc rfcEmisor, cc.rfc rfcReceptor, cc.uuid,  "
					+ "       to_char(cc.total) total, cc.folio, cc.tipodocumento, "
					+ "		cc.factura, (CASE "
					+ "  WHEN fechaEnvioCorreo IS NULL THEN 1 "
					+ " WHEN trunc(fechaEnvioCorreo) != trunc(sysdate) THEN 1 "
					+ " ELSE 0 END) envio "
					+ "  ,(SELECT nombre FROM facturacion.empresas WHERE empresa = cc.empresa) AS NombreEmisor  "
					+ "		,cc.clavesatcancelacion , cc.facturaasustituir, cc.uuid_sustitucion  "
					+ " , status FROM   facturacion.cfdi_cancelados cc, facturacion.empresas e "
					+ "WHERE  cc.empresa = e.empresa "
					+ "AND    cc.empresa= 1 "
					+ "AND    cc.sucursal = 'API' "+vFiltroFecha+""
					+ "AND   cc.status= ? ";
			query += " ORDER BY cc.fechaAlta ASC";

			System.out.println("query leerComprobantesCancelar:" + query);
			preparedStmt = bdUtil.connection.prepareStatement(query);
			// Placeholder numbers must follow the order in which the filter text was built. With
			// both dates, they take 1 and 2 and status takes 3. With only a start date, status
			// takes 2. With a null or empty start date, status takes 1.
			int parametro = 1;
			if (pFechaInicial != null && !pFechaInicial.isEmpty()) {
				preparedStmt.setString(parametro++, pFechaInicial);
				if (pFechaFinal != null) {
					preparedStmt.setString(parametro++, pFechaFinal);
				}
			}
			preparedStmt.setString(parametro, pEstatus);
			ResultSet rs = preparedStmt.executeQuery();
			String[] renglonCancelados = null;
			CFDICanceladosDTO canceladoDTO = null;
			int indice = 0;
			while (rs.next()) {
				renglonCancelados = leerRenglon(rs);
				canceladoDTO = new CFDICanceladosDTO();
				canceladoDTO.setRfcEmisor(renglonCancelados[indice++]);
				canceladoDTO.setRfcReceptor(renglonCancelados[indice++]);
				canceladoDTO.setUuid(renglonCancelados[indice++]);
				canceladoDTO.setTotal(renglonCancelados[indice++]);
				canceladoDTO.setFolio(renglonCancelados[indice++]);
				canceladoDTO.setTipoDocumento(renglonCancelados[indice++]);
				canceladoDTO.setFactura(renglonCancelados[indice++]);
				canceladoDTO.setEnviarCorreo(renglonCancelados[indice++]);
				canceladoDTO.setNombreEmisor(renglonCancelados[indice++]);
				canceladoDTO.setClavesatcancelacion(renglonCancelados[indice++]);
				canceladoDTO.setFacturaasustituir(renglonCancelados[indice++]);
				canceladoDTO.setUuid_sustitucion(renglonCancelados[indice++]);
				// Column layout matches the other obtenerComprobantesAVerificarSAT overload, so
				// the 13 setters use the same positions.
				canceladoDTO.setStatus(renglonCancelados[indice++]);
				lista_cancelar.add(canceladoDTO);
				indice = 0; //Inicializo la variable
			} 
		} catch (Exception e) {
			System.out.println("Error en leerComprobantesCancelar: " + e.toString());
		}finally{
		    if (preparedStmt != null) {					            		
		    	try {
		    		preparedStmt.close();					            			
		    	} catch (SQLException e) {}
		    }
		}
		
		return lista_cancelar;
	}
	
	/**
	 * Looks up records by factura number with no status filter. Each row gives a 9-field DTO
	 * without envio, emitter name or description. More than one row can match, so a list is
	 * returned.
	 */
	public ArrayList<CFDICanceladosDTO> leerComprobante(BDUtil bdUtil, String pFactura){
		BDResultados resultados = null;
		PreparedStatement preparedStmt = null;
		ArrayList<CFDICanceladosDTO> lista_cancelar = new ArrayList<CFDICanceladosDTO>();
		try {
			String query = "SELECT e.rfc rfcEmisor, cc.rfc rfcReceptor, cc.uuid,  "
					+ "       to_char(cc.total) total, cc.folio, cc.tipodocumento  "
					+ "		,cc.clavesatcancelacion , cc.facturaasustituir, cc.uuid_sustitucion FROM   facturacion.cfdi_cancelados cc, facturacion.empresas e "
					+ "WHERE  cc.empresa = e.empresa "
					+ "AND    cc.empresa= 1 "
					+ "AND    cc.sucursal = 'API' "
					+ "AND   cc.factura= ? ";
			System.out.println("query leerComprobante:" + query);
			preparedStmt = bdUtil.connection.prepareStatement(query);
			preparedStmt.setString(1, pFactura);
			ResultSet rs = preparedStmt.executeQuery();
			String[] renglonCancelados = null;
			CFDICanceladosDTO canceladoDTO = null;
			int indice = 0;
			while (rs.next()) {
				renglonCancelados = leerRenglon(rs);
				canceladoDTO = new CFDICanceladosDTO();
				canceladoDTO.setRfcEmisor(renglonCancelados[indice++]);
				canceladoDTO.setRfcReceptor(renglonCancelados[indice++]);
				canceladoDTO.setUuid(renglonCancelados[indice++]);
				canceladoDTO.setTotal(renglonCancelados[indice++]);
				canceladoDTO.setFolio(renglonCancelados[indice++]);
				canceladoDTO.setTipoDocumento(renglonCancelados[indice++]);
				// In this SELECT, clavesatcancelacion comes right after tipodocumento at index 6,
				// unlike in the list queries, where factura and envio sit in between.
				canceladoDTO.setClavesatcancelacion(renglonCancelados[indice++]);
				canceladoDTO.setFacturaasustituir(renglonCancelados[indice++]);
				canceladoDTO.setUuid_sustitucion(renglonCancelados[indice++]);
				lista_cancelar.add(canceladoDTO);
				indice = 0; //Inicializo la variable
			} 
		} catch (Exception e) {
			System.out.println("Error en leerComprobantesCancelar: " + e.toString());
		}finally{
		    if (preparedStmt != null) {					            		
		    	try {
		    		preparedStmt.close();					            			
		    	} catch (SQLException e) {}
		    }
		}
		return lista_cancelar;
	}
	
	/**
	 * Marks the record with the given uuid with a new status and stamps the modification,
	 * cancellation and email dates with the current time. The value "NA" for pStatusTipo leaves
	 * statusTipo unchanged. pStatusTipo must not be null, because equals runs before the try block
	 * and the exception would reach the caller.
	 */
	public void actualizaEstadoCancelado(BDUtil pbdUtil, String  pUuid, String pStatus, String pStatusTipo) {
		String query = "";
		boolean conTipo = !pStatusTipo.equals("NA");
		if (!conTipo) {
			query = "UPDATE facturacion.cfdi_cancelados "
		        	+ " SET \tstatus \t\t  = ?, "
		        	+ "\t\tfechamodifica = sysdate, "
		        	+ "\t\tfechacancelacion = sysdate, "+
		        	"\t\tfechaEnvioCorreo = sysdate "
		        	+ "WHERE \tsucursal \t  = 'API' "
		        	+ "AND    empresa \t  = 1 "
		        	+ "AND    uuid \t\t  = ? ";
		} else {
			query = "UPDATE facturacion.cfdi_cancelados "
		        	+ " SET \tstatus \t\t  = ?, "
		        	+ "\t\tstatusTipo    = ?, "
		        	+ "\t\tfechamodifica = sysdate, "
		        	+ "\t\tfechacancelacion = sysdate, "+
		        	"\t\tfechaEnvioCorreo = sysdate "
		        	+ "WHERE \tsucursal \t  = 'API' "
		        	+ "AND    empresa \t  = 1 "
		        	+ "AND    uuid \t\t  = ? ";
		}
		System.out.println("UPDATE actualizaEstadoCancelado=" + query);
		PreparedStatement preparedStmt = null;
        try {
        	preparedStmt = pbdUtil.connection.prepareStatement(query);
        	// Parameters are status, then statusTipo only when it is being set, then uuid. For
        	// example, with a type the uuid goes to position 3, and without one it goes to
        	// position 2.
        	int parametro = 1;
        	preparedStmt.setString(parametro++, pStatus);
        	if (conTipo) {
        		preparedStmt.setString(parametro++, pStatusTipo);
        	}
        	preparedStmt.setString(parametro, pUuid);
        	// An unknown uuid updates zero rows without any error, and the commit still runs.
        	preparedStmt.executeUpdate();
        	pbdUtil.connection.commit();
		} catch (Exception e) {
			System.out.println("Error actualizaEstadoCancelado "+e.toString());
		} finally {
			if (preparedStmt != null) {
				try {
					preparedStmt.close();
				} catch (SQLException e) {}
			}
		}
	}
	
	/**
	 * Marks the cfd_emision row with the given uuid as cancelled: estado_personalizado 4,
	 * cancelado 1, and fecha_cancelacion set to the current time. The update is committed
	 * immediately.
	 */
	public void actualizaCFdEmisionCancelado(BDUtil pbdUtil, String folio, String pUuid) {
		String query = "UPDATE cfd_emision "
				+ "SET \testado_personalizado = 4, "
				+ "       cancelado = 1, "
				+ "       fecha_cancelacion = sysdate "
				+ "WHERE   uuid = ? ";
		
		System.out.println("UPDATE actualizaCFdEmisionCancelado=" + query);
		PreparedStatement preparedStmt = null;
        try {
        	preparedStmt = pbdUtil.connection.prepareStatement(query);
        	preparedStmt.setString(1, pUuid);
        	preparedStmt.executeUpdate();
        	pbdUtil.connection.commit();
		} catch (Exception e) {
			System.out.println("Error en actualizaCFdEmisionCancelado "+e.toString());
		} finally {
			if (preparedStmt != null) {
				try {
					preparedStmt.close();
				} catch (SQLException e) {}
			}
		}
	}
	
	/**
	 * Returns the record with the given status and factura number, or null when none matches or
	 * the query fails. If several rows match, each loop pass replaces canceladoDTO, so the last
	 * row read is returned.
	 */
	public CFDICanceladosDTO leerComprobanteACancelar(BDUtil bdUtil, String pEstatus, int pFolio){
		BDResultados resultados = null;
		PreparedStatement preparedStmt = null;
		CFDICanceladosDTO canceladoDTO = null;
		try {
			// The emitter name comes directly from the joined empresas row (e.nombre), and factura
			// is read at index 10. The setters below follow this column order, not the order of
			// the list queries.
			String query = "SELECT e.rfc rfcEmisor, cc.rfc rfcReceptor, cc.uuid,  "
					+ "       to_char(cc.total) total, cc.folio, cc.tipodocumento,  "
					+ "		cc.clavesatcancelacion , cc.facturaasustituir, cc.uuid_sustitucion, "
					+ "		e.nombre, cc.factura,  DECODE(cc.tipodocumento, "
					+ "			'NE', (SELECT 'El recibo <b>' || rt.folio_interno || '</b> de la nómina <b>' || "
					+ " rt.nominanum || '</b> del empleado (<b>' || rt.trabnum || '</b>) <b>' || emp.nombre || ' ' || emp.apellidoPat || ' ' || emp.ApellidoMat || '</b>' AS descripcion "
					+ "FROM nomina.recibosTimbrados rt, nomina.empleados emp WHERE rt.trabnum = emp.trabnum  AND "
					+ "  rt.folio_interno = cc.folio AND ROWNUM = 1),"
					+ "			null) descripcion "
					+ "	, DECODE(cc.tipodocumento, "
					+ "			'NE', (SELECT nvl(e.email, null) correo FROM nomina.recibosTimbrados rt,  "
					+ " nomina.empleados1 e WHERE rt.trabnum = e.trabnum AND "
					+ " rt.folio_interno = cc.folio AND rownum = 1),"
					+ "			null) correoReceptor"
					+ " FROM   facturacion.cfdi_cancelados cc, facturacion.empresas e "
					+ "WHERE  cc.empresa = e.empresa "
					+ "AND    cc.empresa= 1 "
					+ "AND    cc.sucursal = 'API' AND  "
					+ "	cc.status= ? ";
			// Status binds to placeholder 1. The int pFolio binds to placeholder 2 and is compared
			// with cc.factura.
			query += "AND\tcc.factura = ?";
			System.out.println("query leerComprobanteACancelar:" + query);
			preparedStmt = bdUtil.connection.prepareStatement(query);
			preparedStmt.setString(1, pEstatus);
			preparedStmt.setInt(2, pFolio);
			ResultSet rs = preparedStmt.executeQuery();
			String[] renglonCancelados = null;
			int indice = 0;
			while (rs.next()) {
				renglonCancelados = leerRenglon(rs);
				canceladoDTO = new CFDICanceladosDTO();
				canceladoDTO.setRfcEmisor(renglonCancelados[indice++]);
				canceladoDTO.setRfcReceptor(renglonCancelados[indice++]);
				canceladoDTO.setUuid(renglonCancelados[indice++]);
				canceladoDTO.setTotal(renglonCancelados[indice++]);
				canceladoDTO.setFolio(renglonCancelados[indice++]);
				canceladoDTO.setTipoDocumento(renglonCancelados[indice++]);
				canceladoDTO.setClavesatcancelacion(renglonCancelados[indice++]);
				canceladoDTO.setFacturaasustituir(renglonCancelados[indice++]);
				canceladoDTO.setUuid_sustitucion(renglonCancelados[indice++]);
				canceladoDTO.setNombreEmisor(renglonCancelados[indice++]);
				canceladoDTO.setFactura(renglonCancelados[indice++]);
				canceladoDTO.setDescripcion(renglonCancelados[indice++]);
				canceladoDTO.setCorreoDestino(renglonCancelados[indice++]);
				System.out.println("Termino de leer el comprobante");
				indice = 0; //Inicializo la variable
			} 
		} catch (Exception e) {
			System.out.println("Error en leerComprobanteACancelar: " + e.toString());
		}finally{
		    if (preparedStmt != null) {					            		
		    	try {
		    		preparedStmt.close();					            			
		    	} catch (SQLException e) {}
		    }
		}
		 
		// This can be null, so callers must check before use.
		return canceladoDTO;
	}
	
	/**
	 * Stamps fechacancelaciontimbre on the comprobantes row of empnum 1 with this uuid and folio.
	 * After that update commits, the method calls the stored procedure for the same folio. If the
	 * update throws, the procedure is not called.
	 */
	public void actualizaFechaCancelacion(BDUtil pbdUtil, String  pUuid, String pfolio) {
		String query = "UPDATE comprobantes "
	        	+ "SET \tfechacancelaciontimbre = sysdate "
	        	+ "WHERE \tempnum = 1 "
	        	+ "AND \tuuid = ? "
	        	+ "AND \tfolio = ?";
		
		System.out.println("UPDATE updateFechaCancelacion=" + query);
		PreparedStatement preparedStmt = null;
        try {
        	
        	preparedStmt = pbdUtil.connection.prepareStatement(query);
        	preparedStmt.setString(1, pUuid);
        	preparedStmt.setString(2, pfolio);
        	preparedStmt.executeUpdate();
        	pbdUtil.connection.commit();
        	ActualizarFechaEnvioCorreoFACTURACION(pbdUtil, pfolio);
		} catch (Exception e) {
			System.out.println("Error en updateFechaCancelacion comprobantes"+e.toString());
		} finally {
			if (preparedStmt != null) {
				try {
					preparedStmt.close();
				} catch (SQLException e) {}
			}
		}
	}

	/**
	 * Calls the stored procedure ActualizarFechaEnvioCorreoFACT with the folio and commits. Any
	 * failure is only logged.
	 */
	public void ActualizarFechaEnvioCorreoFACTURACION(BDUtil pbdUtil, String pFolio) {
			
		  CallableStatement callStatement = null;
		  String sentencia = "{call ActualizarFechaEnvioCorreoFACT(?)}";
		
	      try {
	    	  callStatement = pbdUtil.connection.prepareCall(sentencia);
	    	  callStatement.setString(1, pFolio);      
		      callStatement.execute();
		      pbdUtil.connection.commit();
		      // The result set held by the shared BDUtil is closed here, so a caller must not keep
		      // reading from it after this call.
		      if (pbdUtil.resultSet != null) pbdUtil.resultSet.close();
		      // The statement is closed here and again in finally. Under JDBC, closing an already
		      // closed statement has no effect.
		      callStatement.close();
		      
	      }
	      catch (Exception e) {
	    	  System.out.println("---Error: No se pudo actualizar la fecha de envio de correo. actualizarFechaCorreo "+e.toString());
	      } finally {
	    	  if (callStatement != null) {					            		
	    		  try {
	    			  callStatement.close();					            			
	    		  } catch (SQLException e) {}
	    		  callStatement = null;
	    	  }
	      }
	}

	
}
