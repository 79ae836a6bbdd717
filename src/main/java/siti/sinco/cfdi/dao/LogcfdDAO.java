/*
 * Records and reads the log rows of sat_logcfd, keyed by comprobante number. Inserts and the
 * one-argument error update call procedures in pkg_sat_logcfd through the shared
 * bdUtil.callStatement. The other updates and the read use local PreparedStatements. leerLog
 * returns the latest log row for a comprobante together with its folio. None of the methods throws
 * an SQLException: each catches it, records it through RegistraLOG and returns normally, so
 * callers see a failed write as if it had succeeded.
 */
package siti.sinco.cfdi.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import siti.conexion.BDUtil;
import siti.excepciones.RegistraLOG;
import siti.sinco.cfdi.dto.LogCFD_DTO;

public class LogcfdDAO { 

	public LogcfdDAO()
	{

	}


	/**
	 * Binds the five arguments in the procedure's parameter order, then commits and closes the
	 * statement. The closed statement stays in bdUtil.callStatement. If execute fails, the commit
	 * and close are both skipped and the error is only logged.
	 */
	public void insertaLogError(BDUtil bdUtil,int comprobante,String coderror,String textError, String explicaError, String status) {
		String sentencia = "";
		
            sentencia = "{ call pkg_sat_logcfd.insertaSat_LogCfd(?, ?, ?, ? ,?) }";
		

		 try {
			 bdUtil.callStatement = bdUtil.connection.prepareCall(sentencia);
			 bdUtil.callStatement.setInt(1, comprobante);
			 bdUtil.callStatement.setString(2, coderror);
			 bdUtil.callStatement.setString(3, textError);
			 bdUtil.callStatement.setString(4, explicaError);
			 bdUtil.callStatement.setString(5, status);
			 bdUtil.callStatement.execute();
			 bdUtil.connection.commit();
			 bdUtil.callStatement.close();
		 } catch (SQLException exc) {
			 RegistraLOG.registrarLog(this.getClass().getName(), "insertaLogError",exc.toString(), "ERROR ORA");
		 }

	}

        /**
         * Runs the update procedure for one comprobante but does not commit here. The change is
         * kept only if the caller later commits on the same connection, or if that connection
         * autocommits.
         */
        public void actualizaLogError(BDUtil bdUtil, int comprobante) {
		String sentencia = "";
			sentencia = "{ call pkg_sat_logcfd.updateSat_LogCfd(?) }";
		 try {
			 bdUtil.callStatement = bdUtil.connection.prepareCall(sentencia);
			 bdUtil.callStatement.setInt(1, comprobante);
			 bdUtil.callStatement.execute();
			 bdUtil.callStatement.close();
			// Clears the shared statement field and closes any result set left in bdUtil, so later
			// users of the same BDUtil don't touch stale handles.
			bdUtil.callStatement = null;
			if (bdUtil.resultSet != null) bdUtil.resultSet.close();
		 } catch (SQLException exc) {
			 System.out.println("error al registrarLog logcfdDAO");
			 RegistraLOG.registrarLog(this.getClass().getName(),"actualizaLogError", exc.toString(), "ERROR ORA");
		 }

	}


	/**
	 * tipo_update 0 sets the status whatever it was. With 1, the status changes only while it is
	 * still 'EN PROCESO', so a comprobante that has already moved to another status keeps it. Both
	 * statements bind status first and comprobante second.
	 */
	public void actualizaLogCfd(BDUtil bdUtil,int comprobante, int tipo_update, String status) {
		String sentencia = "";
		PreparedStatement preparedStmt = null;
		if (tipo_update == 0) {
			sentencia =	"UPDATE sat_logCfd SET "
					+	"   status = ? "
					+	"WHERE  comprobante = ?";
		}
		if (tipo_update == 1) {
			sentencia =	"UPDATE sat_logCfd SET "
					+	"   status = ? "
					+	"WHERE  comprobante = ? "
					+	"AND    status = 'EN PROCESO' ";
		}
		System.out.println("UPDATE:"+sentencia);

		try {
			preparedStmt = bdUtil.connection.prepareStatement(sentencia);
			preparedStmt.setString(1, status);
			preparedStmt.setInt(2, comprobante);
			preparedStmt.executeUpdate();
			bdUtil.connection.commit();
		} catch (SQLException exc) {
			RegistraLOG.registrarLog(this.getClass().getName(), "actualizaLogCfd", exc.toString(),"ERROR ORA");
		} finally {
			if (preparedStmt != null) {
				try {
					preparedStmt.close();
				} catch (SQLException sqle) { }
			}
		}



	}

