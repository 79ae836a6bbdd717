package siti.sinco.cfdi.dto;

public class FacturaDTO {
	private String IDFACTURA;
	private String SERIE;
	private String FOLIO;
	private String RFCEMISOR;
	private String NOMBREEMISOR;
	private String RFCRECEPTOR;
	private String NOMBRERECEPTOR;
	private int ANOAPROB;
	private String NUMAPROB;
	private int TOTAL;
	private int IVA;
	private int SUBTOTAL;
	private String FECHA_EMISION;
	private int CANCELADO;
	private String RUTACFD;
	private String CFD;
	private String RUTAINTERPRETADO;
	private String INTERPRETADO;
	private String ARCHIVOFUENTE;
	private String FECHA_CANCELACION;
	private String TIPODOCUMENTO;
	private String ESTADO_PERSONALIZADO;
	private int ESTADO_ENVIO;
	private String FECHA_CREACION;
	private String VERSION;
	private String UUID;
	private String UUID_RELACIONADO;
	private String TIPO_RELACION;
	private String USO_CFDI;
	private String CONFIRMACION_PAC;
	private String RUTAPDF;
	/**
	 * @return the iDFACTURA
	 */
	public String getIDFACTURA() {
		return IDFACTURA;
	}
	/**
	 * @param iDFACTURA the iDFACTURA to set
	 */
	public void setIDFACTURA(String iDFACTURA) {
		IDFACTURA = iDFACTURA;
	}
	/**
	 * @return the sERIE
	 */
	public String getSERIE() {
		return SERIE;
	}
	/**
	 * @param sERIE the sERIE to set
	 */
	public void setSERIE(String sERIE) {
		SERIE = sERIE;
	}
	/**
	 * @return the fOLIO
	 */
	public String getFOLIO() {
		return FOLIO;
	}
	/**
	 * @param fOLIO the fOLIO to set
	 */
	public void setFOLIO(String fOLIO) {
		FOLIO = fOLIO;
	}
	/**
	 * @return the rFCEMISOR
	 */
	public String getRFCEMISOR() {
		return RFCEMISOR;
	}
	/**
	 * @param rFCEMISOR the rFCEMISOR to set
	 */
	public void setRFCEMISOR(String rFCEMISOR) {
		RFCEMISOR = rFCEMISOR;
	}
	/**
	 * @return the nOMBREEMISOR
	 */
	public String getNOMBREEMISOR() {
		return NOMBREEMISOR;
	}
	/**
	 * @param nOMBREEMISOR the nOMBREEMISOR to set
	 */
	public void setNOMBREEMISOR(String nOMBREEMISOR) {
		NOMBREEMISOR = nOMBREEMISOR;
	}
	/**
	 * @return the rFCRECEPTOR
	 */
	public String getRFCRECEPTOR() {
		return RFCRECEPTOR;
	}
	/**
	 * @param rFCRECEPTOR the rFCRECEPTOR to set
	 */
	public void setRFCRECEPTOR(String rFCRECEPTOR) {
		RFCRECEPTOR = rFCRECEPTOR;
	}
	/**
	 * @return the nOMBRERECEPTOR
	 */
	public String getNOMBRERECEPTOR() {
		return NOMBRERECEPTOR;
	}
	/**
	 * @param nOMBRERECEPTOR the nOMBRERECEPTOR to set
	 */
	public void setNOMBRERECEPTOR(String nOMBRERECEPTOR) {
		NOMBRERECEPTOR = nOMBRERECEPTOR;
	}
	/**
	 * @return the aNOAPROB
	 */
	public int getANOAPROB() {
		return ANOAPROB;
	}
	/**
	 * @param aNOAPROB the aNOAPROB to set
	 */
	public void setANOAPROB(int aNOAPROB) {
		ANOAPROB = aNOAPROB;
	}
	/**
	 * @return the nUMAPROB
	 */
	public String getNUMAPROB() {
		return NUMAPROB;
	}
	/**
	 * @param nUMAPROB the nUMAPROB to set
	 */
	public void setNUMAPROB(String nUMAPROB) {
		NUMAPROB = nUMAPROB;
	}
	/**
	 * @return the tOTAL
	 */
	public int getTOTAL() {
		return TOTAL;
	}
	/**
	 * @param tOTAL the tOTAL to set
	 */
	public void setTOTAL(int tOTAL) {
		TOTAL = tOTAL;
	}
	/**
	 * @return the iVA
	 */
	public int getIVA() {
		return IVA;
	}
	/**
	 * @param iVA the iVA to set
	 */
	public void setIVA(int iVA) {
		IVA = iVA;
	}
	/**
	 * @return the sUBTOTAL
	 */
	public int getSUBTOTAL() {
		return SUBTOTAL;
	}
	/**
	 * @param sUBTOTAL the sUBTOTAL to set
	 */
	public void setSUBTOTAL(int sUBTOTAL) {
		SUBTOTAL = sUBTOTAL;
	}
	/**
	 * @return the fECHA_EMISION
	 */
	public String getFECHA_EMISION() {
		return FECHA_EMISION;
	}
	/**
	 * @param fECHA_EMISION the fECHA_EMISION to set
	 */
	public void setFECHA_EMISION(String fECHA_EMISION) {
		FECHA_EMISION = fECHA_EMISION;
	}
	/**
	 * @return the cANCELADO
	 */
	public int getCANCELADO() {
		return CANCELADO;
	}
	/**
	 * @param cANCELADO the cANCELADO to set
	 */
	public void setCANCELADO(int cANCELADO) {
		CANCELADO = cANCELADO;
	}
	/**
	 * @return the rUTACFD
	 */
	public String getRUTACFD() {
		return RUTACFD;
	}
	/**
	 * @param rUTACFD the rUTACFD to set
	 */
	public void setRUTACFD(String rUTACFD) {
		RUTACFD = rUTACFD;
	}
	/**
	 * @return the cFD
	 */
	public String getCFD() {
		return CFD;
	}
	/**
	 * @param cFD the cFD to set
	 */
	public void setCFD(String cFD) {
		CFD = cFD;
	}
	/**
	 * @return the rUTAINTERPRETADO
	 */
	public String getRUTAINTERPRETADO() {
		return RUTAINTERPRETADO;
	}
	/**
	 * @param rUTAINTERPRETADO the rUTAINTERPRETADO to set
	 */
	public void setRUTAINTERPRETADO(String rUTAINTERPRETADO) {
		RUTAINTERPRETADO = rUTAINTERPRETADO;
	}
	/**
	 * @return the iNTERPRETADO
	 */
	public String getINTERPRETADO() {
		return INTERPRETADO;
	}
	/**
	 * @param iNTERPRETADO the iNTERPRETADO to set
	 */
	public void setINTERPRETADO(String iNTERPRETADO) {
		INTERPRETADO = iNTERPRETADO;
	}
	/**
	 * @return the aRCHIVOFUENTE
	 */
	public String getARCHIVOFUENTE() {
		return ARCHIVOFUENTE;
	}
	/**
	 * @param aRCHIVOFUENTE the aRCHIVOFUENTE to set
	 */
	public void setARCHIVOFUENTE(String aRCHIVOFUENTE) {
		ARCHIVOFUENTE = aRCHIVOFUENTE;
	}
	/**
	 * @return the fECHA_CANCELACION
	 */
	public String getFECHA_CANCELACION() {
		return FECHA_CANCELACION;
	}
	/**
	 * @param fECHA_CANCELACION the fECHA_CANCELACION to set
	 */
	public void setFECHA_CANCELACION(String fECHA_CANCELACION) {
		FECHA_CANCELACION = fECHA_CANCELACION;
	}
	/**
	 * @return the tIPODOCUMENTO
	 */
	public String getTIPODOCUMENTO() {
		return TIPODOCUMENTO;
	}
	/**
	 * @param tIPODOCUMENTO the tIPODOCUMENTO to set
	 */
	public void setTIPODOCUMENTO(String tIPODOCUMENTO) {
		TIPODOCUMENTO = tIPODOCUMENTO;
	}
	/**
	 * @return the eSTADO_PERSONALIZADO
	 */
	public String getESTADO_PERSONALIZADO() {
		return ESTADO_PERSONALIZADO;
	}
	/**
	 * @param eSTADO_PERSONALIZADO the eSTADO_PERSONALIZADO to set
	 */
	public void setESTADO_PERSONALIZADO(String eSTADO_PERSONALIZADO) {
		ESTADO_PERSONALIZADO = eSTADO_PERSONALIZADO;
	}
	/**
	 * @return the eSTADO_ENVIO
	 */
	public int getESTADO_ENVIO() {
		return ESTADO_ENVIO;
	}
	/**
	 * @param eSTADO_ENVIO the eSTADO_ENVIO to set
	 */
	public void setESTADO_ENVIO(int eSTADO_ENVIO) {
		ESTADO_ENVIO = eSTADO_ENVIO;
	}
	/**
	 * @return the fECHA_CREACION
	 */
	public String getFECHA_CREACION() {
		return FECHA_CREACION;
	}
	/**
	 * @param fECHA_CREACION the fECHA_CREACION to set
	 */
	public void setFECHA_CREACION(String fECHA_CREACION) {
		FECHA_CREACION = fECHA_CREACION;
	}
	/**
	 * @return the vERSION
	 */
	public String getVERSION() {
		return VERSION;
	}
	/**
	 * @param vERSION the vERSION to set
	 */
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	/**
	 * @return the uUID
	 */
	public String getUUID() {
		return UUID;
	}
	/**
	 * @param uUID the uUID to set
	 */
	public void setUUID(String uUID) {
		UUID = uUID;
	}
	/**
	 * @return the uUID_RELACIONADO
	 */
	public String getUUID_RELACIONADO() {
		return UUID_RELACIONADO;
	}
	/**
	 * @param uUID_RELACIONADO the uUID_RELACIONADO to set
	 */
	public void setUUID_RELACIONADO(String uUID_RELACIONADO) {
		UUID_RELACIONADO = uUID_RELACIONADO;
	}
	/**
	 * @return the tIPO_RELACION
	 */
	public String getTIPO_RELACION() {
		return TIPO_RELACION;
	}
	/**
	 * @param tIPO_RELACION the tIPO_RELACION to set
	 */
	public void setTIPO_RELACION(String tIPO_RELACION) {
		TIPO_RELACION = tIPO_RELACION;
	}
	/**
	 * @return the uSO_CFDI
	 */
	public String getUSO_CFDI() {
		return USO_CFDI;
	}
	/**
	 * @param uSO_CFDI the uSO_CFDI to set
	 */
	public void setUSO_CFDI(String uSO_CFDI) {
		USO_CFDI = uSO_CFDI;
	}
	/**
	 * @return the cONFIRMACION_PAC
	 */
	public String getCONFIRMACION_PAC() {
		return CONFIRMACION_PAC;
	}
	/**
	 * @param cONFIRMACION_PAC the cONFIRMACION_PAC to set
	 */
	public void setCONFIRMACION_PAC(String cONFIRMACION_PAC) {
		CONFIRMACION_PAC = cONFIRMACION_PAC;
	}
	/**
	 * @return the rUTAPDF
	 */
	public String getRUTAPDF() {
		return RUTAPDF;
	}
	/**
	 * @param rUTAPDF the rUTAPDF to set
	 */
	public void setRUTAPDF(String rUTAPDF) {
		RUTAPDF = rUTAPDF;
	}
	
	



}
