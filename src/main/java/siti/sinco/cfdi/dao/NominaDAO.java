/*
 * Reads the payroll complement of a CFDI voucher from four tables into DTOs: the complement
 * header, overtime, disabilities, and perceptions and deductions. Each read method appends the
 * caller's where text to a fixed column list, prepares the statement on the given connection, maps
 * each row into a new DTO and closes the statement in a finally block. Only the complement reader
 * writes into the ComprobanteDTO given at construction; the other three just return lists. A
 * SQLException is rethrown as a plain Exception whose message names the class and the method.
 */
package siti.sinco.cfdi.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import siti.sinco.cfdi.dto.ComplementoNominaDTO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.HorasExtraDTO;
import siti.sinco.cfdi.dto.IncapacidadDTO;
import siti.sinco.cfdi.dto.Percepcion_DeduccionDTO;

public class NominaDAO {

	/**
	 * Voucher that leerComplementoNomina adds each complement row to; it is set once in the
	 * constructor.
	 */
	private ComprobanteDTO comprobante;
	
	public NominaDAO(ComprobanteDTO comprobante){
		this.comprobante = comprobante;
	}
	
	/**
	 * The where text goes right after the table name, so it must begin with a clause such as
	 * WHERE, or be empty to read every row. Each row is added to the voucher, and the DTO of the
	 * last row read is returned, or null when there are no rows.
	 */
	public ComplementoNominaDTO leerComplementoNomina(Connection conexion, String where) throws Exception{
		
		// totalsueldos goes through to_number and back to to_char, so padded text such as
		// '0150.50' comes back as '150.5'. nvl turns a null totalSeparIndemniza into '0', and
		// numAniosServicio is read as text.
		String query = "SELECT comprobante, nominanum, frecnum, " +
			"		versionnom, registropatronal, numempleado, " +
			"		curp, tiporegimen, numseguridadsocial, " +
			"		fechapago, fechainicialpago, fechafinalpago, " +
			"		numdiaspagados, departamento, clabe, " +
			"		banco, fechainiciorellaboral, antiguedad, " +
			"		puesto, tipocontrato, tipojornada, " +
			"		periodicidadpago, salariobasecotapor, riesgopuesto, " +
			"		salariodiariointegrado, totalgravadopercepcion, totalexentopercepcion, " +
			"		to_char(to_number(totalsueldos, '999999.00')) totalsueldos,  " +
			"		totalgravadodeduccion, totalexentodeduccion, infonavita, " +
			"		gravablea, ispt, isrtab, " +
			"		cstab, subtab, salariodiario, " +
			"		tipoNomina, claveEntFed, percepSinOtrosPagos, " +
			"		percepSubsidio, impuestosRetenidos, deducSinRetenidos, " +
			"		nvl(totalSeparIndemniza, '0') totalSeparIndemniza, totalPagadoIndemnizacion, to_char(numAniosServicio) numAniosServicio, " +
			"		ultimoSueldoMensualOrd, ingresoAcumulable, ingresoNoAcumulable, " +
			"		subtabQ, percepOtrosPagos, sindicalizado, RFCPatronOrigen, TotalPercepciones, TotalDeducciones, " +
			"\t \tsaldoAFavor, aniosf, remanenteSALFAV " + 
			"FROM   sat_complementonomina " + where;
			
		// Writes the full query, including the caller's where text, to standard output before it
		// runs.
		System.out.println("SELECT de leerComplementoNomina: " + query);
		PreparedStatement prpdStatement = conexion.prepareStatement(query);
		ResultSet rs = null;
		
		ComplementoNominaDTO dto = null;
		
		try {
			rs = prpdStatement.executeQuery();
			// Each row makes a fresh DTO and overwrites the local reference, so only the last one
			// reaches the return. Every row still reaches the voucher through
			// agregaComplementoNom.
			while(rs.next()){
				dto = new ComplementoNominaDTO();
				dto.setComprobante(rs.getInt("comprobante"));
				dto.setNominaNum(rs.getInt("nominanum"));
				dto.setFrecNum(rs.getString("frecnum"));
				dto.setVersionNom(rs.getString("versionnom"));
				dto.setRegistroPatronal(rs.getString("registropatronal"));
				dto.setNumEmpleado(rs.getString("numempleado"));
				dto.setCurp(rs.getString("curp"));
				dto.setTipoRegimen(rs.getString("tiporegimen"));
				dto.setNumSeguridadSocial(rs.getString("numseguridadsocial"));
				dto.setFechaPago(rs.getString("fechapago"));
				dto.setFechaInicialPago(rs.getString("fechainicialpago"));
				dto.setFechaFinalPago(rs.getString("fechafinalpago"));
				dto.setNumDiasPagados(rs.getString("numdiaspagados"));
				dto.setDepartamento(rs.getString("departamento"));
				dto.setClabe(rs.getString("clabe"));
				dto.setBanco(rs.getString("banco"));
				dto.setFechaInicioRelLaboral(rs.getString("fechainiciorellaboral"));
				dto.setAntiguedad(rs.getString("antiguedad"));
				dto.setPuesto(rs.getString("puesto"));
				dto.setTipoContrato(rs.getString("tipocontrato"));
				dto.setTipoJornada(rs.getString("tipojornada"));
				dto.setPeriodicidadPago(rs.getString("periodicidadpago"));
				dto.setSalarioBaseCotaPor(rs.getString("salariobasecotapor"));
				// riesgopuesto is read with getInt, so a SQL NULL becomes 0 under JDBC rules.
				dto.setRiesgoPuesto(rs.getInt("riesgopuesto"));
				dto.setSalarioDiarioIntegrado(rs.getString("salariodiariointegrado"));
				dto.setTotalGravadoPercepcion(rs.getString("totalgravadopercepcion"));
				dto.setTotalExentoPercepcion(rs.getString("totalexentopercepcion"));
				dto.setTotalGravadoDeduccion(rs.getString("totalgravadodeduccion"));
				dto.setTotalExentoDeduccion(rs.getString("totalexentodeduccion"));
				dto.setTotalSueldos(rs.getString("totalsueldos"));
				dto.setInfonavita(rs.getString("infonavita"));
				dto.setGravable(rs.getString("gravablea"));
				dto.setIspt(rs.getString("ispt"));
				dto.setIsrTab(rs.getString("isrtab"));
				dto.setCsTab(rs.getString("cstab"));
				dto.setSubTab(rs.getString("subtab"));
				dto.setSalarioDiario(rs.getString("salariodiario"));
				dto.setTipoNomina(rs.getString("tipoNomina"));
				dto.setClaveEntFed(rs.getString("claveEntFed"));
				dto.setPercepcionSinOtrosPagos(rs.getString("percepSinOtrosPagos"));
				dto.setPercepcionSubsidio(rs.getString("percepSubsidio"));
				dto.setImpuestosRetenidos(rs.getString("impuestosRetenidos"));
				dto.setDeducSinRetenidos(rs.getString("deducSinRetenidos"));
				dto.setTotalSeparIndemniza(rs.getString("totalSeparIndemniza"));
				dto.setTotalPagadoIndemnizacion(rs.getString("totalPagadoIndemnizacion"));
				dto.setNumAniosServicio(rs.getString("numAniosServicio"));
				dto.setUltimoSueldoMensualOrd(rs.getString("ultimoSueldoMensualOrd"));
				dto.setIngresoAcumulable(rs.getString("ingresoAcumulable"));
				dto.setIngresoNoAcumulable(rs.getString("ingresoNoAcumulable"));
				dto.setSubTabQ(rs.getString("subtabq"));
				dto.setPercepcionOtrosPagos(rs.getString("percepOtrosPagos"));
				dto.setSindicalizado(rs.getString("sindicalizado"));
				dto.setRFCPatronOrigen(rs.getString("RFCPatronOrigen"));
				dto.setTotalPercepciones(rs.getString("TotalPercepciones"));
				dto.setTotalDeducciones(rs.getString("TotalDeducciones"));
				dto.setSaldoAFavor(rs.getString("saldoAFavor"));
				dto.setAnioSF((rs.getString("aniosf")));
				dto.setRemanenteSALFAV(rs.getString("remanenteSALFAV"));
				// The voucher gets the complements in the order the result set yields them, and
				// the query gives no ORDER BY.
				comprobante.agregaComplementoNom(dto);
			}
			
			// The result set is closed here only when reading succeeds. The statement is closed in
			// the finally block on both paths.
			rs.close();
			rs = null;
		}
		catch(SQLException sqlEx){
			// The message holds the class name, the method label and the text of the SQLException.
			throw new Exception(this.getClass().getCanonicalName() + ": Error en leerComplementoNomina. " + sqlEx);
		}
		finally{
			if(prpdStatement != null){
				prpdStatement.close();
			}
		}
		
		return dto;
	}
	
