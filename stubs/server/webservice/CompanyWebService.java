/*
 * Stand-in for the company's ASMX web service (TJ_Method.asmx, Method.asmx, Service.asmx) and its
 * photo hosts, which can't be had here. A small SOAP 1.1 server over an in-memory H2 database built
 * from stubs/server/company.sql; each method is a query or update over it, computed from the
 * request's values. Photos are served from stubs/server/photo.
 */
package webservice;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

public class CompanyWebService {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final Path PHOTOS = Paths.get("stubs/server/photo");
    private static final String ITEM = "SELECT mcode, mname, mbrand, munpc, mqty, munit, munit_1, mrate_1, is_extra_order, mtype,"
            + " pack_unit, stop_production, start_day";
    private static final String BY_BARCODE = ", color FROM item JOIN (SELECT mcode AS bcode, color FROM barcode WHERE barcode = ?)"
            + " b ON bcode = mcode";
    private static final String ITEM_COLOR = "SELECT ic.color AS \"colorCode\", c.mname AS \"colorName\", qty, remark,"
            + " is_out_of_stock, is_extra_order, stop_production FROM item_color ic JOIN color c ON c.mcode = ic.color"
            + " WHERE ic.mcode = ?";
    /** One row per customer of a salesperson with a quota for the month or sales in either period. */
    private static final String SALE_ROWS = "SELECT ccode, cshort, assigned, achieved, previous FROM (SELECT c.ccode, c.cshort,"
            + " COALESCE((SELECT SUM(amount) FROM quota q WHERE q.ccode = c.ccode AND q.in_month = ?), 0) AS assigned,"
            + " COALESCE((SELECT SUM(amount) FROM sale s WHERE s.ccode = c.ccode AND s.sale_date BETWEEN ? AND ?), 0) AS achieved,"
            + " COALESCE((SELECT SUM(amount) FROM sale s WHERE s.ccode = c.ccode AND s.sale_date BETWEEN ? AND ?), 0) AS previous"
            + " FROM customer c WHERE c.csales = ?) WHERE assigned + achieved + previous > 0";
    private static final String SALE_FIGURES = " assigned AS assigned_amount, achieved AS achieved_amount,"
            + " CASE WHEN assigned = 0 THEN '0' ELSE CAST(ROUND(achieved * 100.0 / assigned, 1) AS VARCHAR) END AS achieved_rate,"
            + " previous AS previous_period_amount,"
            + " CASE WHEN previous = 0 THEN '0' ELSE CAST(ROUND((achieved - previous) * 100.0 / previous, 1) AS VARCHAR) END AS grow_rate";

    private interface Method {
        String call(Map<String, String> p) throws SQLException;
    }

