/*
 * Loads one company's row from sat_configuracion into a ConfiguracionDTO: paths, certificate data,
 * mail and notice settings, service credentials and issuer details. llenarConfiguracion builds the
 * query and reads the first returned row as an array of strings. It copies each column into the
 * DTO using one shared index, so the select list and the setter sequence must stay in the same
 * order.
 */
package siti.sinco.cfdi.dao;

import java.sql.SQLException;

import siti.conexion.BDResultados;
import siti.conexion.BDUtil;
import siti.excepciones.RegistraLOG;
import siti.sinco.cfdi.dto.ConfiguracionDTO;

public class ConfiguracionDAO 
{
	/**
	 * This value and longClave are written into the query text as the key and length arguments of
	 * the database function bdDesencripta, which is applied to three columns.
	 */
	public static String clave	= "CLAVE_DESENCRIPTA";
	public static int longClave	= 16;
	
	public void llenarConfiguracion(BDUtil bdUtil, ConfiguracionDTO configuracion, int empNum) 
	{
		BDResultados resultados = null;
		// empNum is concatenated as an int. NVL turns a null into a single space for the optional
		// issuer fields, and FECHALOGO comes back as text in YYYY-MM-DD form.
		String queryConfiguracion	= "SELECT empnum, archivoEntradaCer, archivoEntradaKey, " + 
				"       rutaSalidaXml, rutaSalidaPdf, noCertificado, " + 
				"       numDiasAviso, numFoliosAviso, emailAviso1, " + 
				"       emailAviso2, ipServidorCorreo, puertoServidorCorreo, " + 
				"       emailOrigen,  rutaSalidaTimbre , rutaSalidaError, " + 
				"       usuarioPac, " + 
				"\t\tbdDesencripta(clavePrivada, '" + clave + "', " + longClave + ") clavePrivada, " +
				"       bdDesencripta(passEmailOrigen, '" + clave + "', " + longClave + ") passEmailOrigen, " +
				"       bdDesencripta(passPac, '" + clave + "', " + longClave + ") passPac, " +
				"       rutaSalidaXmlNomina, rutaSalidaPdfNomina, rutaSalidaTimbreNomina, rutaSalidaErrorNomina, " + 
				"       rutaSalidaXmlCob_emisCompl, rutaSalidaPdfCob_emisCompl, rutaSalidaTimbreCob_emisCompl, rutaSalidaErrorCob_emisCompl, " + 
				"       NVL(cuenta, ' ') cuenta, NVL(clabe, ' ') clabe, " + 
				"       TO_CHAR(FECHALOGO, 'YYYY-MM-DD') FECHALOGO, NVL(TELEFONOEMISOR, ' ') telefonoemisor, " + 
				"       NVL(EMAILEMISOR, ' ') emailemisor, NVL(PAGWEBEMISOR, ' ') pagwebemisor, NVL(LUGARCERTIFICACION, ' ') lugarcertificacion, " + 
				"       NVL(NOMBRECERTIFICADOR, ' ') nombrecertificador " +  
				"FROM   sat_configuracion " +
				"WHERE  empNum = " + empNum;  
		try {
			resultados = bdUtil.getResultadosQuery(queryConfiguracion);
		}
		catch (SQLException e) {
			RegistraLOG.registrarLog(this.getClass().getName(),
					"llenarConfiguracion", e.toString(), "ERROR ORA");
			// Query errors are logged and rethrown unchecked, so callers need no throws clause,
			// and the DTO stays unfilled.
			throw new RuntimeException(e);
		}
		
		int indice	= 0;
		String[] datos	= new String[resultados.getCuentaColumnas()];
		// Only the first row is read; the array allocated just above is replaced by the returned
		// row.
		datos = resultados.getRenglon(0);
		
		// indice advances once per setter, following the select list, so adding or moving a column
		// means moving its setter to the same position.
		configuracion.setEmpNum(Integer.parseInt(datos[indice++]));
		configuracion.setArchivoEntradaCer(datos[indice++]);
		configuracion.setArchivoEntradaKey(datos[indice++]);
		configuracion.setRutaSalidaXml(datos[indice++]);
		configuracion.setRutaSalidaPdf(datos[indice++]);
		configuracion.setNoCertificado(datos[indice++]);
		// empnum, numDiasAviso and numFoliosAviso go through Integer.parseInt, so those columns
		// must hold whole numbers.
		configuracion.setNumDiasAviso(Integer.parseInt(datos[indice++]));
		configuracion.setNumFoliosAviso(Integer.parseInt(datos[indice++]));
		configuracion.setEmailAviso1(datos[indice++]);
		configuracion.setEmailAviso2(datos[indice++]);
		configuracion.setIpServidorCorreo(datos[indice++]);
		configuracion.setPuertoServidorCorreo(datos[indice++]);
		configuracion.setEmailOrigen(datos[indice++]);
		configuracion.setRutaSalidaTimbre(datos[indice++]);
		configuracion.setRutaSalidaError(datos[indice++]);
		configuracion.setUsuarioPac(datos[indice++]);
		// These three setters receive what bdDesencripta returned in the query.
		configuracion.setClavePrivada(datos[indice++]);
		configuracion.setPassEmailOrigen(datos[indice++]);
		configuracion.setPassPac(datos[indice++]);
		configuracion.setRutaSalidaXmlNomina(datos[indice++]);
		configuracion.setRutaSalidaPdfNomina(datos[indice++]);
		configuracion.setRutaSalidaTimbreNomina(datos[indice++]);
		configuracion.setRutaSalidaErrorNomina(datos[indice++]);
		// The columns ending in Cob_emisCompl fill the setters ending in CobrosEmision.
		configuracion.setRutaSalidaXmlCobrosEmision(datos[indice++]);
		configuracion.setRutaSalidaPdfCobrosEmision(datos[indice++]);
		configuracion.setRutaSalidaTimbreCobrosEmision(datos[indice++]);
		configuracion.setRutaSalidaErrorCobrosEmision(datos[indice++]);
		configuracion.setCuenta(datos[indice++]);
		configuracion.setClabe(datos[indice++]);
		
		configuracion.setFechaLogo(datos[indice++]);
		configuracion.setTelefonoEmisor(datos[indice++]);
		configuracion.setEmailEmisor(datos[indice++]);
		configuracion.setPagWebEmisor(datos[indice++]);
		configuracion.setLugarCertificacion(datos[indice++]);
		configuracion.setNombreCertificador(datos[indice++]);

	}
}
