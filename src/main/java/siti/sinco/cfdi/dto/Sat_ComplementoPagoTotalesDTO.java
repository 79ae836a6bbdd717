/*
 * Holds the totals of a payment complement as text values, all in String fields that start as null
 * until a setter is called. The voucher reference, the withholding totals for IVA, ISR and IEPS,
 * the transfer base and tax pairs for suffixes 16, 8 and 0, an exempt base and the total paid
 * amount are each kept in their own field. The class does no parsing, validation or summing, so
 * callers must supply values already formatted and consistent with one another.
 */
package siti.sinco.cfdi.dto;

public class Sat_ComplementoPagoTotalesDTO {

	/**
	 * Stored apart from the totals; this class does not check that the totals belong to the
	 * voucher it names.
	 */
	private String comprobante;
	/**
	 * Field names begin with an uppercase letter, so the setters assign them without "this" and
	 * the lowercase parameter names never shadow them.
	 */
	private String TotalRetencionesIVA;
	private String TotalRetencionesISR;
	private String TotalRetencionesIEPS;
	/**
	 * The 16, 8 and 0 groups each pair a base with its tax amount and must be set together to stay
	 * consistent.
	 */
	private String TotalTrasladosBaseIVA16;
	private String TotalTrasladosImpuestoIVA16;
	private String TotalTrasladosBaseIVA8;
	private String TotalTrasladosImpuestoIVA8;
	private String TotalTrasladosBaseIVA0;
	private String TotalTrasladosImpuestoIVA0;
	/**
	 * The exempt group has only a base and no matching tax field.
	 */
	private String TotalTrasladosBaseIVAExento;
	/**
	 * Set directly by callers and not derived from the fields above.
	 */
	private String MontoTotalPagos;

	public String getComprobante() {
		return comprobante;
	}
	public void setComprobante(String comprobante) {
		this.comprobante = comprobante;
	}
	public String getTotalRetencionesIVA() {
		return TotalRetencionesIVA;
	}
	public void setTotalRetencionesIVA(String totalRetencionesIVA) {
		TotalRetencionesIVA = totalRetencionesIVA;
	}
	public String getTotalRetencionesISR() {
		return TotalRetencionesISR;
	}
	public void setTotalRetencionesISR(String totalRetencionesISR) {
		TotalRetencionesISR = totalRetencionesISR;
	}
	public String getTotalRetencionesIEPS() {
		return TotalRetencionesIEPS;
	}
	public void setTotalRetencionesIEPS(String totalRetencionesIEPS) {
		TotalRetencionesIEPS = totalRetencionesIEPS;
	}
	public String getTotalTrasladosBaseIVA16() {
		return TotalTrasladosBaseIVA16;
	}
	public void setTotalTrasladosBaseIVA16(String totalTrasladosBaseIVA16) {
		TotalTrasladosBaseIVA16 = totalTrasladosBaseIVA16;
	}
	public String getTotalTrasladosImpuestoIVA16() {
		return TotalTrasladosImpuestoIVA16;
	}
	public void setTotalTrasladosImpuestoIVA16(
			String totalTrasladosImpuestoIVA16) {
		TotalTrasladosImpuestoIVA16 = totalTrasladosImpuestoIVA16;
	}
	public String getTotalTrasladosBaseIVA8() {
		return TotalTrasladosBaseIVA8;
	}
	public void setTotalTrasladosBaseIVA8(String totalTrasladosBaseIVA8) {
		TotalTrasladosBaseIVA8 = totalTrasladosBaseIVA8;
	}
	public String getTotalTrasladosImpuestoIVA8() {
		return TotalTrasladosImpuestoIVA8;
	}
	public void setTotalTrasladosImpuestoIVA8(String totalTrasladosImpuestoIVA8) {
		TotalTrasladosImpuestoIVA8 = totalTrasladosImpuestoIVA8;
	}
	public String getTotalTrasladosBaseIVA0() {
		return TotalTrasladosBaseIVA0;
	}
	public void setTotalTrasladosBaseIVA0(String totalTrasladosBaseIVA0) {
		TotalTrasladosBaseIVA0 = totalTrasladosBaseIVA0;
	}
	public String getTotalTrasladosImpuestoIVA0() {
		return TotalTrasladosImpuestoIVA0;
	}
	public void setTotalTrasladosImpuestoIVA0(String totalTrasladosImpuestoIVA0) {
		TotalTrasladosImpuestoIVA0 = totalTrasladosImpuestoIVA0;
	}
	public String getTotalTrasladosBaseIVAExento() {
		return TotalTrasladosBaseIVAExento;
	}
	public void setTotalTrasladosBaseIVAExento(String totalTrasladosBaseIVAExento) {
		TotalTrasladosBaseIVAExento = totalTrasladosBaseIVAExento;
	}
	public String getMontoTotalPagos() {
		return MontoTotalPagos;
	}
	public void setMontoTotalPagos(String montoTotalPagos) {
		MontoTotalPagos = montoTotalPagos;
	}
	
}
