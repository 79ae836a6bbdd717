/*
 * Runs a background thread that periodically rechecks invoices the local system has marked as
 * cancelled against the SAT consultation service, reports each result and emails when one is still
 * current there. The constructor starts the thread itself. run opens one database connection,
 * prepares an activity procedure call and loads configuration once, then loops until setBandera
 * sets the flag to a value other than 1. Each cycle fetches records with status "CA", queries the
 * service once per record, sorts the results into three lists, writes a summary to the text area
 * and log, records activity through RegistraActivo and then sleeps for the interval.
 */
package siti.monitoring;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JTextArea;

import org.datacontract.schemas._2004._07.Sat_Cfdi_Negocio_ConsultaCfdi_Servicio.Acuse;

import siti.conexion.BDUtil;
import siti.constantes.Constantes;
import siti.excepciones.RegistraLOG;
import siti.sinco.cfdi.dao.CfdiCanceladosDAO;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dao.ParametroCFDConnectDAO;
import siti.sinco.cfdi.dto.CFDICanceladosDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.tools.CfdiCliente;
import siti.sinco.cfdi.tools.EnvioCorreo;

public class VerificaCancelacionSAT extends Thread {
	private Connection connection = null;
	private CallableStatement proc = null;
	private JTextArea textArea = new JTextArea();
	/**
	 * Volatile so a value set by setBandera from another thread is seen by the loop in run; any
	 * value other than 1 ends the loop.
	 */
	private volatile int bandera = 1;
	private int intervalo = 0;
	private int empNum;
	public String modo;
	
	public VerificaCancelacionSAT(JTextArea pTextArea, int numHoras, int empNum, String modo) {
		this.textArea = pTextArea;
		// Hours are converted to milliseconds for Thread.sleep, so 2 hours gives 2 * 3600 * 1000 =
		// 7,200,000 ms.
		this.intervalo = numHoras * 3600 * 1000;
		this.empNum = empNum;
		this.modo = modo;
		// The thread starts as soon as the object is built, so callers must not call start again,
		// because a second start throws IllegalThreadStateException.
		start();
	}

	/*
	 * FUNCION QUE PERMITE DETENER EL PROCESO DESDE OTRA CLASE
	 */
	public void setBandera(int valor) {		
		// The loop checks the flag only at the top of each cycle, so the stop takes effect after
		// the current pass and its sleep have finished.
		this.bandera = valor;
		String mensajeInterfaz = "Se detendra el proceso en el siguiente ciclo";
		EscritorInterfaz.escribeEnTextArea(textArea,  mensajeInterfaz);
		RegistraLOG.registrarLog(getClass().getName(), "run", mensajeInterfaz, "INFO USER");
	}

