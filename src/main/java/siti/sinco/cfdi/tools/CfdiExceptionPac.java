/*
 * Holds an error code, a text and an explanation for a failure. They are either given directly to
 * the three-argument constructor or parsed from another exception's toString output, and are read
 * back through getters and setters.
 */
package siti.sinco.cfdi.tools;

public class CfdiExceptionPac extends Exception {

	private String cod;
	private String text;
	private String textCode;
	public CfdiExceptionPac(){};

	public CfdiExceptionPac(String cod, String text, String textCode) {
		this.cod = cod;
		this.text = text;
		this.textCode = textCode;
	}
	
	public CfdiExceptionPac(Exception CFDIe) {
		String excepcion = CFDIe.toString();
		//Separo las partes de la excepción: SOAPFaultException.(*COD* *Descripcion*) <!--*Codigo especial de texto*-->
		String[] datosExcepcion=excepcion.split("\\.|\\.\\s",3);
        //si no tiene código de error el registro, asigno el error general 403.
        if(!datosExcepcion[0].contains("\\s"))
        	datosExcepcion[0] = datosExcepcion[0] + " 403";
        // Inserting a space after CFDI lets the split separate the prefix from the code. For
        // example, "CFDI33101 403" becomes "CFDI 33101 403", so index 1 yields "33101".
        String[] codigo=datosExcepcion[0].replace("CFDI", "CFDI ").split("\\s");        
        
        System.out.println("Datos de la exepcion: "+excepcion);
        
        this.cod = codigo[1];
        System.out.println("CodigoError: "+this.cod);
        // The source text needs at least one dot; otherwise there is no index 1.
        this.text = datosExcepcion[1];
        System.out.println("TextoError: "+this.text);
        
        // The explanation is optional and falls back to an empty string, never null.
        if(datosExcepcion.length==3)
        {
        	this.textCode = datosExcepcion[2];
        	System.out.println("ExplicacionError: "+this.textCode);
        }else{
        	this.textCode = "";
        	System.out.println("ExplicacionError: "+this.textCode);
        }
	}
	
	public void setCod(String cod) {
		this.cod = cod;
	}

	public String getCod() {
		return cod;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setTextCode(String textCode) {
		this.textCode = textCode;
	}

	public String getTextCode() {
		return textCode;
	}
	
}
