/*
 * Static helpers for building the XML: add an attribute only when it has a value, and reorder a
 * date string.
 */
package siti.sinco.contaElec;

import org.jdom.Element;

public class Utilerias {

	public static void setElementoOpcional(String etiqueta, String cadena, Element elemento) {
		if (cadena != null && !cadena.equals("")) {
			elemento.setAttribute(etiqueta, cadena);
		}
	}

	public static String cambiaFormatoFecha(String fecha) {
		String fechaCambiada = "";
		if (fecha != null && !fecha.equals("")) {
			// Fixed positions, so "31/12/2024" becomes "2024-12-31"; shorter input throws.
			fechaCambiada = fecha.substring(6, 10) + '-' + fecha.substring(3, 5) + '-' + fecha.substring(0, 2);
		}
		return fechaCambiada;

	}

}
