/*
 * Turns a JSON request into calls on a document web service and wraps the reply in a JSON result.
 * Each of the three static methods reads tituloAplicacion and an atributos array of campo/valor
 * pairs into a map and checks the fields it needs. If those fields are present, it may then call
 * servicioGlobal with a "|"-joined list of field names and a matching list of values, naming the
 * operation in tipoOperacion. A reply is judged by searching the returned string for a status
 * marker. A failure result holds an empty exito object and an error object with codigo, causa and
 * mensaje.
 */
package com.rensatec.app.alta.principal;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.ssl.Base64;
import org.json.JSONArray;
import org.json.JSONObject;

import syc.bbva.app.ws.DigitalizacionService;
import syc.bbva.app.ws.DigitalizacionServiceDelegate;

public class RecibeDoctoOI {
	
	/**
	 * Uploads the Base64 text in byteFile and returns {"exito":{"folioDigitalizacion":"success"}}
	 * on success. Otherwise exito is left empty and an error is added: code 001 when the service
	 * refuses, 002 when attributes are missing, or 005 on an exception. A missing
	 * tituloAplicacion, byteFile or atributos makes org.json throw before any check runs.
	 */
	public static JSONObject addFile(JSONObject Documento){
		String aplicacion = Documento.get("tituloAplicacion").toString();
		String archivo = Documento.get("byteFile").toString();
		JSONArray arr = Documento.getJSONArray("atributos");
		String respuesta = null;
		Map maps = new HashMap();
		JSONObject respuestaASO = new JSONObject();
		JSONObject exito = new JSONObject();
		JSONObject error = new JSONObject();
		for(int i = 0; i < arr.length(); i++) {
			JSONObject o = arr.getJSONObject(i);
			// Pipes are removed because values are later joined with "|"; "12|34" becomes "1234",
			// so it cannot shift the positions of later values. A repeated campo keeps its last
			// valor.
			maps.put(o.getString("campo"), o.get("valor").toString().replace("|", ""));
		}
		// All nine attributes must be present; an empty atributos array fails every check and
		// yields error 002.
		if(maps.containsKey("numeroCliente") && maps.containsKey("nombreCliente") && maps.containsKey("folioPre") && maps.containsKey("indHipoteca") && maps.containsKey("indDocumento") && 
				maps.containsKey("cveDocumento") && maps.containsKey("nombreDocumento") && maps.containsKey("extensionDoc") && maps.containsKey("cr")){
			System.out.println(aplicacion);
			try{
				DigitalizacionService service = new DigitalizacionService();
				DigitalizacionServiceDelegate del = service.getDigitalizacionServicePort();
				System.out.println("Tamaño de cadena del archivo: ");
				// Decoding happens inside the try, so a decoding failure is reported as error 005,
				// the same as a service fault.
				byte[] genericFile = Base64.decodeBase64(archivo);
				String listaCampos = "tipoOperacion|canal|tipoApp|cveDocumento|numeroCliente|folioPre|nombreDoc|extensionDoc|nombreCliente|cr|indHipoteca|indDocumento|fechaExpira|pr"; 
				// Values must follow listaCampos position by position: nombreDocumento fills
				// nombreDoc and propuesta fills pr. fechaExpira and propuesta are optional and
				// default to "0000".
				String listaValores = "docCteTemporalOI|HIPO|HI|"+maps.get("cveDocumento")+"|"+maps.get("numeroCliente")+"|"+maps.get("folioPre")+"|"+maps.get("nombreDocumento")+"|"
						+maps.get("extensionDoc")+"|"+maps.get("nombreCliente")+"|"+maps.get("cr")+"|"
						+(maps.containsKey("indHipoteca")?maps.get("indHipoteca"):"0000")+"|"
						+(maps.containsKey("indDocumento")?maps.get("indDocumento"):"0000")+"|"
						+(maps.containsKey("fechaExpira")?maps.get("fechaExpira"):"0000")+"|"
						+(maps.containsKey("propuesta")?maps.get("propuesta"):"0000");
				respuesta = del.servicioGlobal(genericFile,listaCampos,listaValores);
				System.out.println(respuesta);
				// A reply without the exact text status='ok' counts as a failure.
				if (respuesta.contains("status='ok'")){
					exito.put("folioDigitalizacion", "success");
					respuestaASO.put("exito", exito);
				}else{
					error.put("codigo", "001");
					error.put("causa", "Ocurrio un error al almacenar el documento");
					error.put("mensaje", "Error");
					respuestaASO.put("exito", exito);
					respuestaASO.put("error", error);
				}
			}catch (Exception e){
				e.printStackTrace();
				error.put("codigo", "005");
				error.put("causa", "Error de conexion, LLFIRMA");
				error.put("mensaje", "Error transaccional.");
				respuestaASO.put("exito", exito);
				respuestaASO.put("error", error);
				return respuestaASO;
			}
		}else{
			// Lists only the absent names, each followed by ", ". With cr and indDocumento absent,
			// the message reads "El atributo -| cr, indDocumento  |- no viene informado".
			String mensaje = "";
			mensaje = mensaje + (maps.containsKey("numeroCliente")?"":"numeroCliente, ");
			mensaje = mensaje + (maps.containsKey("nombreCliente")?"":"nombreCliente, ");
			mensaje = mensaje + (maps.containsKey("folioPre")?"":"folioPre, ");
			mensaje = mensaje + (maps.containsKey("cveDocumento")?"":"cveDocumento, ");
			mensaje = mensaje + (maps.containsKey("nombreDocumento")?"":"nombreDocumento, ");
			mensaje = mensaje + (maps.containsKey("extensionDoc")?"":"extensionDoc, ");
			mensaje = mensaje + (maps.containsKey("cr")?"":"cr, ");
			mensaje = mensaje + (maps.containsKey("indHipoteca")?"":"indHipoteca, ");
			mensaje = mensaje + (maps.containsKey("indDocumento")?"":"indDocumento ");
			error.put("codigo", "002");
			error.put("mensaje", "El atributo -| "+ mensaje+ " |- no viene informado");
			error.put("causa", "Informacion nula");	
			respuestaASO.put("exito", exito);
			respuestaASO.put("error", error);
		}
		return respuestaASO;
	}
	
