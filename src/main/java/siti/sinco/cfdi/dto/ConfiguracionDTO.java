/*
 * Carries a configuration record as plain get/set pairs, with no validation or copying; unset
 * strings read as null and unset ints as 0. Output folders come in three sets: general, Nomina and
 * CobrosEmision. The overloads taking tipoDoc choose among them: "NM" selects the Nomina field,
 * "CB" the CobrosEmision field, and every other code the general one. Only the "NM" error and
 * timbre folders are extended, through getRutaCompleta, with subfolders cut from the folio, so
 * those two cases need a folio of at least eight characters.
 */
package siti.sinco.cfdi.dto;

import java.io.File;

public class ConfiguracionDTO {

	private int empNum;
	private String archivoEntradaCer;
	private String archivoEntradaKey;
	/**
	 * General output folders. The tipoDoc overloads return these for any code other than "NM" or
	 * "CB", and the no-argument getters return them whatever the document type.
	 */
	private String rutaSalidaXml;
	private String rutaSalidaPdf;
	private String rutaSalidaTimbre;
	private String rutaSalidaError;
	private String clavePrivada;
	private String noCertificado;
	/**
	 * These are primitive ints, so an unset value reads as 0 and cannot be told apart from a
	 * configured zero.
	 */
	private int numDiasAviso;
	private int numFoliosAviso;
	private String emailAviso1;
	private String emailAviso2;
	private String ipServidorCorreo;
	/**
	 * Kept as text, and nothing here checks that it is numeric.
	 */
	private String puertoServidorCorreo;
	private String emailOrigen;
	private String passEmailOrigen;
	private String usuarioPac;
	private String passPac;
	/**
	 * Used when tipoDoc is "NM". The XML and PDF folders are returned as stored, while the error
	 * and timbre folders are bases that getRutaCompleta extends per folio.
	 */
	private String rutaSalidaXmlNomina;
	private String rutaSalidaPdfNomina;
	private String rutaSalidaTimbreNomina;
	private String rutaSalidaErrorNomina;
	/**
	 * Used when tipoDoc is "CB". All four are returned as stored, with no per-folio subfolders.
	 */
	private String rutaSalidaXmlCobrosEmision;
	private String rutaSalidaPdfCobrosEmision;
	private String rutaSalidaTimbreCobrosEmision;
	private String rutaSalidaErrorCobrosEmision;
	private String cuenta;
	private String clabe;
	private String fechalogo;
	private String telefonoemsior;
	private String emailemisor;
	private String pagwebemisor;
	private String lugarcertificacion;
	private String nombrecertificador;
	
	
	
