package mx.gob.sat.cancelacfd;

// Solicitud de cancelarV2 (operacion que el sistema no usa)
public class Cancelacion implements java.io.Serializable {
}
