/*
 * Records invoice data by calling two stored procedures through the connection and callStatement
 * field of a BDUtil supplied by the caller. Each method prepares the call, binds its inputs, reads
 * a VARCHAR output parameter, commits and returns that output. On SQLException it logs the error
 * and returns the exception text instead, so the caller receives either kind of message through
 * the same String.
 */
package siti.sinco.cfdi.dao;

import java.sql.SQLException;
import java.sql.Types;

import siti.conexion.BDUtil;
import siti.excepciones.RegistraLOG;

public class CargaXmlDAO
{
	public String actualizaFechafactura (BDUtil bdUtil, String folio,String fecha, String fecha_cfdi)
	{
		String error = "";
		String sentencia = "";
		
		sentencia = "{ call actualizaFechaFactura(?, ?, ?, ?) }";

		try  
		{
			// The statement is stored in the BDUtil's shared field, replacing whatever it held,
			// and the field is reset to null after closing.
			bdUtil.callStatement = bdUtil.connection.prepareCall(sentencia);
			bdUtil.callStatement.setString(1, folio);
			bdUtil.callStatement.setString(2, fecha);
			bdUtil.callStatement.setString(3, fecha_cfdi);
			bdUtil.callStatement.registerOutParameter(4, Types.VARCHAR);

			bdUtil.callStatement.execute();
			error = bdUtil.callStatement.getString(4);

			// The commit applies every pending change on the shared connection, not only this
			// procedure's changes.
			bdUtil.connection.commit();

			bdUtil.callStatement.close();
			bdUtil.callStatement = null;
		}
		catch (SQLException exc) 
		{
			RegistraLOG.registrarLog(this.getClass().getName(),
					"actualizaFechafactura", exc.toString(), "ERROR ORA");
			error = exc.toString();
		}

		return error;
	}
	
	/**
	 * The fourteen placeholders are bound by position, so the argument order must match the
	 * procedure's parameter list; the last placeholder receives the output message.
	 */
	public String insertaDatosCfdi(	BDUtil bdUtil, int empresa, String sucursal,
									String folio, String rutaArchivo,
									String archivo,	String rfc,
									String uuid, String subtotal, String impuestos,
									String total, String fechaFacturacion,
									String fechaTimbrado, String tipoDocumento) 
	{
		String error = "";
		String sentencia = "";

		sentencia = "{ call insertaDatosUUID(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) } ";

		try 
		{
			bdUtil.callStatement = bdUtil.connection.prepareCall(sentencia);
			bdUtil.callStatement.setInt(1, empresa);
			bdUtil.callStatement.setString(2, sucursal);
			bdUtil.callStatement.setString(3, folio);
			bdUtil.callStatement.setString(4, rutaArchivo);
			bdUtil.callStatement.setString(5, archivo);
			bdUtil.callStatement.setString(6, rfc);
			bdUtil.callStatement.setString(7, uuid);
			bdUtil.callStatement.setString(8, subtotal);
			bdUtil.callStatement.setString(9, impuestos);
			bdUtil.callStatement.setString(10, total);
			bdUtil.callStatement.setString(11, fechaFacturacion);
			bdUtil.callStatement.setString(12, fechaTimbrado);
			bdUtil.callStatement.setString(13, tipoDocumento);
			bdUtil.callStatement.registerOutParameter(14, Types.VARCHAR);

			bdUtil.callStatement.execute();
			error = bdUtil.callStatement.getString(14);

			bdUtil.connection.commit();

			bdUtil.callStatement.close();
			bdUtil.callStatement = null;
		} 
		catch (SQLException exc) 
		{
			RegistraLOG.registrarLog(this.getClass().getName(),
					"insertaDatosCfdi", exc.toString(), "ERROR ORA");
			error = exc.toString();
		}

		return error;
	}
}
