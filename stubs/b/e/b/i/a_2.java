// Stand-in for the Wi-Fi helper library's connection error codes (not served by any registry here).
package b.e.b.i;

/** Why joining a network failed. */
public enum a_2 {
    NETWORK_NOT_FOUND,
    NETWORK_REFUSED,
    TIMEOUT
}
