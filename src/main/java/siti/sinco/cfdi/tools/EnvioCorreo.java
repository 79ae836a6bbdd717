/*
 * Builds and sends SMTP e-mails with JavaMail for CFDI documents. It sends invoice and payroll
 * messages with PDF/XML attachments found under the configured output paths, plain-text generic
 * messages, and HTML notifications wrapped in a common template. Each of the three sending methods
 * rebuilds the SMTP properties from the ConfiguracionDTO, connects with the configured host and
 * sender credentials, sends, and logs any exception through RegistraLOG instead of throwing it.
 * The notification helpers read the subject and fallback recipients from parameters via
 * ParametroCFDConnectDAO and all end in enviarCorreoGenerico2. The static resend methods open
 * their own database connection, load the configuration and mail each document that CfdEmisionDAO
 * returns.
 */
package siti.sinco.cfdi.tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import siti.conexion.BDUtil;
import siti.conexion.LeeConexion;
import siti.excepciones.RegistraLOG;
import siti.sinco.cfdi.dao.CfdEmisionDAO;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dao.ParametroCFDConnectDAO;
import siti.sinco.cfdi.dto.CFDICanceladosDTO;
import siti.sinco.cfdi.dto.CfdEmisionDTO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;

public class EnvioCorreo {

	/**
	 * Supplies the SMTP host, port, sender address and password, plus the output folders used to
	 * locate each document's PDF and XML.
	 */
	private ConfiguracionDTO configuracion;
	/**
	 * Rebuilt by setConfigCorreo at the start of each send, so changes to configuracion are read
	 * again on the next message.
	 */
	private Properties props;
	/**
	 * Used for parameter lookups (subject, recipients, environment) and handed on to the helper
	 * instances created by the notification methods.
	 */
	private BDUtil bdUtil;

	public EnvioCorreo(BDUtil bdUtil, ConfiguracionDTO configuracion) {
		this.bdUtil = bdUtil;
		this.configuracion = configuracion;
	}

	/**
	 * Enables STARTTLS restricted to TLSv1.2 with authentication, and trusts the configured mail
	 * host's certificate. The host itself is not set here; the send methods pass it to
	 * Transport.connect, and the port comes from mail.smtp.port.
	 */
	public void setConfigCorreo() {
		props = new Properties();
		props.setProperty("mail.smtp.starttls.enable", "true");
		props.setProperty("mail.smtp.ssl.trust", configuracion.getIpServidorCorreo());
		props.setProperty("mail.smtp.user", configuracion.getEmailOrigen());
		props.setProperty( "mail.smtp.password", configuracion.getPassEmailOrigen());
		props.setProperty("mail.smtp.port", configuracion.getPuertoServidorCorreo());
		props.setProperty("mail.smtp.ssl.protocols", "TLSv1.2");
		props.setProperty("mail.smtp.auth", "true");
	}

