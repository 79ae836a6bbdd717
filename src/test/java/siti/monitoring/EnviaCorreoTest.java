/*
 * Checks that the mail monitor thread sends a queued CFDI mail with its PDF and XML attached, and
 * that it marks failing or unknown entries as not sent. It also checks that the thread reports a
 * missing database connection. The database and SMTP server come from CorreoPrueba. The queue is
 * read through servicio.correosAEnviar and the outcome through servicio.log_correo.
 */
package siti.monitoring;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import jakarta.mail.internet.MimeMessage;
import siti.conexion.BDUtil;
import siti.sinco.cfdi.tools.CorreoPrueba;

class EnviaCorreoTest {

	/**
	 * Folder prefix of the command jars stored in each queue entry; only the jar name after it
	 * differs between entries.
	 */
	private static final String JAR = "C:\\Mediport_Fuentes\\PORTAL_CFDI\\tablero-portal-cfdi\\Jar\\";

	private static String estatus(BDUtil bdUtil, String clave) throws Exception {
		return bdUtil.getResultadosQuery("SELECT estatus FROM servicio.correosAEnviar WHERE clave = '" + clave + "'").getRenglon(0)[0];
	}

	@Test
	void envia_elCorreoEnColaConPdfYXmlYMarcaNoEnviadoElComandoQueFalla() throws Exception {
		BDUtil bdUtil = CorreoPrueba.configura();
		File carpeta = new File("target/correo");
		carpeta.mkdirs();
		// Minimal file contents; only the file names are checked in the received mail.
		Files.write(new File(carpeta, "CFDi_F901.pdf").toPath(), "%PDF-1.4".getBytes());
		Files.write(new File(carpeta, "CFDi_F901.xml").toPath(), "<cfdi:Comprobante/>".getBytes());
		bdUtil.ejecutaSentencia("DELETE FROM servicio.log_correo WHERE clave IN ('901', '902')");
		CorreoPrueba.emitida(bdUtil, "901", carpeta.getAbsolutePath() + "/CFDi_F901.pdf", carpeta.getAbsolutePath() + "/CFDi_F901.xml");
		CorreoPrueba.encola(bdUtil, JAR + "ReenvioDeCorreo.jar", "901", "F");
		// un tipo de correo que el monitor no conoce no repite el comando del anterior
		bdUtil.ejecutaSentencia("DELETE FROM servicio.correosAEnviar WHERE clave = '903'");
		// Entry 903 is queued with a valid jar, and then its mail type is changed.
		CorreoPrueba.encola(bdUtil, JAR + "ReenvioDeCorreo.jar", "903", "F");
		bdUtil.ejecutaSentencia("UPDATE servicio.correosAEnviar SET tipoCorreo = 'AVISO' WHERE clave = '903'");
		CorreoPrueba.encola(bdUtil, JAR + "NoExiste.jar", "902", "F");

		EnviaCorreo envio = new EnviaCorreo(new JTextArea(), 1, 1, "TEST");
		// Polls every 500 ms for at most 120 tries (60 s), until both 901 and 902 have left status
		// 0.
		for (int i = 0; i < 120 && (estatus(bdUtil, "901").equals("0") || estatus(bdUtil, "902").equals("0")); i++) {
			Thread.sleep(500);
		}
		envio.setBandera(0);
		envio.join(10000);

		// 1 marks the sent entry. The missing jar (902) and the unknown type (903) both end at -1,
		// and only 901 and 902 get a final log row.
		assertEquals("1", estatus(bdUtil, "901"));
		assertEquals("-1", estatus(bdUtil, "902"));
		assertEquals("-1", estatus(bdUtil, "903"));
		assertEquals("901 ENVIADO, 902 NO ENVIADO", bdUtil.getResultadosQuery("SELECT LISTAGG(clave || ' ' || estatus, ', ') WITHIN GROUP (ORDER BY clave) "
				+ "FROM servicio.log_correo WHERE clave IN ('901', '902') AND estatus <> 'POR ENVIAR'").getRenglon(0)[0]);
		bdUtil.cerrarConexion();
		MimeMessage[] recibidos = CorreoPrueba.SMTP.getReceivedMessages();
		assertEquals(1, recibidos.length);
		assertEquals("CFDI | TIMBRADO", recibidos[0].getSubject());
		assertEquals("cliente901@correo.example", recibidos[0].getHeader("To")[0]);
		assertEquals(Arrays.asList("CFDi_F901.pdf", "CFDi_F901.xml"), CorreoPrueba.adjuntos(recibidos[0]));
	}

	@Test
	void envia_sinConexionLoDiceEnSuArea() throws Exception {
		CancelacionTest.sinConexion(area -> new EnviaCorreo(area, 1, 1, "TEST"));
	}
}