	/**
	 * Follows the same flow as addFile, but sends no file (null bytes) and needs numeroCliente,
	 * propuesta and sucursal.
	 */
	public static JSONObject sendFileOI(JSONObject Documento){
		String aplicacion = Documento.get("tituloAplicacion").toString();
		JSONArray arr = Documento.getJSONArray("atributos");
		String respuesta = null;
		Map maps = new HashMap();
		JSONObject respuestaASO = new JSONObject();
		JSONObject exito = new JSONObject();
		JSONObject error = new JSONObject();
		for(int i = 0; i < arr.length(); i++) {
			JSONObject o = arr.getJSONObject(i);
			maps.put(o.getString("campo"), o.get("valor").toString().replace("|", ""));
		}
		if(maps.containsKey("numeroCliente") && maps.containsKey("propuesta") && maps.containsKey("sucursal")){
			System.out.println(aplicacion);
			try{
				DigitalizacionService service = new DigitalizacionService();
				DigitalizacionServiceDelegate del = service.getDigitalizacionServicePort();
				String listaCampos = "tipoOperacion|numeroCliente|propuesta|sucursal";
				String listaValores = "guardaDoctoOI|"+maps.get("numeroCliente")+"|"+maps.get("propuesta")+"|"+maps.get("sucursal");
				respuesta = del.servicioGlobal(null,listaCampos,listaValores);
				// This operation's success marker is status='true', unlike status='ok' for
				// uploads; on failure the full reply is placed in causa.
				if (respuesta.contains("status='true'")){
					exito.put("folioDigitalizacion", "success");
					respuestaASO.put("exito", exito);
				}else{
					error.put("codigo", "001");
					error.put("causa", "Ocurrio un error: "+respuesta);
					error.put("mensaje", "Error al almacenar");
					respuestaASO.put("exito", exito);
					respuestaASO.put("error", error);
				}
			}catch (Exception e){
				e.printStackTrace();
				error.put("codigo", "005");
				error.put("causa", "Error de conexion, LLFIRMA");
				error.put("mensaje", "Error transaccional.");
				respuestaASO.put("exito", exito);
				respuestaASO.put("error", error);
				return respuestaASO;
			}
		}else{
			String mensaje = "";
			mensaje = mensaje + (maps.containsKey("numeroCliente")?"":"numeroCliente, ");
			mensaje = mensaje + (maps.containsKey("propuesta")?"":"propuesta, ");
			mensaje = mensaje + (maps.containsKey("sucursal")?"":"sucursal, ");
			error.put("codigo", "002");
			error.put("mensaje", "El atributo -| "+ mensaje+ " |- no viene informado");
			error.put("causa", "Informacion nula");	
			respuestaASO.put("exito", exito);
			respuestaASO.put("error", error);
		}
		return respuestaASO;
	}
	
	
	
