/*
 * Holds one account row of a balance as five strings, numCta, saldoIni, debe, haber and saldoFin,
 * each stored and returned unchanged.
 */
package siti.sinco.contaElec.dto;

/***
 * Renglon de una cuenta de la balanza de comprobacion
 *
 */

public class CuentaBalanzaDTO {

	private String numCta;
	private String saldoIni;
	private String debe;
	private String haber;
	/**
	 * saldoFin is stored, not derived: setting saldoIni "100", debe "30" and haber "10" leaves it
	 * null until setSaldoFin runs.
	 */
	private String saldoFin;

	public String getNumCta() {
		return numCta;
	}

	public void setNumCta(String numCta) {
		this.numCta = numCta;
	}

	public String getSaldoIni() {
		return saldoIni;
	}

	public void setSaldoIni(String saldoIni) {
		this.saldoIni = saldoIni;
	}

	public String getDebe() {
		return debe;
	}

	public void setDebe(String debe) {
		this.debe = debe;
	}

	public String getHaber() {
		return haber;
	}

	public void setHaber(String haber) {
		this.haber = haber;
	}

	public String getSaldoFin() {
		return saldoFin;
	}

	public void setSaldoFin(String saldoFin) {
		this.saldoFin = saldoFin;
	}

}
