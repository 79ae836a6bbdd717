/*
 * Holds one CFDI: header, issuer and receiver data, stamp data, concepts, related UUIDs, metadata
 * and the payment or payroll complement, mostly as strings. Callers fill it through setters and
 * the agrega methods, then getCadenaOriginal walks the fields in a fixed order and joins them with
 * '|' to form the original string. tipoDoc chooses the sections: FC and NC add taxes, CB adds
 * payments and NM adds payroll. version "4.0" adds the 4.0-only fields. getCadenaOriginalSAT
 * builds the stamp's string from the stamp fields alone, and every field in both strings goes
 * through requerido or pipe.
 */
package siti.sinco.cfdi.dto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Vector;

import siti.sinco.cfdi.tools.Conversiones;

/**
 * Comprobante (factura, nota de credito, complemento de pago o recibo de nomina) con sus conceptos, impuestos, metadatos y complementos
 */
public class ComprobanteDTO {

	/**
	 * Identifier given to the constructor; the cadena methods never read it.
	 */
	private int comprobante;
	private int empNum;
	private String sucClave;
	/**
	 * Document type code read by getCadenaOriginal (FC, NC, CB, NM); it must be non-null before
	 * that call.
	 */
	private String tipoDoc;
	private String subtipoDoc;
	/**
	 * String folio that goes into the cadena; the int folio field does not.
	 */
	private String folioDoc;
	private String version;
	private int folio;
	private String serie;
	private String fecha;
	private String formaDePago;
	private String descripFormaDePago;
	private String condicionesDePago;
	private String condicionesDePago2;
	private String subtotal;
	/**
	 * Kept as text: getCadenaOriginal compares it with "0.00" for NM, and cadenaNomina with "0"
	 * and "0.00".
	 */
	private String descuento;
	private String moneda;
	private String tipoCambio;
	private String total;
	private String totalEnLetra;
	private String totalImpuestosTrasladados;
	private String totalImpuestosRetenidos;
	private String tipodecomprobante;
	private String exportacion;
	private String metodoDePago;
	private String descripMetodoDePago;
	private String lugarExpedicion;
	private String rfcEmisor;
	private String nombreEmisor;
	private String claveRegimen;
	private String regimen;
	private String calleEmisor;
	private String noExteriorEmisor;
	private String noInteriorEmisor;
	private String coloniaEmisor;
	private String localidadEmisor;
	private String municipioEmisor;
	private String estadoEmisor;
	private String paisEmisor;
	private String codigoPostalEmisor;
	private String telefono;
	private String rfcReceptor;
	private String nombreReceptor;
	private String usoCFDI;
	private String claveRegimenReceptor;
	private String regimenReceptor;
	private String calleReceptor;
	private String noExteriorReceptor;
	private String noInteriorReceptor;
	private String coloniaReceptor;
	private String localidadReceptor;
	private String referenciaReceptor;
	private String municipioReceptor;
	private String estadoReceptor;
	private String paisReceptor;
	private String codigoPostalReceptor;
	private String correoReceptor;
	private String periodicidad;
	private String meses;
	private String anios;
	/**
	 * The comprobante's seal; getCadenaOriginalSAT also places it in the stamp string.
	 */
	private String sello;
	private String nocertificado;
	private String certificado;
	private int status;
	private String pedNumSITI;
	private String numProv;
	private String numCtaPago;
	private String leyendaPago;
	private String cuentaBancaria1;
	private String cuentaBancaria2;
	private String tipoDoc_fact;
	private int folioDoc_fact;
	private String cancelaTexto;
	private String versionTFD;
	private String UUID;
	private String fechaTimbrado;
	private String noCertificadoSAT;
	private String selloSAT;
	private String rfcProvCertif;
	private String rutaOriginal;
	private String rutaCdfi;
	private String rutaInterpretado;
	private String rutaPDF;
	private Adenda adenda;
	private MetadatosAprovechamientoDTO metadatoApr;
	private MetadatosAtraqueDTO metadatoAtr;
	private MetadatosCesDTO metadatoCes;
	private MetadatosCobDTO metadatoCob;
	private MetadatosManiobrasDTO metadatoMan;
	private MetadatosMuellajeDTO metadatoMue;
	private MetadatosPedimentoDTO metadatoPed;
	private MetadatosPuertoDTO metadatoPto;
	private MetadatosNCRDTO metadatoNcr;
	private MetadatosNominaDTO metadatoNomina;
	private ComplementoNominaDTO complementoNom;
	/**
	 * Starts empty; agregaComplementoPago appends to it and cadenaPagos reads it in insertion
	 * order.
	 */
	private ArrayList<ComplementoPagoDTO> complementosPago = new ArrayList<ComplementoPagoDTO>();

	/**
	 * Insertion order is the concept order in the cadena, and the last element supplies the
	 * comprobante-level tax groups.
	 */
	public Vector<CfdConceptosDTO> conceptos = new Vector<CfdConceptosDTO>();
	/**
	 * Only the first relation's TipoRelacion is written; every relation adds its UUID.
	 */
	public Vector<ComprobanteRelacDTO> relaciones = new Vector<ComprobanteRelacDTO>();

	/**
	 * Only the identifier is set here, so the other strings start null, the ints start at 0, and
	 * the lists start empty.
	 */
	public ComprobanteDTO(int comprobante) {
		this.comprobante = comprobante;
	}

