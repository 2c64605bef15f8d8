import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Rewrites unpacked AAR res/ folders (written by AGP for aapt2) into what the old aapt (v1) accepts.
 * Run as a single-file source program: java AarResFix.java DIR...   (each DIR is a res/ folder)
 *  - values: <id name="x"/>          -> <item type="id" name="x"/>
 *  - values: <dimen name="x">30%</dimen> -> <item type="dimen" format="fraction" name="x">30%</item>,
 *            <dimen name="x">4</dimen> -> <item type="dimen" format="float" name="x">4</item>
 *  - values: <macro name="m">v</macro> removed; every "@macro/m" in any res XML replaced by v
 *  - values: duplicate <attr name="..."/> inside one <declare-styleable> dropped (aapt2 tolerates them),
 *            format="..." dropped from <attr name="android:..."> inside a styleable
 *  - other XML (layout, xml, drawable...): ="@id/x" -> ="@+id/x" (aapt2 allows forward references)
 */
public class AarResFix {
  public static void main(String[] args) throws Exception {
    Map<String, String> macros = new LinkedHashMap<>();
    List<Path> allXml = new ArrayList<>();
    for (String dir : args) {
      try (Stream<Path> s = Files.walk(Path.of(dir))) {
        s.filter(p -> p.toString().endsWith(".xml")).forEach(allXml::add);
      }
    }
    var dbf = DocumentBuilderFactory.newInstance();
    var tf = TransformerFactory.newInstance();
    for (Path p : allXml) {
      if (!p.getParent().getFileName().toString().startsWith("values")) continue;
      Document doc = dbf.newDocumentBuilder().parse(p.toFile());
      Element root = doc.getDocumentElement();
      boolean changed = false;
      List<Node> remove = new ArrayList<>();
      for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (!(n instanceof Element)) continue;
        Element e = (Element) n;
        switch (e.getTagName()) {
          case "id": {
            doc.renameNode(e, null, "item");
            e.setAttribute("type", "id");
            changed = true;
            break;
          }
          case "dimen": {
            if (e.getTextContent().trim().endsWith("%")) { // aapt2 takes fractions as dimen, aapt wants an item
              doc.renameNode(e, null, "item");
              e.setAttribute("type", "dimen");
              e.setAttribute("format", "fraction");
              changed = true;
            } else if (e.getTextContent().trim().matches("-?[0-9.]+")) { // a plain number: aapt wants a float item
              doc.renameNode(e, null, "item");
              e.setAttribute("type", "dimen");
              e.setAttribute("format", "float");
              changed = true;
            }
            break;
          }
          case "macro": {
            macros.put(e.getAttribute("name"), e.getTextContent().trim());
            remove.add(e);
            break;
          }
          case "declare-styleable": {
            Set<String> seen = new HashSet<>();
            NodeList kids = e.getChildNodes();
            for (int i = 0; i < kids.getLength(); i++) {
              Node k = kids.item(i);
              if (!(k instanceof Element) || !((Element) k).getTagName().equals("attr")) continue;
              Element a = (Element) k;
              if (!seen.add(a.getAttribute("name"))) {
                remove.add(k);
              } else if (a.getAttribute("name").startsWith("android:") && a.hasAttribute("format")) {
                a.removeAttribute("format"); // re-declaring a framework attr's format: aapt says "already defined"
                changed = true;
              }
            }
            break;
          }
          default:
        }
      }
      for (Node n : remove) {
        n.getParentNode().removeChild(n);
        changed = true;
      }
      if (changed) {
        var t = tf.newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        t.transform(new DOMSource(doc), new StreamResult(p.toFile()));
      }
    }
    for (Path p : allXml) {
      if (p.getParent().getFileName().toString().startsWith("values")) continue;
      String s = Files.readString(p, StandardCharsets.UTF_8);
      if (s.contains("=\"@id/")) Files.writeString(p, s.replace("=\"@id/", "=\"@+id/"), StandardCharsets.UTF_8);
    }
    if (macros.isEmpty()) return;
    // macros may point at other macros
    for (int round = 0; round < 5; round++) {
      for (var en : macros.entrySet()) {
        String v = en.getValue();
        if (v.startsWith("@macro/") && macros.containsKey(v.substring(7))) en.setValue(macros.get(v.substring(7)));
      }
    }
    for (Path p : allXml) {
      String s = Files.readString(p, StandardCharsets.UTF_8);
      if (!s.contains("@macro/")) continue;
      StringBuilder out = new StringBuilder();
      int i = 0;
      while (true) {
        int j = s.indexOf("@macro/", i);
        if (j < 0) { out.append(s, i, s.length()); break; }
        out.append(s, i, j);
        int k = j + 7;
        while (k < s.length() && (Character.isLetterOrDigit(s.charAt(k)) || s.charAt(k) == '_' || s.charAt(k) == '.')) k++;
        String name = s.substring(j + 7, k);
        String v = macros.get(name);
        if (v == null) throw new IOException("unknown macro " + name + " in " + p);
        out.append(v);
        i = k;
      }
      Files.writeString(p, out.toString(), StandardCharsets.UTF_8);
    }
  }
}
