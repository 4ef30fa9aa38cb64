/*
 * Stand-in for the quote server quote.youruitech.com:6688 (not reachable): a small working
 * replacement on this machine that speaks the binary protocol com.selrobex.sdk.message encodes.
 * Frames are "2003" + body length (int) + body, little-endian; each body starts with the 16-byte
 * DataHead (type 2, index 1, flags 3, key 2, code 8). It answers the login (258), heartbeats
 * (3842), server time (2306), the code-template time (4098) and every request type of
 * BuildRequestParams from QuoteData, computed for the codes, period, counts and sort asked;
 * composite requests (36862) are answered part by part; answers over 8 KB go compressed (flag
 * 0x8001, zlib). An HTTP GET of /codeInfo.zip on the same port serves the code template.
 * Start it with new QuoteServer(0).start() and point the SDK at it with the system property
 * yrmarket.server=127.0.0.1:<port>.
 */
package standin.quote;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class QuoteServer {

    private static final Charset GBK = Charset.forName("GBK");
    private static final int ZIP_OVER = 8 * 1024;

    private final QuoteData data = new QuoteData();
    private final ServerSocket serverSocket;
    private final Set<Client> clients = Collections.newSetFromMap(new ConcurrentHashMap<Client, Boolean>());
    private final ScheduledExecutorService pusher = Executors.newSingleThreadScheduledExecutor();
    private final long templateTime = System.currentTimeMillis() / 1000;
    private volatile String appKey;
    private volatile boolean answerHeartbeats = true;
    private static final long PUSH_INTERVAL_MS = 3000;

    public QuoteServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public QuoteData data() {
        return data;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Only this app key may log in; null accepts any non-blank key. */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /** False makes the server ignore heartbeats, as a hung server would. */
    public void setAnswerHeartbeats(boolean answer) {
        this.answerHeartbeats = answer;
    }

    public QuoteServer start() {
        Thread t = new Thread(this::acceptLoop, "quote-standin-accept");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        closeClients();
        pusher.shutdownNow();
    }

    /** Closes every client socket, as a server restart would. */
    public void closeClients() {
        for (Client c : clients) c.close();
        clients.clear();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Client c = new Client(socket);
                clients.add(c);
                Thread t = new Thread(c, "quote-standin-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One connection: reads frames and answers each. */
    private final class Client implements Runnable {
        private final Socket socket;
        private OutputStream out;
        private final List<Future<?>> pushes = new ArrayList<>();

        Client(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                byte[] mark = new byte[4];
                in.readFully(mark);
                if ("GET ".equals(new String(mark, GBK))) {
                    serveTemplate(in);
                    return;
                }
                while (true) {
                    if (!"2003".equals(new String(mark, GBK))) break;
                    int len = Integer.reverseBytes(in.readInt());
                    byte[] body = new byte[len];
                    in.readFully(body);
                    answer(body, 0);
                    in.readFully(mark);
                }
            } catch (IOException ignored) {
            } finally {
                close();
            }
        }

        synchronized void send(byte[] body) {
            if (out == null) return;
            try {
                if (body.length > ZIP_OVER) body = zip(body);
                Out frame = new Out().b("2003".getBytes(GBK)).i(body.length).b(body);
                out.write(frame.bytes());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            clients.remove(this);
            synchronized (pushes) {
                for (Future<?> f : pushes) f.cancel(false);
                pushes.clear();
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        /** Answers the request at pos; composite requests part by part. */
        private void answer(byte[] req, int pos) {
            int type = u16(req, pos);
            int key = u16(req, pos + 6);
            if (type == 36862) {
                int count = u16(req, pos + 16);
                int p = pos + 18 + count * 2;
                for (int i = 0; i < count; i++) {
                    int len = u16(req, pos + 18 + i * 2);
                    answer(req, p);
                    p += len;
                }
                return;
            }
            int items = u16(req, pos + 16);
            int body = pos + 20;
            byte[] privateKey = new byte[8];
            System.arraycopy(req, pos + 8, privateKey, 0, 8);
            switch (type) {
                case 258: send(login(req, body)); break;
                case 3842:
                    if (key != 0 && answerHeartbeats) {
                        send(head(3842, key, null).s(1).s(0).i(clientsHash()).bytes());
                    }
                    break;
                case 2306: send(head(2306, key, null).i((int) (System.currentTimeMillis() / 1000)).bytes()); break;
                case 4098: send(head(4098, key, null).s(0).l(templateTime).bytes()); break;
                case 513: send(realTime(513, key, codes(req, body, items), false)); break;
                case 527: send(realTime(527, key, codes(req, body, items), true)); break;
                case 2561:
                case 2575: subscribe(type, key, codes(req, body, items)); break;
                case 2562:
                case 2576: cancelPushes(); send(head(type, key, null).bytes()); break;
                case 769: send(trend(key, code(req, body))); break;
                case 770: send(trendExt(key, code(req, body))); break;
                case 771: send(trendLead(key, code(req, body))); break;
                case 772: send(hisTrend(key, code(req, body), i32(req, body + 8))); break;
                case 782: send(auction(key, code(req, body))); break;
                case 1041:
                case 1042: send(kline(type, key, privateKey, req, body)); break;
                case 1037: send(exRights(key, codes(req, body, items))); break;
                case 1035: send(stockInfo(key, codes(req, body, items))); break;
                case 1036: send(finance(key, codes(req, body, items))); break;
                case 1539: send(limitTick(key, code(req, body), u16(req, body + 8))); break;
                case 1540: send(tickSearch(key, code(req, body), i32(req, body + 8), i32(req, body + 12))); break;
                case 1283: send(reportSort(key, req, body, items)); break;
                case 1284: send(generalSort(key, req, body)); break;
                case 2049: send(serverCalc(key, codes(req, body, items))); break;
                case 2050: send(colValues(key, codes(req, body, items))); break;
                default: break;
            }
        }

        private void subscribe(final int type, final int key, final List<QuoteData.Security> list) {
            cancelPushes();
            final byte[] answer = realTime(type, key, list, type == 2575);
            send(answer);
            synchronized (pushes) {
                pushes.add(pusher.scheduleAtFixedRate(() -> send(answer), PUSH_INTERVAL_MS, PUSH_INTERVAL_MS,
                        TimeUnit.MILLISECONDS));
            }
        }

        private void cancelPushes() {
            synchronized (pushes) {
                for (Future<?> f : pushes) f.cancel(false);
                pushes.clear();
            }
        }

        private void serveTemplate(InputStream in) throws IOException {
            int matched = 0;
            byte[] end = {'\r', '\n', '\r', '\n'};
            for (int c; matched < 4 && (c = in.read()) >= 0; ) matched = c == end[matched] ? matched + 1 : (c == '\r' ? 1 : 0);
            byte[] zip = template();
            String header = "HTTP/1.1 200 OK\r\nContent-Type: application/zip\r\nContent-Length: " + zip.length
                    + "\r\nConnection: close\r\n\r\n";
            out.write(header.getBytes(GBK));
            out.write(zip);
            out.flush();
        }
    }

    private int clientsHash() {
        return System.identityHashCode(this) & 0x7FFFFFFF;
    }

    // ---- answers -------------------------------------------------------------------------

    private byte[] login(byte[] req, int body) {
        String account = text(req, body, 64);
        String password = text(req, body + 64, 64);
        String expected = appKey;
        boolean ok = !account.trim().isEmpty() && !password.trim().isEmpty()
                && (expected == null || expected.equals(account));
        byte[] message = (ok ? "登录成功" : "appkey无效").getBytes(GBK);
        return head(258, 0, null).s(1).s(ok ? 0 : 1001).b(message).bytes();
    }

    private byte[] realTime(int type, int key, List<QuoteData.Security> list, boolean ext) {
        Out o = head(type, key, null).s(list.size()).s(0);
        for (QuoteData.Security s : list) {
            if (ext) o.s(4 + quoteLength(s) + 20).s(1);
            o.code(s);
            other(o, s);
            quote(o, s, ext);
        }
        return o.bytes();
    }

    private static int quoteLength(QuoteData.Security s) {
        return 112;
    }

    /** StockOtherData: minute, second, current hand, outer, inner volume, state, date. */
    private static void other(Out o, QuoteData.Security s) {
        long vol = s.volume();
        o.s(QuoteData.MINUTES - 1).s(0).i(100).i((int) (vol * 55 / 100)).i((int) (vol * 45 / 100)).i(0).i(0);
    }

    /** The real-time block; the extended form adds size, version and the 20-byte extension. */
    private static void quote(Out o, QuoteData.Security s, boolean ext) {
        if (ext) o.s(4 + 112 + 20).s(1);
        o.i(s.open()).i(s.high()).i(s.low()).i(s.last()).i((int) s.volume()).f(s.amount());
        if (s.isIndex()) {
            o.i(s.last()).i(1000).i(s.last()).i(1000).i(100).i(0);
            o.s(1).s(s.changeRate() > 0 ? 1 : -1).s(12).s(8).i(2000).s(1200).s(700).i(1900).i(500);
            o.z(112 - 72);
        } else {
            int tick = 10;
            for (int i = 1; i <= 5; i++) o.i(s.last() - i * tick).i(100 * (6 - i) * 10);
            for (int i = 1; i <= 5; i++) o.i(s.last() + i * tick).i(100 * i * 10);
            o.i(100).i(0);
        }
        if (ext) o.i(0).i(s.speed()).z(12);
    }

    private byte[] trend(int key, QuoteData.Security s) {
        if (s == null) return head(769, key, null).s(0).s(0).bytes();
        Out o = head(769, key, s).s(QuoteData.MINUTES).s(0);
        other(o, s);
        quote(o, s, false);
        for (long[] m : s.minutes) o.i((int) m[0]).i((int) m[1]);
        return o.bytes();
    }

    private byte[] trendExt(int key, QuoteData.Security s) {
        if (s == null) return head(770, key, null).s(0).s(0).bytes();
        Out o = head(770, key, s).s(QuoteData.MINUTES).s(0);
        for (long[] m : s.minutes) o.s(20).s(1).i((int) m[0]).i((int) m[1]).i((int) (m[2] / Math.max(1, m[1]) * 1000)).i(0);
        return o.bytes();
    }

    private byte[] trendLead(int key, QuoteData.Security s) {
        if (s == null) return head(771, key, null).bytes();
        Out o = head(771, key, s);
        quote(o, s, false);
        o.s(QuoteData.MINUTES).s(0);
        for (int i = 0; i < QuoteData.MINUTES; i++) {
            long[] m = s.minutes[i];
            int lead = (int) ((m[0] - s.preClose) * 10000 / s.preClose);
            o.i((int) m[0]).i((int) m[1]).s(lead).s(i % 7).s(i % 5).s(0);
        }
        return o.bytes();
    }

    /** The minutes of a past day: that day's bar spread over 241 minutes. */
    private byte[] hisTrend(int key, QuoteData.Security s, int date) {
        if (s == null) return head(772, key, null).i(date).i(0).z(112).s(0).s(0).bytes();
        int index = s.days.size() - 1;
        for (int i = 0; i < s.days.size(); i++) if (s.days.get(i)[0] == date) index = i;
        long[] bar = s.days.get(index);
        long preClose = index > 0 ? s.days.get(index - 1)[4] : bar[1];
        Out o = head(772, key, s).i((int) bar[0]).i((int) preClose);
        quote(o, s, false);
        o.s(QuoteData.MINUTES).s(0);
        for (int i = 0; i < QuoteData.MINUTES; i++) {
            long price = bar[1] + (bar[4] - bar[1]) * i / (QuoteData.MINUTES - 1);
            long vol = bar[5] * (i + 1) / QuoteData.MINUTES;
            o.i((int) price).i((int) vol).f(price).i((int) (vol / 2)).i((int) (vol / 2));
        }
        return o.bytes();
    }

    /** Call auction 09:15 to 09:25, one step a minute, ending at the open. */
    private byte[] auction(int key, QuoteData.Security s) {
        if (s == null) return head(782, key, null).z(8).i(0).bytes();
        Out o = head(782, key, s).code(s).i(11);
        for (int i = 0; i <= 10; i++) {
            int time = (91500 + i * 100) * 1000;
            int price = s.preClose + (s.open() - s.preClose) * i / 10;
            o.i(time).i(price).i(10000 * (i + 1)).i(i % 2 == 0 ? 500 * (i + 1) : -500 * (i + 1));
        }
        return o.bytes();
    }

    /**
     * Bars of the period asked, count bars ending start bars before the newest, oldest first. STAR
     * bars (CommUtil.isKsh) are written as AnsDayData reads them: size first, then total, money and
     * the after-hours total and money; minute bars asked under their own key (12000 + period) aside.
     */
    private byte[] kline(int type, int key, byte[] privateKey, byte[] req, int body) {
        QuoteData.Security s = code(req, body);
        int period = u16(req, body + 8);
        int start = i32(req, body + 12);
        int count = i32(req, body + 16);
        Out o = head(type, key, null);
        System.arraycopy(privateKey, 0, o.buf(), 8, 8);
        if (s == null) return o.i(0).bytes();
        List<long[]> bars = data.bars(s, period);
        int end = Math.max(0, bars.size() - Math.max(0, start));
        int from = Math.max(0, end - (count <= 0 ? bars.size() : count));
        o.i(end - from);
        int minute = key - 12000;
        boolean star = s.codeType == 0x110F && !(minute >= 0x30 && minute <= 0x70 && minute % 16 == 0 || minute == 0xC0);
        for (long[] b : bars.subList(from, end)) {
            if (star) o.i(56);
            o.i((int) b[0]).i((int) b[1]).i((int) b[2]).i((int) b[3]).i((int) b[4]);
            if (star) o.l(b[5]).l(b[6]).l(0).l(0);
            else o.l(b[6]).l(b[5]).i(0);
        }
        return o.bytes();
    }

    private byte[] exRights(int key, List<QuoteData.Security> list) {
        Out o = head(1037, key, null).s(list.size()).b(new byte[]{1}).s(20);
        for (QuoteData.Security s : list) {
            o.code(s).i(s.exRights.size());
            for (double[] e : s.exRights) {
                Calendar c = Calendar.getInstance();
                c.clear();
                long d = (long) e[0];
                c.set((int) (d / 10000), (int) (d / 100 % 100) - 1, (int) (d % 100));
                o.i((int) (c.getTimeInMillis() / 1000)).f((float) e[1]).f((float) e[2]).f(0).f(0);
            }
        }
        return o.bytes();
    }

    private byte[] stockInfo(int key, List<QuoteData.Security> list) {
        Out o = head(1035, key, null).s(list.size()).b(new byte[]{1, 16});
        for (QuoteData.Security s : list) {
            o.code(s).i(s.preClose).i((int) (s.fiveDayVolume() / 100)).i(s.upPrice()).i(s.downPrice());
        }
        return o.bytes();
    }

    /** 39 figures a code: 0 total shares, 34 profit per share (TTM), 35 net assets per share. */
    private byte[] finance(int key, List<QuoteData.Security> list) {
        Out o = head(1036, key, null).s(list.size()).b(new byte[]{1}).s(39 * 4);
        for (QuoteData.Security s : list) {
            o.code(s);
            for (int i = 0; i < 39; i++) {
                o.f(i == 0 ? s.totalShares : i == 34 ? s.profitTtm : i == 35 ? s.netAssetPerShare : 0);
            }
        }
        return o.bytes();
    }

    /** One tick a minute: the minute's price, bid and ask around it, cumulative volume. */
    private static void tick(Out o, QuoteData.Security s, int i) {
        long[] m = s.minutes[i];
        int prev = i == 0 ? s.preClose : (int) s.minutes[i - 1][0];
        o.s(i).b(new byte[]{(byte) (i % 60), (byte) (m[0] >= prev ? 1 : 0)})
                .i((int) m[0]).i((int) m[0] - 10).i((int) m[0] + 10).i((int) m[1]).i(0);
    }

    private byte[] limitTick(int key, QuoteData.Security s, int count) {
        Out o = head(1539, key, s);
        if (s == null) return o.s(0).s(0).bytes();
        int from = Math.max(0, QuoteData.MINUTES - count);
        o.s(QuoteData.MINUTES - from).s(0);
        for (int i = from; i < QuoteData.MINUTES; i++) tick(o, s, i);
        return o.bytes();
    }

    private byte[] tickSearch(int key, QuoteData.Security s, int start, int count) {
        Out o = head(1540, key, s).i(s == null ? 0 : QuoteData.MINUTES);
        if (s == null) return o.s(0).s(0).bytes();
        int from = Math.max(0, Math.min(start, QuoteData.MINUTES));
        int to = Math.min(QuoteData.MINUTES, from + Math.max(0, count));
        o.s(to - from).s(0);
        for (int i = from; i < to; i++) tick(o, s, i);
        return o.bytes();
    }

    /**
     * Sort keys of report and general sorts, by the app's rank types (RankType): 4 price, 5 volume,
     * 17 amplitude, 19 amount, 25 turnover, 26 change over the last five minutes, others change.
     */
    private static long sortValue(QuoteData.Security s, int field) {
        switch (field) {
            case 4: return s.last();
            case 5: return s.volume();
            case 17: return (long) (s.high() - s.low()) * 10000 / s.preClose;
            case 19: return s.amount();
            case 25: return s.totalShares == 0 ? 0 : s.volume() * 1000000 / s.totalShares;
            case 26: return s.speed();
            default: return s.changeRate();
        }
    }

    /** Rows start..end of a market (see inMarket) or of the codes sent. */
    private byte[] reportSort(int key, byte[] req, int body, int items) {
        int domain = u16(req, body);
        final boolean desc = u16(req, body + 2) != 0;
        final int field = u16(req, body + 4);
        int start = u16(req, body + 6);
        int end = u16(req, body + 8);
        List<QuoteData.Security> list = items > 1 ? codes(req, body + 12, items - 1) : new ArrayList<QuoteData.Security>();
        if (list.isEmpty()) {
            for (QuoteData.Security s : data.all()) {
                if (!s.isIndex() && inMarket(s.codeType, domain)) list.add(s);
            }
        }
        Collections.sort(list, new Comparator<QuoteData.Security>() {
            public int compare(QuoteData.Security a, QuoteData.Security b) {
                int c = Long.compare(sortValue(a, field), sortValue(b, field));
                return desc ? -c : c;
            }
        });
        List<QuoteData.Security> rows = list.subList(Math.min(start, list.size()), Math.min(Math.max(start, end), list.size()));
        Out o = head(1283, key, null).s(rows.size()).s(0);
        for (QuoteData.Security s : rows) {
            o.s(4 + 8 + 24 + 4 + 112 + 20).s(1).code(s);
            other(o, s);
            quote(o, s, true);
        }
        return o.bytes();
    }

    /**
     * Whether a code type lies in a sort domain: the domain's exchange bits (0x0F00) name the
     * exchanges (0x1100 Shanghai, 0x1200 Shenzhen, 0x130F both, as the ranking screens ask); a
     * domain naming none (0, 252) is the whole market. The STAR market (code type 0x110F) is a
     * domain of its own, 688. An index's constituents (categories 112 to 117, Quotes.quoteCategory)
     * are its own market's stocks.
     */
    private static boolean inMarket(int codeType, int domain) {
        if (domain >= 112 && domain <= 117) domain = INDEX_MARKETS[domain - 112];
        if (domain == 688 || codeType == 0x110F) return domain == 688 && codeType == 0x110F;
        return (domain & 0x0F00) == 0 || (codeType & domain & 0x0F00) != 0;
    }

    /** The markets of the index categories 112 to 117: 上证指数, 深证成指, 创业板指, 上证50, 中小板指, 沪深300. */
    private static final int[] INDEX_MARKETS = {0x1100, 0x1200, 0x1200, 0x1100, 0x1200, 0x1300};

    /** The top howMany stocks of a sort type: 1 risers, 2 fallers, 3 amount, 4 amplitude. */
    private byte[] generalSort(int key, byte[] req, int body) {
        int sortType = u16(req, body + 2);
        int howMany = u16(req, body + 6);
        final int field = sortType == 3 ? 19 : sortType == 4 ? 17 : 2;
        final boolean desc = sortType != 2;
        List<QuoteData.Security> list = new ArrayList<>();
        for (QuoteData.Security s : data.all()) if (!s.isIndex()) list.add(s);
        Collections.sort(list, new Comparator<QuoteData.Security>() {
            public int compare(QuoteData.Security a, QuoteData.Security b) {
                int c = Long.compare(sortValue(a, field), sortValue(b, field));
                return desc ? -c : c;
            }
        });
        List<QuoteData.Security> rows = list.subList(0, Math.min(Math.max(0, howMany), list.size()));
        Out o = head(1284, key, null).s(sortType).s(rows.size()).s(16).s(0).s(QuoteData.MINUTES);
        for (QuoteData.Security s : rows) o.code(s).i(s.last()).i((int) sortValue(s, field));
        return o.bytes();
    }

    private byte[] serverCalc(int key, List<QuoteData.Security> list) {
        Out o = head(2049, key, null).i(list.size());
        for (QuoteData.Security s : list) {
            long avg = s.volume() == 0 ? s.last() : s.amount() * 1000 / s.volume();
            float ratio = s.fiveDayVolume() == 0 ? 0 : (float) s.volume() * 5 / s.fiveDayVolume();
            o.code(s).i((int) avg).f(ratio).i(s.speed());
        }
        return o.bytes();
    }

    /** Columns 20 speed (8), 28 volume ratio, 10034 PE, 10035 PB, 10037 float value, 10038 value (8), 5 close, 24 amplitude (text 8). */
    private byte[] colValues(int key, List<QuoteData.Security> list) {
        int[][] cols = {{20, 8}, {28, 4}, {10034, 4}, {10035, 4}, {10037, 4}, {10038, 8}, {5, 4}, {24, 8}};
        Out o = head(2050, key, null).i(cols.length);
        for (int[] c : cols) o.i(c[0]).s(c[1]).s(2);
        o.s(list.size()).s(0);
        for (QuoteData.Security s : list) {
            double price = s.last() / 1000.0;
            o.code(s).l(s.speed()).i((int) (s.volume() * 5 * 100 / Math.max(1, s.fiveDayVolume())))
                    .i(s.profitTtm == 0 ? 0 : (int) (price / s.profitTtm * 100))
                    .i(s.netAssetPerShare == 0 ? 0 : (int) (price / s.netAssetPerShare * 100))
                    .i((int) (price * s.totalShares / 1e8)).l((long) (price * s.totalShares)).i(s.preClose);
            byte[] amp = String.format("%.2f%%", (s.high() - s.low()) * 100.0 / s.preClose).getBytes(GBK);
            byte[] field = new byte[8];
            System.arraycopy(amp, 0, field, 0, Math.min(8, amp.length));
            o.b(field);
        }
        return o.bytes();
    }

    /** codeinfo_v2.json of the data set, zipped as codeInfo.zip; mfLtag in 10,000 shares, as the turnover reads it. */
    private byte[] template() throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (QuoteData.Security s : data.all()) {
            if (json.length() > 1) json.append(',');
            json.append("{\"mCode\":\"").append(s.code).append('"');
            json.append(",\"mCode2\":\"").append(s.alias != null ? s.alias : s.code).append('"');
            json.append(",\"mCodeName\":\"").append(s.name).append('"')
                    .append(",\"mCodeType\":\"").append(s.codeType).append('"')
                    .append(",\"mfLtag\":").append(s.totalShares / 10000)
                    .append(",\"ml5DayVol\":").append(s.fiveDayVolume() / 100)
                    .append(",\"blockName\":\"").append(s.block).append('"')
                    .append(",\"preClose\":").append(s.preClose)
                    .append(",\"upPrice\":").append(s.upPrice())
                    .append(",\"downPrice\":").append(s.downPrice()).append('}');
        }
        json.append(']');
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("codeinfo_v2.json"));
            zip.write(json.toString().getBytes("UTF-8"));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    // ---- encoding helpers ----------------------------------------------------------------

    private static Out head(int type, int key, QuoteData.Security s) {
        Out o = new Out().s(type).b(new byte[]{0, 0, 0, 0}).s(key);
        if (s == null) o.z(8);
        else o.code(s);
        return o;
    }

    private List<QuoteData.Security> codes(byte[] req, int pos, int count) {
        List<QuoteData.Security> list = new ArrayList<>();
        for (int i = 0; i < count && pos + 8 <= req.length; i++, pos += 8) {
            QuoteData.Security s = code(req, pos);
            if (s != null) list.add(s);
        }
        return list;
    }

    private QuoteData.Security code(byte[] req, int pos) {
        if (pos + 8 > req.length) return null;
        return data.find(text(req, pos + 2, 6));
    }

    private static String text(byte[] b, int pos, int max) {
        int end = pos;
        while (end < pos + max && end < b.length && b[end] != 0) end++;
        return new String(b, pos, end - pos, GBK);
    }

    private static int u16(byte[] b, int pos) {
        return (b[pos] & 0xFF) | (b[pos + 1] & 0xFF) << 8;
    }

    private static int i32(byte[] b, int pos) {
        return u16(b, pos) | u16(b, pos + 2) << 16;
    }

    /** A compressed answer: 01 80, reserved, original length, compressed length, zlib data. */
    private static byte[] zip(byte[] body) {
        Deflater deflater = new Deflater();
        deflater.setInput(body);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        byte[] packed = z.toByteArray();
        return new Out().b(new byte[]{0x01, (byte) 0x80}).s(0).i(body.length).i(packed.length).b(packed).bytes();
    }

    /** Little-endian writer. */
    static final class Out {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private byte[] fixed;

        Out s(int v) { out.write(v); out.write(v >> 8); return this; }

        Out i(int v) { s(v); s(v >> 16); return this; }

        Out l(long v) { i((int) v); i((int) (v >> 32)); return this; }

        Out f(float v) { return i(Float.floatToIntBits(v)); }

        Out b(byte[] b) { out.write(b, 0, b.length); return this; }

        Out z(int n) { return b(new byte[n]); }

        Out code(QuoteData.Security s) {
            byte[] c = new byte[6];
            byte[] t = s.code.getBytes(GBK);
            System.arraycopy(t, 0, c, 0, Math.min(6, t.length));
            return s(s.codeType).b(c);
        }

        /** The bytes so far, for patching the head in place before more is written. */
        byte[] buf() {
            if (fixed == null) fixed = out.toByteArray();
            return fixed;
        }

        byte[] bytes() {
            if (fixed != null) {
                byte[] rest = out.toByteArray();
                System.arraycopy(fixed, 0, rest, 0, fixed.length);
                return rest;
            }
            return out.toByteArray();
        }
    }
}
