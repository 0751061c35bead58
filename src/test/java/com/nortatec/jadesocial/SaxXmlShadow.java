/*
 * Stands in for Android's Xml.parse under Robolectric. It feeds the stream to a JDK SAX reader,
 * which reports its events straight to the caller's ContentHandler.
 */
package com.nortatec.jadesocial;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Android's Xml.parse runs on a native parser that Robolectric lacks; this shadow parses with the
 * JDK's SAX parser, namespace-aware as Android's is.
 */
@Implements(Xml.class)
public class SaxXmlShadow {

    @Implementation
    protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler)
            throws IOException, SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            InputSource source = new InputSource(in);
            // The encoding's enum name uses underscores where the charset name uses hyphens, so
            // UTF_8 becomes UTF-8 and ISO_8859_1 becomes ISO-8859-1.
            source.setEncoding(encoding.name().replace('_', '-'));
            reader.parse(source);
        } catch (ParserConfigurationException e) {
            // Wrapped because parse declares only IOException and SAXException, so a parser
            // configuration failure reaches the caller as a SAXException.
            throw new SAXException(e);
        }
    }
}
