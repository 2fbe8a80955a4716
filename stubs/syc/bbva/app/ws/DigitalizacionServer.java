/*
 * Stand-in for the bank's digitalization service (LLFIRMA), which can't be had here.
 * A small SOAP server on this machine that keeps its documents in memory.
 * Start: main publishes it at the address of the setting digitalizacion.url.
 */
package syc.bbva.app.ws;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

@WebService(serviceName = "DigitalizacionService", portName = "DigitalizacionServicePort", targetNamespace = "http://ws.digitalizacion.bbva.syc/", endpointInterface = "syc.bbva.app.ws.DigitalizacionServiceDelegate")
public class DigitalizacionServer implements DigitalizacionServiceDelegate {

	private final List<Map<String, Object>> temporales = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> guardados = new ArrayList<Map<String, Object>>();

	public static void main(String[] args) {
		Endpoint.publish(DigitalizacionService.direccion(), new DigitalizacionServer());
		System.out.println("DigitalizacionServer en " + DigitalizacionService.direccion());
	}

	public synchronized String servicioGlobal(byte[] genericFile, String listaCampos, String listaValores) {
		String[] campos = listaCampos.split("\\|", -1);
		String[] valores = listaValores.split("\\|", -1);
		Map<String, Object> datos = new HashMap<String, Object>();
		for (int i = 0; i < campos.length && i < valores.length; i++)
			datos.put(campos[i], valores[i]);
		Object operacion = datos.get("tipoOperacion");
		Object cliente = datos.get("numeroCliente");
		if ("docCteTemporalOI".equals(operacion)) {
			if (genericFile == null || genericFile.length == 0)
				return "status='false' causa='el archivo viene vacio'";
			datos.put("archivo", genericFile);
			temporales.add(datos);
			return "status='ok' numeroCliente='" + cliente + "' cveDocumento='" + datos.get("cveDocumento") + "' tamano='" + genericFile.length + "'";
		}
		if ("consultaTemporalOI".equals(operacion)) {
			Object folioPre = datos.get("famDocumento");
			StringBuilder lista = new StringBuilder();
			for (Map<String, Object> doc : temporales)
				if (("".equals(cliente) || cliente.equals(doc.get("numeroCliente"))) && ("".equals(folioPre) || folioPre.equals(doc.get("folioPre"))))
					lista.append("{cveDocumento='").append(doc.get("cveDocumento")).append("' nombreDoc='").append(doc.get("nombreDoc"))
							.append("' extensionDoc='").append(doc.get("extensionDoc")).append("' tamano='").append(((byte[]) doc.get("archivo")).length).append("'}");
			if (lista.length() == 0)
				return "status='false' causa='el cliente " + cliente + " no tiene documentos temporales'";
			return "status='true' documentos=[" + lista + "]";
		}
		if ("guardaDoctoOI".equals(operacion)) {
			int movidos = 0;
			for (Iterator<Map<String, Object>> it = temporales.iterator(); it.hasNext();) {
				Map<String, Object> doc = it.next();
				if (cliente.equals(doc.get("numeroCliente"))) {
					it.remove();
					doc.put("propuesta", datos.get("propuesta"));
					doc.put("sucursal", datos.get("sucursal"));
					guardados.add(doc);
					movidos++;
				}
			}
			if (movidos == 0)
				return "status='false' causa='el cliente " + cliente + " no tiene documentos temporales'";
			return "status='true' guardados='" + movidos + "' propuesta='" + datos.get("propuesta") + "' sucursal='" + datos.get("sucursal") + "'";
		}
		return "status='false' causa='tipoOperacion desconocido: " + operacion + "'";
	}
}
