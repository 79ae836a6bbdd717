/*
 * Runs as a background thread that starts itself when constructed and, every numMinutos minutes,
 * reads cancellation requests with the state code "PR". For each request it asks the SAT for the
 * cancellation status through CfdiCliente. Depending on the returned Acuse, it updates the
 * request's state through CfdiCanceladosDAO and emails the emitter through EnvioCorreo. The
 * company configuration for empNum is read once at the start of run and is shared by EnvioCorreo
 * for every email. Stopping and the activity record work as in Timbrado: setBandera ends the loop
 * on its next check, and registraHorasMonitor runs at the end of each cycle.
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
import siti.sinco.cfdi.dto.CFDICanceladosDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.tools.CfdiCliente;
import siti.sinco.cfdi.tools.EnvioCorreo;

public class VerificaCancelacion extends Thread
{
	private Connection connection = null;
	private CallableStatement proc = null;
	private JTextArea textArea = new JTextArea();
	/**
	 * Volatile so that setBandera on another thread is seen by the loop; the loop runs only while
	 * this equals 1.
	 */
	private volatile int bandera = 1;
	private int intervalo = 0;
	private int empNum;
	public String modo;
	
	
	public VerificaCancelacion(JTextArea pTextArea, int numMinutos, int empNum,  String modo)
	{
		this.textArea = pTextArea;
		// For example, 5 minutes gives 300000 ms; the int product overflows above 35791 minutes.
		this.intervalo = numMinutos*60*1000; //Se convierte en milisegundos
		this.empNum = empNum;
		this.modo = modo;
		start();        //Metodo que hereda de la clase Thread para iniciar la ejecucion del proceso.
	}
	
	/**
	 *  Metodo que ejecuta todo el trabajo del proceso
	 */
	public void run()
	{
		BDUtil bdUtil = new BDUtil();
		try {
			bdUtil.setConexion();
		} catch (Exception e) {
			EscritorInterfaz.escribeEnTextArea(textArea,"No se estableció la conexión.");
			return;
		}

		ConfiguracionDTO configDTO = new ConfiguracionDTO();
		ConfiguracionDAO configDAO = new ConfiguracionDAO();
		// Read once per thread run; later configuration changes are not seen by this thread.
		configDAO.llenarConfiguracion(bdUtil, configDTO, empNum);
		
		CFDICanceladosDTO canceladoDTO = new CFDICanceladosDTO();
		CfdiCanceladosDAO canceladosDAO = new CfdiCanceladosDAO();
		CfdiCliente cfdiCliente = new CfdiCliente();
		String expresion="";
		// Built once with the shared connection and configuration and reused for every email in
		// every cycle.
		EnvioCorreo envioCorreo = new EnvioCorreo(bdUtil, configDTO);
		Acuse acuse =null;
		String respuestaPAC="";
		String mensajeInterfaz = "";
		String mensajeCorreo = "";
		String vTipoDocumento="";
		try
		{    //Asignamos el procedimiento para registrar la hora del sistema
			// Prepared once; if this fails the error is only reported and the loop still starts.
			proc = bdUtil.connection.prepareCall("{ call registraHorasMonitor(?)}");
			proc.setInt(1, Constantes.MONITOR_VERIF_CANCELA);
		} catch (SQLException e) 
		{
			mensajeInterfaz ="Error en registrar el procedimiento"+ e.getMessage();
			EscritorInterfaz.escribeEnTextArea(textArea,"Error en registrar el procedimiento"+ e.getMessage());
			RegistraLOG.registrarLog(this.getClass().getName(), "run", mensajeInterfaz, "ERROR ORA");
		}
		
		RegistraActivo registraActivo = new RegistraActivo();
		
				
		while(bandera==1) 
		{
			try 
			{
				EscritorInterfaz.escribeEnTextArea(textArea,"proceso activado "+Fecha.generaFecha());
				System.out.println("Ultima verificacion de CFDIs mandados a cancelar:"+Fecha.horaEjecucion());
				// The state code "PR" is passed as the filter, and the list is re-read at the
				// start of each cycle.
				ArrayList<CFDICanceladosDTO> lista = canceladosDAO.leerComprobantesCancelar(bdUtil, "PR");
				Iterator<CFDICanceladosDTO> itera = lista.iterator();
				
				while(itera.hasNext()) //loop de los comprobantes
				{
					
					
					canceladoDTO = itera.next();
					mensajeInterfaz = "Se consulta el estado de cancelacion ante el SAT del UUDI "+canceladoDTO.getUuid()+".";
					EscritorInterfaz.escribeEnTextArea(textArea,mensajeInterfaz);
					RegistraLOG.registrarLog(this.getClass().getName(), "run", mensajeInterfaz, "INFO USER");
					// vTipoDocumento is not reset per record, so a type code other than FC, CB or
					// NM keeps the text of the previous record, or the empty string for the first
					// one.
					switch (canceladoDTO.getTipoDocumemnto().toUpperCase()) {
					case "FC":
						vTipoDocumento = "La factura";
						break;
					case "CB":
						vTipoDocumento = "El complemento de pago";
						break;
					case "NM":
						vTipoDocumento = "La nómina";
						break;
						
					}
					// Builds the query as re=<emitter RFC>&rr=<receiver RFC>&tt=<total>&id=<uuid>,
					// with the values taken unchanged from the DTO.
					expresion = "re="+canceladoDTO.getRfcEmisor()+"&rr="+canceladoDTO.getRfcReceptor()+
							"&tt="+canceladoDTO.getTotal()+"&id="+canceladoDTO.getUuid();
					acuse = cfdiCliente.consultaServicioCancelacionSAT(expresion);
					
					mensajeInterfaz = "El estado de cancelacion ante el SAT del UUDI "+canceladoDTO.getUuid()+" es \n"+
					                  " Codigo Status="+acuse.getCodigoEstatus()+" \n "+
					                  " Es Cancelable="+acuse.getEsCancelable()+" \n "+
					                  " Estado="+acuse.getEstado()+" \n "+
					                  " Estatus Cancelacion="+acuse.getEstatusCancelacion();
					EscritorInterfaz.escribeEnTextArea(textArea,mensajeInterfaz);
					RegistraLOG.registrarLog(this.getClass().getName(), "run", mensajeInterfaz, "INFO USER");
					
					// Only a status code starting with "S" is treated as an answer to act on; any
					// other code is only reported and no state is changed.
					if(acuse.getCodigoEstatus().startsWith("S"))
					{
						// Estado "Vigente" means the receipt is still active; any other Estado
						// falls to the final branch, which treats the UUID as cancelled.
						if(acuse.getEstado().equals("Vigente")){ //Si esta vigente el status
							//Solicitud rechazada. 
							if(acuse.getEstatusCancelacion().contains("Solicitud rechazada")){ //Si rechaza la solicitud
								mensajeInterfaz = "La cancelacion fue rechazada ante el SAT con el UUDI "+canceladoDTO.getUuid()+".";
								EscritorInterfaz.escribeEnTextArea(textArea,mensajeInterfaz);
								RegistraLOG.registrarLog(this.getClass().getName(), "run", mensajeInterfaz, "INFO USER");
								//Marcamos la solicitud como rechazada
								canceladosDAO.actualizaEstadoCancelado(bdUtil,canceladoDTO.getUuid(),"SR","NA");
								//Enviamos el correo informando del evento
								canceladosDAO.ActualizarFechaEnvioCorreoFACTURACION(bdUtil,canceladoDTO.getFolio());
								mensajeCorreo = "<div style=\" padding:5% 10%; text-align: left; \"><h3>Cancelación rechazada</h3>"+ 
										 "<div style=\"padding:0% 5%;\">"+
										  "<p>"+vTipoDocumento+" era cancelable con aceptación y la solicitud fue rechazada. "+
										  "Factura (<b>"+canceladoDTO.getFactura()+"</b>) con folio <b>"+canceladoDTO.getFolio()+"</b>"+
										  " y <br> UUID: <b>"+canceladoDTO.getUuid()+"</b>. </p></div></div>";
								String vAsunto = "Cancelación con aceptación rechazada - "+canceladoDTO.getFolio();
								envioCorreo.enviarCorreo("", vAsunto, mensajeCorreo, "",canceladoDTO.getNombreEmisor());
								
							} //Fin de solicitud rechazada
							else if(acuse.getEsCancelable().equals("No cancelable") && canceladoDTO.getClavesatcancelacion().equals("01")){
								canceladosDAO.actualizaEstadoCancelado(bdUtil,canceladoDTO.getUuid(),"PC","NA");
							}
							else if(acuse.getEsCancelable().equals("Cancelable con aceptación")){
								// This is the only email gated by getEnviarCorreo. No state is
								// updated in this branch, so the request keeps its state and the
								// email is sent again on every cycle in which the request is read.
								if(canceladoDTO.getEnviarCorreo()){ //Si tiene permitido enviar correo
									//Enviamos el correo informando del evento
									canceladosDAO.ActualizarFechaEnvioCorreoFACTURACION(bdUtil,canceladoDTO.getFolio());
									mensajeCorreo = "<div style=\" padding:5% 10%; text-align: left; \"><h3>Cancelación con aceptación pendiente</h3>"+ 
											 "<div style=\"padding:0% 5%;\">"+
											  "<p>"+vTipoDocumento+" aún continua pendiente por cancelar. "+
											  "<br>"+vTipoDocumento+" (<b>"+canceladoDTO.getFactura()+"</b>) con folio <b>"+canceladoDTO.getFolio()+"</b>"+
											  " y UUID: <b>"+canceladoDTO.getUuid()+"</b>."+
											  "<br>Seguiremos al pendiente. </p>"+
											  "</div></div>";
									String vAsunto = "Cancelación con aceptación pendiente - "+canceladoDTO.getFolio();
									envioCorreo.enviarCorreo("", vAsunto, mensajeCorreo, "",canceladoDTO.getNombreEmisor());
								}
								
								
							}
							else if(acuse.getEsCancelable().equals("No cancelable")){//NO CANCELABLE
								//Actualizamos el estado de cancelacion
								canceladosDAO.actualizaEstadoCancelado(bdUtil,canceladoDTO.getUuid(),"NC","CC");
								//Enviamos el correo informando del evento
								canceladosDAO.ActualizarFechaEnvioCorreoFACTURACION(bdUtil,canceladoDTO.getFolio());
								mensajeCorreo = "<div style=\" padding:5% 10%; text-align: left; \"><h3>No cancelable</h3>"+ 
										 "<div style=\"padding:0% 5%;\">"+
										  "<p>"+vTipoDocumento+" estaba como <b>Cancelable con aceptación</b>, sin embargo,"+
										  "el SAT la cambió a <b>No cancelable</b>."+
										  "<br>"+vTipoDocumento+" (<b>"+canceladoDTO.getFactura()+"</b>) con folio <b>"+canceladoDTO.getFolio()+"</b>"+
										  " y UUID: <b>"+canceladoDTO.getUuid()+"</b>."+
										"</p></div></div>";
								String vAsunto = "No cancelable - "+canceladoDTO.getFolio();
								envioCorreo.enviarCorreo("", vAsunto, mensajeCorreo, "",canceladoDTO.getNombreEmisor());
							}
							
						}else
						{ 
							//La factura YA fue cancelada ante el SAT.
							String vParrafo="";
							// Both branches log the same interface message; statusTipo "CS" only
							// changes the first paragraph of the email.
							if( canceladoDTO.getStatusTipo().equals("CS")){
								mensajeInterfaz = "El UUID que estaba pendiente de cancelacion ya fue cancelado exitosamente" + acuse.getEstado();
								vParrafo= "<p>El UUID ya fue cancelado por el SAT. <br>";
								
							}else {
								mensajeInterfaz = "El UUID que estaba pendiente de cancelacion ya fue cancelado exitosamente" + acuse.getEstado();
								vParrafo="<p>El UUID que estaba pendiente de cancelación ya fue cancelado. <br>";
							}
							EscritorInterfaz.escribeEnTextArea(textArea,mensajeInterfaz);
							RegistraLOG.registrarLog(this.getClass().getName(), "run", mensajeInterfaz, "INFO USER");
							
							//Actualizar el estatus de la cancelacion y la fecha de cancelacion
							canceladosDAO.actualizaEstadoCancelado(bdUtil,canceladoDTO.getUuid(),"CA","NA");
							canceladosDAO.actualizaFechaCancelacion(bdUtil,canceladoDTO.getUuid(),canceladoDTO.getFolio());
							//Enviamos el correo informando del evento
							canceladosDAO.ActualizarFechaEnvioCorreoFACTURACION(bdUtil,canceladoDTO.getFolio());
							mensajeCorreo = "<div style=\" padding:5% 10%; text-align: left; \"><h3>Cancelación con aceptación exitosa</h3>"+
									"<div style=\"padding:0% 5%;\">"+ vParrafo+
									vTipoDocumento+" (<b>"+canceladoDTO.getFactura()+"</b>) con folio <b>"+canceladoDTO.getFolio()+"</b>"+
									"." +
									" <br>Con el UUID: <b>"+canceladoDTO.getUuid()+"</b></p></div></div>";
							String vAsunto = "Cancelación con aceptación exitosa - "+canceladoDTO.getFolio();
							envioCorreo.enviarCorreo("", vAsunto, mensajeCorreo, "",canceladoDTO.getNombreEmisor());
							//Actualizamos la factura como cancelada
							canceladosDAO.actualizaCFdEmisionCancelado(bdUtil, canceladoDTO.getFolio(), canceladoDTO.getUuid());
							
						}
						
					} //Acuse <> S
					else 
							{mensajeInterfaz = "El PAC ha respondido "+acuse.getCodigoEstatus();
							EscritorInterfaz.escribeEnTextArea(textArea,"El PAC ha respondido "+acuse.getCodigoEstatus());
							RegistraLOG.registrarLog(this.getClass().getName(), "run", mensajeInterfaz, "INFO USER");}
				} //while
				//Recolecta basura
				lista = null; 
				itera = null;				
			    registraActivo.ejecutaProc(bdUtil,proc,textArea);			
			    Thread.currentThread().sleep(intervalo);
			}
			catch (Exception e)
			{
				try 
				{
					// After an exception the thread waits a full interval rather than one second,
					// and the activity record is skipped for that cycle.
					Thread.sleep(intervalo);
				} 
				catch (Exception e1) 
				{}
				mensajeInterfaz = "Error en run de RevisaLog:"+e.toString();
				EscritorInterfaz.escribeEnTextArea(textArea,mensajeInterfaz);
				RegistraLOG.registrarLog(this.getClass().getName(), "run", mensajeInterfaz, "INFO USER");
			}
		} //while
		EscritorInterfaz.escribeEnTextArea(textArea,"PROCESO TERMINADO");
	}
	
	/**
	 *  Metodo para indicarle que termine la ejecucion del proceso. 
	 */
	public void setBandera(int valor)
	{
		// The stop takes effect only after the current list and the sleep finish and the loop
		// condition is checked again.
		bandera = valor;
		EscritorInterfaz.escribeEnTextArea(textArea,"Se detendra el proceso en el siguiente ciclo");
	}
}
