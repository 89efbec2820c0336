/*
 * Calls the SOAP 1.1 operation get_url_as_asked with category and subcategory parameters and
 * returns each property of the response as a string. The two public methods differ only in
 * namespace and endpoint. They relax the StrictMode thread policy so the network call runs on the
 * calling thread, even the main one. Transport errors are only printed, and the response step
 * falls back to an empty array whenever it throws. isFolderExist matches a folder name against the
 * entries of Utils.appDataPath.
 */
package com.online;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;

import com.evvoro.myphotokeyboard.oriyakeyboard.Utils;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class URLFind {


	PackageManager pm;
	

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String[] get_url_as_askedDictinary(String param1, String param2) {
			// permitAll stops StrictMode from rejecting network access on the main thread for the
			// rest of that thread's life.
			if (Utils.isUpHoneycomb) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy); 
			}
			String NAMESPACE = "ns_keyboarddictionary";
			String METHOD_NAME = "get_url_as_asked";
			String SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;
			String URL = "http://webservice.example/ws_keyboarddictionary.asmx?WSDL";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 encode parameters the way .NET ASMX services expect.
			envelope.dotNet = true;

			// Property names must match the service's parameter names exactly.
			PropertyInfo pi = new PropertyInfo();
			pi.setName("category");
			pi.setValue(param1);
			request.addProperty(pi);
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("subcategory");
			pi1.setValue(param2);
			request.addProperty(pi1);
			
			envelope.setOutputSoapObject(request);

			HttpTransportSE transport = new HttpTransportSE(URL);

			try {
				transport.call(SOAP_ACTION, envelope);
			}catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			String[] m_data;
			
			try {
				SoapObject response = (SoapObject) envelope.getResponse();
				// One string per response property, e.g. 3 properties give a 3-element array of
				// their toString values.
				m_data = new String[response.getPropertyCount()];
				
				for(int i=0;i<response.getPropertyCount();i++){
					
					Object property = response.getProperty(i);
					m_data[i] = property.toString();
				}
				
	    	} catch (SoapFault e) {
	    	    // Faults and any other exception, including a missing response after a failed
	    	    // call, give a zero-length array instead of null.
	    	    m_data = new String[0];
	    	} catch (Exception e) {
	    	    m_data = new String[0];
	    	}
			return m_data;
	
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String[] get_url_as_asked(String param1, String param2) {
		if (Utils.isUpHoneycomb) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String NAMESPACE = "ns_pipcameraeffect";
		String METHOD_NAME = "get_url_as_asked";
		String SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;
		String URL = "http://www.webservice.example/ws_pipcameraeffect.asmx?WSDL";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;

		PropertyInfo pi = new PropertyInfo();
		pi.setName("category");
		pi.setValue(param1);
		request.addProperty(pi);
		PropertyInfo pi1 = new PropertyInfo();
		pi1.setName("subcategory");
		pi1.setValue(param2);
		request.addProperty(pi1);

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(URL);

		try {
			transport.call(SOAP_ACTION, envelope);
		}catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		String[] m_data;

		try {
			SoapObject response = (SoapObject) envelope.getResponse();
			m_data = new String[response.getPropertyCount()];

			for(int i=0;i<response.getPropertyCount();i++){

				Object property = response.getProperty(i);
				m_data[i] = property.toString();
			}

		} catch (SoapFault e) {
			m_data = new String[0];
		} catch (Exception e) {
			m_data = new String[0];
		}
		return m_data;

	}
	
	@SuppressLint("DefaultLocale")
	private boolean isFolderExist(String folderName) {
		// Lowercased, then compared against directory entries by their first three characters.
		String lowerName = folderName.toLowerCase();
		File dira = new File(Utils.appDataPath);
        
        try {
        	 for (File ff : dira.listFiles()) {
             	try {
     				// Entries of 3 or more characters are adopted when they start with the first
     				// three characters of the name; shorter entries are adopted unconditionally,
     				// and a name under 3 characters makes substring throw, so the catch adopts the
     				// entry. The last adopted entry wins, e.g. diwali matched against div and
     				// diwali2 gives diwali2.
     				if(ff.getName().length()>=3){
						if(ff.getName().startsWith(lowerName.substring(0, 3))){
							lowerName=ff.getName();
						}
					}else{
						lowerName=ff.getName();
					}
     			}catch (Exception e) {
     				lowerName=ff.getName();
     			}
             }
        	 // When listFiles returns null the outer catch skips this, so the original name, not
        	 // lowercased, is checked.
        	 folderName = lowerName;
		} catch (Exception e) {
		}
        
		// Plain concatenation, so appDataPath must already end with a separator.
		File direct = new File(Utils.appDataPath+folderName);
		if(direct.isDirectory() && direct.exists()){
			return true;
		}else{
			return false;
		}
	}
	
	
	
}
