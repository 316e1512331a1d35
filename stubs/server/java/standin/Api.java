// Stand-in for the app's servers: every HTTPS endpoint the app calls, answered from the state in the exact XML / JSON its models parse.
package standin;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import standin.Data.*;
import standin.Data.Queue;

import static standin.Data.nz;
import static standin.StandIn.*;

final class Api {
	static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx", Locale.US);
	private static final Pattern PART = Pattern.compile("name=\"(\\w+)\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r]*)\r\n");
	final StandIn s;

	Api(StandIn s) { this.s = s; }

	/** One request: host without port, decoded path segments, query, form fields. */
	static final class Req {
		final String host, method;
		final HttpUrl url;
		final List<String> seg;
		final Map<String, String> form = new HashMap<>();
		final String body;
		String[] g; // what the * of the last matching pattern stood for

		Req(RecordedRequest r) throws UnsupportedEncodingException {
			host = host(r);
			method = r.getMethod();
			url = r.getRequestUrl();
			body = r.getBody().readUtf8();
			List<String> p = new ArrayList<>(url.pathSegments());
			if (p.size() >= 3 && (p.get(0).equals("jallevex") || p.get(0).equals("qless")) && p.get(1).equals("api") && p.get(2).equals("v1"))
				p = p.subList(3, p.size());
			seg = p;
			String type = r.getHeader("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded"))
				for (String kv : body.split("&")) {
					int i = kv.indexOf('=');
					if (i > 0) form.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
		}

		boolean is(String pattern) {
			String[] p = pattern.split("/");
			if (p.length != seg.size()) return false;
			List<String> g = new ArrayList<>();
			for (int i = 0; i < p.length; i++)
				if (p[i].equals("*")) g.add(seg.get(i));
				else if (!p[i].equals(seg.get(i))) return false;
			this.g = g.toArray(new String[0]);
			return true;
		}

		String f(String name) { return form.get(name); }
		String q(String name) { return url.queryParameter(name); }
	}

	static String host(RecordedRequest r) {
		String h = r.getHeader("Host");
		return h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
	}

