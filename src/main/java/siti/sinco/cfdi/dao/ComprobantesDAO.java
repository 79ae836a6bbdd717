/*
 * Loads one CFDI comprobante and everything hanging from it out of the database into a
 * ComprobanteDTO, and writes signing and stamping results back. llenarComprobante reads the header
 * row by column position. It then reads each concept with its transferred, withheld and grouped
 * taxes. Depending on subtipoDoc and tipoDoc, it delegates to MetadatosDAO, NominaDAO, PagoDAO and
 * ComprobanteRelacDAO. actualizaComprobante, actualizarFolioFiscal and creaNombreArchivo write
 * results or fetch a file name, while leerSellosNoTimbrados and obtenComprobantesDeSubtipodoc list
 * comprobantes, the latter by calling llenarComprobante for each row. Most statements are built by
 * concatenating values into SQL text and run through the caller's BDUtil, whose callStatement and
 * resultSet fields are cleared between steps.
 */
package siti.sinco.cfdi.dao;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import siti.conexion.BDResultados;
import siti.conexion.BDUtil;
import siti.constantes.Constantes;
import siti.excepciones.RegistraLOG;
import siti.sinco.cfdi.dto.CfdConceptosDTO;
import siti.sinco.cfdi.dto.CfdImpuestosAgrupadosDTO;
import siti.sinco.cfdi.dto.CfdImpuestosDTO;
import siti.sinco.cfdi.dto.ComplementoNominaDTO;
import siti.sinco.cfdi.dto.ComplementoPagoDTO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ComprobanteRelacDTO;
import siti.sinco.cfdi.dto.DoctoRelacionadoPagoDTO;
import siti.sinco.cfdi.dto.HorasExtraDTO;
import siti.sinco.cfdi.dto.IncapacidadDTO;
import siti.sinco.cfdi.dto.MetadatosAprovechamientoDTO;
import siti.sinco.cfdi.dto.MetadatosAtraqueDTO;
import siti.sinco.cfdi.dto.MetadatosCesDTO;
import siti.sinco.cfdi.dto.MetadatosCobDTO;
import siti.sinco.cfdi.dto.MetadatosManiobrasDTO;
import siti.sinco.cfdi.dto.MetadatosMuellajeDTO;
import siti.sinco.cfdi.dto.MetadatosNCRDTO;
import siti.sinco.cfdi.dto.MetadatosNominaDTO;
import siti.sinco.cfdi.dto.MetadatosPedimentoDTO;
import siti.sinco.cfdi.dto.MetadatosPuertoDTO;
import siti.sinco.cfdi.dto.Percepcion_DeduccionDTO;
import siti.sinco.cfdi.tools.NodoComplemento;

/**
 * Instances carry state between calls: the payroll fields below are reassigned inside
 * llenarComprobante, so one instance reused for several comprobantes keeps the previous
 * comprobante's payroll lists whenever a later payroll read fails part-way.
 */
public class ComprobantesDAO {
	
	/**
	 * Filled only in the 'nom' branch of llenarComprobante by NominaDAO.leerComplementoNomina; the
	 * percepcion, deduccion, incapacidad and horas extra lists are then attached to it.
	 */
	private ComplementoNominaDTO complNomina;
	private ArrayList<IncapacidadDTO> incapacidades;
	private ArrayList<HorasExtraDTO> horasExtras;
	private ArrayList<Percepcion_DeduccionDTO> lstPercepciones;
	/**
	 * Percepciones split by the otrosPagos column: this list holds rows with otrosPagos = 0,
	 * lstPercepOtrosPagos those with otrosPagos = 1.
	 */
	private ArrayList<Percepcion_DeduccionDTO> lstPercepSinOtrosPagos;
	private ArrayList<Percepcion_DeduccionDTO> lstPercepConSubsidio;
	private ArrayList<Percepcion_DeduccionDTO> lstPercepOtrosPagos;
	private ArrayList<Percepcion_DeduccionDTO> lstPercepOtrosPagosSinSubsidio;
	private ArrayList<Percepcion_DeduccionDTO> deducciones;
	private ArrayList<ComprobanteRelacDTO> lstRelaciones;
	private ComprobanteRelacDTO comprRelac;
	private String rutaArchivo;
	
	private ArrayList<ComplementoPagoDTO> complPagos;
	private ArrayList<DoctoRelacionadoPagoDTO> lstDoctosRelacPago;
	
	
	/**
	 * The file path is kept as given; no connection or query is opened at construction.
	 */
	public ComprobantesDAO(String rutaArchivo) {
		super();
		this.rutaArchivo = rutaArchivo;
	}

