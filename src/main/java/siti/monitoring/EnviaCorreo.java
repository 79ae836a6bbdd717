/*
 * Polls a database queue of pending mails on a background thread and sends each one by running a
 * batch command through the Windows shell. The constructor stores the interval and starts the
 * thread itself. run opens one database connection, then loops while bandera equals 1: it fetches
 * pending mails, builds a quoted command line for each mail type with agregaParametro, runs it
 * with ejecutaComando and records the outcome. Each mail is logged as POR ENVIAR before it runs,
 * then as ENVIADO with status 1 or NO ENVIADO with status -1. setBandera, called from another
 * thread, ends the loop after the current cycle.
 */
package siti.monitoring;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JTextArea;

import siti.conexion.BDUtil;
import siti.excepciones.RegistraLOG;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dao.CorreosAEnviarDAO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.dto.CorreosAEnviarDTO;

public class EnviaCorreo extends Thread {

    private Connection connection = null;

    private CallableStatement proc = null;

    private JTextArea textArea = new JTextArea();

    /**
     * Volatile so a value written by setBandera from another thread is seen by the loop in run;
     * any value other than 1 stops it.
     */
    private volatile int bandera = 1;

    private int intervalo = 0;

    private int empNum;
    
    public String modo;

    public EnviaCorreo(JTextArea pTextArea, int numSegundos, int empNum, String modo) {

        super();
        this.textArea = pTextArea;
        // Seconds are converted to milliseconds for Thread.sleep, so 30 becomes 30000.
        this.intervalo = numSegundos * 1000;
        this.empNum = empNum;
        this.modo = modo;

        // The thread starts as soon as it is built, so callers must not call start again, which
        // would throw IllegalThreadStateException.
        this.start();
    }

    public String agregaParametro(String pComando, String pValor) {

        // Appends the value after a space, wrapped in double quotes, with inner double quotes
        // turned into single quotes so the value stays one shell argument; for example run.bat
        // with say "hi" gives run.bat "say 'hi'".
        return (pValor != null ? pComando + " \"" + pValor.replace("\"", "\'") + "\"" : "");
    }