	/**
	 * Returns an empty list when no row matches and leaves the voucher untouched.
	 */
	public ArrayList<HorasExtraDTO> leerHorasExtra(Connection conexion, String where) throws Exception{
		
		String query = "SELECT comprobante, partida, dias, " +
			"		tipohoras, horasextra, importepagado " +
			"FROM   sat_horasextra " + where;
		
		PreparedStatement prpdStatement = conexion.prepareStatement(query);
		ResultSet rs = null;
		
		ArrayList<HorasExtraDTO> lista_dto = new ArrayList<HorasExtraDTO>();
		HorasExtraDTO dto;
		
		try {
			rs = prpdStatement.executeQuery();
			while(rs.next()){
				dto = new HorasExtraDTO();
				dto.setComprobante(rs.getInt("comprobante"));
				dto.setPartida(rs.getInt("partida"));
				dto.setDias(rs.getInt("dias"));
				dto.setTipohoras(rs.getString("tipohoras"));
				dto.setHorasextra(rs.getInt("horasextra"));
				// getInt and getDouble turn SQL NULL into 0 and 0.0, so a missing amount and a
				// zero amount look the same.
				dto.setImportepagado(rs.getDouble("importepagado"));
				lista_dto.add(dto);
			}
			
			rs.close();
			rs = null;
		}
		catch(SQLException sqlEx){
			throw new Exception(this.getClass().getCanonicalName() + ": Error en leerHorasExtra. " + sqlEx);
		}
		finally{
			if(prpdStatement != null){
				prpdStatement.close();
			}
		}
		
		return lista_dto;
	}

