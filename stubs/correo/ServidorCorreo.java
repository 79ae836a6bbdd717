/*
 * STAND-IN del servidor de correo (SMTP) para corridas locales: arranca GreenMail en localhost en el puerto
 * que se le da (el puertoServidorCorreo de sat_configuracion, con ipServidorCorreo = localhost). Acepta
 * cualquier usuario y contrasena (AUTH de EnvioCorreo) y escribe en la consola cada correo que recibe.
 * Uso: java -cp "$CFDI_CLASSPATH" correo.ServidorCorreo 3025
 */
package correo;

import java.util.HashSet;
import java.util.Set;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

public class ServidorCorreo {

	public static GreenMail inicia(int puerto) {
		GreenMail servidor = new GreenMail(new ServerSetup(puerto, "localhost", ServerSetup.PROTOCOL_SMTP));
		servidor.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		servidor.start();
		return servidor;
	}

	public static void main(String[] args) throws Exception {
		GreenMail servidor = inicia(Integer.parseInt(args[0]));
		System.out.println("SMTP en localhost:" + servidor.getSmtp().getPort());
		// getReceivedMessages agrupa por buzon: cada correo se imprime una vez, por su Message-ID
		Set<String> impresos = new HashSet<String>();
		for (int recibidos = 1; ; recibidos++) {
			servidor.waitForIncomingEmail(Long.MAX_VALUE, recibidos);
			for (MimeMessage correo : servidor.getReceivedMessages()) {
				if (impresos.add(correo.getMessageID())) {
					System.out.println(String.join(", ", correo.getHeader("To")) + " | " + correo.getSubject());
				}
			}
		}
	}
}
