/*
 * Carries one record as flat String properties: ids, serie and folio, emitter and receiver RFC and
 * name, totals, dates, paths, status flags, UUIDs and relation data, plus a receiver mail address.
 * Each property has a plain getter and setter with no validation, conversion or defaults. Every
 * value therefore starts as null, and numbers and dates stay in whatever text form the caller
 * supplies.
 */
package siti.sinco.cfdi.dto;

public class CfdEmisionDTO {
	
	/**
	 * Each upper-case field is matched by a getter and setter named get or set plus the same
	 * upper-case text; for example, IDFACTURA pairs with getIDFACTURA and setIDFACTURA.
	 */
	private String IDFACTURA;
	private String SERIE;
	private String FOLIO;
	private String RFCEMISOR;
	private String NOMBREEMISOR;
	private String RFCRECEPTOR;
	private String NOMBRERECEPTOR;
	private String ANOAPROB;
	private String NUMAPROB;
	/**
	 * TOTAL, IVA and SUBTOTAL are plain text, so this class never checks that they add up or parse
	 * as numbers.
	 */
	private String TOTAL;
	private String IVA;
	private String SUBTOTAL;
	/**
	 * Dates here are strings with no parsing, so any format the caller stores is kept as is.
	 */
	private String FECHA_EMISION;
	private String CANCELADO;
	/**
	 * Each RUTA field is a separate string from its paired CFD or INTERPRETADO field, and this
	 * class never opens or checks the path.
	 */
	private String RUTACFD;
	private String CFD;
	private String RUTAINTERPRETADO;
	private String INTERPRETADO;
	private String ARCHIVOFUENTE;
	private String FECHA_CANCELACION;
	private String TIPODOCUMENTO;
	private String ESTADO_PERSONALIZADO;
	private String ESTADO_ENVIO;
	private String FECHA_CREACION;
	private String VERSION;
	/**
	 * The field named UUID is a String and does not refer to java.util.UUID, which this file does
	 * not import.
	 */
	private String UUID;
	private String UUID_RELACIONADO;
	private String TIPO_RELACION;
	private String USO_CFDI;
	private String CONFIRMACION_PAC;
	private String RUTAPDF;
	/**
	 * This is the only camel-case field in the class, and its accessors follow that spelling as
	 * getCorreoReceptor and setCorreoReceptor.
	 */
	private String correoReceptor;
	public String getIDFACTURA() {
		return IDFACTURA;
	}
	/**
	 * No this. prefix is needed because the parameter name differs in case from the field, and
	 * Java names are case-sensitive. If the parameter were renamed to IDFACTURA, the line would
	 * assign the parameter to itself and leave the field unchanged.
	 */
	public void setIDFACTURA(String iDFACTURA) {
		IDFACTURA = iDFACTURA;
	}
	public String getSERIE() {
		return SERIE;
	}
	public void setSERIE(String sERIE) {
		SERIE = sERIE;
	}
	public String getFOLIO() {
		return FOLIO;
	}
	public void setFOLIO(String fOLIO) {
		FOLIO = fOLIO;
	}
	public String getRFCEMISOR() {
		return RFCEMISOR;
	}
	public void setRFCEMISOR(String rFCEMISOR) {
		RFCEMISOR = rFCEMISOR;
	}
	public String getNOMBREEMISOR() {
		return NOMBREEMISOR;
	}
	public void setNOMBREEMISOR(String nOMBREEMISOR) {
		NOMBREEMISOR = nOMBREEMISOR;
	}
	public String getRFCRECEPTOR() {
		return RFCRECEPTOR;
	}
	public void setRFCRECEPTOR(String rFCRECEPTOR) {
		RFCRECEPTOR = rFCRECEPTOR;
	}
	public String getNOMBRERECEPTOR() {
		return NOMBRERECEPTOR;
	}
	public void setNOMBRERECEPTOR(String nOMBRERECEPTOR) {
		NOMBRERECEPTOR = nOMBRERECEPTOR;
	}
	public String getANOAPROB() {
		return ANOAPROB;
	}
	public void setANOAPROB(String aNOAPROB) {
		ANOAPROB = aNOAPROB;
	}
	public String getNUMAPROB() {
		return NUMAPROB;
	}
	public void setNUMAPROB(String nUMAPROB) {
		NUMAPROB = nUMAPROB;
	}
	public String getTOTAL() {
		return TOTAL;
	}
	public void setTOTAL(String tOTAL) {
		TOTAL = tOTAL;
	}
	public String getIVA() {
		return IVA;
	}
	public void setIVA(String iVA) {
		IVA = iVA;
	}
	public String getSUBTOTAL() {
		return SUBTOTAL;
	}
	public void setSUBTOTAL(String sUBTOTAL) {
		SUBTOTAL = sUBTOTAL;
	}
	public String getFECHA_EMISION() {
		return FECHA_EMISION;
	}
	public void setFECHA_EMISION(String fECHA_EMISION) {
		FECHA_EMISION = fECHA_EMISION;
	}
	public String getCANCELADO() {
		return CANCELADO;
	}
	public void setCANCELADO(String cANCELADO) {
		CANCELADO = cANCELADO;
	}
	public String getRUTACFD() {
		return RUTACFD;
	}
	public void setRUTACFD(String rUTACFD) {
		RUTACFD = rUTACFD;
	}
	public String getCFD() {
		return CFD;
	}
	public void setCFD(String cFD) {
		CFD = cFD;
	}
	public String getRUTAINTERPRETADO() {
		return RUTAINTERPRETADO;
	}
	public void setRUTAINTERPRETADO(String rUTAINTERPRETADO) {
		RUTAINTERPRETADO = rUTAINTERPRETADO;
	}
	public String getINTERPRETADO() {
		return INTERPRETADO;
	}
	public void setINTERPRETADO(String iNTERPRETADO) {
		INTERPRETADO = iNTERPRETADO;
	}
	public String getARCHIVOFUENTE() {
		return ARCHIVOFUENTE;
	}
	public void setARCHIVOFUENTE(String aRCHIVOFUENTE) {
		ARCHIVOFUENTE = aRCHIVOFUENTE;
	}
	public String getFECHA_CANCELACION() {
		return FECHA_CANCELACION;
	}
	public void setFECHA_CANCELACION(String fECHA_CANCELACION) {
		FECHA_CANCELACION = fECHA_CANCELACION;
	}
	public String getTIPODOCUMENTO() {
		return TIPODOCUMENTO;
	}
	public void setTIPODOCUMENTO(String tIPODOCUMENTO) {
		TIPODOCUMENTO = tIPODOCUMENTO;
	}
	public String getESTADO_PERSONALIZADO() {
		return ESTADO_PERSONALIZADO;
	}
	public void setESTADO_PERSONALIZADO(String eSTADO_PERSONALIZADO) {
		ESTADO_PERSONALIZADO = eSTADO_PERSONALIZADO;
	}
	public String getESTADO_ENVIO() {
		return ESTADO_ENVIO;
	}
	public void setESTADO_ENVIO(String eSTADO_ENVIO) {
		ESTADO_ENVIO = eSTADO_ENVIO;
	}
	public String getFECHA_CREACION() {
		return FECHA_CREACION;
	}
	public void setFECHA_CREACION(String fECHA_CREACION) {
		FECHA_CREACION = fECHA_CREACION;
	}
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	public String getUUID() {
		return UUID;
	}
	public void setUUID(String uUID) {
		UUID = uUID;
	}
	public String getUUID_RELACIONADO() {
		return UUID_RELACIONADO;
	}
	public void setUUID_RELACIONADO(String uUID_RELACIONADO) {
		UUID_RELACIONADO = uUID_RELACIONADO;
	}
	public String getTIPO_RELACION() {
		return TIPO_RELACION;
	}
	public void setTIPO_RELACION(String tIPO_RELACION) {
		TIPO_RELACION = tIPO_RELACION;
	}
	public String getUSO_CFDI() {
		return USO_CFDI;
	}
	public void setUSO_CFDI(String uSO_CFDI) {
		USO_CFDI = uSO_CFDI;
	}
	public String getCONFIRMACION_PAC() {
		return CONFIRMACION_PAC;
	}
	public void setCONFIRMACION_PAC(String cONFIRMACION_PAC) {
		CONFIRMACION_PAC = cONFIRMACION_PAC;
	}
	public String getRUTAPDF() {
		return RUTAPDF;
	}
	public void setRUTAPDF(String rUTAPDF) {
		RUTAPDF = rUTAPDF;
	}
	public String getCorreoReceptor() {
		return correoReceptor;
	}
	/**
	 * Here the parameter has exactly the field's name, so this. is required. Without it the
	 * parameter would be assigned to itself and the field would stay null.
	 */
	public void setCorreoReceptor(String correoReceptor) {
		this.correoReceptor = correoReceptor;
	}
	
	
}
