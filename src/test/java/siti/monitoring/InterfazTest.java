/*
 * Opens the monitor window and starts all eight tabs with their Start buttons. It then waits for
 * the Timbrado tab to stamp a pending comprobante, stops every tab and checks that each thread
 * ends. Swing components are found by type with busca, clicks run on the event thread through
 * presiona, and waits poll with espera.
 */
package siti.monitoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pacsat.ServidorPacSat;
import siti.conexion.BDUtil;
import siti.sinco.cfdi.test.ComprobantePrueba;

class InterfazTest {

	@TempDir
	File salida;

	/**
	 * Depth-first search in component order. A matching component is not searched inside; only
	 * containers that do not match are descended into.
	 */
	private static <T extends Component> List<T> busca(Container contenedor, Class<T> tipo) {
		List<T> encontrados = new ArrayList<T>();
		for (Component componente : contenedor.getComponents()) {
			if (tipo.isInstance(componente)) {
				encontrados.add(tipo.cast(componente));
			} else if (componente instanceof Container) {
				encontrados.addAll(busca((Container) componente, tipo));
			}
		}
		return encontrados;
	}

	private static void espera(String que, BooleanSupplier condicion) throws Exception {
		// Polls every 100 ms for up to 600 tries (60 s), then checks once more, so a timeout fails
		// with the given label.
		for (int i = 0; i < 600 && !condicion.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condicion.getAsBoolean(), que);
	}

	private static void presiona(JButton boton) throws Exception {
		// invokeAndWait runs the click on the event thread and returns only after its listeners
		// have run.
		SwingUtilities.invokeAndWait(boton::doClick);
	}

	// Cada pestana arranca su proceso con Start y lo detiene con Stop; la de Timbrado timbra el comprobante pendiente
	@Test
	void cadaPestanaCorreYSeDetieneYElTimbradoTimbraElComprobantePendiente() throws Exception {
		ServidorPacSat.paraEstaJvm("usuarioPac", "clavePac");
		BDUtil bdUtil = ComprobantePrueba.configura(salida);
		ComprobantePrueba.inserta(bdUtil, 9621, false);
		Interfaz interfaz = new Interfaz(1, new File("").getAbsolutePath(), "TEST", "Monitor CFDIs 231227_1230");
		SwingUtilities.invokeAndWait(() -> interfaz.setVisible(true));
		JTabbedPane pestanas = busca(interfaz.getContentPane(), JTabbedPane.class).get(0);
		// Interval text for each of the eight tabs, in tab order.
		String[] intervalos = {"1", "1", "1", "0", "0", "0", "0", "1"};
		List<JTextArea> areas = new ArrayList<JTextArea>();
		List<List<JButton>> botones = new ArrayList<List<JButton>>();
		// Threads alive before the clicks, so the new monitor threads can be told apart
		// afterwards.
		Set<Thread> anteriores = Thread.getAllStackTraces().keySet();
		for (int i = 0; i < 8; i++) {
			Container pestana = (Container) pestanas.getComponentAt(i);
			busca(pestana, JTextField.class).get(0).setText(intervalos[i]);
			areas.add(busca(pestana, JTextArea.class).get(0));
			botones.add(busca(pestana, JButton.class));
			presiona(botones.get(i).get(0));
		}

		// Exactly one new thread per tab, identified by its class being in siti.monitoring.
		List<Thread> hilos = Thread.getAllStackTraces().keySet().stream().filter(hilo -> !anteriores.contains(hilo)
				&& hilo.getClass().getPackage().getName().equals("siti.monitoring")).collect(Collectors.toList());
		assertEquals(8, hilos.size());
		// Tab 0 is Timbrado, and its message must name the UUID stored for comprobante 9621.
		espera("Timbrado", () -> areas.get(0).getText().contains("Se timbro el comprobante 9621"));
		String uuid = bdUtil.getResultadosQuery("SELECT uuid FROM comprobantes WHERE comprobante = 9621").getRenglon(0)[0];
		assertTrue(areas.get(0).getText().contains("y se obtuvo el UUID:" + uuid), areas.get(0).getText());
		for (int i = 0; i < 8; i++) {
			JTextArea area = areas.get(i);
			// Each tab must report activation before its second button, Stop, is pressed.
			espera(pestanas.getTitleAt(i), () -> area.getText().contains("proceso activado"));
			presiona(botones.get(i).get(1));
		}
		for (Thread hilo : hilos) {
			// Each thread gets up to 60 s to end after Stop.
			hilo.join(60000);
			assertFalse(hilo.isAlive(), hilo.getClass().getSimpleName());
		}
		SwingUtilities.invokeAndWait(interfaz::dispose);
		bdUtil.cerrarConexion();
	}
}
