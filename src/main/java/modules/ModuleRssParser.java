/*
 * Downloads an RSS feed and parses it with SAX inside the constructor, gathering each item's
 * title, description, link, author, pubDate and category into a list. The object is its own
 * content handler. startElement opens a new Item for each item tag and starts a fresh text buffer,
 * characters appends text to that buffer, and endElement copies it into the matching field of the
 * last Item while inside an item. getItems and getItem read the results after construction.
 */
package modules;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ModuleRssParser extends DefaultHandler {
    /**
     * All three flags are tracked, but only inItem affects what gets stored.
     */
    private boolean inChannel;
    private boolean inItem;
    private boolean inImage;
    private ArrayList<Item> items;
    private Item lastItem;
    private Channel channel;
    /**
     * When null, incoming text is dropped; it is set to null after each stored field, so
     * whitespace between elements is not gathered.
     */
    private StringBuilder content;

    public class Channel {
        public String title;
        public String description;
        public String language;
        public String copyright;
    }

    public class Item {
        public String title;
        public String description;
        public String link;
        public String author;
        public String pubDate;
        public String category;
    }

    /**
     * Parsing, including the network read, runs on the calling thread, so construction blocks
     * until the feed is read or fails.
     */
    public ModuleRssParser(String url) {
        items = new ArrayList<Item>();
        channel = new Channel();
        try {
            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            // With namespaces on, localName has no prefix, so "dc:creator" arrives as "creator"
            // and does not match "author".
            saxParserFactory.setNamespaceAware(true);
            SAXParser saxParser = saxParserFactory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            // Do not resolve external entities from the downloaded feed
            try {
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                e.printStackTrace();
            }
            URL urlObject = new URL(url);
            xmlReader.setContentHandler(this);
            xmlReader.parse(new InputSource(FirebasePerfUrlConnection.openStream(urlObject)));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
    }


    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        // Matching ignores case, so "ITEM" or "Item" also start a new entry.
        if (localName.equalsIgnoreCase("image"))
            inImage = true;
        if (localName.equalsIgnoreCase("channel"))
            inChannel = true;
        if (localName.equalsIgnoreCase("item")) {
            // Added to the list at the start tag, so an item with no recognised children still
            // appears, with all fields null.
            lastItem = new Item();
            items.add(lastItem);
            inItem = true;
        }
        // Reset for every element, so with <title>a<b>c</b></title> only "c" reaches the title.
        content = new StringBuilder();
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        if (localName.equalsIgnoreCase("image"))
            inImage = false;
        if (localName.equalsIgnoreCase("channel"))
            inChannel = false;
        // inItem is cleared before the field checks, so fields outside items, such as the
        // channel's own title, are never stored.
        if (localName.equalsIgnoreCase("item"))
            inItem = false;

        if (inItem) {
            if (localName.equalsIgnoreCase("title")) {
                // Null means a nested field already used the buffer; in
                // <description><title>x</title></description>, title stores "x" and description
                // returns here unchanged.
                if (content == null)
                    return;
                lastItem.title = content.toString();
                content = null;
            }

            if (localName.equalsIgnoreCase("description")) {
                if (content == null)
                    return;
                lastItem.description = content.toString();
                content = null;
            }

            if (localName.equalsIgnoreCase("link")) {
                if (content == null)
                    return;
                lastItem.link = content.toString();
                content = null;
            }

            if (localName.equalsIgnoreCase("author")) {
                if (content == null)
                    return;
                lastItem.author = content.toString();
                content = null;
            }

            if (localName.equalsIgnoreCase("pubDate")) {
                if (content == null)
                    return;
                lastItem.pubDate = content.toString();
                content = null;
            }

            if (localName.equalsIgnoreCase("category")) {
                if (content == null)
                    return;
                lastItem.category = content.toString();
                content = null;
            }
        }
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        // Text after a stored field and before the next start tag is ignored.
        if (content == null)
            return;
        content.append(ch, start, length);
    }

    public Item getItem(int index) {
        // Throws IndexOutOfBoundsException unless 0 <= index < getItems().size().
        return items.get(index);
    }

    public ArrayList<Item> getItems() {
        // Returns the internal list itself, so changes made by a caller also change this parser's
        // results.
        return items;
    }

}
