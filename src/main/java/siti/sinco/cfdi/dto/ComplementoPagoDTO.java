/*
 * Holds one payment of the payments complement. It has int identifiers; the date, form, currency,
 * exchange rate, amount and bank account data as strings; a totals object; and a list of related
 * documents. Values pass through unchanged. Nothing here checks that monto matches the sum of the
 * related documents' impPagado, or that tipoCambioP is present.
 */
package siti.sinco.cfdi.dto;

import java.util.ArrayList;

/**
 * Pago del complemento de pagos con sus documentos relacionados
 */
public class ComplementoPagoDTO {

	/**
	 * comprobante and pagoNum are primitive ints, so an unset value reads as 0.
	 */
	private int comprobante;
	private int pagoNum;
	private String versionPago;
	private String fechaPago;
	private String formaDePagoP;
	private String monedaP;
	/**
	 * The exchange rate and amount stay as text. For example, 1 and 1.000000 are different
	 * strings, so compare them numerically after parsing.
	 */
	private String tipoCambioP;
	private String monto;
	private String numOperacion;
	private String rfcEmisorCtaOrd;
	private String nomBancoOrdExt;
	private String ctaOrdenante;
	private String rfcEmisorCtaBen;
	private String ctaBeneficiario;
	private String emisRecep;
	private String bancoReceptor;
	/**
	 * totales is null until set, and it is held by reference, so changes to that object after
	 * setTotales are visible here.
	 */
	private Sat_ComplementoPagoTotalesDTO totales;
	/**
	 * Starts as null, not empty, so check for null before iterating what getLstDoctoRelacPago
	 * returns.
	 */
	private ArrayList<DoctoRelacionadoPagoDTO> lstDoctoRelacPago;

	public void setComprobante(int comprobante) {
		this.comprobante = comprobante;
	}

	public int getPagoNum() {
		return pagoNum;
	}

	public void setPagoNum(int pagoNum) {
		this.pagoNum = pagoNum;
	}

	public String getVersionPago() {
		return versionPago;
	}

	public void setVersionPago(String versionPago) {
		this.versionPago = versionPago;
	}

	public String getFechaPago() {
		return fechaPago;
	}

	public void setFechaPago(String fechaPago) {
		this.fechaPago = fechaPago;
	}

	public String getFormaDePagoP() {
		return formaDePagoP;
	}

	public void setFormaDePagoP(String formaDePagoP) {
		this.formaDePagoP = formaDePagoP;
	}

	public String getMonedaP() {
		return monedaP;
	}

	public void setMonedaP(String monedaP) {
		this.monedaP = monedaP;
	}

	public String getTipoCambioP() {
		return tipoCambioP;
	}

	public void setTipoCambioP(String tipoCambioP) {
		this.tipoCambioP = tipoCambioP;
	}

	public String getMonto() {
		return monto;
	}

	public void setMonto(String monto) {
		this.monto = monto;
	}

	public String getNumOperacion() {
		return numOperacion;
	}

	public void setNumOperacion(String numOperacion) {
		this.numOperacion = numOperacion;
	}

	public String getRfcEmisorCtaOrd() {
		return rfcEmisorCtaOrd;
	}

	public void setRfcEmisorCtaOrd(String rfcEmisorCtaOrd) {
		this.rfcEmisorCtaOrd = rfcEmisorCtaOrd;
	}

	public String getNomBancoOrdExt() {
		return nomBancoOrdExt;
	}

	public void setNomBancoOrdExt(String nomBancoOrdExt) {
		this.nomBancoOrdExt = nomBancoOrdExt;
	}

	public String getCtaOrdenante() {
		return ctaOrdenante;
	}

	public void setCtaOrdenante(String ctaOrdenante) {
		this.ctaOrdenante = ctaOrdenante;
	}

	public String getRfcEmisorCtaBen() {
		return rfcEmisorCtaBen;
	}

	public void setRfcEmisorCtaBen(String rfcEmisorCtaBen) {
		this.rfcEmisorCtaBen = rfcEmisorCtaBen;
	}

	public String getCtaBeneficiario() {
		return ctaBeneficiario;
	}

	public void setCtaBeneficiario(String ctaBeneficiario) {
		this.ctaBeneficiario = ctaBeneficiario;
	}

	public void setEmisRecep(String emisRecep) {
		this.emisRecep = emisRecep;
	}

	public String getBancoReceptor() {
		return bancoReceptor;
	}

	public void setBancoReceptor(String bancoReceptor) {
		this.bancoReceptor = bancoReceptor;
	}

	public Sat_ComplementoPagoTotalesDTO getTotales() {
		return totales;
	}

	public void setTotales(Sat_ComplementoPagoTotalesDTO totales) {
		this.totales = totales;
	}

	public ArrayList<DoctoRelacionadoPagoDTO> getLstDoctoRelacPago() {
		return lstDoctoRelacPago;
	}

	/**
	 * Stores the caller's list itself; documents added to it later appear in this payment too.
	 */
	public void setLstDoctoRelacPago(ArrayList<DoctoRelacionadoPagoDTO> lstDoctoRelacPago) {
		this.lstDoctoRelacPago = lstDoctoRelacPago;
	}
}
