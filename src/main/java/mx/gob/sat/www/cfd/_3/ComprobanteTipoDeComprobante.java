/*
 * Type-safe enumeration of three comprobante kinds, each a single shared instance registered by
 * its value in a static table. fromValue looks values up there. readResolve uses that lookup so
 * deserialized objects are swapped for the shared instance, which keeps identity-based equals
 * correct. The static serializer methods and typeDesc let Apache Axis map the class to its XML
 * enumeration type.
 */
package mx.gob.sat.www.cfd._3;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

public class ComprobanteTipoDeComprobante implements Serializable {
  
  private String value;
  
  /**
   * Must stay declared before the constants below: static fields initialize in order, and each
   * constructor call puts into this map.
   */
  private static HashMap table = new HashMap();
  
  // Constructor
  protected ComprobanteTipoDeComprobante(String value) {
    this.value = value;
    table.put(this.value,this);
  }
  
  public static final String _ingreso = "ingreso";
  public static final String _egreso = "egreso";
  public static final String _traslado = "traslado";
  public static final ComprobanteTipoDeComprobante ingreso = new ComprobanteTipoDeComprobante(_ingreso);
  public static final ComprobanteTipoDeComprobante egreso = new ComprobanteTipoDeComprobante(_egreso);
  public static final ComprobanteTipoDeComprobante traslado = new ComprobanteTipoDeComprobante(_traslado);
  public String getValue() { return value;}
  public static ComprobanteTipoDeComprobante fromValue(String value)
    throws IllegalArgumentException {
    ComprobanteTipoDeComprobante enumeration = (ComprobanteTipoDeComprobante)
      table.get(value);
    // Unknown and null values both throw, and the lookup is case-sensitive: fromValue("ingreso")
    // returns ingreso, while fromValue("Ingreso") fails.
    if (enumeration==null) throw new IllegalArgumentException();
    return enumeration;
  }
  public static ComprobanteTipoDeComprobante fromString(String value)
    throws IllegalArgumentException {
    return fromValue(value);
  }
  /**
   * Identity comparison works only because each value has exactly one instance. hashCode follows
   * the value string.
   */
  public boolean equals(Object obj) {return (obj == this);}
  public int hashCode() { return toString().hashCode();}
  public String toString() { return value;}
  public Object readResolve() throws ObjectStreamException { return fromValue(value);}
  public static org.apache.axis.encoding.Serializer getSerializer(
    String mechType,
    Class _javaType,
    javax.xml.namespace.QName _xmlType) {
    return 
      new org.apache.axis.encoding.ser.EnumSerializer(
        _javaType, _xmlType);
  }
  public static org.apache.axis.encoding.Deserializer getDeserializer(
    String mechType,
    Class _javaType,
    javax.xml.namespace.QName _xmlType) {
    return 
      new org.apache.axis.encoding.ser.EnumDeserializer(
        _javaType, _xmlType);
  }
  
  // Type metadata
  private static org.apache.axis.description.TypeDesc typeDesc =
    new org.apache.axis.description.TypeDesc(ComprobanteTipoDeComprobante.class);
  
  static {
    typeDesc.setXmlType(new javax.xml.namespace.QName("http://www.sat.gob.mx/cfd/3", ">>comprobante>tipoDeComprobante"));
  }
  
  /**
   * Return type metadata object
   */
  public static org.apache.axis.description.TypeDesc getTypeDesc() {
    return typeDesc;
  }
}
