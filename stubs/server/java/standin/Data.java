// Stand-in for the app's servers: the seed (read from seed.json with Gson) and the state kept in memory.
package standin;

import com.google.gson.Gson;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Data {
	private Data() {}

	static Seed load(Path file) throws java.io.IOException {
		try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			Seed s = new Gson().fromJson(in, Seed.class); // lenient: the first line is a // comment
			for (Loc l : s.locations)
				for (Queue q : l.queues) {
					q.loc = l;
					for (String phone : q.waiting) q.line.add(new Ticket(q, StandIn.digits(phone), 0));
				}
			return s;
		}
	}

	static class Seed {
		List<Loc> locations = new ArrayList<>();
		List<Map<String, String>> blacklist = new ArrayList<>();
		List<String> locatorFlags = new ArrayList<>(), recommendFlags = new ArrayList<>();
		double speedKmh = 40;
		int maxPushBacks = 2, maxRejoins = 1;
	}

	static class Loc {
		long id, merchantId;
		String host = "merchant.example", name, description, merchant, merchantIndirectId, industry;
		String timeZone = "America/New_York", line1, line2, city, state, postalCode, country = "US", phone;
		double lat, lon;
		Integer maxSimultaneousQueues;
		boolean usePartySize, supportsFirstAvailable, allowMultipleAppointmentsForPhone, confirmationPage;
		boolean demo; // a demo-mode copy: looked up by its id only, never listed as nearby or found by a search
		boolean showTransactionTypes = true, showTransactionTypesBeforeQueues, allowResourceSelection, forceResourceSelection;
		List<String> hours = new ArrayList<>(); // Monday..Sunday, "09:00-17:00" or "" (closed)
		List<String> consumerFields = new ArrayList<>(), appointmentConsumerFields = new ArrayList<>();
		List<Classifier> classifiers = new ArrayList<>();
		Map<String, String> messages = new HashMap<>(), kioskMessages = new HashMap<>();
		List<Screen> screens = new ArrayList<>();
		List<Queue> queues = new ArrayList<>();

		ZoneId zone() { return ZoneId.of(timeZone); }

		/** The text the app's JalleVexLocation.getAddress() builds, which it sends as the distance destination. */
		String address() {
			return (nz(line1) + nz(line2) + (city != null ? " " + city : "") + (state != null ? " " + state : "")).trim();
		}
	}

	static class Classifier { long id; String name, description; }

	static class Queue {
		long id;
		String name, description, state = "ACTIVE", prefix = "A";
		int serviceMinutes = 5, minPartySize = 1, maxPartySize = 6;
		boolean appointmentsOnly, remoteJoinDisabled;
		Long classifier;
		List<TType> transactionTypes = new ArrayList<>(), appointmentTypes = new ArrayList<>();
		List<String> waiting = new ArrayList<>();
		transient Loc loc;
		transient List<Ticket> line = new ArrayList<>();
		transient int issued;
	}

	static class TType {
		long id;
		String name, description;
		int minutes = 15, reminderHours = 2;
		List<Res> resources = new ArrayList<>();
	}

	static class Res { long id; String description; }

	static class Screen {
		String name, title;
		Long transactionTypeId;
		boolean appointment, showPerPerson;
		List<Field> fields = new ArrayList<>();
	}

	static class Field {
		long id;
		String name, type = "TEXT", label, inputMask;
		boolean required;
		int length;
		List<String> options = new ArrayList<>();
	}

	/** One consumer's place in one queue. */
	static class Ticket {
		final Queue q;
		final String phone;
		final int group; // tickets of one enter request ("first available") share it
		final long joined = System.currentTimeMillis();
		String state = "WAITING", number, notes;
		int party = 1, pushBacks, forecast, lastAhead = -1;
		boolean confirmed;
		TType tt;
		Map<String, String> props = new HashMap<>();

		Ticket(Queue q, String phone, int group) {
			this.q = q; this.phone = phone; this.group = group;
			number = q.prefix + (++q.issued);
		}
	}

	static class Appt {
		long id;
		Queue q;
		String phone, code, status = "APPROVED";
		ZonedDateTime start;
		long scheduled = System.currentTimeMillis();
		int minutes;
		TType tt;
		Res res;
	}

	static class Session {
		final String id, phone, guid;
		Session(String id, String phone, String guid) { this.id = id; this.phone = phone; this.guid = guid; }
	}

	static String nz(String s) { return s == null ? "" : s; }
}
