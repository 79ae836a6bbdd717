/*
 * Runs a background polling thread that works through the CFDI records stored with status "PC". It
 * checks each UUID with the SAT consultation service and, based on the acknowledgment, either asks
 * the PAC to cancel it through CFDUtil.cancelaCFD or records that it is not cancelable, already
 * cancelled or not found. Each outcome writes a status code through CfdiCanceladosDAO, reports to
 * the text area and the log, and in most branches emails the issuer. The constructor starts the
 * thread, and each pass ends by running a stored procedure through RegistraActivo and sleeping for
 * the interval. setBandera, called from another thread, ends the loop after the current pass.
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
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.tools.CFDUtil;
import siti.sinco.cfdi.tools.CfdiCliente;
import siti.sinco.cfdi.tools.EnvioCorreo;

/**
 * Hilo que consulta ante el SAT los CFDI pendientes de cancelar y solicita su cancelacion al PAC
 */
public class CancelarCFDI extends Thread {
    private Connection       connection = null;
    /**
     * Prepared once at the start of run and handed to RegistraActivo on every pass. If prepareCall
     * fails, the loop still runs with whatever value this field holds.
     */
    private CallableStatement proc       = null;
    /**
     * Placeholder only; the constructor replaces it with the caller's text area, and all messages
     * go there.
     */
    private JTextArea        textArea   = new JTextArea();
    /**
     * Volatile so that a value written by setBandera on another thread is seen by the loop test in
     * run. The test happens only once per pass.
     */
    private volatile int     bandera    = 1; // 1-continuar iterando, cualquier otro valor detiene el proceso
    /**
     * Milliseconds between passes, also used as the back-off after an exception. It is computed in
     * int arithmetic, so numSegundos must stay at or below 2147483 for the product to remain
     * positive.
     */
    private int              intervalo  = 0;
    /**
     * Passed to ComprobanteDTO and to each CFDUtil. The configuration itself is always loaded for
     * company 1, whatever this value is.
     */
    private int    empNum ;
    /**
     * Forwarded unchanged to cancelaCFD on every cancellation request.
     */
    public   String modo;


    /**
     * All fields are assigned before start() is called, so run sees them. Because the constructor
     * starts the thread itself, creating an instance is enough to begin polling.
     */
    public CancelarCFDI(final JTextArea pTextArea, final int numSegundos, int empNum ,
                              String modo) {
        textArea  = pTextArea;
        // For example, numSegundos 30 gives 30000 ms.
        intervalo = numSegundos * 1000;
        this.empNum = empNum;
        this.modo = modo;
        start();
    }

