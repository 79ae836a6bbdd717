/*
 * Holds the payroll complement data of one receipt as a flat bean. It has two int identifiers,
 * employee and period data, totals and tax amounts as strings, and lists of perceptions,
 * deductions, incapacities and overtime. Nothing in the class computes, checks or links these
 * values: each setter stores exactly what it gets and each getter returns it unchanged. Totals
 * such as totalPercepciones are therefore only as consistent with the lists as the code that fills
 * the bean makes them.
 */
package siti.sinco.cfdi.dto;

import java.util.ArrayList;

/**
 * Datos del complemento de nomina 1.2 de un recibo
 */
public class ComplementoNominaDTO {

	/**
	 * comprobante and nominaNum are primitive ints. An unset value reads as 0, which cannot be
	 * told apart from an explicit 0.
	 */
	private int comprobante;
	private int nominaNum;
	private String frecNum;
	private String versionNom;
	private String registroPatronal;
	private String numEmpleado;
	private String curp;
	private String tipoRegimen;
	private String numSeguridadSocial;
	/**
	 * The three payment dates are plain strings with no date parsing. Format and order, such as
	 * fechaInicialPago falling on or before fechaFinalPago, are not checked here.
	 */
	private String fechaPago;
	private String fechaInicialPago;
	private String fechaFinalPago;
	/**
	 * numDiasPagados is text, so a value such as 15.000 is kept exactly as written rather than
	 * normalized.
	 */
	private String numDiasPagados;
	private String departamento;
	/**
	 * clabe is a string, so leading zeros survive; a value such as 0123 keeps its first digit,
	 * which an int would drop.
	 */
	private String clabe;
	private String banco;
	/**
	 * antiguedad is not derived from fechaInicioRelLaboral here; both are stored independently,
	 * and nothing keeps them consistent.
	 */
	private String fechaInicioRelLaboral;
	private String antiguedad;
	private String puesto;
	private String tipoContrato;
	private String tipoJornada;
	private String periodicidadPago;
	/**
	 * Salary amounts are text. For example, 350.5 and 350.50 are different strings, so comparing
	 * them with equals can fail even when the amounts are equal.
	 */
	private String salarioBaseCotApor;
	/**
	 * riesgoPuesto is the only int among the employee fields, so a caller holding text must parse
	 * it before setRiesgoPuesto.
	 */
	private int riesgoPuesto;
	private String salarioDiarioIntegrado;
	/**
	 * These four totals are not summed from lstPercepciones or deducciones. Whatever the filler
	 * sets is what the getters return, even if it disagrees with the lists.
	 */
	private String totalGravadoPercepcion;
	private String totalExentoPercepcion;
	private String totalGravadoDeduccion;
	private String totalExentoDeduccion;
	private String totalSueldos;
	private String infonavita;
	private String gravable;
	private String ispt;
	private String isrTab;
	private String csTab;
	private String subTab;
	private String salarioDiario;
	private String tipoNomina;
	private String claveEntFed;
	/**
	 * percepcionSinOtrosPagos and percepcionSubsidio are separate from the list fields
	 * lstPercepSinOtrosPagos and lstPercepConSubsidio, so setting one never updates the other.
	 */
	private String percepcionSinOtrosPagos;
	private String percepcionSubsidio;
	private String impuestosRetenidos;
	private String deducSinRetenidos;
	/**
	 * The indemnification fields are independent texts. For example, ingresoAcumulable plus
	 * ingresoNoAcumulable is never checked against totalPagadoIndemnizacion.
	 */
	private String totalSeparIndemniza;
	private String totalPagadoIndemnizacion;
	private String numAniosServicio;
	private String ultimoSueldoMensualOrd;
	private String ingresoAcumulable;
	private String ingresoNoAcumulable;
	private String subTabQ;
	private String percepcionOtrosPagos;
	private String sindicalizado;
	/**
	 * Because the name starts with two capitals, bean introspection keeps the property name
	 * RFCPatronOrigen as is instead of lowercasing its first letter.
	 */
	private String RFCPatronOrigen;
	/**
	 * totalPercepciones and totalDeducciones are stored as given, not recalculated from the lists
	 * below.
	 */
	private String totalPercepciones;
	private String totalDeducciones;
	/**
	 * saldoAFavor, anioSF and remanenteSALFAV are stored separately, and remanenteSALFAV is not
	 * derived from saldoAFavor here.
	 */
	private String saldoAFavor;
	private String anioSF;
	private String remanenteSALFAV;
	/**
	 * Every list field starts as null, not empty. Iterating a list that was never set throws
	 * NullPointerException, so check for null or set an empty list first.
	 */
	private ArrayList<Percepcion_DeduccionDTO> lstPercepciones;
	private ArrayList<Percepcion_DeduccionDTO> lstPercepSinOtrosPagos;
	private ArrayList<Percepcion_DeduccionDTO> lstPercepConSubsidio;
	private ArrayList<Percepcion_DeduccionDTO> lstPercepOtrosPagos;
	private ArrayList<Percepcion_DeduccionDTO> lstPercepOtrosPagosSinSubsidio;
	private ArrayList<Percepcion_DeduccionDTO> deducciones;
	private ArrayList<IncapacidadDTO> incapacidades;
	private ArrayList<HorasExtraDTO> horasExtras;