    private final Connection db;
    private final Map<String, Method> methods = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public CompanyWebService() throws SQLException, IOException {
        db = new org.h2.Driver().connect("jdbc:h2:mem:;DATABASE_TO_LOWER=TRUE", new Properties());
        try (Statement statement = db.createStatement()) {
            statement.execute(new String(Files.readAllBytes(Paths.get("stubs/server/company.sql")), StandardCharsets.UTF_8));
        }
        methods.put("get_One_Tperson", p -> query("SELECT usename, password, ccode, cname FROM app_user WHERE usename = ?",
                p.get("username")));
        methods.put("update_App_User_Password", p -> update("UPDATE app_user SET password = ? WHERE usename = ?",
                p.get("new_password"), p.get("user_name")));
        methods.put("get_New_Items", p -> query(ITEM + " FROM item WHERE start_day BETWEEN ? AND ? ORDER BY start_day DESC, mcode",
                p.get("date1"), p.get("date2")));
        methods.put("get_Item_By_Mcode_Range_New", p -> query(ITEM + " FROM item WHERE (? = '' OR mcode >= ?) AND (? = '' OR mcode <= ?)"
                        + " AND mname LIKE '%' || ? || '%' AND mbrand LIKE '%' || ? || '%' ORDER BY mcode",
                p.get("mcode1"), p.get("mcode1"), p.get("mcode2"), p.get("mcode2"), p.get("mname"), p.get("mbrand")));
        methods.put("get_Item_By_Barcode", p -> query(ITEM + BY_BARCODE, p.get("barcode")));
        methods.put("get_Item_By_Barcode_New", p -> query(ITEM + ", mlocate, last_update" + BY_BARCODE, p.get("barcode")));
        methods.put("get_One_Color", p -> query("SELECT mcode, mname FROM color WHERE mcode = ?", p.get("mcode")));
        methods.put("get_Item_Color_Qty_1", p -> query(ITEM_COLOR + " ORDER BY ic.color", p.get("mcode")));
        methods.put("get_Item_Color_Qty_2", p -> query(ITEM_COLOR + " AND ic.stop_production = 'False' ORDER BY ic.color",
                p.get("mcode")));
        methods.put("get_One_Item_Color_Qty", p -> query(ITEM_COLOR + " AND ic.color = ?", p.get("mcode"), p.get("color")));
        methods.put("get_One_Item_Color_Barcode", p -> query("SELECT barcode FROM barcode WHERE mcode = ? AND color = ? AND munit = ?",
                p.get("mcode"), p.get("color"), p.get("munit")));
        methods.put("get_One_Customer", p -> query("SELECT ccode, cname, cshort, cclass, csales FROM customer WHERE ccode = ?",
                p.get("ccode")));
        methods.put("get_Many_Customers_1", p -> query("SELECT * FROM customer WHERE ccode LIKE ? || '%'"
                + " AND cname LIKE '%' || ? || '%' ORDER BY ccode", p.get("ccode"), p.get("cname")));
        methods.put("get_Adjust_Price_Items", p -> query("SELECT mcode, mname, in_date, munpc, munpc_a, date_a, idno, mno"
                + " FROM adjust_price WHERE date_a BETWEEN ? AND ? ORDER BY date_a DESC", p.get("date1"), p.get("date2")));
        methods.put("get_Customer_Sale_Amount", p -> query("SELECT ccode AS customer_no, cshort AS customer_name," + SALE_FIGURES
                + " FROM (" + SALE_ROWS + ") ORDER BY ccode", saleParameters(p)));
        methods.put("get_Customer_Sale_Amount_Total", p -> query("SELECT '' AS customer_no, '合計' AS customer_name," + SALE_FIGURES
                + " FROM (SELECT SUM(assigned) AS assigned, SUM(achieved) AS achieved, SUM(previous) AS previous, COUNT(*) AS n"
                + " FROM (" + SALE_ROWS + ")) WHERE n > 0", saleParameters(p)));
        methods.put("get_Notification", p -> query("SELECT idno, in_date, title, imagefile, remark FROM notification"
                + " WHERE sales = ? AND done_date IS NULL ORDER BY in_date DESC, idno", p.get("sales")));
        methods.put("get_Undone_Notification_Number", p -> query("SELECT CAST(COUNT(*) AS VARCHAR) AS undone_number"
                + " FROM notification WHERE sales = ? AND done_date IS NULL", p.get("sales")));
        methods.put("update_Notification", p -> update("UPDATE notification SET done_date = ? WHERE idno = ?",
                p.get("date"), p.get("idno")));
        methods.put("insert_Inventory_Data", this::insertInventory);
        methods.put("insert_Customer_Order_By_Sales", this::insertOrder);
    }

    /** Starts on a free loopback port and returns it. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (String path : new String[]{"/TJ_Method.asmx", "/Method.asmx", "/Service.asmx"}) {
            server.createContext(path, this::soap);
        }
        server.createContext("/photo/", this::photo);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() throws SQLException {
        server.stop(0);
        db.close();
    }

    /** The database, for reading what the app has stored. */
    public Connection database() {
        return db;
    }

    public static String rocDate(int days) {
        return roc(LocalDate.now().plusDays(days));
    }

    public static String rocDay(int yearsBack, int day) {
        return roc(LocalDate.now().minusYears(yearsBack).withDayOfMonth(day));
    }

    private static String roc(LocalDate date) {
        return String.format("%04d/%02d/%02d", date.getYear() - 1911, date.getMonthValue(), date.getDayOfMonth());
    }

    private void soap(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element call = firstElement(factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS(ENV, "Body").item(0));
            String name = call.getLocalName();
            Map<String, String> parameters = new HashMap<>();
            for (Element p = firstElement(call); p != null; p = nextElement(p)) {
                parameters.put(p.getLocalName(), p.getTextContent());
            }
            Method method = methods.get(name);
            if (method == null) throw new IllegalArgumentException("Unknown method " + name);
            String result;
            synchronized (db) {
                result = method.call(parameters);
            }
            body = "<" + name + "Response xmlns=\"" + escape(call.getNamespaceURI()) + "\"><" + name + "Result>" + escape(result)
                    + "</" + name + "Result></" + name + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>" + body
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        send(exchange, status, reply);
    }

