/* Stand-in for the platform's cif.baseutil module: read and write one XML file through DOM, with
 * typed attribute reads that fall back to defaults. Written from its callers in this project. */
package cif.baseutil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.openide.util.Exceptions;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlReadWrite {

    private final String filePath;
    private Document document;

    public XmlReadWrite(String filePath) {
        this.filePath = filePath;
    }

    private static DocumentBuilder newBuilder() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Parses the file. A missing or unreadable file gives a document with one empty root element,
     * so every parse call then returns its default.
     */
    public void parseDoc() {
        File file = new File(filePath);
        document = null;
        if (file.isFile()) {
            try {
                document = newBuilder().parse(file);
            } catch (Exception ex) {
                document = null;
            }
        }
        if (document == null) {
            document = newBuilder().newDocument();
            document.appendChild(document.createElement("root"));
        }
    }

    /**
     * The root element, or null before parseDoc or writeNode(root).
     */
    public Node getRootNode() {
        return document == null ? null : document.getDocumentElement();
    }

    /**
     * The attribute's text, or null when the node is not an element or lacks the attribute.
     */
    public String parse(Node node, String name) {
        if (!(node instanceof Element) || !((Element) node).hasAttribute(name)) {
            return null;
        }
        return ((Element) node).getAttribute(name);
    }

    public int parseInt(Node node, String name, int defaultValue) {
        String value = parse(node, name);
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    public double parseDouble(Node node, String name, double defaultValue) {
        String value = parse(node, name);
        try {
            return value == null ? defaultValue : Double.parseDouble(value.trim());
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /**
     * Starts an empty document for writing.
     */
    public void createDoc() {
        document = newBuilder().newDocument();
    }

    /**
     * A new element of the document, not yet placed in it.
     */
    public Element writeElement(String name) {
        return document.createElement(name);
    }

    /**
     * A null value writes nothing.
     */
    public void writeAttribute(Element element, String name, String value) {
        if (value != null) {
            element.setAttribute(name, value);
        }
    }

    /**
     * The attribute is left out when value equals defaultValue, which parseInt gives back for it.
     */
    public void writeAttribute(Element element, String name, int value, int defaultValue) {
        if (value != defaultValue) {
            element.setAttribute(name, Integer.toString(value));
        }
    }

    /**
     * Makes the element the document's root, replacing any earlier root.
     */
    public void writeNode(Element root) {
        Element old = document.getDocumentElement();
        if (old != null) {
            document.replaceChild(root, old);
        } else {
            document.appendChild(root);
        }
    }

    public void writeNode(Element parent, Element child) {
        parent.appendChild(child);
    }

    /**
     * Writes the document as indented UTF-8 XML. False when writing fails.
     */
    public boolean writeXMLToFile() {
        try (OutputStream out = new FileOutputStream(filePath)) {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(document), new StreamResult(out));
            return true;
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            return false;
        }
    }
}
