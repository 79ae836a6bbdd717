package siti.sinco.cfdi.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.datacontract.schemas._2004._07.Sat_Cfdi_Negocio_ConsultaCfdi_Servicio.Acuse;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pacsat.ServidorPacSat;
import siti.sinco.cfdi.dto.CFDICanceladosDTO;

// Timbrado, cancelacion y consulta al SAT por CfdiCliente en modo TEST, contra el servidor de prueba de stubs/
class CfdiClienteTest {

	static final String CFDI = "<cfdi:Comprobante xmlns:cfdi=\"http://www.sat.gob.mx/cfd/4\" Version=\"4.0\" Total=\"1160.00\""
			+ " Sello=\"c2VsbG9EZVBydWViYQ==\" Certificado=\"TUlJQ2VydA==\" NoCertificado=\"30001000000400002434\">"
			+ "<cfdi:Emisor Rfc=\"EKU9003173C9\"/><cfdi:Receptor Rfc=\"XAXX010101000\"/></cfdi:Comprobante>";

	@BeforeAll
	static void servidor() throws Exception {
		ServidorPacSat.paraEstaJvm("usuarioPac", "clavePac");
	}

	@Test
	void timbraCancelaYElSatLoVeCancelado() throws Exception {
		CfdiCliente cliente = new CfdiCliente();
		String timbre = cliente.getTimbreCfdi("usuarioPac", "clavePac", CFDI, "TEST", "FC");
		NodoComplemento nodo = cliente.leerNodo(0, timbre);
		assertEquals("1.1", nodo.getVersion());
		assertEquals("c2VsbG9EZVBydWViYQ==", nodo.getSelloCFD());
		assertEquals(36, nodo.getUUID().length());

		String expresion = "re=EKU9003173C9&rr=XAXX010101000&tt=1160.00&id=" + nodo.getUUID();
		Acuse acuse = cliente.consultaServicioCancelacionSAT(expresion);
		assertEquals("Vigente", acuse.getEstado());
		assertEquals("Cancelable sin aceptación", acuse.getEsCancelable());

		CFDICanceladosDTO cancelado = new CFDICanceladosDTO();
		cancelado.setUuid(nodo.getUUID());
		cancelado.setRfcEmisor("EKU9003173C9");
		cancelado.setClavesatcancelacion("02");
		cancelado.setUuid_sustitucion("");
		String respuesta = cliente.cancelarCFDICSD("usuarioPac", "clavePac", "cer", "key", "clave", cancelado, "TEST");
		assertTrue(respuesta.contains("<UUID>" + nodo.getUUID() + "</UUID><EstatusUUID>201</EstatusUUID>"), respuesta);

		acuse = cliente.consultaServicioCancelacionSAT(expresion);
		assertTrue(acuse.getCodigoEstatus().startsWith("S"));
		assertEquals("Cancelado", acuse.getEstado());
	}

	@Test
	void cfdiMalFormadoLlegaComoErrorDelPac() {
		CfdiExceptionPac error = assertThrows(CfdiExceptionPac.class, () -> new CfdiCliente()
				.getTimbreCfdi("usuarioPac", "clavePac", "<cfdi:Comprobante Sello=", "TEST", "FC"));
		assertEquals("301", error.getCod());
		assertEquals(" XML mal formado", error.getText());
	}
}
