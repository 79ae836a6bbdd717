/*
 * Loads the payment complements of a comprobante from the database and attaches them to the
 * ComprobanteDTO given at construction. For each SAT_COMPLEMENTOPAGO row matching the caller's
 * filter, leerComplementoPago builds a ComplementoPagoDTO. It adds per-payment totals when the
 * comprobante version is 4.0, registers the payment with the comprobante, then loads its related
 * documents. Each document's ObjetoImpDR code comes from the invoice's transferred-tax total. For
 * version 4.0, payment version 2.0 and code 02, getListaImpuesto adds transferred and withheld
 * taxes prorated from the amount paid.
 */
package siti.sinco.cfdi.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import siti.sinco.cfdi.dto.CfdImpuestosDTO;
import siti.sinco.cfdi.dto.ComplementoPagoDTO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.DoctoRelacionadoPagoDTO;
import siti.sinco.cfdi.dto.Sat_ComplementoPagoTotalesDTO;
import siti.sinco.cfdi.tools.EscribeSalidaProcesos;

public class PagoDAO {

	/**
	 * Receives every payment built by leerComplementoPago; its version also decides whether totals
	 * and document taxes are loaded.
	 */
	private ComprobanteDTO comprobante;
	
	public PagoDAO(ComprobanteDTO comprobante) {
		this.comprobante = comprobante;
	}