	@Override
	public void run() {
		BDUtil bdUtil = new BDUtil();
		ConfiguracionDTO configuracionDTO = null;
		String mensajeInterfaz = "";
		try {
			// Without a connection the thread ends here after one message, and no cycle runs.
			bdUtil.setConexion();
		} catch (Exception e) {
			System.out.println("No se estableció la conexión.");
			EscritorInterfaz.escribeEnTextArea(textArea, "No se estableció la conexión.");
			return;
		}

		// REGISTRAR PROCEDIMIENTOS
		try {
			// The statement is prepared once and reused every cycle by RegistraActivo. If
			// preparation fails, the error is logged and the loop still runs.
			proc = bdUtil.connection.prepareCall("{ call registraHorasMonitor(?)}");
			proc.setInt(1, Constantes.MONITOR_VERIF_CANCELA);

		} catch (SQLException e) {
			mensajeInterfaz = "Error en registrar el procedimiento" + e.getMessage();
			EscritorInterfaz.escribeEnTextArea(textArea,  "Error en registrar el procedimiento" + e.getMessage());
			RegistraLOG.registrarLog(getClass().getName(), "run", mensajeInterfaz, "ERROR ORA");
		}

		// LLENAR LA CONFIGURACION ==========================================
		configuracionDTO = new ConfiguracionDTO();
		ConfiguracionDAO configDAO = new ConfiguracionDAO();
		// Configuration is read once with id 1 and shared by EnvioCorreo for every mail this
		// thread sends.
		configDAO.llenarConfiguracion(bdUtil, configuracionDTO, 1);

		// SINCO
		CFDICanceladosDTO cfdiCanceladoDTO = new CFDICanceladosDTO();
		CfdiCanceladosDAO canceladosDAO = new CfdiCanceladosDAO();
		CfdiCliente cfdiCliente = new CfdiCliente();
		Acuse acuse = null;
		EnvioCorreo envioCorreo = new EnvioCorreo(bdUtil, configuracionDTO);
		String expresion = "";
		// FIN SINCO
		
		while (this.bandera == 1) {
			EscritorInterfaz.escribeEnTextArea(textArea,  "proceso activado " + Fecha.generaFecha());
			RegistraLOG.registrarLog(getClass().getName(), "run", mensajeInterfaz, "INFO USER");

		    try {
		    	mensajeInterfaz = "Iniciando consulta ante el SAT " + Fecha.horaEjecucion();
		    	EscritorInterfaz.escribeEnTextArea(textArea,  mensajeInterfaz);
		    	RegistraLOG.registrarLog(getClass().getName(), "run", mensajeInterfaz, "INFO USER");

				ArrayList<CFDICanceladosDTO> lista = canceladosDAO.obtenerComprobantesAVerificarSAT(bdUtil, "CA");
				Iterator<CFDICanceladosDTO> itera = lista.iterator();
				 
				ArrayList<String> listaVigentes = new ArrayList<String>();
				ArrayList<String> listaCancelados = new ArrayList<String>();
				ArrayList<String> listaOtros = new ArrayList<String>();
				
				String mensajeGen = "";
				
				int total = lista.size(); int porcentaje = 0;
				while(itera.hasNext()) { 
					cfdiCanceladoDTO = itera.next(); 
					// The query expression joins the emitter RFC, receiver RFC, total and UUID as
					// re, rr, tt and id pairs separated by "&".
					expresion = "re=" + cfdiCanceladoDTO.getRfcEmisor() + 
							"&rr=" + cfdiCanceladoDTO.getRfcReceptor() +
							"&tt=" + cfdiCanceladoDTO.getTotal() +
							"&id=" + cfdiCanceladoDTO.getUuid(); 
					
					acuse = cfdiCliente.consultaServicioCancelacionSAT(expresion);
					mensajeGen = acuse.getEstado() +"\t Factura:" + cfdiCanceladoDTO.getFactura() + "\t Folio:"+ cfdiCanceladoDTO.getFolio() + "\t UUID:" + cfdiCanceladoDTO.getUuid();					
					// The state is matched by substring, and "Cancelado" is tested first. A state
					// containing both words therefore counts as cancelled. Only "Vigente" results
					// send a mail, and anything else lands in listaOtros.
					if(acuse.getEstado().contains("Cancelado")) { 
						listaCancelados.add(mensajeGen);
					}else if(acuse.getEstado().contains("Vigente")) { 
						listaVigentes.add(mensajeGen);
						
						// ENVIA CORREO
						String mensajeCorreo = "" +
								"<div style=\" " +
								"padding:5% 10%; " +
								"text-align: left; " +
								"\"" +
								"><h3>Verificación de cancelación</h3>" +
								"<p>El sistema puso el comprobante con status <b>CANCELADO</b> pero ante el SAT está vigente.</p>" +
								"<div style=\"padding:0% 10%;\">" +
								"<p>" +
								"<b>RFC Emisor</b>.....:  " + cfdiCanceladoDTO.getRfcEmisor() + "<br>" +
								"<b>RFC Receptor</b>.:  " + cfdiCanceladoDTO.getRfcReceptor() + "<br>" +
								"<b>Total</b>...............:  " + cfdiCanceladoDTO.getTotal() + "<br>" +
								"<b>UUID</b>...............:  " + cfdiCanceladoDTO.getUuid().toUpperCase() + "</p>" +
								"</div>" +
								"<p>NOTA: La cancelación puede reflejarse en unas horas, por lo que este correo es puramente informativo.</p>" +
								"</div>";
						
						String vAsunto = " Verificación de cancelación SAT - " + cfdiCanceladoDTO.getFolio();
						String vRutasArchivo = "";
						
						ParametroCFDConnectDAO parametro = new ParametroCFDConnectDAO();
						// Recipients are read from the parameter table for each current record, so
						// a changed parameter applies without restarting the thread.
						String destinatarios = parametro.obtenparametro(bdUtil, "mail.recipients_monitor","NOTIFICACIONES MAIL");	
						
						envioCorreo.enviarCorreo(destinatarios, vAsunto, mensajeCorreo, vRutasArchivo, cfdiCanceladoDTO.getNombreEmisor());
					}else { 
						listaOtros.add(mensajeGen); 
					} 
					// porcentaje is a running count shown against the total, for example "3/10",
					// not a percentage.
					porcentaje++;
					mensajeInterfaz = porcentaje + "/" + total + ". Factura consultada: " + cfdiCanceladoDTO.getFactura();
					EscritorInterfaz.escribeEnTextArea(textArea,  mensajeInterfaz);
					RegistraLOG.registrarLog(getClass().getName(), "run", mensajeInterfaz, "INFO USER");

				}
				
				lista = null;itera = null;
				
				mensajeInterfaz = "";
				// The summary lists current records first, then cancelled, then others, each entry
				// followed by a newline and a space.
				for (int i = 0; i < listaVigentes.size(); i++) {
					mensajeInterfaz += listaVigentes.get(i) + "\n ";
		        }
				
				for (int i = 0; i < listaCancelados.size(); i++) {
					mensajeInterfaz += listaCancelados.get(i) + "\n ";
		        }
				
				for (int i = 0; i < listaOtros.size(); i++) {
					mensajeInterfaz += listaOtros.get(i) + "\n ";
		        }

				EscritorInterfaz.escribeEnTextArea(textArea,mensajeInterfaz);
				RegistraLOG.registrarLog(getClass().getName(), "run", mensajeInterfaz, "INFO USER");

				// guardar el registro de ACTIVIDAD
				new RegistraActivo().ejecutaProc(bdUtil, proc, textArea);
				mensajeInterfaz ="--- Ultima consulta ante el SAT " + Fecha.horaEjecucion();
				System.out.println(mensajeInterfaz);
				EscritorInterfaz.escribeEnTextArea(textArea, mensajeInterfaz);
				RegistraLOG.registrarLog(getClass().getName(), "run", mensajeInterfaz, "INFO USER");

			} catch (Exception e) {
				// Any exception, including one from a single service call, abandons the rest of
				// this pass. It is printed only to the console, and the next cycle starts over
				// with a fresh query.
				System.out.println("ERROR: " +  e.toString());
			}

			// ESPERAR INTERVALO
			Thread.currentThread();
			try {
				// An interrupt is swallowed and only shortens the wait. The loop keeps running
				// unless the flag was changed.
				Thread.sleep(this.intervalo);
			} catch (InterruptedException e) {
			}
		}//cierre WHILE 
		
		mensajeInterfaz = "PROCESO TERMINADO";
		EscritorInterfaz.escribeEnTextArea(textArea, mensajeInterfaz);
		RegistraLOG.registrarLog(getClass().getName(), "run", mensajeInterfaz, "INFO USER");

	}
}