	public String getNombreCertificador() {
		return nombrecertificador;
	}
	public void setNombreCertificador(String nombrecertificador) {
		this.nombrecertificador = nombrecertificador;
	}
	public String getLugarCertificacion() {
		return lugarcertificacion;
	}
	public void setLugarCertificacion(String lugarcertificacion) {
		this.lugarcertificacion = lugarcertificacion;
	}
	public String getFechalogo() {
		return fechalogo;
	}
	public void setFechaLogo(String fechalogo) {
		this.fechalogo = fechalogo;
	}
	public String getTelefonoEmisor() {
		return telefonoemsior;
	}
	public void setTelefonoEmisor(String telefonoemisor) {
		this.telefonoemsior = telefonoemisor;
	}
	public String getEmailEmisor() {
		return emailemisor;
	}
	public void setEmailEmisor(String emailemisor) {
		this.emailemisor = emailemisor;
	}
	public String getPagWebEmisor() {
		return pagwebemisor;
	}
	public void setPagWebEmisor(String pagwebemisor) {
		this.pagwebemisor = pagwebemisor;
	}
	public String getCuenta() {
		return cuenta;
	}
	public void setCuenta(String cuenta) {
		this.cuenta = cuenta;
	}
	public String getClabe() {
		return clabe;
	}
	public void setClabe(String clabe) {
		this.clabe = clabe;
	}
	public int getEmpNum() {
		return empNum;
	}
	public void setEmpNum(int empNum) {
		this.empNum = empNum;
	}
	public String getArchivoEntradaCer() {
		return archivoEntradaCer;
	}
	public void setArchivoEntradaCer(String archivoEntradaCer) {
		this.archivoEntradaCer = archivoEntradaCer;
	}
	public String getArchivoEntradaKey() {
		return archivoEntradaKey;
	}
	public void setArchivoEntradaKey(String archivoEntradaKey) {
		this.archivoEntradaKey = archivoEntradaKey;
	}
	/**
	 * Returns only the general folder. For Nomina or CobrosEmision documents, use the overload
	 * that takes tipoDoc.
	 */
	public String getRutaSalidaXml() {
		return rutaSalidaXml;
	}
	public void setRutaSalidaXml(String rutaSalidaXml) {
		this.rutaSalidaXml = rutaSalidaXml;
	}
	public String getRutaSalidaPdf() {
		return rutaSalidaPdf;
	}
	public void setRutaSalidaPdf(String rutaSalidaPdf) {
		this.rutaSalidaPdf = rutaSalidaPdf;
	}
	public String getClavePrivada() {
		return clavePrivada;
	}
	public void setClavePrivada(String clavePrivada) {
		this.clavePrivada = clavePrivada;
	}
	public String getNoCertificado() {
		return noCertificado;
	}
	public void setNoCertificado(String noCertificado) {
		this.noCertificado = noCertificado;
	}
	public int getNumDiasAviso() {
		return numDiasAviso;
	}
	public void setNumDiasAviso(int numDiasAviso) {
		this.numDiasAviso = numDiasAviso;
	}
	public int getNumFoliosAviso() {
		return numFoliosAviso;
	}
	public void setNumFoliosAviso(int numFoliosAviso) {
		this.numFoliosAviso = numFoliosAviso;
	}
	public String getEmailAviso1() {
		return emailAviso1;
	}
	public void setEmailAviso1(String emailAviso1) {
		this.emailAviso1 = emailAviso1;
	}
	public String getEmailAviso2() {
		return emailAviso2;
	}
	public void setEmailAviso2(String emailAviso2) {
		this.emailAviso2 = emailAviso2;
	}
	public String getIpServidorCorreo() {
		return ipServidorCorreo;
	}
	public void setIpServidorCorreo(String ipServidorCorreo) {
		this.ipServidorCorreo = ipServidorCorreo;
	}
	public String getPuertoServidorCorreo() {
		return puertoServidorCorreo;
	}
	public void setPuertoServidorCorreo(String puertoServidorCorreo) {
		this.puertoServidorCorreo = puertoServidorCorreo;
	}
	public String getEmailOrigen() {
		return emailOrigen;
	}
	public void setEmailOrigen(String emailOrigen) {
		this.emailOrigen = emailOrigen;
	}
	public String getPassEmailOrigen() {
		return passEmailOrigen;
	}
	public void setPassEmailOrigen(String passEmailOrigen) {
		this.passEmailOrigen = passEmailOrigen;
	}
	public String getRutaSalidaTimbre() {
		return rutaSalidaTimbre;
	}
	public void setRutaSalidaTimbre(String rutaSalidaTimbre) {
		this.rutaSalidaTimbre = rutaSalidaTimbre;
	}
	public String getRutaSalidaError() {
		return rutaSalidaError;
	}
	public void setRutaSalidaError(String rutaSalidaError) {
		this.rutaSalidaError = rutaSalidaError;
	}
	public String getUsuarioPac() {
		return usuarioPac;
	}
	public void setUsuarioPac(String usuarioEdicom) {
		this.usuarioPac = usuarioEdicom;
	}
	public String getPassPac() {
		return passPac;
	}
	public void setPassPac(String passPac) {
		this.passPac = passPac;
	}
	public String getRutaSalidaXmlNomina() {
		return rutaSalidaXmlNomina;
	}
	public void setRutaSalidaXmlNomina(String rutaSalidaXmlNomina) {
		this.rutaSalidaXmlNomina = rutaSalidaXmlNomina;
	}
	public String getRutaSalidaPdfNomina() {
		return rutaSalidaPdfNomina;
	}
	public void setRutaSalidaPdfNomina(String rutaSalidaPdfNomina) {
		this.rutaSalidaPdfNomina = rutaSalidaPdfNomina;
	}
	public String getRutaSalidaTimbreNomina() {
		return rutaSalidaTimbreNomina;
	}
	public void setRutaSalidaTimbreNomina(String rutaSalidaTimbreNomina) {
		this.rutaSalidaTimbreNomina = rutaSalidaTimbreNomina;
	}
	public String getRutaSalidaErrorNomina() {
		return rutaSalidaErrorNomina;
	}
	public void setRutaSalidaErrorNomina(String rutaSalidaErrorNomina) {
		this.rutaSalidaErrorNomina = rutaSalidaErrorNomina;
	}
	public String getRutaSalidaXmlCobrosEmision() {
		return rutaSalidaXmlCobrosEmision;
	}
	public void setRutaSalidaXmlCobrosEmision(String rutaSalidaXmlCobrosEmision) {
		this.rutaSalidaXmlCobrosEmision = rutaSalidaXmlCobrosEmision;
	}
	public String getRutaSalidaPdfCobrosEmision() {
		return rutaSalidaPdfCobrosEmision;
	}
	public void setRutaSalidaPdfCobrosEmision(String rutaSalidaPdfCobrosEmision) {
		this.rutaSalidaPdfCobrosEmision = rutaSalidaPdfCobrosEmision;
	}
	public String getRutaSalidaTimbreCobrosEmision() {
		return rutaSalidaTimbreCobrosEmision;
	}
	public void setRutaSalidaTimbreCobrosEmision(
			String rutaSalidaTimbreCobrosEmision) {
		this.rutaSalidaTimbreCobrosEmision = rutaSalidaTimbreCobrosEmision;
	}
	public String getRutaSalidaErrorCobrosEmision() {
		return rutaSalidaErrorCobrosEmision;
	}
	public void setRutaSalidaErrorCobrosEmision(String rutaSalidaErrorCobrosEmision) {
		this.rutaSalidaErrorCobrosEmision = rutaSalidaErrorCobrosEmision;
	}
	// Appends two subfolders taken from characters 1-4 and 5-7 of the folio
	private String getRutaCompleta(String ruta, String folioDoc) {
		// Example: ruta "/out" and folio "X12345678" give "/out/1234/567" where the separator is
		// "/", and the first character is skipped. A folio shorter than eight characters throws
		// StringIndexOutOfBoundsException, and a null folio throws NullPointerException.
		return ruta + File.separator + folioDoc.substring(1, 5) + File.separator + folioDoc.substring(5, 8);
	}
	