	/**
	 * Expects comprobante to already carry its id, and overwrites its other fields from the
	 * database. Failures in the header, concept and tax queries are logged and rethrown as
	 * RuntimeException. Failures in the metadata, payroll, payment and related sections are only
	 * logged, so the DTO comes back partly filled. A null or non-numeric value in a column passed
	 * to Integer.parseInt throws NumberFormatException, which is not caught here.
	 */
	public void llenarComprobante(BDUtil bdUtil,  ComprobanteDTO comprobante )
	{
		BDResultados resultados = null;
		String query ="";
		
		// The order of the selected columns is the contract for the indice reads below: inserting
		// or removing a column shifts every later setter. replace(..., ',', '') strips grouping
		// commas, so "1,234.50" becomes "1234.50". exportacion is the constant '01'. meses and
		// anio are the two-digit month and four-digit year of the database's current date.
		// claveSatUsoCFDI and codigoPostalReceptor each appear twice, and each copy is consumed by
		// position.
		query = "SELECT comprobante, empNum, sucClave,        tipoDoc, folioDoc, version,        folio, fecha, formaDePago,        condicionesDePago,  replace(subTotal, ',', '') as subTotal, replace(descuento, ',', '') descuento, "+
		        " 		moneda, tipoCambio, tipoDeComprobante, "+
				" 		metodoDePago, lugarExpedicion, rfcEmisor, "+  
				" 		nombreemisor, claveRegimen, rfcReceptor, "+
				" 		nombreReceptor, claveSatUsoCFDI, sello, "+ 
				" 		noCertificado, replace(total, ',','') as total, totalImpuestosTrasladados, "+				
				" 		totalEnLetra, status, telefono, "+
				" 		pedNum, condicionesDePago2, cteNum, "+
				" 		numCtaPago, leyendaPago, versiontfd, "+
				" 		uuid, fechatimbrado, noCertificadoSAT, "+
				" 		sellosat, tipoDoc_fact, cancelaTexto, "+
				"	    descripMetodoDePago, "+
				" 		descripMetodoDePago33, cuentaBancaria1, cuentaBancaria2, "+
				" 		claveSatUsoCFDI, rfcProvCertif, "+
				" 		totalImpuestosRetenidos,  "+
				" 		regimen,        calleEmisor, noExteriorEmisor, nointeriorEmisor,        coloniaEmisor, localidadEmisor, municipioEmisor,        estadoEmisor, paisEmisor, codigoPostalEmisor, "+
				" 		callereceptor, noExteriorReceptor, noInteriorreceptor, "+
				" 		coloniaReceptor, localidadReceptor, referenciaReceptor, "+
				" 		municipioReceptor, estadoReceptor, paisReceptor, "+
				" 		codigoPostalReceptor, subtipodoc, serie, "+
				" 		codigoPostalReceptor, '01' exportacion, "+
				" 		claveRegimenReceptor, RegimenReceptor,        nvl(emailreceptor,'@') emailreceptor "+ //enviar la cadena de nulo si no tiene correo
				"	,	periodicidad, to_char(sysdate, 'mm') meses,  to_char(sysdate, 'yyyy') anio "+
				" FROM   comprobantes "+
				" WHERE  comprobante = "+comprobante.getComprobante();
		
		try {
			resultados = bdUtil.getResultadosQuery(query);
			}catch(Exception e){
				RegistraLOG.registrarLog(getClass().getName(), "llenarComprobante.comprobante", e.toString(), "ERROR ORA");
				throw new RuntimeException(e);
			} 
		
		// indice walks the row left to right; every read, including skipped or null columns, must
		// advance it by exactly one to stay aligned with the SELECT list.
		int indice=0; 
		// Only row 0 of the result is used; the comprobante id is expected to identify a single
		// row.
		String[] datos = new String[resultados.getCuentaColumnas()];
		datos = resultados.getRenglon(0);
		 
		comprobante.setComprobante(Integer.parseInt(datos[indice++]));
		comprobante.setEmpnum(Integer.parseInt(datos[indice++]));
		comprobante.setSucClave(datos[indice++]);
		comprobante.setTipoDoc(datos[indice++]);
		comprobante.setFolioDoc(datos[indice++]);
		comprobante.setVersion(datos[indice++]);
		// folio may be null; the setter is skipped but indice still advances so the following
		// columns stay aligned.
		if(datos[indice]!=null)
		  comprobante.setFolio(Integer.parseInt(datos[indice]));
		indice++;
		comprobante.setFecha(datos[indice++]);
		comprobante.setFormaDePago(datos[indice++]);
		comprobante.setCondicionesDePago(datos[indice++]);
		comprobante.setSubtotal(datos[indice++]);
		// Same null guard for descuento: the DTO keeps its prior value when the column is null.
		if(datos[indice]!=null)
		comprobante.setDescuento(datos[indice]);
		indice++;
		comprobante.setMoneda(datos[indice++]);
		comprobante.setTipoCambio(datos[indice++]);
		comprobante.setTipodecomprobante(datos[indice++]);
		comprobante.setMetododePago(datos[indice++]);
		comprobante.setLugarExpedicion(datos[indice++]); 
		comprobante.setRfcEmisor(datos[indice++]); 
		comprobante.setNombreemisor(datos[indice++]);
		comprobante.setClaveRegimen(datos[indice++]);
		comprobante.setRfcReceptor(datos[indice++]);
		comprobante.setNombreReceptor(datos[indice++]);
		comprobante.setUsoCFDI(datos[indice++]);  
		comprobante.setSello(datos[indice++]);
		comprobante.setNocertificado(datos[indice++]);
		comprobante.setTotal(datos[indice++]);
		
		// totalImpuestosTrasladados is optional, so a null leaves the DTO field untouched.
		if(datos[indice]!=null)
		  comprobante.setTotalImpuestosTrasladados(datos[indice]);
		indice++;
		
		
		comprobante.setTotalEnLetra(datos[indice++]);
		// status must be numeric; a null here throws before the rest of the header is read.
		comprobante.setStatus(Integer.parseInt(datos[indice++]));
		comprobante.setTelefono(datos[indice++]);
		comprobante.setPedNumSITI(datos[indice++]);
		comprobante.setCondicionesDePago2(datos[indice++]);
		// se omite cteNum
		indice++;
		comprobante.setNumCtaPago(datos[indice++]);
		comprobante.setLeyendaPago(datos[indice++]);
		comprobante.setVersionTFD(datos[indice++]);
		comprobante.setUUID(datos[indice++]);
		comprobante.setFechaTimbrado(datos[indice++]); 
		comprobante.setNoCertificadoSAT(datos[indice++]);
		comprobante.setSelloSAT(datos[indice++]);
		comprobante.setTipoDoc_fact(datos[indice++]);
		
		// cancelaTexto is only set when present, so for a comprobante without cancellation text
		// the DTO keeps whatever it held.
		if(datos[indice]!=null)
			comprobante.setCancelaTexto(datos[indice]);
		indice++;
		// Position decides the target: the descripMetodoDePago column goes to
		// setDescripFormaDePago, and the next column, descripMetodoDePago33, goes to
		// setDescripMetodoDePago.
		comprobante.setDescripFormaDePago(datos[indice++]);
		comprobante.setDescripMetodoDePago(datos[indice++]);
		comprobante.setCuentaBancaria1(datos[indice++]);
		comprobante.setCuentaBancaria2(datos[indice++]);
		// Second claveSatUsoCFDI column; it overwrites the UsoCFDI value set earlier from the same
		// column.
		comprobante.setUsoCFDI(datos[indice++]);
		comprobante.setRfcProvCertif(datos[indice++]);
		
		// totalImpuestosRetenidos is optional, handled like the other nullable totals.
		if(datos[indice]!=null)
		  comprobante.setTotalImpuestosRetenidos(datos[indice]);
		indice++;
		comprobante.setRegimen(datos[indice++]);
		
		comprobante.setCalleEmisor(datos[indice++]);
		comprobante.setNoExteriorEmisor(datos[indice++]);
		comprobante.setNoInteriorEmisor(datos[indice++]);
		comprobante.setColoniaemisor(datos[indice++]);
		comprobante.setLocalidadEmisor(datos[indice++]);
		comprobante.setMunicipioEmisor(datos[indice++]);
		comprobante.setEstadoEmisor(datos[indice++]);
		comprobante.setPaisemisor(datos[indice++]);
		comprobante.setCodigoPostalEmisor(datos[indice++]);

		comprobante.setCalleReceptor(datos[indice++]);
		comprobante.setNoExteriorReceptor(datos[indice++]);
		comprobante.setNoInteriorReceptor(datos[indice++]);
		comprobante.setColoniaReceptor(datos[indice++]);
		comprobante.setLocalidadReceptor(datos[indice++]);
		comprobante.setReferenciaReceptor(datos[indice++]);
		comprobante.setMunicipioReceptor(datos[indice++]);
		comprobante.setEstadoReceptor(datos[indice++]);
		comprobante.setPaisReceptor(datos[indice++]);
		comprobante.setCodigoPostalReceptor(datos[indice++]);
		comprobante.setSubtipoDoc(datos[indice++]);
		
		//agregar la serie al xml
		comprobante.setSerie(datos[indice++]);
		
		// Second codigoPostalReceptor column, replacing the value set a few lines above.
		comprobante.setCodigoPostalReceptor(datos[indice++]);
		comprobante.setExportacion(datos[indice++]);
		
		comprobante.setClaveRegimenReceptor(datos[indice++]);
		comprobante.setRegimenReceptor(datos[indice++]);
		
		// emailreceptor arrives as '@' rather than null when the receptor has no address, so this
		// setter never receives null from that column.
		comprobante.setCorreoReceptor(datos[indice++]);
		comprobante.setPeriodicidad(datos[indice++]);
		comprobante.setMeses(datos[indice++]);
		comprobante.setAnios(datos[indice++]);
		// Clears the shared statement reference before the next query runs through the same
		// BDUtil.
		bdUtil.callStatement = null;

		// Concepts come ordered by numConcepto, so they are added to the comprobante in that
		// order. descuento is formatted with two fixed decimals and at least one integer digit, so
		// a stored 0 arrives as 0.00 text rather than 0.
		query =
				"SELECT numConcepto, claveSatProdServ, noIdentificacion, cantidad,        clavesatunidades, unidad, descripcion, "+ 
				"		valorUnitario, importe, to_char(descuento, '999999999990.99'),        base, tipoFactor, impuestoTrasladado,        tasaTrasladado, importeTrasladado "+
				"FROM   sat_cfdConceptos "+ 
				"WHERE comprobante = "+comprobante.getComprobante() +" "+
				"ORDER BY numConcepto"; 
		
		try {
			resultados = bdUtil.getResultadosQuery(query);
			}catch(Exception e){
				RegistraLOG.registrarLog(getClass().getName(), "llenarComprobante.conceptos", e.toString(), "ERROR ORA");
				throw new RuntimeException(e);
			} 
		
		String[] renglonConceptos = new String[resultados.getCuentaColumnas()];
		CfdConceptosDTO concepto = null;
		
		// Each concept triggers four further queries: its own transfers and withholdings, plus
		// grouped transfers and withholdings.
		for(int i = 0; i <  resultados.getCuentaRenglones(); i++){
			
			indice=0; 
			concepto = new CfdConceptosDTO();
			
			renglonConceptos = resultados.getRenglon(i); 
			
			// numConcepto is parsed because it is reused below as the filter value of the
			// per-concept tax queries.
			concepto.setNumConcepto(Integer.parseInt(renglonConceptos[indice++])); 
			concepto.setclaveSatProdServ(renglonConceptos[indice++]);  
			concepto.setNoIdentificacion(renglonConceptos[indice++]); 
			concepto.setCantidad(renglonConceptos[indice++]); 
			concepto.setClaveSatUnidades(renglonConceptos[indice++]);
			concepto.setUnidad(renglonConceptos[indice++]); 
			concepto.setDescripcion(renglonConceptos[indice++]);
			concepto.setValorUnitario(renglonConceptos[indice++]); 
			concepto.setImporte(renglonConceptos[indice++]);
			concepto.setDescuento(renglonConceptos[indice++]);
			concepto.setBase(renglonConceptos[indice++]);
			
			concepto.setTipoFactor(renglonConceptos[indice++]);
			concepto.setImpuestoTrasladado(renglonConceptos[indice++]);
			
			// tasaTrasladado may be null, for example on exempt concepts, and is only set when
			// present.
			if(renglonConceptos[indice]!=null)
			  concepto.setTasaTrasladado(renglonConceptos[indice]);
			indice++;
			
			// Last column of the row, so indice is not advanced afterwards.
			concepto.setImporteTrasladado(renglonConceptos[indice]);
			
			comprobante.agregaConcepto(concepto);   
			
			// The comparison is textual. importeTrasladado "0" gives objetoImp "01", while "16.00"
			// gives "02", and so does "0.00", because it is not the exact string "0". A null
			// importeTrasladado throws NullPointerException here.
			if(concepto.getImporteTrasladado().equals("0"))
				concepto.setObjetoImp("01");
			else
				concepto.setObjetoImp("02");
			
			bdUtil.callStatement = null;
			
			// Tax rows for this concept only, keyed by both comprobante and numConcepto; the
			// tipoImpuesto suffix below separates transfers ('T') from withholdings ('R').
			String subQueryImpuestos =  "SELECT numImpuesto, tipoImpuesto, base, " +
										"       impuesto, tipofactor, tasaCuota, "+
										"		importe "+
										"FROM   sat_cfdImpuestos " +
										"WHERE  comprobante = "+comprobante.getComprobante()+" "+
										"AND    numConcepto = " +concepto.getNumConcepto(); 

			String vWhere_traslados = " AND tipoImpuesto = 'T'";
			String vWhere_retenciones = " AND tipoImpuesto = 'R'";

			String queryTraslados = subQueryImpuestos+vWhere_traslados;
				
			String queryRetenciones = subQueryImpuestos+vWhere_retenciones;
				
			BDResultados resultadosTraslados = null;
			BDResultados resultadosRetenciones = null;

			try {
				resultadosTraslados = bdUtil.getResultadosQuery(queryTraslados);
				resultadosRetenciones = bdUtil.getResultadosQuery(queryRetenciones);
				}catch(Exception e){
					RegistraLOG.registrarLog(getClass().getName(), "llenarComprobante.impuestos", e.toString(), "ERROR ORA");
					throw new RuntimeException(e);
				} 

			// These arrays are placeholders; each loop iteration replaces them with the row
			// returned by getRenglon.
			String[] renglonTraslados = new String[resultadosTraslados.getCuentaColumnas()];
			String[] renglonRetenciones = new String[resultadosRetenciones.getCuentaColumnas()];

			CfdImpuestosDTO impuesto = null;

			int indiceImpuestos = 0; 	

			// Each transfer row becomes a new CfdImpuestosDTO read in the same column order as the
			// SELECT: numImpuesto, tipoImpuesto, base, impuesto, tipofactor, tasaCuota, importe.
			for(int j = 0; j <  resultadosTraslados.getCuentaRenglones(); j++){	 

				impuesto = new CfdImpuestosDTO();
				indiceImpuestos = 0;
				renglonTraslados = resultadosTraslados.getRenglon(j);

				impuesto.setNumImpuesto(Integer.parseInt(renglonTraslados[indiceImpuestos++])); 
				impuesto.setTipoImpuesto(renglonTraslados[indiceImpuestos++]);
				impuesto.setBase(renglonTraslados[indiceImpuestos++]);
				impuesto.setImpuesto(renglonTraslados[indiceImpuestos++]);
				impuesto.setTipoFactor(renglonTraslados[indiceImpuestos++]);
				impuesto.setTasaCuota(renglonTraslados[indiceImpuestos++]);
				impuesto.setImporte(renglonTraslados[indiceImpuestos++]);

				concepto.agregaTraslado(impuesto);
					
			}

			indiceImpuestos = 0;
				
			// Withholdings are read exactly like transfers, but are added through agregaRetencion.
			for(int k = 0; k <  resultadosRetenciones.getCuentaRenglones(); k++){	

				impuesto = new CfdImpuestosDTO();
				indiceImpuestos = 0;
				renglonRetenciones = resultadosRetenciones.getRenglon(k);

				impuesto.setNumImpuesto(Integer.parseInt(renglonRetenciones[indiceImpuestos++])); 
				impuesto.setTipoImpuesto(renglonRetenciones[indiceImpuestos++]);
				impuesto.setBase(renglonRetenciones[indiceImpuestos++]);
				impuesto.setImpuesto(renglonRetenciones[indiceImpuestos++]);
				impuesto.setTipoFactor(renglonRetenciones[indiceImpuestos++]);
				impuesto.setTasaCuota(renglonRetenciones[indiceImpuestos++]);
				impuesto.setImporte(renglonRetenciones[indiceImpuestos++]);
					
				concepto.agregaRetencion(impuesto);

				}
				
				bdUtil.callStatement = null;
				
			// The grouped-tax query filters only by comprobante, not by numConcepto, so it returns
			// the same rows on every pass and each concept receives the full set of grouped taxes
			// for the comprobante.
			String subQueryImpuestosAgrupados =  "SELECT impuesto, tipofactor, tasaCuota, " +
												 "       importe, base "+
												 "FROM   sat_cfdImpuestosAgrupados "+
												 "WHERE  comprobante = "+comprobante.getComprobante()+" ";
			
				String vWhere_trasladosAgrupados = " AND tipoImpuesto = 'T'";
				String vWhere_retencionesAgrupadas = " AND tipoImpuesto = 'R'";
				
				String queryTrasladosAgrupados = subQueryImpuestosAgrupados+vWhere_trasladosAgrupados;
				
				String queryRetencionesAgrupadas = subQueryImpuestosAgrupados+vWhere_retencionesAgrupadas;
				
				BDResultados resultadosTrasladosAgrupados = null;
				BDResultados resultadosRetencionesAgrupadas = null;
				
				try {
					resultadosTrasladosAgrupados = bdUtil.getResultadosQuery(queryTrasladosAgrupados);
					resultadosRetencionesAgrupadas = bdUtil.getResultadosQuery(queryRetencionesAgrupadas);
					}catch(Exception e){
						RegistraLOG.registrarLog(getClass().getName(), "llenarComprobante.impuestosAgrupados", e.toString(), "ERROR ORA");
						throw new RuntimeException(e);
					} 

				String[] renglonTrasladosAgrupados = new String[resultadosTrasladosAgrupados.getCuentaColumnas()];
				String[] renglonRetencionesAgrupadas = new String[resultadosRetencionesAgrupadas.getCuentaColumnas()];

				CfdImpuestosAgrupadosDTO impuestoAgrupado = null;

				int indiceImpuestosAgrupados = 0; 	

				// Column order here is impuesto, tipofactor, tasaCuota, importe, base, matching
				// the grouped SELECT rather than the per-concept one.
				for(int j = 0; j <  resultadosTrasladosAgrupados.getCuentaRenglones(); j++){	

					impuestoAgrupado = new CfdImpuestosAgrupadosDTO();
					indiceImpuestosAgrupados = 0;
					renglonTrasladosAgrupados = resultadosTrasladosAgrupados.getRenglon(j);

					impuestoAgrupado.setImpuesto(renglonTrasladosAgrupados[indiceImpuestosAgrupados++]); 
					impuestoAgrupado.setTipoFactor(renglonTrasladosAgrupados[indiceImpuestosAgrupados++]); 
					impuestoAgrupado.setTasaCuota(renglonTrasladosAgrupados[indiceImpuestosAgrupados++]);
					impuestoAgrupado.setImporte(renglonTrasladosAgrupados[indiceImpuestosAgrupados++]);
					impuestoAgrupado.setBase(renglonTrasladosAgrupados[indiceImpuestosAgrupados++]);

					concepto.agregaTrasladoAgrupado(impuestoAgrupado);

				}

				indiceImpuestosAgrupados = 0;
	
				// Grouped withholdings mirror the grouped transfers and are added through
				// agregaRetencionAgrupada.
				for(int k = 0; k <  resultadosRetencionesAgrupadas.getCuentaRenglones(); k++){	

					impuestoAgrupado = new CfdImpuestosAgrupadosDTO();
					indiceImpuestosAgrupados = 0;
					renglonRetencionesAgrupadas = resultadosRetencionesAgrupadas.getRenglon(k);

					impuestoAgrupado.setImpuesto(renglonRetencionesAgrupadas[indiceImpuestosAgrupados++]); 
					impuestoAgrupado.setTipoFactor(renglonRetencionesAgrupadas[indiceImpuestosAgrupados++]);
					impuestoAgrupado.setTasaCuota(renglonRetencionesAgrupadas[indiceImpuestosAgrupados++]);
					impuestoAgrupado.setImporte(renglonRetencionesAgrupadas[indiceImpuestosAgrupados++]);
					impuestoAgrupado.setBase(renglonRetencionesAgrupadas[indiceImpuestosAgrupados++]);
						
					concepto.agregaRetencionAgrupada(impuestoAgrupado);

				}
				
				
		}
		
		// Metadata is chosen by subtipoDoc. The codes compared below are distinct literals, so at
		// most one branch matches. Each branch logs its own failure and lets the rest of the
		// method continue. A null subtipoDoc throws NullPointerException at the first comparison.
		MetadatosDAO metadatosDao = new MetadatosDAO();
		MetadatosAprovechamientoDTO aprovechamientoDto = null;
		MetadatosAtraqueDTO atraqueDto = null;
		MetadatosCesDTO cesDto = null;
		MetadatosCobDTO cobDto = null;
		MetadatosManiobrasDTO maniobrasDto = null;
		MetadatosMuellajeDTO muellajeDto = null;
		MetadatosPedimentoDTO pedimentoDto = null;
		MetadatosPuertoDTO puertoDto = null;
		MetadatosNCRDTO ncrDto = null;
		MetadatosNominaDTO nominaDto = null;
		
		if(comprobante.getSubtipoDoc().equals("apr"))
		{
			try {			
				aprovechamientoDto = metadatosDao.llenarMetadatosAprovechamiento(bdUtil, comprobante);
				comprobante.agregaMetadatoApr(aprovechamientoDto);
			}catch(Exception e){
				RegistraLOG.registrarLog(getClass().getName(), "llenarComprobante.APROVECHAMIENTO", e.toString(), "ERROR ORA");
			}
		}
		
		if(comprobante.getSubtipoDoc().equals("atr"))
		{
			try {			
				atraqueDto = metadatosDao.llenarMetadatosAtraque(bdUtil, comprobante);
				comprobante.agregaMetadatoAtr(atraqueDto);
			}catch(Exception e){
				RegistraLOG.registrarLog(getClass().getName(), "llenarComprobante.ATRAQUE", e.toString(), "ERROR ORA");
			}
		}
		
		if(comprobante.getSubtipoDoc().equals("ces"))
		{
			try {			
				cesDto = metadatosDao.llenarMetadatosCes(bdUtil, comprobante);
				comprobante.agregaMetadatoCes(cesDto);
			}catch(Exception e){
				RegistraLOG.registrarLog(getClass().getName(), "llenarComprobante.CESIONES", e.toString(), "ERROR ORA");
			}
		}
		
		if(comprobante.getSubtipoDoc().equals("cob"))
		{
			try {			
				cobDto = metadatosDao.llenarMetadatosCob(bdUtil, comprobante);
				comprobante.agregaMetadatoCob(cobDto);
			}catch(Exception e){
				RegistraLOG.registrarLog(getClass().getName(), "llenarComprobante.COBRO", e.toString(), "ERROR ORA");
			}
		}
		
		if(comprobante.getSubtipoDoc().equals("man"))
		{
			try {			
				maniobrasDto = metadatosDao.llenarMetadatosManiobras(bdUtil, comprobante);
				comprobante.agregaMetadatoMan(maniobrasDto);
			}catch(Exception e){
				RegistraLOG.registrarLog(getClass().getName(), "llenarComprobante.MANIOBRA", e.toString(), "ERROR ORA");
			}
		}
		
		if(comprobante.getSubtipoDoc().equals("mue"))
		{
			try {			
				muellajeDto = metadatosDao.llenarMetadatosMuellaje(bdUtil, comprobante);
				comprobante.agregaMetadatoMue(muellajeDto);
			}catch(Exception e){
				RegistraLOG.registrarLog(getClass().getName(), "llenarComprobante.MUELLAJE", e.toString(), "ERROR ORA");
			}
		}
		
		if(comprobante.getSubtipoDoc().equals("ped"))
		{
			try {			
				pedimentoDto = metadatosDao.llenarMetadatosPedimento(bdUtil, comprobante);
				comprobante.agregaMetadatoPed(pedimentoDto);
			}catch(Exception e){
				RegistraLOG.registrarLog(getClass().getName(), "llenarComprobante.PEDIMENTO", e.toString(), "ERROR ORA");
			}
		}
		
		if(comprobante.getSubtipoDoc().equals("pto"))
		{
			try {			
				puertoDto = metadatosDao.llenarMetadatosPuerto(bdUtil, comprobante);
				comprobante.agregaMetadatoPto(puertoDto);
			}catch(Exception e){
				RegistraLOG.registrarLog(getClass().getName(), "llenarComprobante.PUERTO", e.toString(), "ERROR ORA");
			}
		}
		
		if(comprobante.getSubtipoDoc().equals("ncr"))
		{
			try {			
				ncrDto = metadatosDao.llenarMetadatosNCR(bdUtil, comprobante);
				comprobante.agregaMetadatoNcr(ncrDto);
			}catch(Exception e){
				RegistraLOG.registrarLog(getClass().getName(), "llenarComprobante.NOTACREDITO", e.toString(), "ERROR ORA");
			}
		}
		
		// Payroll comprobantes load both metadata and the full payroll complement. A metadata
		// failure is logged and does not prevent the complement from being read.
		if(comprobante.getSubtipoDoc().equals("nom"))
		{
			System.out.println("Timbrara nomina");
			try {		
				nominaDto = metadatosDao.llenarMetadatosNomina(bdUtil, comprobante);
				comprobante.agregaMetadatoNomina(nominaDto);
			}catch(Exception e){
				RegistraLOG.registrarLog(getClass().getName(), "llenarComprobante.MetadatoNomina", e.toString(), "ERROR ORA");
			}
			
			NominaDAO nominaDao = null;
			// Every payroll query shares the comprobante filter. Percepciones are read three
			// times: all of them, those with otrosPagos = 0, and those with otrosPagos = 1.
			String where = " WHERE comprobante = "+comprobante.getComprobante();
			String wherePercep = where+" AND PERCEP_DEDUC = 'P'";
			String whereDeduc = where+" AND PERCEP_DEDUC = 'D'";
			String wherePercepSinOtrosPagos=wherePercep+" AND otrosPagos = 0 ";
			String  wherePercepOtrosPagos= wherePercep+" AND otrosPagos = 1 ";

			try{
				nominaDao = new NominaDAO(comprobante);
				// If this or any later read throws, the remaining reads and assignments are
				// skipped, and the fields keep values from an earlier call.
				complNomina = nominaDao.leerComplementoNomina(bdUtil.getConexion(), where);

				lstPercepciones = nominaDao.leerPercepcionDeduccion(bdUtil.getConexion(), wherePercep, "percepciones");
				lstPercepSinOtrosPagos = nominaDao.leerPercepcionDeduccion(bdUtil.getConexion(), wherePercepSinOtrosPagos, "percepSinOtrosPagos");
				lstPercepOtrosPagos = nominaDao.leerPercepcionDeduccion(bdUtil.getConexion(), wherePercepOtrosPagos, "percepOtrosPagos");

				deducciones = nominaDao.leerPercepcionDeduccion(bdUtil.getConexion(), whereDeduc, "deducciones");
				incapacidades = nominaDao.leerIncapacidad(bdUtil.getConexion(), where);
				horasExtras = nominaDao.leerHorasExtra(bdUtil.getConexion(), where);

				// The lists are attached only after all reads succeed, so complNomina is never
				// left holding a mix of freshly read and missing lists from this block.
				complNomina.setLstPercepciones(lstPercepciones);
				complNomina.setDeducciones(deducciones);
				complNomina.setIncapacidades(incapacidades);
				complNomina.setHorasExtras(horasExtras);
				complNomina.setLstPercepSinOtrosPagos(lstPercepSinOtrosPagos);
				complNomina.setLstPercepConSubsidio(lstPercepConSubsidio);
				complNomina.setLstPercepOtrosPagos(lstPercepOtrosPagos);
				complNomina.setLstPercepOtrosPagosSinSubsidio(lstPercepOtrosPagosSinSubsidio);
			}catch(Exception e){
				RegistraLOG.registrarLog(getClass().getName(), "llenarComprobante.NOMINA", e.toString(), "ERROR ORA");
	    	}
		}
		
		// Payment complements depend on tipoDoc "CB", not on subtipoDoc. PagoDAO receives the
		// comprobante in its constructor, and the return value of leerComplementoPago is not used
		// here.
		if(comprobante.getTipoDoc().equals("CB"))
		{
			PagoDAO pagoDao = null;
			String where = " WHERE comprobante = "+comprobante.getComprobante();
			try{
				pagoDao = new PagoDAO(comprobante);
				pagoDao.leerComplementoPago(bdUtil.getConexion(), where);
	    	}catch(Exception e){
				RegistraLOG.registrarLog(getClass().getName(), "llenarComprobante.PAGO", e.toString(), "ERROR ORA");
	    	}
		}
		
		// Related comprobantes are looked up for every type. The filter starts with AND and
		// qualifies the column with r, and the comprobante is passed so the DAO can attach what it
		// finds.
		ComprobanteRelacDAO comprRelacDao = null;
		String where = " AND r.comprobante = "+comprobante.getComprobante();
		try{
			comprRelacDao = new ComprobanteRelacDAO();
			comprRelacDao.leerComprobanteRelac(bdUtil.getConexion(), where, comprobante);
    	}catch(Exception e){
			RegistraLOG.registrarLog(getClass().getName(), "llenarComprobante.RELACIONADOS", e.toString(), "ERROR ORA");
    	}
		 
		// Leaves the shared BDUtil without stale statement or result set references for the
		// caller's next query.
		bdUtil.callStatement = null; 
		bdUtil.resultSet = null;
	}
	
