// Stand-in for the Wi-Fi helper library's Wi-Fi-on listener (not served by any registry here).
package b.e.b.k;

/** Told whether Wi-Fi could be turned on. */
public interface b_2 {
    void a(boolean wifiEnabled);
}
