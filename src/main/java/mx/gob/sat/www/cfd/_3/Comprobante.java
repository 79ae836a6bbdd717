package mx.gob.sat.www.cfd._3;

// Comprobante de timbrarCFDI (operacion que el sistema no usa)
public class Comprobante implements java.io.Serializable {
}
