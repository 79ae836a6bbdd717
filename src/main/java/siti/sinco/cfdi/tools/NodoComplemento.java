/*
 * Holds the attributes of one timbre node as seven strings, one per attribute, each set through
 * its own accessor with no parsing or checks. All start null, and no accessor touches another
 * field, so they can be filled in any order.
 */
package siti.sinco.cfdi.tools;

/**
 * Atributos del nodo tfd:TimbreFiscalDigital que regresa el PAC
 *
 */
public class NodoComplemento {

	private String version;
	/**
	 * Kept as a String, so its format is not checked the way java.util.UUID parsing would check
	 * it.
	 */
	private String UUID;
	/**
	 * The stamp date stays text in the format received; nothing converts it to a date type.
	 */
	private String fechaTimbrado;
	private String selloCFD;
	private String noCertificadoSAT;
	private String selloSAT;
	private String rfcProvCertif;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String UUID) {
		this.UUID = UUID;
	}

	public String getFechaTimbrado() {
		return fechaTimbrado;
	}

	public void setFechaTimbrado(String fechaTimbrado) {
		this.fechaTimbrado = fechaTimbrado;
	}

	public void setSelloCFD(String selloCFD) {
		this.selloCFD = selloCFD;
	}

	public String getNoCertificadoSAT() {
		return noCertificadoSAT;
	}

	public void setNoCertificadoSAT(String noCertificadoSAT) {
		this.noCertificadoSAT = noCertificadoSAT;
	}

	public String getSelloSAT() {
		return selloSAT;
	}

	public void setSelloSAT(String selloSAT) {
		this.selloSAT = selloSAT;
	}

	public String getRfcProvCertif() {
		return rfcProvCertif;
	}

	public void setRfcProvCertif(String rfcProvCertif) {
		this.rfcProvCertif = rfcProvCertif;
	}

}
