/*
 * Drives the cancellation monitor threads end to end against a test PAC/SAT server started once
 * for the JVM and a test database. Each scenario calls datos to reset tables and companies, stamps
 * CFDIs through timbra, records their cancellation requests with cancelado, then runs one thread
 * until its text area shows a marker and stops it with unCiclo. Results are read back from the
 * database with valor, and from the test SMTP server with asuntos and cuerpo. The helpers share
 * the bdUtil field, so datos must run before cancelado or valor.
 */
package siti.monitoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.IntConsumer;

import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import pacsat.ServidorPacSat;
import siti.conexion.BDUtil;
import siti.sinco.cfdi.dto.CFDICanceladosDTO;
import siti.sinco.cfdi.tools.CfdiCliente;
import siti.sinco.cfdi.tools.CorreoPrueba;

// Pestanas "Cancelacion", "Verifica Canc.", "Verificacion SAT" y "Verificacion CFD's" contra el PAC/SAT de prueba
class CancelacionTest {

	/**
	 * Issuer RFC used in every stamped CFDI, in company 1 and in each cfd_emision row.
	 */
	static final String EMISOR = "EKU9003173C9";
	static ServidorPacSat pacSat;
	/**
	 * Set by datos and used by the helpers of the running test; each test closes it at its end.
	 */
	BDUtil bdUtil;

	@BeforeAll
	static void servidor() throws Exception {
		// Registers the PAC/SAT server for this JVM once, with the same credentials that timbra,
		// datos and the direct cancellation use.
		pacSat = ServidorPacSat.paraEstaJvm("usuarioPac", "clavePac");
	}

	// Timbra en el PAC de prueba un CFDI minimo y regresa su UUID
	static String timbra(String receptor, String total) throws Exception {
		// Minimal CFDI 4.0 with fixed seal and certificate data; only the receptor and total vary
		// between calls.
		String cfdi = "<cfdi:Comprobante xmlns:cfdi=\"http://www.sat.gob.mx/cfd/4\" Version=\"4.0\" Total=\"" + total + "\""
				+ " Sello=\"c2VsbG8=\" Certificado=\"TUlJ\" NoCertificado=\"30001000000400002434\"><cfdi:Emisor Rfc=\"" + EMISOR
				+ "\"/><cfdi:Receptor Rfc=\"" + receptor + "\"/></cfdi:Comprobante>";
		CfdiCliente cliente = new CfdiCliente();
		// leerNodo(0, ...) reads the first node of the stamping answer, and its UUID is what the
		// cancellation rows and PAC queries refer to.
		return cliente.leerNodo(0, cliente.getTimbreCfdi("usuarioPac", "clavePac", cfdi, "TEST", "FC")).getUUID();
	}

	BDUtil datos() throws Exception {
		bdUtil = CorreoPrueba.configura();
		CorreoPrueba.configuraCsd(bdUtil, "usuarioPac", "clavePac");
		// MERGE keyed on empresa makes reruns update companies 1 and 2 instead of duplicating
		// them.
		bdUtil.ejecutaSentencia("MERGE INTO facturacion.empresas KEY (empresa) VALUES (1, '" + EMISOR + "', 'EMPRESA EMISORA')");
		bdUtil.ejecutaSentencia("MERGE INTO facturacion.empresas KEY (empresa) VALUES (2, 'AAA010101AAA', 'OTRA EMPRESA')");
		// Clears all cancellation rows and the comprobantes and cfd_emision rows in folios 7100 to
		// 7399. That range covers every folio these tests insert (7101 to 7104, 7201, 7301, 7302),
		// so each test starts from the same data.
		bdUtil.ejecutaSentencia("DELETE FROM facturacion.cfdi_cancelados");
		bdUtil.ejecutaSentencia("DELETE FROM comprobantes WHERE comprobante BETWEEN 7100 AND 7399");
		bdUtil.ejecutaSentencia("DELETE FROM cfd_emision WHERE folio BETWEEN '7100' AND '7399'");
		return bdUtil;
	}

