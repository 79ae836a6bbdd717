/*
 * Carries six values as a mutable bean: each setter stores its argument unchanged and each getter
 * returns it, with no validation, conversion or shared state, so any range or meaning is up to the
 * code that fills it.
 */
package siti.sinco.cfdi.dto;

public class HorasExtraDTO {

	private int comprobante;
	private int partida;
	private int dias;
	/**
	 * Null until set; any text is accepted.
	 */
	private String tipohoras;
	private int horasextra;
	private double importepagado;
	
	public int getComprobante() {
		return comprobante;
	}
	public void setComprobante(int comprobante) {
		this.comprobante = comprobante;
	}
	public int getPartida() {
		return partida;
	}
	public void setPartida(int partida) {
		this.partida = partida;
	}
	public int getDias() {
		return dias;
	}
	public void setDias(int dias) {
		this.dias = dias;
	}
	public String getTipohoras() {
		return tipohoras;
	}
	public void setTipohoras(String tipohoras) {
		this.tipohoras = tipohoras;
	}
	public int getHorasextra() {
		return horasextra;
	}
	public void setHorasextra(int horasextra) {
		this.horasextra = horasextra;
	}
	public double getImportepagado() {
		return importepagado;
	}
	public void setImportepagado(double importepagado) {
		this.importepagado = importepagado;
	}

}