	/**
	 * tipo_update picks which columns to write. A code that matches none leaves sentencia empty,
	 * and the empty text is still sent to ejecutaSentencia. nodo is read only by the stamp
	 * variants, so it may be null for UPDATE_SELLO and UPDATE_ENVIOCORREO. No commit is issued
	 * here. A SQLException is logged and rethrown to the caller.
	 */
	public void actualizaComprobante(BDUtil bdUtil,  ComprobanteDTO comprobante, int tipo_update, NodoComplemento nodo) throws SQLException
	{
		String sentencia = "";
		
		if (tipo_update == Constantes.UPDATE_SELLO) //0 actualizar sello y no certificado
			sentencia = "UPDATE comprobantes " +
						  "SET    sello = '"+comprobante.getSello()+"', " +
						  "       noCertificado = '"+comprobante.getNocertificado()+"' " +
						  "WHERE  comprobante = "+comprobante.getComprobante();
		else if(tipo_update == Constantes.UPDATE_TIMBRE)   // 1 actualizar UUID
			sentencia = "UPDATE comprobantes " +
					"SET    versiontfd    = '"+nodo.getVersion()+"' , " +
					"       uuid          = '"+nodo.getUUID()+"', " +
					"       fechatimbrado = '"+nodo.getFechaTimbrado()+"' , " +
					"		noCertificadoSAT='"+nodo.getNoCertificadoSAT()+"' , " +
					"  		sellosat      = '"+nodo.getSelloSAT()+"', "+
					"		rfcProvCertif = '"+nodo.getRfcProvCertif()+"' " +
					"WHERE  comprobante = "+comprobante.getComprobante();
		else if(tipo_update == Constantes.UPDATE_SELLO_TIMBRE) // 3 actualizar sellos y UUID
			sentencia = "UPDATE comprobantes " +
					"SET    sello = '"+comprobante.getSello()+"', " +
					"       noCertificado = '"+comprobante.getNocertificado()+"', " +
					"       versiontfd    = '"+nodo.getVersion()+"' , " +
					"       uuid          = '"+nodo.getUUID()+"', " +
					"       fechatimbrado = '"+nodo.getFechaTimbrado()+"' , " +
					"		noCertificadoSAT='"+nodo.getNoCertificadoSAT()+"' , " +
					"  		sellosat      = '"+nodo.getSelloSAT()+"', "+
					"		rfcProvCertif = '"+nodo.getRfcProvCertif()+"' " +
					"WHERE  comprobante = "+comprobante.getComprobante();
		else if(tipo_update == Constantes.UPDATE_ENVIOCORREO) // 2 incrementar correos enviados y fecha de ultimo correo
			sentencia = "UPDATE comprobantes " +
			"SET    correosEnviados = correosEnviados + 1,"+
			"       fechaUltCorreo = sysdate	" +
			" WHERE  comprobante = "+comprobante.getComprobante();
		
		// The full statement text, including seals, is written to standard output before it runs.
		System.out.println("UPDATE:"+sentencia);
		
		try {
			bdUtil.ejecutaSentencia(sentencia);
		} catch (SQLException exc) {
			RegistraLOG.registrarLog(getClass().getName(), "actualizaComprobante", exc.toString(), "ERROR ORA");
			throw exc;
		}
	}
	
