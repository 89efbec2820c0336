/*
 * Stand-in for the app's two .asmx web services and its click counter, which cannot be reached from
 * here. Start: java stubs/server/webservice/WebServiceReplacement.java PORT FOLDER
 * get_url_as_asked(category, subcategory) answers with the addresses of the files in
 * FOLDER/<service>/<category>/<subcategory>/ (none for an empty or unknown one), which it serves
 * under /files/; a report to a path holding "clickcounter" is counted and printed. The app reaches it through http.proxyHost/Port.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebServiceReplacement {
    /** The query strings of the click reports received, in order. */
    public final List<String> clickReports = new CopyOnWriteArrayList<>();
    private final File folder;
    private final HttpServer server;

    public WebServiceReplacement(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher service = Pattern.compile("(ws_\\w+)\\.asmx$").matcher(path);
        if (path.contains("clickcounter")) {
            String report = exchange.getRequestURI().getRawQuery();
            clickReports.add(report);
            System.out.println("click report: " + report);
            send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/files/") && !path.contains("..")) {
            File file = new File(folder, path.substring("/files/".length()));
            if (file.isFile()) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } else if (service.find() && "POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String category = element(body, "category"), subcategory = element(body, "subcategory");
            if (category == null || subcategory == null) {
                send(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode>"
                        + "<faultstring>category and subcategory are required</faultstring></soap:Fault>"));
                return;
            }
            File[] files = category.isEmpty() || subcategory.isEmpty() ? null
                    : new File(folder, service.group(1) + "/" + category + "/" + subcategory).listFiles(File::isFile);
            files = files == null ? new File[0] : files;
            Arrays.sort(files);
            StringBuilder result = new StringBuilder();
            for (File file : files) {
                result.append("<string>http://").append(exchange.getRequestHeaders().getFirst("Host")).append("/files/")
                        .append(service.group(1)).append('/').append(category).append('/').append(subcategory)
                        .append('/').append(file.getName()).append("</string>");
            }
            send(exchange, 200, "text/xml; charset=utf-8", envelope("<get_url_as_askedResponse xmlns=\"" + element(body, "ns")
                    + "\"><get_url_as_askedResult>" + result + "</get_url_as_askedResult></get_url_as_askedResponse>"));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static String element(String xml, String name) {
        Matcher m = name.equals("ns") ? Pattern.compile("get_url_as_asked xmlns=\"([^\"]*)\"").matcher(xml)
                : Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        WebServiceReplacement replacement = new WebServiceReplacement(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("web service replacement on 127.0.0.1:" + replacement.port() + " serving " + args[1]);
    }
}
