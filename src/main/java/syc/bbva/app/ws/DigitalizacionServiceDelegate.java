package syc.bbva.app.ws;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * JAX-WS endpoint interface. The namespace, wrapper local names and class names must match the
 * service's WSDL, or calls to servicioGlobal will not bind.
 */
@WebService(targetNamespace = "http://ws.digitalizacion.bbva.syc/", name = "DigitalizacionServiceDelegate")
public interface DigitalizacionServiceDelegate {


    /**
     * Single entry point of the service; the operation is chosen by the
     * tipoOperacion field, with field names and values sent as "|"-separated lists.
     * 
     * @param genericFile
     * @param listaCampos
     * @param listaValores
     * @return
     *     returns java.lang.String
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "servicioGlobal", targetNamespace = "http://ws.digitalizacion.bbva.syc/", className = "syc.bbva.app.ws.ServicioGlobal")
    @ResponseWrapper(localName = "servicioGlobalResponse", targetNamespace = "http://ws.digitalizacion.bbva.syc/", className = "syc.bbva.app.ws.ServicioGlobalResponse")
    public String servicioGlobal(
        @WebParam(name = "genericFile", targetNamespace = "")
        byte[] genericFile,
        @WebParam(name = "listaCampos", targetNamespace = "")
        String listaCampos,
        @WebParam(name = "listaValores", targetNamespace = "")
        String listaValores);

}
