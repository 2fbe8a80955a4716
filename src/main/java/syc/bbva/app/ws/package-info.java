/**
 * Sets the default XML namespace for JAXB-bound types in this package.
 */
@XmlSchema(namespace = "http://ws.digitalizacion.bbva.syc/")
package syc.bbva.app.ws;

import javax.xml.bind.annotation.XmlSchema;
