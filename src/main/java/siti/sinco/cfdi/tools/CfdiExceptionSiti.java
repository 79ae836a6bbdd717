/*
 * Holds a numeric error code with a text and an explanation, all set in the constructor. None of
 * them is passed to the Exception message, so callers read them through the getters.
 */
package siti.sinco.cfdi.tools;

public class CfdiExceptionSiti extends Exception {

	//Atributos de la excepción
	private int cod;
	private String text;
	private String textCode;
	
	public CfdiExceptionSiti(int cod, String text,String textCode) {
		this.cod = cod;
		this.text = text;
		this.textCode = textCode;
	}

	public void setCod(int cod) {
		this.cod = cod;
	}

	public int getCod() {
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
