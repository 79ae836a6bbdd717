/*
 * Carries ten values as a mutable bean: two int fields and eight String fields, each set and read
 * through plain accessors with no validation, so date-like values are stored only as text and any
 * format is up to the caller.
 */
package siti.sinco.cfdi.dto;

public class LogCFD_DTO {

	private int comprobante;
	private int numLog;
	/**
	 * Kept as text and never parsed here, so any string, including null, is accepted.
	 */
	private String fecha;
	private String codigoError;
	private String textoError;
	private String explicacionError;
	private String status;
	private String fechaCorrecion;
	private String modificado;
	private String folio;

	public int getComprobante() {
		return comprobante;
	}
	public void setComprobante(int comprobante) {
		// The value is boxed into an Integer and unboxed back on assignment, so the field ends up
		// holding the same int as the argument.
		this.comprobante = new Integer(comprobante);
	}
	public int getNumLog() {
		return numLog;
	}
	public void setNumLog(int numLog) {
		this.numLog = new Integer(numLog);
	}
	public String getFecha() {
		return fecha;
	}
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	public String getCodigoError() {
		return codigoError;
	}
	public void setCodigoError(String codigoError) {
		this.codigoError = codigoError;
	}
	public String getTextoError() {
		return textoError;
	}
	public void setTextoError(String textoError) {
		this.textoError = textoError;
	}
	public String getExplicacionError() {
		return explicacionError;
	}
	public void setExplicacionError(String explicacionError) {
		this.explicacionError = explicacionError;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getFechaCorrecion() {
		return fechaCorrecion;
	}
	public void setFechaCorrecion(String fechaCorrecion) {
		this.fechaCorrecion = fechaCorrecion;
	}
	public String getModificado() {
		return modificado;
	}
	public void setModificado(String modificado) {
		this.modificado = modificado;
	}
	public String getFolio() {
		return folio;
	}
	public void setFolio(String folio) {
		this.folio = folio;
	}
	
}
