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
            "WHERE  nombre  = '" + nombreParametro + "' " +
            "AND    grupo = '" + grupo + "' ";
		try {
							resultados = bdUtil.getResultadosQuery(queryParametro);
					} catch(Exception e) {					
							RegistraLOG.registrarLog(getClass().getName(), "obtenparametro", e.toString(), "ERROR ORA");
					}	
					
		String[] datos = new String[resultados.getCuentaColumnas()];
		datos = resultados.getRenglon(0);    
		
		return datos[0];
    }
}
