package publisher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the publisher's server on loopback: webresources/province and webresources/city/{id} serve the
 * provinces and cities of stubs/places.json; webresources/application, the licence server, always refuses ("0,1").
 * Run from the project folder: java -cp <gson> stubs/publisher/PublisherServer.java [port]
 */
public class PublisherServer {
    static class Place {
        long id;
        String name;
        List<Place> cities;

        Place(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static HttpServer start(int port) throws IOException {
        final Gson gson = new Gson();
        final List<Place> provinces = gson.fromJson(Files.readString(Paths.get("stubs/places.json")),
                new TypeToken<List<Place>>() {}.getType());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/webresources/province", exchange -> {
            List<Place> names = new ArrayList<>();
            for (Place p : provinces) {
                names.add(new Place(p.id, p.name));
            }
            reply(exchange, gson.toJson(names));
        });
        server.createContext("/webresources/city/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            long id = Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
            List<Place> cities = new ArrayList<>();
            for (Place p : provinces) {
                if (p.id == id) {
                    cities = p.cities;
                }
            }
            reply(exchange, gson.toJson(cities));
        });
        server.createContext("/webresources/application", exchange -> reply(exchange, "0,1"));
        server.start();
        return server;
    }

    public static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("publisher stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