	/**
	 * Returns comprobantes that have no SAT seal and no row in sat_logcfd, lightly filled with id,
	 * folio, fecha, tipoDoc and subtipoDoc. pEsNomina equal to Constantes.ES_NOMINA keeps only
	 * 'nom' rows, and any other value keeps everything else. Errors are printed, and the rows
	 * gathered so far are returned, possibly an empty list.
	 */
	public ArrayList<ComprobanteDTO> leerSellosNoTimbrados(BDUtil bdUtil, int pEsNomina)
	{
		BDResultados resultados = null;
		PreparedStatement preparedStmt = null;
		
		ArrayList<ComprobanteDTO> lista_comprobantes = new ArrayList<ComprobanteDTO>();
		
		String vWhereEsNomina="";
		
		if(pEsNomina==Constantes.ES_NOMINA)
			vWhereEsNomina = "AND    c.subtipodoc = 'nom' ";
		else
			vWhereEsNomina = "AND    c.subtipodoc != 'nom' ";
		
	try
	{
		String query = "SELECT c.comprobante, c.folio, c.fecha, c.tipoDoc, c.subtipoDoc "+
                "FROM   comprobantes c "+
                "WHERE  c.sellosat IS NULL "+
                "AND    (SELECT count(*) FROM sat_logcfd l WHERE c.comprobante = l.comprobante) = 0 " +
                vWhereEsNomina +
                "ORDER BY c.comprobante ASC ";

		resultados = bdUtil.getResultadosQuery(query);
		
		String[] renglonComprobantes = new String[resultados.getCuentaColumnas()];
		ComprobanteDTO comprobanteDTO = null;
		int indice=0;
		
		for(int i = 0; i <  resultados.getCuentaRenglones(); i++){
			
			renglonComprobantes = resultados.getRenglon(i);
			// The constructor argument 1 is replaced at once by the id read from the row.
			comprobanteDTO = new ComprobanteDTO(1);

			comprobanteDTO.setComprobante(Integer.parseInt(renglonComprobantes[indice++])); 
			// folio may be null; indice still advances past it.
			if(renglonComprobantes[indice]!=null)
			  comprobanteDTO.setFolio(Integer.parseInt(renglonComprobantes[indice])); 
			indice++;
			comprobanteDTO.setFecha(renglonComprobantes[indice++]); 
			comprobanteDTO.setTipoDoc(renglonComprobantes[indice++]); 
			comprobanteDTO.setSubtipoDoc(renglonComprobantes[indice++]);
			// indice is reset after each row because it is declared outside the loop.
			indice=0;
			
			lista_comprobantes.add(comprobanteDTO);
			
		}

	} catch (Exception e) {
		
		System.out.println("Error en leerSellosNoTimbrados: "+ e.toString());
	}
	finally
	{
		if (preparedStmt != null)
		{
			try { preparedStmt.close();
			preparedStmt = null;
			}catch(SQLException e){}
		}
	}
	
	return lista_comprobantes;
	}
	
