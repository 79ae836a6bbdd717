/*
 * Static string helpers: a null fallback, space padding, and a date-partitioned output directory
 * built from the voucher date and the configured XML path.
 */
package siti.sinco.cfdi.tools;

import java.io.File;

import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;

public class Utilerias  
{
	/**
	 * An empty string is not null, so it is returned unchanged; only null falls back to cadena2.
	 */
	public static String nvl(String cadena ,String cadena2) 
	{
		return (cadena!=null) ? cadena : cadena2;
	}
	
	/**
	 * Regresa una cadena formada por el numero de espacios indicado
	 */
	public static String espacios(int numEspacios)
	{
		StringBuffer cadena=new StringBuffer("");
		for (int i=0; i<numEspacios; i++)
		{
			cadena.append(' ');
		}
		return cadena.toString();
	}
	
	public static String getRutaBase(ComprobanteDTO comprobante, ConfiguracionDTO configuracion, int tipo)
	{
		String ruta 	= "";
		String anio     = "";
		String mes      = "";
		String dia      = "";
		
		// Reads characters 0-3, 5-6 and 8-9, matching a yyyy-MM-dd prefix; a date shorter than ten
		// characters throws StringIndexOutOfBoundsException.
		anio=comprobante.getFecha().substring(0,4);
        mes=comprobante.getFecha().substring(5,7);
        dia=comprobante.getFecha().substring(8,10);

        ruta = configuracion.getRutaSalidaXml(comprobante.getTipoDoc(), comprobante.getFolioDoc());
		
        // The result has the form base/yyyy/MM/dd, using the platform separator.
        ruta= ruta+File.separator+anio+File.separator+mes+File.separator+dia;
		return ruta;
	}
}
