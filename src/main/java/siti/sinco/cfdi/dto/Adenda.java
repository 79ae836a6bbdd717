/*
 * Carries one Adenda's identifiers, tipo and namespace, together with an ordered list of
 * NodoAdenda children built up by agregaNodo.
 */
package siti.sinco.cfdi.dto;

import java.util.Vector;

import siti.sinco.cfdi.NodoAdenda;

/**
 * Objeto de transferencia para datos de la Adenda y sus Nodos Hijos
 * 
 * 
 */
public class Adenda
{
	private int comprobante;
	private int adendanum;
	private String tipo;
	private String namespace;

	/**
	 * Public and created empty with each instance. agregaNodo and outside code share this one
	 * Vector, which keeps insertion order and allows duplicates.
	 */
	public Vector<NodoAdenda> nodos = new Vector<>();

	
	public int getComprobante() {
		return comprobante;
	}

	public void setComprobante(int comprobante) {
		this.comprobante = comprobante;
	}

	public int getAdendanum() {
		return adendanum;
	}

	public void setAdendanum(int adendanum) {
		this.adendanum = adendanum;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public void agregaNodo(NodoAdenda nodoAdenda) {
		this.nodos.addElement(nodoAdenda);
	}
	

}