	/**
	 * Writes the folio fiscal onto the vtfacturas row of empresa 1, sucursal 'API' and the given
	 * factura, and commits on the caller's connection. Any failure, including a failed commit, is
	 * only printed, and the caller gets no signal.
	 */
	public void actualizarFolioFiscal(BDUtil pbdUtil, int pFactura, String pFolio_fiscal)
	{
		String sentencia = "UPDATE vtfacturas "+
                           "SET    folio_fiscal = '"+pFolio_fiscal+"' " +
                           "WHERE  empresa = 1 " +
                           "AND	sucursal = 'API' " +
                           "AND    factura = "+pFactura; 
		
		try{
		pbdUtil.ejecutaSentencia(sentencia);
		pbdUtil.connection.commit();
		}
		catch(Exception e)
		{
			System.out.println("No se pudo actualizar la factura : "+pFactura+"\n\tEl folio fiscal es: "+pFolio_fiscal);
		}
	}
	
	/**
	 * Static, so it opens its own connection instead of using a caller's BDUtil, and calls the
	 * database function creaNombreArchivo for the comprobante id. It returns the function's
	 * VARCHAR result, or "" when the call fails. A failure to connect is printed, and execution
	 * continues to the call.
	 */
	public static String creaNombreArchivo(int pComprobante)
	{
		CallableStatement callStatement = null;
		String error="";
		String sentencia="";
		String nombreArchivo="";
		BDUtil bdUtil = new BDUtil();
		try {
			bdUtil.setConexion();
			System.out.println("Se establecio conexion");
		} catch (Exception e){
			System.out.println("error="+e.toString());
		}
		
	    // In this JDBC escape call, parameter 1 is the function's return value registered as
	    // VARCHAR, and parameter 2 is the comprobante id.
	    sentencia = "{ ? = call creaNombreArchivo( ? ) } ";
		try {
			callStatement = bdUtil.connection.prepareCall( sentencia );
			callStatement.registerOutParameter(1, Types.VARCHAR);
			callStatement.setInt(2, pComprobante);
			callStatement.execute();
			bdUtil.connection.commit();
			nombreArchivo = callStatement.getString(1);

			// The connection is closed only after the value has been read, on the success path.
			bdUtil.cerrarConexion();
		
		} catch (SQLException exc) {
			RegistraLOG.registrarLog("ComprobanteDAO", "creaNombreArchivo", exc.toString(), "ERROR ORA");
			System.out.println("Error en creaNombreArchivo: "+exc.toString());
		}
		
		bdUtil.resultSet = null;
		return nombreArchivo;
	}
	
