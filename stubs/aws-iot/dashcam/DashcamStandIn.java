package dashcam;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the dashcams (devices on AWS IoT). A camera listens on "dashcam/<serial>/request";
 * a thumbnail request {"type":"thumbnail","camera":"inside"|"outside","replyTo":topic} is answered
 * on replyTo with {"type":"thumbnail","camera":...,"data":base64 PNG of that side,"timestamp":ms}.
 * A camera that is powered off answers nothing.
 */
public final class DashcamStandIn {

    public static final String REQUEST_TOPIC_FILTER = "dashcam/+/request";

    private static final Set<String> poweredOff = ConcurrentHashMap.newKeySet();

    private DashcamStandIn() {}

    public static void setPowered(String serialNumber, boolean on) {
        if (on) poweredOff.remove(serialNumber);
        else poweredOff.add(serialNumber);
    }

    public static void onRequest(String topic, byte[] payload, BiConsumer<String, byte[]> publish) {
        String serialNumber = topic.split("/")[1];
        if (poweredOff.contains(serialNumber)) return;
        JsonObject request = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
        if (!"thumbnail".equals(request.get("type").getAsString()) || !request.has("replyTo")) return;
        String side = request.get("camera").getAsString();
        JsonObject reply = new JsonObject();
        reply.addProperty("type", "thumbnail");
        reply.addProperty("camera", side);
        reply.addProperty("data", Base64.getEncoder().encodeToString(picture(side)));
        reply.addProperty("timestamp", System.currentTimeMillis());
        publish.accept(request.get("replyTo").getAsString(), reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A 160x120 PNG: outside, sky over a road with its centre line; inside, the cabin around the windshield. */
    static byte[] picture(String side) {
        int width = 160, height = 120;
        boolean inside = "inside".equals(side);
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                int rgb;
                if (inside) {
                    rgb = (y > 15 && y < 60 && x > 20 && x < 140) ? 0xB3E5FC : 0x4E342E;
                } else if (y < 60) {
                    rgb = 0x81D4FA;
                } else {
                    rgb = (Math.abs(x - 80) < 3 && (y / 8) % 2 == 0) ? 0xFFEB3B : 0x616161;
                }
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream headerOut = new DataOutputStream(header);
            headerOut.writeInt(width);
            headerOut.writeInt(height);
            headerOut.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            while (!deflater.finished()) compressed.write(buffer, 0, deflater.deflate(buffer));
            chunk(out, "IDAT", compressed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
