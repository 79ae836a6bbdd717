/*
 * Builds ComprobanteDTO objects in memory, with no database, and compares getCadenaOriginal with
 * the exact pipe-separated string expected for an invoice, a payroll receipt and a payment
 * complement. factura is the shared base: the other tests modify it and overwrite the fields that
 * differ, so any change to factura shifts all three expected strings. The strings also show how
 * the DTO normalizes values: '$' and thousands separators are dropped, whitespace in descriptions
 * is collapsed and trimmed, and null optional fields are left out.
 */
package siti.sinco.cfdi.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

public class ComprobanteDTOTest {

	/**
	 * Each concept gets its own IVA transfer with base equal to its importe, plus the same grouped
	 * IVA of 240 on 1500.
	 */
	private static CfdConceptosDTO concepto(String noIdentificacion, String cantidad, String descripcion, String valorUnitario, String importe, String iva) {
		CfdConceptosDTO concepto = new CfdConceptosDTO();
		concepto.setclaveSatProdServ("78101800");
		concepto.setNoIdentificacion(noIdentificacion);
		concepto.setCantidad(cantidad);
		concepto.setClaveSatUnidades("E48");
		concepto.setDescripcion(descripcion);
		concepto.setValorUnitario(valorUnitario);
		concepto.setImporte(importe);
		CfdImpuestosDTO traslado = new CfdImpuestosDTO();
		traslado.setBase(importe);
		traslado.setImpuesto("002");
		traslado.setTipoFactor("Tasa");
		traslado.setTasaCuota("0.160000");
		traslado.setImporte(iva);
		concepto.agregaTraslado(traslado);
		// ComprobantesDAO agrega a cada concepto los impuestos agrupados del comprobante
		CfdImpuestosAgrupadosDTO agrupado = new CfdImpuestosAgrupadosDTO();
		agrupado.setBase("1500.00");
		agrupado.setImpuesto("002");
		agrupado.setTipoFactor("Tasa");
		agrupado.setTasaCuota("0.160000");
		agrupado.setImporte("240.00");
		concepto.agregaTrasladoAgrupado(agrupado);
		return concepto;
	}

	/** Factura 4.0 con dos conceptos gravados con IVA 16% */
	public static ComprobanteDTO factura() {
		ComprobanteDTO c = new ComprobanteDTO(7);
		c.setTipoDoc("FC");
		c.setVersion("4.0");
		c.setSerie("A");
		c.setFolioDoc("123");
		c.setFecha("2024-01-15T10:30:00");
		c.setFormaDePago("03");
		c.setNocertificado("30001000000400002434");
		// The '$' and the comma must vanish: the string expects 1500.00.
		c.setSubtotal("$1,500.00");
		c.setMoneda("MXN");
		c.setTotal("1,740.00");
		c.setTipodecomprobante("I");
		c.setExportacion("01");
		c.setMetododePago("PUE");
		c.setLugarExpedicion("82000");
		c.setRfcEmisor("EKU9003173C9");
		c.setNombreemisor("ESCUELA KEMPER URGATE");
		c.setClaveRegimen("601");
		c.setRfcReceptor("URE180429TM6");
		c.setNombreReceptor("UNIVERSIDAD ROBOTICA ESPAÑOLA");
		c.setCodigoPostalReceptor("65000");
		c.setClaveRegimenReceptor("601");
		c.setUsoCFDI("G03");
		c.setTotalImpuestosTrasladados("240.00");
		// The padded, tab-split description must come out as "Servicio de muellaje".
		c.agregaConcepto(concepto("MUE-01", "1", " Servicio de\t  muellaje ", "1,000.00", "1000.00", "160.00"));
		// A null noIdentificacion is omitted, so the second concept jumps from 78101800 straight
		// to the quantity 2.
		c.agregaConcepto(concepto(null, "2", "Servicio de atraque", "250.00", "500.00", "80.00"));
		return c;
	}