    @Override
    public void run() {

        BDUtil bdUtil = new BDUtil();
        ConfiguracionDTO configuracionDTO = null;
        try {
            // Without a connection nothing can be read, so the thread writes a message and ends at
            // once.
            bdUtil.setConexion();
        } catch (Exception e) {
            EscritorInterfaz.escribeEnTextArea(textArea, "No se estableció la conexión.");
            return;
        }
        configuracionDTO = new ConfiguracionDTO();
        ConfiguracionDAO configDAO = new ConfiguracionDAO();
        configDAO.llenarConfiguracion(bdUtil, configuracionDTO, 1);
        CorreosAEnviarDTO correoTemp = new CorreosAEnviarDTO();
        String mensajeInterfaz = "";
        String vTipoCorreo = "";

        // Each pass handles every pending mail fetched, then sleeps one interval; a stop request
        // is noticed only when that pass and its sleep finish.
        while (bandera == 1) {

            try {
                EscritorInterfaz.escribeEnTextArea(textArea, "proceso activado " + Fecha.generaFecha());
                ArrayList<CorreosAEnviarDTO> lista = CorreosAEnviarDAO.getCorreosAEnviar(bdUtil);
                Iterator<CorreosAEnviarDTO> itera = lista.iterator();

                String vComando = "";

                while (itera.hasNext()) {
                    correoTemp = itera.next();
                    vComando = "";
                    // Uppercased so the type names below match regardless of case.
                    vTipoCorreo = String.valueOf(correoTemp.getTipoCorreo()).toUpperCase();

                    try {

                        EscritorInterfaz.escribeEnTextArea(textArea, "Enviando correo " + Fecha.generaFecha() + " - " + vTipoCorreo);

                        // Each type takes a different number of arguments in a fixed order: this
                        // one the key and four parameters, invoicing stamping three parameters,
                        // payroll stamping two.
                        if (vTipoCorreo.equals("CREACIONSOLICITUDMESAAPOYO")) {
                            vComando = correoTemp.getRutaBAT();
                            vComando = agregaParametro(vComando, correoTemp.getClave());
                            vComando = agregaParametro(vComando, correoTemp.getParametro1());
                            vComando = agregaParametro(vComando, correoTemp.getParametro2());
                            vComando = agregaParametro(vComando, correoTemp.getParametro3());
                            vComando = agregaParametro(vComando, correoTemp.getParametro4());
                        } else if (vTipoCorreo.equals("TIMBRADOFACTURACION")) {
                            vComando = correoTemp.getRutaBAT();
                            vComando = agregaParametro(vComando, correoTemp.getParametro1());
                            vComando = agregaParametro(vComando, correoTemp.getParametro2());
                            vComando = agregaParametro(vComando, correoTemp.getParametro3());
                        } else if (vTipoCorreo.equals("TIMBRADONOMINA")) {
                            vComando = correoTemp.getRutaBAT();
                            vComando = agregaParametro(vComando, correoTemp.getParametro1());
                            vComando = agregaParametro(vComando, correoTemp.getParametro2());
                        } else {
                            // An unknown type is thrown so the catch below marks it NO ENVIADO
                            // with status -1, like any other failure.
                            throw new Exception("Tipo de correo desconocido: " + vTipoCorreo);
                        }

                        // Se registra en el log el correo por enviar
                        CorreosAEnviarDAO.LOG_EnvioCorreo(bdUtil, correoTemp, null, "POR ENVIAR", vComando, null, null);
                        EscritorInterfaz.escribeEnTextArea(textArea, vComando);

                        // Se ejecuta el comando para enviar el correo
                        if (ejecutaComando(vComando)) {
                            // Se envio el correo
                            CorreosAEnviarDAO.LOG_EnvioCorreo(bdUtil, correoTemp, null, "ENVIADO", vComando, null, null);
                            CorreosAEnviarDAO.ActualizarEstatusEnvioCorreo(bdUtil, correoTemp, 1);

                            EscritorInterfaz.escribeEnTextArea(textArea, "Se terminó de enviar el correo " + Fecha.generaFecha() + " - " + vTipoCorreo);
                        } else {
                            // no se pudo enviar
                            CorreosAEnviarDAO.LOG_EnvioCorreo(bdUtil, correoTemp, null, "NO ENVIADO", vComando, null, null);
                            CorreosAEnviarDAO.ActualizarEstatusEnvioCorreo(bdUtil, correoTemp, -1);

                            EscritorInterfaz.escribeEnTextArea(textArea, "No se pudo enviar el correo " + Fecha.generaFecha() + " - " + vTipoCorreo);
                        }
                    } catch (Exception errorEnvioCorreo) {
                        // vComando holds whatever was built before the failure, possibly empty.
                        // After logging, the thread waits a full interval before the next mail.
                        CorreosAEnviarDAO.LOG_EnvioCorreo(bdUtil, correoTemp, null, "NO ENVIADO", vComando, null, null);
                        CorreosAEnviarDAO.ActualizarEstatusEnvioCorreo(bdUtil, correoTemp, -1);
                        Thread.currentThread().sleep(intervalo);
                    }
                }

                Thread.currentThread().sleep(intervalo);
            } catch (Exception error) {
                // Failures outside a single mail, such as reading the queue, are printed and
                // retried after one interval; an interrupt during that sleep is ignored.
                System.out.println("ERROR EN LA PESTANA: " + error.toString());
                try {
                    Thread.currentThread().sleep(intervalo);
                } catch (InterruptedException e) {
                }

            }
        }

        mensajeInterfaz = "PROCESO TERMINADO";
        EscritorInterfaz.escribeEnTextArea(textArea, mensajeInterfaz);

    }

    public void setBandera(int valor) {
        bandera = valor;
        String mensajeInterfaz = "Se detendra el proceso en el siguiente ciclo";
        EscritorInterfaz.escribeEnTextArea(textArea, mensajeInterfaz);
        RegistraLOG.registrarLog(this.getClass().getName(), "run", mensajeInterfaz, "INFO USER");
    }

    public boolean ejecutaComando(String vComando) {
        boolean ejecucionExitosa = false;
        try {
            // Crear un proceso para ejecutar el comando
            ProcessBuilder processBuilder = new ProcessBuilder("cmd.exe", "/c", vComando);
            // Merging stderr into stdout lets the single reader below drain both streams; reading
            // all output before waitFor keeps the child process from blocking on a full pipe.
            processBuilder.redirectErrorStream(true);

            // Iniciar el proceso
            Process process = processBuilder.start();

            // Leer la salida del comando
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                System.out.println(line);
            }

            // Esperar a que el proceso termine y obtener el código de salida
            int exitCode = process.waitFor();
            // Only exit code 0 counts as sent; a nonzero code, an IOException or an interrupt
            // returns false.
            if (exitCode == 0) {
                System.out.println("Comando ejecutado correctamente");
                ejecucionExitosa = true;
            } else {
                System.out.println("Hubo un error al ejecutar el comando");
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }

        return ejecucionExitosa;
    }
}
