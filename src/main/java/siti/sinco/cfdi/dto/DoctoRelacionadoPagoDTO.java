/*
 * Holds one document related to a payment. It has int position numbers; the identifier, serie,
 * folio, currency, exchange rate, payment method, installment and balance amounts as strings; an
 * int iva; and lists of transferred and withheld item taxes. Balances are not computed here. For
 * example, impSaldoAnt 1000.00 and impPagado 400.00 do not set impSaldoInsoluto to 600.00; whoever
 * fills the fields must do that.
 */
package siti.sinco.cfdi.dto;

import java.util.ArrayList;

/**
 * Documento relacionado de un pago (complemento de pagos)
 */
public class DoctoRelacionadoPagoDTO {

	/**
	 * comprobante, pagoNum and doctoNum are primitive ints, so an unset value reads as 0.
	 */
	private int comprobante;
	private int pagoNum;
	private int doctoNum;
	private String idDocumento;
	private String serie;
	private String folio;
	private String monedaDR;
	/**
	 * The exchange rate stays as text, so a caller must parse it before converting any amount.
	 */
	private String tipoCambioDR;
	private String metodoDePagoDR;
	/**
	 * numParcialidad is text, so 1 and 01 are different values when compared as strings.
	 */
	private String numParcialidad;
	private String impSaldoAnt;
	private String impPagado;
	private String impSaldoInsoluto;
	private String objetoImpDR;
	private String emisRecep;
	/**
	 * empNum, pagoNumProv and detPagNum are ints and default to 0 when not set.
	 */
	private int empNum;
	private String sucClave;
	private int pagoNumProv;
	private int detPagNum;
	/**
	 * iva is an int, so only whole values fit, and any fraction must be dropped or rounded before
	 * setIva.
	 */
	private int iva;
	/**
	 * Both tax lists start as null and are kept by reference. A CfdImpuestosDTO placed in one is
	 * the same object the caller still holds.
	 */
	private ArrayList<CfdImpuestosDTO> listaImpuestosTrasladados;
	private ArrayList<CfdImpuestosDTO> listaImpuestosRetenidos;

	public void setComprobante(int comprobante) {
		this.comprobante = comprobante;
	}

	public void setPagoNum(int pagoNum) {
		this.pagoNum = pagoNum;
	}

	public void setDoctoNum(int doctoNum) {
		this.doctoNum = doctoNum;
	}

	public String getIdDocumento() {
		return idDocumento;
	}

	public void setIdDocumento(String idDocumento) {
		this.idDocumento = idDocumento;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getFolio() {
		return folio;
	}

	public void setFolio(String folio) {
		this.folio = folio;
	}

	public String getMonedaDR() {
		return monedaDR;
	}

	public void setMonedaDR(String monedaDR) {
		this.monedaDR = monedaDR;
	}

	public String getTipoCambioDR() {
		return tipoCambioDR;
	}

	public void setTipoCambioDR(String tipoCambioDR) {
		this.tipoCambioDR = tipoCambioDR;
	}

	public String getMetodoDePagoDR() {
		return metodoDePagoDR;
	}

	public void setMetodoDePagoDR(String metodoDePagoDR) {
		this.metodoDePagoDR = metodoDePagoDR;
	}

	public String getNumParcialidad() {
		return numParcialidad;
	}

	public void setNumParcialidad(String numParcialidad) {
		this.numParcialidad = numParcialidad;
	}

	public String getImpSaldoAnt() {
		return impSaldoAnt;
	}

	public void setImpSaldoAnt(String impSaldoAnt) {
		this.impSaldoAnt = impSaldoAnt;
	}

	public String getImpPagado() {
		return impPagado;
	}

	public void setImpPagado(String impPagado) {
		this.impPagado = impPagado;
	}

	public String getImpSaldoInsoluto() {
		return impSaldoInsoluto;
	}

	public void setImpSaldoInsoluto(String impSaldoInsoluto) {
		this.impSaldoInsoluto = impSaldoInsoluto;
	}

	public String getObjetoImpDR() {
		return objetoImpDR;
	}

	public void setObjetoImpDR(String objetoImpDR) {
		this.objetoImpDR = objetoImpDR;
	}

	public void setEmisRecep(String emisRecep) {
		this.emisRecep = emisRecep;
	}

	public void setEmpNum(int empNum) {
		this.empNum = empNum;
	}

	public void setSucClave(String sucClave) {
		this.sucClave = sucClave;
	}

	public void setPagoNumProv(int pagoNumProv) {
		this.pagoNumProv = pagoNumProv;
	}

	public void setDetPagNum(int detPagNum) {
		this.detPagNum = detPagNum;
	}

	/**
	 * Returns 0 when setIva was never called, which looks the same as an explicit 0.
	 */
	public int getIva() {
		return iva;
	}

	public void setIva(int iva) {
		this.iva = iva;
	}

	public ArrayList<CfdImpuestosDTO> getListaImpuestosTrasladados() {
		return listaImpuestosTrasladados;
	}

	/**
	 * Stores the caller's list itself, not a copy, so taxes added to it afterwards belong to this
	 * document too.
	 */
	public void setListaImpuestosTrasladados(ArrayList<CfdImpuestosDTO> listaImpuestosTrasladados) {
		this.listaImpuestosTrasladados = listaImpuestosTrasladados;
	}

	public ArrayList<CfdImpuestosDTO> getListaImpuestosRetenidos() {
		return listaImpuestosRetenidos;
	}

	public void setListaImpuestosRetenidos(ArrayList<CfdImpuestosDTO> listaImpuestosRetenidos) {
		this.listaImpuestosRetenidos = listaImpuestosRetenidos;
	}
}
