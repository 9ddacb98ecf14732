package directionsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the directions web service: answers ?origin=lat,lng&destination=lat,lng with a route
 * in its JSON shape, west or east to the destination's longitude, then on; without either, 400.
 */
public class DirectionsServer {
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/maps/api/directions/json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                String[] origin = point(query, "origin"), destination = point(query, "destination");
                int status = 200;
                String body;
                if (origin == null || destination == null) {
                    status = 400;
                    body = "{\"status\":\"INVALID_REQUEST\",\"routes\":[]}";
                } else {
                    // The route is two straight steps through origin latitude and destination
                    // longitude, so 1,2 to 3,4 goes via 1,4, with no roads, distances or
                    // polylines.
                    String[] corner = {origin[0], destination[1]};
                    body = "{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"start_location\":" + location(origin)
                            + ",\"end_location\":" + location(destination) + ",\"steps\":["
                            + step(origin, corner) + "," + step(corner, destination) + "]}]}]}";
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
        return server;
    }

    private static String[] point(String query, String name) {
        // Only numeric lat,lng pairs match, not the addresses that Google accepts, and other
        // parameters, such as key, are ignored.
        Matcher matcher = Pattern.compile("(?:^|&)" + name + "=(-?[\\d.]+),(-?[\\d.]+)").matcher(query == null ? "" : query);
        return matcher.find() ? new String[]{matcher.group(1), matcher.group(2)} : null;
    }

    private static String step(String[] from, String[] to) {
        return "{\"start_location\":" + location(from) + ",\"end_location\":" + location(to) + "}";
    }

    private static String location(String[] point) {
        return "{\"lat\":" + point[0] + ",\"lng\":" + point[1] + "}";
    }
}
