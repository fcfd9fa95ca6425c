/*
 * The office server replacement. The app talks to an office server that is not available here,
 * so this small server (JDK com.sun.net.httpserver + Jackson, as the app uses) speaks the same
 * protocol (docs/protocol.md) on 127.0.0.1 and does the work on data it keeps: it is a stand-in,
 * not part of the app.
 */
package com.rentedex.stub.server;

import com.rentedex.apps.m1.error.MErrorInfo;
import com.rentedex.stub.server.amap.AmapPlaceSearch;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;

/**
 * An office server on 127.0.0.1 speaking the app's "M1" protocol:
 * <ul>
 * <li>every call is a POST with the form fields managerName, managerMethod and arguments (a
 * JSON array of the Java parameters, in order); the path and query are not used to dispatch;</li>
 * <li>a call is served by the manager object registered under managerName: its public method
 * named as managerMethod, found by reflection, gets the arguments bound to its parameter types
 * (numbers may come as strings). A first parameter of type {@link CallContext} is injected;</li>
 * <li>the reply is 200 with gzip(UTF-8 JSON of the return value), or 500 with gzip(JSON
 * MErrorInfo) when the call fails ({@link ServerException});</li>
 * <li>login opens a session, sent as the cookie JSESSIONID; a call without a live session gets
 * code 10000 unless its method is marked {@link NoSession}.</li>
 * </ul>
 * Other paths (the update check, file transfer) are served by handlers registered with
 * {@link #registerPath} (last path segment) or {@link #registerFileMethod} (query "method=").
 * <p>
 * Adding calls: write one class per managerName (in a package of its own under this one) whose
 * public methods are named as the managerMethods, and add one line to {@link Managers}. What
 * several managers work on (members, pending items, files) lives in stores ({@link #store}).
 * The data comes from {@link OfficeData}; with the system property office.log set, every call
 * is logged to stderr.
 * <p>
 * Several servers may run in one JVM (tests run it beside Robolectric): nothing is static, the
 * threads are daemons, and {@link #stop()} frees the port.
 */
public class OfficeServer {

	private final OfficeData data;
	private final ObjectMapper mapper;
	private final SessionStore sessions = new SessionStore();
	private final Map<String, Object> managers = new ConcurrentHashMap<String, Object>();
	private final Map<String, HttpHandler> pathHandlers = new ConcurrentHashMap<String, HttpHandler>();
	private final Map<String, HttpHandler> fileHandlers = new ConcurrentHashMap<String, HttpHandler>();
	private final Map<Class<?>, Object> stores = new HashMap<Class<?>, Object>();
	private final List<Runnable> stopHooks = new ArrayList<Runnable>();
	private HttpServer http;
	private ExecutorService executor;

	/** A server on the data, with every manager of {@link Managers} registered. */
	public OfficeServer(OfficeData data) {
		this.data = data;
		this.mapper = data.getMapper();
		Managers.registerAll(this);
	}