	public void setComprobante(int comprobante) {
		this.comprobante = comprobante;
	}

	public void setNominaNum(int nominaNum) {
		this.nominaNum = nominaNum;
	}

	public void setFrecNum(String frecNum) {
		this.frecNum = frecNum;
	}

	public String getVersionNom() {
		return versionNom;
	}

	public void setVersionNom(String versionNom) {
		this.versionNom = versionNom;
	}

	public String getRegistroPatronal() {
		return registroPatronal;
	}

	public void setRegistroPatronal(String registroPatronal) {
		this.registroPatronal = registroPatronal;
	}

	public String getNumEmpleado() {
		return numEmpleado;
	}

	public void setNumEmpleado(String numEmpleado) {
		this.numEmpleado = numEmpleado;
	}

	public String getCurp() {
		return curp;
	}

	public void setCurp(String curp) {
		this.curp = curp;
	}

	public String getTipoRegimen() {
		return tipoRegimen;
	}

	public void setTipoRegimen(String tipoRegimen) {
		this.tipoRegimen = tipoRegimen;
	}

	public String getNumSeguridadSocial() {
		return numSeguridadSocial;
	}

	public void setNumSeguridadSocial(String numSeguridadSocial) {
		this.numSeguridadSocial = numSeguridadSocial;
	}

	public String getFechaPago() {
		return fechaPago;
	}

	public void setFechaPago(String fechaPago) {
		this.fechaPago = fechaPago;
	}

	public String getFechaInicialPago() {
		return fechaInicialPago;
	}

	public void setFechaInicialPago(String fechaInicialPago) {
		this.fechaInicialPago = fechaInicialPago;
	}

	public String getFechaFinalPago() {
		return fechaFinalPago;
	}

	public void setFechaFinalPago(String fechaFinalPago) {
		this.fechaFinalPago = fechaFinalPago;
	}

	public String getNumDiasPagados() {
		return numDiasPagados;
	}

	public void setNumDiasPagados(String numDiasPagados) {
		this.numDiasPagados = numDiasPagados;
	}

	public String getDepartamento() {
		return departamento;
	}

	public void setDepartamento(String departamento) {
		this.departamento = departamento;
	}

	public String getClabe() {
		return clabe;
	}

	public void setClabe(String clabe) {
		this.clabe = clabe;
	}

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getFechaInicioRelLaboral() {
		return fechaInicioRelLaboral;
	}

	public void setFechaInicioRelLaboral(String fechaInicioRelLaboral) {
		this.fechaInicioRelLaboral = fechaInicioRelLaboral;
	}

	public String getAntiguedad() {
		return antiguedad;
	}

	public void setAntiguedad(String antiguedad) {
		this.antiguedad = antiguedad;
	}

	public String getPuesto() {
		return puesto;
	}

	public void setPuesto(String puesto) {
		this.puesto = puesto;
	}

	public String getTipoContrato() {
		return tipoContrato;
	}

	public void setTipoContrato(String tipoContrato) {
		this.tipoContrato = tipoContrato;
	}

	public String getTipoJornada() {
		return tipoJornada;
	}

	public void setTipoJornada(String tipoJornada) {
		this.tipoJornada = tipoJornada;
	}

	public String getPeriodicidadPago() {
		return periodicidadPago;
	}

	public void setPeriodicidadPago(String periodicidadPago) {
		this.periodicidadPago = periodicidadPago;
	}

	public String getSalarioBaseCotApor() {
		return salarioBaseCotApor;
	}

	public void setSalarioBaseCotaPor(String salarioBaseCotApor) {
		this.salarioBaseCotApor = salarioBaseCotApor;
	}

	/**
	 * Returns 0 when setRiesgoPuesto was never called.
	 */
	public int getRiesgoPuesto() {
		return riesgoPuesto;
	}

	public void setRiesgoPuesto(int riesgoPuesto) {
		this.riesgoPuesto = riesgoPuesto;
	}

	public String getSalarioDiarioIntegrado() {
		return salarioDiarioIntegrado;
	}

