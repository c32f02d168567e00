package backend;

/**
 * A rider known to the backend stand-in (from the rides offered for them): their balance, which
 * drivers can top up by transfer, and the ratings drivers gave them.
 */
class Rider {
    final String phone;
    final String name;
    double balance;
    int ratingSum;
    int ratingCount;

    Rider(String phone, String name) {
        this.phone = phone;
        this.name = name;
    }

    /** Average rating received, 5 while unrated. */
    double rate() {
        return ratingCount == 0 ? 5.0 : (double) ratingSum / ratingCount;
    }
}
