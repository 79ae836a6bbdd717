/*
 * Loads pending mail rows from servicio.correosAEnviar into CorreosAEnviarDTO objects, and writes
 * back through stored procedures in the servicio schema: status updates, new rows and send-log
 * entries. Every method is static and works through the passed BDUtil, using either its query
 * helper or its connection field, and each write commits that connection right after its call.
 * Errors are printed to standard output and not rethrown, so callers see an empty or partial list,
 * or nothing at all.
 */
package siti.sinco.cfdi.dao;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.ArrayList;

import siti.conexion.BDResultados;
import siti.conexion.BDUtil;
import siti.sinco.cfdi.dto.CorreosAEnviarDTO;

public class CorreosAEnviarDAO {

	/**
	 * Builds one DTO per row returned by the query; the returned list is never null.
	 */
	public static ArrayList<CorreosAEnviarDTO> getCorreosAEnviar(BDUtil bdUtil) {
		BDResultados resultados = null;
		// Listado de correos pendientes de enviar
		ArrayList<CorreosAEnviarDTO> vListado_de_correos = new ArrayList<CorreosAEnviarDTO>();
		// Definicion de variables a utilizar
		String vQuery;
		try {
			// Picks rows flagged enviar = 1 with estatus -1 or 0 that were never tried or whose
			// last try is at least two whole hours old: Oracle date subtraction yields days, so
			// 1.5 hours gives TRUNC(1.5) = 1, which is not above 1, while 2.3 hours gives 2 and
			// qualifies.
			vQuery = " SELECT  id          , fechaEnvio  , estatus     , intentos    , enviar      , tipoCorreo  , clave       , destino     , "
					+ "parametro1  , parametro2  , parametro3  , parametro4  , parametro5  , parametro6  , parametro7  , parametro8  , "
					+ "parametro9  , rutaBAT  "
					+ "FROM servicio.correosAEnviar "
					+ " WHERE enviar = 1 "
					+ "	AND   estatus IN  (-1, 0) "
					+ "	AND   ( (fechaEnvio IS NULL) OR TRUNC((sysdate - fechaEnvio)*24) > 1) " ;
            resultados = bdUtil.getResultadosQuery(vQuery);

			String[] renglonCorreos = new String[resultados.getCuentaColumnas()];
			CorreosAEnviarDTO correoTemp = null;
			int indice = 0;

			for (int renglon = 0; renglon< resultados.getCuentaRenglones(); renglon++) {

				// Columns arrive as strings in SELECT order, so the setters below must keep that
				// order, and adding a column means changing both places.
				renglonCorreos  = resultados.getRenglon(renglon);
				correoTemp = new CorreosAEnviarDTO();

				correoTemp.setId( renglonCorreos[indice++] );
				correoTemp.setFechaEnvio( renglonCorreos[indice++] );    //Fecha de la ultima vez que se intentó enviar
				correoTemp.setEstatus(renglonCorreos[indice++] );
				correoTemp.setIntentos(renglonCorreos[indice++] );
				correoTemp.setEnviar(renglonCorreos[indice++]);
				correoTemp.setTipoCorreo(renglonCorreos[indice++]);
				correoTemp.setClave(renglonCorreos[indice++]);
				correoTemp.setDestino( renglonCorreos[indice++] );

				correoTemp.setParametro1(renglonCorreos[indice++]);
				correoTemp.setParametro2(renglonCorreos[indice++] );
				correoTemp.setParametro3(renglonCorreos[indice++] );
				correoTemp.setParametro4(renglonCorreos[indice++] );
				correoTemp.setParametro5(renglonCorreos[indice++] );
				correoTemp.setParametro6(renglonCorreos[indice++] );
				correoTemp.setParametro7(renglonCorreos[indice++] );
				correoTemp.setParametro8(renglonCorreos[indice++] );
				correoTemp.setParametro9(renglonCorreos[indice++] );

				correoTemp.setRutaBAT( renglonCorreos[indice++] );

				vListado_de_correos.add(correoTemp);
				// Resets the column cursor so the next row is read from its first column again.
				indice = 0;
			}// for

			return vListado_de_correos;

		} catch (Exception error) {
			// Rows added before the failure stay in the returned list.
			System.out.println("¡Ocurrió un error al intentar obtener los correos a enviar! " + error.toString());

		} // Fin del catch
		return vListado_de_correos;
	}// Fin del metodo getCorreosAEnviar


