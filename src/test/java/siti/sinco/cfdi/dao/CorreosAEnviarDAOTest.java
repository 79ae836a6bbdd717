/*
 * Checks which queued mails CorreosAEnviarDAO.getCorreosAEnviar hands out, following one row with
 * a fixed clave through a failed send and a successful one. A row marked -1 becomes eligible again
 * once its fechaEnvio is more than an hour old, while a row marked 1 stays out even after that.
 */
package siti.sinco.cfdi.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import siti.conexion.BDUtil;
import siti.sinco.cfdi.dto.CorreosAEnviarDTO;
import siti.sinco.cfdi.tools.CorreoPrueba;

class CorreosAEnviarDAOTest {

	private static final String CLAVE = "F0000PRUEBA";

	private static CorreosAEnviarDTO busca(BDUtil bdUtil) {
		for (CorreosAEnviarDTO correo : CorreosAEnviarDAO.getCorreosAEnviar(bdUtil)) {
			if (CLAVE.equals(correo.getClave())) {
				return correo;
			}
		}
		return null;
	}

	@Test
	void daLosCorreosEnColaYSaltaLosIntentadosHaceMenosDeUnaHora() throws Exception {
		BDUtil bdUtil = new BDUtil();
		bdUtil.setConexion();
		bdUtil.ejecutaSentencia("DELETE FROM servicio.correosAEnviar WHERE clave = '" + CLAVE + "'");
		// Queues a TIMBRADOFACTURACION mail for the jar with parameter A. The checks below show
		// parametro3 stored as "false".
		CorreoPrueba.encola(bdUtil, "ReenvioDeCorreo.jar", CLAVE, "A");

		CorreosAEnviarDTO enCola = busca(bdUtil);
		assertNotNull(enCola);
		assertEquals("TIMBRADOFACTURACION", enCola.getTipoCorreo());
		assertEquals("ReenvioDeCorreo.jar", enCola.getRutaBAT());
		assertEquals("A", enCola.getParametro2());
		assertEquals("false", enCola.getParametro3());

		// Right after a failed attempt the row is skipped.
		CorreosAEnviarDAO.ActualizarEstatusEnvioCorreo(bdUtil, enCola, -1);
		assertNull(busca(bdUtil));

		// 0.125 day is 3 hours back, past the one-hour wait, so the row is handed out again with
		// its -1 status.
		bdUtil.ejecutaSentencia("UPDATE servicio.correosAEnviar SET fechaEnvio = SYSDATE - 0.125 WHERE clave = '" + CLAVE + "'");
		assertEquals("-1", busca(bdUtil).getEstatus());

		// A successful send keeps the row out even when its fechaEnvio is 3 hours old.
		CorreosAEnviarDAO.ActualizarEstatusEnvioCorreo(bdUtil, enCola, 1);
		bdUtil.ejecutaSentencia("UPDATE servicio.correosAEnviar SET fechaEnvio = SYSDATE - 0.125 WHERE clave = '" + CLAVE + "'");
		assertNull(busca(bdUtil));
		bdUtil.cerrarConexion();
	}
}
