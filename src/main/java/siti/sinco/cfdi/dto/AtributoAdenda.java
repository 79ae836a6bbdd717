/*
 * Carries one named attribute value keyed by the comprobante, nodoNum and atribNum ints, and
 * toString gives a space-separated dump of all five fields.
 */
package siti.sinco.cfdi.dto;

/**
 * Objeto de transferencia para datos de atributos de los nodos en la Adenda
 * 
 * 
 */
public class AtributoAdenda
{
	private int comprobante;
	private int nodoNum;
	private int atribNum;

	private String nombre;
	private String valor;

	public int getComprobante() {
		return comprobante;
	}

	public void setComprobante(int comprobante) {
		this.comprobante = comprobante;
	}

	public int getNodoNum() {
		return nodoNum;
	}

	public void setNodoNum(int nodoNum) {
		this.nodoNum = nodoNum;
	}

	public int getAtribNum() {
		return atribNum;
	}

	public void setAtribNum(int atribNum) {
		this.atribNum = atribNum;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	/**
	 * Joins the fields in declaration order with single spaces. For example, 7, 2, 1, nombre "x"
	 * and valor "y" give "7 2 1 x y"; unset ints print 0 and unset strings print null.
	 */
	public String toString() {
		return this.comprobante + " " + this.nodoNum + " " + this.atribNum
				+ " " + this.nombre + " " + this.valor;
	}
}