	// Un CFDI emitido (comprobantes y cfd_emision) con su solicitud de cancelacion
	void cancelado(int folio, String uuid, String status, String statusTipo, String clave, String fechaAlta) throws Exception {
		// The folio is reused as comprobante key, invoice id and folio in all three tables, and
		// all three rows carry the same UUID.
		bdUtil.ejecutaSentencia("INSERT INTO comprobantes (comprobante, empNum, folio, uuid, rfcReceptor, total) VALUES (" + folio + ", 1, "
				+ folio + ", '" + uuid + "', 'XAXX010101000', '1160.00')");
		bdUtil.ejecutaSentencia("INSERT INTO cfd_emision (idfactura, folio, rfcEmisor, rfcReceptor, total, uuid) VALUES ('" + folio + "', '"
				+ folio + "', '" + EMISOR + "', 'XAXX010101000', 1160, '" + uuid + "')");
		// fechaAlta is spliced in unquoted, so callers pass an SQL expression such as SYSDATE - 2
		// that the database evaluates. status, statusTipo and clave go in as quoted text.
		bdUtil.ejecutaSentencia("INSERT INTO facturacion.cfdi_cancelados (empresa, sucursal, factura, folio, rfc, uuid, total, tipodocumento, "
				+ "status, statusTipo, clavesatcancelacion, fechaalta) VALUES (1, 'API', " + folio + ", '" + folio + "', 'XAXX010101000', '"
				+ uuid + "', 1160, 'FC', '" + status + "', '" + statusTipo + "', '" + clave + "', " + fechaAlta + ")");
	}

	String valor(String consulta) throws Exception {
		// First column of the first row; every query passed here is written to return a single
		// value.
		return bdUtil.getResultadosQuery(consulta).getRenglon(0)[0];
	}

	// Deja correr el hilo hasta que el area muestra la marca, lo detiene y espera a que termine
	static void unCiclo(Thread hilo, IntConsumer bandera, JTextArea area, String marca, int veces) throws Exception {
		// The split with limit -1 gives one more piece than there are markers, so the loop runs
		// until the marker has appeared veces times. It polls every 200 ms for at most 300 tries
		// (60 s). Example: with veces 2, one marker gives 2 pieces and the loop goes on; a second
		// marker gives 3 pieces and it stops.
		for (int i = 0; i < 300 && area.getText().split(marca, -1).length <= veces; i++) {
			Thread.sleep(200);
		}
		// Setting the thread's flag to 0 makes it stop repeating its cycle.
		bandera.accept(0);
		// Waits until the thread is paused in a timed wait, or has ended, so that the interrupt
		// below wakes it from its pause instead of landing in the middle of a database or PAC
		// step.
		while (hilo.isAlive() && hilo.getState() != Thread.State.TIMED_WAITING) {
			Thread.sleep(50);
		}
		hilo.interrupt();
		// The join is bounded, and the assertion fails the test if the thread has not ended within
		// 30 s.
		hilo.join(30000);
		assertFalse(hilo.isAlive());
	}

	static List<String> asuntos() throws Exception {
		List<String> asuntos = new ArrayList<String>();
		for (MimeMessage correo : CorreoPrueba.SMTP.getReceivedMessages()) {
			// Each entry is the first To header and the subject joined by a space, the same form
			// as the expected strings in the tests.
			asuntos.add(correo.getHeader("To")[0] + " " + correo.getSubject());
		}
		return asuntos;
	}

	static String cuerpo(MimeMessage correo) throws Exception {
		// Assumes a multipart message whose first part is the text body.
		return (String) ((MimeMultipart) correo.getContent()).getBodyPart(0).getContent();
	}