	/**
	 * Despite the parameter name, the value is matched against the tipodoc column. Each matching
	 * id is loaded fully through llenarComprobante on the same BDUtil. A failure on any row,
	 * including the RuntimeException llenarComprobante rethrows, stops the loop, and only the
	 * comprobantes already added are returned.
	 */
	public ArrayList<ComprobanteDTO> obtenComprobantesDeSubtipodoc(BDUtil pbdutil, String pSubtipodoc)
	{
		BDResultados resultados = null;
		String query="";
		
		ArrayList<ComprobanteDTO> vLista_comprobantes = new ArrayList<ComprobanteDTO>();
		
		query="SELECT comprobante FROM comprobantes WHERE tipodoc = '"+pSubtipodoc+"' "
			  ;
		try{
			System.out.println(query);
			resultados = pbdutil.getResultadosQuery(query);
			
			String[] renglonComprobantes = new String[resultados.getCuentaColumnas()];
			ComprobanteDTO comprobanteDTO = null;
			
			for(int i = 0; i <  resultados.getCuentaRenglones(); i++){
				
				renglonComprobantes = resultados.getRenglon(i);
				// The id read from the row is passed to the constructor so that llenarComprobante
				// can use getComprobante in its WHERE clauses.
				comprobanteDTO = new ComprobanteDTO(Integer.valueOf(renglonComprobantes[0]));
				
				llenarComprobante(pbdutil,comprobanteDTO);
				
				vLista_comprobantes.add(comprobanteDTO);
			}
		}
		catch(Exception e)
		{
			System.out.println("No se pudo obtener los comprobantes de subtipo: "+pSubtipodoc);
		}
		return vLista_comprobantes;
		
	}
	
}
