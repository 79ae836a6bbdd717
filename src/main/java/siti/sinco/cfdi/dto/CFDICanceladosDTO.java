/*
 * Groups the fields for one record: emitter and receiver RFCs, uuid, total, folio,
 * clavesatcancelacion, the facturaasustituir and uuid_sustitucion references, status text and mail
 * settings. Every value is stored exactly as given and is a String, except enviarCorreo, which
 * setEnviarCorreo derives from a String flag.
 */
package siti.sinco.cfdi.dto;

public class CFDICanceladosDTO {
	
	private String rfcEmisor;
	private String rfcReceptor;
	private String uuid;
	/**
	 * Kept as text, so no numeric parsing or rounding happens here; the format is whatever the
	 * caller supplied.
	 */
	private String total;
	private String folio;
	private String clavesatcancelacion;
	private String facturaasustituir;  // si factura esta relacionado con una anterior
	private String uuid_sustitucion;
	private String tipoDocumento;
	private String factura;
	/**
	 * Stays false until setEnviarCorreo is called.
	 */
	private boolean enviarCorreo;
	private String nombreEmisor;
	private String statusTipo;
	private String status;
	private String descripcion;
	/**
	 * Stored as one string; nothing here splits or checks it.
	 */
	private String correoDestino;
	
	
	public void setRfcEmisor(String rfcEmisor){
		this.rfcEmisor = rfcEmisor;
	}
	public String getRfcEmisor(){
		return this.rfcEmisor;
	}
	public void setRfcReceptor(String rfcReceptor){
		this.rfcReceptor = rfcReceptor;
	}
	public String getRfcReceptor(){
		return this.rfcReceptor;
	}
	public void setUuid(String uuid){
		this.uuid = uuid;
	}
	public String getUuid(){
		return this.uuid;
	}
	public void setTotal(String total){
		this.total = total;
	}
	public String getTotal(){
		return this.total;
	}
	public void setFolio(String folio){
		this.folio = folio;
	}
	public String getFolio(){
		return this.folio;
	}
	public String getClavesatcancelacion() {
		return clavesatcancelacion;
	}
	public void setClavesatcancelacion(String clavesatcancelacion) {
		this.clavesatcancelacion = clavesatcancelacion;
	}
	public String getFacturaasustituir() {
		return facturaasustituir;
	}
	public void setFacturaasustituir(String facturaasustituir) {
		this.facturaasustituir = facturaasustituir;
	}
	public String getUuid_sustitucion() {
		return uuid_sustitucion;
	}
	public void setUuid_sustitucion(String uuid_sustitucion) {
		this.uuid_sustitucion = uuid_sustitucion;
	}
	/**
	 * This is the only accessor that returns tipoDocumento, so callers must use this exact method
	 * name to read it.
	 */
	public String getTipoDocumemnto() {
		return tipoDocumento;
	}
	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}
	public String getFactura() {
		return factura;
	}
	public void setFactura(String factura) {
		this.factura = factura;
	}
	public boolean getEnviarCorreo() {
		return enviarCorreo;
	}
	/**
	 * Sets true only when the text is exactly "1". Values such as "0", "01", " 1", "true" or an
	 * empty string all give false, and a null argument throws NullPointerException because equals
	 * is called on it.
	 */
	public void setEnviarCorreo(String enviarCorreo) {
		if (enviarCorreo.equals("1"))
			this.enviarCorreo = true;
		else
			this.enviarCorreo = false;
	}
	public String getNombreEmisor() {
		return nombreEmisor;
	}
	public void setNombreEmisor(String nombreEmisor) {
		this.nombreEmisor = nombreEmisor;
	}
	public String getStatusTipo() {
		return statusTipo;
	}
	public void setStatusTipo(String statusTipo) {
		this.statusTipo = statusTipo;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public String getCorreoDestino() {
		return correoDestino;
	}
	public void setCorreoDestino(String correoDestino) {
		this.correoDestino = correoDestino;
	}
}