	@Test
	void cadenaOriginalDeUnaFacturaConDosConceptos() {
		// Each concept ends with ObjetoImp 02 followed by its transfer. The grouped IVA appears
		// only once, though both concepts carry it, followed by the 240.00 total.
		assertEquals("||4.0|A|123|2024-01-15T10:30:00|03|30001000000400002434|1500.00|MXN|1740.00|I|01|PUE|82000"
				+ "|EKU9003173C9|ESCUELA KEMPER URGATE|601|URE180429TM6|UNIVERSIDAD ROBOTICA ESPAÑOLA|65000|601|G03"
				+ "|78101800|MUE-01|1|E48|Servicio de muellaje|1000.00|1000.00|02|1000.00|002|Tasa|0.160000|160.00"
				+ "|78101800|2|E48|Servicio de atraque|250.00|500.00|02|500.00|002|Tasa|0.160000|80.00"
				+ "|1500.00|002|Tasa|0.160000|240.00|240.00||",
				factura().getCadenaOriginal());
	}

	/** Concepto sin impuestos (ObjetoImp 01) de un recibo de nomina o un complemento de pago */
	private static CfdConceptosDTO conceptoSinImpuestos(String claveSat, String descripcion, String importe, String descuento) {
		CfdConceptosDTO concepto = new CfdConceptosDTO();
		concepto.setclaveSatProdServ(claveSat);
		concepto.setCantidad("1");
		concepto.setClaveSatUnidades("ACT");
		concepto.setDescripcion(descripcion);
		concepto.setValorUnitario(importe);
		concepto.setImporte(importe);
		concepto.setDescuento(descuento);
		return concepto;
	}

	/**
	 * importeGravExen repeats the gravado amount, and exento may be null for deductions.
	 */
	private static Percepcion_DeduccionDTO percepcionODeduccion(String tipo, String clave, String concepto, String gravado, String exento) {
		Percepcion_DeduccionDTO renglon = new Percepcion_DeduccionDTO();
		renglon.setTipo(tipo);
		renglon.setClave(clave);
		renglon.setConcepto(concepto);
		renglon.setImporteGravado(gravado);
		renglon.setImporteExento(exento);
		renglon.setImporteGravExen(gravado);
		return renglon;
	}

