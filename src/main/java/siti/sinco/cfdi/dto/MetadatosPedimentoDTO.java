package siti.sinco.cfdi.dto;

/**
 * Metadatos de las facturas de pedimentos (subtipo ped)
 */
public class MetadatosPedimentoDTO {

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
	private String tipoAgente;
	private String agenteAduanal;
	private String claveAgenteAduanal;
	private String patente;
	private String pedimentos;
	private String buque;
	private String viaje;
	private String factura;
	private String detFactura;
	private String descTarifa;

	public void setComprobante(int comprobante) {
		this.comprobante = comprobante;
	}

	public String getFolioSip() {
		return folioSip;
	}

	public void setFolioSip(String folioSip) {
		this.folioSip = folioSip;
	}

	public String getTipoFactura() {
		return tipoFactura;
	}

	public void setTipoFactura(String tipoFactura) {
		this.tipoFactura = tipoFactura;
	}

	public String getHostImpresora() {
		return hostImpresora;
	}

	public void setHostImpresora(String hostImpresora) {
		this.hostImpresora = hostImpresora;
	}

	public String getNombreImpresora() {
		return nombreImpresora;
	}

	public void setNombreImpresora(String nombreImpresora) {
		this.nombreImpresora = nombreImpresora;
	}

	public int getNoCopias() {
		return noCopias;
	}

	public void setNoCopias(int noCopias) {
		this.noCopias = noCopias;
	}

	public String getLeyendaRFC() {
		return leyendaRFC;
	}

	public void setLeyendaRFC(String leyendaRFC) {
		this.leyendaRFC = leyendaRFC;
	}

	public String getReferenciaBancaria() {
		return referenciaBancaria;
	}

	public void setReferenciaBancaria(String referenciaBancaria) {
		this.referenciaBancaria = referenciaBancaria;
	}

	public String getCuentaBancaria() {
		return cuentaBancaria;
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

	public String getTipoRelacion() {
		return tipoRelacion;
	}

	public void setTipoRelacion(String tipoRelacion) {
		this.tipoRelacion = tipoRelacion;
	}

	public void setTipoAgente(String tipoAgente) {
		this.tipoAgente = tipoAgente;
	}

	public String getAgenteAduanal() {
		return agenteAduanal;
	}

	public void setAgenteAduanal(String agenteAduanal) {
		this.agenteAduanal = agenteAduanal;
	}

	public String getClaveAgenteAduanal() {
		return claveAgenteAduanal;
	}

	public void setClaveAgenteAduanal(String claveAgenteAduanal) {
		this.claveAgenteAduanal = claveAgenteAduanal;
	}

	public String getPatente() {
		return patente;
	}

	public void setPatente(String patente) {
		this.patente = patente;
	}

	public String getPedimentos() {
		return pedimentos;
	}

	public void setPedimentos(String pedimentos) {
		this.pedimentos = pedimentos;
	}

	public String getBuque() {
		return buque;
	}

	public void setBuque(String buque) {
		this.buque = buque;
	}

	public String getViaje() {
		return viaje;
	}

	public void setViaje(String viaje) {
		this.viaje = viaje;
	}

	public String getFactura() {
		return factura;
	}

	public void setFactura(String factura) {
		this.factura = factura;
	}

	public String getDetFactura() {
		return detFactura;
	}

	public void setDetFactura(String detFactura) {
		this.detFactura = detFactura;
	}

	public void setDescTarifa(String descTarifa) {
		this.descTarifa = descTarifa;
	}
}
