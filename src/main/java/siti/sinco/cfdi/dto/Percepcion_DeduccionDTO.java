/*
 * Holds one percepcion, deduccion or otro pago line of a payroll receipt as a bean: percep_deduc
 * marks the kind, tipo, clave and concepto identify the line, and the amounts are strings passed
 * through with no arithmetic. Setters store without checks; strings start null, while comprobante
 * and unidades are int and start at 0.
 */
package siti.sinco.cfdi.dto;

/**
 * Percepcion, deduccion u otro pago de un recibo de nomina
 */
public class Percepcion_DeduccionDTO {

	private int comprobante;
	private String percep_deduc;
	private String tipo;
	private String clave;
	private String concepto;
	/**
	 * The three amounts are independent: nothing computes importeGravExen, so gravado "100.00" and
	 * exento "50.00" leave it null unless setImporteGravExen is called with, for example,
	 * "150.00".
	 */
	private String importeGravado;
	private String importeExento;
	private String importeGravExen;
	/**
	 * otrosPagos is a separate String, set and read on its own; setting it does not clear or
	 * change the amount fields.
	 */
	private String otrosPagos;
	/**
	 * An int count, 0 until setUnidades runs; any int is accepted.
	 */
	private int unidades;

	public void setComprobante(int comprobante) {
		this.comprobante = comprobante;
	}

	public void setPercep_deduc(String percep_deduc) {
		this.percep_deduc = percep_deduc;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getClave() {
		return clave;
	}

	public void setClave(String clave) {
		this.clave = clave;
	}

	public String getConcepto() {
		return concepto;
	}

	public void setConcepto(String concepto) {
		this.concepto = concepto;
	}

	public String getImporteGravado() {
		return importeGravado;
	}

	public void setImporteGravado(String importeGravado) {
		this.importeGravado = importeGravado;
	}

	public String getImporteExento() {
		return importeExento;
	}

	public void setImporteExento(String importeExento) {
		this.importeExento = importeExento;
	}

	public String getImporteGravExen() {
		return importeGravExen;
	}

	public void setImporteGravExen(String importeGravExen) {
		this.importeGravExen = importeGravExen;
	}

	public String getOtrosPagos() {
		return otrosPagos;
	}

	public void setOtrosPagos(String otrosPagos) {
		this.otrosPagos = otrosPagos;
	}

	public void setUnidades(int unidades) {
		this.unidades = unidades;
	}
}