    private void photo(HttpExchange exchange) throws IOException {
        Path file = PHOTOS.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        if (Files.isRegularFile(file)) {
            send(exchange, 200, Files.readAllBytes(file));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String query(String sql, Object... parameters) throws SQLException {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (PreparedStatement statement = prepare(sql, parameters); ResultSet resultSet = statement.executeQuery()) {
            int columns = resultSet.getMetaData().getColumnCount();
            while (resultSet.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= columns; i++) {
                    row.put(resultSet.getMetaData().getColumnLabel(i), resultSet.getObject(i));
                }
                rows.add(row);
            }
        }
        return gson.toJson(rows);
    }

    private String update(String sql, Object... parameters) throws SQLException {
        try (PreparedStatement statement = prepare(sql, parameters)) {
            return gson.toJson(Collections.singletonList(Collections.singletonMap("updated", statement.executeUpdate())));
        }
    }

    private PreparedStatement prepare(String sql, Object... parameters) throws SQLException {
        PreparedStatement statement = db.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
        for (int i = 0; i < parameters.length; i++) {
            statement.setObject(i + 1, parameters[i]);
        }
        return statement;
    }

    private static Object[] saleParameters(Map<String, String> p) {
        return new Object[]{p.get("in_month"), p.get("date1"), p.get("date2"), p.get("date3"), p.get("date4"), p.get("sales_no")};
    }

    /** Records of barcode (13), colour (2) and qty (5); answers Success, or Failure for data it cannot read. */
    private String insertInventory(Map<String, String> p) throws SQLException {
        List<String[]> records = records(p.get("inventory_data0"), 13, 2, 5);
        if (records == null) return "Failure";
        for (String[] record : records) {
            update("INSERT INTO inventory (date0, ccode, barcode, color, qty) VALUES (?, ?, ?, ?, ?)",
                    p.get("date0"), p.get("ccode0"), record[0], record[1], Integer.valueOf(record[2]));
        }
        return "Success";
    }

    /** Records of barcode (13), colour (2), qty (5) and remark (10) into one new order; answers its number. */
    private String insertOrder(Map<String, String> p) throws SQLException {
        List<String[]> records = records(p.get("order_data0"), 13, 2, 5, 10);
        if (records == null) return "[]";
        long idno;
        try (PreparedStatement statement = prepare("INSERT INTO customer_order (date0, ccode) VALUES (?, ?)",
                p.get("date0"), p.get("ccode0"))) {
            statement.executeUpdate();
            try (ResultSet keys = statement.getGeneratedKeys()) {
                keys.next();
                idno = keys.getLong(1);
            }
        }
        for (String[] record : records) {
            update("INSERT INTO customer_order_line VALUES (?, ?, ?, ?, ?)",
                    idno, record[0], record[1], Integer.valueOf(record[2]), record[3]);
        }
        return gson.toJson(Collections.singletonList(Collections.singletonMap("idno", String.valueOf(idno))));
    }

    /** Splits fixed-width records into trimmed fields; null when the data is empty, ragged or a qty is not a number. */
    private static List<String[]> records(String data, int... widths) {
        int size = 0;
        for (int width : widths) size += width;
        if (data == null || data.isEmpty() || data.length() % size != 0) return null;
        List<String[]> records = new ArrayList<>();
        for (int start = 0; start < data.length(); start += size) {
            String[] record = new String[widths.length];
            int at = start;
            for (int i = 0; i < widths.length; i++) {
                record[i] = data.substring(at, at + widths[i]).trim();
                at += widths[i];
            }
            if (!record[2].matches("\\d+")) return null;
            records.add(record);
        }
        return records;
    }

    private static Element firstElement(Node parent) {
        Node child = parent.getFirstChild();
        while (child != null && !(child instanceof Element)) child = child.getNextSibling();
        return (Element) child;
    }

    private static Element nextElement(Node node) {
        Node next = node.getNextSibling();
        while (next != null && !(next instanceof Element)) next = next.getNextSibling();
        return (Element) next;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
