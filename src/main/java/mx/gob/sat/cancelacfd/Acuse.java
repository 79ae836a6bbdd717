package mx.gob.sat.cancelacfd;

// Acuse de cancelarV2 (operacion que el sistema no usa)
public class Acuse implements java.io.Serializable {
}