	@Test
	void cadenaOriginalDeUnReciboDeNomina() {
		ComprobanteDTO c = factura();
		c.setTipoDoc("NM");
		c.setSerie("N");
		c.setFolioDoc("N001");
		c.setFormaDePago("99");
		c.setSubtotal("5,000.00");
		c.setDescuento("500.00");
		c.setTotal("4,500.00");
		c.setTipodecomprobante("N");
		c.setUsoCFDI("CN01");
		// The invoice concepts are removed so only the receipt concept remains.
		c.conceptos.clear();
		c.agregaConcepto(conceptoSinImpuestos("84111505", "Pago de nómina", "5000.00", "500.00"));
		ComplementoNominaDTO nomina = new ComplementoNominaDTO();
		nomina.setVersionNom("1.2");
		nomina.setTipoNomina("O");
		nomina.setFechaPago("2024-01-15");
		nomina.setFechaInicialPago("2024-01-01");
		nomina.setFechaFinalPago("2024-01-15");
		nomina.setNumDiasPagados("15");
		nomina.setTotalPercepciones("5000.00");
		nomina.setPercepcionOtrosPagos("0.00");
		nomina.setRegistroPatronal("B5510768108");
		nomina.setCurp("XEXX010101HNEXXXA4");
		nomina.setNumSeguridadSocial("04078873454");
		nomina.setFechaInicioRelLaboral("2020-01-01");
		nomina.setAntiguedad("P210W");
		nomina.setTipoContrato("01");
		nomina.setSindicalizado("No");
		nomina.setTipoJornada("01");
		nomina.setTipoRegimen("02");
		nomina.setNumEmpleado("105");
		nomina.setDepartamento("OPERACIONES");
		nomina.setRiesgoPuesto(1);
		nomina.setPeriodicidadPago("04");
		nomina.setSalarioBaseCotaPor("350.00");
		nomina.setSalarioDiarioIntegrado("360.00");
		nomina.setClaveEntFed("SIN");
		nomina.setTotalSueldos("5000.00");
		nomina.setTotalSeparIndemniza("0");
		nomina.setTotalGravadoPercepcion("5000.00");
		nomina.setTotalExentoPercepcion("0.00");
		nomina.setLstPercepSinOtrosPagos(new ArrayList<Percepcion_DeduccionDTO>(Arrays.asList(percepcionODeduccion("001", "001", "SUELDO", "5000.00", "0.00"))));
		// The cadena's TotalDeducciones is 500.00 = 100.00 + 400.00, although no such total is set
		// directly.
		nomina.setDeducSinRetenidos("100.00");
		nomina.setImpuestosRetenidos("400.00");
		nomina.setDeducciones(new ArrayList<Percepcion_DeduccionDTO>(Arrays.asList(percepcionODeduccion("002", "101", "ISR", "400.00", null),
				percepcionODeduccion("001", "102", "IMSS", "100.00", null))));
		nomina.setLstPercepOtrosPagos(new ArrayList<Percepcion_DeduccionDTO>(Arrays.asList(percepcionODeduccion("002", "201",
				"SUBSIDIO PARA EL EMPLEO", "0.00", null))));
		nomina.setSubTabQ("0.00");
		nomina.setIncapacidades(new ArrayList<IncapacidadDTO>());
		c.agregaComplementoNom(nomina);

		// After the discount the concept shows ObjetoImp 01 and no taxes, then the complement
		// values follow in the order they appear in the string.
		assertEquals("||4.0|N|N001|2024-01-15T10:30:00|99|30001000000400002434|5000.00|500.00|MXN|4500.00|N|01|PUE|82000"
				+ "|EKU9003173C9|ESCUELA KEMPER URGATE|601|URE180429TM6|UNIVERSIDAD ROBOTICA ESPAÑOLA|65000|601|CN01"
				+ "|84111505|1|ACT|Pago de nómina|5000.00|5000.00|500.00|01"
				+ "|1.2|O|2024-01-15|2024-01-01|2024-01-15|15|5000.00|500.00|0.00|B5510768108"
				+ "|XEXX010101HNEXXXA4|04078873454|2020-01-01|P210W|01|No|01|02|105|OPERACIONES|1|04|350.00|360.00|SIN"
				+ "|5000.00|5000.00|0.00|001|001|SUELDO|5000.00|0.00"
				+ "|100.00|400.00|002|101|ISR|400.00|001|102|IMSS|100.00"
				+ "|002|201|SUBSIDIO PARA EL EMPLEO|0|0.00||",
				c.getCadenaOriginal());
	}

