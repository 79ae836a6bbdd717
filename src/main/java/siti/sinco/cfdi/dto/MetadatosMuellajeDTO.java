package siti.sinco.cfdi.dto;

/**
 * Metadatos de las facturas de muellaje (subtipo mue)
 */
public class MetadatosMuellajeDTO {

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
	private String idbuque;
	private String idbuquefactura;
	private String fechaAtraque;
	private String detfactura;
	private String desctarifa;
	private String conocimiento;
	private String marca;
	private String clase;
	private String cantidad;
	private String peso;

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

	public String getIdbuque() {
		return idbuque;
	}

	public void setIdbuque(String idbuque) {
		this.idbuque = idbuque;
	}

	public String getIdbuquefactura() {
		return idbuquefactura;
	}

	public void setIdbuquefactura(String idbuquefactura) {
		this.idbuquefactura = idbuquefactura;
	}

	public String getFechaAtraque() {
		return fechaAtraque;
	}

	public void setFechaAtraque(String fechaAtraque) {
		this.fechaAtraque = fechaAtraque;
	}

	public String getDetfactura() {
		return detfactura;
	}

	public void setDetfactura(String detfactura) {
		this.detfactura = detfactura;
	}

	public void setDesctarifa(String desctarifa) {
		this.desctarifa = desctarifa;
	}

	public String getConocimiento() {
		return conocimiento;
	}

	public void setConocimiento(String conocimiento) {
		this.conocimiento = conocimiento;
	}

	public String getMarca() {
		return marca;
	}

	public void SetMarca(String marca) {
		this.marca = marca;
	}

	public String getClase() {
		return clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}

	public String getCantidad() {
		return cantidad;
	}

	public void setCantidad(String cantidad) {
		this.cantidad = cantidad;
	}

	public String getPeso() {
		return peso;
	}

	public void setPeso(String peso) {
		this.peso = peso;
	}
}