	MockResponse dispatch(RecordedRequest rr) {
		try {
			Req r = new Req(rr);
			synchronized (s) {
				MockResponse out = r.host.equals("maps.googleapis.com") ? distance(r)
						: r.host.equals("api.lineup.example") ? json(r) : peer(r);
				return out != null ? out : new MockResponse().setResponseCode(404);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
		}
	}

	// ---------------------------------------------------------------- peer servers (XML)

	private MockResponse peer(Req r) throws Exception {
		if (r.is("wssid")) {
			String w = token("W-", 16);
			s.wssids.add(w);
			return xml(new X().e("wssid", w));
		}
		if (r.is("server/getPeerServers/*")) {
			X x = new X().o("peerServers");
			Set<String> hosts = new LinkedHashSet<>();
			for (Loc l : s.seed.locations) hosts.add(l.host);
			for (String h : hosts) x.e("_peerServers", "https://" + h);
			return xml(x.c("peerServers"));
		}
		if (r.is("kiosk/app/blacklist")) {
			X x = new X().o("blacklists");
			for (Map<String, String> b : s.blacklist)
				x.e("blacklist", null, "appIdentifier", b.get("appIdentifier"), "platform", b.get("platform"), "version", b.get("version"), "build", b.get("build"));
			return xml(x.c("blacklists"));
		}
		if (r.is("kiosk/consumerSessionId")) {
			if (!wssid(r)) return err("consumerSession", "WSSIDException");
			String phone = digits(r.f("phone")), guid = nz(r.f("securityGUID"));
			Session se = s.sessionByKey.get(phone + "|" + guid);
			if (se == null) {
				se = new Session(token("CS-", 12), phone, guid);
				s.sessionByKey.put(phone + "|" + guid, se);
				s.sessions.put(se.id, se);
			}
			return xml(new X().e("consumerSession", null, "sessionId", se.id, "hasSessionConflict", false));
		}
		if (r.is("kiosk/queueIds/occupied/notLeft")) {
			if (!wssid(r)) return err("queueIds", "WSSIDException");
			X x = new X().o("queueIds");
			for (Ticket t : tickets(r.host, digits(r.f("phone")))) x.e("id", t.q.id);
			return xml(x.c("queueIds"));
		}
		if (r.is("mobileLocation/nearbyLocations/radius/*/minimum/*")) {
			double lat = Double.parseDouble(r.q("latitude")), lon = Double.parseDouble(r.q("longitude"));
			return xml(locations(near(r.host, lat, lon, Integer.parseInt(r.g[0]), Integer.parseInt(r.g[1]))));
		}
		if (r.is("mobileLocation/locations/search/*")) return xml(locations(search(r.host, r.g[0], intOr(r.q("maxResults"), 20))));
		if (r.is("kiosk/locations/*")) {
			List<Loc> ls = new ArrayList<>();
			for (String id : r.g[0].split(",")) {
				Loc l = loc(r, id);
				if (l != null) ls.add(l);
			}
			return xml(locations(ls));
		}
		if (r.is("kiosk/location/*/queues")) {
			Loc l = loc(r, r.g[0]);
			return queues(l == null ? Collections.emptyList() : l.queues);
		}
		if (r.is("kiosk/queues/*")) return queues(queues(r, r.g[0]));
		if (r.is("kiosk/queues/*/waitInfo")) {
			X x = new X().o("waitInfos");
			for (Queue q : queues(r, r.g[0])) {
				// An active line that nobody waits in answers -1, which the app shows as "waiting for interest".
				int n = waiting(q).size(), min = !"ACTIVE".equals(q.state) ? 0 : n == 0 ? -1 : n * q.serviceMinutes;
				x.o("waitInfo", "queueId", q.id, "peopleInLine", n).e("forecastNextWaitTime", null, "duration", min, "units", "min").c("waitInfo");
			}
			return xml(x.c("waitInfos"));
		}
		if (r.is("kiosk/queues/*/forecast/*")) return forecast(r);
		if (r.is("kiosk/queues/*/transactionTypes") || r.is("kiosk/queues/*/appointmentTransactionTypes")) {
			boolean appt = r.seg.get(3).startsWith("appointment");
			X x = new X().o("transactionTypes");
			for (Queue q : queues(r, r.g[0])) for (TType t : appt ? q.appointmentTypes : q.transactionTypes) type(x, t, appt);
			return xml(x.c("transactionTypes"));
		}
		if (r.is("kiosk/location/*/consumerFields") || r.is("kiosk/location/*/appointmentConsumerFields")) {
			Loc l = loc(r, r.g[0]);
			X x = new X().o("consumerFields");
			if (l != null) for (String f : r.seg.get(3).startsWith("appointment") ? l.appointmentConsumerFields : l.consumerFields) x.e("field", f);
			return xml(x.c("consumerFields"));
		}
		if (r.is("kiosk/location/*/customScreens") || r.is("kiosk/location/*/appointmentCustomScreens")) return screens(r);
		if (r.is("kiosk/location/*/validateCustomProps")) return validate(r);
		if (r.is("kiosk/enterQueue")) return enter(r);
		if (r.is("kiosk/leaveQueue")) return leave(r);
		if (r.is("kiosk/queue/*/pushBack")) return pushBack(r);
		if (r.is("kiosk/queue/*/confirm/*")) {
			if (!wssid(r) || !s.sessions.containsKey(r.g[1])) return err("confirmTicketResponse", "WSSIDException");
			Ticket t = ticket(queue(r, r.g[0]), s.sessions.get(r.g[1]).phone);
			if (t == null) return err("confirmTicketResponse", "NotQueuedException");
			t.confirmed = true;
			s.emit(t, "CONFIRM " + t.q.id + " @");
			return xml(new X().e("confirmTicketResponse", "OK"));
		}
		if (r.is("kiosk/saveConsumerFeedback/*")) {
			if (!wssid(r)) return err(202, "saveConsumerFeedbackResponse", "WSSIDException", null);
			s.feedback.add(r.g[0] + " " + digits(r.f("phone")) + ": " + r.f("feedback"));
			return xml(new X().e("saveConsumerFeedbackResponse", "OK"));
		}
		if (r.is("kiosk/consumer")) {
			String phone = digits(r.f("phone"));
			Map<String, String> c = s.consumers.computeIfAbsent(phone, k -> new HashMap<>());
			for (String k : Arrays.asList("firstName", "lastName", "email", "city")) if (r.f(k) != null) c.put(k, r.f(k));
			for (Ticket t : tickets(r.host, phone)) s.emit(t, "CONSUMER_UPDATE " + t.q.id + " @");
			return new MockResponse();
		}
		if (r.is("kiosk/location/*/confirmation/*")) return confirmationPage(r);
		if (r.is("messages/consumerKiosk/location/*") || r.is("messages/consumerApp/location/*")) {
			Loc l = loc(r, r.g[0]);
			Map<String, String> m = new LinkedHashMap<>();
			if (l != null) {
				m.put("merchant.name", l.merchant);
				m.putAll(r.seg.get(1).equals("consumerKiosk") ? l.kioskMessages : l.messages);
			} else m.put("merchant.name", "");
			return bundles(m);
		}
		if (r.is("messages/consumerApp/merchant/*")) {
			Map<String, String> m = new LinkedHashMap<>();
			for (Loc l : s.seed.locations)
				if (l.host.equals(r.host) && r.g[0].equals(l.merchantIndirectId)) {
					m.put("merchant.name", l.merchant);
					m.put("location." + l.name.replace(' ', '_') + ".description", l.description);
				}
			if (m.isEmpty()) m.put("merchant.indirectId", r.g[0]);
			return bundles(m);
		}
		if (r.is("consumer/spots/waiting")) return spots(r);
		if (r.is("appointment/queuesTransactionTypesResources/*")) {
			Loc l = loc(r, r.g[0]);
			X x = new X().o("queueTransactionTypeResources");
			for (Queue q : l == null ? Collections.<Queue>emptyList() : l.queues) {
				X y = new X();
				for (TType t : q.appointmentTypes) {
					if (t.resources.isEmpty()) continue;
					y.o("transactionType", "id", t.id, "description", t.description);
					for (Res re : t.resources) y.e("resource", null, "id", re.id, "description", re.description);
					y.c("transactionType");
				}
				if (y.b.length() > 0) x.o("queue", "id", q.id, "locationID", l.id, "description", q.description).raw(y).c("queue");
			}
			return xml(x.c("queueTransactionTypeResources"));
		}
		if (r.is("appointment/queue/*/possibleBlocks")) return blocks(r);
		if (r.is("appointment/queue/*/appointment")) return book(r);
		if (r.is("appointment/cancel")) {
			Appt a = byCode(r);
			if (a == null) return err(200, "canceledAppointment", "IllegalArgumentException", "Unknown confirmation code");
			a.status = "CANCELED";
			return xml(new X().e("canceledAppointment", "OK"));
		}
		if (r.is("appointment/pendingOrApproved")) {
			X x = new X().o("appointments");
			String phone = digits(r.f("phone"));
			for (Appt a : s.appts) if (a.q.loc.host.equals(r.host) && a.phone.equals(phone) && !a.status.equals("CANCELED")) appt(x, a);
			return xml(x.c("appointments"));
		}
		if (r.is("appointment/confirmationEmail")) {
			Appt a = byCode(r);
			String to = a == null ? null : s.consumers.getOrDefault(a.phone, Collections.emptyMap()).get("email");
			if (to == null) return xml(new X().e("confirmationEmail", "No e-mail address on file"));
			s.outbox.add("To: " + to + "\nSubject: Your appointment at " + a.q.loc.description + "\n\n" + a.q.description + ", "
					+ a.start.format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy h:mm a", Locale.US)) + ". Confirmation code " + a.code + ".");
			return xml(new X().e("confirmationEmail", "sent"));
		}
		return null;
	}

	private MockResponse forecast(Req r) {
		Session se = s.sessions.get(r.g[1]);
		if (se == null) return err("forecast", "WSSIDException");
		X x = new X().o("forecast");
		for (Queue q : queues(r, r.g[0])) {
			Ticket t = ticket(q, se.phone);
			if (t == null) continue;
			if (t.state.equals("SUMMONED")) return err("forecast", "NotQueuedBecauseAlreadyTicketedException");
			if (t.state.equals("EXPIRED")) return err("forecast", "NotQueuedBecauseExpiredException");
			int min = eta(t);
			x.o("waitInfo", "queueId", q.id, "peopleInLine", waiting(q).indexOf(t))
					.o("forecastNextWaitTime", "duration", min, "units", "min")
					.e("lowerWait", null, "duration", min * 3 / 4, "units", "min").e("upperWait", null, "duration", (min * 5 + 3) / 4, "units", "min")
					.c("forecastNextWaitTime").c("waitInfo");
		}
		return x.b.indexOf("<waitInfo ") < 0 ? err("forecast", "NotQueuedException") : xml(x.c("forecast"));
	}

	private MockResponse screens(Req r) {
		Loc l = loc(r, r.g[0]);
		boolean appt = r.seg.get(3).startsWith("appointment");
		String tt = r.q("transactionTypeId");
		X x = new X().o("screens");
		if (l != null)
			for (Screen sc : l.screens) {
				if (sc.appointment != appt || (!appt && sc.transactionTypeId != null && !String.valueOf(sc.transactionTypeId).equals(tt))) continue;
				x.o("screen", "name", sc.name, "title", sc.title, "showPerPerson", sc.showPerPerson, "transactionTypeId", appt ? sc.transactionTypeId : null);
				for (Field f : sc.fields) {
					x.o("field", "id", f.id, "name", f.name, "type", f.type, "label", f.label, "required", f.required, "length", f.length, "inputMask", f.inputMask);
					for (String o : f.options) x.e("option", o);
					x.c("field");
				}
				x.c("screen");
			}
		return xml(x.c("screens"));
	}

	private MockResponse validate(Req r) {
		Loc l = loc(r, r.g[0]);
		for (String id : r.url.queryParameterNames())
			for (Screen sc : l == null ? Collections.<Screen>emptyList() : l.screens)
				for (Field f : sc.fields) {
					if (!String.valueOf(f.id).equals(id)) continue;
					String v = nz(r.q(id)).trim();
					boolean ok = !(f.required && v.isEmpty()) && (f.length <= 0 || v.length() <= f.length);
					if (ok && !v.isEmpty() && f.type.equals("NUMBER"))
						ok = f.inputMask == null || f.inputMask.isEmpty() ? v.matches("\\d+")
								: v.length() == f.inputMask.length() && v.matches(f.inputMask.replaceAll("[^#]", ".").replace("#", "\\d"));
					if (ok && !v.isEmpty() && f.type.equals("SELECT") && !f.options.isEmpty()) ok = f.options.contains(v);
					if (!ok) return err(200, "validation", "CustomFieldValidationException", "Custom field '" + f.name + "' is invalid");
				}
		return xml(200, "<validation/>");
	}

	private MockResponse enter(Req r) throws UnsupportedEncodingException {
		if (!wssid(r)) return err("enterQueueResponse", "WSSIDException");
		String phone = digits(r.f("phone"));
		if (!phone.matches("[2-9]\\d{9}")) return err("enterQueueResponse", "Phone$IllegalUSPhoneNumber");
		List<Queue> qs = queues(r, nz(r.f("queues")));
		if (qs.isEmpty()) return err("enterQueueResponse", "IllegalArgumentException");
		// "first available" (several queues) enters those of them that are open, and fails only when none is
		if (qs.size() > 1 && qs.stream().anyMatch(Api::open)) qs.removeIf(q -> !open(q));
		for (Queue q : qs) {
			if (!open(q)) return err("enterQueueResponse", "QueueInactiveException");
			Ticket old = ticket(q, phone);
			if (old != null && !old.state.equals("EXPIRED")) return err("enterQueueResponse", "AlreadyQueuedException");
			if (old != null && s.rejoins.getOrDefault(phone + "|" + q.id, 0) >= s.seed.maxRejoins)
				return err("enterQueueResponse", "MaxRejoinsException");
		}
		Map<String, String> c = s.consumers.computeIfAbsent(phone, k -> new HashMap<>());
		for (String k : Arrays.asList("firstName", "lastName")) if (r.f(k) != null) c.put(k, r.f(k));
		Map<String, String> props = new HashMap<>();
		for (String k : r.url.queryParameterNames()) {
			String name = URLDecoder.decode(k, "UTF-8");
			if (name.startsWith("custom_prop-")) props.put(name.substring(12), r.q(k));
		}
		int group = qs.size() > 1 ? ++s.groups : 0, party = intOr(r.f("partySize"), 1);
		List<Ticket> made = new ArrayList<>();
		for (Queue q : qs) {
			Ticket old = ticket(q, phone);
			if (old != null) {
				q.line.remove(old);
				s.rejoins.merge(phone + "|" + q.id, 1, Integer::sum);
			}
			Ticket t = new Ticket(q, phone, group);
			t.party = Math.max(q.minPartySize, Math.min(party, q.maxPartySize > 0 ? q.maxPartySize : 99));
			t.notes = r.f("notes");
			t.tt = find(q.transactionTypes, r.f("transactionType"));
			t.props = props;
			append(t);
			made.add(t);
		}
		Ticket f = made.get(0);
		X x = new X().o("enterQueueResponse", "sessionId", sessionOf(phone), "assignedNumber", f.number, "firstName", c.get("firstName"), "duration", f.forecast, "units", "min")
				.e("waitTime", null, "duration", f.forecast, "units", "min").e("enterResult", "ENTERED");
		for (Ticket t : made) {
			x.e("queueId", t.q.id);
			s.emit(t, "ENTERED " + t.q.id + " @");
			s.announce(t.q, false);
		}
		return xml(x.c("enterQueueResponse"));
	}

	static boolean open(Queue q) { return "ACTIVE".equals(q.state) && !q.remoteJoinDisabled && !q.appointmentsOnly; }

	private MockResponse leave(Req r) {
		if (!wssid(r)) return err(202, "leaveQueueResponse", "WSSIDException", null);
		Session se = s.sessions.get(r.f("sessionId"));
		String phone = r.f("phone") != null ? digits(r.f("phone")) : se != null ? se.phone : "";
		Ticket t = ticket(queue(r, r.f("queueId")), phone);
		if (t == null) return err(202, "leaveQueueResponse", "NotQueuedException", null);
		s.drop(t, "LEFT " + t.q.id + " @");
		return xml(new X().e("leaveQueueResponse", "OK"));
	}

	/** Moves the ticket back by the asked minutes' worth of places (at most to the end); a summoned consumer goes back into the line. */
	private MockResponse pushBack(Req r) {
		Session se = s.sessions.get(r.f("sessionId"));
		if (!wssid(r) || se == null) return err("pushBackResponse", "WSSIDException");
		Queue q = queue(r, r.g[0]);
		Ticket t = ticket(q, se.phone);
		if (t == null || t.state.equals("EXPIRED")) return err("pushBackResponse", "NotQueuedException");
		if (t.pushBacks >= s.seed.maxPushBacks) return err(200, "pushBackResponse", "MaxPushBacksException", "Max push backs reached");
		int places = Math.max(1, (intOr(r.f("time"), 0) + q.serviceMinutes - 1) / q.serviceMinutes);
		List<Ticket> w = waiting(q);
		int at = Math.max(0, w.indexOf(t)) + places;
		w.remove(t);
		q.line.remove(t);
		if (at >= w.size()) q.line.add(t);
		else q.line.add(q.line.indexOf(w.get(at)), t);
		t.state = "WAITING";
		t.pushBacks++;
		s.emit(t, "PUSHBACK " + q.id + " @");
		s.announce(q, false);
		return xml(new X().e("pushBackResponse", "OK"));
	}

	private MockResponse confirmationPage(Req r) {
		Loc l = loc(r, r.g[0]);
		Session se = s.sessions.get(r.g[1]);
		StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Confirmation</title></head><body>");
		if (l != null && se != null) {
			h.append("<h2>").append(X.esc(l.description)).append("</h2>");
			for (Ticket t : tickets(r.host, se.phone))
				if (t.q.loc == l)
					h.append("<p>").append(X.esc(t.q.description)).append(": number <b>").append(t.number).append("</b>, place ")
							.append(waiting(t.q).indexOf(t) + 1).append(", about ").append(eta(t)).append(" min</p>");
		} else h.append("<p>No confirmation found.</p>");
		return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(h.append("</body></html>").toString());
	}

	private MockResponse spots(Req r) {
		if (!wssid(r)) return err("queueSpots", "WSSIDException");
		String phone = digits(r.f("phone"));
		X x = new X().o("queueSpots");
		for (Ticket t : tickets(r.host, phone)) {
			if (t.state.equals("EXPIRED")) continue;
			x.o("spot", "queueId", t.q.id, "sessionId", sessionOf(phone), "name", s.consumers.getOrDefault(phone, Collections.emptyMap()).get("firstName"),
					"dateEntered", ISO.format(Instant.ofEpochMilli(t.joined).atZone(t.q.loc.zone())), "callAhead", true)
					.e("phone", phone, "countryCode", 1);
			if (t.tt != null) type(x, t.tt, false);
			x.e("locale", "en").e("manuallyExpired", false)
					.e("timeQueued", null, "duration", (System.currentTimeMillis() - t.joined) / 60000, "units", "min")
					.e("originalForecast", null, "duration", t.forecast, "units", "min")
					.e("originalForecastTarget", t.joined + t.forecast * 60000L).c("spot");
		}
		return xml(x.c("queueSpots"));
	}

	// ---------------------------------------------------------------- appointments

	/** Free slots of one day: the location's opening hours cut into the type's length, minus the past and booked ones. */
	List<ZonedDateTime> slots(Queue q, LocalDate day, TType tt, Res res) {
		List<ZonedDateTime> out = new ArrayList<>();
		int dow = day.getDayOfWeek().getValue() - 1, len = minutes(q, tt);
		String h = dow < q.loc.hours.size() ? q.loc.hours.get(dow) : "";
		if (h.isEmpty()) return out;
		int open = LocalTime.parse(h.substring(0, 5)).toSecondOfDay() / 60, close = LocalTime.parse(h.substring(6)).toSecondOfDay() / 60;
		Set<Long> resources = new LinkedHashSet<>();
		for (TType t : q.appointmentTypes) for (Res x : t.resources) resources.add(x.id);
		for (int m = open; m + len <= close; m += len) {
			ZonedDateTime st = ZonedDateTime.of(day, LocalTime.of(m / 60, m % 60), q.loc.zone());
			if (!st.toInstant().isAfter(Instant.now())) continue;
			int taken = 0;
			boolean resourceBusy = false;
			for (Appt a : s.appts)
				if (a.q == q && !a.status.equals("CANCELED") && a.start.isBefore(st.plusMinutes(len)) && st.isBefore(a.start.plusMinutes(a.minutes))) {
					taken++;
					resourceBusy |= res != null && a.res == res;
				}
			if (!resourceBusy && taken < Math.max(1, resources.size())) out.add(st);
		}
		return out;
	}

	private MockResponse blocks(Req r) {
		Queue q = queue(r, r.g[0]);
		X x = new X().o("timeBlocks");
		if (q != null) {
			TType tt = find(q.appointmentTypes, nz(r.f("transactionTypeIds")).split(",")[0]);
			Res res = resource(q, r.f("resourceId"));
			ZoneId z = r.f("timeZone") != null ? ZoneId.of(r.f("timeZone")) : q.loc.zone();
			LocalDate day = LocalDate.parse(r.f("start"));
			int maxDays = intOr(r.f("maxDays"), 1), minutes = minutes(q, tt);
			DateTimeFormatter time = DateTimeFormatter.ofPattern("h:mm a", Locale.US), weekday = DateTimeFormatter.ofPattern("EEEE", Locale.US);
			// maxDays days that have free slots, from the start day on (the app shows the first block's day)
			for (int i = 0, days = 0; i < 90 && days < maxDays; i++) {
				List<ZonedDateTime> free = slots(q, day.plusDays(i), tt, res);
				if (!free.isEmpty()) days++;
				for (ZonedDateTime st : free) {
					ZonedDateTime t = st.withZoneSameInstant(z);
					x.o("timeBlock", "start", ISO.format(t), "displayTime", t.format(time), "displayDay", t.format(weekday))
							.e("duration", null, "duration", minutes, "units", "min").c("timeBlock");
				}
			}
		}
		return xml(x.c("timeBlocks"));
	}

	/** Whether the start is one of the queue's free slots that day. */
	boolean isFree(Queue q, ZonedDateTime st, TType tt, Res res) {
		return slots(q, st.toLocalDate(), tt, res).stream().anyMatch(x -> x.toInstant().equals(st.toInstant()));
	}

	private MockResponse book(Req r) {
		Queue q = queue(r, r.g[0]);
		String phone = digits(r.f("phone"));
		if (q == null || r.f("start") == null) return err("appointment", "IllegalArgumentException");
		if (!phone.matches("[2-9]\\d{9}")) return err("appointment", "Phone$IllegalUSPhoneNumber");
		TType tt = find(q.appointmentTypes, r.f("transactionTypeId"));
		Res res = resource(q, r.f("resourceId"));
		ZonedDateTime st;
		try {
			st = OffsetDateTime.parse(r.f("start")).atZoneSameInstant(q.loc.zone());
		} catch (java.time.DateTimeException e) {
			return err("appointment", "IllegalArgumentException");
		}
		if (!q.loc.allowMultipleAppointmentsForPhone)
			for (Appt a : s.appts)
				if (a.q == q && a.phone.equals(phone) && !a.status.equals("CANCELED") && a.start.toInstant().isAfter(Instant.now()))
					return err("appointment", "AppointmentAlreadyScheduledException");
		if (!isFree(q, st, tt, res)) return err("appointment", "TimeBlockUnavailableException");
		Appt a = new Appt();
		a.id = ++s.apptIds;
		a.q = q; a.phone = phone; a.start = st; a.tt = tt; a.res = res; a.minutes = minutes(q, tt);
		a.code = token("", 6);
		s.appts.add(a);
		return xml(appt(new X(), a));
	}

	private X appt(X x, Appt a) {
		x.o("appointment", "id", a.id, "queueId", a.q.id, "start", ISO.format(a.start),
				"scheduled", ISO.format(Instant.ofEpochMilli(a.scheduled).atZone(a.q.loc.zone())), "status", a.status, "confirmationCode", a.code)
				.e("serviceDuration", null, "duration", a.minutes, "units", "min")
				.e("reminderInterval", null, "duration", a.tt != null ? a.tt.reminderHours : 2, "units", "hrs");
		if (a.tt != null) type(x, a.tt, false);
		return x.c("appointment");
	}

	private Appt byCode(Req r) {
		for (Appt a : s.appts)
			if (a.q.loc.host.equals(r.host) && a.code.equalsIgnoreCase(nz(r.f("confirmationCode")).trim()) && !a.status.equals("CANCELED")) return a;
		return null;
	}

	static int minutes(Queue q, TType tt) {
		return tt != null ? tt.minutes : q.appointmentTypes.isEmpty() ? 15 : q.appointmentTypes.get(0).minutes;
	}

	static Res resource(Queue q, String id) {
		for (TType t : q.appointmentTypes) for (Res x : t.resources) if (String.valueOf(x.id).equals(id)) return x;
		return null;
	}

	// ---------------------------------------------------------------- JSON API and distance matrix

	private MockResponse json(Req r) {
		Object out;
		if (r.is("merchant/location/featureflags")) out = s.seed.locatorFlags;
		else if (r.is("merchant/location/recommend/featureflags")) out = s.seed.recommendFlags;
		else if (r.is("merchant/location/recommend") && r.method.equals("POST")) {
			Map<String, String> lead = new LinkedHashMap<>();
			lead.put("leadId", "LEAD-" + (s.leads.size() + 1));
			for (Matcher m = PART.matcher(r.body); m.find(); ) lead.put(m.group(1), m.group(2));
			s.leads.add(lead.toString());
			out = Collections.singletonMap("leadId", lead.get("leadId"));
		} else if (r.is("merchant/location")) {
			int max = intOr(r.q("maximumResults"), 50);
			List<Object> out2 = new ArrayList<>();
			for (Loc l : r.q("searchText") != null ? search(null, r.q("searchText"), max)
					: near(null, Double.parseDouble(r.q("latitude")), Double.parseDouble(r.q("longitude")), intOr(r.q("searchRadius"), 0), 0)) {
				if (out2.size() == max) break;
				boolean appts = false, types = false, res = false;
				for (Queue q : l.queues) {
					appts |= !q.appointmentTypes.isEmpty();
					types |= !q.transactionTypes.isEmpty();
					for (TType t : q.appointmentTypes) res |= !t.resources.isEmpty();
				}
				out2.add(m("source", m("type", "jallevex", "globalId", "g" + l.id, "hostName", l.host, "hostId", l.id, "indirectId", "L" + l.id),
						"name", l.name, "description", l.description,
						"merchantInfo", m("source", m("hostId", l.merchantId, "indirectId", l.merchantIndirectId), "name", l.merchant),
						"contactInfo", m("timeZone", l.timeZone, "phone", m("countryCode", "1", "digits", l.phone), "gps", m("latitude", l.lat, "longitude", l.lon),
								"address", m("city", l.city, "state", l.state, "postalCode", l.postalCode, "isoCountryCode", l.country,
										"addressLines", l.line2 == null ? Arrays.asList(l.line1) : Arrays.asList(l.line1, l.line2))),
						"consumerFeatures", m("hasAppointments", appts, "hasCustomScreens", !l.screens.isEmpty(), "hasSMSSummoning", false,
								"hasVoiceQueuing", false, "hasTransactionTypes", types, "hasMobileAccess", true, "hasConfirmationPage", l.confirmationPage,
								"hasResourceSelection", res && l.allowResourceSelection, "forceResourceSelection", l.forceResourceSelection,
								"maxSimultaneousQueues", l.maxSimultaneousQueues, "supportsPartySize", l.usePartySize, "supportsFirstAvailable", l.supportsFirstAvailable,
								"shouldDisplayTransactionTypesBeforeQueues", l.showTransactionTypesBeforeQueues,
								"shouldDisplayResourceSelectionBeforeQueues", false, "supportedLocales", Arrays.asList("en"))));
			}
			out = out2;
		} else return null;
		return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(new Gson().toJson(out));
	}

	/** Google's distance matrix from coordinates: great-circle distance at the seed's speed. */
	private MockResponse distance(Req r) {
		// Only the XML output path is answered and no API key is read; the Distance Matrix API
		// also serves json and refuses requests without a key.
		if (!r.is("maps/api/distancematrix/xml")) return null;
		String origins = nz(r.q("origins")), dest = nz(r.q("destinations")).trim();
		X x = new X().o("DistanceMatrixResponse");
		String[] o = origins.split(",");
		double lat, lon;
		try {
			// Origins must be one latitude,longitude pair, else INVALID_REQUEST; the real API also
			// geocodes address text and answers several origins separated by |, one row each.
			lat = Double.parseDouble(o[0].trim());
			lon = Double.parseDouble(o[1].trim());
		} catch (RuntimeException e) {
			return xml(x.e("status", "INVALID_REQUEST").e("error_message", "origins must be \"lat, lon\"").c("DistanceMatrixResponse"));
		}
		Loc to = null;
		// The destination must equal a seeded address, case aside, or the element is NOT_FOUND;
		// the real API geocodes any address and gives one element per destination.
		for (Loc l : s.seed.locations) if (l.address().equalsIgnoreCase(dest)) to = l;
		// origin_address echoes the query text, where the real API returns the geocoded address.
		x.e("status", "OK").e("origin_address", origins).e("destination_address", dest).o("row").o("element");
		if (to == null) x.e("status", "NOT_FOUND");
		else {
			double meters = meters(lat, lon, to.lat, to.lon);
			long sec = Math.round(meters / (s.seed.speedKmh / 3.6)), min = Math.max(1, Math.round(sec / 60.0));
			String text = min < 60 ? min + (min == 1 ? " min" : " mins") : min / 60 + (min < 120 ? " hour " : " hours ") + min % 60 + " mins";
			x.e("status", "OK").o("duration").e("value", sec).e("text", text).c("duration")
					.o("distance").e("value", Math.round(meters)).e("text", String.format(Locale.US, "%.1f mi", meters / 1609.344)).c("distance");
		}
		return xml(x.c("element").c("row").c("DistanceMatrixResponse"));
	}

	// ---------------------------------------------------------------- lookups

	private boolean wssid(Req r) { return r.f("wssid") != null && s.wssids.contains(r.f("wssid")); }

	private Loc loc(Req r, String id) {
		for (Loc l : s.seed.locations) if (l.host.equals(r.host) && String.valueOf(l.id).equals(id)) return l;
		return null;
	}

	private Queue queue(Req r, String id) {
		List<Queue> qs = queues(r, nz(id));
		return qs.isEmpty() ? null : qs.get(0);
	}

	/** The queues of this server named in a comma list, in that order. */
	private List<Queue> queues(Req r, String ids) {
		List<Queue> out = new ArrayList<>();
		for (String id : ids.split(","))
			for (Loc l : s.seed.locations)
				for (Queue q : l.queues) if (l.host.equals(r.host) && String.valueOf(q.id).equals(id.trim())) out.add(q);
		return out;
	}

	private List<Ticket> tickets(String host, String phone) {
		List<Ticket> out = new ArrayList<>();
		for (Queue q : s.allQueues()) if (q.loc.host.equals(host)) for (Ticket t : q.line) if (t.phone.equals(phone)) out.add(t);
		return out;
	}

	private String sessionOf(String phone) {
		for (Session se : s.sessions.values()) if (se.phone.equals(phone)) return se.id;
		return null;
	}

	private static TType find(List<TType> types, String id) {
		for (TType t : types) if (String.valueOf(t.id).equals(id)) return t;
		return null;
	}

	/** Locations (of one server; of all if host is null; no demo copies) within the radius, nearest first, at least the minimum count. */
	private List<Loc> near(String host, double lat, double lon, int radius, int minimum) {
		List<Loc> all = new ArrayList<>(), out = new ArrayList<>();
		for (Loc l : s.seed.locations) if (!l.demo && (host == null || l.host.equals(host))) all.add(l);
		all.sort(Comparator.comparingDouble(l -> meters(lat, lon, l.lat, l.lon)));
		for (Loc l : all) if (out.size() < minimum || meters(lat, lon, l.lat, l.lon) <= radius) out.add(l);
		return out;
	}

	/** Locations (no demo copies) whose names, description, merchant, address or industry hold every word of the text. */
	private List<Loc> search(String host, String text, int max) {
		List<Loc> out = new ArrayList<>();
		for (Loc l : s.seed.locations) {
			String hay = String.join(" ", Arrays.asList(l.name, l.description, l.merchant, l.industry, l.line1, l.city, l.state, l.postalCode))
					.toLowerCase(Locale.ROOT);
			boolean all = !l.demo && (host == null || l.host.equals(host));
			for (String w : text.toLowerCase(Locale.ROOT).trim().split("\\s+")) all &= hay.contains(w);
			if (all && out.size() < max) out.add(l);
		}
		return out;
	}

	static double meters(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
		return out;
	}

	static int intOr(String v, int dflt) {
		try { return Integer.parseInt(v.trim()); } catch (RuntimeException e) { return dflt; }
	}

	// ---------------------------------------------------------------- XML shapes

	private X locations(List<Loc> ls) {
		X x = new X().o("merchantLocations");
		for (Loc l : ls) {
			x.o("merchantLocation", "id", l.id, "name", l.name, "indirectId", "L" + l.id, "usePartySize", l.usePartySize,
					"maxSimultaneousQueues", l.maxSimultaneousQueues, "supportsFirstAvailable", l.supportsFirstAvailable,
					"allowMultipleAppointmentsForPhone", l.allowMultipleAppointmentsForPhone, "displayPhone", l.phone)
					.e("description", l.description).e("operational", true)
					.o("merchant", "id", l.merchantId, "indirectId", l.merchantIndirectId).e("name", l.merchant).e("industry", l.industry).c("merchant")
					.e("kioskInfo", null, "showTransactionTypes", l.showTransactionTypes, "showTransactionTypesBeforeQueues", l.showTransactionTypesBeforeQueues,
							"supportsConfirmationPage", l.confirmationPage, "allowResourceSelection", l.allowResourceSelection,
							"forceResourceSelection", l.forceResourceSelection)
					.o("location", "latitude", l.lat, "longitude", l.lon, "timeZone", l.timeZone).o("address")
					.e("line1", l.line1).e("line2", l.line2).e("city", l.city).e("state", l.state).e("postalCode", l.postalCode).e("country", l.country)
					.c("address").c("location")
					.e("primaryPhone", l.phone, "countryCode", l.phone == null ? null : 1).e("language", "en");
			for (Classifier c : l.classifiers) x.o("ticketClassifier", "id", c.id, "name", c.name).e("description", c.description).c("ticketClassifier");
			x.c("merchantLocation");
		}
		return x.c("merchantLocations");
	}

	/** QueueList needs at least one queue, so an empty answer is left to fail parsing (logged by the app). */
	private MockResponse queues(List<Queue> qs) {
		X x = new X().o("queues");
		for (Queue q : qs)
			x.o("queue", "id", q.id, "merchantId", q.loc.merchantId, "locationId", q.loc.id, "state", q.state, "name", q.name, "timeZone", q.loc.timeZone,
					"minPartySize", q.minPartySize, "maxPartySize", q.maxPartySize, "appointmentsEnabled", !q.appointmentTypes.isEmpty(),
					"remoteJoinDisabled", q.remoteJoinDisabled, "restrictAppointments", false)
					.e("description", q.description).e("descriptionWithLocationName", q.loc.description + " - " + q.description)
					.e("kioskInfo", null, "appointmentsOnly", q.appointmentsOnly).c("queue");
		return xml(x.c("queues"));
	}

	private static void type(X x, TType t, boolean appointment) {
		x.o("transactionType", "id", t.id, "name", t.name).e("description", t.description);
		if (appointment)
			x.e("appointmentGranularity", null, "duration", t.minutes, "units", "min").e("defaultReminderInterval", null, "duration", t.reminderHours, "units", "hrs");
		x.c("transactionType");
	}

	private MockResponse bundles(Map<String, String> messages) {
		X x = new X().o("bundles").o("bundle", "locale", "en");
		for (Map.Entry<String, String> e : messages.entrySet()) x.e("m", nz(e.getValue()), "n", e.getKey());
		return xml(x.c("bundle").c("bundles"));
	}

	static MockResponse xml(X x) { return xml(200, x.toString()); }

	static MockResponse xml(int code, String body) {
		return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/xml; charset=utf-8")
				.setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body);
	}

	/** The app's error envelope: the model's root with type="error" and rootCauseType. */
	static MockResponse err(String root, String cause) { return err(200, root, cause, null); }

	static MockResponse err(int code, String root, String cause, String text) {
		return xml(code, new X().e(root, text, "type", "error", "rootCauseType", cause).toString());
	}

	/** A tiny XML writer: o opens, c closes, e writes a leaf (left out when it has neither text nor attribute values); null attributes are left out. */
	static final class X {
		final StringBuilder b = new StringBuilder();

		X o(String tag, Object... at) { attrs(tag, at); b.append('>'); return this; }
		X c(String tag) { b.append("</").append(tag).append('>'); return this; }
		X raw(X other) { b.append(other.b); return this; }

		X e(String tag, Object text, Object... at) {
			boolean any = text != null;
			for (int i = 1; i < at.length; i += 2) any |= at[i] != null;
			if (!any) return this;
			attrs(tag, at);
			if (text == null) b.append("/>");
			else b.append('>').append(esc(text)).append("</").append(tag).append('>');
			return this;
		}

		private void attrs(String tag, Object[] at) {
			b.append('<').append(tag);
			for (int i = 0; i < at.length; i += 2) if (at[i + 1] != null) b.append(' ').append(at[i]).append("=\"").append(esc(at[i + 1])).append('"');
		}

		static String esc(Object o) {
			return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}

		@Override public String toString() { return b.toString(); }
	}
}
