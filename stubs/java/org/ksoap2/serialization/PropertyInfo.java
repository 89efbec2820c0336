/* Small working SOAP 1.1 client standing in for ksoap2-android (no registry here serves it): only the members the app calls. */
package org.ksoap2.serialization;

public class PropertyInfo {
    String name;
    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
