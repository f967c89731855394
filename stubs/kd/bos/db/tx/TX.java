// Stand-in for the host platform's transactions: the in-memory store has none to open.
package kd.bos.db.tx;

public class TX {

    public static TXHandle requiresNew() {
        return new TXHandle();
    }
}
