package mx.gob.sat.cancelacfd;

// Respuesta de procesarRespuestaConsultaRelacionado (operaciones que el sistema no usa)
public class ConsultaRelacionados implements java.io.Serializable {
}