	/**
	 * where is pasted as-is after the FROM clause of three queries, so it must start with WHERE
	 * and name the column comprobante without a table prefix. For example "WHERE comprobante = 10"
	 * filters payments and totals, and, rewritten to "WHERE sdr.comprobante = 10", the documents.
	 * Any failure is rethrown as Exception carrying the last recorded step.
	 */
	public void leerComplementoPago(Connection conexion, String where) throws Exception {
		// Holds the last step reached, so the error message says where a failure happened.
		String vPaso = "";
		// Ordering by pagoNum adds payments to the comprobante in payment order.
		String query = "SELECT comprobante, pagoNum, versionNum, " +
                "\t\tfechaPago, formaDePagoP, monedaP, " +
                "\t\ttipoCambioP, monto, numOperacion, " +
                "\t\trfcEmisorCtaOrd, nomBancoOrdExt, ctaOrdenante, " +
                "\t\trfcEmisorCtaBen, ctaBeneficiario, emis_recep, bancoreceptor " +
                "FROM   SAT_COMPLEMENTOPAGO " + where + " ORDER BY pagoNum";
		EscribeSalidaProcesos.Log("SELECT de leerComplementoPago: " + query);
		PreparedStatement ps = conexion.prepareStatement(query);
		ResultSet rs = ps.executeQuery();
		ComplementoPagoDTO pago = null;

		try {
			while(rs.next()) {
				pago = new ComplementoPagoDTO();
				pago.setComprobante(rs.getInt("comprobante"));
				pago.setPagoNum(rs.getInt("pagoNum"));
				pago.setVersionPago(rs.getString("versionNum"));
				pago.setFechaPago(rs.getString("fechaPago"));
				pago.setFormaDePagoP(rs.getString("formaDePagoP"));
				pago.setMonedaP(rs.getString("monedaP"));
				pago.setTipoCambioP(rs.getString("tipoCambioP"));
				pago.setMonto(rs.getString("monto"));
				pago.setNumOperacion(rs.getString("numOperacion"));
				pago.setRfcEmisorCtaOrd(rs.getString("rfcEmisorCtaOrd"));
				pago.setNomBancoOrdExt(rs.getString("nomBancoOrdExt"));
				pago.setCtaOrdenante(rs.getString("ctaOrdenante"));
				pago.setRfcEmisorCtaBen(rs.getString("rfcEmisorCtaBen"));
				pago.setCtaBeneficiario(rs.getString("ctaBeneficiario"));
				pago.setEmisRecep(rs.getString("emis_recep"));
				pago.setBancoReceptor(rs.getString("bancoreceptor"));
				
				// Totals are read only for version 4.0 comprobantes; otherwise the payment's
				// totals are left unset.
				if(comprobante.getVersion().equals("4.0")) {
					Sat_ComplementoPagoTotalesDTO totales = null;
					vPaso = "Obteniendo TOTALES";
					String queryTotales =  
						"SELECT COMPROBANTE\t\t\t\t " +
						", TOTALRETENCIONESIVA\t\t\t" +
						", TOTALRETENCIONESISR" +
						", TOTALRETENCIONESIEPS\t\t " +
						", TOTALTRASLADOSBASEIVA16\t\t" +
						", TOTALTRASLADOSIMPUESTOIVA16" +
						", TOTALTRASLADOSBASEIVA8\t " +
						", TOTALTRASLADOSIMPUESTOIVA8\t" + 
						", TOTALTRASLADOSBASEIVA0" +
						", TOTALTRASLADOSIMPUESTOIVA0" +
						", TOTALTRASLADOSBASEIVAEXENTO\t" +
						", MONTOTOTALPAGOS " +
						"FROM sat_complementoPagoTotales " + where;  
					vPaso = "EJECUTANTO SELECT TOTALES";  
					PreparedStatement vPS = conexion.prepareStatement(queryTotales);
					vPaso = "TERMINO DE HACER EL SELECT";
					ResultSet vRS = vPS.executeQuery();
					vPaso = "GUARDA LOS RESULTADOS";
					// If several totals rows match, each overwrites the previous one and only the
					// last is kept; with no rows the payment gets null totals.
					while(vRS.next()) {
						totales = new Sat_ComplementoPagoTotalesDTO();
						totales.setComprobante(vRS.getString("COMPROBANTE"));			
						totales.setTotalRetencionesIVA(vRS.getString("TOTALRETENCIONESIVA"));		
						totales.setTotalRetencionesISR(vRS.getString("TOTALRETENCIONESISR"));			
						totales.setTotalRetencionesIEPS(vRS.getString("TOTALRETENCIONESIEPS"));		
						totales.setTotalTrasladosBaseIVA16(vRS.getString("TOTALTRASLADOSBASEIVA16"));	
						totales.setTotalTrasladosImpuestoIVA16(vRS.getString("TOTALTRASLADOSIMPUESTOIVA16"));	
						totales.setTotalTrasladosBaseIVA8(vRS.getString("TOTALTRASLADOSBASEIVA8"));	 
						totales.setTotalTrasladosImpuestoIVA8(vRS.getString("TOTALTRASLADOSIMPUESTOIVA8"));	
						totales.setTotalTrasladosBaseIVA0(vRS.getString("TOTALTRASLADOSBASEIVA0"));	
						totales.setTotalTrasladosImpuestoIVA0(vRS.getString("TOTALTRASLADOSIMPUESTOIVA0"));	
						totales.setTotalTrasladosBaseIVAExento(vRS.getString("TOTALTRASLADOSBASEIVAEXENTO"));	
						totales.setMontoTotalPagos(vRS.getString("MONTOTOTALPAGOS"));
					}
					
					vPS.close();
					vRS.close();
					vPS = null;
					vRS = null;
					vPaso = "TERMINO DE RECORRER RESULTADOS";
					pago.setTotales(totales);
				}
				// The payment is registered before its documents are read; the document list is
				// set on the same object afterwards.
				comprobante.agregaComplementoPago(pago);
				vPaso = "Termino de agregar e complemento de pago";

				// The documents join comprobantes on UUID so the invoice's transferred-tax total
				// can be read. Commas are stripped and a missing total counts as 0 before
				// conversion to a number aliased iva. Documents whose UUID has no comprobantes row
				// are not returned.
				String queryDocto ="SELECT sdr.comprobante, sdr.pagoNum, sdr.doctoNum, " +
				"\t\tsdr.idDocumento, sdr.folio, sdr.monedaDR, " +
				"\t\tsdr.tipoCambioDR, sdr.metodoDePagoDR, sdr.numParcialidad, " +
				"\t\tsdr.impSaldoAnt, sdr.impPagado, sdr.impSaldoInsoluto,       " +
				" sdr.emis_recep, sdr.empnum, sdr.succlave,       " +
				" sdr.pagonumprov, sdr.detpagnum, sdr.serie, " +
				"to_number(replace(nvl(C.totalImpuestosTrasladados, '0'), ',', '')) as iva " +
				"FROM   SAT_doctosRelacionadosPagos sdr, comprobantes c " + where.replace("comprobante", "sdr.comprobante") +  " AND sdr.pagoNum = " + pago.getPagoNum() + " AND sdr.idDocumento = c.UUID";
				vPaso = "Peparandose para el query de DOCTO";
				PreparedStatement ps2 = conexion.prepareStatement(queryDocto);
				vPaso = "Ejecutará el query";
				ResultSet rs2 = ps2.executeQuery();
				vPaso = "Guarda resultado de query DOCTO";
				ArrayList<DoctoRelacionadoPagoDTO> listaDocto = new ArrayList<DoctoRelacionadoPagoDTO>();
				
				while(rs2.next()) {
					DoctoRelacionadoPagoDTO docto = new DoctoRelacionadoPagoDTO();
					docto.setComprobante(rs2.getInt("comprobante"));
					docto.setPagoNum(rs2.getInt("pagoNum"));
					docto.setDoctoNum(rs2.getInt("doctoNum"));
					docto.setIdDocumento(rs2.getString("idDocumento"));
					docto.setFolio(rs2.getString("folio"));
					docto.setMonedaDR(rs2.getString("monedaDR"));
					docto.setTipoCambioDR(rs2.getString("tipoCambioDR"));
					docto.setMetodoDePagoDR(rs2.getString("metodoDePagoDR"));
					docto.setNumParcialidad(rs2.getString("numParcialidad"));
					docto.setImpSaldoAnt(rs2.getString("impSaldoAnt"));
					docto.setImpPagado(rs2.getString("impPagado"));
					docto.setImpSaldoInsoluto(rs2.getString("impSaldoInsoluto"));
					docto.setEmisRecep(rs2.getString("emis_recep"));
					docto.setEmpNum(rs2.getInt("empnum"));
					docto.setSucClave(rs2.getString("succlave"));
					docto.setPagoNumProv(rs2.getInt("pagonumprov"));
					docto.setDetPagNum(rs2.getInt("detpagnum"));
					docto.setSerie(rs2.getString("serie"));
					vPaso = "ASIGNÓ SERIE ";
					// The tax total decides the ObjetoImpDR code: a positive value such as 16
					// gives 02, while 0 or a negative value gives 01.
					docto.setIva(rs2.getInt("IVA"));
					vPaso = "ASIGNÓ IVA";
					if(docto.getIva() > 0) {
						docto.setObjetoImpDR("02");
					}
					else {						
						docto.setObjetoImpDR("01");
					}
					
					//ESE IF SOLO ES PARA 4.0 PAGO 2.0
					vPaso = "Verificando si es la 4.0 |"+comprobante.getVersion()+" - "+docto.getObjetoImpDR()+" - "+pago.getVersionPago();
					// Tax lists are loaded only when all three conditions hold; other documents
					// keep whatever lists the DTO starts with.
					if(comprobante.getVersion().equals("4.0") && 
					   docto.getObjetoImpDR().equals("02") && 
					   pago.getVersionPago().equals("2.0")) {
						vPaso = "impuestosTrasladados1";
						// Both calls prorate from the same impPagado, T for transferred and R for
						// withheld taxes.
						docto.setListaImpuestosTrasladados(getListaImpuesto(conexion,
							docto.getIdDocumento(),
							"T", docto));
						vPaso = "impuestosRetenidos1";
						docto.setListaImpuestosRetenidos(getListaImpuesto(conexion,
							docto.getIdDocumento(),
							"R", docto));
						vPaso = "FINALIZO 4.0";
					}
					listaDocto.add(docto);
				}
			//Agrega la lista de DOCTOS	
				pago.setLstDoctoRelacPago(listaDocto);
				if (ps2 != null){			
					ps2.close();
					ps2 = null;
				}
				if (rs2 != null){					
					rs2.close();
					rs2 = null;
				}
			}//Termina While
		} catch (SQLException sqlEx) {
			// SQL errors are printed, logged and rethrown with the step; other errors are printed
			// and rethrown without logging.
			System.out.println("Error en DOCTOS: " + vPaso + ". " + sqlEx.toString());
			EscribeSalidaProcesos.Log(this.getClass().getCanonicalName() + ": PASO:" + vPaso + ": Error en leerComplementoPago. " + sqlEx);
			throw new Exception(this.getClass().getCanonicalName() + ": PASO:" + vPaso + ": Error en leerComplementoPago. " + sqlEx);
		} catch(Exception ex) {
			System.out.println("ERROR EN EL PASO: " + vPaso + ". ");
			throw new Exception(this.getClass().getCanonicalName() + ": PASO:" + vPaso + ": Error en leerComplementoPago. " + ex);
		} finally {
			// The outer statement and result set are closed whether or not the loop succeeded.
			if (ps != null){
				ps.close();
				ps = null;
			}
			if (rs != null){
				rs.close();
				rs = null;
			}
		}
	}
	
