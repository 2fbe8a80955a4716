/*
 * Tests RecibeDoctoOI's three operations against DigitalizacionServer, an in-memory SOAP server
 * published once per class at a free local port whose address goes into the property
 * digitalizacion.url. The server's documents outlive each test, so tests that store documents use
 * distinct client numbers. Results are read from error.codigo (001 service rejection, 002 missing
 * attributes, 005 unreachable) or from exito.folioDigitalizacion.
 */
package com.rensatec.app.alta.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;

import javax.xml.ws.Endpoint;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import syc.bbva.app.ws.DigitalizacionServer;

public class RecibeDoctoOITest {

	private static Endpoint servidor;
	private static String direccion;

	@BeforeClass
	public static void publica() throws IOException {
		direccion = "http://localhost:" + puertoLibre() + "/DigitalizacionService";
		// Set before any call, since DigitalizacionService reads this property each time it is
		// created.
		System.setProperty("digitalizacion.url", direccion);
		servidor = Endpoint.publish(direccion, new DigitalizacionServer());
	}

	@AfterClass
	public static void detiene() {
		servidor.stop();
	}

	private static int puertoLibre() throws IOException {
		// Port 0 makes the system pick an unused port; the socket closes before publishing binds
		// it.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * Takes pairs of field and value: ("numeroCliente","100","folioPre","F1") gives two
	 * attributes; an odd count throws.
	 */
	private static JSONObject solicitud(String aplicacion, String archivo, String... camposValores) {
		JSONArray atributos = new JSONArray();
		for (int i = 0; i < camposValores.length; i += 2)
			atributos.put(new JSONObject().put("campo", camposValores[i]).put("valor", camposValores[i + 1]));
		return new JSONObject().put("tituloAplicacion", aplicacion).put("byteFile", archivo).put("atributos", atributos);
	}

	/**
	 * nombreDocumento carries a pipe, the stub's field separator; the lookup test expects it back
	 * as 'inefrente'.
	 */
	private static JSONObject documento(String cliente, String archivo) {
		return solicitud("AppHipotecaria", archivo, "numeroCliente", cliente, "nombreCliente", "Juan", "folioPre", "F1",
				"indHipoteca", "1", "indDocumento", "1", "cveDocumento", "IDOF", "nombreDocumento", "ine|frente", "extensionDoc", "pdf", "cr", "01");
	}

	private static JSONObject guarda(String cliente) {
		return solicitud("AppHipotecaria", "", "numeroCliente", cliente, "propuesta", "P1", "sucursal", "0100");
	}

	/**
	 * Throws JSONException on a response with no error object.
	 */
	private static String codigo(JSONObject respuesta) {
		return respuesta.getJSONObject("error").getString("codigo");
	}

	@Test
	public void addFileYFindDocsListaElDocumento() {
		assertEquals("success", RecibeDoctoOI.addFile(documento("100", "SG9sYSBtdW5kbw==")).getJSONObject("exito").getString("folioDigitalizacion"));
		String lista = RecibeDoctoOI.findDocs(solicitud("AppHipotecaria", "", "numeroCliente", "100", "folioPre", "F1"))
				.getJSONObject("exito").getString("folioDigitalizacion");
		// tamano is the stub's byte count of the received file, not the length of the byteFile
		// text.
		assertTrue(lista, lista.contains("cveDocumento='IDOF' nombreDoc='inefrente' extensionDoc='pdf' tamano='10'"));
		// With folioPre alone the document is still expected; other tests' F1 documents may appear
		// too, hence contains.
		lista = RecibeDoctoOI.findDocs(solicitud("AppHipotecaria", "", "folioPre", "F1")).getJSONObject("exito").getString("folioDigitalizacion");
		assertTrue(lista, lista.contains("nombreDoc='inefrente'"));
	}

	@Test
	public void sendFileOIGuardaLosTemporales() {
		RecibeDoctoOI.addFile(documento("200", "SG9sYQ=="));
		assertEquals("success", RecibeDoctoOI.sendFileOI(guarda("200")).getJSONObject("exito").getString("folioDigitalizacion"));
		// sendFileOI moved client 200's temporaries to the saved list, leaving none to find.
		assertEquals("001", codigo(RecibeDoctoOI.findDocs(solicitud("AppHipotecaria", "", "numeroCliente", "200"))));
	}

	@Test
	public void atributosFaltantesDan002() {
		// Lacks numeroCliente and folioPre; each operation is expected to report its missing
		// fields in its own format.
		JSONObject incompleta = solicitud("AppHipotecaria", "SG9sYQ==", "nombreCliente", "Juan", "propuesta", "P1");
		JSONObject respuesta = RecibeDoctoOI.addFile(incompleta);
		assertEquals("002", codigo(respuesta));
		assertTrue(respuesta.getJSONObject("error").getString("mensaje").contains("numeroCliente, folioPre"));
		respuesta = RecibeDoctoOI.sendFileOI(incompleta);
		assertEquals("002", codigo(respuesta));
		assertTrue(respuesta.getJSONObject("error").getString("mensaje").contains("-| numeroCliente, sucursal,  |-"));
		respuesta = RecibeDoctoOI.findDocs(incompleta);
		assertEquals("002", codigo(respuesta));
		assertTrue(respuesta.getJSONObject("error").getString("mensaje").contains("nuCliente"));
	}

	@Test
	public void servicioRechazaDa001() {
		// The stub refuses an empty file, so client 300 keeps no temporaries for sendFileOI.
		assertEquals("001", codigo(RecibeDoctoOI.addFile(documento("300", ""))));
		assertEquals("001", codigo(RecibeDoctoOI.sendFileOI(guarda("300"))));
	}

	@Test
	public void servicioInalcanzableDa005() throws IOException {
		// Nothing listens on this fresh port; finally restores the address for later tests.
		System.setProperty("digitalizacion.url", "http://localhost:" + puertoLibre() + "/DigitalizacionService");
		try {
			assertEquals("005", codigo(RecibeDoctoOI.addFile(documento("400", "SG9sYQ=="))));
			assertEquals("005", codigo(RecibeDoctoOI.sendFileOI(guarda("400"))));
		} finally {
			System.setProperty("digitalizacion.url", direccion);
		}
	}

	@Test
	public void findDocsDeOtraAplicacionNoResponde() {
		RecibeDoctoOI.addFile(documento("500", "SG9sYQ=="));
		// Another application is expected to get an empty object, not an error.
		assertTrue(RecibeDoctoOI.findDocs(solicitud("OtraApp", "", "numeroCliente", "500")).isEmpty());
	}
}
