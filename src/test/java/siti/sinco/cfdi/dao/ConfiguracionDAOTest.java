/*
 * Checks that ConfiguracionDAO reads a sat_configuracion row into ConfiguracionDTO with its
 * encrypted passwords decrypted, its NULL and DATE columns turned into text, and its output
 * folders chosen by document type. It also checks that a closed connection surfaces as an
 * exception, and that ParametroCFDConnectDAO finds a group whose name holds an apostrophe.
 */
package siti.sinco.cfdi.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

import siti.conexion.BDUtil;
import siti.sinco.cfdi.dto.ConfiguracionDTO;

class ConfiguracionDAOTest {

	@Test
	void leeLaConfiguracionConSusContrasenasDescifradas() throws Exception {
		BDUtil bdUtil = new BDUtil();
		bdUtil.setConexion();
		// Encrypts in SQL with the DAO's own key and key length, so the DAO's decryption must give
		// back the plain text. Each ? is later replaced by a quoted literal.
		String cifra = "bdEncripta(?, '" + ConfiguracionDAO.clave + "', " + ConfiguracionDAO.longClave + ")";
		bdUtil.ejecutaSentencia("DELETE FROM sat_configuracion WHERE empnum = 7");
		// CLABE is inserted as NULL to check that it comes back as an empty string.
		bdUtil.ejecutaSentencia("INSERT INTO sat_configuracion (empnum, noCertificado, numDiasAviso, numFoliosAviso, "
				+ "clavePrivada, passEmailOrigen, passPac, clabe, FECHALOGO, rutaSalidaXml, rutaSalidaPdfNomina, rutaSalidaXmlCob_emisCompl) "
				+ "VALUES (7, '00001000000500000001', 10, 160, "
				+ cifra.replace("?", "'llave privada'") + ", " + cifra.replace("?", "'correo#1'") + ", "
				+ cifra.replace("?", "'pac-2024'") + ", NULL, TO_DATE('2024-03-15', 'YYYY-MM-DD'), 'xml', 'pdf/nomina', 'xml/cobros')");

		ConfiguracionDTO configuracion = new ConfiguracionDTO();
		new ConfiguracionDAO().llenarConfiguracion(bdUtil, configuracion, 7);

		assertEquals("llave privada", configuracion.getClavePrivada());
		assertEquals("correo#1", configuracion.getPassEmailOrigen());
		assertEquals("pac-2024", configuracion.getPassPac());
		assertEquals(160, configuracion.getNumFoliosAviso());
		// The DATE column comes back as yyyy-MM-dd text.
		assertEquals("2024-03-15", configuracion.getFechalogo());
		assertEquals("", configuracion.getClabe());
		// Carpetas de salida segun el tipo de documento
		assertEquals("pdf/nomina", configuracion.getRutaSalidaPdf("NM"));
		assertEquals("xml/cobros", configuracion.getRutaSalidaXml("CB", "C00000001"));
		assertEquals("xml", configuracion.getRutaSalidaXml("FC", "F00000001"));
		bdUtil.cerrarConexion();
	}

	@Test
	void sinConexionAvisaElErrorDeLaBase() throws Exception {
		BDUtil bdUtil = new BDUtil();
		bdUtil.setConexion();
		bdUtil.connection.close();
		RuntimeException error = assertThrows(RuntimeException.class,
				() -> new ConfiguracionDAO().llenarConfiguracion(bdUtil, new ConfiguracionDTO(), 7));
		// The SQLException arrives wrapped in a RuntimeException, not thrown as is.
		assertTrue(error.getCause() instanceof SQLException, error.toString());
	}

	@Test
	void leeElParametroDeUnGrupoConApostrofo() throws Exception {
		BDUtil bdUtil = new BDUtil();
		bdUtil.setConexion();
		// The apostrophe is doubled inside the SQL literals, but the DAO receives the plain group
		// name and must still find the row.
		bdUtil.ejecutaSentencia("DELETE FROM parametro WHERE grupo = 'AVISOS D''ALBA'");
		bdUtil.ejecutaSentencia("INSERT INTO parametro VALUES ('mail.subject', 'AVISOS D''ALBA', 'Aviso de Alba')");
		assertEquals("Aviso de Alba", new ParametroCFDConnectDAO().obtenparametro(bdUtil, "mail.subject", "AVISOS D'ALBA"));
		bdUtil.cerrarConexion();
	}
}