	/**
	 * Reads the grouped taxes of type pTipoImpuesto for the invoice whose uuid is pUUID. It
	 * recomputes each row's base and importe from the document's impPagado, treating that amount
	 * as tax-inclusive. Returns an empty list when no row matches; a SQLException is logged and
	 * rethrown as Exception.
	 */
	public static ArrayList<CfdImpuestosDTO> getListaImpuesto(Connection pConexion, String pUUID, String pTipoImpuesto,DoctoRelacionadoPagoDTO pDoctoRelacionado) throws Exception {
		ArrayList<CfdImpuestosDTO> listaImpuesto = null;
		 // REPLACE removes thousands separators so values such as 1,000.00 parse as numbers; the
		 // subquery expects one comprobante per uuid.
		 String query = "SELECT comprobante, " +
       "REPLACE(tipoImpuesto, ',', '') tipoImpuesto, " +
       "REPLACE(base, ',','')       base, " +
       "REPLACE(impuesto, ',','')   impuesto, " +
       "REPLACE(tipoFactor, ',','') tipoFactor, " +
       "REPLACE(tasaCuota, ',','')  tasaCuota, " +
       "REPLACE(importe, ',','')    importe " +
       "FROM sat_cfdimpuestosAgrupados " +
       "WHERE comprobante = (SELECT comprobante FROM comprobantes WHERE uuid = ?) " +
       "AND tipoImpuesto = ? ";
		System.out.println("SELECT DE SAT_CFDIMPUESTOS: " + query);		   
		PreparedStatement ps = null;
		ResultSet rs = null;
		 try {
	            ps = pConexion.prepareStatement(query);
	            ps.setString(1, pUUID);
	            ps.setString(2, pTipoImpuesto);
	            rs = ps.executeQuery();
	            CfdImpuestosDTO impuesto = null;
	            listaImpuesto = new ArrayList<CfdImpuestosDTO>();
	            int i = 0;
	            Double vTasaOCuota = 0.0;
	            while (rs.next()) {
	                impuesto = new CfdImpuestosDTO();

	                // The formula below treats tasaCuota as a fraction, so a 16 percent rate must
	                // arrive as 0.16.
	                vTasaOCuota = Double.parseDouble(rs.getString("tasaCuota"));
	                // Importe y base se calculan a partir del importe pagado del documento
	                String vImporte = String.format("%.2f",
	                               (Double.valueOf(pDoctoRelacionado.getImpPagado()) / (1 + vTasaOCuota)) * vTasaOCuota);
	                String vBase    = String.format("%.2f",
	                                  Double.valueOf(pDoctoRelacionado.getImpPagado()) - Double.valueOf(vImporte));
	                impuesto.setComprobante(rs.getInt("comprobante"));
	                impuesto.setTipoImpuesto(rs.getString("tipoImpuesto"));
	                // The row's own base and importe columns are not copied; the recomputed values
	                // are stored instead.
	                impuesto.setBase(vBase);
	                impuesto.setImpuesto(rs.getString("impuesto"));
	                impuesto.setTipoFactor(rs.getString("tipoFactor"));
	                impuesto.setTasaCuota(rs.getString("tasaCuota"));
	                impuesto.setImporte(vImporte);
	                listaImpuesto.add(impuesto);
	                i++;
	            }

	            ps.close();
	            rs.close();
	            ps = null;
	            rs = null;
	        } catch (SQLException sqlEx) {
	            EscribeSalidaProcesos.Log("PAGODAO: Error en leerImpuestos. " + sqlEx);
	            throw new Exception("PAGODAO: Error en leerImpuestos. " + sqlEx);
	        }
	        return listaImpuesto;
	}
	
}
