package com.belmevan.app.android.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台替身用的极简 JSON：Map/List/String/Number/Boolean/null 与文本互转（不依赖 org.json，普通 JUnit 下也能用）
 */
class Json {

	/** 按 键,值,键,值… 组成有序对象 */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static String write(Object v) {
		StringBuilder sb = new StringBuilder();
		write(v, sb);
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	private static void write(Object v, StringBuilder sb) {
		if (v == null) {
			sb.append("null");
		} else if (v instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
				if (!first) sb.append(',');
				first = false;
				write(e.getKey(), sb);
				sb.append(':');
				write(e.getValue(), sb);
			}
			sb.append('}');
		} else if (v instanceof List) {
			sb.append('[');
			boolean first = true;
			for (Object o : (List<Object>) v) {
				if (!first) sb.append(',');
				first = false;
				write(o, sb);
			}
			sb.append(']');
		} else if (v instanceof Number || v instanceof Boolean) {
			sb.append(v);
		} else {
			String s = v.toString();
			sb.append('"');
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '"' || c == '\\') sb.append('\\').append(c);
				else if (c == '\n') sb.append("\\n");
				else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
				else sb.append(c);
			}
			sb.append('"');
		}
	}

	/** 解析 JSON 文本：对象为 Map，数组为 List，整数为 Long，小数为 Double */
	static Object parse(String s) {
		Json p = new Json(s);
		Object v = p.value();
		p.skip();
		if (p.pos != s.length()) throw new IllegalArgumentException("JSON 结尾多余内容: " + p.pos);
		return v;
	}

	private final String s;
	private int pos;

	private Json(String s) {
		this.s = s;
	}

	private void skip() {
		while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
	}

	private Object value() {
		skip();
		char c = s.charAt(pos);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			pos++;
			skip();
			if (s.charAt(pos) == '}') { pos++; return m; }
			while (true) {
				skip();
				String k = (String) value();
				skip();
				expect(':');
				m.put(k, value());
				skip();
				// Any character other than '}' is taken as the separator here, while standard JSON
				// accepts only a comma.
				if (s.charAt(pos++) == '}') return m;
			}
		} else if (c == '[') {
			List<Object> l = new ArrayList<Object>();
			pos++;
			skip();
			if (s.charAt(pos) == ']') { pos++; return l; }
			while (true) {
				l.add(value());
				skip();
				// As with objects, any character other than ']' counts as the separator, not just
				// a comma.
				if (s.charAt(pos++) == ']') return l;
			}
		} else if (c == '"') {
			StringBuilder sb = new StringBuilder();
			pos++;
			while ((c = s.charAt(pos++)) != '"') {
				if (c == '\\') {
					c = s.charAt(pos++);
					if (c == 'u') { sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16)); pos += 4; }
					else if (c == 'n') sb.append('\n');
					else if (c == 't') sb.append('\t');
					else if (c == 'r') sb.append('\r');
					else if (c == 'b') sb.append('\b');
					else if (c == 'f') sb.append('\f');
					else sb.append(c);
				} else {
					sb.append(c);
				}
			}
			return sb.toString();
		} else if (s.startsWith("true", pos)) {
			pos += 4;
			return Boolean.TRUE;
		} else if (s.startsWith("false", pos)) {
			pos += 5;
			return Boolean.FALSE;
		} else if (s.startsWith("null", pos)) {
			pos += 4;
			return null;
		}
		int start = pos;
		while (pos < s.length() && "+-0123456789.eE".indexOf(s.charAt(pos)) >= 0) pos++;
		String n = s.substring(start, pos);
		if (n.isEmpty()) throw new IllegalArgumentException("JSON 无法解析的位置: " + start);
		if (n.indexOf('.') >= 0 || n.indexOf('e') >= 0 || n.indexOf('E') >= 0) return Double.valueOf(n);
		return Long.valueOf(n);
	}

	private void expect(char c) {
		if (s.charAt(pos++) != c) throw new IllegalArgumentException("JSON 此处应为 '" + c + "': " + (pos - 1));
	}
}
