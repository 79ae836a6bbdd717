/*
 * Shared fixture for tests that need mail and configuration. It holds one SMTP test server for the
 * JVM and a configure step that rewrites configuration row 1 and the mail parameters to point at
 * it. Helpers add the test CSD, queue a stamping mail, insert an emitted invoice and list a
 * received message's attachments. configura has to run first, because configuraCsd only updates
 * the row it creates. configura also empties every mailbox, so each test sees only its own
 * messages.
 */
package siti.sinco.cfdi.tools;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.icegreen.greenmail.util.GreenMail;

import correo.ServidorCorreo;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import siti.conexion.BDUtil;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dao.CorreosAEnviarDAO;
import siti.sinco.cfdi.dto.CorreosAEnviarDTO;

// Servidor SMTP de las pruebas (uno por JVM: EnvioCorreo usa Session.getDefaultInstance) y la configuracion que lo nombra
public class CorreoPrueba {

	/**
	 * Started once when the class loads; configura reads the port the server actually has instead
	 * of assuming one.
	 */
	public static final GreenMail SMTP = ServidorCorreo.inicia(0);

	public static BDUtil configura() throws Exception {
		BDUtil bdUtil = new BDUtil();
		bdUtil.setConexion();
		// Delete then insert leaves a row with only the mail settings and thresholds, dropping any
		// CSD or path settings from earlier tests.
		bdUtil.ejecutaSentencia("DELETE FROM sat_configuracion WHERE empnum = 1");
		bdUtil.ejecutaSentencia("INSERT INTO sat_configuracion (empnum, numDiasAviso, numFoliosAviso, ipServidorCorreo, "
				+ "puertoServidorCorreo, emailOrigen, passEmailOrigen) VALUES (1, 10, 100, 'localhost', '" + SMTP.getSmtp().getPort()
				+ "', 'cfdi@empresa.example', bdEncripta('secreto', '" + ConfiguracionDAO.clave + "', " + ConfiguracionDAO.longClave + "))");
		bdUtil.ejecutaSentencia("DELETE FROM parametro WHERE nombre IN ('mail.subject', 'TIPODEAMBIENTE', 'mail.recipients_monitor')");
		bdUtil.ejecutaSentencia("INSERT INTO parametro VALUES ('mail.subject', 'NOTIFICACIONES MAIL', 'CFDI'), "
				+ "('TIPODEAMBIENTE', 'AMBIENTE', 'TEST'), ('mail.recipients_monitor', 'NOTIFICACIONES MAIL', 'monitor@correo.example')");
		// Clears messages from earlier tests so received counts start at zero.
		SMTP.purgeEmailFromAllMailboxes();
		return bdUtil;
	}

	// CSD de prueba (src/test/resources/csd), usuario del PAC y destinatarios de SITI en la configuracion 1 (cancelacion)
	public static void configuraCsd(BDUtil bdUtil, String usuarioPac, String passPac) throws Exception {
		// A single template encrypts both the private key password and the PAC password, the same
		// way as the mail password.
		String cifra = "bdEncripta('%s', '" + ConfiguracionDAO.clave + "', " + ConfiguracionDAO.longClave + ")";
		// Trimmed so a trailing newline in the resource file isn't stored as part of the password.
		String clave = new String(Files.readAllBytes(new File("src/test/resources/csd/test.pass").toPath())).trim();
		// Absolute paths let the tools find the certificate and key whatever their working
		// directory is.
		bdUtil.ejecutaSentencia("UPDATE sat_configuracion SET archivoEntradaCer = '" + new File("src/test/resources/csd/test.cer").getAbsolutePath()
				+ "', archivoEntradaKey = '" + new File("src/test/resources/csd/test.key").getAbsolutePath() + "', clavePrivada = "
				+ String.format(cifra, clave) + ", usuarioPac = '" + usuarioPac + "', passPac = " + String.format(cifra, passPac) + " WHERE empnum = 1");
		bdUtil.ejecutaSentencia("DELETE FROM parametro WHERE nombre = 'mail.recipients_siti'");
		bdUtil.ejecutaSentencia("INSERT INTO parametro VALUES ('mail.recipients_siti', 'NOTIFICACIONES MAIL', 'siti@correo.example')");
	}

	// Correo en cola para el timbrado de la factura clave (serie) con el comando rutaBAT
	public static void encola(BDUtil bdUtil, String rutaBAT, String clave, String serie) {
		// The invoice key goes both in the key and in the first parameter; the second parameter
		// carries the series.
		CorreosAEnviarDTO correo = new CorreosAEnviarDTO();
		correo.setClave(clave);
		correo.setEstatus("0");
		correo.setRutaBAT(rutaBAT);
		correo.setTipoCorreo("TIMBRADOFACTURACION");
		correo.setParametro1(clave);
		correo.setParametro2(serie);
		correo.setParametro3("false");
		CorreosAEnviarDAO.InsertarEnvioCorreo(bdUtil, correo);
	}

	// Factura F<folio> emitida (cfd_emision) al cliente <folio>, con correo cliente<folio>@correo.example
	public static void emitida(BDUtil bdUtil, String folio, String rutaPDF, String rutaCFD) throws Exception {
		// Removing by folio first lets the same folio be reused across tests.
		bdUtil.ejecutaSentencia("DELETE FROM cfd_emision WHERE folio = '" + folio + "'");
		// MERGE on cliente updates the mail address if that client already exists.
		bdUtil.ejecutaSentencia("MERGE INTO clientes_datosFiscales (cliente, correo) KEY (cliente) VALUES (" + folio + ", 'cliente" + folio
				+ "@correo.example')");
		// The client number equals the folio, which ties the emission row to the client's mail
		// address.
		bdUtil.ejecutaSentencia("INSERT INTO cfd_emision (serie, folio, nombreEmisor, rfcReceptor, nombreReceptor, uuid, rutaPDF, rutaCFD, cliente) "
				+ "VALUES ('F', '" + folio + "', 'EMISOR', 'XAXX010101000', 'CLIENTE', 'uuid-" + folio + "', '" + rutaPDF + "', '" + rutaCFD
				+ "', " + folio + ")");
	}

	// Nombres de los archivos adjuntos de un correo recibido
	public static List<String> adjuntos(MimeMessage correo) throws Exception {
		List<String> nombres = new ArrayList<String>();
		MimeMultipart partes = (MimeMultipart) correo.getContent();
		for (int i = 0; i < partes.getCount(); i++) {
			// Parts without a file name, such as the message body, are skipped.
			if (partes.getBodyPart(i).getFileName() != null) {
				nombres.add(partes.getBodyPart(i).getFileName());
			}
		}
		return nombres;
	}
}
