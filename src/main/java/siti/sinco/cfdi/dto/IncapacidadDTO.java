/*
 * Carries five values as a mutable bean whose setters store their argument as given and whose
 * getters return it, with no checks between calls.
 */
package siti.sinco.cfdi.dto;

public class IncapacidadDTO {

	private int comprobante;
	private int partida;
	/**
	 * Defaults to zero, and negative counts are stored as given.
	 */
	private int diasincapacidad;
	private String tipoincapacidad;
	/**
	 * A double, so a decimal amount is held as its nearest binary value.
	 */
	private double descuento;
	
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
	public int getDiasincapacidad() {
		return diasincapacidad;
	}
	public void setDiasincapacidad(int diasincapacidad) {
		this.diasincapacidad = diasincapacidad;
	}
	public String getTipoincapacidad() {
		return tipoincapacidad;
	}
	public void setTipoincapacidad(String tipoincapacidad) {
		this.tipoincapacidad = tipoincapacidad;
	}
	public double getDescuento() {
		return descuento;
	}
	public void setDescuento(double descuento) {
		this.descuento = descuento;
	}

}
