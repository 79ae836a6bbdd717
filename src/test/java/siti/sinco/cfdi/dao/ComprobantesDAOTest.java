package siti.sinco.cfdi.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import siti.conexion.BDUtil;
import siti.sinco.cfdi.dto.ComprobanteDTO;

class ComprobantesDAOTest {

	private static ComprobanteDTO busca(BDUtil bdUtil, int esNomina, int comprobante) {
		for (ComprobanteDTO dto : new ComprobantesDAO(null).leerSellosNoTimbrados(bdUtil, esNomina)) {
			if (dto.getComprobante() == comprobante) {
				return dto;
			}
		}
		return null;
	}

	@Test
	void leeLosNoTimbradosDeCadaTipoHastaQueEntranALaBitacora() throws Exception {
		BDUtil bdUtil = new BDUtil();
		bdUtil.setConexion();
		bdUtil.ejecutaSentencia("DELETE FROM sat_logcfd WHERE comprobante BETWEEN 9101 AND 9103");
		bdUtil.ejecutaSentencia("DELETE FROM comprobantes WHERE comprobante BETWEEN 9101 AND 9103");
		bdUtil.ejecutaSentencia("INSERT INTO comprobantes (comprobante, folio, fecha, tipoDoc, subtipodoc, sellosat) VALUES "
				+ "(9101, 501, '2024-03-01T10:00:00', 'FC', 'apr', NULL), (9102, 502, '2024-03-01T11:00:00', 'NM', 'nom', NULL), "
				+ "(9103, 503, '2024-03-01T12:00:00', 'FC', 'apr', 'selloDelSAT')");

		ComprobanteDTO factura = busca(bdUtil, 0, 9101);
		assertNotNull(factura);
		assertEquals(501, factura.getFolio());
		assertEquals("2024-03-01T10:00:00", factura.getFecha());
		assertEquals("apr", factura.getSubtipoDoc());
		assertNotNull(busca(bdUtil, 1, 9102));
		assertNull(busca(bdUtil, 1, 9101));
		assertNull(busca(bdUtil, 0, 9102));
		assertNull(busca(bdUtil, 0, 9103));

		new LogcfdDAO().insertaLogError(bdUtil, 9101, "", "", "", "EN PROCESO");
		assertNull(busca(bdUtil, 0, 9101));
		assertNotNull(busca(bdUtil, 1, 9102));
		assertFalse(bdUtil.getResultadosQuery("SELECT status FROM sat_logcfd WHERE comprobante = 9101").getResultadosQuery().isEmpty());
		bdUtil.cerrarConexion();
	}
}
