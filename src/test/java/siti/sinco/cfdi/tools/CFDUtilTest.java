/*
 * Checks CSD signing and two read failures. A seal that CFDUtil computes over a sample invoice
 * must verify as SHA256withRSA with the test certificate's public key. A missing XML must raise
 * FileNotFoundException, and a truncated stamp must fail parsing.
 */
package siti.sinco.cfdi.tools;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXParseException;

import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ComprobanteDTOTest;
import siti.sinco.cfdi.dto.ConfiguracionDTO;

class CFDUtilTest {

	/** CSD de prueba: certificado DER y llave PKCS#8 cifrada (test.pass tiene su contrasena) */
	private static File csd(String nombre) {
		// Resolved from the test classpath, so the files must sit in a csd resources folder.
		return new File(CFDUtilTest.class.getResource("/csd/" + nombre).getFile());
	}

	@Test
	void elSelloVerificaConElCertificadoSobreLaCadenaOriginal() throws Exception {
		ComprobanteDTO comprobante = ComprobanteDTOTest.factura();
		File llave = csd("test.key");
		// Trimmed so a trailing newline in the password file isn't taken as part of the password.
		String clave = new String(Files.readAllBytes(csd("test.pass").toPath()), "UTF-8").trim();

		String sello = new CFDUtil(null, comprobante, new ConfiguracionDTO(), 1)
				.getSelloDigital(llave.getPath(), clave, (int) llave.length(), comprobante);

		Certificate certificado;
		try (FileInputStream cer = new FileInputStream(csd("test.cer"))) {
			certificado = CertificateFactory.getInstance("X.509").generateCertificate(cer);
		}
		Signature firma = Signature.getInstance("SHA256withRSA");
		firma.initVerify(certificado.getPublicKey());
		// The signature is checked over the UTF-8 bytes of the original string, so signing must
		// use the same encoding.
		firma.update(comprobante.getCadenaOriginal().getBytes("UTF-8"));
		// The seal comes back Base64 encoded and is decoded before verifying.
		assertTrue(firma.verify(Base64.getDecoder().decode(sello)));
	}

	@Test
	void elXmlPorTimbrarQueNoExisteDaElErrorDeArchivoNoEncontrado() {
		assertThrows(FileNotFoundException.class, () -> new ArchivoXml().XmlToArray("no/existe.xml"));
	}

	@Test
	void unTimbreMalFormadoNoSeLeeComoSiFueraValido() {
		assertThrows(SAXParseException.class, () -> new CfdiCliente().leerNodo(0, "<tfd:TimbreFiscalDigital UUID="));
	}
}
