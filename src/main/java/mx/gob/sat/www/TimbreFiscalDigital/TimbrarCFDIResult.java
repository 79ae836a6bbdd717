package mx.gob.sat.www.TimbreFiscalDigital;

// Respuesta de timbrarCFDI (operacion que el sistema no usa)
public class TimbrarCFDIResult implements java.io.Serializable {
}
