/* Small working SOAP 1.1 client standing in for ksoap2-android (no registry here serves it): only the members the app calls. */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Parameters in the method's own namespace, as .NET services expect. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The request as a SOAP 1.1 envelope. */
    public String write() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body><")
                .append(request.name).append(dotNet ? " xmlns=\"" + escape(request.namespace) + "\">" : ">");
        for (PropertyInfo p : request.properties) {
            xml.append('<').append(p.name).append('>').append(escape(String.valueOf(p.value))).append("</").append(p.name).append('>');
        }
        return xml.append("</").append(request.name).append("></soap:Body></soap:Envelope>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Reads the answer: a Fault becomes a SoapFault; otherwise the first child of the response
     * element is the result, whose child elements' texts become its properties.
     */
    public void parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
                break;
            }
        }
        parser.nextTag();
        if ("Fault".equals(parser.getName())) {
            String code = null, text = null;
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                String value = parser.nextText();
                if ("faultcode".equals(name)) code = value;
                else if ("faultstring".equals(name)) text = value;
            }
            bodyIn = new SoapFault(code, text);
            return;
        }
        SoapObject result = new SoapObject(parser.getNamespace(), parser.getName());
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            result = new SoapObject(parser.getNamespace(), parser.getName());
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                result.addProperty(parser.getName(), parser.nextText());
            }
        }
        bodyIn = result;
    }

    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        return bodyIn;
    }
}
