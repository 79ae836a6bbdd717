package siti.sinco.cfdi.dto;

/**
 * Metadatos de las facturas de puerto (subtipo pto)
 */
public class MetadatosPuertoDTO {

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
	private String tipoAgente;
	private String claveNaviera;
	private String agenteNaviero;
	private String buque;
	private String idBuque_Factura;
	private String bandera;
	private String TRB;
	private String fechaAtraque;
	private String fechaEntrega;
	private String fecha_Arribo;
	private String fecha_Zarpe;
	private String observaciones;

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

	public String getTasaIva() {
		return tasaIva;
	}

	public void setTasaIva(String tasaIva) {
		this.tasaIva = tasaIva;
	}

	public void setTipoAgente(String tipoAgente) {
		this.tipoAgente = tipoAgente;
	}

	public String getClaveNaviera() {
		return claveNaviera;
	}

	public void setClaveNaviera(String claveNaviera) {
		this.claveNaviera = claveNaviera;
	}

	public String getAgenteNaviero() {
		return agenteNaviero;
	}

	public void setAgenteNaviero(String agenteNaviero) {
		this.agenteNaviero = agenteNaviero;
	}

	public String getBuque() {
		return buque;
	}

	public void setBuque(String buque) {
		this.buque = buque;
	}

	public String getIdBuque_Factura() {
		return idBuque_Factura;
	}

	public void setIdBuque_Factura(String idBuque_Factura) {
		this.idBuque_Factura = idBuque_Factura;
	}

	public String getBandera() {
		return bandera;
	}

	public void setBandera(String bandera) {
		this.bandera = bandera;
	}

	public String getTRB() {
		return TRB;
	}

	public void setTRB(String TRB) {
		this.TRB = TRB;
	}

	public String getFechaAtraque() {
		return fechaAtraque;
	}

	public void setFechaAtraque(String fechaAtraque) {
		this.fechaAtraque = fechaAtraque;
	}

	public String getFechaEntrega() {
		return fechaEntrega;
	}

	public void setFechaEntrega(String fechaEntrega) {
		this.fechaEntrega = fechaEntrega;
	}

	public String getFecha_Arribo() {
		return fecha_Arribo;
	}

	public void setFecha_Arribo(String fecha_Arribo) {
		this.fecha_Arribo = fecha_Arribo;
	}

	public String getFecha_Zarpe() {
		return fecha_Zarpe;
	}

	public void setF_Zarpe(String fecha_Zarpe) {
		this.fecha_Zarpe = fecha_Zarpe;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}
}
