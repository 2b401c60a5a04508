/*
 * A stand-in for the catalog server the app reads, which can't be had here; not the real thing.
 * It serves the titles, episodes, video links and media files of its own data file
 * (stubs/catalog/catalog.json) over HTTP on the loopback address, computing every answer from it.
 */
package catalog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CatalogServer {

    private final File dataFile;
    private final int port;
    private JsonObject data;
    private HttpServer server;
    private String base;

    public CatalogServer(File dataFile) {
        this(dataFile, 8089);
    }

    /** A port of 0 takes any free port. */
    public CatalogServer(File dataFile, int port) {
        this.dataFile = dataFile;
        this.port = port;
    }

    /** Reads the data file, starts serving and returns the base URL, ending with "/". */
    public String start() {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
            InetAddress loopback = InetAddress.getLoopbackAddress();
            server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        base = "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/";
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/", 2);
        String query = exchange.getRequestURI().getQuery();
        String name = path[0];
        String id = path.length > 1 ? path[1] : null;

        if (name.equals("media") && id != null) {
            JsonElement media = data.getAsJsonObject("media").get(id);
            if (media == null) {
                notFound(exchange);
            } else {
                String type = URLConnection.guessContentTypeFromName(id);
                send(exchange, type != null ? type : "application/octet-stream", media.getAsString());
            }
            return;
        }

        JsonElement answer = null;
        if (name.equals("GetMovies") && id == null) {
            answer = data.get("movies");
        } else if (name.equals("GetShows") && id == null) {
            answer = data.get("shows");
        } else if (name.equals("GetDetails") && id != null) {
            JsonElement episodes = data.getAsJsonObject("details").get(id);
            if (episodes != null) {
                JsonObject details = new JsonObject();
                details.add("episode", episodes);
                answer = details;
            }
        } else if (name.equals("GetVideos") && id != null) {
            // "?direct" asks for the video files, no query for the embed links
            JsonObject videos = data.getAsJsonObject("videos").getAsJsonObject(id);
            if (videos != null) {
                String kind = "direct".equals(query) ? "direct" : "embed";
                answer = videos.has(kind) ? videos.get(kind) : new JsonArray();
            }
        }

        if (answer == null) {
            notFound(exchange);
        } else {
            send(exchange, "application/json; charset=utf-8", answer.toString().replace("{base}", base));
        }
    }

    private void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private void notFound(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    /** Arguments: [port, default 8089] [data file, default stubs/catalog/catalog.json]. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File file = new File(args.length > 1 ? args[1] : "stubs/catalog/catalog.json");
        System.out.println(new CatalogServer(file, port).start());
    }
}
