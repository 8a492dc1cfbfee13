// Stand-in for the bank's front-end machine (path /bank) and for the signing server (path /sign):
// one JDK HttpServer on 127.0.0.1, reading and writing GBK, answering from its input and a CSV data file.
// Signing version 1 uses an RSA key pair and version 2 (the SM switch) an EC key pair, both made at start.
package gzcbstub;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import com.sun.net.httpserver.HttpServer;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class GzcbStubServer {
    private static final Charset GBK = Charset.forName("GBK");

    private final HttpServer server;
    private final String userID;
    private final String passwordMd5;
    private final List<String[]> rows = new ArrayList<>();
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final KeyPair rsaKeys;
    private final KeyPair ecKeys;

    /**
     * Arguments: port, user ID, password, data file (default stubs/receipts.csv).
     */
    public static void main(String[] args) throws Exception {
        GzcbStubServer stub = start(Integer.parseInt(args[0]), args[1], args[2], Path.of(args.length > 3 ? args[3] : "stubs/receipts.csv"));
        System.out.println("bank front-end stand-in: http://127.0.0.1:" + stub.port() + "/bank, signing stand-in: http://127.0.0.1:" + stub.port() + "/sign");
    }

    public static GzcbStubServer start(int port, String userID, String password, Path data) throws Exception {
        return new GzcbStubServer(port, userID, password, data);
    }

    private GzcbStubServer(int port, String userID, String password, Path data) throws Exception {
        this.userID = userID;
        this.passwordMd5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(password.getBytes(GBK)));
        List<String> lines = Files.readAllLines(data, StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            if (!line.isBlank()) {
                rows.add(line.trim().split(",", -1));
            }
        }
        rsaKeys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        ecKeys = KeyPairGenerator.getInstance("EC").generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/bank", this::bank);
        route("/sign", this::sign);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void route(String path, Function<String, String> handler) {
        server.createContext(path, exchange -> {
            try (InputStream in = exchange.getRequestBody(); OutputStream out = exchange.getResponseBody()) {
                byte[] reply = handler.apply(new String(in.readAllBytes(), GBK)).getBytes(GBK);
                exchange.sendResponseHeaders(200, reply.length);
                out.write(reply);
            }
        });
    }

    private static Element parse(String xml) {
        try {
            return new SAXBuilder().build(new StringReader(xml)).getRootElement();
        } catch (Exception e) {
            return new Element("unparsable");
        }
    }

    private static String xml(Element root) {
        return new XMLOutputter(Format.getCompactFormat().setEncoding("GBK")).outputString(new Document(root));
    }

    private String sign(String body) {
        Element msg = parse(body);
        Element head = msg.getChild("msg_head");
        Element msgBody = msg.getChild("msg_body");
        String version = head == null ? null : head.getChildText("version");
        String length = msgBody == null ? null : msgBody.getChildText("origin_data_len");
        String originData = msgBody == null ? null : msgBody.getChildText("origin_data");
        String error = null;
        if (version == null || length == null || originData == null) {
            error = "S001";
        } else if (!length.equals(String.valueOf(originData.getBytes(GBK).length))) {
            error = "S002";
        } else if (!"1".equals(version) && !"2".equals(version)) {
            error = "S003";
        }
        if (error != null) {
            return signError(error);
        }
        try {
            boolean sm = "2".equals(version);
            Signature signature = signature(sm);
            signature.initSign(keys(sm).getPrivate());
            signature.update(originData.getBytes(GBK));
            Element root = new Element("msg");
            root.addContent(new Element("msg_body").addContent(new Element("signed_data").setText(Base64.getEncoder().encodeToString(signature.sign()))));
            return xml(root);
        } catch (Exception e) {
            return signError("S999");
        }
    }

    private static String signError(String errorNo) {
        return "<msg><msg_body><error_no>" + errorNo + "</error_no></msg_body></msg>";
    }

    private static Signature signature(boolean sm) throws Exception {
        return Signature.getInstance(sm ? "SHA256withECDSA" : "SHA256withRSA");
    }

    private KeyPair keys(boolean sm) {
        return sm ? ecKeys : rsaKeys;
    }

    /**
     * Checks signed_data over serialNo|reqTime| and each ReqParam child's text followed by "|".
     */
    private boolean verified(Element root, boolean sm) {
        try {
            Element opReq = root.getChild("opReq");
            StringBuilder data = new StringBuilder(opReq.getChildText("serialNo") + "|" + opReq.getChildText("reqTime") + "|");
            for (Element param : opReq.getChild("ReqParam").getChildren()) {
                data.append(param.getText()).append('|');
            }
            Signature signature = signature(sm);
            signature.initVerify(keys(sm).getPublic());
            signature.update(data.toString().getBytes(GBK));
            return signature.verify(Base64.getDecoder().decode(root.getChild("signInfo").getChildText("signed_data")));
        } catch (Exception e) {
            return false;
        }
    }

    private static Element opRep(String retCode, String errMsg) {
        Element opRep = new Element("opRep");
        opRep.addContent(new Element("retCode").setText(retCode));
        opRep.addContent(new Element("errMsg").setText(errMsg));
        return opRep;
    }

    private static String reply(String sessionId, Element opRep) {
        return sessionId + "|0000|success|#" + xml(new Element("GZCBEBankData").addContent(opRep));
    }

    private String bank(String body) {
        int hash = body.indexOf('#');
        String[] frame = body.substring(0, Math.max(hash, 0)).split("\\|");
        if (hash < 0 || frame.length < 2) {
            return "-1|10000|bad frame|#";
        }
        String sessionId = frame[0];
        String serviceId = frame[1];
        boolean sm = frame.length > 2 && "2".equals(frame[2]);
        boolean signOn = "srv001_signOn".equals(serviceId);
        if (!signOn && !sessions.contains(sessionId)) {
            return "-1|20000|session invalid|#";
        }
        Element root = parse(body.substring(hash + 1));
        if (!verified(root, sm)) {
            return reply(sessionId, opRep("E100", "signature invalid"));
        }
        Element param = root.getChild("opReq").getChild("ReqParam");
        if (signOn) {
            if (!userID.equals(param.getChildText("userID")) || !passwordMd5.equals(param.getChildText("userPWD"))) {
                return "-1|10001|wrong user ID or password|#";
            }
            String newSession = UUID.randomUUID().toString().replace("-", "");
            sessions.add(newSession);
            return reply(newSession, opRep("0000", "success"));
        }
        String account = param.getChildText("ZHHA");
        if (rows.stream().noneMatch(row -> row[0].equals(account))) {
            return reply(sessionId, opRep("E201", "account not found: " + account));
        }
        if ("srv024_receiptInfoQuery".equals(serviceId)) {
            Element opRep = opRep("0000", "success");
            Element resultSet = new Element("opResultSet");
            opRep.addContent(resultSet);
            for (String[] row : rows) {
                if (row[0].equals(account) && row[1].compareTo(param.getChildText("QSRQ")) >= 0 && row[1].compareTo(param.getChildText("ZZRQ")) <= 0) {
                    Element result = new Element("opResult");
                    String[] names = {"YWLS", "JYLS", "SKZH", "JDFX", "JYJE"};
                    for (int i = 0; i < names.length; i++) {
                        result.addContent(new Element(names[i]).setText(row[i + 2]));
                    }
                    resultSet.addContent(result);
                }
            }
            return reply(sessionId, opRep);
        }
        if ("srv025_receiptPdfQuery".equals(serviceId)) {
            for (String[] row : rows) {
                if (row[0].equals(account) && row[2].equals(param.getChildText("YWLS"))) {
                    Element opRep = opRep("0000", "success");
                    opRep.addContent(new Element("PdfFileSwtchCdStrg").setText(Base64.getEncoder().encodeToString(pdf(String.join(" ", row)))));
                    return reply(sessionId, opRep);
                }
            }
            return reply(sessionId, opRep("E202", "receipt not found: " + param.getChildText("YWLS")));
        }
        return reply(sessionId, opRep("E999", "unknown service: " + serviceId));
    }

    /**
     * A one-page PDF showing the text in Helvetica.
     */
    private static byte[] pdf(String text) {
        String content = "BT /F1 10 Tf 40 780 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<</Type/Catalog/Pages 2 0 R>>",
                "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>",
                "<</Length " + content.length() + ">>stream\n" + content + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
