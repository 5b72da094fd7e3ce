// Stand-in for the app's web service: generated downloads (a one-page PDF per file name, a solid
// PNG per image name) and the RSS 2.0 documents of the news feeds.
package webservice;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

final class Media {
    private Media() { }

    static byte[] pdf(String fileName) {
        // Non-ASCII characters become '?', so the stream's /Length in characters equals its length
        // in bytes, as PDF requires.
        String text = fileName.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 16 Tf 72 760 Td (Engineer Assistant document) Tj 0 -28 Td (" + text + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(b.length());
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) b.append(String.format("%010d 00000 n \n", o));
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** One solid rectangle whose colour comes from the name, so different images look different. */
    static byte[] png(String name, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    static String rss(Map<String, Object> feed, List<Map<String, Object>> items) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>");
        for (String k : new String[]{"title", "link", "description"}) tag(b, k, feed.get(k));
        b.append("<language>fa-IR</language>");
        for (Map<String, Object> it : items) {
            b.append("<item>");
            // Each of the six elements is written for every item, empty when the item lacks it,
            // where RSS 2.0 lets an item leave them out.
            for (String k : new String[]{"title", "link", "description", "author", "pubDate", "category"}) tag(b, k, it.get(k));
            b.append("</item>");
        }
        return b.append("</channel></rss>\n").toString();
    }

    private static void tag(StringBuilder b, String k, Object v) {
        String s = v == null ? "" : v.toString();
        b.append('<').append(k).append('>')
                .append(s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(k).append('>');
    }
}
