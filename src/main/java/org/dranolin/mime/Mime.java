/*
 * A servlet that answers each request with a generated JavaScript script. service reads settings
 * from the LoadProperties singleton and parses the configuration file found under the web root. It
 * hands the parsed document to loadObjectos, which writes a table of bean ids and classes plus
 * accessor functions filled with request and configuration values. When response.base.64 is true,
 * the script is Base64-encoded and wrapped in an eval call rather than sent as is.
 */
package org.dranolin.mime;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dranolin.properties.LoadProperties;
import org.dranolin.serializer.LoadObject;
import org.dranolin.token.Token;

public class Mime extends HttpServlet
{


	public void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
	{
		Writer bufferSalida = res.getWriter();
		LoadObject loadObject = new LoadObject();
		boolean base64 = false;
		try
		{			
			LoadProperties loadProperties = LoadProperties.getInstance();
			if(loadProperties.getProperties("response.base.64")!=null && loadProperties.getProperties("response.base.64").equalsIgnoreCase("true"))
				base64=true;
			// Rewritten into the shared singleton on every request. The configuration path below
			// is built from the same web root.
			loadProperties.setProperties("realpath",this.getServletContext().getRealPath("/"));	
			String contextConfigLocation = loadProperties.getProperties("contextConfigLocation");
			String path = getServletContext().getRealPath("/")+"/"+contextConfigLocation;

			String flujo = loadObjectos(loadObject.loadObject(path),req);
			String eval = "";						
			// The wrapper evaluates the output of $.enc('decode', ...), so the receiving page must
			// define that function.
			if(base64){
				eval = "xpytyrewqasdtgkjolpratxvbvhrelktazxxpytyrewqasdtgkjolpratxvbvhrelktazxxpytyrewqasdtgkjolpratxvbvhrelktazx='"+ Token.base64Encode(flujo)+"';_rtxewapota='"+Token.base64Encode("Hello")+"';eval($.enc('decode',xpytyrewqasdtgkjolpratxvbvhrelktazxxpytyrewqasdtgkjolpratxvbvhrelktazxxpytyrewqasdtgkjolpratxvbvhrelktazx));";
			}else{
				eval = flujo;		
			}					

			res.setContentType("application/js");						
			bufferSalida.write(eval);					
			bufferSalida.flush();
			bufferSalida.close();

		}catch(ServletException se){
			se.printStackTrace();			
		}catch(IOException ioe){
			ioe.printStackTrace();			
		}catch(Exception ex){
			// Only this branch sets status 500. ServletException and IOException are printed, and
			// the response is left as it is.
			ex.printStackTrace();			
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}	

	/**
	 * Emits the _ArrayBundle table and the BundleObject constructor first. It then adds one entry
	 * per bean child of the root, then a fixed Pager entry. getXObject scans the table in order
	 * and returns '' when no id matches. Any failure is printed and rethrown wrapped, so service
	 * answers with status 500.
	 */
	private String loadObjectos(Document document, HttpServletRequest req)throws Exception{		
		StringBuffer sbuf = new StringBuffer();				
		LoadProperties loadProperties = LoadProperties.getInstance();
		try{

			sbuf.append("\t var _ArrayBundle = new Array();\n");
			sbuf.append("\t function BundleObject(clave,obj){\n");				
			sbuf.append("\t\t this.clave=clave;\n");				
			sbuf.append("\t\t this.obj=obj;\n");				
			sbuf.append("\t}\n");				
			Element root = document.getRootElement();
			for(Iterator i = root.elementIterator("bean"); i.hasNext();){
				Element beanElement = (Element)i.next();	
				// dom4j returns null for a missing attribute, which appends the text null.
				sbuf.append(new StringBuilder().append("\t\t _ArrayBundle[_ArrayBundle.length]=new BundleObject('").append(beanElement.attributeValue("id")).append("','").append(beanElement.attributeValue("class")).append("');\n").toString());
			}

			sbuf.append("\t\t _ArrayBundle[_ArrayBundle.length]=new BundleObject('Pager','org.rplanet.object.Pager');\n");

			sbuf.append("\t function getXObject(key){\n");
			sbuf.append("\t var obj ='';\n");
			sbuf.append("\t\t for(var idx=0;idx<_ArrayBundle.length;idx++){\n");
			sbuf.append("\t\t\t if(_ArrayBundle[idx].clave==key){\n");
			sbuf.append("\t\t\t\t obj =_ArrayBundle[idx].obj;\n");
			sbuf.append("\t\t\t\t break ;\n");
			sbuf.append("\t\t\t }\n");
			sbuf.append("\t\t }\n");
			sbuf.append("\t\t return obj;\n");
			sbuf.append("\t}\n");

			sbuf.append("\t function getXUser(){\n");
			sbuf.append(new StringBuilder().append("\t\t return '").append(escapeJs(getUsuario(req))).append("';\n").toString());
			sbuf.append("\t }\n");

			sbuf.append("\t function getXContext(){\n");
			sbuf.append(new StringBuilder().append("\t\t return '").append(this.getServletContext().getServletContextName()).append("';\n").toString());
			sbuf.append("\t }\n");

			sbuf.append("\t function getXServerName(){\n");
			sbuf.append(new StringBuilder().append("\t\t return '").append(escapeJs(req.getServerName())).append("';\n").toString());
			sbuf.append("\t }\n");

			sbuf.append("\t function getXServerPort(){\n");
			// The port is an int, so it is appended without escaping.
			sbuf.append(new StringBuilder().append("\t\t return '").append(req.getServerPort()).append("';\n").toString());
			sbuf.append("\t }\n");

			sbuf.append("\t function getXCountry(){\n");
			sbuf.append(new StringBuilder().append("\t\t return '").append(escapeJs(req.getLocale().getCountry())).append("';\n").toString());
			sbuf.append("\t }\n");

			sbuf.append("\t function getXLanguage(){\n");
			sbuf.append(new StringBuilder().append("\t\t return '").append(escapeJs(req.getLocale().getLanguage())).append("';\n").toString());
			sbuf.append("\t }\n");		

			sbuf.append("\t function getXLocalAddr(){\n");
			sbuf.append(new StringBuilder().append("\t\t return '").append(escapeJs(req.getLocalAddr())).append("';\n").toString());
			sbuf.append("\t }\n");		

			sbuf.append("\t function getXContext(){\n");
			sbuf.append(new StringBuilder().append("\t\t return '").append(loadProperties.getProperties("contextName")).append("';\n").toString());
			sbuf.append("\t }\n");		

			sbuf.append("\t function getAccessControlAllowOrigin(){\n");
			sbuf.append(new StringBuilder().append("\t\t return '").append(loadProperties.getProperties("Access-Control-Allow-Origin")).append("';\n").toString());
			sbuf.append("\t }\n");

		}catch(Exception ex){
			ex.printStackTrace();
			throw new Exception(ex);
		}
		return sbuf.toString();
	}

	private static String escapeJs(String value){
		if(value==null){
			return "null";
		}
		StringBuilder out = new StringBuilder(value.length());
		for(int i=0;i<value.length();i++){
			char c = value.charAt(i);
			if(c=='\\' || c=='\'' || c=='"' || c=='<' || c=='>' || c=='&' || c<0x20 || c=='\u2028' || c=='\u2029'){
				out.append(String.format("\\u%04x", (int)c));
			}else{
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Falls back to guestuser when the request carries no authenticated principal.
	 */
	private String getUsuario(HttpServletRequest req)throws Exception{
		String dsuuario = "";
		if(req.getUserPrincipal()!=null){
			dsuuario = req.getUserPrincipal().getName();				
		}else{
			dsuuario = "guestuser";
		}
		return dsuuario;
	}
}
