package siti.excepciones;

/**
* Clase utilizada para lanzar una excepción de tipo bloque cuando se evalua un bloque de codigo
*
* */
public class ErrorBloque extends Exception {

  private static final long serialVersionUID = 1L;
  
  //Mensaje de error
  String mensaje = "";
  
  //Constructor de la excepcion
  public ErrorBloque(String msg) {
    super(msg);
    mensaje = msg;
  }
  
  @Override
  public String toString(){
    return mensaje;
  }
}