	@Test
	void cancelacion_cancelaElCancelableYMarcaNoCancelablesEInexistentes() throws Exception {
		datos();
		// Three real stamps; the PAC is then told to refuse cancellation of two of them.
		String cancelable = timbra("XAXX010101000", "1160.00");
		String noCancelable = timbra("XAXX010101000", "1160.00");
		String rechazadoPorElPac = timbra("XAXX010101000", "1160.00");
		pacSat.marcarNoCancelable(noCancelable);
		pacSat.marcarNoCancelable(rechazadoPorElPac);
		// Folio 7103 uses cancellation key 01 instead of 02, and folio 7104 carries a random UUID
		// that the PAC never stamped.
		cancelado(7101, cancelable, "PC", "", "02", "SYSDATE");
		cancelado(7102, noCancelable, "PC", "", "02", "SYSDATE");
		cancelado(7103, rechazadoPorElPac, "PC", "", "01", "SYSDATE");
		cancelado(7104, UUID.randomUUID().toString().toUpperCase(), "PC", "", "02", "SYSDATE");

		JTextArea area = new JTextArea();
		CancelarCFDI hilo = new CancelarCFDI(area, 1, 1, "TEST");
		// Waiting for the second activation message lets one whole pass run before the thread is
		// stopped.
		unCiclo(hilo, hilo::setBandera, area, "proceso activado", 2);

		// Only the cancelable CFDI ends with status CA and type CS; the other three get NC or NE
		// and no type.
		assertEquals("7101 CA CS, 7102 NC null, 7103 NC null, 7104 NE null", valor("SELECT LISTAGG(folio || ' ' || status || ' ' || "
				+ "NVL(statusTipo, 'null'), ', ') WITHIN GROUP (ORDER BY folio) FROM facturacion.cfdi_cancelados"));
		// The cancelled CFDI gets a timbre cancellation date and cancelado 1 with custom state 4,
		// while the refused 7102 keeps 0 0.
		assertNotNull(valor("SELECT fechacancelaciontimbre FROM comprobantes WHERE comprobante = 7101"));
		assertEquals("1 4", valor("SELECT cancelado || ' ' || estado_personalizado FROM cfd_emision WHERE folio = '7101'"));
		assertEquals("0 0", valor("SELECT cancelado || ' ' || estado_personalizado FROM cfd_emision WHERE folio = '7102'"));
		List<String> asuntos = asuntos();
		// One mail per folio, with subjects matched character for character, including the double
		// space in the 7104 subject.
		assertTrue(asuntos.contains("siti@correo.example CFDI | Cancelación factura - 7101"), asuntos.toString());
		assertTrue(asuntos.contains("siti@correo.example CFDI | No cancelable - 7102"), asuntos.toString());
		assertTrue(asuntos.contains("siti@correo.example CFDI | No cancelable - 7103"), asuntos.toString());
		assertTrue(asuntos.contains("siti@correo.example CFDI |  Error en la cancelación - 7104"), asuntos.toString());
		assertEquals(4, asuntos.size());
		// Every body must contain the name that datos gave company 1.
		for (MimeMessage correo : CorreoPrueba.SMTP.getReceivedMessages()) {
			assertTrue(cuerpo(correo).contains("EMPRESA EMISORA"), correo.getSubject());
		}
		bdUtil.cerrarConexion();
	}

	@Test
	void verificaCancelacion_yVerificacionSat_siguenLoCanceladoAnteElSat() throws Exception {
		datos();
		String yaCancelado = timbra("XAXX010101000", "1160.00");
		CFDICanceladosDTO solicitud = new CFDICanceladosDTO();
		solicitud.setUuid(yaCancelado);
		solicitud.setRfcEmisor(EMISOR);
		solicitud.setClavesatcancelacion("02");
		// Cancels directly with the PAC first, so the monitor finds the request, inserted as
		// PR/CC, already cancelled when it queries.
		new CfdiCliente().cancelarCFDICSD("usuarioPac", "clavePac", "cer", "key", "clave", solicitud, "TEST");
		cancelado(7201, yaCancelado, "PR", "CC", "02", "SYSDATE");

		JTextArea area = new JTextArea();
		VerificaCancelacion hilo = new VerificaCancelacion(area, 0, 1, "TEST");
		unCiclo(hilo, hilo::setBandera, area, "proceso activado", 2);

		// The verifier moves the request to CA and makes the same comprobantes and cfd_emision
		// updates as a direct cancellation.
		assertEquals("CA", valor("SELECT status FROM facturacion.cfdi_cancelados WHERE folio = '7201'"));
		assertNotNull(valor("SELECT fechacancelaciontimbre FROM comprobantes WHERE comprobante = 7201"));
		assertEquals("1 4", valor("SELECT cancelado || ' ' || estado_personalizado FROM cfd_emision WHERE folio = '7201'"));
		assertEquals("[siti@correo.example CFDI | Cancelación con aceptación exitosa - 7201]", asuntos().toString());

		// "Verificacion SAT": de los CA de los ultimos dias, avisa del que el SAT aun tiene vigente
		CorreoPrueba.SMTP.purgeEmailFromAllMailboxes();
		// 7201's request moves to the previous day. 7302 is added two days back with a freshly
		// stamped UUID that was never cancelled, so it is the only CA row the SAT still holds as
		// valid.
		bdUtil.ejecutaSentencia("UPDATE facturacion.cfdi_cancelados SET fechaalta = SYSDATE - 1");
		cancelado(7302, timbra("XAXX010101000", "1160.00"), "CA", "CS", "02", "SYSDATE - 2");
		// An old monitor time lets the assertion below tell that this run overwrote it.
		bdUtil.ejecutaSentencia("UPDATE horasmonitor SET fecha = '01/01/2020 00:00:00' WHERE idProceso = 3");
		area = new JTextArea();
		VerificaCancelacionSAT sat = new VerificaCancelacionSAT(area, 1, 1, "TEST");
		unCiclo(sat, sat::setBandera, area, "Ultima consulta ante el SAT", 1);
		assertEquals("[monitor@correo.example CFDI |  Verificación de cancelación SAT - 7302]", asuntos().toString());
		// registra su ejecucion como VERIFICACION DE CANCELADOS (3) para la pestana "Verificacion procesos"
		assertNotEquals("01/01/2020 00:00:00", valor("SELECT fecha FROM horasmonitor WHERE idProceso = 3"));
		bdUtil.cerrarConexion();
	}

