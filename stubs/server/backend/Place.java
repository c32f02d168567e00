package backend;

import java.text.Normalizer;
import java.util.Locale;

/**
 * A place the backend stand-in can suggest and name: its name, address and position.
 */
class Place {
    final String name;
    final String address;
    final double lat;
    final double lon;

    Place(String name, String address, double lat, double lon) {
        this.name = name;
        this.address = address;
        this.lat = lat;
        this.lon = lon;
    }

    /** Whether every word of the search text is in the name or the address (accents ignored). */
    boolean matches(String search) {
        String text = fold(name + " " + address);
        for (String word : fold(search).split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** Lower case without diacritics, so "Bến Thành" matches "ben thanh". */
    static String fold(String s) {
        String plain = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.replace('đ', 'd').replace('Đ', 'D').toLowerCase(Locale.ROOT).trim();
    }
}