	/**
	 * Loads the data file ({@link OfficeData#load()}) and listens on the port (0 = a free one), with
	 * AMap's place search and geocoding stand-in beside it ({@link AmapPlaceSearch}).
	 */
	public static OfficeServer start(int port) throws IOException {
		OfficeServer server = new OfficeServer(OfficeData.load());
		server.listen(port);
		AmapPlaceSearch.startWith(server);
		return server;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		final OfficeServer server = start(port);
		System.out.println(server.getPort());
		System.out.flush();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				server.stop();
			}
		});
		// The handler threads are daemons, so the main thread keeps the process alive.
		synchronized (server) {
			while (true) {
				server.wait();
			}
		}
	}

	/** Listens on 127.0.0.1 and the port (0 = a free one). */
	public synchronized void listen(int port) throws IOException {
		if (http != null) {
			throw new IllegalStateException("already listening on " + getPort());
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
		final AtomicInteger count = new AtomicInteger();
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "office-server-" + count.incrementAndGet());
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(executor);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					dispatch(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		http.start();
	}

	public synchronized int getPort() {
		return http == null ? -1 : http.getAddress().getPort();
	}

	public synchronized void stop() {
		for (Runnable hook : stopHooks) {
			hook.run();
		}
		stopHooks.clear();
		if (http != null) {
			http.stop(0);
			executor.shutdownNow();
			http = null;
			executor = null;
		}
	}

	public OfficeData getData() {
		return data;
	}

	public SessionStore getSessions() {
		return sessions;
	}

	public ObjectMapper getMapper() {
		return mapper;
	}

	/**
	 * The store of that class shared by the managers of this server (e.g. {@link OrgStore}),
	 * made on first use by its constructor taking the OfficeData. Stores hold what several
	 * managers work on; unlike managers, their methods are not callable from the app.
	 */
	public synchronized <T> T store(Class<T> type) {
		Object store = stores.get(type);
		if (store == null) {
			try {
				store = type.getConstructor(OfficeData.class).newInstance(data);
			} catch (Exception e) {
				throw new IllegalStateException("cannot create store " + type.getName(), e);
			}
			stores.put(type, store);
		}
		return type.cast(store);
	}

	/** Registers the manager that serves calls with this managerName. */
	public void register(String managerName, Object manager) {
		managers.put(managerName, manager);
	}

	/** Serves requests whose path ends with this segment (e.g. "validateversion"). */
	public void registerPath(String lastSegment, HttpHandler handler) {
		pathHandlers.put(lastSegment, handler);
	}

	/** Runs when the server stops (e.g. a connection it holds to another server is closed). */
	public synchronized void onStop(Runnable hook) {
		stopHooks.add(hook);
	}

	/** Serves file requests whose query has method=name (e.g. "processUpload", "download"). */
	public void registerFileMethod(String name, HttpHandler handler) {
		fileHandlers.put(name, handler);
	}

	// ---------------------------------------------------------------------------------------

	private void dispatch(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String lastSegment = path.substring(path.lastIndexOf('/') + 1);
		HttpHandler handler = pathHandlers.get(lastSegment);
		if (handler == null) {
			Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
			String method = query.get("method");
			if (method != null) {
				handler = fileHandlers.get(method);
			}
		}
		if (handler != null) {
			handler.handle(exchange);
			return;
		}
		if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), "ISO-8859-1"));
		String managerName = form.get("managerName");
		String managerMethod = form.get("managerMethod");
		if (managerName == null || managerMethod == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		Session session = sessions.get(sessionIdOf(exchange.getRequestHeaders()));
		CallContext context = new CallContext(this, session, exchange.getRemoteAddress().getAddress().getHostAddress());
		try {
			Object result = call(context, managerName, managerMethod, form.get("arguments"));
			if (context.getNewSessionId() != null) {
				exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + context.getNewSessionId() + "; Path=/");
			}
			log(managerName, managerMethod, "200");
			reply(exchange, 200, result);
		} catch (ServerException e) {
			log(managerName, managerMethod, "500 " + e.getCode() + " " + e.getMessage());
			reply(exchange, 500, errorInfo(e.getCode(), e.getMessage(), e.getDetails(), e.getErrorType()));
		} catch (RuntimeException e) {
			log(managerName, managerMethod, "500 " + e);
			reply(exchange, 500, errorInfo("-1", "服务器处理出错", String.valueOf(e), 1));
		}
	}

	/** With the system property office.log set, each call and its outcome go to stderr. */
	private static void log(String managerName, String managerMethod, String outcome) {
		if (System.getProperty("office.log") != null) {
			System.err.println("[office] " + managerName + "." + managerMethod + " -> " + outcome);
		}
	}

	/** A manager call made for a session by a page the server serves, as the app would make it. */
	public Object call(HttpExchange exchange, Session session, String managerName, String managerMethod, String arguments) {
		return call(new CallContext(this, session, exchange.getRemoteAddress().getAddress().getHostAddress()), managerName,
				managerMethod, arguments);
	}

	/** Finds the manager method, binds the JSON arguments and calls it. */
	Object call(CallContext context, String managerName, String managerMethod, String arguments) {
		Object manager = managers.get(managerName);
		if (manager == null) {
			throw new ServerException("-1003", "服务不存在：" + managerName);
		}
		List<JsonNode> args = new ArrayList<JsonNode>();
		if (arguments != null && arguments.trim().length() > 0) {
			try {
				JsonNode array = mapper.readTree(arguments);
				if (array != null && array.isArray()) {
					for (JsonNode n : array) {
						args.add(n);
					}
				}
			} catch (IOException e) {
				throw new ServerException("-1001", "参数格式错误", String.valueOf(e), 1);
			}
		}
		Method method = findMethod(manager.getClass(), managerMethod, args.size());
		if (method == null) {
			throw new ServerException("-1003", "方法不存在：" + managerName + "." + managerMethod);
		}
		if (context.getSession() == null && !method.isAnnotationPresent(NoSession.class)) {
			throw new ServerException(ServerException.C_sCode_SessionInvalid, "会话已失效，请重新登录");
		}
		Type[] types = method.getGenericParameterTypes();
		Object[] values = new Object[types.length];
		int first = injectsContext(method) ? 1 : 0;
		if (first == 1) {
			values[0] = context;
		}
		for (int i = first; i < types.length; i++) {
			int j = i - first;
			JsonNode node = j < args.size() ? args.get(j) : null;
			values[i] = bind(node, types[i]);
		}
		try {
			return method.invoke(manager, values);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			throw new ServerException("-1", "服务器处理出错", String.valueOf(cause), 1);
		} catch (IllegalAccessException e) {
			throw new ServerException("-1003", "方法不可调用：" + managerName + "." + managerMethod);
		}
	}

	private static boolean injectsContext(Method m) {
		Class<?>[] p = m.getParameterTypes();
		return p.length > 0 && p[0] == CallContext.class;
	}

	/** The public method of that name; among overloads, the one taking as many arguments as sent. */
	private static Method findMethod(Class<?> type, String name, int argCount) {
		Method found = null;
		for (Method m : type.getMethods()) {
			if (!m.getName().equals(name) || m.getDeclaringClass() == Object.class
					|| Modifier.isStatic(m.getModifiers())) {
				continue;
			}
			int count = m.getParameterTypes().length - (injectsContext(m) ? 1 : 0);
			if (found == null || count == argCount) {
				found = m;
			}
		}
		return found;
	}

	private Object bind(JsonNode node, Type type) {
		Class<?> raw = mapper.getTypeFactory().constructType(type).getRawClass();
		if (node == null || node.isNull()) {
			if (raw.isPrimitive()) {
				if (raw == boolean.class) {
					return Boolean.FALSE;
				}
				if (raw == char.class) {
					return Character.valueOf('\0');
				}
				return mapper.convertValue(0, raw);
			}
			return null;
		}
		try {
			JavaType javaType = mapper.getTypeFactory().constructType(type);
			return mapper.readValue(node, javaType);
		} catch (IOException e) {
			throw new ServerException("-1001", "参数格式错误", String.valueOf(e), 1);
		}
	}

	private MErrorInfo errorInfo(String code, String message, String details, int errorType) {
		MErrorInfo info = new MErrorInfo();
		info.setCode(code);
		info.setMessage(message);
		info.setDetails(details);
		info.setErrorType(errorType);
		return info;
	}

	/** Writes gzip(UTF-8 JSON of the value) with the status. */
	public void reply(HttpExchange exchange, int status, Object value) throws IOException {
		byte[] json = mapper.writeValueAsBytes(value);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(buffer);
		gzip.write(json);
		gzip.close();
		byte[] body = buffer.toByteArray();
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The JSESSIONID value among the request's Cookie headers (there may be several). */
	public static String sessionIdOf(Headers headers) {
		List<String> cookies = headers.get("Cookie");
		if (cookies == null) {
			return null;
		}
		String id = null;
		for (String header : cookies) {
			for (String part : header.split(";")) {
				String p = part.trim();
				if (p.startsWith("JSESSIONID=")) {
					id = p.substring("JSESSIONID=".length());
				}
			}
		}
		return id;
	}

	/** Parses application/x-www-form-urlencoded text (UTF-8). */
	public static Map<String, String> parseForm(String text) {
		Map<String, String> map = new HashMap<String, String>();
		if (text == null || text.length() == 0) {
			return map;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			} catch (IllegalArgumentException e) {
				// 不是合法的编码, 原样保留
				map.put(name, value);
			}
		}
		return map;
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
