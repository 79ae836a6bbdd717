/*
 * Holds one grouped tax line of a voucher as five strings with plain accessors. Amounts and rates
 * stay as text, so nothing here parses, rounds or checks them, and an unset field reads back as
 * null.
 */
package siti.sinco.cfdi.dto;

/**
 * Impuesto agrupado (traslado o retencion) del comprobante
 */
public class CfdImpuestosAgrupadosDTO {

	private String impuesto;
	private String tipoFactor;
	private String tasaCuota;
	private String importe;
	private String base;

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

	public String getBase() {
		return base;
	}

	public void setBase(String base) {
		this.base = base;
	}
}
