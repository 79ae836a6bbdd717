/*
 * Exercises the comprobante DAOs directly on the database. It covers which pending comprobantes
 * leerSellosNoTimbrados returns, how write failures surface, and how payment tax amounts are read
 * and validated. Each test opens its own BDUtil, seeds rows with fixed numbers in the 91xx range
 * and closes the connection at the end.
 */
package siti.sinco.cfdi.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

import siti.conexion.BDUtil;
import siti.sinco.cfdi.dto.CfdImpuestosDTO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.DoctoRelacionadoPagoDTO;
import siti.sinco.cfdi.test.ComprobantePrueba;

class ComprobantesDAOTest {

	/**
	 * Returns null when the comprobante is not in the pending list, which is how the tests assert
	 * that it was excluded.
	 */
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
		// Log rows are cleared first, because any log row takes a comprobante out of the pending
		// list, as shown below.
		bdUtil.ejecutaSentencia("DELETE FROM sat_logcfd WHERE comprobante BETWEEN 9101 AND 9103");
		bdUtil.ejecutaSentencia("DELETE FROM comprobantes WHERE comprobante BETWEEN 9101 AND 9103");
		// 9101 is a pending FC, 9102 a pending NM, and 9103 an FC that already has a SAT seal.
		bdUtil.ejecutaSentencia("INSERT INTO comprobantes (comprobante, folio, fecha, tipoDoc, subtipodoc, sellosat) VALUES "
				+ "(9101, 501, '2024-03-01T10:00:00', 'FC', 'apr', NULL), (9102, 502, '2024-03-01T11:00:00', 'NM', 'nom', NULL), "
				+ "(9103, 503, '2024-03-01T12:00:00', 'FC', 'apr', 'selloDelSAT')");

		ComprobanteDTO factura = busca(bdUtil, 0, 9101);
		assertNotNull(factura);
		assertEquals(501, factura.getFolio());
		assertEquals("2024-03-01T10:00:00", factura.getFecha());
		assertEquals("apr", factura.getSubtipoDoc());
		// esNomina 1 gives only NM rows and 0 only the other types, while a seal excludes a row
		// from both.
		assertNotNull(busca(bdUtil, 1, 9102));
		assertNull(busca(bdUtil, 1, 9101));
		assertNull(busca(bdUtil, 0, 9102));
		assertNull(busca(bdUtil, 0, 9103));

