package siti.sinco.cfdi.tools;

public class Conversiones {
	
	public static String quitarFormatoImporte(String importe){
	    
	    String remplazadoFinal = null;
	    if(importe!=null){
	    	String aRemplazar=importe;
		    String remplazado=aRemplazar.replace("$","");
		    String remplazadoF=remplazado.replace(",","");
		    remplazadoFinal=remplazadoF.replace(" ","");
	    }
	    
	    return remplazadoFinal;
	}
	
	public static String convertirCantidadAdenda(String cantidad){
	    String aRemplazar=cantidad;
	    String remplazado=aRemplazar.replace("$","");
	    return remplazado;
	}
}