	/**
	 * Queries documents by client number or by folioPre and returns the raw service reply in
	 * exito.folioDigitalizacion. There is no try block here, so a service exception reaches the
	 * caller.
	 */
	public static JSONObject findDocs(JSONObject Documento){
		String aplicacion = Documento.get("tituloAplicacion").toString();
		JSONArray arr = Documento.getJSONArray("atributos");
		boolean nuC = false;
		boolean pr = false;
		String respuesta = null;
		Map<String, Object> maps = new HashMap<>();
		JSONObject respuestaASO = new JSONObject();
		JSONObject exito = new JSONObject();
		JSONObject error = new JSONObject();
		for(int i = 0; i < arr.length(); i++) {
			JSONObject o = arr.getJSONObject(i);
			if(o.getString("campo").equals("numeroCliente"))
				nuC = true;
			if(o.getString("campo").equals("folioPre"))
				pr = true;
			maps.put(o.getString("campo"), o.get("valor").toString().replace("|", ""));
		}
		// Either identifier suffices; the absent one is sent as an empty string.
		if(nuC || pr){
			System.out.println(aplicacion);
			String nuCliente = "";
			String folioPre = "";
			if(nuC)
				nuCliente = maps.get("numeroCliente").toString();
			if(pr)
				folioPre = maps.get("folioPre").toString();
			System.out.println(aplicacion);
			// Case and surrounding spaces are ignored, so " appHipotecaria " matches; any other
			// title returns an empty object without calling the service.
			if(aplicacion.toUpperCase().trim().equals("APPHIPOTECARIA")){
				DigitalizacionService service = new DigitalizacionService();
				DigitalizacionServiceDelegate del = service.getDigitalizacionServicePort();
				String listaCampos = "tipoOperacion|numeroCliente|famDocumento";
				// folioPre is sent under the famDocumento field; with only folioPre "F1" supplied,
				// the values are "consultaTemporalOI||F1".
				String listaValores = "consultaTemporalOI|"+nuCliente+"|"+folioPre;
				respuesta = del.servicioGlobal(null,listaCampos,listaValores);
				// Any reply without status='false' counts as found, and the success result also
				// carries an empty error object.
				if (!respuesta.contains("status='false'")){
					exito.put("folioDigitalizacion", respuesta);
					respuestaASO.put("exito", exito);
					respuestaASO.put("error", error);
				}else{
					error.put("codigo", "001");
					error.put("causa", respuesta);
					error.put("mensaje", "Error");
					respuestaASO.put("exito", exito);
					respuestaASO.put("error", error);
				}
			}
		}else{
			// Reached only when both identifiers are missing, so the message always names
			// nuCliente.
			String mensaje = null;
			if(!nuC)
				mensaje = "nuCliente";
			error.put("codigo", "002");
			error.put("mensaje", "El atributo -| "+ mensaje+ " |- no viene informado");
			error.put("causa", "Informacion nula");	
			respuestaASO.put("exito", exito);
			respuestaASO.put("error", error);
		}
		return respuestaASO;
	}
}
