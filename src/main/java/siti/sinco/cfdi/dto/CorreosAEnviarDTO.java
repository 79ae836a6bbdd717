/*
 * Holds one row of pending mail entirely as strings: id, send date, status, attempt count, send
 * flag, mail type, key, destination, nine generic parameters and a batch path. Even the attempt
 * count is text, so counting needs parsing by the caller, and any unset field reads as null.
 */
package siti.sinco.cfdi.dto;

/**
 * Correo pendiente de envio (tabla de correos a enviar)
 */
public class CorreosAEnviarDTO {

	private String id;
	private String fechaEnvio;
	private String estatus;
	/**
	 * To increment intentos, parse it with Integer.parseInt and store the result back as text. A
	 * null or non-numeric value makes parseInt throw NumberFormatException.
	 */
	private String intentos;
	private String enviar;
	private String tipoCorreo;
	private String clave;
	private String destino;
	/**
	 * The parameters are independent slots that are stored as given. An unset one reads back as
	 * null, so text built from them must handle null.
	 */
	private String parametro1;
	private String parametro2;
	private String parametro3;
	private String parametro4;
	private String parametro5;
	private String parametro6;
	private String parametro7;
	private String parametro8;
	private String parametro9;
	/**
	 * The batch path is stored as given; nothing here checks that the file exists.
	 */
	private String rutaBAT;

	public void setId(String id) {
		this.id = id;
	}

	public void setFechaEnvio(String fechaEnvio) {
		this.fechaEnvio = fechaEnvio;
	}

	public String getEstatus() {
		return estatus;
	}

	public void setEstatus(String estatus) {
		this.estatus = estatus;
	}

	public void setIntentos(String intentos) {
		this.intentos = intentos;
	}

	public void setEnviar(String enviar) {
		this.enviar = enviar;
	}

	public String getTipoCorreo() {
		return tipoCorreo;
	}

	public void setTipoCorreo(String tipoCorreo) {
		this.tipoCorreo = tipoCorreo;
	}

	public String getClave() {
		return clave;
	}

	public void setClave(String clave) {
		this.clave = clave;
	}

	public String getDestino() {
		return destino;
	}

	public void setDestino(String destino) {
		this.destino = destino;
	}

	public String getParametro1() {
		return parametro1;
	}

	public void setParametro1(String parametro1) {
		this.parametro1 = parametro1;
	}

	public String getParametro2() {
		return parametro2;
	}

	public void setParametro2(String parametro2) {
		this.parametro2 = parametro2;
	}

	public String getParametro3() {
		return parametro3;
	}

	public void setParametro3(String parametro3) {
		this.parametro3 = parametro3;
	}

	public String getParametro4() {
		return parametro4;
	}

	public void setParametro4(String parametro4) {
		this.parametro4 = parametro4;
	}

	public void setParametro5(String parametro5) {
		this.parametro5 = parametro5;
	}

	public void setParametro6(String parametro6) {
		this.parametro6 = parametro6;
	}

	public void setParametro7(String parametro7) {
		this.parametro7 = parametro7;
	}

	public void setParametro8(String parametro8) {
		this.parametro8 = parametro8;
	}

	public void setParametro9(String parametro9) {
		this.parametro9 = parametro9;
	}

	public String getRutaBAT() {
		return rutaBAT;
	}

	public void setRutaBAT(String rutaBAT) {
		this.rutaBAT = rutaBAT;
	}
}
