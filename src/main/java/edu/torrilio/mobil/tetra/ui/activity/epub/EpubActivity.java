/*
 * Turns the EPUB archive named by the launching intent into one HTML page and shows it in a web
 * view. onCreate calls readBook, which opens the archive, follows META-INF/container.xml to the
 * package document, then walks its spine and appends the body markup of each chapter listed in the
 * manifest. read parses each entry with jsoup's XML parser. Any exception on the way puts the
 * system error string on the screen instead of the book.
 */
package edu.torrilio.mobil.tetra.ui.activity.epub;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import edu.torrilio.mobil.tetra.R;

/**
 * Reads the EPUB book of the "filePath" extra: the chapters of its spine, in order, are shown one
 * after the other in a web view.
 */
public class EpubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_notification_web);
        WebView webView = (WebView) findViewById(R.id.web_view);
        String html;
        try {
            html = readBook(getIntent().getStringExtra("filePath"));
        } catch (Exception e) {
            e.printStackTrace();
            html = getString(R.string.system_error);
        }
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * META-INF/container.xml names the package document; its spine lists the chapters by manifest
     * id.
     */
    static String readBook(String filePath) throws Exception {
        ZipFile zip = new ZipFile(filePath);
        try {
            String opfPath = read(zip, "META-INF/container.xml").select("rootfile").attr("full-path");
            // Chapter hrefs are relative to the package document's folder: for "OEBPS/content.opf"
            // the base is "OEBPS/", and for "content.opf" it is empty.
            String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
            Document opf = read(zip, opfPath);
            StringBuilder body = new StringBuilder();
            for (Element itemref : opf.select("spine > itemref")) {
                // A spine entry whose idref matches no manifest item is skipped, and the rest of
                // the book still loads.
                Element item = opf.select("manifest > item[id=" + itemref.attr("idref") + "]").first();
                if (item != null)
                    body.append(read(zip, base + item.attr("href")).body().html());
            }
            return "<html><body>" + body + "</body></html>";
        } finally {
            // Closing in finally releases the archive whether parsing succeeds or throws.
            zip.close();
        }
    }

    private static Document read(ZipFile zip, String name) throws Exception {
        ZipEntry entry = zip.getEntry(name);
        InputStream input = zip.getInputStream(entry);
        try {
            return Jsoup.parse(input, "UTF-8", "", org.jsoup.parser.Parser.xmlParser());
        } finally {
            input.close();
        }
    }
}
