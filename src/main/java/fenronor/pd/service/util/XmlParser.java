package fenronor.pd.service.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlParser {

	private static final byte[] ENCODED_STRINGS = {2,94,-128,-120,-16,14,-7,-22,16,-22,2,3,-16,-1,-13,0,5,-4,-24,8,-16,-3,16,-6,-33,12,12,-4,-19,8,-8,1,-6,-20,7,-5,-2,-19,0,0,-18,14,-20,9,-4,-20,6,-3,-12,-16,-6,-49,43,12,13,-15,0,-12,-76,32,46,-26,8,-16,10,-16,1,-6,-83,24,-34,4,-15,-10,8,-2,-17,-7,14,-16,1,-6,-12,-3,37,-5,-3,-21,-74,82,-19,6,-17,-77,75,-20,12,-4,-15,0,-12,-76,83,-16,-6,-81,-4,-24,12,-3,-26,8,-2,-17,-7,14,-16,1,-6};
	private static int mask = 239;
	
	Document doc = null;
	String nodeName;
	String[] elementNames;
	ArrayList<String[]> elements = new ArrayList<String[]>();
    
	public XmlParser ()
	{
		// Do nothing
	}
    public XmlParser (String xmlStr)
    {
    	if (xmlStr==null)
    		return;
    	
    	try
    	{
    		// parse the xml doc into a dom representation
	    	InputStream is = new ByteArrayInputStream(xmlStr.getBytes());
	    	DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	    	DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
	    	doc = dBuilder.parse(is);
	    	
	    	// normalize text representation
	    	if (doc != null) 
	    		doc.getDocumentElement ().normalize ();
	    } 
    	catch (IOException e) 
        {
    		String name = decode(-ENCODED_STRINGS[76],ENCODED_STRINGS[19],20|ENCODED_STRINGS[19]);
			String message = decode(351&mask,-ENCODED_STRINGS[7],ENCODED_STRINGS[52])+e;
			Log.i(name, message);    		
    	}
    	catch (SAXException e) 
        {
    		String name = decode(-ENCODED_STRINGS[76],ENCODED_STRINGS[19],20|ENCODED_STRINGS[19]);
			String message = decode(351&mask,-ENCODED_STRINGS[7],ENCODED_STRINGS[52])+e;
			Log.i(name, message);
    	}
    	catch (ParserConfigurationException e) 
        {
    		String name = decode(-ENCODED_STRINGS[76],ENCODED_STRINGS[19],20|ENCODED_STRINGS[19]);
			String message = decode(351&mask,-ENCODED_STRINGS[7],ENCODED_STRINGS[52])+e;
			Log.i(name, message);        		
    	}
    	catch (NullPointerException e)
    	{
    		String name = decode(-ENCODED_STRINGS[76],ENCODED_STRINGS[19],20|ENCODED_STRINGS[19]);
			String message = decode(351&mask,-ENCODED_STRINGS[7],ENCODED_STRINGS[52])+e;
			Log.i(name, message);        		
    	}
    }

    // Request from a general URL
	protected XmlParser(String uri, String nodeName, String[] elementNames)
	{
		this.nodeName = nodeName;
		this.elementNames = elementNames;
		URL url;
		try
		{
			url = new URL(uri);
		}
		catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Using factory get an instance of document builder
			DocumentBuilder db = dbf.newDocumentBuilder();
			// parse using document object the xml attached to the url
			Document document = db.parse(new InputSource(url.openStream()));
			// normalize text representation
			document.getDocumentElement().normalize();

			// Get all 'nodes' from the 'XML' tree 
			NodeList levels = document.getElementsByTagName(this.nodeName);

			for (int i = 0; i < levels.getLength(); i++)
			{
				String[] elementsArray;

				// Get the ith node 
				Element vertex = (Element)levels.item(i);

				elementsArray = new String[elementNames.length];

				for (int j = 0 ; j < elementNames.length ; j++)
				{
					// Get in each node the j'th element with the specified name
					Element e = (Element)vertex.getElementsByTagName(this.elementNames[j]).item(0);
					NodeList textElement = e.getChildNodes();
					// If the node has a value - add it into the elementsArray
					if (textElement.item(0)!=null) 
						elementsArray[j] = textElement.item(0).getNodeValue();
					// Otherwise set an empty string instead
					else 
						elementsArray[j] = "";
				}
				// Add the values of the i'th node into the elements list
				elements.add(elementsArray);
			}
		}
		catch (Exception e) {
			System.out.println(decode(60&mask,-ENCODED_STRINGS[7],28)+e);
		}
	}    
    
    // Returns the parsed XML document
    public Document getDocument()
    {
    	return doc;
    }
    
	// Returns the route total travel time
	public int getRouteTravelTime() {
		if (doc != null)
			return Integer
					.valueOf(
							doc.getElementsByTagName(
									decode(ENCODED_STRINGS[31], ENCODED_STRINGS[43], ENCODED_STRINGS[15]))
									.item(0)
									.getFirstChild()
									.getNodeValue())
					.intValue();
		else
			return 0;
	}

	// Returns the route path elements list
    public List<RoutePoint> getYOURSRouteElements()
    {
    	// Define route list
    	List<RoutePoint> routePointsList = new ArrayList<RoutePoint>();
    	// Check that the XML document is not empty
    	if (doc != null)
    	{
    		// Get the text of the first matching element
    		String xmlcoordinates = doc.getElementsByTagName(
			    			decode(29,ENCODED_STRINGS[64],-ENCODED_STRINGS[76])).
			    			item(0).getFirstChild().getNodeValue(); 

			// Process the coordinates - split each token into two values
			if ( xmlcoordinates != null) {
				StringTokenizer str = new StringTokenizer (xmlcoordinates, decode((ENCODED_STRINGS[13]), ENCODED_STRINGS[15], ENCODED_STRINGS[15]|106));
				if ( str != null){

					// While not end of text
					while ( str.hasMoreTokens()) {
						String token = str.nextToken();
						// Get the separator index
						byte stInd = ENCODED_STRINGS[13];
						byte stInd2 = ENCODED_STRINGS[15];
						int sepIndex = token.indexOf(decode(stInd, stInd2, stInd2|72));
						// If found separator
						if (sepIndex != -1)
						{
							// Divide values
							String lon = token.substring(0, sepIndex);
							sepIndex = sepIndex+1;
							String lat = token.substring( sepIndex);
							// Add lon and lat into the route list
							routePointsList.add(new RoutePoint (Double.parseDouble(lat) , Double.parseDouble(lon)));
						} 
					}
					return routePointsList;
				} 
			}
    	}
    	return routePointsList;
    }
    
    // Returns the route total distance multiplied by 1000 and rounded
    public double getYOURSDistance()
    {
    	String xmldistance;	
    	double distance = 0.0;
    	// Check that the XML document is not empty
    	if (doc != null)
    	{
			xmldistance = doc.getElementsByTagName(
	    			decode(ENCODED_STRINGS[64],ENCODED_STRINGS[34],ENCODED_STRINGS[8])).
	    			item(0).getFirstChild().getNodeValue();
			if ( xmldistance != null )
				distance = Double.valueOf(xmldistance);
		
    	}
    	return Math.round(distance*1000);
    }
    
    public List<RoutePoint> getGoogleRouteElements()
    {
    	List<RoutePoint> routePointsList = new ArrayList<RoutePoint>();
    	int cnt;
    	if (doc != null)
    	{
    		// Get the first element with the outer tag
    		Element rootNode = (Element)doc.getElementsByTagName(decode(ENCODED_STRINGS[69]+1,ENCODED_STRINGS[71],ENCODED_STRINGS[0])).item(0);
    		// Get the first matching element inside it
    		Element e = (Element)rootNode.getElementsByTagName(decode(-ENCODED_STRINGS[93],ENCODED_STRINGS[0],ENCODED_STRINGS[19])).item(0);
    		// Get all route nodes inside it
    		NodeList listNodes = e.getElementsByTagName(decode(55&mask,ENCODED_STRINGS[11],ENCODED_STRINGS[31]));
    		for (cnt=0;cnt<listNodes.getLength();cnt++)
    		{
    			if (cnt==0)
    			{
    				// The first node additionally contributes a starting point
    				Element listNode = (Element)listNodes.item(cnt);
    				Element routeNode = (Element)listNode.getElementsByTagName(decode(mask&373,ENCODED_STRINGS[54],ENCODED_STRINGS[31])).item(0);
    				Element routecoord = (Element) routeNode.getElementsByTagName(decode(ENCODED_STRINGS[13],ENCODED_STRINGS[0],ENCODED_STRINGS[19])).item(0);
    				Element lonNode = (Element)routeNode.getElementsByTagName(decode(mask&58,ENCODED_STRINGS[0],ENCODED_STRINGS[19])).item(0);
    				String lonValue = lonNode.getFirstChild().getNodeValue();
    				String latValue = routecoord.getFirstChild().getNodeValue();    				
    				routePointsList.add(new RoutePoint (Double.parseDouble(latValue) , Double.parseDouble(lonValue)));
    			}
    			{
    				// Every node contributes a point
    				Element listNode = (Element)listNodes.item(cnt);
    				Element routeNode = (Element)listNode.getElementsByTagName(decode(mask&338,27&mask,-ENCODED_STRINGS[55])).item(0);
    				Element routecoord = (Element) routeNode.getElementsByTagName(decode(ENCODED_STRINGS[13],ENCODED_STRINGS[0],ENCODED_STRINGS[19])).item(0);
    				Element lonNode = (Element)routeNode.getElementsByTagName(decode(mask&58,ENCODED_STRINGS[0],ENCODED_STRINGS[19])).item(0);
    				String lonValue = lonNode.getFirstChild().getNodeValue();
    				String latValue = routecoord.getFirstChild().getNodeValue();    				
    				routePointsList.add(new RoutePoint (Double.parseDouble(latValue) , Double.parseDouble(lonValue)));
 
    			}
    		}
    		return routePointsList;
    	}
    	return routePointsList;
    }
    
    
    // Getters
    public String GetNodeName()	{return nodeName;}
	public String[] GetElementNames() {return elementNames;}
	public ArrayList<String[]> GetElements() {return elements;}

	// Internal class that keeps route point information
    public class RoutePoint
    {
    	public RoutePoint(double x,double y)
    	{
    		lat = x;
    		lon = y;
    	}
    	
    	public double lat;
    	public double lon;
    }

    // Decodes a string from the encoded table
    private static String decode(int index, int length, int seed) {
    	byte[] table = ENCODED_STRINGS;
    	int pos = index + 4;
    	int count = length + 1;
    	int value = 116 - seed;
    	byte[] bytes = new byte[count];
    	int written;
    	if (table == null)
    	{
    		value = value + pos + 5;
    		written = 0;
    	}
    	else
    	{
    		written = 0;
    	}
    	while (true)
    	{
    		int next = written + 1;
    		bytes[written] = (byte)value;
    		pos++;
    		if (next == count)
    			return new String(bytes, 0).intern();
    		value = table[pos] + value + 5;
    		written = next;
    	}
    }
}