	@Test
	void cadenaOriginalDeUnComplementoDePago() {
		ComprobanteDTO c = factura();
		c.setTipoDoc("CB");
		c.setSerie("C");
		c.setFolioDoc("C001");
		// With both fields null, no FormaPago follows the date and no MetodoPago appears between
		// 01 and 82000 in the expected string.
		c.setFormaDePago(null);
		c.setSubtotal("0");
		c.setMoneda("XXX");
		c.setTotal("0");
		c.setTipodecomprobante("P");
		c.setMetododePago(null);
		c.setUsoCFDI("CP01");
		c.conceptos.clear();
		c.agregaConcepto(conceptoSinImpuestos("84111506", "Pago", "0", null));
		CfdImpuestosDTO traslado = new CfdImpuestosDTO();
		traslado.setBase("1500.00");
		traslado.setImpuesto("002");
		traslado.setTipoFactor("Tasa");
		traslado.setTasaCuota("0.160000");
		traslado.setImporte("240.00");
		DoctoRelacionadoPagoDTO docto = new DoctoRelacionadoPagoDTO();
		docto.setIdDocumento("A1B2C3D4-0000-4000-8000-000000000123");
		docto.setSerie("A");
		docto.setFolio("123");
		docto.setMonedaDR("MXN");
		docto.setTipoCambioDR("1");
		docto.setMetodoDePagoDR("PPD");
		docto.setNumParcialidad("1");
		// The comma-formatted amounts come out as 1740.00.
		docto.setImpSaldoAnt("1,740.00");
		docto.setImpPagado("1,740.00");
		docto.setImpSaldoInsoluto("0.00");
		docto.setObjetoImpDR("02");
		docto.setListaImpuestosTrasladados(new ArrayList<CfdImpuestosDTO>(Arrays.asList(traslado)));
		// Only MontoTotalPagos is set, and the string shows it right after the version 2.0.
		Sat_ComplementoPagoTotalesDTO totales = new Sat_ComplementoPagoTotalesDTO();
		totales.setMontoTotalPagos("1740.00");
		ComplementoPagoDTO pago = new ComplementoPagoDTO();
		pago.setVersionPago("2.0");
		pago.setFechaPago("2024-01-15T09:00:00");
		pago.setFormaDePagoP("03");
		pago.setMonedaP("MXN");
		pago.setTipoCambioP("1");
		pago.setMonto("1,740.00");
		pago.setNumOperacion("OP-1");
		pago.setTotales(totales);
		pago.setLstDoctoRelacPago(new ArrayList<DoctoRelacionadoPagoDTO>(Arrays.asList(docto)));
		c.agregaComplementoPago(pago);

		assertEquals("||4.0|C|C001|2024-01-15T10:30:00|30001000000400002434|0|XXX|0|P|01|82000"
				+ "|EKU9003173C9|ESCUELA KEMPER URGATE|601|URE180429TM6|UNIVERSIDAD ROBOTICA ESPAÑOLA|65000|601|CP01"
				+ "|84111506|1|ACT|Pago|0|0|01"
				+ "|2.0|1740.00|2024-01-15T09:00:00|03|MXN|1|1740.00|OP-1"
				+ "|A1B2C3D4-0000-4000-8000-000000000123|A|123|MXN|1|1|1740.00|1740.00|0.00|02|1500.00|002|Tasa|0.160000|240.00"
				+ "|1500.00|002|Tasa|0.160000|240.00||",
				c.getCadenaOriginal());

		// Con retenciones de IVA e ISR y un IEPS trasladado: cada impuesto del documento (primero las retenciones) y su suma en el pago
		docto.setListaImpuestosRetenidos(new ArrayList<CfdImpuestosDTO>());
		// Each row holds the type (R for retention, T for transfer), the tax, the rate and the
		// amount, all on base 1500.
		for (String[] i : new String[][] {{"R", "002", "0.106667", "160.00"}, {"R", "001", "0.100000", "150.00"}, {"T", "003", "0.080000", "120.00"}}) {
			CfdImpuestosDTO impuesto = new CfdImpuestosDTO();
			impuesto.setBase("1500.00");
			impuesto.setImpuesto(i[1]);
			impuesto.setTipoFactor("Tasa");
			impuesto.setTasaCuota(i[2]);
			impuesto.setImporte(i[3]);
			(i[0].equals("R") ? docto.getListaImpuestosRetenidos() : docto.getListaImpuestosTrasladados()).add(impuesto);
		}
		// One related document means the per-tax sums equal its own amounts. The order is
		// retentions 002 and 001 before transfers 002 and 003, then RetencionesP 002 = 160.00 and
		// 001 = 150.00, then TrasladosP.
		assertTrue(c.getCadenaOriginal().endsWith("|0.00|02|1500.00|002|Tasa|0.106667|160.00|1500.00|001|Tasa|0.100000|150.00"
				+ "|1500.00|002|Tasa|0.160000|240.00|1500.00|003|Tasa|0.080000|120.00|002|160.00|001|150.00"
				+ "|1500.00|002|Tasa|0.160000|240.00|1500.00|003|Tasa|0.080000|120.00||"), c.getCadenaOriginal());
	}
}
