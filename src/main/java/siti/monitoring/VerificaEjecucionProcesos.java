/*
 * Runs a watchdog thread that reads each process's last recorded time from the horasmonitor table
 * and beeps, logs and emails when a process has been idle too long. The constructor converts the
 * interval from minutes and starts the thread. run connects, loads mail configuration once, then
 * loops while the flag is 1. Each cycle queries every row's id, minutes since its fecha and
 * description, prints each row, and alerts when ids 1, 2 or 3 exceed 5, 10 or 420 minutes.
 * getUltimaFechaEjecucion is a static helper that formats the current local time and does not
 * depend on the thread.
 */
package siti.monitoring;

import java.awt.Toolkit;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.swing.JTextArea;

import siti.conexion.BDResultados;
import siti.conexion.BDUtil;
import siti.excepciones.RegistraLOG;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.tools.EnvioCorreo;

/*
 * =========================================================================================
 * TABLA: horasmonitor
 * =========================================================================================
 * ID	DESCRIPCION
 * =========================================================================================
 * 1	TIMBRADO
 * 2	CANCELACION
 * 3	VERIFICACION DE CANCELADOS
 * =========================================================================================
*/
public class VerificaEjecucionProcesos extends Thread {
	private Connection connection = null;
	private CallableStatement proc = null;
	private JTextArea textArea = new JTextArea();
	private volatile int bandera = 1;
	private int intervalo = 0;
	private int empNum;
	public String modo;
	
	public VerificaEjecucionProcesos(JTextArea pTextArea, int numMinutos, int empNum, String modo) {
		this.textArea = pTextArea;
		// For example, 15 minutes gives 15 * 60 * 1000 = 900,000 ms of sleep between cycles.
		this.intervalo = numMinutos * 60 * 1000;
		this.empNum = empNum;
		this.modo = modo;
		start();
	}

	/*
	 * FUNCION QUE PERMITE DETENER EL PROCESO DESDE OTRA CLASE
	 */
	public void setBandera(int valor) {		
		this.bandera = valor;
		String mensajeInterfaz = "Se detendra el proceso en el siguiente ciclo";
		EscritorInterfaz.escribeEnTextArea(textArea,  mensajeInterfaz);
		RegistraLOG.registrarLog(getClass().getName(), "run", mensajeInterfaz, "INFO USER");
	}

