/*
 * STAND-IN del driver JDBC de Oracle (oracle.jdbc.driver.OracleDriver) para pruebas: esta en stubs/,
 * solo en el classpath de pruebas y nunca en el jar del producto. Acepta la URL que arma BDUtil,
 * jdbc:oracle:thin:@host:puerto:sid, y entrega la conexion a una base H2 en modo Oracle en el archivo
 * <siti.bd.dir>/<sid> (propiedad del sistema; por omision ~/siti-bd). Con AUTO_SERVER varias conexiones
 * y varios procesos ven los mismos datos. Si la base es nueva la crea con recursos/esquema.sql.
 * Agrega lo que Oracle tiene y H2 no para las sentencias que manda el codigo: TO_NUMBER, y una reescritura
 * del SQL (fecha - fecha en dias, fechas en el formato de sesion DD/MM/RR, TO_CHAR con '\' en el formato,
 * INSTR de cuatro argumentos y CONVERT(x, 'US7ASCII')).
 */
package oracle.jdbc.driver;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.Normalizer;
import java.time.LocalDate;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public class OracleDriver implements Driver {

	private static final String PREFIJO = "jdbc:oracle:thin:@";
	private static final String FECHA_SESION = "ORA_FECHA(?)";

	// Sentencias que H2 no corre como Oracle: expresion regular y reemplazo
	private static final String[][] REEMPLAZOS = {
		// fecha - fecha: Oracle da el numero de dias, H2 un INTERVAL
		{"(?i)\\(\\s*(sysdate)\\s*-\\s*([a-z_][\\w.]*(\\((?:[^()']|'[^']*')*\\))?)\\s*\\)", "CAST(($1 - $2) AS NUMBER(38,20))"},
		// TO_DATE sin formato y cadenas comparadas con fechas usan el formato de la sesion
		{"(?i)to_date\\(\\s*('[^']*')\\s*\\)", "ORA_FECHA($1)"},
		{"(?i)(trunc\\(\\s*[\\w.]+\\s*\\)\\s*BETWEEN\\s*)\\?(\\s*AND\\s*)\\?", "$1" + FECHA_SESION + "$2" + FECHA_SESION},
		{"(?i)(trunc\\(\\s*[\\w.]+\\s*\\)\\s*=\\s*)\\?", "$1" + FECHA_SESION},
		{"(?i)\\b(fecha_emision)\\s+LIKE\\b", "TO_CHAR($1, 'DD/MM/RR') LIKE"},
		// ROUND de una fecha: al dia mas cercano
		{"(?i)round\\(\\s*(ORA_FECHA\\('[^']*'\\))\\s*\\)", "TRUNC($1 + 0.5)"},
		// TO_CHAR(fecha, 'YYYY\MM\DD'): H2 pide el separador entre comillas dobles
		{"'YYYY\\\\MM\\\\DD'", Matcher.quoteReplacement("'YYYY\"\\\"MM\"\\\"DD'")},
		// INSTR de cuatro argumentos y CONVERT(x, 'US7ASCII'): el analizador de H2 no deja pasar estas formas
		{"(?i)\\binstr\\(([^(),']+),\\s*('(?:[^']|'')*')\\s*,([^(),']+),([^(),']+)\\)", "ORA_INSTR($1, $2, $3, $4)"},
		{"(?i)\\bCONVERT\\(((?:[^()']|\\([^()]*\\))*),\\s*'US7ASCII'\\s*\\)", "ORA_US7ASCII($1)"},
	};

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String[] partes = url.substring(PREFIJO.length()).split(":");
		File carpeta = new File(System.getProperty("siti.bd.dir", System.getProperty("user.home") + File.separator + "siti-bd"));
		String urlH2 = "jdbc:h2:" + new File(carpeta, partes[partes.length - 1]).getAbsolutePath()
				+ ";MODE=Oracle;AUTO_SERVER=TRUE;DB_CLOSE_DELAY=-1;MAX_COMPACT_TIME=0";
		Connection conexion = new org.h2.Driver().connect(urlH2, info);
		creaEsquema(conexion);
		return (Connection) envolver(conexion, Connection.class);
	}

	// Crea las tablas y procedimientos si la base es nueva, y las funciones de Oracle que faltan en H2
	private static synchronized void creaEsquema(Connection conexion) throws SQLException {
		Statement st = conexion.createStatement();
		ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'SAT_CONFIGURACION'");
		rs.next();
		if (rs.getInt(1) == 0) {
			st.execute("RUNSCRIPT FROM 'classpath:/siti/sinco/recursos/esquema.sql' CHARSET 'UTF-8'");
			st.execute("CREATE ALIAS TO_NUMBER FOR \"oracle.jdbc.driver.OracleDriver.toNumber\"");
			st.execute("CREATE ALIAS ORA_INSTR FOR \"oracle.jdbc.driver.OracleDriver.instr\"");
			st.execute("CREATE ALIAS ORA_FECHA FOR \"oracle.jdbc.driver.OracleDriver.fechaSesion\"");
			st.execute("CREATE ALIAS ORA_US7ASCII FOR \"oracle.jdbc.driver.OracleDriver.us7ascii\"");
		}
		st.close();
	}

	static String reescribe(String sql) {
		for (String[] reemplazo : REEMPLAZOS) {
			sql = sql.replaceAll(reemplazo[0], reemplazo[1]);
		}
		return sql;
	}

	// Conexion y Statement que reescriben el SQL antes de pasarlo a H2
	private static Object envolver(final Object objeto, Class<?> tipo) {
		return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] {tipo}, new InvocationHandler() {
			public Object invoke(Object proxy, Method metodo, Object[] args) throws Throwable {
				String nombre = metodo.getName();
				if (args != null && args.length > 0 && args[0] instanceof String
						&& (nombre.startsWith("prepare") || nombre.startsWith("execute") || nombre.equals("addBatch") || nombre.equals("nativeSQL"))) {
					args[0] = reescribe((String) args[0]);
				}
				try {
					Object resultado = metodo.invoke(objeto, args);
					return nombre.equals("createStatement") ? envolver(resultado, Statement.class) : resultado;
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		});
	}

	public static BigDecimal toNumber(String valor) {
		return valor == null ? null : new BigDecimal(valor.trim());
	}

	public static BigDecimal toNumber(String valor, String formato) {
		return toNumber(valor);
	}

	// Fecha en el formato de la sesion de Oracle, DD/MM/RR: el ano de dos digitos va de 1950 a 2049
	public static Timestamp fechaSesion(String valor) {
		if (valor == null) {
			return null;
		}
		String[] partes = valor.trim().split("[/ ]");
		int anio = Integer.parseInt(partes[2]);
		if (partes[2].length() <= 2) {
			anio += anio < 50 ? 2000 : 1900;
		}
		return Timestamp.valueOf(LocalDate.of(anio, Integer.parseInt(partes[1]), Integer.parseInt(partes[0])).atStartOfDay());
	}

	public static Integer instr(String cadena, String buscada, int posicion, int ocurrencia) {
		if (cadena == null || buscada == null) {
			return null;
		}
		int indice = posicion - 2;
		for (int i = 0; i < ocurrencia; i++) {
			indice = cadena.indexOf(buscada, indice + 1);
			if (indice < 0) {
				return 0;
			}
		}
		return indice + 1;
	}

	public static String us7ascii(String valor) {
		return valor == null ? null : Normalizer.normalize(valor, Normalizer.Form.NFD).replaceAll("\\p{M}", "").replaceAll("[^\\x00-\\x7F]", "?");
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIJO);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
