/*
 * Builds the PDF for a fiscal voucher by choosing a renderer class from a document-type code. The
 * constructor makes sure the output directory exists and checks for the logo image, and stores
 * that result in isCraftable. creaPDF then reads that flag and the voucher UUID before it hands
 * the voucher and configuration to the matching renderer's generarPDF. Every outcome, including a
 * failure, comes back as a String, so callers must read its text to tell a file name from an error
 * message.
 */
package siti.sinco.cfdi.pdf;

import java.io.File;

import siti.conexion.LeeConexion;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;

public class PDFBuilder {

	ComprobanteDTO comprobante;
	ConfiguracionDTO configuracion;
	/**
	 * Set once by the constructor and true only when the logo file exists; creaPDF refuses to
	 * render while it is false.
	 */
	boolean isCraftable;
	private String ruta, tipoDoc, modo, sobreEscribe;
	private int preview;
	
	public PDFBuilder(ComprobanteDTO objComprobante, ConfiguracionDTO objConfiguracion, String tipoDoc, String modo, int preview, String sobreEscribe){
		this.comprobante = objComprobante;
		this.configuracion = objConfiguracion;
		this.tipoDoc = tipoDoc;
		this.modo = modo;
		this.preview = preview;
		this.sobreEscribe = sobreEscribe;
		
		// The subfolder is chosen by the voucher's own getTipoDoc(), not by the tipoDoc argument,
		// and is placed under LeeConexion.path.
		ruta = LeeConexion.path + File.separator+ configuracion.getRutaSalidaPdf(comprobante.getTipoDoc());
		File rutaPDF = new File(ruta);
		// mkdirs also creates missing parent folders; its boolean result is ignored, so a failed
		// creation is not reported here.
		if(!rutaPDF.exists()){
			System.out.println("Se ha creado la ruta: "+ruta);
			rutaPDF.mkdirs();
	    }
		
		String rutaImg = LeeConexion.path+"/recursos/"+comprobante.getEmpNum()+"/logo.jpg";
		File rutaImagen = new File(rutaImg);
		// A missing logo does not throw; it only turns off generation for this instance.
		if(!rutaImagen.exists()){
			System.out.println("necesario insertar la imagen logotipo de la empesa en: "+rutaImg);
			isCraftable = false;
		}else{
			isCraftable = true;
		}
	}
	
	/**
	 * pRutaPDF is passed through to the renderer, and the ruta built in the constructor is not
	 * used here.
	 */
	public String creaPDF(String pRutaPDF){
		String nombreArchivo = "";
		System.out.println("Generaremos PDF de "+tipoDoc+" con UUID: "+ comprobante.getUUID());
		try{
			// The non-short-circuit & evaluates both sides; generation needs a non-null UUID and
			// an existing logo.
			if(comprobante.getUUID() != null & isCraftable){
				// A null tipoDoc makes the String switch throw NullPointerException, which the
				// catch below turns into an "-Error: " string.
				switch(tipoDoc){
					case "FC":
						CFDenPDFSitiFact pdfFact = new CFDenPDFSitiFact(comprobante, configuracion);
						nombreArchivo = pdfFact.generarPDF(modo,sobreEscribe,pRutaPDF);
						break;
					case "NM":
						System.out.println("Se identifica como nomina y creamos el objeto pdfRecibo"); 
						CFDenPDFSitiRecibo pdfRecibo = new CFDenPDFSitiRecibo(comprobante, configuracion);
						System.out.println("Llamamos a generarPDF");
						nombreArchivo = pdfRecibo.generarPDF(modo,sobreEscribe,pRutaPDF);
						break;
					case "CB":
						System.out.println("Se identifica como pago y creamos el objeto pdfPago"); 
						CFDenPDFSitiPago pdfPago = new CFDenPDFSitiPago(comprobante, configuracion);
						System.out.println("Llamamos a generarPDF");
						nombreArchivo = pdfPago.generarPDF(modo,sobreEscribe,pRutaPDF);
						break;
					case "NC":
						System.out.println("Se identifica como nota de credito y creamos el objeto pdfNC"); 
						// Credit notes reuse the invoice renderer, so FC and NC produce the same
						// layout.
						CFDenPDFSitiFact pdfNC = new CFDenPDFSitiFact(comprobante, configuracion);
						System.out.println("Llamamos a generarPDF");
						nombreArchivo = pdfNC.generarPDF(modo,sobreEscribe,pRutaPDF);
					break;
					default:
						// An unknown code produces this message rather than an exception.
						nombreArchivo = "Ingrese una opcion valida para la creacion del pdf ()FC, NC, NM, CB";
						break;
				}
			}else{
				nombreArchivo = "Error: no es posible crear pdf con ";
			}
		}catch (Exception e) {
			System.out.println("No se pudo generar el PDF "+e.toString());
			// Any exception is returned as text starting with "-Error: ", so this method never
			// throws to its caller.
			nombreArchivo ="-Error: "+e;
		}
		return nombreArchivo;
	}
}
