/*
 * Example: plays the caller that hands RecibeDoctoOI its JSON request.
 * Use: Ejemplo addFile|findDocs|sendFileOI request.json
 */
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

import com.rensatec.app.alta.principal.RecibeDoctoOI;

public class Ejemplo {

	public static void main(String[] args) throws Exception {
		// args[1] is the path of a UTF-8 JSON request; fewer than two arguments throw
		// ArrayIndexOutOfBoundsException.
		JSONObject solicitud = new JSONObject(new String(Files.readAllBytes(Paths.get(args[1])), "UTF-8"));
		JSONObject respuesta;
		// args[0] picks the operation; an unknown name throws before any call is made.
		switch (args[0]) {
		case "addFile": respuesta = RecibeDoctoOI.addFile(solicitud); break;
		case "findDocs": respuesta = RecibeDoctoOI.findDocs(solicitud); break;
		case "sendFileOI": respuesta = RecibeDoctoOI.sendFileOI(solicitud); break;
		default: throw new IllegalArgumentException("operacion desconocida: " + args[0]);
		}
		// Prints the response with an indent of two spaces.
		System.out.println(respuesta.toString(2));
	}
}
