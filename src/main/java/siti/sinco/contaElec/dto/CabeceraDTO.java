package siti.sinco.contaElec.dto;

/***
 * Cabecera estandar de los XML de contabilidad electronica
 *
 */

public abstract class CabeceraDTO {

	protected String version;
	protected String RFC;
	protected String mes;
	protected String anio;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getRfc() {
		return RFC;
	}

	public void setRfc(String rfc) {
		RFC = rfc;
	}

	public String getMes() {
		return mes;
	}

	public void setMes(String mes) {
		this.mes = mes;
	}

	public String getAnio() {
		return anio;
	}

	public void setAnio(String anio) {
		this.anio = anio;
	}

	public abstract String getCadenaOriginal();

	/** Valor seguido de '|' para la cadena original; los vacios no se incluyen */
	protected String pipe(String valor) {
		if (valor == null || valor.trim().equals("")) {
			return "";
		}
		return valor.trim().replaceAll("\\s+", " ") + "|";
	}

	protected String pipe(int valor) {
		return pipe(String.valueOf(valor));
	}

}
