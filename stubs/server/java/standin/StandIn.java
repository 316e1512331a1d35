// Stand-in for the app's servers: HTTPS on 127.0.0.1:443 (peer servers, JSON API, distance matrix), WSS on :843, and the merchant's side.
package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import standin.Data.*;
import standin.Data.Queue;

import static standin.Data.nz;

/**
 * The app's backend in one process: {@code StandIn.start()} loads stubs/server/seed.json (folder: -Dstandin.dir),
 * binds 127.0.0.1:443 and :843; {@code stop()} releases them. Consumers are keyed by their phone digits.
 */
public final class StandIn {
	private static final Logger MWS_LOG = Logger.getLogger(MockWebServer.class.getName());
	static final SecureRandom RANDOM = new SecureRandom();

	final Seed seed;
	final List<Map<String, String>> blacklist;
	final Set<String> wssids = new HashSet<>();
	final Map<String, Session> sessions = new HashMap<>(), sessionByKey = new HashMap<>();
	final Map<String, Map<String, String>> consumers = new HashMap<>(); // phone -> firstName, lastName, email, city
	final Map<String, Integer> rejoins = new HashMap<>();
	final List<Appt> appts = new ArrayList<>();
	final List<String> outbox = new ArrayList<>(), feedback = new ArrayList<>(), leads = new ArrayList<>();
	final List<Sock> socks = new ArrayList<>();
	int groups, apptIds = 9000;