		// A single log entry, here EN PROCESO with empty error fields, is enough to drop 9101. The
		// NM list is left untouched.
		new LogcfdDAO().insertaLogError(bdUtil, 9101, "", "", "", "EN PROCESO");
		assertNull(busca(bdUtil, 0, 9101));
		assertNotNull(busca(bdUtil, 1, 9102));
		assertFalse(bdUtil.getResultadosQuery("SELECT status FROM sat_logcfd WHERE comprobante = 9101").getResultadosQuery().isEmpty());
		bdUtil.cerrarConexion();
	}

	@Test
	void unPendienteSinFolioNoCortaLaLista() throws Exception {
		BDUtil bdUtil = new BDUtil();
		bdUtil.setConexion();
		bdUtil.ejecutaSentencia("DELETE FROM sat_logcfd WHERE comprobante IN (9104, 9105)");
		bdUtil.ejecutaSentencia("DELETE FROM comprobantes WHERE comprobante IN (9104, 9105)");
		bdUtil.ejecutaSentencia("INSERT INTO comprobantes (comprobante, folio, fecha, tipoDoc, subtipodoc) VALUES "
				+ "(9104, NULL, '2024-03-01T10:00:00', 'FC', 'apr'), (9105, 505, '2024-03-01T11:00:00', 'FC', 'apr')");
		// Both rows are read before the delete, so the cleanup runs even when an assertion below
		// fails.
		ComprobanteDTO sinFolio = busca(bdUtil, 0, 9104), conFolio = busca(bdUtil, 0, 9105);
		bdUtil.ejecutaSentencia("DELETE FROM comprobantes WHERE comprobante IN (9104, 9105)");
		// A row with a NULL folio is still returned, and 9105 after it still comes back with its
		// folio.
		assertNotNull(sinFolio);
		assertEquals(505, conFolio.getFolio());
		bdUtil.cerrarConexion();
	}

	@Test
	void loQueNoSeGuardaLlegaComoError() throws Exception {
		BDUtil bdUtil = new BDUtil();
		bdUtil.setConexion();
		// Closing the underlying connection makes every later statement fail.
		bdUtil.connection.close();
		ComprobanteDTO comprobante = new ComprobanteDTO(9106);
		comprobante.setSubtipoDoc("apr");
		// The two DAOs report failure differently: actualizaComprobante throws SQLException, while
		// insertaCfdiEmision returns a non-empty error text.
		assertThrows(SQLException.class, () -> new ComprobantesDAO(null).actualizaComprobante(bdUtil, comprobante, 0, null));
		assertNotEquals("", new CfdEmisionDAO().insertaCfdiEmision(bdUtil, comprobante));
	}

	@Test
	void daLosComprobantesDelTipoYGuardaSusDatosPropios() throws Exception {
		BDUtil bdUtil = new BDUtil();
		bdUtil.setConexion();
		ComprobantePrueba.inserta(bdUtil, 9107, true);
		ComprobantePrueba.inserta(bdUtil, 9108, true);
		bdUtil.ejecutaSentencia("UPDATE comprobantes SET tipoDoc = 'PR' WHERE comprobante IN (9107, 9108)");
		// This assumes no other comprobantes with tipoDoc 'PR' exist.
		assertEquals(2, new ComprobantesDAO("").obtenComprobantesDeSubtipodoc(bdUtil, "PR").size());

		// Removes the row left by an earlier run, so the insert below can't collide with it.
		bdUtil.ejecutaSentencia("DELETE FROM cfd_custom_data WHERE idfactura = '9107-9107'");
		ComprobanteDTO comprobante = new ComprobanteDTO(9107);
		new ComprobantesDAO("").llenarComprobante(bdUtil, comprobante);
		// An empty string is the success result. The stored row keeps the subtipodoc and the
		// stamping time read by llenarComprobante.
		assertEquals("", new CfdEmisionDAO().insertaCfdiCustomData(bdUtil, comprobante));
		assertEquals("apr 2024-03-01T10:05:00", bdUtil.getResultadosQuery("SELECT subtipodoc || ' ' || fechatimbrado FROM cfd_custom_data "
				+ "WHERE idfactura = '9107-9107'").getRenglon(0)[0]);
		bdUtil.cerrarConexion();
	}

	@Test
	void elPagoEnMillonesDaBaseEIvaAlCentavo() throws Exception {
		BDUtil bdUtil = new BDUtil();
		bdUtil.setConexion();
		ComprobantePrueba.inserta(bdUtil, 9109, true);
		DoctoRelacionadoPagoDTO docto = new DoctoRelacionadoPagoDTO();
		docto.setImpPagado("1234567.89");
		CfdImpuestosDTO iva = PagoDAO.getListaImpuesto(bdUtil.getConexion(), ComprobantePrueba.UUID + "000000009109", "T", docto).get(0);
		// Base and IVA come to the cent: 1,064,282.66 × 1.16 ≈ 1,234,567.89 and 1,064,282.66 +
		// 170,285.23 = 1,234,567.89 exactly. A single-precision float can't hold cents at this
		// size.
		assertEquals("1064282.66 + 170285.23", iva.getBase() + " + " + iva.getImporte());
		bdUtil.cerrarConexion();
	}

	@Test
	void unImportePagadoQueNoSeLeeEsError() throws Exception {
		BDUtil bdUtil = new BDUtil();
		bdUtil.setConexion();
		ComprobantePrueba.inserta(bdUtil, 9109, true);
		// Clears the payment rows of 9110 so the only related document is the one inserted next.
		bdUtil.ejecutaSentencia("DELETE FROM SAT_COMPLEMENTOPAGO WHERE comprobante = 9110");
		bdUtil.ejecutaSentencia("DELETE FROM SAT_doctosRelacionadosPagos WHERE comprobante = 9110");
		bdUtil.ejecutaSentencia("INSERT INTO SAT_COMPLEMENTOPAGO (comprobante, pagoNum, versionNum) VALUES (9110, 1, '2.0')");
		// The paid amount is stored with a thousands separator.
		bdUtil.ejecutaSentencia("INSERT INTO SAT_doctosRelacionadosPagos (comprobante, pagoNum, doctoNum, idDocumento, impPagado) VALUES "
				+ "(9110, 1, 1, '" + ComprobantePrueba.UUID + "000000009109', '1,160.00')");
		ComprobanteDTO pago = new ComprobanteDTO(9110);
		pago.setVersion("4.0");
		Exception error = assertThrows(Exception.class, () -> new PagoDAO(pago).leerComplementoPago(bdUtil.getConexion(), " WHERE comprobante = 9110"));
		// The error must name the raw value it failed to read.
		assertTrue(error.getMessage().contains("1,160.00"), error.getMessage());
		bdUtil.cerrarConexion();
	}
}
