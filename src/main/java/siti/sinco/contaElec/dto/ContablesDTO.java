/*
 * Holds one account row of the chart of accounts. CabeceraContablesDTO reads every field except
 * empenum when it builds its chain, in declaration order from codAgrup to natur.
 */
package siti.sinco.contaElec.dto;

public class ContablesDTO {

	private int empenum;
	private String codAgrup;
	private String numCta;
	private String descripcion;
	private String subCtaDe;
	/**
	 * Defaults to 0 if never set, and that 0 then goes into the chain; unset string fields stay
	 * null instead.
	 */
	private int nivel;
	private String natur;
	public int getEmpenum() {
		return empenum;
	}
	public void setEmpenum(int empenum) {
		this.empenum = empenum;
	}
	public String getCodAgrup() {
		return codAgrup;
	}
	public void setCodAgrup(String codAgrup) {
		this.codAgrup = codAgrup;
	}
	public String getNumCta() {
		return numCta;
	}
	public void setNumCta(String numCta) {
		this.numCta = numCta;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public String getSubCtaDe() {
		return subCtaDe;
	}
	public void setSubCtaDe(String subCtaDe) {
		this.subCtaDe = subCtaDe;
	}
	public int getNivel() {
		return nivel;
	}
	public void setNivel(int nivel) {
		this.nivel = nivel;
	}
	public String getNatur() {
		return natur;
	}
	public void setNatur(String natur) {
		this.natur = natur;
	}


}
