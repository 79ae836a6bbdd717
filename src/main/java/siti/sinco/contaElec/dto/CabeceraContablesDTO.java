/*
 * Builds the original chain for a chart of accounts. It holds the inherited header fields, then
 * six values for each ContablesDTO in list order, placed between "||" and a trailing "|".
 */
package siti.sinco.contaElec.dto;

import java.util.ArrayList;

public class CabeceraContablesDTO extends CabeceraDTO {

	private ArrayList <ContablesDTO> listaContables;

	public ArrayList<ContablesDTO> getListaContables() {
		return listaContables;
	}

	public void setListaContables(ArrayList<ContablesDTO> listaContables) {
		this.listaContables = listaContables;
	}

	@Override
	public String getCadenaOriginal(){

		String cadena="";
		ContablesDTO cuentaDto=null;

		cadena = new StringBuilder( ).append("||" )
		.append( pipe(version ) ).append( pipe(RFC) )
	    .append( pipe(mes) ).append( pipe(anio) ).toString();

		// listaContables must be set first, or size() throws a NullPointerException. With an empty
		// list, only the header fields appear.
		for (int r=0; r < listaContables.size() ;r++){

			cuentaDto=listaContables.get(r);
			cadena = new StringBuilder(cadena).append( pipe(cuentaDto.getCodAgrup() ) ).
			append( pipe(cuentaDto.getNumCta() ) ).
			append( pipe(cuentaDto.getDescripcion() ) ).
			append( pipe(cuentaDto.getSubCtaDe() ) ).
			append( pipe(cuentaDto.getNivel() ) ).
			append( pipe(cuentaDto.getNatur() ) ).toString();
		}
		cadena =new StringBuilder(cadena).append("|").toString();
		return cadena;
	}


}
