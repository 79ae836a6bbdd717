/*
 * Static helpers that strip currency formatting from amount strings.
 */
package siti.sinco.cfdi.tools;

public class Conversiones {
	
	/**
	 * Removes every "$", "," and space, so "$ 1,234.50" becomes "1234.50"; null stays null.
	 */
	public static String quitarFormatoImporte(String importe){
	    
	    String remplazadoFinal = null;
	    if(importe!=null){
		    String remplazado=importe.replace("$","");
		    String remplazadoF=remplazado.replace(",","");
		    remplazadoFinal=remplazadoF.replace(" ","");
	    }
	    
	    return remplazadoFinal;
	}
	
	/**
	 * Only "$" is removed, and a null cantidad throws.
	 */
	public static String convertirCantidadAdenda(String cantidad){
	    String remplazado=cantidad.replace("$","");
	    return remplazado;
	}
}
