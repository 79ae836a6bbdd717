package siti.sinco.cfdi.dto;

/**
 * Metadatos de los recibos de nomina (subtipo nom)
 */
public class MetadatosNominaDTO {

	private int comprobante;
	private String tipoFactura;
	private String metodoPago;
	private String formaPago;

	public void setComprobante(int comprobante) {
		this.comprobante = comprobante;
	}

	public void setTipoFactura(String tipoFactura) {
		this.tipoFactura = tipoFactura;
	}

	public String getMetodoPago() {
		return metodoPago;
	}

	public void setMetodoPago(String metodoPago) {
		this.metodoPago = metodoPago;
	}

	public String getFormaPago() {
		return formaPago;
	}

	public void setFormaPago(String formaPago) {
		this.formaPago = formaPago;
	}
}