	/**
	 * noArchivos selects the attachments: 0 attaches only the PDF, 1 only the XML, and 2 both, in
	 * PDF-then-XML order. An empty nombreArchivo sends just the text. Exceptions such as a missing
	 * file, a bad address or an SMTP error are logged under this method's name and never reach the
	 * caller.
	 */
	public void generarCorreoFactura(String mail, String nombreArchivo, String mensaje, String asunto,
			int noArchivos, String versionCFD, String tipoDoc, String folioDoc) {
		try {
			setConfigCorreo();
			// getDefaultInstance returns the JVM-wide default session, and the properties passed
			// here only take effect on the call that first creates it.
			Session session = Session.getDefaultInstance(props, null);
			BodyPart texto = new MimeBodyPart();
			texto.setText(mensaje);

			BodyPart adjunto = new MimeBodyPart();
			// Created only for noArchivos 2, and later added to the message under that same
			// condition, so no other value touches it.
			BodyPart adjunto2 = null;
			if (noArchivos == 2) {
				adjunto2 = new MimeBodyPart();
			}

			if (!nombreArchivo.equals("")) {
				// Example: nombreArchivo "F123" becomes base path, separator, the PDF folder for
				// tipoDoc, separator, then "F123.pdf".
				String nombreCompletoPDF = LeeConexion.path + File.separator + configuracion.getRutaSalidaPdf(tipoDoc)
						+ File.separator + nombreArchivo + ".pdf";
				String nombreCompletoXML = "";
				if (versionCFD.equals("3.2") || versionCFD.equals("3.3")) {
					nombreCompletoXML = LeeConexion.path + File.separator
							+ configuracion.getRutaSalidaTimbre(tipoDoc, folioDoc) + File.separator + "SIGN_"
							+ nombreArchivo + ".xml";
				} else {
					nombreCompletoXML = LeeConexion.path + File.separator
							+ configuracion.getRutaSalidaTimbre(tipoDoc, folioDoc) + File.separator + nombreArchivo
							+ ".xml";
				}
				System.out.println("nombreCompletoXML" + nombreCompletoXML);

				if (noArchivos == 0) {
					adjunto.setDataHandler(new DataHandler(new FileDataSource(nombreCompletoPDF)));
					adjunto.setFileName(nombreArchivo + ".pdf");

				} else if (noArchivos == 1) {
					adjunto.setDataHandler(new DataHandler(new FileDataSource(nombreCompletoXML)));
					adjunto.setFileName(nombreArchivo + ".xml");

				}

				if (noArchivos == 2) {

					adjunto.setDataHandler(new DataHandler(new FileDataSource(nombreCompletoPDF)));
					adjunto.setFileName(nombreArchivo + ".pdf");

					adjunto2.setDataHandler(new DataHandler(new FileDataSource(nombreCompletoXML)));
					adjunto2.setFileName(nombreArchivo + ".xml");
				}

			}
			MimeMultipart multiParte = new MimeMultipart();
			multiParte.addBodyPart(texto);

			if (!nombreArchivo.equals("")) {
				multiParte.addBodyPart(adjunto);
				if (noArchivos == 2) {
					multiParte.addBodyPart(adjunto2);
				}
			}

			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(configuracion.getEmailOrigen()));
			message.addRecipient(Message.RecipientType.TO, new InternetAddress(mail));
			message.setSubject(asunto);
			message.setContent(multiParte);

			// The password is passed explicitly because mail.smtp.password is not a property
			// JavaMail reads for authentication; the port still comes from the session properties.
			Transport t = session.getTransport("smtp");
			t.connect(configuracion.getIpServidorCorreo(), configuracion.getEmailOrigen(), configuracion.getPassEmailOrigen());

			t.sendMessage(message, message.getAllRecipients());
			t.close();
		} catch (Exception e) {
			// The log receives only e.toString(), so the stack trace is not kept.
			RegistraLOG.registrarLog(this.getClass().getName(), "generarCorreoFactura", e.toString(), "ERROR JAVA");
		}

	}

	/**
	 * Returns without sending when the address is null, is exactly "@", or the receipt has no
	 * UUID. In "TEST" mode the subject gets a "TEST " prefix, for example "TEST Recibo de la
	 * nomina 15-Name".
	 */
	public void enviarCorreoNomina(ComprobanteDTO comprobante, String nombreArchivo, String correo, String modo) {
		if (correo != null && !correo.equals("@") && comprobante.getUUID() != null) {
			String subject = "Recibo de la nomina " + comprobante.getFolioDoc() + "-"
					+ comprobante.getNombreReceptor();
			if (modo.equals("TEST")) {
				subject = "TEST " + subject;
			}

			String mensajeCorreo = "Estimado colaborador,"
					+ "\n\n"
					+ "EMPRESA EMISORA DE EJEMPLO emitió para Usted un Comprobante Fiscal Digital por Internet.\n\n"
					+ "Recibo " + comprobante.getFolioDoc() + "\n" + "Factura electrónica " + comprobante.getUUID()
					+ "\n\n"
					+ "Este correo y todos los archivos transmitidos son confidenciales y dirigidos a la persona especificada.\n\n"
					+ "Si recibió este correo por error o los datos de facturación no coinciden, favor de notificarlo a:\n\n"
					+ "Se envia archivo electronico de CFDI conforme a lo señalado por el LISR\n"
					+ "NO RESPONDER AL PRESENTE, ES SÓLO INFORMATIVO\n\n";
			System.out.println(correo + " " + nombreArchivo + " " + comprobante.getTipoDoc());

			// The value 0 attaches only the PDF, found through the receipt's tipoDoc folder;
			// version and folio are passed along to build the XML path, which is not attached.
			generarCorreoFactura(correo, nombreArchivo, mensajeCorreo, subject, 0, comprobante.getVersion(),
					comprobante.getTipoDoc(), comprobante.getFolioDoc());
		}
	}

	/**
	 * Sends to a single recipient with a plain-text body and at most one attachment given as a
	 * full path; an empty path sends text only. Failures are logged, not thrown.
	 */
	public void enviarCorreoGenerico(String mail, String nombreCompletoArchivo, String mensaje, String asunto) {
		try {
			setConfigCorreo();
			Session session = Session.getDefaultInstance(props, null);
			BodyPart texto = new MimeBodyPart();
			texto.setText(mensaje);

			BodyPart adjunto = new MimeBodyPart();

			if (!nombreCompletoArchivo.equals("")) {
				adjunto.setDataHandler(new DataHandler(new FileDataSource(nombreCompletoArchivo)));
				// The attachment's file name is the whole path string as passed, not just its last
				// segment.
				adjunto.setFileName(nombreCompletoArchivo);
			}

			MimeMultipart multiParte = new MimeMultipart();
			multiParte.addBodyPart(texto);

			if (!nombreCompletoArchivo.equals("")) {
				multiParte.addBodyPart(adjunto);
			}

			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(configuracion.getEmailOrigen()));
			message.addRecipient(Message.RecipientType.TO, new InternetAddress(mail));
			message.setSubject(asunto);
			message.setContent(multiParte);

			Transport t = session.getTransport("smtp");
			t.connect(configuracion.getIpServidorCorreo(), configuracion.getEmailOrigen(), configuracion.getPassEmailOrigen());

			t.sendMessage(message, message.getAllRecipients());
			t.close();

			System.out.println("Se envio correo a " + mail);

		} catch (Exception e) {
			RegistraLOG.registrarLog(this.getClass().getName(), "enviarCorreoGenerico", e.toString(), "ERROR JAVA");
		}
	}
	
	/**
	 * Sends one HTML message to every address in mails. The body is the environment banner plus
	 * mensaje, wrapped by getCuerpoGeneral with the sender name and optional subtitle.
	 * nombreCompletoArchivo may list several paths separated by ';'.
	 */
	public void enviarCorreoGenerico2(String[] mails, String nombreCompletoArchivo, String mensaje, String asunto, String pNombreEmisor,  String pSubtitulo) {
		try {
			// Reads the environment parameter from the database before any SMTP work starts.
			String vLeyendaAmbiente = getAmbiente();
			setConfigCorreo();
			Session session = Session.getDefaultInstance(props, null);
			BodyPart texto = new MimeBodyPart();

			texto.setText(mensaje);

			BodyPart html = new MimeBodyPart();
			// The banner is placed in front of the caller's HTML so it shows at the top of the
			// message area.
			String htmlS = getCuerpoGeneral(pNombreEmisor, vLeyendaAmbiente + mensaje, pSubtitulo);

			html.setContent(htmlS, "text/html; charset=utf-8");

			MimeMultipart multipart = new MimeMultipart("related");

			multipart.addBodyPart(html);

			if (!nombreCompletoArchivo.equals("")) {

				// Varias rutas de archivo separadas por ';'; solo se adjuntan las que existen
				String[] listaArchivos = nombreCompletoArchivo.split(";");

				int numArchivos = listaArchivos.length;

				for (int i = 0; i < numArchivos; i++) {
					// Paths that do not exist are skipped. Example: "a.pdf;" splits to just
					// "a.pdf" because split drops trailing empty items, while ";b.xml" yields an
					// empty first path that fails exists() and is skipped.
					File archivoF = new File(listaArchivos[i]);
					if (archivoF.exists()) {
						MimeBodyPart archivoM = new MimeBodyPart();
						archivoM.setDataHandler(new DataHandler(new FileDataSource(archivoF.getAbsolutePath())));
						// Unlike enviarCorreoGenerico, only the base name is used as the
						// attachment name.
						archivoM.setFileName(archivoF.getName());
						multipart.addBodyPart(archivoM);
					}
				}
				multipart.setSubType("mixed");
			}

			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(configuracion.getEmailOrigen()));
			message.setSubject(asunto);
			message.setContent(multipart);

			Transport t = session.getTransport("smtp");
			t.connect(configuracion.getIpServidorCorreo(), configuracion.getEmailOrigen(),
					configuracion.getPassEmailOrigen());

			int interador = 0;
			// One slot per address. A malformed entry makes the InternetAddress constructor throw,
			// which ends the send in the catch block.
			InternetAddress[] vDestinos = new InternetAddress[mails.length];
			System.out.print("CORREO DESTINATARIOS: ");
			for (String correo : mails) {
				System.out.print(correo);
				vDestinos[interador] = new InternetAddress(correo);
				interador++;
			}
			System.out.print(" | \n");
			// setRecipients replaces any TO list, so the recipients are exactly the parsed array.
			message.setRecipients(Message.RecipientType.TO, vDestinos);
			t.sendMessage(message, message.getAllRecipients());
			t.close();

			System.out.println("¡Se ha enviado el correo de forma exitosa!");

		} catch (Exception e) {
			RegistraLOG.registrarLog(this.getClass().getName(), "enviarCorreoGenerico2", e.toString(), "ERROR JAVA");
		}
	}

	/**
	 * With an empty destinatarios, the recipients come from the ';'-separated parameter
	 * mail.recipients_siti in group NOTIFICACIONES MAIL. The subject is the mail.subject parameter
	 * alone, and no files or subtitle are sent.
	 */
	public void enviaCorreoCancelacion(String mensaje, String destinatarios, String pNombreEmisor) {
		String archivo = "";
		ParametroCFDConnectDAO parametro = new ParametroCFDConnectDAO();
		// A separate instance built from this object's own bdUtil and configuracion performs the
		// send.
		EnvioCorreo envio = new EnvioCorreo(bdUtil, configuracion);
		String subject = parametro.obtenparametro(bdUtil, "mail.subject", "NOTIFICACIONES MAIL");
		String[] destinatariosArray = null;
		
		if (destinatarios.isEmpty()) {
			destinatariosArray = parametro.obtenparametro(bdUtil, "mail.recipients_siti", "NOTIFICACIONES MAIL")
					.split(";");
		} else {
			destinatariosArray = destinatarios.split(";");
		}
		// Prints the raw argument, which is empty when the parameter fallback was used.
		System.out.println("Enviando correo a " + destinatarios);
		envio.enviarCorreoGenerico2(destinatariosArray, archivo, mensaje, subject, pNombreEmisor, null);
	}

	/**
	 * The subject becomes the mail.subject parameter, " | ", then pAsunto; for example "X" and
	 * "TIMBRADO" give "X | TIMBRADO". Recipients and files are both ';'-separated, and an empty
	 * recipient list falls back to mail.recipients_siti.
	 */
	public void enviarCorreo(String pDestinatarios, String pAsunto, String pMensaje, String pArchivos,
			String pNombreEmisor) {
		ParametroCFDConnectDAO parametro = new ParametroCFDConnectDAO();
		EnvioCorreo envio = new EnvioCorreo(bdUtil, configuracion);
		String subject = parametro.obtenparametro(bdUtil, "mail.subject", "NOTIFICACIONES MAIL");
		String[] destinatariosArray = null;
		if (pDestinatarios.isEmpty()) {
			destinatariosArray = parametro.obtenparametro(bdUtil, "mail.recipients_siti", "NOTIFICACIONES MAIL")
					.split(";");
		} else {
			destinatariosArray = pDestinatarios.split(";");
		}

		String vArchivos = "";

		if (!pArchivos.isEmpty()) {
			vArchivos = pArchivos;
		}

		System.out.println("Enviando correo a " + pDestinatarios);

		envio.enviarCorreoGenerico2(destinatariosArray, vArchivos, pMensaje, subject + " | " + pAsunto, pNombreEmisor,
				null);
	}

	/**
	 * Same as enviarCorreo, except that the monitor recipient list is used as the fallback, and
	 * only when the subject mentions a stopped process or nonexistent items.
	 */
	public void enviarCorreoMONITOR(String pDestinatarios, String pAsunto, String pMensaje, String pArchivos,
			String pNombreEmisor) {
		ParametroCFDConnectDAO parametro = new ParametroCFDConnectDAO();
		EnvioCorreo envio = new EnvioCorreo(bdUtil, configuracion);
		String subject = parametro.obtenparametro(bdUtil, "mail.subject", "NOTIFICACIONES MAIL");
		String[] destinatariosArray = null;
		if (pDestinatarios.isEmpty()) {
			// The match ignores case through toUpperCase; for example "El proceso se detuvo"
			// matches on both PROCESO and DETUVO.
			if (pAsunto.toUpperCase().contains("DETUVO")
					|| pAsunto.toUpperCase().contains("PROCESO")
					|| pAsunto.toUpperCase().contains("INEXISTENTES")) {

				destinatariosArray = parametro.obtenparametro(bdUtil, "mail.recipients_monitor", "NOTIFICACIONES MAIL")
						.split(";");
			} else {
				destinatariosArray = pDestinatarios.split(";");
			}
		} else {
			destinatariosArray = pDestinatarios.split(";");
		}
		String vArchivos = "";
		if (!pArchivos.isEmpty()) {
			vArchivos = pArchivos;
		}
		System.out.println("Enviando correo a " + pDestinatarios);
		envio.enviarCorreoGenerico2(destinatariosArray, vArchivos, pMensaje, subject + " | " + pAsunto, pNombreEmisor,
				null);
	}

	/**
	 * Opens its own connection and configuration, fetches the stamped documents for the given
	 * folio and serie, and sends each one to its receiver through enviarCorreo. An exception
	 * aborts the remaining documents and is only printed.
	 */
	public static void reenvio(String pFolio, String pSerie, boolean pReenvio) {
		BDUtil bdUtil = new BDUtil();
		// 0: solo PDF, 1: solo CFDI, 2: PDF y CFDI, 3: sin adjuntos
		int vTipoEnvio = 2;
		try {
			bdUtil.setConexion();
			ConfiguracionDTO configuracionDTO = new ConfiguracionDTO();
			ConfiguracionDAO configDAO = new ConfiguracionDAO();
			configDAO.llenarConfiguracion(bdUtil, configuracionDTO, 1);

			ArrayList<CfdEmisionDTO> listaAComprobar = new ArrayList<>();
			listaAComprobar = CfdEmisionDAO.getCFDISAReenviarArchivos(bdUtil, pFolio, pSerie);
			for (CfdEmisionDTO elemento : listaAComprobar) {
				String vArchivos = "";
				String vSubmensaje = "";

				// Series N, F and C choose the document wording; any other serie leaves the phrase
				// empty, so the sentence reads "Se ha timbrado" followed directly by the folio.
				if (elemento.getSERIE().toUpperCase().equals("N")) {
					vSubmensaje = " la nota de crédito ";
				} else if (elemento.getSERIE().toUpperCase().equals("F")) {
					vSubmensaje = " la factura ";
				} else if (elemento.getSERIE().toUpperCase().equals("C")) {
					vSubmensaje = " el complemento de pago ";
				}

				String vMensaje = "<h3>" + elemento.getRFCRECEPTOR() + " - " + elemento.getNOMBRERECEPTOR()
						+ "</h3>" + "<p>Se ha timbrado " + vSubmensaje + " <b>" + elemento.getFOLIO() + "</b>"
						+ " y ha obtenido el folio fiscal: <br>" + "<b>" + elemento.getUUID().toUpperCase() + "</b>"
						+ "</br>" + "</p>" + "<br>";

				if (vTipoEnvio != 3) {

					switch (vTipoEnvio) {
					case 0:
						vArchivos = nvlArchivo(elemento.getRUTAPDF());
						vMensaje += "<p>Se adjunta el PDF relacionado</p>";
						break;
					case 1:
						vArchivos = nvlArchivo(elemento.getRUTACFD());
						vMensaje += "<p>Se adjunta el CFDI relacionado</p>";
						break;
					case 2:
						// nvlArchivo keeps a null path from becoming the text "null". Example: a
						// null PDF and "/x/a.xml" give ";/x/a.xml", and the empty first item is
						// then skipped as nonexistent.
						vArchivos = nvlArchivo(elemento.getRUTAPDF()) + ";" + nvlArchivo(elemento.getRUTACFD());
						vMensaje += "<p>Se adjunta el PDF y el CFDI relacionado</p>";
						break;
					}
				}
				System.out.println("Archivos: " + vArchivos);

				// pReenvio only changes the subject tag appended after the mail.subject parameter.
				String vAsunto = (pReenvio) ? "REENVIO TIMBRADO" : "TIMBRADO";

				EnvioCorreo correo = new EnvioCorreo(bdUtil, configuracionDTO);
				// The receiver's address may hold several ';'-separated addresses. If it is empty,
				// enviarCorreo falls back to the mail.recipients_siti list.
				correo.enviarCorreo(elemento.getCorreoReceptor(), vAsunto, vMensaje, vArchivos,
						elemento.getNOMBREEMISOR());
				System.out.println(
						"ÉXITO. Se reenvió de forma exitosa el correo de folio: " + pFolio + " de serie: " + pSerie);

			}

		} catch (Exception e) {
			System.out.println(e.toString());
			System.out.println("ERROR. NO se pudo reenviar el correo a " + pFolio + " de serie:" + pSerie
					+ ". Favor de intentarlo mas tarde.");
		}
	}

	/**
	 * Turns null into an empty string and returns any other value unchanged.
	 */
	public static String nvlArchivo(String pArchivo) {
		String vValor = "";
		if (pArchivo != null) {
			vValor = pArchivo;
		}

		return vValor;
	}

	/**
	 * Reads TIPODEAMBIENTE from group AMBIENTE and uppercases it. A value starting with PROD
	 * returns "". A value starting with TEST or DESA returns a gray strip with the name in red,
	 * for example "DESARROLLO". Anything else, such as "QA", also returns "".
	 */
	public String getAmbiente() {
		String vValor = "";
		ParametroCFDConnectDAO parametro = new ParametroCFDConnectDAO();
		String vAmbiente = parametro.obtenparametro(bdUtil, "TIPODEAMBIENTE", "AMBIENTE").toUpperCase();
		System.out.println(vAmbiente);

		if (!vAmbiente.startsWith("PROD")) {
			if (vAmbiente.startsWith("TEST") || vAmbiente.startsWith("DESA")) {
				vValor = "<div style='margin-bottom: 3px;background-color:#D6DBDF; color:red;'>"
						+ "    \t<div align='left'><i><b>" + vAmbiente + "\t\t</b></i></div>" + "</div>";
				System.out.println(vValor);
			}
		}
		return vValor;
	}

	/**
	 * Wraps pMensaje, inserted as raw HTML, in a centered card with a logo, the sender name, an
	 * optional subtitle and two gray dividers. A null pSubtitulo leaves the subtitle out entirely.
	 */
	public String getCuerpoGeneral(String pNombreEmisor, String pMensaje, String pSubtitulo) {
		// Built always, but used only when pSubtitulo is not null.
		String vSubtitulo = "<br><b><span>" + pSubtitulo + "<b></span>";
		String vValor = "<!DOCTYPE html><html lang='es'>" + "    <head>" + "        <meta charset='UTF-8'>"
				+ "        <meta http-equiv='X-UA-Compatible' content='IE=edge'>"
				+ "        <meta name='viewport' content='width=device-width, initial-scale=1.0'>"
				+ "        <title>Notificaciones Emails</title>" + "        <style type='text/css'>" + "        *{"
				+ "            font-family: Helvetica,Verdana, sans-serif,Arial;" + "        }" + "        p{"
				+ "            padding-left: 15px;" + "            padding-right: 15px;" + "        }"
				+ "        .normalizar{" + "            padding-left: 5%;" + "        }" + "        .centrarV{"
				+ "            display: flex;" + "            align-items: center;" + "        }"

				+ "        </style>" + "    </head>"
				+ "    <body style=\"background-color:#D6DBDF; padding-top:50px; padding-bottom:50px;\">"
				+ "        <table align='center' style='text-align:center; width: 90%; box-shadow: 0px 0px 5px 2px #888888; background-color: white; border-radius: 10px; padding-top: 20px; padding-bottom: 20px; '>"
				+ "            <tr>" + "                <td>"
				+ "                    <div style='display: flex; align-items: center; justify-content:first baseline; padding-left: 5%;'>"
				+ "                        <img src='https://imagenes.example/Imagenes/logo.jpg' width='75px' height='75px' style='border-radius: 10px;'>"
				+ "                        <p> <b><span style='font-size:14px;'>" + pNombreEmisor + "</span></b> "
				+ (pSubtitulo != null ? vSubtitulo : "") + "</p>" + "                    </div>"
				+ "                </td>" + "            </tr>"
				+ "            <tr>                <td align='center' width= '90%' valign='center' style='text-align: center;'><div style='background-color: gray; width: 100%; height: 3px; border-radius: 10px; '></div></td>            </tr>"
				+ "            <tr>" + "                <td>" + "                    <div class='normalizar'>"
				+ pMensaje + "                    </div>" + "                </td>" + "            </tr>"
				+ "            <tr>                <td align='center' width= '90%' valign='center' style='text-align: center;'><div style='background-color: gray; width: 100%; height: 3px; border-radius: 10px; '></div></td>            </tr>"
				+ "        </table>" + "    </body>" + "</html>";

		return vValor;
	}

	/**
	 * Returns an HTML block with the paragraph, document type, invoice, folio and UUID. When the
	 * cancellation key is "01", a sentence with that key and the replacement UUID is added.
	 */
	public String getCuerpoCancelacion(String pParrafo, String pTipoDocumento, CFDICanceladosDTO pCFDICanceladoDTO) {
		String vValor = "<div style=\" padding:5% 10%; text-align: left;\"><h3>Cancelación</h3><div style=\"padding:0% 5%;\">"
				+ pParrafo + "<br>" + pTipoDocumento + " (<b>" + pCFDICanceladoDTO.getFactura() + "</b>) con folio <b>"
				+ pCFDICanceladoDTO.getFolio() + "</b>. <br>Con el UUID: <b>" + pCFDICanceladoDTO.getUuid()
				+ "</b></p>";
		// The null check comes first so that a missing key skips the sentence instead of throwing.
		if (pCFDICanceladoDTO.getClavesatcancelacion() != null
				&& pCFDICanceladoDTO.getClavesatcancelacion().equals("01")) {
			vValor += "Se canceló con la clave <b>" + pCFDICanceladoDTO.getClavesatcancelacion()
					+ "</b> y el UUID vigente es:<b> " + pCFDICanceladoDTO.getUuid_sustitucion() + "</b>.";
		}
		vValor += "</div>" + "</div>";
		return vValor;
	}

	/**
	 * The receipt version shows only the paragraph and the DTO description followed by "ha sido
	 * cancelado".
	 */
	public String getCuerpoCancelacionRecibo(String pParrafo, String pTipoDocumento,
			CFDICanceladosDTO pCFDICanceladoDTO) {
		String vValor = "<div style=\" padding:5% 10%; text-align: left;\"><h3>Cancelación</h3><div style=\"padding:0% 5%;\">"
				+ pParrafo + "<br>" + pCFDICanceladoDTO.getDescripcion() + " ha sido cancelado." + "</div>" + "</div>";
		return vValor;
	}

	/**
	 * Puts the service name in the text and pLinkEncuesta as the href of a link that ends in an
	 * inline SVG smile icon.
	 */
	public String getFormatoEncuestaServicio(String pLinkEncuesta, String pServicio) {
		String vValor = "<div style='margin-bottom: 3px;'>" + "    <div align='left'>"
				+ "        <h3>Se ha completado la petición: </h3>"
				+ "        <p>Favor de responder la siguiente encuesta relacionada con la solicitud <b>" + pServicio
				+ "</b> dando clic en el siguiente enlace:</p>" + "    </div>" + "    <a href='" + pLinkEncuesta
				+ "'>Encuesta de satisfaccción" + " \t<svg xmlns='http://www.w3.org/2000/svg' width='16' height='16' fill='currentColor' class='bi bi-emoji-smile' viewBox='0 0 16 16'>"
				+ " \t\t<path d='M8 15A7 7 0 1 1 8 1a7 7 0 0 1 0 14zm0 1A8 8 0 1 0 8 0a8 8 0 0 0 0 16z'/>"
				+ " \t\t<path d='M4.285 9.567a.5.5 0 0 1 .683.183A3.498 3.498 0 0 0 8 11.5a3.498 3.498 0 0 0 3.032-1.75.5.5 0 1 1 .866.5A4.498 4.498 0 0 1 8 12.5a4.498 4.498 0 0 1-3.898-2.25.5.5 0 0 1 .183-.683zM7 6.5C7 7.328 6.552 8 6 8s-1-.672-1-1.5S5.448 5 6 5s1 .672 1 1.5zm4 0c0 .828-.448 1.5-1 1.5s-1-.672-1-1.5S9.448 5 10 5s1 .672 1 1.5z'/>"
				+ "\t\t</svg>" + "    </a>" + "</div>";

		return vValor;
	}

	/**
	 * Recipients come only from pDestinatarios, with no parameter fallback. The subject is the
	 * mail.subject parameter of group ENCUESTAS plus " | Servicio " and the service name. No files
	 * are attached.
	 */
	public void enviarCorreoEncuestasServicio(String pNombreEmisor, String pDestinatarios, String pLink,
			String pServicio) {
		ParametroCFDConnectDAO parametro = new ParametroCFDConnectDAO();
		EnvioCorreo envio = new EnvioCorreo(bdUtil, configuracion);
		String subject = parametro.obtenparametro(bdUtil, "mail.subject", "ENCUESTAS");

		String[] destinatariosArray = pDestinatarios.split(";");

		String vMensaje = getFormatoEncuestaServicio(pLink, pServicio);

		envio.enviarCorreoGenerico2(destinatariosArray, "", vMensaje, subject + " | Servicio " + pServicio,
				pNombreEmisor, null);
	}

	/**
	 * A null description leaves out its paragraph; otherwise the description is shown indented,
	 * italic and in quotes.
	 */
	public String getFormatoCreacionSolicitudMesaDeApoyo(
			String pServicio,
			String pCreador,
			String pAsunto,
			String pDescripcion) {

		String vDescripcion = (pDescripcion == null) ? "" : "<p>&emsp;<i>'" + pDescripcion + "'</i></p>";

		String vFormato = "<div style='margin-bottom: 3px;'>"
				+ "    <div align='left'>"
				+ "        <h3>Se ha creado la petición: <font color='green'>" + pServicio + "</font>.</h3>"
				+ "\t\t   <p>El usuario <b>"+pCreador+"</b> creó una solicitud con el servicio: <b>"+pAsunto+"</b>." + "</p>"
				+ vDescripcion + "    </div>" + "</div>";

		return vFormato;
	}

	/**
	 * Recipients always come from the mail.recipients parameter of group MESA DE APOYO. pSubtitulo
	 * is passed through so it appears under the sender name in the header.
	 */
	public void enviarCorreoCreacionSolicitudMesaDeApoyo(String pNombreEmisor, String pMensaje, String pServicio,
			String pSubtitulo) {
		System.out.println("SE ENVIARÁ CORREO DE LA CREACIÓN DE UNA SOLICITUD DE MESA DE APOYO");
		ParametroCFDConnectDAO parametro = new ParametroCFDConnectDAO();
		EnvioCorreo envio = new EnvioCorreo(bdUtil, configuracion);
		String subject = parametro.obtenparametro(bdUtil, "mail.subject", "MESA DE APOYO");

		String[] destinatariosArray = parametro.obtenparametro(bdUtil, "mail.recipients", "MESA DE APOYO")
				.split(";");

		envio.enviarCorreoGenerico2(destinatariosArray, "", pMensaje, subject + " | Servicio " + pServicio,
				pNombreEmisor, pSubtitulo);
	}
	
	/**
	 * Follows the same flow as reenvio, but fetches receipts by folio only and always uses the
	 * wording "el recibo".
	 */
	public static void reenvioNomina(String pFolio, boolean pEsReenvio) {
		BDUtil bdUtil = new BDUtil();
		// 0: solo PDF, 1: solo CFDI, 2: PDF y CFDI, 3: sin adjuntos
		int vTipoEnvio = 2;
		try {
			bdUtil.setConexion();
			ConfiguracionDTO configuracionDTO = new ConfiguracionDTO();
			ConfiguracionDAO configDAO = new ConfiguracionDAO();
			configDAO.llenarConfiguracion(bdUtil, configuracionDTO, 1);

			ArrayList<CfdEmisionDTO> listaAComprobar = new ArrayList<>();
			listaAComprobar = CfdEmisionDAO.getRecibosAReenviarArchivos(bdUtil, pFolio);
			for (CfdEmisionDTO elemento : listaAComprobar) {
				String vArchivos = "";
				String vSubmensaje = "el recibo";

				String vMensaje = "<h3>" + elemento.getRFCRECEPTOR() + " - " + elemento.getNOMBRERECEPTOR()
						+ "</h3>" + "<p>Se ha timbrado " + vSubmensaje + " <b>" + elemento.getFOLIO() + "</b>"
						+ " y ha obtenido el folio fiscal: <br>" + "<b>" + elemento.getUUID().toUpperCase() + "</b>"
						+ "</br>" + "</p>" + "<br>";

				if (vTipoEnvio != 3) {

					switch (vTipoEnvio) {
					case 0:
						vArchivos = nvlArchivo(elemento.getRUTAPDF());
						vMensaje += "<p>Se adjunta el PDF relacionado</p>";
						break;
					case 1:
						vArchivos = nvlArchivo(elemento.getRUTACFD());
						vMensaje += "<p>Se adjunta el CFDI relacionado</p>";
						break;
					case 2:
						vArchivos = nvlArchivo(elemento.getRUTAPDF()) + ";" + nvlArchivo(elemento.getRUTACFD());
						vMensaje += "<p>Se adjunta el PDF y el CFDI relacionado</p>";
						break;
					}
				}
				System.out.println("Archivos: " + vArchivos);

				// Each receipt is sent by a fresh instance that shares this method's connection
				// and loaded configuration.
				EnvioCorreo correo = new EnvioCorreo(bdUtil, configuracionDTO);
				String vAsunto = (pEsReenvio)?"REENVIO TIMBRADO":"TIMBRADO";
				correo.enviarCorreo(elemento.getCorreoReceptor(), vAsunto, vMensaje, vArchivos, elemento.getNOMBREEMISOR() );
				System.out.println("ÉXITO. Se reenvió de forma exitosa el correo de folio: " + pFolio);

			}

		} catch (Exception e) {
			System.out.println(e.toString());
			System.out.println("ERROR. NO se pudo reenviar el correo a " + pFolio + " de serie:" + pFolio
					+ ". Favor de intentarlo mas tarde.");
		}
	}
}