	/**
	 * Calls the four-argument form of INSUPD_correoAEnviar with null first, then the DTO's
	 * tipoCorreo and clave and the given numeric status.
	 */
	public static void ActualizarEstatusEnvioCorreo(BDUtil pbdUtil,  CorreosAEnviarDTO correo, int pEstatus) {
		CallableStatement callStatement = null;
		String sentencia = "{call servicio.INSUPD_correoAEnviar(?, ?, ?, ? )}";

		try {
			callStatement = pbdUtil.connection.prepareCall(sentencia);

		    callStatement.setString(1, null );
			callStatement.setString(2, correo.getTipoCorreo() );
			callStatement.setString(3, correo.getClave( ) );
			callStatement.setInt(4, pEstatus );

			callStatement.execute();
			// Commits at once, so the status is stored before the method returns even if the
			// caller never commits.
			pbdUtil.connection.commit();

		} catch (Exception e) {
			System.out.println("---Error: No se pudo actualizar el estatus del envio de correo: " + e.toString());

		} finally {
			// Close failures are ignored so they cannot replace the outcome of the call itself.
			if (callStatement != null) {
		        try {
		            callStatement.close();
		        } catch (SQLException sqle) { }
		        callStatement = null;
			}
		}// fin de finally

	}// fin del método ActualizarEstatusEnvioCorreo


	/**
	 * Writes one log entry tagged with the DTO's clave; the other five values are passed through
	 * unchanged, in the order given.
	 */
	public static void LOG_EnvioCorreo(BDUtil pbdUtil,  CorreosAEnviarDTO correo, String pCodigoError, String pEstatus, String pComando, String pTextoError, String pExplicacionError) {
		CallableStatement callStatement = null;
		String sentencia = "{call servicio.inserta_log_correo(?, ?, ?, ?, ?, ? )}";

		try {
			callStatement = pbdUtil.connection.prepareCall(sentencia);
			callStatement.setString(1, correo.getClave() );
			callStatement.setString(2, pCodigoError );     //-200
			callStatement.setString(3, pEstatus);          //RECHAZADO
			callStatement.setString(4, pComando );         //Por ejemplo: LINEA DE COMANDO
			callStatement.setString(5, pTextoError );
			callStatement.setString(6, pExplicacionError );

			callStatement.execute();
			pbdUtil.connection.commit();

		} catch (Exception e) {
			System.out.println("---Error: No se pudo actualizar el estatus del envio de correo: " + e.toString());

		} finally {
			if (callStatement != null) {
		        try {
		            callStatement.close();
		        } catch (SQLException sqle) { }
		        callStatement = null;
			}
		}// fin de finally

	}// fin del método LOG_EnvioCorreo

	/**
	 * Calls the eight-argument form of INSUPD_correoAEnviar with rutaBAT, tipoCorreo, clave,
	 * estatus, destino and parametro1 to parametro3, passing estatus as a string here.
	 */
	public static void InsertarEnvioCorreo(BDUtil pbdUtil,  CorreosAEnviarDTO correo) {
		CallableStatement callStatement = null;
		String sentencia = "{call servicio.INSUPD_correoAEnviar(?, ?, ?, ?, ?, ?, ?, ? )}";

		try {
			callStatement = pbdUtil.connection.prepareCall(sentencia);

			callStatement.setString(1, correo.getRutaBAT() );
			callStatement.setString(2, correo.getTipoCorreo() );
			callStatement.setString(3, correo.getClave( ) );
			callStatement.setString(4, correo.getEstatus() );
			callStatement.setString(5, correo.getDestino() );
			callStatement.setString(6, correo.getParametro1() );
			callStatement.setString(7, correo.getParametro2() );
			callStatement.setString(8, correo.getParametro3() );

			callStatement.execute();
			pbdUtil.connection.commit();

		} catch (Exception e) {
			System.out.println("---Error: No se pudo actualizar el estatus del envio de correo: " + e.toString());

		} finally {
			if (callStatement != null) {
		        try {
		            callStatement.close();
		        } catch (SQLException sqle) { }
		        callStatement = null;
			}
		}// fin de finally

	}// fin del método InsertarEnvioCorreo

}// Fin de la clase
