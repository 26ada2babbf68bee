// Stand-in for the backend's IP geolocation database: address ranges read from ip-locations.tsv beside this class.
package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class IpLocations {
    private final List<String[]> rows = new ArrayList<>();

    IpLocations() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                IpLocations.class.getResourceAsStream("ip-locations.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t"));
            }
        }
    }

    /** The row of the range holding this IPv4 address, as {"ll": [lat, lon], "country", "city"}; null if none. */
    Map<String, Object> lookup(String address) {
        long ip = toLong(address);
        if (ip < 0) return null;
        for (String[] row : rows) {
            if (toLong(row[0]) <= ip && ip <= toLong(row[1])) {
                Map<String, Object> answer = new HashMap<>();
                answer.put("ll", new double[] {Double.parseDouble(row[2]), Double.parseDouble(row[3])});
                answer.put("country", row[4]);
                answer.put("city", row[5]);
                return answer;
            }
        }
        return null;
    }

    private static long toLong(String address) {
        String[] parts = address.split("\\.");
        if (parts.length != 4) return -1;
        long value = 0;
        for (String part : parts) {
            int octet;
            try { octet = Integer.parseInt(part); } catch (NumberFormatException e) { return -1; }
            if (octet < 0 || octet > 255) return -1;
            value = value * 256 + octet;
        }
        return value;
    }
}