	public ArrayList<IncapacidadDTO> leerIncapacidad(Connection conexion, String where) throws Exception{
		
		// lpad left-pads tipoincapacidad with zeros to two characters, so '1' becomes '01'. Oracle
		// lpad also cuts a longer value down to two characters, so '123' becomes '12'.
		String query = "SELECT comprobante, partida, diasincapacidad, " +
				"       lpad(tipoincapacidad, 2, '0') tipoincapacidad, descuento " +
					"FROM\tsat_incapacidades " + where;
		
		PreparedStatement prpdStatement = conexion.prepareStatement(query);
		ResultSet rs = null;
		
		ArrayList<IncapacidadDTO> lista_dto = new ArrayList<IncapacidadDTO>();
		IncapacidadDTO dto;
		
		try {
			rs = prpdStatement.executeQuery();
			while(rs.next()){
				dto = new IncapacidadDTO();
				dto.setComprobante(rs.getInt("comprobante"));
				dto.setPartida(rs.getInt("partida"));
				dto.setDiasincapacidad(rs.getInt("diasincapacidad"));
				dto.setTipoincapacidad(rs.getString("tipoincapacidad"));
				dto.setDescuento(rs.getDouble("descuento"));
				lista_dto.add(dto);
			}
			
			rs.close();
			rs = null;
		}
		catch(SQLException sqlEx){
			throw new Exception(this.getClass().getCanonicalName() + ": Error en leerIncapacidad. " + sqlEx);
		}
		finally{
			if(prpdStatement != null){
				prpdStatement.close();
			}
		}
		
		return lista_dto;
	}

	/**
	 * etiqueta is used only as the label in the logged query. The where text must not carry its
	 * own ORDER BY, because one is appended after it.
	 */
	public ArrayList<Percepcion_DeduccionDTO> leerPercepcionDeduccion(Connection conexion, String where, 
			String etiqueta) throws Exception{
		
		// Amounts come back as text with two decimals. ltrim strips the blank that to_char leaves
		// for the sign, and the 0 before the point keeps a leading zero: 1234.5 gives '1234.50'
		// and 0.5 gives '0.50'. importeGravExen counts nulls as zero, so a null gravado with
		// exento 100 gives '100.00'. Rows are ordered by that combined amount, largest first.
		String query = "SELECT pd.comprobante, pd.percep_deduc, pd.tipo, " +
					"       pd.clave, pd.concepto, ltrim(to_char(pd.importegravado, '99999999990.00')) importegravado, " +
					"       ltrim(to_char(pd.importeexento, '999999999990.00')) importeexento,  " +
					"       ltrim(to_char(nvl(pd.importegravado,0) + nvl(pd.importeexento,0), '999999999990.00')) importeGravExen, " +
					"       pd.unidades, pd.otrospagos " +
					"FROM   sat_percepciones_deducciones pd " + where +
					" order by (nvl(pd.importegravado,0)+nvl(pd.importeexento,0)) DESC ";
		System.out.println("SELECT de " + etiqueta + ": " + query);
		PreparedStatement prpdStatement = conexion.prepareStatement(query);
		ResultSet rs = null;
		
		ArrayList<Percepcion_DeduccionDTO> lista_dto = new ArrayList<Percepcion_DeduccionDTO>();
		Percepcion_DeduccionDTO dto;
		
		try {
			rs = prpdStatement.executeQuery();
			while(rs.next()){
				dto = new Percepcion_DeduccionDTO();
				dto.setComprobante(rs.getInt("comprobante"));
				dto.setPercep_deduc(rs.getString("percep_deduc"));
				dto.setTipo(rs.getString("tipo"));
				dto.setClave(rs.getString("clave"));
				dto.setConcepto(rs.getString("concepto"));
				// A null importegravado stays null here, since to_char of NULL is NULL. Only the
				// combined column gets nvl.
				dto.setImporteGravado(rs.getString("importegravado"));
				dto.setImporteExento(rs.getString("importeexento"));
				dto.setImporteGravExen(rs.getString("importeGravExen"));
				// A null unidades reads as 0.
				dto.setUnidades(rs.getInt("unidades"));
				dto.setOtrosPagos(rs.getString("otrospagos"));
				lista_dto.add(dto);
			}
			
			rs.close();
			rs = null;
		}
		catch(SQLException sqlEx){
			throw new Exception(this.getClass().getCanonicalName() + ": Error en leerPercepcionDeduccion. " + sqlEx);
		}
		finally{
			if(prpdStatement != null){
				prpdStatement.close();
			}
		}
		
		// The list keeps the descending-amount order of the query.
		return lista_dto;
	}
	
}
