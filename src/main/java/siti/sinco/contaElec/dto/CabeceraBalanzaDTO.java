/*
 * Builds the original chain for a balance. It starts with "||", adds the shared header fields plus
 * send type and modification date, then five values for each account in list order, and ends with
 * "|". Each value goes through the inherited pipe helper. The account list must be set through
 * setBalanza before getCadenaOriginal is called.
 */
package siti.sinco.contaElec.dto;

import java.util.ArrayList;

/***
 * Hereda de la cabecera estandar y agrega los atributos de la balanza
 *
 */


public class CabeceraBalanzaDTO extends CabeceraDTO {

	private String tipoEnvio;
	private String fechaModBal;
	private ArrayList <CuentaBalanzaDTO> listaCuentas;


	public String getTipoEnvio() {
		return tipoEnvio;
	}

	public void setTipoEnvio(String tipoEnvio) {
		this.tipoEnvio = tipoEnvio;
	}

	public String getFechaModBal() {
		return fechaModBal;
	}

	public void setFechaModBal(String fechaModBal) {
		this.fechaModBal = fechaModBal;
	}

	public ArrayList <CuentaBalanzaDTO> getListaCuentas() {
		return listaCuentas;
	}

	/**
	 * Stores the given list reference as listaCuentas, so later changes to that list appear in the
	 * chain.
	 */
	public void setBalanza(ArrayList <CuentaBalanzaDTO> listaCuentas) {
		this.listaCuentas = listaCuentas;
	}

	@Override
	public String getCadenaOriginal(){

		String cadena="";
		CuentaBalanzaDTO cuentaDto=null;

		cadena = new StringBuilder( ).append("||" )
		.append( pipe(version )  ).append( pipe(RFC ) )
	    .append( pipe(mes)   ).append( pipe(anio) )
	    .append( pipe(tipoEnvio )  ).append( pipe(fechaModBal) ).toString();

		// A null list throws a NullPointerException here. An empty list leaves only the header
		// fields between the opening "||" and the closing "|".
		for (int r=0; r < listaCuentas.size() ;r++){

			cuentaDto=listaCuentas.get(r);

		    cadena =new StringBuilder(cadena).append( pipe(cuentaDto.getNumCta() ) ).
			 append( pipe(cuentaDto.getSaldoIni() ) ).
			 append( pipe(cuentaDto.getDebe() ) ).
			 append( pipe(cuentaDto.getHaber() ) ).
			 append( pipe(cuentaDto.getSaldoFin() ) ).toString();
		} // fin del for
		cadena =new StringBuilder(cadena).append("|").toString();
		return cadena;
	}

}
