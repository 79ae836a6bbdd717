/*
 * Runs single cycles of VerificaEjecucionProcesos against the horasmonitor table and the SMTP
 * server from CorreoPrueba. It checks that an alert mail goes out only for a process whose last
 * report is stale, and that a lost connection is reported in the process's text area.
 */
package siti.monitoring;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import jakarta.mail.internet.MimeMessage;
import siti.conexion.BDUtil;
import siti.sinco.cfdi.tools.CorreoPrueba;

class VerificaEjecucionProcesosTest {

	// Un ciclo de la pestana "Verificacion procesos"
	private static void verifica() throws Exception {
		JTextArea area = new JTextArea();
		VerificaEjecucionProcesos proceso = new VerificaEjecucionProcesos(area, 1, 1, "TEST");
		// Runs one pass and stops the process through setBandera. The text passed in is what
		// unCiclo looks for in the area.
		CancelacionTest.unCiclo(proceso, proceso::setBandera, area, "Ultima verificaci", 1);
	}

	@Test
	void avisaPorCorreoSoloSiElTimbradoNoSeReportoEnCincoMinutos() throws Exception {
		BDUtil bdUtil = CorreoPrueba.configura();
		// Every process last reported one minute ago, which is inside the limit, so no mail is
		// expected.
		bdUtil.ejecutaSentencia("UPDATE horasmonitor SET fecha = TO_CHAR(SYSDATE - INTERVAL '1' MINUTE, 'DD/MM/YYYY HH24:MI:SS')");
		verifica();
		assertEquals(0, CorreoPrueba.SMTP.getReceivedMessages().length);

		// SYSDATE - 1 is one day back in Oracle, so only process 1 goes stale and exactly one mail
		// is expected.
		bdUtil.ejecutaSentencia("UPDATE horasmonitor SET fecha = TO_CHAR(SYSDATE - 1, 'DD/MM/YYYY HH24:MI:SS') WHERE idProceso = 1");
		bdUtil.cerrarConexion();
		verifica();
		MimeMessage[] recibidos = CorreoPrueba.SMTP.getReceivedMessages();
		assertEquals(1, recibidos.length);
		assertEquals("monitor@correo.example", recibidos[0].getHeader("To")[0]);
		assertEquals("CFDI |  Proceso de TIMRBADO se detuvo", recibidos[0].getSubject());
	}

	@Test
	void sinConexionLoDiceEnSuArea() throws Exception {
		CancelacionTest.sinConexion(area -> new VerificaEjecucionProcesos(area, 1, 1, "TEST"));
	}
}
