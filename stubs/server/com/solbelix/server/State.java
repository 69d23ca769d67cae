package com.solbelix.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * The backend's data, in memory. Every top-level list of the seed file is a table ("users",
 * "kids", "classes", "kindergartens", and whatever later handlers add); each of its objects is a
 * row with a numeric "id". Users also get "passwordHash" = md5(md5(password)), which the client
 * sends at login.
 */
public final class State {

	/** One row: the seed object's fields, changeable by the handlers. */
	public static final class Row {
		private final Map<String, Object> fields = new ConcurrentHashMap<>();

		public Row() {
		}

		Row(Map<String, Object> values) {
			values.forEach((k, v) -> {
				if (v != null)
					fields.put(k, v);
			});
		}

		public int id() {
			return i("id");
		}

		/** The field as text; "" when absent. */
		public String s(String key) {
			Object v = fields.get(key);
			return v == null ? "" : String.valueOf(v);
		}

		/** The field as a number; 0 when absent. */
		public int i(String key) {
			Object v = fields.get(key);
			if (v instanceof Number)
				return ((Number) v).intValue();
			if (v instanceof Boolean)
				return ((Boolean) v) ? 1 : 0;
			return v == null || s(key).isEmpty() ? 0 : Integer.parseInt(s(key));
		}

		/** A list of numbers (e.g. "parents": [1001, 1002]); empty when absent. */
		public List<Integer> ints(String key) {
			Object v = fields.get(key);
			List<Integer> out = new ArrayList<>();
			if (v instanceof List)
				for (Object o : (List<?>) v)
					out.add(((Number) o).intValue());
			return out;
		}

		public Object get(String key) {
			return fields.get(key);
		}

		public boolean has(String key) {
			return fields.containsKey(key);
		}

		public Row set(String key, Object value) {
			if (value == null)
				fields.remove(key);
			else
				fields.put(key, value);
			return this;
		}

		@Override
		public String toString() {
			return fields.toString();
		}
	}

	private final Map<String, Map<Integer, Row>> tables = new ConcurrentHashMap<>();
	/** uid → the cookie of its login; a refresh replaces it, a logout removes it. */
	public final Map<Integer, String> cookies = new ConcurrentHashMap<>();
	private final AtomicInteger ids = new AtomicInteger(100000);

	public static State load(Path seed) throws IOException {
		return parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
	}

	@SuppressWarnings("unchecked")
	public static State parse(String json) {
		State state = new State();
		Map<String, Object> root = (Map<String, Object>) Json.parse(json);
		for (Map.Entry<String, Object> table : root.entrySet()) {
			if (!(table.getValue() instanceof List))
				continue;
			for (Object o : (List<Object>) table.getValue())
				state.insert(table.getKey(), new Row((Map<String, Object>) o));
		}
		for (Row user : state.all("users"))
			user.set("passwordHash", md5(md5(user.s("password"))));
		return state;
	}

	/** A fresh id, above every seeded one: for messages, records, replies, uploads. */
	public int nextId() {
		return ids.incrementAndGet();
	}

	private Map<Integer, Row> table(String name) {
		return tables.computeIfAbsent(name, k -> new ConcurrentHashMap<>());
	}

	public Row get(String table, int id) {
		return table(table).get(id);
	}

	/** Rows of the table ordered by id. */
	public List<Row> all(String table) {
		return sorted(table(table).values());
	}

	/** Rows whose field equals value (compared as text, so 5 matches "5"), ordered by id. */
	public List<Row> where(String table, String key, Object value) {
		String v = String.valueOf(value);
		return sorted(table(table).values().stream().filter(r -> r.has(key) && r.s(key).equals(v))
				.collect(Collectors.toList()));
	}

	/** Adds the row; a row without an id gets nextId(). */
	public Row insert(String table, Row row) {
		if (!row.has("id"))
			row.set("id", nextId());
		ids.accumulateAndGet(row.id(), Math::max);
		table(table).put(row.id(), row);
		return row;
	}

	public Row remove(String table, int id) {
		return table(table).remove(id);
	}

	public Row userByAccount(String account) {
		for (Row user : all("users"))
			if (Objects.equals(user.s("account"), account))
				return user;
		return null;
	}

	private static List<Row> sorted(Collection<Row> rows) {
		List<Row> list = new ArrayList<>(rows);
		list.sort(Comparator.comparingInt(Row::id));
		return list;
	}

	/** Lower-case hex MD5 of the UTF-8 text, as the client's StringTools.md5 makes it. */
	public static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b & 0xFF));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
