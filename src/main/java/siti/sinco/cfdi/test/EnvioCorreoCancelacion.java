/*
 * Builds a cancellation email for one fixed cancelled receipt and sends it to a fixed test
 * recipient. The steps run in order: open the database connection, fill the configuration with
 * argument 1, create EnvioCorreo from both, read the record with "CA" and 15065, then build the
 * subject and body and send. Any exception from these steps is caught and discarded, so a failure
 * prints nothing.
 */
package siti.sinco.cfdi.test;

import siti.conexion.BDUtil;
import siti.sinco.cfdi.dao.CfdiCanceladosDAO;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dto.CFDICanceladosDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.tools.EnvioCorreo;

public class EnvioCorreoCancelacion
{

    public EnvioCorreoCancelacion()
    {
    }

    public static void main(String args[])
    {
    	BDUtil bdUtil;
    	
        try {
            bdUtil = new BDUtil();
            // The connection must be open before the DAOs and EnvioCorreo receive bdUtil.
            bdUtil.setConexion();
            ConfiguracionDTO configuracionDTO = null;
            configuracionDTO = new ConfiguracionDTO();
            ConfiguracionDAO configDAO = new ConfiguracionDAO();
            configDAO.llenarConfiguracion(bdUtil, configuracionDTO, 1);
            EnvioCorreo envioCorreo = new EnvioCorreo(bdUtil, configuracionDTO);
            CfdiCanceladosDAO vCFDI = new CfdiCanceladosDAO();
            CFDICanceladosDTO vCFDICanceladoDTO = new CFDICanceladosDTO();
            // The empty DTO created on the line above is replaced by the one this read returns.
            vCFDICanceladoDTO = vCFDI.leerComprobanteACancelar(bdUtil, "CA", 15065);
            String vTipoDocumento = "";
            String vTipoCancelacion = "Cancelación Recibo";
            String vParrafo = "";
            // The subject takes the form "Cancelación Recibo - " followed by the folio of the
            // record just read.
            String vAsunto = vTipoCancelacion + " - " + vCFDICanceladoDTO.getFolio();
            // This general cancellation body is overwritten on the next line, so only the receipt
            // body is sent.
            String mensajeCorreo = envioCorreo.getCuerpoCancelacion(vParrafo, vTipoDocumento, vCFDICanceladoDTO);
            mensajeCorreo = envioCorreo.getCuerpoCancelacionRecibo(vParrafo, vTipoDocumento, vCFDICanceladoDTO);
            envioCorreo.enviarCorreo("usuario.prueba@correo.example", vAsunto, mensajeCorreo, "", vCFDICanceladoDTO.getNombreEmisor());
        }
        catch(Exception exception) { }
    }
}
