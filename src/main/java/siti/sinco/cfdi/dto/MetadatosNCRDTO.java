package siti.sinco.cfdi.dto;

/**
 * Metadatos de las notas de credito (subtipo ncr)
 */
public class MetadatosNCRDTO {

	private int comprobante;
	private String folioSip;
	private String tipoFactura;
	private String hostImpresora;
	private String nombreImpresora;
	private int noCopias;
	private String leyendaRFC;
	private String referenciaBancaria;
	private String cuentaBancaria;
	private String regimenFiscal;
	private String metodoPago;
	private String formaPago;
	private String usoCFDI;
	private String tipoRelacion;
	private String tasaIva;

	public void setComprobante(int comprobante) {
		this.comprobante = comprobante;
	}

	public void setFolioSip(String folioSip) {
		this.folioSip = folioSip;
	}

	public void setTipoFactura(String tipoFactura) {
		this.tipoFactura = tipoFactura;
	}

	public void setHostImpresora(String hostImpresora) {
		this.hostImpresora = hostImpresora;
	}

	public void setNombreImpresora(String nombreImpresora) {
		this.nombreImpresora = nombreImpresora;
	}

	public void setNoCopias(int noCopias) {
		this.noCopias = noCopias;
	}

	public void setLeyendaRFC(String leyendaRFC) {
		this.leyendaRFC = leyendaRFC;
	}

	public void setReferenciaBancaria(String referenciaBancaria) {
		this.referenciaBancaria = referenciaBancaria;
	}

	public void setCuentaBancaria(String cuentaBancaria) {
		this.cuentaBancaria = cuentaBancaria;
	}

	public String getRegimenFiscal() {
		return regimenFiscal;
	}

	public void setRegimenFiscal(String regimenFiscal) {
		this.regimenFiscal = regimenFiscal;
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

	public String getUsoCFDI() {
		return usoCFDI;
	}

	public void setUsoCFDI(String usoCFDI) {
		this.usoCFDI = usoCFDI;
	}

	public void setTipoRelacion(String tipoRelacion) {
		this.tipoRelacion = tipoRelacion;
	}

	public void setTasaIva(String tasaIva) {
		this.tasaIva = tasaIva;
	}
}
