/*
 * Looks up one configuration value from the parametro table by name and group through BDUtil,
 * returning the valor column.
 */
package siti.sinco.cfdi.dao;

import siti.conexion.BDResultados;
import siti.conexion.BDUtil;
import siti.excepciones.RegistraLOG;

public class ParametroCFDConnectDAO
{
    public ParametroCFDConnectDAO()
    {    	
    }
    public String obtenparametro(BDUtil bdUtil, String nombreParametro, String grupo)
    {
		BDResultados resultados = null;
        String queryParametro = 
            "SELECT valor " +
            "FROM   parametro " +
            "WHERE  nombre  = ? " +
            "AND    grupo = ? ";
		try {
							resultados = bdUtil.getResultadosQuery(queryParametro, nombreParametro, grupo);
					} catch(Exception e) {					
							// Query failures are logged with the method name and rethrown
							// unchecked, so callers need no throws clause.
							RegistraLOG.registrarLog(getClass().getName(), "obtenparametro", e.toString(), "ERROR ORA");
							throw new RuntimeException(e);
					}	
					
		String[] datos = new String[resultados.getCuentaColumnas()];
		// The sized array is replaced by the first row itself; only its first column is returned
		// and any further matching rows are ignored.
		datos = resultados.getRenglon(0);    
		
		return datos[0];
    }
}