        /**
         * Overwrites the error code, both texts and the status on every log row of the
         * comprobante, then commits.
         */
        public void actualizaLogError(BDUtil bdUtil,int comprobante,String codigoError,String texttoError, String explicacionError, String status) {
		String sentencia = "";
		PreparedStatement preparedStmt = null;
			sentencia = "UPDATE sat_logCfd SET "
				+ "   codigoError = ?, "
				+ "       textoError = ?, "
				+ "       explicacionError = ?, "
				+ "       status = ? "
				+ "WHERE  comprobante = ?";
                System.out.println("UPDATE:"+sentencia);

		try {
			preparedStmt = bdUtil.connection.prepareStatement(sentencia);
			// Single quotes are removed before binding. Only textoError may be null; codigoError
			// and explicacionError must be non-null.
			preparedStmt.setString(1, codigoError.replace("'", ""));
			preparedStmt.setString(2, texttoError == null ? null : texttoError.replace("'", ""));
			preparedStmt.setString(3, explicacionError.replace("'", ""));
			preparedStmt.setString(4, status);
			preparedStmt.setInt(5, comprobante);
			preparedStmt.executeUpdate();
			bdUtil.connection.commit();
		} catch (SQLException exc) {
			RegistraLOG.registrarLog(this.getClass().getName(), "actualizaLogError", exc.toString(), "ERROR ORA");
		} finally {
			if (preparedStmt != null) {
				try {
					preparedStmt.close();
				} catch (SQLException sqle) { }
			}
		}
	} 

/**
 * Returns null when the comprobante has no log row, or when the query fails.
 */
public LogCFD_DTO leerLog(BDUtil bdUtil,int comprobante) {
		PreparedStatement preparedStmt = null;
		String querylog = "";
		ResultSet resultadolog;
		LogCFD_DTO logCFD_DTO = null;
		try {

			// Ultimo registro de log del comprobante
			querylog = "SELECT l.comprobante, l.codigoerror, l.textoerror, l.status, c.folio "
					+ "FROM   sat_logcfd l, comprobantes c "
					+ "WHERE  c.comprobante = l.comprobante "
					+ "AND    l.numLog = (SELECT max(numLog) "
					+ "FROM sat_logcfd WHERE comprobante = "+comprobante+") "
					+ "AND    c.comprobante = " + comprobante;
			System.out.println("querylog=" + querylog);
			preparedStmt = bdUtil.connection.prepareStatement(querylog);
			resultadolog = preparedStmt.executeQuery();
			
			// The loop keeps whichever row is read last, so at most one DTO comes back.
			while (resultadolog.next()) {
				logCFD_DTO = new LogCFD_DTO();
				logCFD_DTO.setComprobante(resultadolog.getInt("comprobante"));
				logCFD_DTO.setCodigoError(resultadolog.getString("codigoerror"));
				logCFD_DTO.setTextoError(resultadolog.getString("textoerror"));
				logCFD_DTO.setStatus(resultadolog.getString("status"));
				logCFD_DTO.setFolio(resultadolog.getString("folio"));
			}
			bdUtil.callStatement = null;
			if (bdUtil.resultSet != null) bdUtil.resultSet.close();
			} catch (Exception e) {
				RegistraLOG.registrarLog(this.getClass().getName(), "leerLog",e.toString(), "ERROR ORA");
			} finally {
				if (preparedStmt != null) {
			        try {
			        	preparedStmt.close();
			        } catch (SQLException sqle) { }
					}
			}
			return logCFD_DTO;
		}

/**
 * Same as actualizaLogCfd above, but on a caller-supplied Connection. tipo_update 0 sets the
 * status. With 2, the status argument is written into modificado only for rows in TIMBRADO or
 * ERROR whose modificado is still null, so the first modifier recorded is never overwritten.
 */
public void actualizaLogCfd(Connection connection,int comprobante, int tipo_update, String status) {
	String sentencia = "";
	PreparedStatement preparedStmt = null;
	if (tipo_update == 0) {
		sentencia =	"UPDATE sat_logCfd SET "
				+	"   status = ? "
				+	"WHERE  comprobante = ?";
	}
	//ACTUALIZAR USUARIO QUE MODIFICA
	if (tipo_update == 2) {
		sentencia =	"UPDATE sat_logCfd SET "
				+	"   modificado = ? "
				+	"WHERE  comprobante = ? "
				+	"AND    status IN ('TIMBRADO', 'ERROR') "
				+	"AND    modificado IS NULL";
	
	}
	System.out.println("UPDATE:"+sentencia);
	try {
		preparedStmt = connection.prepareStatement(sentencia);
		preparedStmt.setString(1, status);
		preparedStmt.setInt(2, comprobante);
		preparedStmt.executeQuery();
		connection.commit();
	} catch (SQLException exc) {
		RegistraLOG.registrarLog(this.getClass().getName(), "actualizaLogCfd", exc.toString(), "ERROR ORA");
	} finally {
		if (preparedStmt != null) {
			try {
				preparedStmt.close();
			} catch (SQLException sqle) { }
		}
	}
}

	

}