    /**
     * Sets up the connection, configuration and helpers once, then loops while bandera is 1. On
     * each pass it reads pending records and decides an outcome for each one from the SAT
     * acknowledgment and, when called, the PAC reply code.
     */
    public void run() {
        BDUtil         bdUtil=new BDUtil();
        ConfiguracionDTO configuracionDTO = null;
        try {
            // Preparando el proceso para ejecucion
            bdUtil.setConexion();
        } catch (Exception e) {
            // When the connection cannot be opened, the thread ends here without entering the
            // loop, so "PROCESO TERMINADO" is never written.
            EscritorInterfaz.escribeEnTextArea(textArea, "No se estableció la conexión.");
            return;
        }
        // Llena la clase de configuracion
        configuracionDTO = new ConfiguracionDTO();
        ConfiguracionDAO configDAO  = new ConfiguracionDAO();
        // Loads the configuration for company 1, which EnvioCorreo and every CFDUtil below
        // receive.
        configDAO.llenarConfiguracion(bdUtil,configuracionDTO,1); //La empresa es la 1 tericamente siempre debe estar
        // These helpers are created once and reused for every record and every pass.
        ComprobanteDTO comprobanteDTO = new ComprobanteDTO(empNum);
        // This variable is reassigned to each record read from the list, so the instance created
        // here is never processed.
        CFDICanceladosDTO cfdiCanceladoDTO = new CFDICanceladosDTO();
        CfdiCanceladosDAO canceladosDAO = new CfdiCanceladosDAO();
        CfdiCliente cfdiCliente = new CfdiCliente(); 
        CFDUtil cfdiUtil = null;
        Acuse acuse = null;
        LecturaPAC lecturaPAC = new LecturaPAC();
        // Built with the company-1 configuration, so every notification uses those mail settings.
        EnvioCorreo envioCorreo = new EnvioCorreo(bdUtil , configuracionDTO);
        String expresion =  "";
        String mensajeCorreo = "";
        String respuestaPAC = "";
        String mensajeInterfaz = "";
        // These two are declared outside the loop and set only by the switch below. A record whose
        // type is not NE, FC or CB keeps the values from the previous record, or "" for the first
        // one.
        String vTipoDocumento = "";
        String vTipoCancelacion = "";
//Genera registro de los procesos activos
        RegistraActivo registraActivo= new RegistraActivo();
        try {
            // The monitor id parameter is bound once here. The same statement is then executed
            // after every successful pass.
            proc= bdUtil.connection.prepareCall("{ call registraHorasMonitor(?)}");
            proc.setInt(1 , Constantes.MONITOR_SOLIC_CANCELA);
        } catch (SQLException e) {
            // Failing to prepare the call is only reported; polling still starts.
            mensajeInterfaz = "Error en registrar el procedimiento" + e.getMessage();
            EscritorInterfaz.escribeEnTextArea(textArea,mensajeInterfaz);
            RegistraLOG.registrarLog(getClass().getName(), "run", mensajeInterfaz , "ERROR ORA");
        }

        // Tested only at the top of each pass, so a stop request waits for the current list and
        // its sleep to finish.
        while (bandera == 1) {
            try {
                EscritorInterfaz.escribeEnTextArea(textArea, "proceso activado " +
                        Fecha.generaFecha());
                System.out.println("Obteniendo CFDIs a cancelar:"+Fecha.horaEjecucion());
                // Reads the list again on every pass. An exception here or anywhere inside the
                // loop body skips the rest of the pass and goes to the catch below.
                ArrayList<CFDICanceladosDTO> lista = canceladosDAO.leerComprobantesCancelar(bdUtil,"PC"); //PC=pendiente cancelar
                Iterator<CFDICanceladosDTO> itera = lista.iterator();
                while(itera.hasNext()){
                    cfdiCanceladoDTO = itera.next();
                    mensajeInterfaz = "Se consulta ante el SAT el UUDI "+cfdiCanceladoDTO.getUuid()+".";
                    EscritorInterfaz.escribeEnTextArea(textArea,mensajeInterfaz);
                    RegistraLOG.registrarLog(getClass().getName(),"run",mensajeInterfaz,"INFO USER");
                    // With issuer RFC E, receiver RFC R, total 116.0 and UUID U, this builds
                    // "re=E&rr=R&tt=116.0&id=U". The same string is reused for the second SAT
                    // query after a 201 reply.
                    expresion =  "re="+cfdiCanceladoDTO.getRfcEmisor()
                            +"&rr="+cfdiCanceladoDTO.getRfcReceptor()
                            +"&tt="+cfdiCanceladoDTO.getTotal()
                            +"&id="+cfdiCanceladoDTO.getUuid();
                    acuse = cfdiCliente.consultaServicioCancelacionSAT(expresion);
                    // When the SAT gives no answer, no status is written and no mail is sent. The
                    // record is left unchanged and the loop moves to the next one.
                    if ( acuse == null ) {
                        mensajeInterfaz = "No se obtuvo respuesta del SAT para el UUID " + cfdiCanceladoDTO.getUuid() + ".";
                        EscritorInterfaz.escribeEnTextArea(textArea, mensajeInterfaz);
                        RegistraLOG.registrarLog(getClass().getName(), "run", mensajeInterfaz, "INFO USER");
                        continue;
                    }
                    // The type is upper-cased before matching, so "fc" behaves like "FC". A null
                    // type throws, and the outer catch then abandons the rest of this pass.
                    switch (cfdiCanceladoDTO.getTipoDocumemnto().toUpperCase()){
                    case "NE":
                    	// Receipts take their display name from the record's description instead
                    	// of a fixed phrase.
                    	vTipoDocumento = cfdiCanceladoDTO.getDescripcion();
                        vTipoCancelacion = "Cancelación Recibo";
                        break;
                        case "FC": //Cancelar Factura
                            vTipoDocumento = "La factura";
                            vTipoCancelacion = "Cancelación factura";
                            break;
                        case "CB": //Cancelar Complemento/comprobante de pago
                            vTipoDocumento = "El complemento de pago";
                            vTipoCancelacion = "Cancelación complemento";
                            break;
                    }
                    mensajeInterfaz = "El resultado de la consulta ante el SAT del UUDI "+cfdiCanceladoDTO.getUuid()+" es: \n "+
                            "  Codigo Status = " + acuse.getCodigoEstatus() + "\n" +
                            "  Es Cancelable = " + acuse.getEsCancelable() + " \n " +
                            "  Estado = " + acuse.getEstado() + " \n " +
                            "  Estatus Cancelacion = " + acuse.getEstatusCancelacion() + " \n "+
                            "  UIID sustituto " + cfdiCanceladoDTO.getUuid_sustitucion();
                    EscritorInterfaz.escribeEnTextArea(textArea,mensajeInterfaz);
                    RegistraLOG.registrarLog(getClass().getName(),"run",mensajeInterfaz,"INFO USER");
                    System.out.println("tipo:"+cfdiCanceladoDTO.getClavesatcancelacion()+"estado:"+acuse.getEstado());
                    // Only status codes starting with "S" take this branch. Any other code falls
                    // through to the error branch after it, which marks the record NE.
                    if ( acuse.getCodigoEstatus().startsWith("S") ) {
                        // Only an exact "Vigente" state reaches a cancellation attempt. Any other
                        // state skips the whole block below and is marked YC as already cancelled.
                        if ( acuse.getEstado().equals("Vigente") ) {
                            // The PAC is called when the document can be cancelled without
                            // acceptance, or when the SAT says "No cancelable" but the record's
                            // cancellation key is "01". All of these comparisons are exact and
                            // case-sensitive.
                            if ( acuse.getEsCancelable().equals("Cancelable sin aceptación")
                                || ( acuse.getEsCancelable().equals("No cancelable")
                                    && cfdiCanceladoDTO.getClavesatcancelacion().equals("01") ) ) {
                                // A fresh CFDUtil is built for each cancellation and shares the
                                // same connection helper and configuration.
                                cfdiUtil = new CFDUtil(bdUtil, comprobanteDTO, configuracionDTO,empNum);
                                respuestaPAC=cfdiUtil.cancelaCFD(cfdiCanceladoDTO, modo);
                                // Double quotes are turned into single quotes before LecturaPAC
                                // extracts the UUID and EstatusUUID values.
                                respuestaPAC = respuestaPAC.replace("\"","'");
                                String vuuid =
                                    lecturaPAC.leyendoRespuestaCancelacion(respuestaPAC,
                                                                           "UUID");
                                String vEstatusuuid =
                                    lecturaPAC.leyendoRespuestaCancelacion(respuestaPAC,
                                                                           "EstatusUUID");
                                mensajeInterfaz =
                                        "El PAC ha respondido con " + vuuid + " y estado " + vEstatusuuid;
                                EscritorInterfaz.escribeEnTextArea(textArea,
                                                                   mensajeInterfaz);
                                RegistraLOG.registrarLog(getClass().getName(),
                                                         "run",
                                                         mensajeInterfaz,
                                                         "INFO USER");
                                // On reply code 201 the SAT is queried again, and the new
                                // acknowledgment decides the final status. The status defaults to
                                // "PE" with type "CS" and an empty paragraph.
                                if ( vEstatusuuid.equals("201") ) {
                                    String vStatus = "PE";
                                    String vStatusTipo = "CS";
                                    String vParrafo = "";
                                    // Se vuelve a consultar el estado ante el SAT despues de la respuesta del PAC
                                    acuse = cfdiCliente.consultaServicioCancelacionSAT(expresion);
                                    // When the re-query gets no answer, the PAC has already been
                                    // called but nothing is written for this record.
                                    if ( acuse == null ) {
                                        mensajeInterfaz = "No se obtuvo respuesta del SAT para el UUID " + cfdiCanceladoDTO.getUuid() + ".";
                                        EscritorInterfaz.escribeEnTextArea(textArea, mensajeInterfaz);
                                        RegistraLOG.registrarLog(getClass().getName(), "run", mensajeInterfaz, "INFO USER");
                                        continue;
                                    }
                                    // Matching is case-insensitive because both sides are
                                    // upper-cased. "En proceso" gives PR and "Cancelado" gives CA.
                                    // An empty value gives PE with an empty type. Any other
                                    // non-empty text keeps the defaults PE/CS with no paragraph.
                                    if ( acuse.getEstatusCancelacion() != null ) {
                                        if ( acuse.getEstatusCancelacion().toUpperCase().contains("En Proceso".toUpperCase()) ) {
                                            vStatus = "PR";
                                            vParrafo = "<p>" + vTipoDocumento
                                                    + " está en proceso de cancelarse, estaremos pendientes de su cancelación. ";
                                        } else if ( acuse.getEstatusCancelacion().toUpperCase().contains("CANCELADO") ) {
                                            vStatus = "CA";
                                            vParrafo = "<p>" + vTipoDocumento + " ha sido cancelada. ";
                                        } else if ( acuse.getEstatusCancelacion().isEmpty() ) {
                                            vStatus = "PE";
                                            vStatus = "PE";
                                            vStatusTipo = "";
                                            vParrafo = "<p>El PAC ha marcado como cancelado "
                                                    + vTipoDocumento + ", "
                                                    + "pero en el SAT aún sigue vigente. Favor de revisar ante el SAT,"
                                                    + " este caso puede ser ocasionado por un fallo en el sistema del SAT o del PAC.";
                                        }
                                    } else if ( acuse.getEstado().toUpperCase().contains("Vigente".toUpperCase()) ) {
                                        vStatus = "PE";
                                        vStatusTipo = "";
                                        vParrafo = "<p>" + vTipoDocumento
                                                + " el PAC ha regresado que fue cancelado, "
                                                + "pero en el SAT aún sigue vigente. Favor de revisar ante el SAT,"
                                                + " este caso puede ser ocasionado por un fallo en el sistema del SAT o del PAC.";
                                    } else {
                                        vStatus = "CA";
                                        vStatusTipo = "CS";
                                        vParrafo = "";
                                    }
                                    // These three updates and the email run for every outcome of
                                    // the 201 path, including PE. Only the emission update further
                                    // down depends on the status being CA.
                                    canceladosDAO.actualizaEstadoCancelado(bdUtil,
                                                                           cfdiCanceladoDTO.getUuid(),
                                                                           vStatus,
                                                                           vStatusTipo);
                                    canceladosDAO.actualizaFechaCancelacion(bdUtil,
                                                                            cfdiCanceladoDTO.getUuid(),
                                                                            cfdiCanceladoDTO.getFolio());
                                    // Actualizar en FACTURACION que fue enviado el correo
                                    canceladosDAO.ActualizarFechaEnvioCorreoFACTURACION(bdUtil,
                                                                                        cfdiCanceladoDTO.getFolio());
                                    mensajeCorreo = envioCorreo.getCuerpoCancelacion(vParrafo, vTipoDocumento,
                                                                                     cfdiCanceladoDTO);
                                    // NE receipts replace the generic body built on the line above
                                    // with the receipt template.
                                    if ( cfdiCanceladoDTO.getTipoDocumemnto().equals("NE") ) {
                                        mensajeCorreo = envioCorreo.getCuerpoCancelacionRecibo(vParrafo, vTipoDocumento,
                                                                                               cfdiCanceladoDTO);
                                    }
                                    String vAsunto = vTipoCancelacion + " - " + cfdiCanceladoDTO.getFolio();
                                    envioCorreo.enviarCorreo("", vAsunto, mensajeCorreo, "",
                                                             cfdiCanceladoDTO.getNombreEmisor());
                                    // The emission record is updated only when the final status is
                                    // "CA".
                                    if ( vStatus.equals("CA") ) {
                                        canceladosDAO.actualizaCFdEmisionCancelado(bdUtil,
                                                                                   cfdiCanceladoDTO.getFolio(),
                                                                                   cfdiCanceladoDTO.getUuid());
                                    }
                                    // Ends this record so that none of the later 207, failure or
                                    // acceptance handling runs for it.
                                    continue;
                                }
                                // Reply code 207 sets PR with an empty type and sends no email.
                                // The folio also gets no mail-date update.
                                if ( vEstatusuuid.equals("207") ) {
                                    mensajeInterfaz = "El estado cambiará a 'PR', debido a que dió un problema con la cancelación 01, para el comprobante con folio: "
                                            + cfdiCanceladoDTO.getFolio() + " Código devuelto por el PAC:" + vEstatusuuid;
                                    canceladosDAO.actualizaEstadoCancelado(bdUtil, cfdiCanceladoDTO.getUuid(), "PR","");
                                    EscritorInterfaz.escribeEnTextArea(textArea, mensajeInterfaz);
                                    RegistraLOG.registrarLog(getClass().getName(),"run",mensajeInterfaz,"INFO USER");
                                    continue;
                                }
                                // Any PAC code other than 201 or 207 marks the record NC and
                                // emails a "No cancelable" notice.
                                mensajeInterfaz = "No se pudo cancelar el comprobante con el folio: "
                                        + cfdiCanceladoDTO.getFolio() + " Código devuelto por el PAC:" + vEstatusuuid;
                                canceladosDAO.actualizaEstadoCancelado(bdUtil, cfdiCanceladoDTO.getUuid(), "NC","");
                                EscritorInterfaz.escribeEnTextArea(textArea, mensajeInterfaz);
                                RegistraLOG.registrarLog(getClass().getName(),"run",mensajeInterfaz,"INFO USER");
                                mensajeCorreo =
                                        "<div style=\" padding:5% 10%; text-align: left; \"><h3>No cancelable</h3>"
								+ "<div style=\"padding:0% 5%;\"><p>El SAT ha indicado que no se puede cancelar.<br>"
                                + vTipoDocumento
								+ " (" + "<b>" + cfdiCanceladoDTO.getFactura() + "</b>"
								+ ")" + " con folio <b>"
								+ cfdiCanceladoDTO.getFolio() + "</b>"
								+ ".</p> "
                                + "</div>"
                                + "</div>";
                                String vAsunto = "No cancelable - "+cfdiCanceladoDTO.getFolio();
                                envioCorreo.enviarCorreo("", vAsunto, mensajeCorreo, "",
                                                         cfdiCanceladoDTO.getNombreEmisor());
                                continue;
                            }
                            // Reached only when the first condition failed. The PAC is still
                            // called, and the record is set to PR/CC without re-querying the SAT,
                            // whatever the PAC replies.
                            if ( acuse.getEsCancelable().equals("Cancelable con aceptación") ) {
                                cfdiUtil = new CFDUtil(bdUtil, comprobanteDTO, configuracionDTO,empNum);
                                respuestaPAC=cfdiUtil.cancelaCFD(cfdiCanceladoDTO, modo);
                                respuestaPAC = respuestaPAC.replace("\"","'");
                                lecturaPAC.leyendoRespuestaCancelacion(respuestaPAC, "UUID");
                                mensajeInterfaz =
                                        "El PAC ha respondido con " + lecturaPAC.leyendoRespuestaCancelacion(respuestaPAC, "UUID") + " y estado " + lecturaPAC.leyendoRespuestaCancelacion(respuestaPAC, "EstatusUUID");
                                EscritorInterfaz.escribeEnTextArea(textArea,
                                                                   mensajeInterfaz);
                                RegistraLOG.registrarLog(getClass().getName(),
                                                         "run",
                                                         mensajeInterfaz,
                                                         "INFO USER");
                                    
                                    // Actualizar en FACTURACION que fue enviado el correo
                                canceladosDAO.ActualizarFechaEnvioCorreoFACTURACION(bdUtil,
                                                                                    cfdiCanceladoDTO.getFolio());
                                // PR/CC is written regardless of the PAC status code shown in the
                                // message above.
                                canceladosDAO.actualizaEstadoCancelado(bdUtil,
                                                                       cfdiCanceladoDTO.getUuid(),
                                                                       "PR",
                                                                       "CC"); //CC=cancelación con aceptación                                                                                           
                                mensajeCorreo =
                                        "<div style=\" padding:5% 10%; text-align: left; \"><h3>Cancelación con aceptación</h3>"
								+ "<div style=\"padding:0% 5%;\"><p>Para la cancelación de "
								+ vTipoDocumento.toLowerCase()
								+ " (" + "<b>" + cfdiCanceladoDTO.getFactura() + "</b>"
								+ ")" + " con folio <b>"
								+ cfdiCanceladoDTO.getFolio()
								+ "</b> se necesita la aprobación del cliente. "
								+ "<br>"
								+ "Estaremos pendientes para el cambio de estado."
								+ "</p></div>"
								+ "</div>";
                                String vAsunto = vTipoCancelacion +" con aceptación - "+cfdiCanceladoDTO.getFolio();
                                envioCorreo.enviarCorreo("",
                                                         vAsunto,
                                                         mensajeCorreo, "",
                                                         cfdiCanceladoDTO.getNombreEmisor());        
                                continue;
                                }
                            // Because key "01" was handled above, this case covers "No cancelable"
                            // only for other keys. No PAC call is made; the record becomes NC and
                            // the issuer is emailed.
                            if ( acuse.getEsCancelable().equals("No cancelable") ) {
                                mensajeInterfaz = "El UID "+cfdiCanceladoDTO.getUuid()+" no es cancelable ";
                                EscritorInterfaz.escribeEnTextArea(textArea, mensajeInterfaz);
                                RegistraLOG.registrarLog(getClass().getName(),"run",mensajeInterfaz,"INFO USER");
                                canceladosDAO.actualizaEstadoCancelado(bdUtil, cfdiCanceladoDTO.getUuid(), "NC","");
                                // Actualizar en FACTURACION que fue enviado el correo
                                canceladosDAO.ActualizarFechaEnvioCorreoFACTURACION(bdUtil,
                                                                                    cfdiCanceladoDTO.getFolio());
                                mensajeCorreo =
                                        "<div style=\" padding:5% 10%; text-align: left; \"><h3>No cancelable</h3>"
								+ "<div style=\"padding:0% 5%;\"><p>El SAT ha indicado que no se puede cancelar.<br>"
                                + vTipoDocumento
								+ " (" + "<b>" + cfdiCanceladoDTO.getFactura() + "</b>"
								+ ")" + " con folio <b>"
								+ cfdiCanceladoDTO.getFolio() + "</b>"
								+ ".</p> "
                                + "</div>"
                                + "</div>";
                                String vAsunto = "No cancelable - "+cfdiCanceladoDTO.getFolio();
                                envioCorreo.enviarCorreo("", vAsunto, mensajeCorreo, "",
                                                         cfdiCanceladoDTO.getNombreEmisor());
                            }
                            // A Vigente document whose cancelable text matches none of the cases
                            // above gets no status change and no email.
                            continue;
                        }
                        mensajeInterfaz =
                                "El UUID " + cfdiCanceladoDTO.getUuid() + " ya ha sido cancelado con anterioridad " + acuse.getEstado();
                        // Any state other than "Vigente" is recorded as YC without calling the
                        // PAC.
                        canceladosDAO.actualizaEstadoCancelado(bdUtil, cfdiCanceladoDTO.getUuid(), "YC","");
                        EscritorInterfaz.escribeEnTextArea(textArea,mensajeInterfaz);
                        RegistraLOG.registrarLog(getClass().getName(),"run",mensajeInterfaz,"INFO USER");
                        continue;
                    }
                    // Codes 601 and 602 only change the text printed to standard output. The next
                    // assignment replaces it with the generic "no existe" message that the UI, the
                    // log and the email receive.
                    if ( acuse.getCodigoEstatus().contains("601") ) {
                        mensajeInterfaz = "El RFC del emisor/receptor o el total, está mal. Favor de revisar la informacion. ";
                    } else if ( acuse.getCodigoEstatus().contains("602") ) {
                        mensajeInterfaz = "El UUID está mal. Favor de revisar la informacion. ";
                    }
                    System.out.println(mensajeInterfaz+ "Expresion enviada:"+expresion);
                    mensajeInterfaz = "El UUID " + cfdiCanceladoDTO.getUuid()+" no existe. Verifique la informacion";
                    EscritorInterfaz.escribeEnTextArea(textArea,mensajeInterfaz);
                    RegistraLOG.registrarLog(getClass().getName(),"run" , mensajeInterfaz , "INFO USER");
                    // Every non-"S" status code ends here as NE, with the folio's mail date
                    // updated and an error email listing the values sent to the SAT.
                    canceladosDAO.actualizaEstadoCancelado(bdUtil,cfdiCanceladoDTO.getUuid(),"NE","");
                    // Actualizar en FACTURACION que fue enviado el correo
                    canceladosDAO.ActualizarFechaEnvioCorreoFACTURACION(bdUtil,
                                                                        cfdiCanceladoDTO.getFolio());
                    // vTipoDocumento may still hold the previous record's value, or "", when this
                    // record's type matched none of the switch cases.
                    mensajeCorreo =
                            "<div style=\" padding:5% 10%; text-align: left; \"><h3>Error a la hora de cancelar</h3><p>"
						+ mensajeInterfaz + "</p>"
                        + "<p>"
                        + "Los datos de "
                        + vTipoDocumento.toLowerCase()
                        + " (" + "<b>" + cfdiCanceladoDTO.getFactura() + "</b>"
                        + ")" + " con folio <b>"
                        + cfdiCanceladoDTO.getFolio() + "</b> que se enviaron al SAT son:</p><br>"   
                        + "<div style=\"padding:0% 10%;\">"
                        + "<p>" 
                        + "<b>RFC Emisor</b>.....:  " + cfdiCanceladoDTO.getRfcEmisor()
                        + "<br>"
                        + "<b>RFC Receptor</b>.:  " + cfdiCanceladoDTO.getRfcReceptor()
                        + "<br>"
                        + "<b>Total</b>...............:  " + cfdiCanceladoDTO.getTotal()
                        + "<br>"
                        + "<b>UUID</b>...............:  " + cfdiCanceladoDTO.getUuid().toUpperCase()
                        + "</p>"
                        + "</div>"
                        + "</div>";
                    String vAsunto = " Error en la cancelación - "+cfdiCanceladoDTO.getFolio();
                    envioCorreo.enviarCorreo("", vAsunto, mensajeCorreo, "",cfdiCanceladoDTO.getNombreEmisor());
                }
                // Drops references to this pass's list before sleeping so it can be reclaimed
                // during the wait.
                lista = null;
                itera = null;
                // Runs the stored procedure prepared before the loop, only after a pass that
                // completed without an exception.
                registraActivo.ejecutaProc(bdUtil,proc,textArea);
                // Waits the full interval before the next pass. Since bandera is tested
                // afterwards, a stop request can take up to one interval to act.
                Thread.currentThread().sleep(intervalo);
            } catch (Exception e) {
                // Sleeps before reporting so that a repeating failure does not spin the loop.
                // Errors from this sleep are ignored.
                try {
                    Thread.currentThread().sleep(intervalo);
                } catch (Exception eee) {
                }
                mensajeInterfaz = "Error en run de RevisaLog:" + e.toString();
                EscritorInterfaz.escribeEnTextArea(textArea,mensajeInterfaz);
                RegistraLOG.registrarLog(getClass().getName(),"run", mensajeInterfaz, "INFO USER");
            }
        }
        // Reached only after bandera is set to a value other than 1 and the current pass has
        // finished.
        mensajeInterfaz = "PROCESO TERMINADO";
        EscritorInterfaz.escribeEnTextArea(textArea, mensajeInterfaz);
        RegistraLOG.registrarLog(getClass().getName(),"run", mensajeInterfaz, "INFO USER");
    }
    /**
     * Metodo que hara que se detenga la ejecucion del proceso
     * @param valor nuevo valor de la bandera; 1 mantiene el proceso activo
     */
    public void setBandera(int valor) {
        // Any value other than 1 stops the loop at its next check. Writing 1 keeps it running,
        // although the same stop message is still shown and logged.
        bandera = valor;
        String mensajeInterfaz = "Se detendra el proceso en el siguiente ciclo";
        EscritorInterfaz.escribeEnTextArea(textArea, mensajeInterfaz);
        RegistraLOG.registrarLog(getClass().getName(),"run", mensajeInterfaz, "INFO USER");
    }
}
