/*
 * Tests the command-line mail senders against the SMTP server held in CorreoPrueba.SMTP. Each test
 * seeds the database through the BDUtil from CorreoPrueba.configura() and closes that connection
 * before calling the sender. The third test starts a second server on another loopback address to
 * see where mail actually goes.
 */
package siti.sinco.cfdi.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;
import siti.conexion.BDUtil;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;

class ReenvioDeCorreoTest {

	@Test
	void conTresArgumentosEnviaElTimbradoDeLaFacturaAlCorreoDelCliente() throws Exception {
		BDUtil bdUtil = CorreoPrueba.configura();
		File pdf = new File("target/correo/CFDi_F900.pdf");
		pdf.getParentFile().mkdirs();
		Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
		// The XML path points to no file, and only the PDF is expected as an attachment.
		CorreoPrueba.emitida(bdUtil, "900", pdf.getAbsolutePath(), "no/existe.xml");
		// The seeding connection is closed before main runs, so the sender works from the
		// committed rows.
		bdUtil.cerrarConexion();

		ReenvioDeCorreo.main(new String[] {"900", "F", "false"});

		MimeMessage[] recibidos = CorreoPrueba.SMTP.getReceivedMessages();
		assertEquals(1, recibidos.length);
		assertEquals("CFDI | TIMBRADO", recibidos[0].getSubject());
		assertEquals("cliente900@correo.example", recibidos[0].getHeader("To")[0]);
		assertEquals(Arrays.asList("CFDi_F900.pdf"), CorreoPrueba.adjuntos(recibidos[0]));
	}

	@Test
	void elReciboDeNominaVaAlCorreoDelEmpleadoConSuPdfYSuXml() throws Exception {
		BDUtil bdUtil = CorreoPrueba.configura();
		File pdf = new File("target/correo/R77.pdf");
		File xml = new File("target/correo/R77.xml");
		pdf.getParentFile().mkdirs();
		Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
		Files.write(xml.toPath(), "<cfdi:Comprobante/>".getBytes());
		// Clearing folio 77 and its employees first lets the test run again on a database that
		// still holds earlier rows.
		bdUtil.ejecutaSentencia("DELETE FROM cfdi_emision_nomina WHERE folio = '77'");
		bdUtil.ejecutaSentencia("DELETE FROM nomina.empleados1 WHERE trabnum IN (770, 771)");
		bdUtil.ejecutaSentencia("DELETE FROM nomina.empleados WHERE rfc = 'EMPL770101AAA'");
		bdUtil.ejecutaSentencia("INSERT INTO cfdi_emision_nomina VALUES ('EMISOR', 'EMPL770101AAA', 'EMPLEADO', '77', 'uuid-77', '"
				+ pdf.getAbsolutePath() + "', '" + xml.getAbsolutePath() + "')");
		// Both employee numbers share one RFC, and the assertion below expects the address of 771,
		// not 770.
		bdUtil.ejecutaSentencia("INSERT INTO nomina.empleados (trabnum, empnum, rfc) VALUES (770, 1, 'EMPL770101AAA'), (771, 1, 'EMPL770101AAA')");
		bdUtil.ejecutaSentencia("INSERT INTO nomina.empleados1 VALUES (770, 'anterior@correo.example'), (771, 'empleado@correo.example')");
		bdUtil.cerrarConexion();

		EnvioCorreoReciboNomina.main(new String[] {"77"});

		MimeMessage[] recibidos = CorreoPrueba.SMTP.getReceivedMessages();
		assertEquals(1, recibidos.length);
		assertEquals("CFDI | REENVIO TIMBRADO", recibidos[0].getSubject());
		assertEquals("empleado@correo.example", recibidos[0].getHeader("To")[0]);
		assertEquals(Arrays.asList("R77.pdf", "R77.xml"), CorreoPrueba.adjuntos(recibidos[0]));
	}

	@Test
	void elCorreoGenericoSaleAlServidorConfiguradoNoAlLocal() throws Exception {
		BDUtil bdUtil = CorreoPrueba.configura();
		ConfiguracionDTO configuracion = new ConfiguracionDTO();
		new ConfiguracionDAO().llenarConfiguracion(bdUtil, configuracion, 1);
		// This uses the same port as CorreoPrueba.SMTP but a different loopback address, so a
		// message counts only if the configured IP is used rather than localhost.
		configuracion.setIpServidorCorreo("127.0.0.2");
		GreenMail servidor = new GreenMail(new ServerSetup(CorreoPrueba.SMTP.getSmtp().getPort(), "127.0.0.2", ServerSetup.PROTOCOL_SMTP));
		// Authentication is disabled so the login that EnvioCorreo sends is accepted.
		servidor.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication()).start();
		try {
			new EnvioCorreo(bdUtil, configuracion).enviarCorreoGenerico("aviso@correo.example", "", "Aviso", "AVISO");
			assertEquals(1, servidor.getReceivedMessages().length);
		} finally {
			servidor.stop();
			bdUtil.cerrarConexion();
		}
	}
}