	public void setSalarioDiarioIntegrado(String salarioDiarioIntegrado) {
		this.salarioDiarioIntegrado = salarioDiarioIntegrado;
	}

	public String getTotalGravadoPercepcion() {
		return totalGravadoPercepcion;
	}

	public void setTotalGravadoPercepcion(String totalGravadoPercepcion) {
		this.totalGravadoPercepcion = totalGravadoPercepcion;
	}

	public String getTotalExentoPercepcion() {
		return totalExentoPercepcion;
	}

	public void setTotalExentoPercepcion(String totalExentoPercepcion) {
		this.totalExentoPercepcion = totalExentoPercepcion;
	}

	public void setTotalGravadoDeduccion(String totalGravadoDeduccion) {
		this.totalGravadoDeduccion = totalGravadoDeduccion;
	}

	public void setTotalExentoDeduccion(String totalExentoDeduccion) {
		this.totalExentoDeduccion = totalExentoDeduccion;
	}

	public String getTotalSueldos() {
		return totalSueldos;
	}

	public void setTotalSueldos(String totalSueldos) {
		this.totalSueldos = totalSueldos;
	}

	public void setInfonavita(String infonavita) {
		this.infonavita = infonavita;
	}

	public void setGravable(String gravable) {
		this.gravable = gravable;
	}

	public void setIspt(String ispt) {
		this.ispt = ispt;
	}

	public void setIsrTab(String isrTab) {
		this.isrTab = isrTab;
	}

	public void setCsTab(String csTab) {
		this.csTab = csTab;
	}

	public void setSubTab(String subTab) {
		this.subTab = subTab;
	}

	public void setSalarioDiario(String salarioDiario) {
		this.salarioDiario = salarioDiario;
	}

	public String getTipoNomina() {
		return tipoNomina;
	}

	public void setTipoNomina(String tipoNomina) {
		this.tipoNomina = tipoNomina;
	}

	public String getClaveEntFed() {
		return claveEntFed;
	}

	public void setClaveEntFed(String claveEntFed) {
		this.claveEntFed = claveEntFed;
	}

	public void setPercepcionSinOtrosPagos(String percepcionSinOtrosPagos) {
		this.percepcionSinOtrosPagos = percepcionSinOtrosPagos;
	}

	public void setPercepcionSubsidio(String percepcionSubsidio) {
		this.percepcionSubsidio = percepcionSubsidio;
	}

	public String getImpuestosRetenidos() {
		return impuestosRetenidos;
	}

	public void setImpuestosRetenidos(String impuestosRetenidos) {
		this.impuestosRetenidos = impuestosRetenidos;
	}

	public String getDeducSinRetenidos() {
		return deducSinRetenidos;
	}

	public void setDeducSinRetenidos(String deducSinRetenidos) {
		this.deducSinRetenidos = deducSinRetenidos;
	}

	public String getTotalSeparIndemniza() {
		return totalSeparIndemniza;
	}

	public void setTotalSeparIndemniza(String totalSeparIndemniza) {
		this.totalSeparIndemniza = totalSeparIndemniza;
	}

	public String getTotalPagadoIndemnizacion() {
		return totalPagadoIndemnizacion;
	}

	public void setTotalPagadoIndemnizacion(String totalPagadoIndemnizacion) {
		this.totalPagadoIndemnizacion = totalPagadoIndemnizacion;
	}

	public String getNumAniosServicio() {
		return numAniosServicio;
	}

	public void setNumAniosServicio(String numAniosServicio) {
		this.numAniosServicio = numAniosServicio;
	}

	public String getUltimoSueldoMensualOrd() {
		return ultimoSueldoMensualOrd;
	}

	public void setUltimoSueldoMensualOrd(String ultimoSueldoMensualOrd) {
		this.ultimoSueldoMensualOrd = ultimoSueldoMensualOrd;
	}

	public String getIngresoAcumulable() {
		return ingresoAcumulable;
	}

	public void setIngresoAcumulable(String ingresoAcumulable) {
		this.ingresoAcumulable = ingresoAcumulable;
	}

	public String getIngresoNoAcumulable() {
		return ingresoNoAcumulable;
	}

	public void setIngresoNoAcumulable(String ingresoNoAcumulable) {
		this.ingresoNoAcumulable = ingresoNoAcumulable;
	}

	public String getSubTabQ() {
		return subTabQ;
	}

	public void setSubTabQ(String subTabQ) {
		this.subTabQ = subTabQ;
	}

	public String getPercepcionOtrosPagos() {
		return percepcionOtrosPagos;
	}

	public void setPercepcionOtrosPagos(String percepcionOtrosPagos) {
		this.percepcionOtrosPagos = percepcionOtrosPagos;
	}

