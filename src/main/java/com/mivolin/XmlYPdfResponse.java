package com.mivolin;

// Respuesta de timbrarXMLYObtenerPdf (operacion que el sistema no usa)
public class XmlYPdfResponse implements java.io.Serializable {
}
