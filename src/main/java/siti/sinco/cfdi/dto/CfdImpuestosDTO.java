/*
 * Carries one tax of an item as plain fields, with base, rate and amount kept as strings. Nothing
 * here parses or rounds them, so any arithmetic needs parsing by the caller first.
 */
package siti.sinco.cfdi.dto;

/**
 * Impuesto (traslado o retencion) de un concepto
 */
public class CfdImpuestosDTO {

	/**
	 * comprobante and numImpuesto are primitive ints, so an unset value reads as 0, which cannot
	 * be told apart from an explicit 0.
	 */
	private int comprobante;
	private int numImpuesto;
	private String tipoImpuesto;
	/**
	 * base, tasaCuota and importe keep the text exactly as given. For example, 100.5 and 100.50
	 * are different strings, so equals can fail on amounts that are numerically the same.
	 */
	private String base;
	private String impuesto;
	private String tipoFactor;
	private String tasaCuota;
	private String importe;

	public void setComprobante(int comprobante) {
		this.comprobante = comprobante;
	}

	public void setNumImpuesto(int numImpuesto) {
		this.numImpuesto = numImpuesto;
	}

	public void setTipoImpuesto(String tipoImpuesto) {
		this.tipoImpuesto = tipoImpuesto;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String base) {
		this.base = base;
	}

	public String getImpuesto() {
		return impuesto;
	}

	public void setImpuesto(String impuesto) {
		this.impuesto = impuesto;
	}

	public String getTipoFactor() {
		return tipoFactor;
	}

	public void setTipoFactor(String tipoFactor) {
		this.tipoFactor = tipoFactor;
	}

	public String getTasaCuota() {
		return tasaCuota;
	}

	public void setTasaCuota(String tasaCuota) {
		this.tasaCuota = tasaCuota;
	}

	public String getImporte() {
		return importe;
	}

	public void setImporte(String importe) {
		this.importe = importe;
	}
}