	@Override
	public void run() {
		BDUtil bdUtil = new BDUtil();
		try {
			bdUtil.setConexion();
		} catch (Exception e) {
			EscritorInterfaz.escribeEnTextArea(textArea, "No se estableció la conexión.");
			return;
		}
		
		BDResultados resultados = null;
		ConfiguracionDTO configuracionDTO = null;

		// LLENAR LA CONFIGURACION ==========================================
		configuracionDTO = new ConfiguracionDTO();
		ConfiguracionDAO configDAO = new ConfiguracionDAO();
		configDAO.llenarConfiguracion(bdUtil, configuracionDTO, 1);
		// Fixed company name passed to every alert mail.
		String vNombreEmpresa = "EMPRESA EJEMPLO S.A.";

		String mensajeInterfaz = "";
		EnvioCorreo envioCorreo = new EnvioCorreo(bdUtil, configuracionDTO);
		// MINUTOS is computed in the database. In Oracle, sysdate minus a date gives days, times
		// 24*60 gives minutes, and trunc drops the fraction, so half a day yields 720. fecha must
		// be text in DD/MM/YYYY HH24:MI:SS form.
		String query = "SELECT IDPROCESO, trunc(24*60*(sysdate - to_date(fecha, 'DD/MM/YYYY HH24:MI:SS'))) as \"MINUTOS\", DESCRIPCION" + 
						"\t\t\t\tFROM horasmonitor";
		
		while (this.bandera == 1) {
			EscritorInterfaz.escribeEnTextArea(textArea,  "proceso activado " + Fecha.generaFecha());
			RegistraLOG.registrarLog(getClass().getName(), "run", mensajeInterfaz, "INFO USER");

		    try {
		    	// A failed query prints only a console message and raises no alert.
		    	resultados = bdUtil.getResultadosQuery(query);
		    } catch (Exception e) {
		    	System.out.println("Sucedió un error al verificar la ejecutción:");
		    }

		    if(resultados!=null) {
		    	// Columns are read by position in SELECT order: 0 is the id, 1 the minutes and 2
		    	// the description. The array is replaced by each getRenglon call.
		    	String[] renglonResultado = new String[resultados.getCuentaColumnas()];
		    	for (int renglon = 0; renglon < resultados.getCuentaRenglones(); renglon++) {
		    		renglonResultado = resultados.getRenglon(renglon);
		    		// IMPRIMIR
		    		mensajeInterfaz = " ID: " + renglonResultado[0] + " Proceso: " + String.format("%-50s", renglonResultado[2]) + "No se ha ejecutado durante " + String.format("%03d", Integer.valueOf(renglonResultado[1])) + " minutos";
		    		EscritorInterfaz.escribeEnTextArea(textArea,  mensajeInterfaz);
		    		RegistraLOG.registrarLog(getClass().getName(), "run", mensajeInterfaz, "INFO USER");				
					
		    		// Ids are compared as strings, and ids other than "1", "2" and "3" are only
		    		// printed. Following the table above, the limits are 5 minutes for timbrado,
		    		// 10 for cancelación and 420 for verificación de cancelados.
		    		switch (renglonResultado[0]) {
					case "1":
						// The test is inclusive, so a row idle for exactly 5 minutes already
						// alerts.
						if (Integer.parseInt(renglonResultado[1])>= 5) {
							Toolkit.getDefaultToolkit().beep();
							mensajeInterfaz = "\tNo se está ejecutando " + renglonResultado[2];
							EscritorInterfaz.escribeEnTextArea(textArea,  mensajeInterfaz);
				    		RegistraLOG.registrarLog(getClass().getName(), "run", mensajeInterfaz, "INFO USER");
				    		
				    		// ENVIA CORREO
							String mensajeCorreo = "" +
									"<div style=\" " +
									"padding:5% 10%; " +
									"text-align: left; " +
									"\"" +
									"><h3>PROCESO DETENIDO</h3>" +
									"<div style=\"padding:0% 10%;\">" +
									"<p>El sistema ha detectado que el proceso de <b>TIMBRADO</b> se ha detenido.</p>" +
									"<p>Favor de revisar.</p>" +
									"</div>" +
									"</div>";
							
							String vAsunto = " Proceso de TIMRBADO se detuvo";
							String vRutasArchivo = "";

							
							// The alert repeats every cycle while the process stays idle, so one
							// mail goes out per interval until its time is updated.
							envioCorreo.enviarCorreoMONITOR("", vAsunto, mensajeCorreo, vRutasArchivo, vNombreEmpresa);
						}
						break;	
					case "2":
						if (Integer.parseInt(renglonResultado[1])>= 10) {
							Toolkit.getDefaultToolkit().beep();
							mensajeInterfaz = "\tNo se está ejecutando " + renglonResultado[2];
							EscritorInterfaz.escribeEnTextArea(textArea,  mensajeInterfaz);
				    		RegistraLOG.registrarLog(getClass().getName(), "run", mensajeInterfaz, "INFO USER");
				    		
				    		// ENVIA CORREO
							String mensajeCorreo = "" +
									"<div style=\" " +
									"padding:5% 10%; " +
									"text-align: left; " +
									"\"" +
									"><h3>PROCESO DETENIDO</h3>" +
									"<div style=\"padding:0% 10%;\">" +
									"<p>El sistema ha detectado que el proceso de <b>CANCELACIÓN</b> se ha detenido.</p>" +
									"<p>Favor de revisar.</p>" +
									"</div>" +
									"</div>";
							
							String vAsunto = " Proceso de CANCELACIÓN se detuvo";
							String vRutasArchivo = "";
							
							
							envioCorreo.enviarCorreoMONITOR("", vAsunto, mensajeCorreo, vRutasArchivo, vNombreEmpresa);
						}
						break;
					case "3":
						// 420 minutes is 7 hours, a much looser limit because the verification
						// thread itself can sleep for hours between passes.
						if (Integer.parseInt(renglonResultado[1])>= 420) {
							Toolkit.getDefaultToolkit().beep();
							mensajeInterfaz = "\tNo se está ejecutando " + renglonResultado[2];
							EscritorInterfaz.escribeEnTextArea(textArea,  mensajeInterfaz);
				    		RegistraLOG.registrarLog(getClass().getName(), "run", mensajeInterfaz, "INFO USER");
				    		// ENVIA CORREO
							String mensajeCorreo = "" +
									"<div style=\" " +
									"padding:5% 10%; " +
									"text-align: left; " +
									"\"" +
									"><h3>PROCESO DETENIDO</h3>" +
									"<div style=\"padding:0% 10%;\">" +
									"<p>El sistema ha detectado que el proceso <b>VERIFICACDOR DE CANCELACIÓN</b> se ha detenido.</p>" +
									"<p>Favor de revisar.</p>" +
									"</div>" +
									"</div>";
							
							String vAsunto = " Proceso de VERIFICACIÓN DE CANCELADOS se detuvo";
							String vRutasArchivo = "";
							
							
							envioCorreo.enviarCorreoMONITOR("", vAsunto, mensajeCorreo, vRutasArchivo, vNombreEmpresa);
						}
						break;
					}
		    	}
		    }
		    
			// guardar el registro de ACTIVIDAD
		    mensajeInterfaz ="--- Ultima verificación de que los procesos se ejecutaron " + Fecha.horaEjecucion();
			System.out.println(mensajeInterfaz);
			EscritorInterfaz.escribeEnTextArea(textArea, mensajeInterfaz);
			RegistraLOG.registrarLog(getClass().getName(), "run", mensajeInterfaz, "INFO USER");

		    // ESPERAR INTERVALO
			Thread.currentThread();
			try {
				Thread.sleep(this.intervalo);
			} catch (InterruptedException e) {
				// An interrupt prints its stack trace and only shortens the wait, and the loop
				// continues while the flag is 1.
				e.printStackTrace();
			}
		}//cierre WHILE
	}
	
	public static String getUltimaFechaEjecucion() {
		// Uses the same day/month/year and 24-hour layout as the to_date mask in the query above.
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");  
		LocalDateTime now = LocalDateTime.now();
	     return dtf.format(now);
	}
}
