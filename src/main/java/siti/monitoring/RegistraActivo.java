/*
 * Executes an already prepared stored-procedure call and commits it on the BDUtil connection,
 * reporting any SQLException in the given text area.
 */
package siti.monitoring;

import java.sql.CallableStatement;
import java.sql.SQLException;

import javax.swing.JTextArea;

import siti.conexion.BDUtil;

public class RegistraActivo {
	public void ejecutaProc(BDUtil bdUtil, CallableStatement proc, JTextArea textArea){		
		try{	
			proc.execute();
			bdUtil.connection.commit();
		}catch(SQLException sqle){
			// The error is not rethrown, so callers learn of a failure only through the text area.
			EscritorInterfaz.escribeEnTextArea(textArea,"Error en registrar fecha de ejecucion de proceso del monitor:"+sqle.getMessage());
		}
	}

}