	public String getSindicalizado() {
		return sindicalizado;
	}

	public void setSindicalizado(String sindicalizado) {
		this.sindicalizado = sindicalizado;
	}

	public String getRFCPatronOrigen() {
		return RFCPatronOrigen;
	}

	public void setRFCPatronOrigen(String RFCPatronOrigen) {
		this.RFCPatronOrigen = RFCPatronOrigen;
	}

	/**
	 * Returns the stored text, not a sum over lstPercepciones.
	 */
	public String getTotalPercepciones() {
		return totalPercepciones;
	}

	public void setTotalPercepciones(String totalPercepciones) {
		this.totalPercepciones = totalPercepciones;
	}

	public String getTotalDeducciones() {
		return totalDeducciones;
	}

	public void setTotalDeducciones(String totalDeducciones) {
		this.totalDeducciones = totalDeducciones;
	}

	public String getSaldoAFavor() {
		return saldoAFavor;
	}

	public void setSaldoAFavor(String saldoAFavor) {
		this.saldoAFavor = saldoAFavor;
	}

	public String getAnioSF() {
		return anioSF;
	}

	public void setAnioSF(String anioSF) {
		this.anioSF = anioSF;
	}

	public String getRemanenteSALFAV() {
		return remanenteSALFAV;
	}

	public void setRemanenteSALFAV(String remanenteSALFAV) {
		this.remanenteSALFAV = remanenteSALFAV;
	}

	public ArrayList<Percepcion_DeduccionDTO> getLstPercepciones() {
		return lstPercepciones;
	}

	/**
	 * Stores the caller's list itself, not a copy, and the getter returns that same list. Adding
	 * to or removing from either reference changes what this DTO holds.
	 */
	public void setLstPercepciones(ArrayList<Percepcion_DeduccionDTO> lstPercepciones) {
		this.lstPercepciones = lstPercepciones;
	}

	public ArrayList<Percepcion_DeduccionDTO> getLstPercepSinOtrosPagos() {
		return lstPercepSinOtrosPagos;
	}

	public void setLstPercepSinOtrosPagos(ArrayList<Percepcion_DeduccionDTO> lstPercepSinOtrosPagos) {
		this.lstPercepSinOtrosPagos = lstPercepSinOtrosPagos;
	}

	/**
	 * The percepcion lists are separate references. The same Percepcion_DeduccionDTO object may
	 * sit in several of them, and a change to that object then shows in all of them.
	 */
	public ArrayList<Percepcion_DeduccionDTO> getLstPercepConSubsidio() {
		return lstPercepConSubsidio;
	}

	public void setLstPercepConSubsidio(ArrayList<Percepcion_DeduccionDTO> lstPercepConSubsidio) {
		this.lstPercepConSubsidio = lstPercepConSubsidio;
	}

	public ArrayList<Percepcion_DeduccionDTO> getLstPercepOtrosPagos() {
		return lstPercepOtrosPagos;
	}

	public void setLstPercepOtrosPagos(ArrayList<Percepcion_DeduccionDTO> lstPercepOtrosPagos) {
		this.lstPercepOtrosPagos = lstPercepOtrosPagos;
	}

	public ArrayList<Percepcion_DeduccionDTO> getLstPercepOtrosPagosSinSubsidio() {
		return lstPercepOtrosPagosSinSubsidio;
	}

	public void setLstPercepOtrosPagosSinSubsidio(ArrayList<Percepcion_DeduccionDTO> lstPercepOtrosPagosSinSubsidio) {
		this.lstPercepOtrosPagosSinSubsidio = lstPercepOtrosPagosSinSubsidio;
	}

	public ArrayList<Percepcion_DeduccionDTO> getDeducciones() {
		return deducciones;
	}

	/**
	 * Like the other list setters, this keeps the caller's list by reference, so later changes to
	 * it are seen through getDeducciones.
	 */
	public void setDeducciones(ArrayList<Percepcion_DeduccionDTO> deducciones) {
		this.deducciones = deducciones;
	}

	public ArrayList<IncapacidadDTO> getIncapacidades() {
		return incapacidades;
	}

	/**
	 * Keeps the given list by reference; a null argument makes getIncapacidades return null.
	 */
	public void setIncapacidades(ArrayList<IncapacidadDTO> incapacidades) {
		this.incapacidades = incapacidades;
	}

	public ArrayList<HorasExtraDTO> getHorasExtras() {
		return horasExtras;
	}

	/**
	 * Keeps the given list by reference; a null argument makes getHorasExtras return null.
	 */
	public void setHorasExtras(ArrayList<HorasExtraDTO> horasExtras) {
		this.horasExtras = horasExtras;
	}
}