	/**
	 * Matching is exact and case-sensitive: "NM" gives rutaSalidaXmlNomina, "CB" gives
	 * rutaSalidaXmlCobrosEmision, and anything else gives rutaSalidaXml. A null tipoDoc throws
	 * NullPointerException because equals is called on it.
	 */
	public String getRutaSalidaXml(String tipoDoc, String folioDoc) {
		if (tipoDoc.equals("NM"))
			return rutaSalidaXmlNomina;
		else if (tipoDoc.equals("CB"))
			return rutaSalidaXmlCobrosEmision;
		else
			return rutaSalidaXml;
	}
	
	/**
	 * Uses the same three-way routing as the XML overload but takes no folio, so PDF folders never
	 * get per-folio subfolders.
	 */
	public String getRutaSalidaPdf(String tipoDoc) {
		if (tipoDoc.equals("NM"))
			return rutaSalidaPdfNomina;
		else if (tipoDoc.equals("CB"))
			return rutaSalidaPdfCobrosEmision;
		else
			return rutaSalidaPdf;
	}

	/**
	 * For "NM", folio "X12345678" gives rutaSalidaErrorNomina plus "/1234/567". For "CB" and any
	 * other code the folder comes back flat and folioDoc is never read, so a short or null folio
	 * fails only on the "NM" path.
	 */
	public String getRutaSalidaError(String tipoDoc, String folioDoc) {
		if (tipoDoc.equals("NM"))
			return getRutaCompleta(rutaSalidaErrorNomina, folioDoc);
		else if (tipoDoc.equals("CB"))
			return rutaSalidaErrorCobrosEmision;
		else
			return rutaSalidaError;
	}
	/**
	 * Mirrors getRutaSalidaError for the timbre folders. Changing the subfolder layout for both
	 * happens in getRutaCompleta.
	 */
	public String getRutaSalidaTimbre(String tipoDoc, String folioDoc) {
		if (tipoDoc.equals("NM"))
			return getRutaCompleta(rutaSalidaTimbreNomina, folioDoc);
		else if (tipoDoc.equals("CB"))
			return rutaSalidaTimbreCobrosEmision;
		else
			return rutaSalidaTimbre;
	}

	/**
	 * Prints only the two input file paths, the general XML and PDF folders and the certificate
	 * number; null fields appear as "null". clavePrivada, the passwords and the Nomina and
	 * CobrosEmision paths are left out.
	 */
	public String toString(){
        return " archivoentradacer="+this.archivoEntradaCer+" archivoentradakey="+this.archivoEntradaKey+" rutasalidaxml="+this.rutaSalidaXml+" rutasalidapdf="+rutaSalidaPdf+" nocertificado="+this.noCertificado;
    }
}
