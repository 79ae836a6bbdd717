/*
 * Links one comprobante number to another through comprobanteRel, with a tipoRelacion code and a
 * UUID string; unset ints read as 0 and unset strings as null.
 */
package siti.sinco.cfdi.dto;

public class ComprobanteRelacDTO {
	
	private int comprobante;
	private int comprobanteRel;
	private String tipoRelacion;
	private String UUID;
	
	public int getComprobante() {
		return comprobante;
	}
	public void setComprobante(int comprobante) {
		this.comprobante = comprobante;
	}
	public int getComprobanteRel() {
		return comprobanteRel;
	}
	public void setComprobanteRel(int comprobanteRel) {
		this.comprobanteRel = comprobanteRel;
	}
	public String getTipoRelacion() {
		return tipoRelacion;
	}
	public void setTipoRelacion(String tipoRelacion) {
		this.tipoRelacion = tipoRelacion;
	}
	public String getUUID() {
		return UUID;
	}
	/**
	 * Assigns without this. because the parameter's case differs from the UUID field.
	 */
	public void setUUID(String uUID) {
		UUID = uUID;
	}

}