	private final MockWebServer https = new MockWebServer(), wss = new MockWebServer();
	private final ScheduledExecutorService events = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "stand-in events");
		t.setDaemon(true);
		return t;
	});
	private final Api api = new Api(this);

	private StandIn(Path dir) throws IOException {
		seed = Data.load(dir.resolve("seed.json"));
		blacklist = new ArrayList<>(seed.blacklist);
	}

	/** Loads the seed and binds 127.0.0.1:443 (HTTPS) and 127.0.0.1:843 (WSS). */
	public static StandIn start() throws IOException {
		Path dir = Paths.get(System.getProperty("standin.dir", "stubs/server"));
		StandIn s = new StandIn(dir);
		MWS_LOG.setLevel(Level.WARNING);
		SSLContext tls;
		try (InputStream in = new FileInputStream(dir.resolve("stand-in.jks").toFile())) {
			KeyStore ks = KeyStore.getInstance("JKS");
			ks.load(in, "changeit".toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, "changeit".toCharArray());
			tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
		} catch (java.security.GeneralSecurityException e) {
			throw new IOException(e);
		}
		for (MockWebServer m : Arrays.asList(s.https, s.wss)) {
			m.useHttps(tls.getSocketFactory(), false);
			m.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
			m.setDispatcher(new Dispatcher() {
				@Override public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
					m.takeRequest(0, TimeUnit.MILLISECONDS); // MockWebServer keeps every request: forget it
					return m == s.wss ? s.upgrade(r) : r.getPath().startsWith("/standin/") ? s.admin(r) : s.api.dispatch(r);
				}
			});
		}
		s.https.start(InetAddress.getLoopbackAddress(), 443);
		try {
			s.wss.start(InetAddress.getLoopbackAddress(), 843);
		} catch (IOException e) {
			s.https.shutdown();
			throw e;
		}
		return s;
	}

	/** Closes the consumers' sockets and releases both ports. */
	public void stop() throws IOException {
		closeSockets("stand-in stopping");
		events.shutdownNow();
		try {
			wss.shutdown();
		} finally {
			https.shutdown();
		}
	}

	public static void main(String[] args) throws Exception {
		StandIn s = start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try { s.stop(); } catch (IOException ignored) { }
		}));
		System.out.println("Stand-in on 127.0.0.1:443 (HTTPS) and :843 (WSS); merchant side: "
				+ "https://merchant.example/standin/{summon,serve,remove,move,expire,return,enter,leave,confirm,forecast,blacklist,flags,line}?queue=&phone=&to=&minutes=&version=&build=&locator=&recommend=");
		new CountDownLatch(1).await();
	}

	// ---------------------------------------------------------------- the merchant's side

	/** Calls the next waiting consumer: SUMMONED (after UNCONFIRM if they had confirmed). Returns their phone digits or null. */
	public String summon(long queueId) { return summon(queueId, null); }

	/** Calls that consumer (null: the next one); their other tickets of one "first available" join are REMOVED. */
	public synchronized String summon(long queueId, String phone) {
		Queue q = queue(queueId);
		Ticket t = null;
		for (Ticket w : waiting(q)) if (t == null && (phone == null || w.phone.equals(digits(phone)))) t = w;
		if (t == null) return null;
		if (t.confirmed) emit(t, "UNCONFIRM " + q.id + " @");
		t.confirmed = false;
		t.state = "SUMMONED";
		emit(t, "SUMMONED " + q.id + " @" + (q.classifier != null ? " " + q.classifier : ""));
		for (Queue o : allQueues())
			for (Ticket x : new ArrayList<>(o.line))
				if (x != t && x.group != 0 && x.group == t.group && x.state.equals("WAITING")) drop(x, "REMOVED " + o.id + " @");
		announce(q, false);
		return t.phone;
	}

	/** Serves the consumer: SERVICE_STARTED, ARRIVED, SERVICE_ENDED; the ticket is done. */
	public synchronized boolean serve(long queueId, String phone) {
		Ticket t = ticketOf(queueId, phone);
		if (t == null) return false;
		emit(t, "SERVICE_STARTED " + queueId + " @");
		drop(t, "ARRIVED " + queueId + " @");
		emit(t, "SERVICE_ENDED " + queueId + " @");
		return true;
	}

	/** Takes the consumer off the queue: REMOVED. */
	public synchronized boolean remove(long queueId, String phone) { return drop(queueId, phone, "REMOVED"); }

	/** The consumer joins the queue at the kiosk: ENTERED (false if already in it). */
	public synchronized boolean enter(long queueId, String phone) {
		Queue q = queue(queueId);
		if (ticket(q, digits(phone)) != null) return false;
		Ticket t = new Ticket(q, digits(phone), 0);
		append(t);
		emit(t, "ENTERED " + queueId + " @");
		announce(q, false);
		return true;
	}

	/** The consumer leaves the queue at the kiosk: LEFT. */
	public synchronized boolean leave(long queueId, String phone) { return drop(queueId, phone, "LEFT"); }

	/** The summoned consumer answers the text message that they are on their way: CONFIRM. */
	public synchronized boolean confirm(long queueId, String phone) {
		Ticket t = ticketOf(queueId, phone);
		if (t == null) return false;
		t.confirmed = true;
		emit(t, "CONFIRM " + queueId + " @");
		return true;
	}

	/** The WSSIDs handed out so far expire: the next call with one gets a WSSIDException. */
	public synchronized void expireWssids() { wssids.clear(); }

	/** The WebSocket side restarts: every consumer's socket is closed (1001 going away) and must be opened again. */
	public void dropSockets() { closeSockets("going away"); }

	synchronized void closeSockets(String reason) {
		for (Sock k : new ArrayList<>(socks)) k.ws.close(1001, reason);
		socks.clear();
	}

	/** Sends a text frame as it is to the consumer's sockets on that host (e.g. a broken or unknown event). */
	public synchronized void frame(String host, String phone, String text) {
		for (Sock k : socks) if (k.host.equals(host) && k.phone.equals(digits(phone))) k.ws.send(text);
	}

	/** The sockets bound by their Module, AU and PAGE lines, e.g. "merchant.example 5550100100". */
	public synchronized List<String> sockets() {
		List<String> out = new ArrayList<>();
		for (Sock k : socks) out.add(k.host + " " + k.phone);
		return out;
	}

	/** Moves the consumer to the end of another queue: MOVE from to. */
	public synchronized boolean move(long fromQueueId, String phone, long toQueueId) {
		Queue from = queue(fromQueueId), to = queue(toQueueId);
		Ticket t = ticket(from, digits(phone));
		if (t == null || ticket(to, t.phone) != null) return false;
		from.line.remove(t);
		Ticket n = new Ticket(to, t.phone, 0);
		n.party = t.party; n.notes = t.notes; n.props = t.props; n.tt = t.tt;
		append(n);
		emit(t, "MOVE " + fromQueueId + " " + toQueueId);
		announce(from, false);
		announce(to, false);
		return true;
	}

	/** The summoned consumer did not come: EXPIRED (they may rejoin the seed's maxRejoins times). */
	public synchronized boolean expire(long queueId, String phone) {
		Ticket t = ticketOf(queueId, phone);
		if (t == null) return false;
		t.state = "EXPIRED";
		emit(t, "EXPIRED " + queueId + " @");
		announce(t.q, false);
		return true;
	}

	/** Asks the consumer to come back in that many minutes: RETURN_UPDATE. */
	public synchronized boolean returnUpdate(long queueId, String phone, int minutes) {
		Ticket t = ticketOf(queueId, phone);
		if (t != null) emit(t, "RETURN_UPDATE " + queueId + " @ " + minutes + " min");
		return t != null;
	}

	/** Sets the queue's minutes per consumer: ForecastOverrideEvent, UPDATE and PEOPLEAHEADOFSMARTTICKETING to everyone in it. */
	public synchronized void overrideForecast(long queueId, int minutesPerConsumer) {
		Queue q = queue(queueId);
		q.serviceMinutes = minutesPerConsumer;
		for (Ticket t : q.line) {
			t.lastAhead = -1;
			emit(t, "com.linebuster.common.event.ForecastOverrideEvent");
			emit(t, "UPDATE " + q.id + " @ " + eta(t));
		}
		announce(q, true);
	}

	/** Blacklists a version of this app (version "1.2" with build "1745" or "*" blocks this build). */
	public synchronized void blacklist(String version, String build) {
		Map<String, String> e = new HashMap<>();
		e.put("appIdentifier", "com.jallevex.consumer.app");
		e.put("platform", "android");
		e.put("version", version);
		e.put("build", build == null ? "*" : build);
		blacklist.add(e);
	}

	/** Recommendations received (JSON API), e.g. "{leadId=LEAD-1, deviceId=..., source=..., comments=...}". */
	public synchronized List<String> leads() { return new ArrayList<>(leads); }

	/** Replaces the feature flags the JSON API serves (locator or recommend); the app reads them at its start. */
	public synchronized void flags(boolean locator, String... flags) {
		List<String> l = locator ? seed.locatorFlags : seed.recommendFlags;
		l.clear();
		l.addAll(Arrays.asList(flags));
	}

	/** The queue's tickets in order, e.g. "5550100100 A4 WAITING confirmed {reason=Checkup}". */
	public synchronized List<String> line(long queueId) {
		List<String> out = new ArrayList<>();
		for (Ticket t : queue(queueId).line) out.add(t.phone + " " + t.number + " " + t.state + (t.confirmed ? " confirmed" : "") + (t.props.isEmpty() ? "" : " " + t.props));
		return out;
	}

	/** The consumer's ticket in the queue as the merchant sees it, e.g. "A4 WAITING party 3 renewal notes: wheelchair", or null. */
	public synchronized String spot(long queueId, String phone) {
		Ticket t = ticketOf(queueId, phone);
		return t == null ? null : t.number + " " + t.state + " party " + t.party + (t.tt == null ? "" : " " + t.tt.name) + (t.notes == null ? "" : " notes: " + t.notes);
	}

	/** The merchant's kiosk setting: the location lists its services (transaction types) before its queues. */
	public synchronized void servicesFirst(long locationId, boolean on) {
		for (Loc l : seed.locations) if (l.id == locationId) l.showTransactionTypesBeforeQueues = on;
	}

	/** Confirmation e-mails sent, one text each. */
	public synchronized List<String> outbox() { return new ArrayList<>(outbox); }

	/** Feedback received: "queueId phone: text". */
	public synchronized List<String> feedback() { return new ArrayList<>(feedback); }

	/** The merchant books a free slot of the queue's first appointment type for a consumer (front desk or phone call). Returns the confirmation code. */
	public synchronized String appointment(long queueId, String phone, java.time.LocalDateTime start) {
		Queue q = queue(queueId);
		Appt a = new Appt();
		a.start = start.atZone(q.loc.zone());
		a.tt = q.appointmentTypes.isEmpty() ? null : q.appointmentTypes.get(0);
		if (!api.isFree(q, a.start, a.tt, null)) throw new IllegalArgumentException("no free slot at " + a.start);
		a.id = ++apptIds;
		a.q = q; a.phone = digits(phone); a.minutes = Api.minutes(q, a.tt); a.code = token("", 6);
		appts.add(a);
		return a.code;
	}

	/** Appointments, e.g. "5550100100 501 2026-12-19T10:00-05:00 APPROVED Road test, Examiner Park" (type and resource when given). */
	public synchronized List<String> appointments() {
		List<String> out = new ArrayList<>();
		for (Appt a : appts)
			out.add(a.phone + " " + a.q.id + " " + a.start.toOffsetDateTime() + " " + a.status + (a.tt == null ? "" : " " + a.tt.description) + (a.res == null ? "" : ", " + a.res.description));
		return out;
	}

	private MockResponse admin(RecordedRequest r) {
		HttpUrl u = r.getRequestUrl();
		String phone = u.queryParameter("phone");
		long q = Api.intOr(u.queryParameter("queue"), 0), to = Api.intOr(u.queryParameter("to"), 0);
		int min = Api.intOr(u.queryParameter("minutes"), 0);
		Object out;
		switch (u.pathSegments().get(1)) {
			case "summon": out = summon(q, phone); break;
			case "serve": out = serve(q, phone); break;
			case "remove": out = remove(q, phone); break;
			case "move": out = move(q, phone, to); break;
			case "expire": out = expire(q, phone); break;
			case "return": out = returnUpdate(q, phone, min); break;
			case "enter": out = enter(q, phone); break;
			case "leave": out = leave(q, phone); break;
			case "confirm": out = confirm(q, phone); break;
			case "forecast": overrideForecast(q, min); out = true; break;
			case "blacklist": blacklist(u.queryParameter("version"), u.queryParameter("build")); out = true; break;
			case "flags": flags(u.queryParameter("locator") != null, nz(u.queryParameter(u.queryParameter("locator") != null ? "locator" : "recommend")).split(",")); out = true; break;
			case "line": out = String.join("\n", line(q)); break;
			default: return new MockResponse().setResponseCode(404);
		}
		return new MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8").setBody(out + "\n");
	}

	// ---------------------------------------------------------------- queue state

	List<Queue> allQueues() {
		List<Queue> all = new ArrayList<>();
		for (Loc l : seed.locations) all.addAll(l.queues);
		return all;
	}

	Queue queue(long id) {
		for (Queue q : allQueues()) if (q.id == id) return q;
		throw new IllegalArgumentException("no queue " + id);
	}

	static List<Ticket> waiting(Queue q) {
		List<Ticket> w = new ArrayList<>();
		for (Ticket t : q.line) if (t.state.equals("WAITING")) w.add(t);
		return w;
	}

	static Ticket ticket(Queue q, String phone) {
		if (q != null) for (Ticket t : q.line) if (t.phone.equals(phone)) return t;
		return null;
	}

	/** Minutes until the ticket is called: people ahead times the queue's minutes per consumer. */
	static int eta(Ticket t) { return Math.max(0, waiting(t.q).indexOf(t)) * t.q.serviceMinutes; }

	/** The consumer's ticket in the queue, or null. */
	Ticket ticketOf(long queueId, String phone) { return ticket(queue(queueId), digits(phone)); }

	/** Adds the ticket at the end of its queue, with the wait of those ahead as its forecast. */
	static void append(Ticket t) {
		t.forecast = waiting(t.q).size() * t.q.serviceMinutes;
		t.q.line.add(t);
	}

	/** Takes the consumer's ticket off the queue with that event (REMOVED, LEFT); false if they are not in it. */
	boolean drop(long queueId, String phone, String event) {
		Ticket t = ticketOf(queueId, phone);
		if (t != null) drop(t, event + " " + queueId + " @");
		return t != null;
	}

	void drop(Ticket t, String event) {
		t.q.line.remove(t);
		emit(t, event);
		announce(t.q, false);
	}

	/** PEOPLEAHEADOF queue ahead total minutes "min" to every waiting consumer whose place or wait changed. */
	void announce(Queue q, boolean smart) {
		List<Ticket> w = waiting(q);
		for (int i = 0; i < w.size(); i++) {
			Ticket t = w.get(i);
			if (t.lastAhead == i) continue;
			t.lastAhead = i;
			emit(t, (smart ? "PEOPLEAHEADOFSMARTTICKETING " : "PEOPLEAHEADOF ") + q.id + " " + i + " " + w.size() + " " + i * q.serviceMinutes + " min");
		}
	}

	/** Sends {"event":...} to the consumer's sockets on the queue's server ("@": the socket's session id), 50 ms later so HTTP replies go first. */
	void emit(Ticket t, String event) {
		for (Sock k : socks)
			if (k.phone.equals(t.phone) && k.host.equals(t.q.loc.host)) {
				String frame = "{\"event\":" + event.replace("@", k.sid) + "}";
				events.schedule(() -> k.ws.send(frame), 50, TimeUnit.MILLISECONDS);
			}
	}

	// ---------------------------------------------------------------- consumer WebSocket (port 843)

	static final class Sock {
		final String host;
		WebSocket ws;
		String sid, phone, module;
		Session au;
		Sock(String host) { this.host = host; }
	}

	/** The app sends "Module: ConsumerEventModule", "AU: session:phone digits", "PAGE: securityGUID" (the session's); PAGE binds the socket. */
	private MockResponse upgrade(RecordedRequest r) {
		if (!"websocket".equalsIgnoreCase(r.getHeader("Upgrade"))) return new MockResponse().setResponseCode(404);
		Sock k = new Sock(Api.host(r));
		return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
			@Override public void onOpen(WebSocket ws, Response response) { k.ws = ws; }

			@Override public void onMessage(WebSocket ws, String text) {
				if (text.startsWith("Module:")) k.module = text.substring(7).trim();
				if (text.startsWith("PAGE:")) synchronized (StandIn.this) {
					if (k.au != null && "ConsumerEventModule".equals(k.module) && k.au.guid.equals(text.substring(5).trim())) {
						k.sid = k.au.id;
						socks.add(k);
					} else ws.close(1008, "expected Module, AU and PAGE of the session");
				}
				if (!text.startsWith("AU:")) return;
				String[] p = text.substring(3).trim().split(":", 2);
				synchronized (StandIn.this) {
					Session s = sessions.get(p[0]);
					k.phone = digits(p.length > 1 ? p[1] : "");
					if (s == null || k.phone.isEmpty() || !(s.phone.isEmpty() || s.phone.equals(k.phone))) ws.close(1008, "unknown consumer session");
					else k.au = s;
				}
			}

			@Override public void onClosing(WebSocket ws, int code, String reason) { gone(); ws.close(1000, null); }
			@Override public void onClosed(WebSocket ws, int code, String reason) { gone(); }
			@Override public void onFailure(WebSocket ws, Throwable t, Response response) { gone(); }
			private void gone() { synchronized (StandIn.this) { socks.remove(k); } }
		});
	}

	/** Phone digits as consumers are keyed: a leading US country code 1 is dropped. */
	static String digits(String phone) {
		String d = phone == null ? "" : phone.replaceAll("\\D", "");
		return d.length() == 11 && d.startsWith("1") ? d.substring(1) : d;
	}

	static String token(String prefix, int chars) {
		StringBuilder b = new StringBuilder(prefix);
		for (int i = 0; i < chars; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32)));
		return b.toString();
	}
}