	public int getComprobante() {
		return comprobante;
	}

	public void setComprobante(int comprobante) {
		this.comprobante = comprobante;
	}

	public int getEmpNum() {
		return empNum;
	}

	public void setEmpnum(int empNum) {
		this.empNum = empNum;
	}

	public void setSucClave(String sucClave) {
		this.sucClave = sucClave;
	}

	public String getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	public String getSubtipoDoc() {
		return subtipoDoc;
	}

	public void setSubtipoDoc(String subtipoDoc) {
		this.subtipoDoc = subtipoDoc;
	}

	public String getFolioDoc() {
		return folioDoc;
	}

	public void setFolioDoc(String folioDoc) {
		this.folioDoc = folioDoc;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getFolio() {
		return folio;
	}

	public void setFolio(int folio) {
		this.folio = folio;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getFormaDePago() {
		return formaDePago;
	}

	public void setFormaDePago(String formaDePago) {
		this.formaDePago = formaDePago;
	}

	public void setDescripFormaDePago(String descripFormaDePago) {
		this.descripFormaDePago = descripFormaDePago;
	}

	public String getCondicionesDePago() {
		return condicionesDePago;
	}

	public void setCondicionesDePago(String condicionesDePago) {
		this.condicionesDePago = condicionesDePago;
	}

	public String getCondicionesDePago2() {
		return condicionesDePago2;
	}

	public void setCondicionesDePago2(String condicionesDePago2) {
		this.condicionesDePago2 = condicionesDePago2;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	public String getDescuento() {
		return descuento;
	}

	public void setDescuento(String descuento) {
		this.descuento = descuento;
	}

	public String getMoneda() {
		return moneda;
	}

	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	public String getTipoCambio() {
		return tipoCambio;
	}

	public void setTipoCambio(String tipoCambio) {
		this.tipoCambio = tipoCambio;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTotalEnLetra() {
		return totalEnLetra;
	}

	public void setTotalEnLetra(String totalEnLetra) {
		this.totalEnLetra = totalEnLetra;
	}

	public String getTotalImpuestosTrasladados() {
		return totalImpuestosTrasladados;
	}

	public void setTotalImpuestosTrasladados(String totalImpuestosTrasladados) {
		this.totalImpuestosTrasladados = totalImpuestosTrasladados;
	}

	public String getTotalImpuestosRetenidos() {
		return totalImpuestosRetenidos;
	}

	public void setTotalImpuestosRetenidos(String totalImpuestosRetenidos) {
		this.totalImpuestosRetenidos = totalImpuestosRetenidos;
	}

	public String getTipodecomprobante() {
		return tipodecomprobante;
	}

	public void setTipodecomprobante(String tipodecomprobante) {
		this.tipodecomprobante = tipodecomprobante;
	}

	public String getExportacion() {
		return exportacion;
	}

	public void setExportacion(String exportacion) {
		this.exportacion = exportacion;
	}

	public String getMetodoDePago() {
		return metodoDePago;
	}

	public void setMetododePago(String metodoDePago) {
		this.metodoDePago = metodoDePago;
	}

	public void setDescripMetodoDePago(String descripMetodoDePago) {
		this.descripMetodoDePago = descripMetodoDePago;
	}

	public String getLugarExpedicion() {
		return lugarExpedicion;
	}

	public void setLugarExpedicion(String lugarExpedicion) {
		this.lugarExpedicion = lugarExpedicion;
	}

	public String getRfcEmisor() {
		return rfcEmisor;
	}

	public void setRfcEmisor(String rfcEmisor) {
		this.rfcEmisor = rfcEmisor;
	}

	public String getNombreEmisor() {
		return nombreEmisor;
	}

	public void setNombreemisor(String nombreEmisor) {
		this.nombreEmisor = nombreEmisor;
	}

	public String getClaveRegimen() {
		return claveRegimen;
	}

	public void setClaveRegimen(String claveRegimen) {
		this.claveRegimen = claveRegimen;
	}

	public String getRegimen() {
		return regimen;
	}

	public void setRegimen(String regimen) {
		this.regimen = regimen;
	}

	public String getCalleEmisor() {
		return calleEmisor;
	}

	public void setCalleEmisor(String calleEmisor) {
		this.calleEmisor = calleEmisor;
	}

	public String getNoExteriorEmisor() {
		return noExteriorEmisor;
	}

	public void setNoExteriorEmisor(String noExteriorEmisor) {
		this.noExteriorEmisor = noExteriorEmisor;
	}

	public String getNoInteriorEmisor() {
		return noInteriorEmisor;
	}

	public void setNoInteriorEmisor(String noInteriorEmisor) {
		this.noInteriorEmisor = noInteriorEmisor;
	}

	public String getColoniaEmisor() {
		return coloniaEmisor;
	}

	public void setColoniaemisor(String coloniaEmisor) {
		this.coloniaEmisor = coloniaEmisor;
	}

	public String getLocalidadEmisor() {
		return localidadEmisor;
	}

	public void setLocalidadEmisor(String localidadEmisor) {
		this.localidadEmisor = localidadEmisor;
	}

	public String getMunicipioEmisor() {
		return municipioEmisor;
	}

	public void setMunicipioEmisor(String municipioEmisor) {
		this.municipioEmisor = municipioEmisor;
	}

	public String getEstadoEmisor() {
		return estadoEmisor;
	}

	public void setEstadoEmisor(String estadoEmisor) {
		this.estadoEmisor = estadoEmisor;
	}

	public String getPaisEmisor() {
		return paisEmisor;
	}

	public void setPaisemisor(String paisEmisor) {
		this.paisEmisor = paisEmisor;
	}

	public String getCodigoPostalEmisor() {
		return codigoPostalEmisor;
	}

	public void setCodigoPostalEmisor(String codigoPostalEmisor) {
		this.codigoPostalEmisor = codigoPostalEmisor;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getRfcReceptor() {
		return rfcReceptor;
	}

	public void setRfcReceptor(String rfcReceptor) {
		this.rfcReceptor = rfcReceptor;
	}

	public String getNombreReceptor() {
		return nombreReceptor;
	}

	public void setNombreReceptor(String nombreReceptor) {
		this.nombreReceptor = nombreReceptor;
	}

	public String getUsoCFDI() {
		return usoCFDI;
	}

	public void setUsoCFDI(String usoCFDI) {
		this.usoCFDI = usoCFDI;
	}

	public String getClaveRegimenReceptor() {
		return claveRegimenReceptor;
	}

	public void setClaveRegimenReceptor(String claveRegimenReceptor) {
		this.claveRegimenReceptor = claveRegimenReceptor;
	}

	public String getRegimenReceptor() {
		return regimenReceptor;
	}

	public void setRegimenReceptor(String regimenReceptor) {
		this.regimenReceptor = regimenReceptor;
	}

	public String getCalleReceptor() {
		return calleReceptor;
	}

	public void setCalleReceptor(String calleReceptor) {
		this.calleReceptor = calleReceptor;
	}

	public String getNoExteriorReceptor() {
		return noExteriorReceptor;
	}

	public void setNoExteriorReceptor(String noExteriorReceptor) {
		this.noExteriorReceptor = noExteriorReceptor;
	}

	public String getNoInteriorReceptor() {
		return noInteriorReceptor;
	}

	public void setNoInteriorReceptor(String noInteriorReceptor) {
		this.noInteriorReceptor = noInteriorReceptor;
	}

	public String getColoniaReceptor() {
		return coloniaReceptor;
	}

	public void setColoniaReceptor(String coloniaReceptor) {
		this.coloniaReceptor = coloniaReceptor;
	}

	public String getLocalidadReceptor() {
		return localidadReceptor;
	}

	public void setLocalidadReceptor(String localidadReceptor) {
		this.localidadReceptor = localidadReceptor;
	}

	public void setReferenciaReceptor(String referenciaReceptor) {
		this.referenciaReceptor = referenciaReceptor;
	}

	public String getMunicipioReceptor() {
		return municipioReceptor;
	}

	public void setMunicipioReceptor(String municipioReceptor) {
		this.municipioReceptor = municipioReceptor;
	}

	public String getEstadoReceptor() {
		return estadoReceptor;
	}

	public void setEstadoReceptor(String estadoReceptor) {
		this.estadoReceptor = estadoReceptor;
	}

	public String getPaisReceptor() {
		return paisReceptor;
	}

	public void setPaisReceptor(String paisReceptor) {
		this.paisReceptor = paisReceptor;
	}

	public String getCodigoPostalReceptor() {
		return codigoPostalReceptor;
	}

	public void setCodigoPostalReceptor(String codigoPostalReceptor) {
		this.codigoPostalReceptor = codigoPostalReceptor;
	}

	public String getCorreoReceptor() {
		return correoReceptor;
	}

	public void setCorreoReceptor(String correoReceptor) {
		this.correoReceptor = correoReceptor;
	}

	public String getPeriodicidad() {
		return periodicidad;
	}

	public void setPeriodicidad(String periodicidad) {
		this.periodicidad = periodicidad;
	}

	public String getMeses() {
		return meses;
	}

	public void setMeses(String meses) {
		this.meses = meses;
	}

	public String getAnios() {
		return anios;
	}

	public void setAnios(String anios) {
		this.anios = anios;
	}

	public String getSello() {
		return sello;
	}

	public void setSello(String sello) {
		this.sello = sello;
	}

	public String getNocertificado() {
		return nocertificado;
	}

	public void setNocertificado(String nocertificado) {
		this.nocertificado = nocertificado;
	}

	public String getCertificado() {
		return certificado;
	}

	public void setCertificado(String certificado) {
		this.certificado = certificado;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPedNumSITI() {
		return pedNumSITI;
	}

	public void setPedNumSITI(String pedNumSITI) {
		this.pedNumSITI = pedNumSITI;
	}

	public String getNumProv() {
		return numProv;
	}

	public void setNumCtaPago(String numCtaPago) {
		this.numCtaPago = numCtaPago;
	}

	public String getLeyendaPago() {
		return leyendaPago;
	}

	public void setLeyendaPago(String leyendaPago) {
		this.leyendaPago = leyendaPago;
	}

	public void setCuentaBancaria1(String cuentaBancaria1) {
		this.cuentaBancaria1 = cuentaBancaria1;
	}

	public void setCuentaBancaria2(String cuentaBancaria2) {
		this.cuentaBancaria2 = cuentaBancaria2;
	}

	public void setTipoDoc_fact(String tipoDoc_fact) {
		this.tipoDoc_fact = tipoDoc_fact;
	}

	public int getFolioDoc_fact() {
		return folioDoc_fact;
	}

	public String getCancelaTexto() {
		return cancelaTexto;
	}

	public void setCancelaTexto(String cancelaTexto) {
		this.cancelaTexto = cancelaTexto;
	}

	public String getVersionTFD() {
		return versionTFD;
	}

	public void setVersionTFD(String versionTFD) {
		this.versionTFD = versionTFD;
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

	public String getRutaOriginal() {
		return rutaOriginal;
	}

	public void setRutaOriginal(String rutaOriginal) {
		this.rutaOriginal = rutaOriginal;
	}

	public String getRutaCdfi() {
		return rutaCdfi;
	}

	public void setRutaCdfi(String rutaCdfi) {
		this.rutaCdfi = rutaCdfi;
	}

	public String getRutaInterpretado() {
		return rutaInterpretado;
	}

	public void setRutaInterpretado(String rutaInterpretado) {
		this.rutaInterpretado = rutaInterpretado;
	}

	public String getRutaPDF() {
		return rutaPDF;
	}

	public void setRutaPDF(String rutaPDF) {
		this.rutaPDF = rutaPDF;
	}

	public Adenda getAdenda() {
		return adenda;
	}

	public MetadatosAprovechamientoDTO getmetadatoApr() {
		return metadatoApr;
	}

	public void agregaMetadatoApr(MetadatosAprovechamientoDTO metadatoApr) {
		this.metadatoApr = metadatoApr;
	}

	public MetadatosAtraqueDTO getmetadatoAtr() {
		return metadatoAtr;
	}

	public void agregaMetadatoAtr(MetadatosAtraqueDTO metadatoAtr) {
		this.metadatoAtr = metadatoAtr;
	}

	public MetadatosCesDTO getmetadatoCes() {
		return metadatoCes;
	}

	public void agregaMetadatoCes(MetadatosCesDTO metadatoCes) {
		this.metadatoCes = metadatoCes;
	}

	public MetadatosCobDTO getmetadatoCob() {
		return metadatoCob;
	}

	public void agregaMetadatoCob(MetadatosCobDTO metadatoCob) {
		this.metadatoCob = metadatoCob;
	}

	public MetadatosManiobrasDTO getmetadatoMan() {
		return metadatoMan;
	}

	public void agregaMetadatoMan(MetadatosManiobrasDTO metadatoMan) {
		this.metadatoMan = metadatoMan;
	}

	public MetadatosMuellajeDTO getmetadatoMue() {
		return metadatoMue;
	}

	public void agregaMetadatoMue(MetadatosMuellajeDTO metadatoMue) {
		this.metadatoMue = metadatoMue;
	}

	public MetadatosPedimentoDTO getmetadatoPed() {
		return metadatoPed;
	}

	public void agregaMetadatoPed(MetadatosPedimentoDTO metadatoPed) {
		this.metadatoPed = metadatoPed;
	}

	public MetadatosPuertoDTO getmetadatoPto() {
		return metadatoPto;
	}

	public void agregaMetadatoPto(MetadatosPuertoDTO metadatoPto) {
		this.metadatoPto = metadatoPto;
	}

	public MetadatosNCRDTO getmetadosNcr() {
		return metadatoNcr;
	}

	public void agregaMetadatoNcr(MetadatosNCRDTO metadatoNcr) {
		this.metadatoNcr = metadatoNcr;
	}

	public MetadatosNominaDTO getmetadatosNom() {
		return metadatoNomina;
	}

	public void agregaMetadatoNomina(MetadatosNominaDTO metadatoNomina) {
		this.metadatoNomina = metadatoNomina;
	}

	public ComplementoNominaDTO getComplementoNom() {
		return complementoNom;
	}

	public void agregaComplementoNom(ComplementoNominaDTO complementoNom) {
		this.complementoNom = complementoNom;
	}

	/**
	 * Returns the live list, so changes made by a caller are seen by cadenaPagos.
	 */
	public ArrayList<ComplementoPagoDTO> getComplementosPago() {
		return complementosPago;
	}

	public void agregaConcepto(CfdConceptosDTO concepto) {
		conceptos.add(concepto);
	}

	public void agregaComprobanteRelac(ComprobanteRelacDTO relacion) {
		relaciones.add(relacion);
	}

	public void agregaComplementoPago(ComplementoPagoDTO pago) {
		complementosPago.add(pago);
	}

	/**
	 * Cadena original del CFDI (Anexo 20): los mismos atributos, con las mismas condiciones,
	 * que escriben CFDenXML, ComplementoPagoXML y ComplementoNominaXML, en el orden del XSLT del SAT
	 */
	public String getCadenaOriginal() {
		// v40 is true only for the exact text "4.0"; any other version leaves out Exportacion, the
		// receiver's postal code and regime, ObjetoImp, grouped traslado bases and
		// InformacionGlobal.
		boolean v40 = "4.0".equals(version);
		// Each field adds its own trailing '|', and the final "|" closes the string, so it starts
		// and ends with "||". For example, a version of "4.0" with no serie or folioDoc begins
		// "||4.0|" and then the fecha.
		StringBuilder cadena = new StringBuilder("||");

		// requerido always adds a field, even an empty one when the value is null, while pipe
		// drops a blank optional value together with its '|'.
		cadena.append(requerido(version)).append(pipe(serie)).append(pipe(folioDoc)).append(requerido(fecha))
			.append(pipe(formaDePago)).append(requerido(nocertificado)).append(pipe(condicionesDePago))
			.append(requerido(Conversiones.quitarFormatoImporte(subtotal)));
		// The discount is written only when it is non-null and tipoDoc is FC, or NM with a value
		// other than "0.00"; CB never writes it. For example, NM with "0.00" adds nothing, while
		// FC with "0.00" still adds it.
		if (descuento != null && !tipoDoc.equals("CB") && (tipoDoc.equals("NM") && !descuento.equals("0.00") || tipoDoc.equals("FC")))
			cadena.append(pipe(Conversiones.quitarFormatoImporte(descuento)));
		cadena.append(requerido(moneda)).append(pipe(tipoCambio))
			.append(requerido(Conversiones.quitarFormatoImporte(total))).append(requerido(tipodecomprobante));
		// Exportacion is required only in 4.0.
		if (v40)
			cadena.append(requerido(exportacion));
		cadena.append(pipe(metodoDePago)).append(requerido(lugarExpedicion));

		// InformacionGlobal (periodicidad, meses, anios) is added for 4.0 when the receiver RFC
		// starts with "XAXX" and the type is not CB. Because v40 is tested first, a null
		// rfcReceptor is never read here when the version is not 4.0.
		if (v40 && rfcReceptor.startsWith("XAXX") && !tipoDoc.equals("CB"))
			cadena.append(requerido(periodicidad)).append(requerido(meses)).append(requerido(anios));

		// TipoRelacion comes from the first relation only, then every UUID follows; two relations
		// give "type|uuid1|uuid2|". An empty list writes nothing.
		for (int r = 0; r < relaciones.size(); r++) {
			if (r == 0)
				cadena.append(requerido(relaciones.elementAt(r).getTipoRelacion()));
			cadena.append(requerido(relaciones.elementAt(r).getUUID()));
		}

		// Emisor y receptor
		cadena.append(requerido(rfcEmisor)).append(requerido(nombreEmisor)).append(requerido(claveRegimen))
			.append(requerido(rfcReceptor)).append(requerido(nombreReceptor));
		// In 4.0 the receiver's postal code and fiscal regime go between its name and usoCFDI.
		if (v40)
			cadena.append(requerido(codigoPostalReceptor)).append(requerido(claveRegimenReceptor));
		cadena.append(requerido(usoCFDI));

		// Conceptos con sus impuestos
		boolean conImpuestos = tipoDoc.equals("FC") || tipoDoc.equals("NC");
		// Concept fields follow the order clave, NoIdentificacion, cantidad, unidad, descripcion,
		// valor unitario, importe; NoIdentificacion is the only optional one.
		for (CfdConceptosDTO concepto : conceptos) {
			cadena.append(requerido(concepto.getClaveSatProdServ())).append(pipe(concepto.getNoIdentificacion()))
				.append(requerido(concepto.getCantidad())).append(requerido(concepto.getClaveSatUnidades()))
				.append(requerido(concepto.getDescripcion()))
				.append(requerido(Conversiones.quitarFormatoImporte(concepto.getValorUnitario())))
				.append(requerido(Conversiones.quitarFormatoImporte(concepto.getImporte())));
			// The NM test uses the comprobante's descuento, so an NM document needs that field
			// non-null here. The concept discount is appended as stored, without
			// quitarFormatoImporte.
			if (concepto.getDescuento() != null && (tipoDoc.equals("NM") && !descuento.equals("0.00") || tipoDoc.equals("FC")))
				cadena.append(pipe(concepto.getDescuento()));
			// ObjetoImp is "02" when the concept has any traslado or retencion, otherwise "01". It
			// is written for every 4.0 type, so both lists must be non-null even for CB and NM.
			if (v40)
				cadena.append(concepto.getLstTraslados().size() > 0 || concepto.getLstRetenciones().size() > 0 ? "02|" : "01|");
			if (conImpuestos) {
				// Traslado rates and amounts are optional and dropped when blank, while
				// retenciones write all five fields as required.
				for (CfdImpuestosDTO traslado : concepto.getLstTraslados())
					cadena.append(requerido(Conversiones.quitarFormatoImporte(traslado.getBase()))).append(requerido(traslado.getImpuesto()))
						.append(requerido(traslado.getTipoFactor())).append(pipe(traslado.getTasaCuota()))
						.append(pipe(Conversiones.quitarFormatoImporte(traslado.getImporte())));
				for (CfdImpuestosDTO retencion : concepto.getLstRetenciones())
					cadena.append(requerido(Conversiones.quitarFormatoImporte(retencion.getBase()))).append(requerido(retencion.getImpuesto()))
						.append(requerido(retencion.getTipoFactor())).append(requerido(retencion.getTasaCuota()))
						.append(requerido(Conversiones.quitarFormatoImporte(retencion.getImporte())));
			}
		}

		// Impuestos del comprobante: CFDenXML los toma del ultimo concepto
		if (conImpuestos && (totalImpuestosRetenidos != null || totalImpuestosTrasladados != null) && conceptos.size() > 0) {
			// Comprobante-level groups come from the last concept's grouped lists, so that concept
			// must hold the totals for the whole document.
			CfdConceptosDTO concepto = conceptos.lastElement();
			// Grouped retenciones are written only when the retained total is set; the total
			// follows and vanishes when blank.
			if (totalImpuestosRetenidos != null)
				for (CfdImpuestosAgrupadosDTO retencion : concepto.getLstRetencionesAgrupadas())
					cadena.append(requerido(retencion.getImpuesto())).append(requerido(Conversiones.quitarFormatoImporte(retencion.getImporte())));
			cadena.append(pipe(Conversiones.quitarFormatoImporte(totalImpuestosRetenidos)));
			// Grouped traslados need a traslado total and either a tasa or an importe on the last
			// concept. In 4.0 each group opens with its base, which is appended as stored.
			if (totalImpuestosTrasladados != null && (concepto.getTasaTrasladado() != null || concepto.getImporte() != null))
				for (CfdImpuestosAgrupadosDTO traslado : concepto.getLstTrasladosAgrupados()) {
					if (v40)
						cadena.append(requerido(traslado.getBase()));
					cadena.append(requerido(traslado.getImpuesto())).append(requerido(traslado.getTipoFactor()))
						.append(pipe(traslado.getTasaCuota())).append(pipe(Conversiones.quitarFormatoImporte(traslado.getImporte())));
				}
			// The traslado total comes after its groups and is dropped when blank.
			cadena.append(pipe(Conversiones.quitarFormatoImporte(totalImpuestosTrasladados)));
		}

		// Complements follow every comprobante node: CB adds payments, NM adds payroll, and other
		// types add nothing.
		if (tipoDoc.equals("CB"))
			cadenaPagos(cadena, v40);
		else if (tipoDoc.equals("NM"))
			cadenaNomina(cadena);

		// The extra '|' after the last field's own separator forms the closing "||".
		return cadena.append("|").toString();
	}

	/** Complemento de pagos (Pagos 2.0) como lo escribe ComplementoPagoXML */
	private void cadenaPagos(StringBuilder cadena, boolean v40) {
		// After the loop, versionPagos holds the last pago's version, and montoTotalPagos comes
		// from the last pago that had a 2.0 document. With no pagos, both stay null and requerido
		// writes an empty field for each.
		String versionPagos = null;
		String montoTotalPagos = null;
		// Payment nodes are collected apart because the Pagos version and MontoTotalPagos precede
		// them but are only known after the loop.
		StringBuilder pagos = new StringBuilder();

		for (ComplementoPagoDTO pago : complementosPago) {
			// Pagos 2.0 fields need both CFDI 4.0 and a pago version of exactly "2.0".
			boolean p20 = v40 && "2.0".equals(pago.getVersionPago());
			versionPagos = pago.getVersionPago();
			// Sumas [base, importe] de los impuestos del pago: retenciones por impuesto, traslados por impuesto, tipo de factor y tasa
			LinkedHashMap<String, double[]> retencionesP = new LinkedHashMap<String, double[]>();
			LinkedHashMap<String, double[]> trasladosP = new LinkedHashMap<String, double[]>();
			pagos.append(requerido(pago.getFechaPago())).append(requerido(pago.getFormaDePagoP())).append(requerido(pago.getMonedaP()))
				.append(pipe(pago.getTipoCambioP())).append(requerido(Conversiones.quitarFormatoImporte(pago.getMonto())))
				.append(pipe(pago.getNumOperacion())).append(pipe(pago.getRfcEmisorCtaOrd())).append(pipe(pago.getNomBancoOrdExt()))
				.append(pipe(pago.getCtaOrdenante())).append(pipe(pago.getRfcEmisorCtaBen())).append(pipe(pago.getCtaBeneficiario()));

			// DoctoRelacionado fields follow IdDocumento, serie, folio, moneda and tipo de cambio,
			// with serie, folio and tipo de cambio optional.
			for (DoctoRelacionadoPagoDTO docto : pago.getLstDoctoRelacPago()) {
				pagos.append(requerido(docto.getIdDocumento())).append(pipe(docto.getSerie())).append(pipe(docto.getFolio()))
					.append(requerido(docto.getMonedaDR())).append(pipe(docto.getTipoCambioDR()));
				// MetodoDePagoDR appears only when the CFDI is not 4.0 and the pago version is not
				// "2.0".
				if (!v40 && !"2.0".equals(pago.getVersionPago()))
					pagos.append(pipe(docto.getMetodoDePagoDR()));
				pagos.append(requerido(docto.getNumParcialidad())).append(requerido(Conversiones.quitarFormatoImporte(docto.getImpSaldoAnt())))
					.append(requerido(Conversiones.quitarFormatoImporte(docto.getImpPagado()))).append(requerido(docto.getImpSaldoInsoluto()));
				if (p20) {
					pagos.append(requerido(docto.getObjetoImpDR()));
					// MontoTotalPagos is read only inside the document loop, so a pago with no
					// documents does not change it.
					montoTotalPagos = pago.getTotales().getMontoTotalPagos();
				}
				// ComplementoPagoXML escribe cada RetencionDR y luego cada TrasladoDR del documento
				if (p20 && "02".equals(docto.getObjetoImpDR())) {
					if (docto.getListaImpuestosRetenidos() != null)
						for (CfdImpuestosDTO retencion : docto.getListaImpuestosRetenidos()) {
							pagos.append(requerido(retencion.getBase())).append(requerido(retencion.getImpuesto())).append(requerido(retencion.getTipoFactor()))
								.append(requerido(retencion.getTasaCuota())).append(requerido(retencion.getImporte()));
							// The retention key is the tax code with its '|', and the base is
							// passed as "0", so only amounts add up. Amounts 10.50 and 4.50 for
							// tax code "001" give "001|15.00|".
							suma(retencionesP, requerido(retencion.getImpuesto()), "0", retencion.getImporte());
						}
					if (docto.getListaImpuestosTrasladados() != null)
						for (CfdImpuestosDTO traslado : docto.getListaImpuestosTrasladados()) {
							pagos.append(requerido(traslado.getBase())).append(requerido(traslado.getImpuesto())).append(requerido(traslado.getTipoFactor()))
								.append(pipe(traslado.getTasaCuota())).append(pipe(traslado.getImporte()));
							// The traslado key joins tax, factor type and rate, so only identical
							// triples share a group. Bases 100 and 50 with amounts 16 and 8 under
							// key "K" give "150.00|K16... " style output: "150.00|K24.00|".
							suma(trasladosP, requerido(traslado.getImpuesto()) + requerido(traslado.getTipoFactor()) + pipe(traslado.getTasaCuota()),
								traslado.getBase(), traslado.getImporte());
						}
				}
			}
			// ImpuestosP del pago: RetencionP (ImpuestoP, ImporteP) y TrasladoP (BaseP, ImpuestoP, TipoFactorP, TasaOCuotaP, ImporteP)
			for (String impuesto : retencionesP.keySet())
				pagos.append(impuesto).append(requerido(String.format("%.2f", retencionesP.get(impuesto)[1])));
			// TrasladoP puts the summed base first, then the key, then the summed amount.
			for (String impuesto : trasladosP.keySet())
				pagos.append(requerido(String.format("%.2f", trasladosP.get(impuesto)[0]))).append(impuesto)
					.append(requerido(String.format("%.2f", trasladosP.get(impuesto)[1])));
		}
		cadena.append(requerido(versionPagos));
		// MontoTotalPagos goes between the Pagos version and the first pago only in 4.0.
		if (v40)
			cadena.append(requerido(montoTotalPagos));
		cadena.append(pagos);
	}

	/** Suma la base y el importe de un impuesto del documento al impuesto del pago con la misma clave */
	private static void suma(LinkedHashMap<String, double[]> impuestosP, String clave, String base, String importe) {
		if (!impuestosP.containsKey(clave))
			impuestosP.put(clave, new double[2]);
		impuestosP.get(clave)[0] += Double.parseDouble(base);
		impuestosP.get(clave)[1] += Double.parseDouble(importe);
	}

	/** Complemento de nomina 1.2 como lo escribe ComplementoNominaXML */
	private void cadenaNomina(StringBuilder cadena) {
		// For NM, complementoNom and the comprobante's descuento must both be set, or the calls
		// below fail on null.
		ComplementoNominaDTO nomina = complementoNom;

		cadena.append(requerido(nomina.getVersionNom())).append(requerido(nomina.getTipoNomina())).append(requerido(nomina.getFechaPago()))
			.append(requerido(nomina.getFechaInicialPago())).append(requerido(nomina.getFechaFinalPago())).append(requerido(nomina.getNumDiasPagados()));
		// TotalPercepciones is left out only for the exact texts "0" and "0.00"; "0.0" would be
		// written.
		if (!nomina.getTotalPercepciones().equals("0") && !nomina.getTotalPercepciones().equals("0.00"))
			cadena.append(pipe(nomina.getTotalPercepciones()));
		// TotalDeducciones is taken from the comprobante's descuento, with the same zero rule.
		if (!descuento.equals("0") && !descuento.equals("0.00"))
			cadena.append(pipe(descuento));
		cadena.append(pipe(nomina.getPercepcionOtrosPagos()));

		// Emisor y receptor
		cadena.append(pipe(nomina.getRegistroPatronal())).append(pipe(nomina.getRFCPatronOrigen()))
			.append(requerido(nomina.getCurp())).append(pipe(nomina.getNumSeguridadSocial())).append(pipe(nomina.getFechaInicioRelLaboral()));
		// Antiguedad is left out only when it equals the marker "P-1W".
		if (!nomina.getAntiguedad().equals("P-1W"))
			cadena.append(pipe(nomina.getAntiguedad()));
		cadena.append(requerido(nomina.getTipoContrato())).append(pipe(nomina.getSindicalizado())).append(pipe(nomina.getTipoJornada()))
			.append(requerido(nomina.getTipoRegimen())).append(requerido(nomina.getNumEmpleado())).append(pipe(nomina.getDepartamento()))
			.append(pipe(nomina.getPuesto()));
		// RiesgoPuesto is an int, and 0 means it is left out.
		if (nomina.getRiesgoPuesto() != 0)
			cadena.append(pipe(Integer.toString(nomina.getRiesgoPuesto())));
		cadena.append(requerido(nomina.getPeriodicidadPago())).append(pipe(nomina.getBanco())).append(pipe(nomina.getClabe()))
			.append(pipe(nomina.getSalarioBaseCotApor())).append(pipe(nomina.getSalarioDiarioIntegrado())).append(requerido(nomina.getClaveEntFed()));

		// The Percepciones node is written only when there are percepciones other than otros
		// pagos. TotalSeparacionIndemnizacion is dropped for "0" but not for "0.00".
		if (nomina.getLstPercepSinOtrosPagos().size() > 0) {
			cadena.append(pipe(nomina.getTotalSueldos()));
			if (!nomina.getTotalSeparIndemniza().equals("0"))
				cadena.append(pipe(nomina.getTotalSeparIndemniza()));
			cadena.append(requerido(nomina.getTotalGravadoPercepcion())).append(requerido(nomina.getTotalExentoPercepcion()));
			for (Percepcion_DeduccionDTO percepcion : nomina.getLstPercepSinOtrosPagos()) {
				cadena.append(requerido(percepcion.getTipo())).append(requerido(percepcion.getClave())).append(requerido(percepcion.getConcepto()))
					.append(requerido(percepcion.getImporteGravado())).append(requerido(percepcion.getImporteExento()));
				// Every percepcion with clave "037" repeats all of the payroll's HorasExtra
				// entries. ImportePagado uses Double.toString, so 150 becomes "150.0".
				if (percepcion.getClave().equals("037"))
					for (HorasExtraDTO horas : nomina.getHorasExtras())
						cadena.append(requerido(Integer.toString(horas.getDias()))).append(requerido(horas.getTipohoras()))
							.append(requerido(Integer.toString(horas.getHorasextra()))).append(requerido(Double.toString(horas.getImportepagado())));
			}
			// SeparacionIndemnizacion is written when its total is non-null, with a null
			// NumAniosServicio written as "0".
			if (nomina.getTotalPagadoIndemnizacion() != null)
				cadena.append(requerido(nomina.getTotalPagadoIndemnizacion()))
					.append(requerido(nomina.getNumAniosServicio() == null ? "0" : nomina.getNumAniosServicio()))
					.append(requerido(nomina.getUltimoSueldoMensualOrd())).append(requerido(nomina.getIngresoAcumulable()))
					.append(requerido(nomina.getIngresoNoAcumulable()));
		}

		if (nomina.getDeducciones().size() > 0) {
			cadena.append(pipe(nomina.getDeducSinRetenidos()));
			// TotalImpuestosRetenidos is dropped for "0.00" and "0", while TotalOtrasDeducciones
			// is dropped only when blank.
			if (!nomina.getImpuestosRetenidos().equals("0.00") && !nomina.getImpuestosRetenidos().equals("0"))
				cadena.append(pipe(nomina.getImpuestosRetenidos()));
			for (Percepcion_DeduccionDTO deduccion : nomina.getDeducciones())
				cadena.append(requerido(deduccion.getTipo())).append(requerido(deduccion.getClave())).append(requerido(deduccion.getConcepto()))
					.append(requerido(deduccion.getImporteGravExen()));
		}

		for (Percepcion_DeduccionDTO otroPago : nomina.getLstPercepOtrosPagos()) {
			// An otro pago amount of "0.00" is written as "0". Type "002" adds SubsidioCausado,
			// and type "004" adds the balance, year and remainder of the compensation.
			cadena.append(requerido(otroPago.getTipo())).append(requerido(otroPago.getClave())).append(requerido(otroPago.getConcepto()))
				.append(requerido(otroPago.getImporteGravExen().equals("0.00") ? "0" : otroPago.getImporteGravExen()));
			if (otroPago.getTipo().equals("002"))
				cadena.append(requerido(nomina.getSubTabQ()));
			if (otroPago.getTipo().equals("004"))
				cadena.append(requerido(nomina.getSaldoAFavor())).append(requerido(nomina.getAnioSF())).append(requerido(nomina.getRemanenteSALFAV()));
		}

		// Each incapacidad writes days, type and discount. Because Double.toString never returns
		// blank, a zero discount still appears as "0.0|".
		for (IncapacidadDTO incapacidad : nomina.getIncapacidades())
			cadena.append(requerido(Integer.toString(incapacidad.getDiasincapacidad()))).append(requerido(incapacidad.getTipoincapacidad()))
				.append(pipe(Double.toString(incapacidad.getDescuento())));
	}

	/** Cadena original del TimbreFiscalDigital 1.1 */
	public String getCadenaOriginalSAT() {
		// Every stamp field is required, so a null one leaves an empty field between separators
		// rather than shifting the ones after it.
		return new StringBuilder("||").append(requerido(versionTFD)).append(requerido(UUID)).append(requerido(fechaTimbrado))
			.append(requerido(rfcProvCertif)).append(requerido(sello)).append(requerido(noCertificadoSAT)).append("|").toString();
	}

	/** Atributo opcional seguido de '|'; los vacios no se incluyen */
	private String pipe(String valor) {
		// Null or whitespace-only values give "", so the optional field and its separator
		// disappear.
		if (valor == null || valor.trim().equals("")) {
			return "";
		}
		return requerido(valor);
	}

	/** Atributo requerido seguido de '|', con los espacios normalizados */
	private String requerido(String valor) {
		// Trims the value, collapses each run of whitespace, newlines included, into one space and
		// appends '|'. For example, " A  B\n" becomes "A B|", and null becomes "|".
		return (valor == null ? "" : valor.trim().replaceAll("\\s+", " ")) + "|";
	}
}
