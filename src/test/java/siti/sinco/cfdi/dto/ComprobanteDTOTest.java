package siti.sinco.cfdi.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class ComprobanteDTOTest {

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
		c.agregaConcepto(concepto("MUE-01", "1", " Servicio de\t  muellaje ", "1,000.00", "1000.00", "160.00"));
		c.agregaConcepto(concepto(null, "2", "Servicio de atraque", "250.00", "500.00", "80.00"));
		return c;
	}

	@Test
	void cadenaOriginalDeUnaFacturaConDosConceptos() {
		assertEquals("||4.0|A|123|2024-01-15T10:30:00|03|30001000000400002434|1500.00|MXN|1740.00|I|01|PUE|82000"
				+ "|EKU9003173C9|ESCUELA KEMPER URGATE|601|URE180429TM6|UNIVERSIDAD ROBOTICA ESPAÑOLA|65000|601|G03"
				+ "|78101800|MUE-01|1|E48|Servicio de muellaje|1000.00|1000.00|02|1000.00|002|Tasa|0.160000|160.00"
				+ "|78101800|2|E48|Servicio de atraque|250.00|500.00|02|500.00|002|Tasa|0.160000|80.00"
				+ "|1500.00|002|Tasa|0.160000|240.00|240.00||",
				factura().getCadenaOriginal());
	}
}
