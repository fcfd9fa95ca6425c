/*
 * A stand-in for AMap's place search and geocoding web service, which can't be reached here: the
 * real AMap search SDK (com.amap.api:search 7.9.0) asks it for the places around a point (PoiSearch
 * with a SearchBound, as AmapUtilImpl.doSearchQuery uses it), for the point of an address and for
 * the address of a point (GeocodeSearch, as AmapUtilImpl.addressToPoint and pointToAddres use it).
 * It is not part of the app. It starts with the office server replacement and answers from the
 * places of its data (office-data.json, section "places", in the web service's own fields).
 */
package com.rentedex.stub.server.amap;

import com.rentedex.stub.server.OfficeData;
import com.rentedex.stub.server.OfficeServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * AMap's place search around a point, as the SDK asks it: POST http://restsdk.amap.com/v3/place/around
 * with the form fields location ("lng,lat"), radius (m), types ("|"-separated type names or codes),
 * keywords, city and citylimit, sortrule (distance or weight), offset (page size) and page (from 1),
 * besides key, scode, ts and others that only the real service checks. The reply is AMap's JSON:
 * status, info, infocode, count (all the places found) and pois, the asked page of them, each with
 * its distance from the point.
 * <p>
 * Geocoding, POST /v3/geocode/geo with address and city, answers count and geocodes: the places whose
 * address (province, city, district and address) holds the address asked, each with its point.
 * Reverse geocoding, POST /v3/geocode/regeo with location, radius (m) and extensions, answers
 * regeocode: the addressComponent and formatted_address of the place nearest the point and, with
 * extensions=all, the places within the radius as its pois, nearest first.
 * <p>
 * The runs resolve restsdk.amap.com, and dualstack-arestapi.amap.com where the SDK geocodes, to
 * 127.0.0.1 (the test JVM's jdk.net.hosts.file, see pom.xml), and the SDK speaks plain HTTP to
 * port 80, so it listens on 127.0.0.1:80 (as root, as CI runs).
 * One instance on the machine serves: when the port is taken or not allowed, it says so and the
 * office server goes on without it.
 */
public class AmapPlaceSearch {

	public static final int C_iPort = 80;

	private final List<JsonNode> places;
	private final ObjectMapper mapper;
	private HttpServer http;

	public AmapPlaceSearch(OfficeData data) {
		this.places = data.nodes("places");
		this.mapper = data.getMapper();
	}

	/** Starts the place search and geocoding on 127.0.0.1:80 beside the office server; they stop with it. */
	public static void startWith(OfficeServer server) {
		final AmapPlaceSearch search = new AmapPlaceSearch(server.getData());
		try {
			search.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), C_iPort), 50);
		} catch (IOException e) {
			System.err.println("AMap place search stand-in not started on 127.0.0.1:" + C_iPort + ": " + e);
			return;
		}
		for (final String call : new String[] { "/v3/place/around", "/v3/geocode/geo", "/v3/geocode/regeo" }) {
			search.http.createContext(call, new HttpHandler() {
				public void handle(HttpExchange exchange) throws IOException {
					try {
						Map<String, String> ask = OfficeServer.parseForm(exchange.getRequestURI().getRawQuery());
						ask.putAll(OfficeServer.parseForm(new String(OfficeServer.readAll(exchange.getRequestBody()), "UTF-8")));
						search.send(exchange, call.endsWith("around") ? search.around(ask) : call.endsWith("regeo") ? search.regeo(ask) : search.geo(ask));
					} finally {
						exchange.close();
					}
				}
			});
		}
		search.http.start();
		server.onStop(new Runnable() {
			public void run() {
				search.http.stop(0);
			}
		});
	}

	private ObjectNode around(Map<String, String> ask) {
		final double[] at = point(ask.get("location"));
		if (at == null) {
			return invalid();
		}
		int radius = number(ask.get("radius"), 3000);
		radius = radius < 0 || radius > 50000 ? 3000 : radius;
		int offset = Math.max(1, number(ask.get("offset"), 20));
		int page = Math.max(1, number(ask.get("page"), 1));
		String keywords = text(ask.get("keywords"));
		String city = "true".equals(ask.get("citylimit")) ? text(ask.get("city")) : "";
		List<JsonNode> found = new ArrayList<JsonNode>();
		for (JsonNode place : places) {
			long distance = Math.round(distance(at, point(place.path("location").getTextValue())));
			if (distance <= radius && ofTypes(place, text(ask.get("types")))
					&& (place.path("name").getTextValue().contains(keywords) || place.path("address").getTextValue().contains(keywords))
					&& (city.isEmpty() || inCity(place, city))) {
				ObjectNode poi = mapper.createObjectNode();
				poi.putAll((ObjectNode) place);
				poi.put("distance", String.valueOf(distance));
				found.add(poi);
			}
		}
		// weight: the data's order, as the service ranks them; else nearest first
		if (!"weight".equals(ask.get("sortrule"))) {
			Collections.sort(found, C_byDistance);
		}
		ObjectNode reply = ok();
		reply.put("count", String.valueOf(found.size()));
		ObjectNode suggestion = reply.putObject("suggestion");
		suggestion.putArray("keywords");
		suggestion.putArray("cities");
		long from = (long) (page - 1) * offset;
		reply.putArray("pois").addAll(from >= found.size() ? Collections.<JsonNode>emptyList()
				: found.subList((int) from, (int) Math.min(found.size(), from + offset)));
		return reply;
	}

	private ObjectNode geo(Map<String, String> ask) {
		String address = text(ask.get("address"));
		String city = text(ask.get("city"));
		if (address.isEmpty()) {
			return invalid();
		}
		ObjectNode reply = ok();
		ArrayNode geocodes = reply.putArray("geocodes");
		for (JsonNode place : places) {
			if (address(place).contains(address) && (city.isEmpty() || inCity(place, city))) {
				ObjectNode geocode = component(geocodes.addObject(), place);
				geocode.put("formatted_address", address(place));
				geocode.put("location", place.path("location").getTextValue());
			}
		}
		reply.put("count", String.valueOf(geocodes.size()));
		return reply;
	}

	private ObjectNode regeo(Map<String, String> ask) {
		double[] at = point(ask.get("location"));
		if (at == null) {
			return invalid();
		}
		int radius = number(ask.get("radius"), 1000);
		radius = radius < 0 || radius > 3000 ? 1000 : radius;
		List<JsonNode> pois = new ArrayList<JsonNode>();
		for (JsonNode place : places) {
			ObjectNode poi = mapper.createObjectNode();
			poi.putAll((ObjectNode) place);
			poi.put("distance", String.valueOf(Math.round(distance(at, point(place.path("location").getTextValue())))));
			pois.add(poi);
		}
		Collections.sort(pois, C_byDistance);
		ObjectNode reply = ok();
		ObjectNode regeocode = reply.putObject("regeocode");
		component(regeocode.putObject("addressComponent"), pois.get(0));
		regeocode.put("formatted_address", address(pois.get(0)));
		if ("all".equals(ask.get("extensions"))) {
			ArrayNode near = regeocode.putArray("pois");
			for (JsonNode poi : pois) {
				if (Long.parseLong(poi.get("distance").getTextValue()) <= radius) {
					near.add(poi);
				}
			}
		}
		return reply;
	}

	/** The place's province, city and district, in the fields of a geocode or an addressComponent. */
	private static ObjectNode component(ObjectNode into, JsonNode place) {
		into.put("province", place.path("pname").getTextValue());
		into.put("city", place.path("cityname").getTextValue());
		into.put("citycode", place.path("citycode").getTextValue());
		into.put("district", place.path("adname").getTextValue());
		into.put("adcode", place.path("adcode").getTextValue());
		return into;
	}

	/** The place's full address: province, city (once where the city is the province), district and address. */
	private static String address(JsonNode place) {
		String province = place.path("pname").getTextValue();
		String city = place.path("cityname").getTextValue();
		return province + (city.equals(province) ? "" : city) + place.path("adname").getTextValue() + place.path("address").getTextValue();
	}

	/** The place is in the city asked: by its name, citycode or adcode. */
	private static boolean inCity(JsonNode place, String city) {
		return Arrays.asList(place.path("cityname").getTextValue(), place.path("citycode").getTextValue(),
				place.path("adcode").getTextValue()).contains(city);
	}

	private static final Comparator<JsonNode> C_byDistance = new Comparator<JsonNode>() {
		public int compare(JsonNode a, JsonNode b) {
			return Long.compare(Long.parseLong(a.get("distance").getTextValue()), Long.parseLong(b.get("distance").getTextValue()));
		}
	};

	private ObjectNode ok() {
		ObjectNode reply = mapper.createObjectNode();
		reply.put("status", "1");
		reply.put("info", "OK");
		reply.put("infocode", "10000");
		return reply;
	}

	private ObjectNode invalid() {
		ObjectNode reply = mapper.createObjectNode();
		reply.put("status", "0");
		reply.put("info", "INVALID_PARAMS");
		reply.put("infocode", "20000");
		return reply;
	}

	/** A type asked (a name of any level, or a code; 050000 is all of 05xxxx) that the place has; none asked: all. */
	private static boolean ofTypes(JsonNode place, String types) {
		if (types.isEmpty()) {
			return true;
		}
		List<String> names = Arrays.asList(place.path("type").getTextValue().split(";"));
		for (String type : types.split("\\|")) {
			if (names.contains(type) || (type.matches("\\d{6}")
					&& place.path("typecode").getTextValue().startsWith(type.replaceAll("(00)+$", "")))) {
				return true;
			}
		}
		return false;
	}

	/** "lng,lat" as {lat, lng}, or null. */
	private static double[] point(String location) {
		String[] parts = location == null ? new String[0] : location.split(",");
		try {
			return parts.length == 2 ? new double[] { Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim()) } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Metres along the earth's surface between two {lat, lng} points. */
	private static double distance(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]);
		double dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static int number(String value, int def) {
		try {
			return value == null || value.isEmpty() ? def : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static String text(String value) {
		return value == null ? "" : value.trim();
	}

	private void send(HttpExchange exchange, ObjectNode reply) throws IOException {
		byte[] body = mapper.writeValueAsBytes(reply);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