	// Sin base de datos la pestana lo dice en su area y su hilo termina
	static void sinConexion(Function<JTextArea, Thread> pestana) throws Exception {
		// Points the database directory property at pom.xml, where no connection can be made. It
		// is restored before the asserts, so a failing assertion does not leave it changed for
		// later tests.
		String bd = System.getProperty("siti.bd.dir");
		System.setProperty("siti.bd.dir", new File("pom.xml").getAbsolutePath());
		JTextArea area = new JTextArea();
		// No start call is made here: the constructor is expected to start the thread, which
		// should give up and end within the 10 s join.
		Thread hilo = pestana.apply(area);
		hilo.join(10000);
		System.setProperty("siti.bd.dir", bd);
		assertTrue(area.getText().contains("No se estableció la conexión."), area.getText());
		assertFalse(hilo.isAlive());
	}

	@Test
	void sinConexion_lasPestanasDeCancelacionLoDicen() throws Exception {
		sinConexion(area -> new VerificaCancelacion(area, 1, 1, "TEST"));
		sinConexion(area -> new VerificaCancelacionSAT(area, 1, 1, "TEST"));
		sinConexion(area -> new VerificaFacturasExistentes(area, 1, 1, "TEST"));
	}

	// Una respuesta del PAC sin acuse no tiene fecha de cancelacion
	@Test
	void lecturaPAC_respuestaSinAcuse() throws Exception {
		assertEquals("", new LecturaPAC().getFechaCancelacion("<Error><Codigo>301</Codigo></Error>"));
	}

	@Test
	void verificacionCfds_avisaDelEmitidoQueElSatNoConoce() throws Exception {
		datos();
		String conocido = timbra("XAXX010101000", "1160.00");
		String desconocido = UUID.randomUUID().toString().toUpperCase();
		cancelado(7301, conocido, "CA", "CS", "02", "SYSDATE");
		cancelado(7302, desconocido, "CA", "CS", "02", "SYSDATE");
		// Both rows get the same emission date, so the only difference the checker can see is
		// whether the SAT knows the UUID.
		bdUtil.ejecutaSentencia("UPDATE cfd_emision SET fecha_emision = SYSDATE - 4 WHERE folio IN ('7301', '7302')");

		JTextArea area = new JTextArea();
		VerificaFacturasExistentes hilo = new VerificaFacturasExistentes(area, 1, 1, "TEST");
		unCiclo(hilo, hilo::setBandera, area, "Terminó de verificar", 1);

		MimeMessage[] recibidos = CorreoPrueba.SMTP.getReceivedMessages();
		// Exactly one summary mail, listing only the UUID that the PAC never stamped.
		assertEquals(1, recibidos.length);
		assertEquals("monitor@correo.example CFDI |  Facturas inexistentes en el SAT", asuntos().get(0));
		String cuerpo = cuerpo(recibidos[0]);
		assertTrue(cuerpo.contains(desconocido), cuerpo);
		assertFalse(cuerpo.contains(conocido), cuerpo);
		bdUtil.cerrarConexion();
	}
}
