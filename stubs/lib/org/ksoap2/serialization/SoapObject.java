/*
 * Stand-in for the ksoap2-android SOAP client, which no registry here serves: the request's method
 * element and its parameters, in the order they are added.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
    final String namespace;
    final String name;
    final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        // A repeated name replaces the earlier value here; ksoap2 keeps both properties.
        properties.put(name, value);
        return this;
    }
}
