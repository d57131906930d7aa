package edu.torrilio.mobil.tetra;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Host setting (surefire's argLine names it as javax.xml.parsers.SAXParserFactory): Android's SAX
 * parser reports element names with their namespace, which AndroidSVG needs to read the app's SVG
 * icons; the JVM's default parser does so only when asked to be namespace aware.
 */
public class NamespaceAwareSaxParserFactory extends SAXParserFactory {

    /**
     * Built with newDefaultInstance: newInstance reads the same system property that names this
     * class, so it would build this factory again.
     */
    private final SAXParserFactory factory = SAXParserFactory.newDefaultInstance();

    public NamespaceAwareSaxParserFactory() {
        // Set once here, so every parser that newSAXParser hands out is namespace aware.
        factory.setNamespaceAware(true);
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, org.xml.sax.SAXException {
        return factory.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        factory.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return factory.getFeature(name);
    }
}
